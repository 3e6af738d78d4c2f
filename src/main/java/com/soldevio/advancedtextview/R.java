package com.soldevio.advancedtextview;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int forbiddenActionMenu = 0x7f040235;
        public static final int textHeightColor = 0x7f040521;
        public static final int textJustify = 0x7f040525;

        public static final int charSpacingExtra = 0x7f0400f5;
        public static final int lineSpacingExtra = 0x7f0402fe;
        public static final int showActionMenu = 0x7f040486;
        public static final int textHeightLightColor = 0x7f040522;
        public static final int textLeftToRight = 0x7f040526;
        public static final int underLineColor = 0x7f040567;
        public static final int underLineText = 0x7f040568;
        public static final int underLineWidth = 0x7f040569;
        public static final int underlineOffset = 0x7f04056a;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f120080;
    }

    public static final class drawable {
        private drawable() {}

        public static final int menu_sync_read_write_icon = 0x7f080f03;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] SelectableTextView = {
                0x7f040235,
                0x7f040521,
                0x7f040525
        };

        public static final int[] VerticalTextView = {
                0x7f0400f5,
                0x7f0402fe,
                0x7f040486,
                0x7f040522,
                0x7f040526,
                0x7f040567,
                0x7f040568,
                0x7f040569,
                0x7f04056a
        };

        public static final int SelectableTextView_forbiddenActionMenu = 0;
        public static final int SelectableTextView_textHeightColor = 1;
        public static final int SelectableTextView_textJustify = 2;

        public static final int VerticalTextView_charSpacingExtra = 0;
        public static final int VerticalTextView_lineSpacingExtra = 1;
        public static final int VerticalTextView_showActionMenu = 2;
        public static final int VerticalTextView_textHeightLightColor = 3;
        public static final int VerticalTextView_textLeftToRight = 4;
        public static final int VerticalTextView_underLineColor = 5;
        public static final int VerticalTextView_underLineText = 6;
        public static final int VerticalTextView_underLineWidth = 7;
        public static final int VerticalTextView_underlineOffset = 8;
    }
}
