package io.getstream.photoview.dialog;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static int backgroundView = 0x7f0a00b3;
        public static int dismissContainer = 0x7f0a0194;
        public static int imagesPager = 0x7f0a02a8;
        public static int rootContainer = 0x7f0a043e;
        public static int transitionImageContainer = 0x7f0a0529;
        public static int transitionImageView = 0x7f0a052a;
    }

    public static final class layout {
        private layout() {
        }

        public static int view_image_viewer = 0x7f0d0179;
    }

    public static final class style {
        private style() {
        }

        public static int ImageViewerDialog = 0x7f140165;
        public static int ImageViewerDialog_Default = 0x7f140166;
        public static int ImageViewerDialog_NoStatusBar = 0x7f140167;
    }
}
