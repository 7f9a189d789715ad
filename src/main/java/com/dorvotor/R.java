package com.dorvotor;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int background2=0x7f020000;
        public static final int help_background=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int meetings2=0x7f020004;
        public static final int title1=0x7f020005;
        public static final int title2=0x7f020006;
    }
    public static final class id {
        public static final int action_emoji=0x7f08000d;
        public static final int action_feedback=0x7f08000c;
        public static final int action_help=0x7f08000b;
        public static final int action_settings=0x7f080008;
        public static final int action_system_settings=0x7f08000a;
        public static final int action_toggle_goodmorning_pebble=0x7f08000e;
        public static final int action_user_settings=0x7f080009;
        public static final int buttonNew=0x7f080002;
        public static final int checkBox1=0x7f080004;
        public static final int findSelected=0x7f080006;
        public static final int imageView1=0x7f080005;
        public static final int listView1=0x7f080007;
        public static final int text=0x7f080000;
        public static final int textViewMeeting=0x7f080003;
        public static final int textViewTitle=0x7f080001;
    }
    public static final class layout {
        public static final int activity_help=0x7f030000;
        public static final int main=0x7f030001;
        public static final int my_custom_layout=0x7f030002;
        public static final int new_main_activity=0x7f030003;
        public static final int notification_app_list_layout=0x7f030004;
        public static final int notification_settings_activity=0x7f030005;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class string {
        public static final int action_emoji=0x7f040007;
        public static final int action_feedback=0x7f040006;
        public static final int action_help=0x7f040005;
        public static final int action_my_settings=0x7f040003;
        public static final int action_settings=0x7f040004;
        public static final int action_system_settings=0x7f040001;
        public static final int action_user_settings=0x7f040002;
        public static final int app_name=0x7f040000;
        public static final int connected=0x7f04000a;
        public static final int disconnected=0x7f04000b;
        public static final int hello_world=0x7f040009;
        public static final int title_activity_help=0x7f040008;
        public static final int toggle_goodmorning_pebble=0x7f04000c;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
