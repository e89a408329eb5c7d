package com.velvidex.app;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int black = 2131034183;
        public static int purple_200 = 2131035162;
        public static int purple_500 = 2131035163;
        public static int purple_700 = 2131035164;
        public static int teal_200 = 2131035185;
        public static int teal_700 = 2131035186;
        public static int white = 2131035199;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int agree_dialog_bg = 2131165333;
        public static int bg_common_dialog = 2131165573;
        public static int bg_pop_hint = 2131165582;
        public static int bg_privacy_agree = 2131165583;
        public static int ic_common_close = 2131165672;
        public static int ic_invite_push_false = 2131165676;
        public static int ic_launcher = 2131165678;
        public static int login_16_up = 2131165966;
        public static int login_age_hint = 2131165967;
        public static int login_bg = 2131165968;
        public static int login_bg_market = 2131165969;
        public static int login_btn = 2131165973;
        public static int login_check_box_selected = 2131165975;
        public static int login_check_box_unselect = 2131165976;
        public static int login_title = 2131165977;
        public static int login_title2 = 2131165978;
        public static int notification_btn = 2131166285;
        public static int privacy_content_bg = 2131166434;
        public static int privacy_title_icon = 2131166435;
        public static int store_splash_bg = 2131166499;
    }

    public static final class id {
        private id() {
        }

        public static int agreement = 2131296359;
        public static int and = 2131296365;
        public static int check_box = 2131296708;
        public static int checkbox_login = 2131296710;
        public static int debug_enter = 2131296748;
        public static int guest_login = 2131296907;
        public static int immersion_toolbar = 2131296935;
        public static int iv_store_logo = 2131296969;
        public static int ll_shuoming = 2131297711;
        public static int login_hint = 2131297731;
        public static int login_ll_agreement = 2131297732;
        public static int notify_logo = 2131298381;
        public static int privacy = 2131298431;
        public static int privacy_bg = 2131298433;
        public static int privacy_close = 2131298434;
        public static int privacy_title_layout = 2131298436;
        public static int textView2 = 2131298692;
        public static int title_bg = 2131298707;
        public static int title_name = 2131298708;
        public static int toolbar_back = 2131298711;
        public static int tv_agree = 2131298771;
        public static int tv_bt = 2131298777;
        public static int tv_content = 2131298782;
        public static int tv_disagree = 2131298784;
        public static int tv_login_privacy_content = 2131298801;
        public static int tv_privacy_confirm_content = 2131298815;
        public static int tv_privacy_content = 2131298816;
        public static int tv_privacy_hint = 2131298817;
        public static int tv_store_name = 2131298832;
        public static int view_a_bg = 2131298863;
        public static int view_b_bg = 2131298864;
        public static int wechat_login = 2131298880;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_main = 2131492899;
        public static int include_login = 2131493071;
        public static int layout_login_hint_dialog = 2131493286;
        public static int layout_privacy_dialog = 2131493287;
        public static int layout_privacy_dialog_confirm = 2131493288;
        public static int login_activity = 2131493295;
        public static int notification_layout = 2131493472;
        public static int unregister_confirm_dialog = 2131493530;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131886287;
        public static int clip_game_type_tip = 2131886311;
        public static int privacy_confirm_content = 2131886654;
        public static int privacy_content = 2131886655;
        public static int privacy_hint = 2131886656;
    }

    public static final class style {
        private style() {
        }

        public static int MainActivityTheme = 2131951935;
        public static int MarketMainActivityTheme = 2131951936;
        public static int Theme_Zygote = 2131952285;
    }

    public static final class xml {
        private xml() {
        }

        public static int network_security_config = 2132082698;
    }
}
