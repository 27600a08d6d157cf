package android.support.compat;

public final class R {

    public static final class styleable {

        public static final int[] FontFamily = {
                0x7f030079,
                0x7f03007a,
                0x7f03007b,
                0x7f03007c,
                0x7f03007d,
                0x7f03007e
        };

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFetchStrategy = 2;

        public static final int FontFamily_fontProviderFetchTimeout = 3;

        public static final int FontFamily_fontProviderPackage = 4;

        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamilyFont = {
                android.R.attr.font,
                android.R.attr.fontWeight,
                android.R.attr.fontStyle,
                0x7f030077,
                0x7f03007f,
                0x7f030080
        };

        public static final int FontFamilyFont_android_font = 0;

        public static final int FontFamilyFont_android_fontStyle = 2;

        public static final int FontFamilyFont_android_fontWeight = 1;

        public static final int FontFamilyFont_font = 3;

        public static final int FontFamilyFont_fontStyle = 4;

        public static final int FontFamilyFont_fontWeight = 5;
    }

    public static final class id {

        public static final int action_container = 0x7f08000e;

        public static final int action_divider = 0x7f080010;

        public static final int action_image = 0x7f080011;

        public static final int action_text = 0x7f080017;

        public static final int actions = 0x7f080018;

        public static final int async = 0x7f080020;

        public static final int blocking = 0x7f080023;

        public static final int chronometer = 0x7f08002c;

        public static final int forever = 0x7f080043;

        public static final int icon = 0x7f080046;

        public static final int icon_group = 0x7f080047;

        public static final int info = 0x7f08004b;

        public static final int italic = 0x7f08004c;

        public static final int line1 = 0x7f08004f;

        public static final int line3 = 0x7f080050;

        public static final int normal = 0x7f08005c;

        public static final int notification_background = 0x7f08005d;

        public static final int notification_main_column = 0x7f08005e;

        public static final int notification_main_column_container = 0x7f08005f;

        public static final int right_icon = 0x7f080065;

        public static final int right_side = 0x7f080066;

        public static final int tag_transition_group = 0x7f080087;

        public static final int text = 0x7f080088;

        public static final int text2 = 0x7f080089;

        public static final int time = 0x7f08008f;

        public static final int title = 0x7f080090;
    }
}
