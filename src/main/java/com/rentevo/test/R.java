package com.rentevo.test;

public final class R {

    public static final class anim {
        public static final int fade = 2130968576;
        public static final int hold = 2130968577;
        public static final int slide_down = 2130968578;
        public static final int slide_up = 2130968579;
    }

    public static final class color {
        public static final int live_background = 2131034142;
        public static final int live_background_gray = 2131034143;
        public static final int live_background_lite_gray = 2131034144;
        public static final int live_button_background = 2131034145;
        public static final int live_cell_background = 2131034146;
        public static final int live_cell_press = 2131034135;
        public static final int live_dark_36 = 2131034134;
        public static final int live_gray_4d = 2131034126;
        public static final int live_gray_60 = 2131034133;
        public static final int live_gray_63 = 2131034124;
        public static final int live_gray_6e = 2131034123;
        public static final int live_gray_70 = 2131034132;
        public static final int live_gray_94 = 2131034127;
        public static final int live_gray_a1 = 2131034129;
        public static final int live_gray_b1 = 2131034131;
        public static final int live_gray_c7 = 2131034130;
        public static final int live_gray_e3 = 2131034122;
        public static final int live_gray_f2 = 2131034125;
        public static final int live_gray_list_header = 2131034128;
        public static final int live_green = 2131034136;
        public static final int live_text_black = 2131034147;
        public static final int live_text_gray = 2131034148;
        public static final int live_text_lite_gray = 2131034149;
        public static final int solid_blue = 2131034138;
        public static final int solid_green = 2131034139;
        public static final int solid_red = 2131034137;
        public static final int solid_white = 2131034141;
        public static final int solid_yellow = 2131034140;
    }

    public static final class drawable {
        public static final int bi_button = 2130837504;
        public static final int blue = 2130837597;
        public static final int bottom_bar = 2130837505;
        public static final int bottom_bg = 2130837506;
        public static final int green = 2130837598;
        public static final int icon = 2130837577;
        public static final int live_button_a_selector = 2130837582;
        public static final int live_button_b_selector = 2130837583;
        public static final int live_button_c_selector = 2130837584;
        public static final int live_button_d_selector = 2130837585;
        public static final int live_button_friends1 = 2130837586;
        public static final int live_button_friends2 = 2130837587;
        public static final int live_button_games1 = 2130837588;
        public static final int live_button_games2 = 2130837589;
        public static final int live_button_home1 = 2130837590;
        public static final int live_button_home2 = 2130837591;
        public static final int live_button_mypage1 = 2130837592;
        public static final int live_button_mypage2 = 2130837593;
        public static final int live_login_base = 2130837594;
        public static final int red = 2130837596;
        public static final int screen_background_black = 2130837600;
        public static final int title = 2130837595;
        public static final int translucent_background = 2130837601;
        public static final int transparent2_background = 2130837603;
        public static final int transparent_background = 2130837602;
        public static final int yellow = 2130837599;
    }

    public static final class id {
        public static final int FrameWelcomback = 2131361866;
        public static final int IconWelcomback = 2131361867;
        public static final int LiveLayout = 2131361857;
        public static final int LiveLoginWeb = 2131361855;
        public static final int LiveWeb = 2131361858;
        public static final int WelcomText = 2131361868;
        public static final int buttonA = 2131361860;
        public static final int buttonB = 2131361861;
        public static final int buttonC = 2131361862;
        public static final int buttonD = 2131361863;
        public static final int buttonLive = 2131361865;
        public static final int frameLayout1 = 2131361856;
        public static final int radioGroupMain = 2131361859;
    }

    public static final class layout {
        public static final int live_login = 2130903061;
        public static final int live_main = 2130903062;
        public static final int main = 2130903063;
        public static final int progressbar = 2130903064;
    }

    public static final class string {
        public static final int app_name = 2131099687;
        public static final int live_close_message = 2131099694;
        public static final int live_close_no = 2131099692;
        public static final int live_close_title = 2131099693;
        public static final int live_close_yes = 2131099691;
        public static final int live_image_limit = 2131099695;
        public static final int live_info_net = 2131099690;
        public static final int live_welcom = 2131099696;
    }

    public static final class style {
        public static final int Transparent = 2131296256;
    }
}
