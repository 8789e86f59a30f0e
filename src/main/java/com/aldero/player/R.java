package com.aldero.player;

public final class R {
    public R() {
    }

    public static final class attr {
        public static final int background_color = 2130772134;
        public static final int background_stroke_width = 2130772136;
        public static final int progress = 2130772132;
        public static final int progress_color = 2130772133;
        public static final int stroke_width = 2130772135;
        public static final int text_color = 2130772137;
        public static final int text_size = 2130772138;

        public attr() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131558430;
        public static final int colorPrimary = 2131558431;
        public static final int colorPrimaryDark = 2131558432;
        public static final int shader = 2131558527;

        public color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361817;
        public static final int activity_vertical_margin = 2131361868;

        public dimen() {
        }
    }

    public static final class drawable {
        public static final int back = 2130837584;
        public static final int battery = 2130837586;
        public static final int battery_100 = 2130837587;
        public static final int btn_switch_mode_bg = 2130837613;
        public static final int circle_full_screen = 2130837624;
        public static final int circle_left2right = 2130837625;
        public static final int circle_up2down = 2130837626;
        public static final int ic_launcher = 2130837688;
        public static final int ic_media_pause = 2130837689;
        public static final int ic_media_play = 2130837690;
        public static final int ic_menu_back = 2130837691;
        public static final int mode_360 = 2130837709;
        public static final int mode_3d = 2130837710;
        public static final int pause = 2130837726;
        public static final int play = 2130837734;
        public static final int rec_full_screen = 2130837739;
        public static final int rec_left2right = 2130837740;
        public static final int rec_up2down = 2130837741;
        public static final int stat_notify_sync = 2130837754;

        public drawable() {
        }
    }

    public static final class id {
        public static final int btn_pause = 2131624406;
        public static final int btn_switch_mode = 2131624407;
        public static final int iv_back = 2131624405;
        public static final int seekbar = 2131624409;
        public static final int tv_play_left_info = 2131624408;

        public id() {
        }
    }

    public static final class layout {
        public static final int overlay_layout = 2130968735;

        public layout() {
        }
    }

    public static final class mipmap {
        public static final int back = 2130903040;
        public static final int battery_100 = 2130903041;
        public static final int btn_switch_mode_bg = 2130903042;
        public static final int circle_full_screen = 2130903043;
        public static final int circle_left2right = 2130903044;
        public static final int circle_up2down = 2130903045;
        public static final int pause = 2130903047;
        public static final int play = 2130903048;
        public static final int rec_full_screen = 2130903050;
        public static final int rec_left2right = 2130903051;
        public static final int rec_up2down = 2130903052;

        public mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131165209;

        public string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427333;

        public style() {
        }
    }

    public static final class styleable {
        public static final int[] Progress = new int[]{2130772132, 2130772133, 2130772134, 2130772135, 2130772136, 2130772137, 2130772138};
        public static final int Progress_background_color = 2;
        public static final int Progress_background_stroke_width = 4;
        public static final int Progress_progress = 0;
        public static final int Progress_progress_color = 1;
        public static final int Progress_stroke_width = 3;
        public static final int Progress_text_color = 5;
        public static final int Progress_text_size = 6;

        public styleable() {
        }
    }
}
