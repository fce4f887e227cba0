package com.elrorex.zqqs.uc;

/**
 * Wrapper class for accessing package resources allocated during build.
 */
public final class R {

    public static final class attr {

    }

    public static final class drawable {
        public static final int btnpress_close = 0x7f020000;

        public static final int com_close_btn01 = 0x7f020001;

        public static final int com_close_btn02 = 0x7f020002;

        public static final int iconuc = 0x7f020003;

        public static final int news_dialog = 0x7f020004;

        public static final int title_bg = 0x7f020005;

    }

    public static final class id {
        public static final int btn_close = 0x7f060003;

        public static final int ll_base = 0x7f060000;

        public static final int tv_title = 0x7f060001;

        public static final int wv_main = 0x7f060002;

    }

    public static final class layout {
        public static final int dialog_layout = 0x7f030000;

        public static final int new_layout = 0x7f030001;

    }

    public static final class string {
        public static final int app_name = 0x7f040000;

    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f050000;

        public static final int AppTheme = 0x7f050001;

        public static final int Theme_UPPay = 0x7f050002;

    }

}
