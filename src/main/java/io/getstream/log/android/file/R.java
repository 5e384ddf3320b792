package io.getstream.log.android.file;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int stream_logo = 0x7f08022f;
    }

    public static final class xml {
        private xml() {
        }

        public static int log_file_paths = 0x7f160008;
    }
}
