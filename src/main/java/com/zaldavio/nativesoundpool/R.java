package com.zaldavio.nativesoundpool;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 2130968576;
        public static final int activity_vertical_margin = 2130968577;
    }

    public static final class drawable {
        public static final int ic_launcher = 2131034133;
    }

    public static final class id {
        public static final int action_settings = 2131099652;
    }

    public static final class menu {
        public static final int main = 2131296256;
    }

    public static final class raw {
        public static final int clean1_e4 = 2131427328;
        public static final int grand1_c4 = 2131427329;
        public static final int hiphop1_closehh = 2131427330;
        public static final int mbc4 = 2131427331;
        public static final int mbf5 = 2131427332;
        public static final int steel1_e4 = 2131427333;
    }

    public static final class string {
        public static final int action_settings = 2131492864;
        public static final int app_name = 2131492865;
        public static final int hello_world = 2131492891;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131558400;
        public static final int AppTheme = 2131558401;
    }
}
