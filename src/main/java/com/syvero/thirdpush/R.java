package com.syvero.thirdpush;

public final class R {

    public static final class string {
        public static final int app_name = 2131362023;
    }

    public static final class layout {
        public static final int getui_notification = 2130969277;
    }

    public static final class drawable {
        public static final int push = 2130839107;
        public static final int push_small = 2130839108;
    }

    public static final class color {
        public static final int colorAccent = 2131624020;
        public static final int colorPrimary = 2131624023;
        public static final int colorPrimaryDark = 2131624025;
    }

    public static final class id {
        public static final int getui_root_view = 2131758063;
        public static final int getui_notification_bg = 2131758064;
        public static final int getui_notification_icon = 2131758065;
        public static final int getui_notification_date = 2131758066;
        public static final int getui_notification_icon2 = 2131758067;
        public static final int getui_notification_style1 = 2131758068;
        public static final int getui_notification_style1_title = 2131758069;
        public static final int getui_notification_style1_content = 2131758070;
        public static final int getui_notification_style2 = 2131758071;
        public static final int getui_notification__style2_title = 2131758072;
        public static final int getui_notification_style3 = 2131758073;
        public static final int getui_notification_style3_content = 2131758074;
        public static final int getui_notification_style4 = 2131758075;
        public static final int getui_notification_download_progressbar = 2131758077;
        public static final int getui_notification_download_content = 2131758076;
        public static final int getui_bigview_expanded = 2131758078;
        public static final int getui_bigview_banner = 2131758079;
        public static final int getui_headsup_banner = 2131758081;
        public static final int getui_big_imageView_headsup2 = 2131758082;
        public static final int getui_notification_headsup = 2131758080;
        public static final int getui_icon_headsup = 2131758083;
        public static final int getui_title_headsup = 2131758084;
        public static final int getui_time_headsup = 2131758085;
        public static final int getui_big_text_headsup = 2131758088;
        public static final int getui_message_headsup = 2131758086;
        public static final int getui_big_imageView_headsup = 2131758087;
        public static final int getui_big_default_Content = 2131758089;
        public static final int getui_big_defaultView = 2131758090;
        public static final int getui_big_notification_icon = 2131758091;
        public static final int getui_big_notification_date = 2131758092;
        public static final int getui_big_notification_icon2 = 2131758093;
        public static final int getui_big_notification = 2131758094;
        public static final int getui_big_notification_title = 2131758095;
        public static final int getui_big_notification_title_center = 2131758096;
        public static final int getui_big_notification_content = 2131758097;
        public static final int getui_big_bigview_defaultView = 2131758098;
        public static final int getui_big_bigtext_defaultView = 2131758099;
        public static final int getui_notification_l_layout = 2131758100;
        public static final int getui_notification_L_icon = 2131758101;
        public static final int getui_notification_download_L = 2131758102;
        public static final int getui_notification_download_title_L = 2131758103;
        public static final int getui_notification_download_progressBar_L = 2131758104;
        public static final int getui_notification_L_line1 = 2131758105;
        public static final int getui_notification_download_content_L = 2131758106;
        public static final int getui_notification_download_info_L = 2131758107;
        public static final int getui_notification_L = 2131758108;
        public static final int getui_notification_title_L = 2131758110;
        public static final int getui_notification_L_line2 = 2131758109;
        public static final int getui_notification_L_time = 2131758111;
        public static final int getui_notification_L_line3 = 2131758112;
        public static final int getui_notification_L_context = 2131758113;
        public static final int getui_notification_L_right_icon = 2131758114;
    }
}
