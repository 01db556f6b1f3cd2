package com.veldatia.libraryfragmenttransitionextended;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class animator {
        public static final int accordion_left_in=0x7f020000;
        public static final int accordion_left_out=0x7f020001;
        public static final int accordion_right_in=0x7f020002;
        public static final int accordion_right_out=0x7f020003;
        public static final int card_flip_horizontal_left_in=0x7f020004;
        public static final int card_flip_horizontal_left_out=0x7f020005;
        public static final int card_flip_horizontal_right_in=0x7f020006;
        public static final int card_flip_horizontal_right_out=0x7f020007;
        public static final int card_flip_vertical_left_in=0x7f020008;
        public static final int card_flip_vertical_left_out=0x7f020009;
        public static final int card_flip_vertical_right_in=0x7f02000a;
        public static final int card_flip_vertical_right_out=0x7f02000b;
        public static final int cube_left_in=0x7f02000c;
        public static final int cube_left_out=0x7f02000d;
        public static final int cube_right_in=0x7f02000e;
        public static final int cube_right_out=0x7f02000f;
        public static final int glide_fragment_horizontal_in=0x7f020015;
        public static final int glide_fragment_horizontal_out=0x7f020016;
        public static final int rotatedown_left_in=0x7f02001f;
        public static final int rotatedown_left_out=0x7f020020;
        public static final int rotatedown_right_in=0x7f020021;
        public static final int rotatedown_right_out=0x7f020022;
        public static final int rotateup_left_in=0x7f020023;
        public static final int rotateup_left_out=0x7f020024;
        public static final int rotateup_right_in=0x7f020025;
        public static final int rotateup_right_out=0x7f020026;
        public static final int scalex_enter=0x7f020027;
        public static final int scalex_exit=0x7f020028;
        public static final int scalexy_enter=0x7f020029;
        public static final int scalexy_exit=0x7f02002a;
        public static final int scaley_enter=0x7f02002b;
        public static final int scaley_exit=0x7f02002c;
        public static final int slide_fragment_horizontal_left_in=0x7f02002d;
        public static final int slide_fragment_horizontal_left_out=0x7f02002e;
        public static final int slide_fragment_horizontal_right_in=0x7f02002f;
        public static final int slide_fragment_horizontal_right_out=0x7f020030;
        public static final int slide_fragment_in=0x7f020031;
        public static final int slide_fragment_out=0x7f020032;
        public static final int slide_fragment_vertical_left_in=0x7f020033;
        public static final int slide_fragment_vertical_left_out=0x7f020034;
        public static final int slide_fragment_vertical_right_in=0x7f020035;
        public static final int slide_fragment_vertical_right_out=0x7f020036;
        public static final int stack_left_in=0x7f020039;
        public static final int stack_left_out=0x7f02003a;
        public static final int stack_right_in=0x7f02003b;
        public static final int stack_right_out=0x7f02003c;
        public static final int table_horizontal_left_int=0x7f02003d;
        public static final int table_horizontal_left_out=0x7f02003e;
        public static final int table_horizontal_right_in=0x7f02003f;
        public static final int table_horizontal_right_out=0x7f020040;
        public static final int table_vertical_left_int=0x7f020041;
        public static final int table_vertical_left_out=0x7f020042;
        public static final int table_vertical_right_in=0x7f020043;
        public static final int table_vertical_right_out=0x7f020044;
        public static final int zoom_from_left_corner_left_in=0x7f020045;
        public static final int zoom_from_left_corner_left_out=0x7f020046;
        public static final int zoom_from_left_corner_right_in=0x7f020047;
        public static final int zoom_from_left_corner_right_out=0x7f020048;
        public static final int zoom_from_right_corner_left_in=0x7f020049;
        public static final int zoom_from_right_corner_left_out=0x7f02004a;
        public static final int zoom_from_right_corner_right_in=0x7f02004b;
        public static final int zoom_from_right_corner_right_out=0x7f02004c;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f07004f;
        public static final int activity_vertical_margin=0x7f070050;
    }
    public static final class integer {
        public static final int half_slide_up_down_duration=0x7f0a0013;
        public static final int slide_up_down_duration=0x7f0a001e;
        public static final int card_flip_time_full=0x7f0a0009;
        public static final int card_flip_time_half=0x7f0a000a;
        public static final int slide_up_down_final_value=0x7f0a001f;
    }
    public static final class string {
        public static final int action_settings=0x7f1000c4;
    }
}
