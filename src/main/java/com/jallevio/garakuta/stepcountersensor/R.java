package com.jallevio.garakuta.stepcountersensor;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int preferences = 2132017152;

        private xml() {
        }
    }

    public static final class string {
        public static final int admob_banner_id = 2131820571;
        public static final int app_name = 2131820573;
        public static final int chart_legend_stepcount = 2131820580;
        public static final int label_body_weight = 2131820615;
        public static final int label_enable_step_counter = 2131820616;
        public static final int label_enable_step_counter_explain = 2131820617;
        public static final int label_explain_3rdparty_license = 2131820618;
        public static final int label_explain_body_weight = 2131820619;
        public static final int label_explain_dialog_body_weight = 2131820620;
        public static final int label_explain_dialog_step_size = 2131820621;
        public static final int label_explain_step_size = 2131820622;
        public static final int label_explain_wallpaper = 2131820623;
        public static final int label_info_3rdparty_license = 2131820624;
        public static final int label_step_size = 2131820625;
        public static final int label_theme = 2131820626;
        public static final int label_theme_explain = 2131820627;
        public static final int label_title_app = 2131820628;
        public static final int label_title_appearance = 2131820629;
        public static final int label_title_info = 2131820630;
        public static final int label_wallpaper_option_file = 2131820631;
        public static final int label_wallpaper_option_no = 2131820632;
        public static final int label_wallpaper_setting = 2131820633;
        public static final int message_not_permission_activity_recognition = 2131820688;
        public static final int message_not_recording = 2131820689;
        public static final int permission_rationaleDialogTitle = 2131820744;
        public static final int permission_settingsDialogMessage = 2131820745;
        public static final int permission_settingsDialogTitle = 2131820746;
        public static final int permission_settingsText = 2131820747;
        public static final int setting = 2131820765;
        public static final int tab_one_month = 2131820768;
        public static final int tab_one_week = 2131820769;
        public static final int tab_one_year = 2131820770;
        public static final int worker_notification_channel = 2131820773;
        public static final int worker_notification_message = 2131820774;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_StepCounterSensor = 2131886769;
        public static final int Theme_StepCounterSensor_AppBarOverlay = 2131886770;
        public static final int Theme_StepCounterSensor_NoActionBar = 2131886771;
        public static final int Theme_StepCounterSensor_PopupOverlay = 2131886772;

        private style() {
        }
    }

    public static final class navigation {
        public static final int nav_graph = 2131623936;

        private navigation() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class menu {
        public static final int menu_graph = 2131492866;

        private menu() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131427356;
        public static final int content_main = 2131427359;
        public static final int dialog_number_picker = 2131427376;
        public static final int fragment_graph = 2131427378;
        public static final int fragment_list = 2131427379;
        public static final int item_stepcount = 2131427381;

        private layout() {
        }
    }

    public static final class id {
        public static final int FragmentList = 2131230725;
        public static final int action_fragmentGraph_to_FragmentList = 2131230783;
        public static final int action_fragmentGraph_to_fragmentSettings = 2131230784;
        public static final int ad_container_view = 2131230794;
        public static final int appbar_layout = 2131230808;
        public static final int chart = 2131230844;
        public static final int fragmentGraph = 2131230929;
        public static final int fragmentSettings = 2131230930;
        public static final int guideline_vertical_25 = 2131230942;
        public static final int guideline_vertical_50 = 2131230943;
        public static final int guideline_vertical_75 = 2131230944;
        public static final int image_calorie = 2131230959;
        public static final int image_step_count = 2131230960;
        public static final int image_walk_distance = 2131230961;
        public static final int image_wallpaper = 2131230962;
        public static final int layout = 2131230977;
        public static final int list = 2131230985;
        public static final int menu_setting = 2131231013;
        public static final int nav_graph = 2131231049;
        public static final int nav_host_fragment_content_main = 2131231051;
        public static final int numberPicker = 2131231070;
        public static final int tab_layout = 2131231177;
        public static final int tab_month = 2131231178;
        public static final int tab_week = 2131231179;
        public static final int tab_year = 2131231180;
        public static final int textHoliday = 2131231201;
        public static final int text_calorie = 2131231206;
        public static final int text_date = 2131231207;
        public static final int text_step_count = 2131231211;
        public static final int text_walk_distance = 2131231212;
        public static final int textview_first = 2131231219;
        public static final int textview_message = 2131231220;
        public static final int toolbar = 2131231226;

        private id() {
        }
    }

    public static final class drawable {
        public static final int ic_calorie = 2131165308;
        public static final int ic_footprint_24px = 2131165310;
        public static final int ic_launcher_foreground = 2131165312;
        public static final int ic_notification_walking = 2131165320;
        public static final int ic_settings = 2131165321;
        public static final int ic_speedometer = 2131165322;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int fab_margin = 2131099801;

        private dimen() {
        }
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int icon_background_color = 2131034222;
        public static final int purple_200 = 2131034825;
        public static final int purple_500 = 2131034826;
        public static final int purple_700 = 2131034827;
        public static final int teal_200 = 2131034860;
        public static final int teal_700 = 2131034861;
        public static final int white = 2131034867;

        private color() {
        }
    }
}
