package com.obbenix.stream;

public final class R {
    public static final class drawable {
        public static int ic_back = 2131231057;

        private drawable() {}
    }

    public static final class id {
        public static int channelListView = 2131362067;
        public static int contentGroup = 2131362124;
        public static int errorContainer = 2131362241;
        public static int errorGroup = 2131362242;
        public static int errorIcon = 2131362243;
        public static int errorRetryButton = 2131362245;
        public static int errorText = 2131362246;
        public static int loadingGroup = 2131362571;
        public static int loadingIndicator = 2131362572;
        public static int loadingSpinner = 2131362574;
        public static int loadingText = 2131362575;
        public static int messageComposerView = 2131362631;
        public static int messageListHeaderView = 2131362640;
        public static int messageListView = 2131362641;
        public static int rootContainer = 2131362878;
        public static int searchResultListView = 2131362908;
        public static int toolbar = 2131363099;
        public static int toolbar_divider = 2131363101;

        private id() {}
    }

    public static final class layout {
        public static int activity_channel = 2131558428;
        public static int activity_channel_modal = 2131558429;
        public static int activity_chat_modal = 2131558430;

        private layout() {}
    }

    public static final class style {
        public static int CustomAttachmentGalleryOptionsStyle = 2132017460;
        public static int CustomAttachmentGalleryTheme = 2132017461;
        public static int CustomStreamUiTheme = 2132017462;

        private style() {}
    }

    private R() {}
}
