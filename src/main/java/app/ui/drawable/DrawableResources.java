package app.ui.drawable;

/**
 * Each constant is an Android resource ID laid out as 0xPPTTEEEE: package byte 0x7f, type byte
 * 0x07 for every entry here, and a 16-bit entry index. For example, 0x7f070006 is package 0x7f,
 * type 0x07, entry 0x0006. Every value must match the ID in the compiled resource table, or
 * lookups return the wrong drawable or fail. Gaps in the sequence, such as 0x7f07005b followed by
 * 0x7f07008c, are allowed: only the IDs listed here are exposed. Most fields are compile-time
 * constants, so any class that reads them bakes in the number when it is compiled. Changing one of
 * those values means recompiling every class that reads it. The six blank finals set in the static
 * block below are the exception.
 */
public final class DrawableResources {

    // aapt resource value: 0x7f070006
    public final static int abc_ab_share_pack_mtrl_alpha = 0x7f070006;

    // aapt resource value: 0x7f070007
    public final static int abc_action_bar_item_background_material = 0x7f070007;

    // aapt resource value: 0x7f070008
    public final static int abc_btn_borderless_material = 0x7f070008;

    // aapt resource value: 0x7f070009
    public final static int abc_btn_check_material = 0x7f070009;

    // aapt resource value: 0x7f07000a
    public final static int abc_btn_check_to_on_mtrl_000 = 0x7f07000a;

    // aapt resource value: 0x7f07000b
    public final static int abc_btn_check_to_on_mtrl_015 = 0x7f07000b;

    // aapt resource value: 0x7f07000c
    public final static int abc_btn_colored_material = 0x7f07000c;

    // aapt resource value: 0x7f07000d
    public final static int abc_btn_default_mtrl_shape = 0x7f07000d;

    // aapt resource value: 0x7f07000e
    public final static int abc_btn_radio_material = 0x7f07000e;

    // aapt resource value: 0x7f07000f
    public final static int abc_btn_radio_to_on_mtrl_000 = 0x7f07000f;

    // aapt resource value: 0x7f070010
    public final static int abc_btn_radio_to_on_mtrl_015 = 0x7f070010;

    // aapt resource value: 0x7f070011
    public final static int abc_btn_switch_to_on_mtrl_00001 = 0x7f070011;

    // aapt resource value: 0x7f070012
    public final static int abc_btn_switch_to_on_mtrl_00012 = 0x7f070012;

    // aapt resource value: 0x7f070013
    public final static int abc_cab_background_internal_bg = 0x7f070013;

    // aapt resource value: 0x7f070014
    public final static int abc_cab_background_top_material = 0x7f070014;

    // aapt resource value: 0x7f070015
    public final static int abc_cab_background_top_mtrl_alpha = 0x7f070015;

    // aapt resource value: 0x7f070016
    public final static int abc_control_background_material = 0x7f070016;

    // aapt resource value: 0x7f070017
    public final static int abc_dialog_material_background = 0x7f070017;

    // aapt resource value: 0x7f070018
    public final static int abc_edit_text_material = 0x7f070018;

    // aapt resource value: 0x7f070019
    public final static int abc_ic_ab_back_material = 0x7f070019;

    // aapt resource value: 0x7f07001a
    public final static int abc_ic_arrow_drop_right_black_24dp = 0x7f07001a;

    // aapt resource value: 0x7f07001b
    public final static int abc_ic_clear_material = 0x7f07001b;

    // aapt resource value: 0x7f07001c
    public final static int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001c;

    // aapt resource value: 0x7f07001d
    public final static int abc_ic_go_search_api_material = 0x7f07001d;

    // aapt resource value: 0x7f07001e
    public final static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f07001e;

    // aapt resource value: 0x7f07001f
    public final static int abc_ic_menu_cut_mtrl_alpha = 0x7f07001f;

    // aapt resource value: 0x7f070020
    public final static int abc_ic_menu_overflow_material = 0x7f070020;

    // aapt resource value: 0x7f070021
    public final static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070021;

    // aapt resource value: 0x7f070022
    public final static int abc_ic_menu_selectall_mtrl_alpha = 0x7f070022;

    // aapt resource value: 0x7f070023
    public final static int abc_ic_menu_share_mtrl_alpha = 0x7f070023;

    // aapt resource value: 0x7f070024
    public final static int abc_ic_search_api_material = 0x7f070024;

    // aapt resource value: 0x7f070025
    public final static int abc_ic_star_black_16dp = 0x7f070025;

    // aapt resource value: 0x7f070026
    public final static int abc_ic_star_black_36dp = 0x7f070026;

    // aapt resource value: 0x7f070027
    public final static int abc_ic_star_black_48dp = 0x7f070027;

    // aapt resource value: 0x7f070028
    public final static int abc_ic_star_half_black_16dp = 0x7f070028;

    // aapt resource value: 0x7f070029
    public final static int abc_ic_star_half_black_36dp = 0x7f070029;

    // aapt resource value: 0x7f07002a
    public final static int abc_ic_star_half_black_48dp = 0x7f07002a;

    // aapt resource value: 0x7f07002b
    public final static int abc_ic_voice_search_api_material = 0x7f07002b;

    // aapt resource value: 0x7f07002c
    public final static int abc_item_background_holo_dark = 0x7f07002c;

    // aapt resource value: 0x7f07002d
    public final static int abc_item_background_holo_light = 0x7f07002d;

    // aapt resource value: 0x7f07002e
    public final static int abc_list_divider_material = 0x7f07002e;

    // aapt resource value: 0x7f07002f
    public final static int abc_list_divider_mtrl_alpha = 0x7f07002f;

    // aapt resource value: 0x7f070030
    public final static int abc_list_focused_holo = 0x7f070030;

    // aapt resource value: 0x7f070031
    public final static int abc_list_longpressed_holo = 0x7f070031;

    // aapt resource value: 0x7f070032
    public final static int abc_list_pressed_holo_dark = 0x7f070032;

    // aapt resource value: 0x7f070033
    public final static int abc_list_pressed_holo_light = 0x7f070033;

    // aapt resource value: 0x7f070034
    public final static int abc_list_selector_background_transition_holo_dark = 0x7f070034;

    // aapt resource value: 0x7f070035
    public final static int abc_list_selector_background_transition_holo_light = 0x7f070035;

    // aapt resource value: 0x7f070036
    public final static int abc_list_selector_disabled_holo_dark = 0x7f070036;

    // aapt resource value: 0x7f070037
    public final static int abc_list_selector_disabled_holo_light = 0x7f070037;

    // aapt resource value: 0x7f070038
    public final static int abc_list_selector_holo_dark = 0x7f070038;

    // aapt resource value: 0x7f070039
    public final static int abc_list_selector_holo_light = 0x7f070039;

    // aapt resource value: 0x7f07003a
    public final static int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003a;

    // aapt resource value: 0x7f07003b
    public final static int abc_popup_background_mtrl_mult = 0x7f07003b;

    // aapt resource value: 0x7f07003c
    public final static int abc_ratingbar_indicator_material = 0x7f07003c;

    // aapt resource value: 0x7f07003d
    public final static int abc_ratingbar_material = 0x7f07003d;

    // aapt resource value: 0x7f07003e
    public final static int abc_ratingbar_small_material = 0x7f07003e;

    // aapt resource value: 0x7f07003f
    public final static int abc_scrubber_control_off_mtrl_alpha = 0x7f07003f;

    // aapt resource value: 0x7f070040
    public final static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070040;

    // aapt resource value: 0x7f070041
    public final static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070041;

    // aapt resource value: 0x7f070042
    public final static int abc_scrubber_primary_mtrl_alpha = 0x7f070042;

    // aapt resource value: 0x7f070043
    public final static int abc_scrubber_track_mtrl_alpha = 0x7f070043;

    // aapt resource value: 0x7f070044
    public final static int abc_seekbar_thumb_material = 0x7f070044;

    // aapt resource value: 0x7f070045
    public final static int abc_seekbar_tick_mark_material = 0x7f070045;

    // aapt resource value: 0x7f070046
    public final static int abc_seekbar_track_material = 0x7f070046;

    // aapt resource value: 0x7f070047
    public final static int abc_spinner_mtrl_am_alpha = 0x7f070047;

    // aapt resource value: 0x7f070048
    public final static int abc_spinner_textfield_background_material = 0x7f070048;

    // aapt resource value: 0x7f070049
    public final static int abc_switch_thumb_material = 0x7f070049;

    // aapt resource value: 0x7f07004a
    public final static int abc_switch_track_mtrl_alpha = 0x7f07004a;

    // aapt resource value: 0x7f07004b
    public final static int abc_tab_indicator_material = 0x7f07004b;

    // aapt resource value: 0x7f07004c
    public final static int abc_tab_indicator_mtrl_alpha = 0x7f07004c;

    // aapt resource value: 0x7f07004d
    public final static int abc_text_cursor_material = 0x7f07004d;

    // aapt resource value: 0x7f07004e
    public final static int abc_text_select_handle_left_mtrl_dark = 0x7f07004e;

    // aapt resource value: 0x7f07004f
    public final static int abc_text_select_handle_left_mtrl_light = 0x7f07004f;

    // aapt resource value: 0x7f070050
    public final static int abc_text_select_handle_middle_mtrl_dark = 0x7f070050;

    // aapt resource value: 0x7f070051
    public final static int abc_text_select_handle_middle_mtrl_light = 0x7f070051;

    // aapt resource value: 0x7f070052
    public final static int abc_text_select_handle_right_mtrl_dark = 0x7f070052;

    // aapt resource value: 0x7f070053
    public final static int abc_text_select_handle_right_mtrl_light = 0x7f070053;

    // aapt resource value: 0x7f070054
    public final static int abc_textfield_activated_mtrl_alpha = 0x7f070054;

    // aapt resource value: 0x7f070055
    public final static int abc_textfield_default_mtrl_alpha = 0x7f070055;

    // aapt resource value: 0x7f070056
    public final static int abc_textfield_search_activated_mtrl_alpha = 0x7f070056;

    // aapt resource value: 0x7f070057
    public final static int abc_textfield_search_default_mtrl_alpha = 0x7f070057;

    // aapt resource value: 0x7f070058
    public final static int abc_textfield_search_material = 0x7f070058;

    // aapt resource value: 0x7f070059
    public final static int abc_vector_test = 0x7f070059;

    // aapt resource value: 0x7f07005a
    public final static int avd_hide_password = 0x7f07005a;

    // aapt resource value: 0x7f07005b
    public final static int avd_show_password = 0x7f07005b;

    // aapt resource value: 0x7f07008c
    public final static int design_bottom_navigation_item_background = 0x7f07008c;

    // aapt resource value: 0x7f07008d
    public final static int design_fab_background = 0x7f07008d;

    // aapt resource value: 0x7f07008e
    public final static int design_ic_visibility = 0x7f07008e;

    // aapt resource value: 0x7f07008f
    public final static int design_ic_visibility_off = 0x7f07008f;

    // aapt resource value: 0x7f070090
    public final static int design_password_eye = 0x7f070090;

    // aapt resource value: 0x7f070091
    public final static int design_snackbar_background = 0x7f070091;

    // aapt resource value: 0x7f070096
    public final static int f101 = 0x7f070096;

    // aapt resource value: 0x7f070097
    public final static int f104 = 0x7f070097;

    // aapt resource value: 0x7f070098
    public final static int f105 = 0x7f070098;

    // aapt resource value: 0x7f070099
    public final static int f106 = 0x7f070099;

    // aapt resource value: 0x7f07009a
    public final static int f108 = 0x7f07009a;

    // aapt resource value: 0x7f07009b
    public final static int f109 = 0x7f07009b;

    // aapt resource value: 0x7f07009c
    public final static int f11 = 0x7f07009c;

    // aapt resource value: 0x7f07009d
    public final static int f110 = 0x7f07009d;

    // aapt resource value: 0x7f07009e
    public final static int f111 = 0x7f07009e;

    // aapt resource value: 0x7f07009f
    public final static int f112 = 0x7f07009f;

    // aapt resource value: 0x7f0700a0
    public final static int f113 = 0x7f0700a0;

    // aapt resource value: 0x7f0700a1
    public final static int f114 = 0x7f0700a1;

    // aapt resource value: 0x7f0700a2
    public final static int f115 = 0x7f0700a2;

    // aapt resource value: 0x7f0700a3
    public final static int f116 = 0x7f0700a3;

    // aapt resource value: 0x7f0700a4
    public final static int f117 = 0x7f0700a4;

    // aapt resource value: 0x7f0700a5
    public final static int f118 = 0x7f0700a5;

    // aapt resource value: 0x7f0700a6
    public final static int f119 = 0x7f0700a6;

    // aapt resource value: 0x7f0700a7
    public final static int f12 = 0x7f0700a7;

    // aapt resource value: 0x7f0700a8
    public final static int f120 = 0x7f0700a8;

    // aapt resource value: 0x7f0700a9
    public final static int f121 = 0x7f0700a9;

    // aapt resource value: 0x7f0700aa
    public final static int f122 = 0x7f0700aa;

    // aapt resource value: 0x7f0700ab
    public final static int f123 = 0x7f0700ab;

    // aapt resource value: 0x7f0700ac
    public final static int f124 = 0x7f0700ac;

    // aapt resource value: 0x7f0700ad
    public final static int f125 = 0x7f0700ad;

    // aapt resource value: 0x7f0700ae
    public final static int f126 = 0x7f0700ae;

    // aapt resource value: 0x7f0700af
    public final static int f127 = 0x7f0700af;

    // aapt resource value: 0x7f0700b0
    public final static int f128 = 0x7f0700b0;

    // aapt resource value: 0x7f0700b1
    public final static int f129 = 0x7f0700b1;

    // aapt resource value: 0x7f0700b2
    public final static int f13 = 0x7f0700b2;

    // aapt resource value: 0x7f0700b3
    public final static int f130 = 0x7f0700b3;

    // aapt resource value: 0x7f0700b4
    public final static int f131 = 0x7f0700b4;

    // aapt resource value: 0x7f0700b5
    public final static int f132 = 0x7f0700b5;

    // aapt resource value: 0x7f0700b6
    public final static int f133 = 0x7f0700b6;

    // aapt resource value: 0x7f0700b7
    public final static int f134 = 0x7f0700b7;

    // aapt resource value: 0x7f0700b8
    public final static int f136 = 0x7f0700b8;

    // aapt resource value: 0x7f0700b9
    public final static int f137 = 0x7f0700b9;

    // aapt resource value: 0x7f0700ba
    public final static int f138 = 0x7f0700ba;

    // aapt resource value: 0x7f0700bb
    public final static int f139 = 0x7f0700bb;

    // aapt resource value: 0x7f0700bc
    public final static int f14 = 0x7f0700bc;

    // aapt resource value: 0x7f0700bd
    public final static int f140 = 0x7f0700bd;

    // aapt resource value: 0x7f0700be
    public final static int f141 = 0x7f0700be;

    // aapt resource value: 0x7f0700bf
    public final static int f142 = 0x7f0700bf;

    // aapt resource value: 0x7f0700c0
    public final static int f143 = 0x7f0700c0;

    // aapt resource value: 0x7f0700c1
    public final static int f144 = 0x7f0700c1;

    // aapt resource value: 0x7f0700c2
    public final static int f145 = 0x7f0700c2;

    // aapt resource value: 0x7f0700c3
    public final static int f146 = 0x7f0700c3;

    // aapt resource value: 0x7f0700c4
    public final static int f147 = 0x7f0700c4;

    // aapt resource value: 0x7f0700c5
    public final static int f148 = 0x7f0700c5;

    // aapt resource value: 0x7f0700c6
    public final static int f149 = 0x7f0700c6;

    // aapt resource value: 0x7f0700c7
    public final static int f15 = 0x7f0700c7;

    // aapt resource value: 0x7f0700c8
    public final static int f150 = 0x7f0700c8;

    // aapt resource value: 0x7f0700c9
    public final static int f151 = 0x7f0700c9;

    // aapt resource value: 0x7f0700ca
    public final static int f152 = 0x7f0700ca;

    // aapt resource value: 0x7f0700cb
    public final static int f153 = 0x7f0700cb;

    // aapt resource value: 0x7f0700cc
    public final static int f154 = 0x7f0700cc;

    // aapt resource value: 0x7f0700cd
    public final static int f155 = 0x7f0700cd;

    // aapt resource value: 0x7f0700ce
    public final static int f156 = 0x7f0700ce;

    // aapt resource value: 0x7f0700cf
    public final static int f157 = 0x7f0700cf;

    // aapt resource value: 0x7f0700d0
    public final static int f158 = 0x7f0700d0;

    // aapt resource value: 0x7f0700d1
    public final static int f159 = 0x7f0700d1;

    // aapt resource value: 0x7f0700d2
    public final static int f16 = 0x7f0700d2;

    // aapt resource value: 0x7f0700d3
    public final static int f160 = 0x7f0700d3;

    // aapt resource value: 0x7f0700d4
    public final static int f161 = 0x7f0700d4;

    // aapt resource value: 0x7f0700d5
    public final static int f162 = 0x7f0700d5;

    // aapt resource value: 0x7f0700d6
    public final static int f163 = 0x7f0700d6;

    // aapt resource value: 0x7f0700d7
    public final static int f164 = 0x7f0700d7;

    // aapt resource value: 0x7f0700d8
    public final static int f165 = 0x7f0700d8;

    // aapt resource value: 0x7f0700d9
    public final static int f166 = 0x7f0700d9;

    // aapt resource value: 0x7f0700da
    public final static int f167 = 0x7f0700da;

    // aapt resource value: 0x7f0700db
    public final static int f168 = 0x7f0700db;

    // aapt resource value: 0x7f0700dc
    public final static int f169 = 0x7f0700dc;

    // aapt resource value: 0x7f0700dd
    public final static int f170 = 0x7f0700dd;

    // aapt resource value: 0x7f0700de
    public final static int f18 = 0x7f0700de;

    // aapt resource value: 0x7f0700df
    public final static int f19 = 0x7f0700df;

    // aapt resource value: 0x7f0700e0
    public final static int f2 = 0x7f0700e0;

    // aapt resource value: 0x7f0700e1
    public final static int f20 = 0x7f0700e1;

    // aapt resource value: 0x7f0700e2
    public final static int f21 = 0x7f0700e2;

    // aapt resource value: 0x7f0700e3
    public final static int f22 = 0x7f0700e3;

    // aapt resource value: 0x7f0700e4
    public final static int f23 = 0x7f0700e4;

    // aapt resource value: 0x7f0700e5
    public final static int f24 = 0x7f0700e5;

    // aapt resource value: 0x7f0700e6
    public final static int f25 = 0x7f0700e6;

    // aapt resource value: 0x7f0700e7
    public final static int f26 = 0x7f0700e7;

    // aapt resource value: 0x7f0700e8
    public final static int f27 = 0x7f0700e8;

    // aapt resource value: 0x7f0700e9
    public final static int f28 = 0x7f0700e9;

    // aapt resource value: 0x7f0700ea
    public final static int f29 = 0x7f0700ea;

    // aapt resource value: 0x7f0700eb
    public final static int f3 = 0x7f0700eb;

    // aapt resource value: 0x7f0700ec
    public final static int f30 = 0x7f0700ec;

    // aapt resource value: 0x7f0700ed
    public final static int f31 = 0x7f0700ed;

    // aapt resource value: 0x7f0700ee
    public final static int f32 = 0x7f0700ee;

    // aapt resource value: 0x7f0700ef
    public final static int f33 = 0x7f0700ef;

    // aapt resource value: 0x7f0700f0
    public final static int f34 = 0x7f0700f0;

    // aapt resource value: 0x7f0700f1
    public final static int f35 = 0x7f0700f1;

    // aapt resource value: 0x7f0700f2
    public final static int f36 = 0x7f0700f2;

    // aapt resource value: 0x7f0700f3
    public final static int f37 = 0x7f0700f3;

    // aapt resource value: 0x7f0700f4
    public final static int f38 = 0x7f0700f4;

    // aapt resource value: 0x7f0700f5
    public final static int f39 = 0x7f0700f5;

    // aapt resource value: 0x7f0700f6
    public final static int f4 = 0x7f0700f6;

    // aapt resource value: 0x7f0700f7
    public final static int f41 = 0x7f0700f7;

    // aapt resource value: 0x7f0700f8
    public final static int f42 = 0x7f0700f8;

    // aapt resource value: 0x7f0700f9
    public final static int f43 = 0x7f0700f9;

    // aapt resource value: 0x7f0700fa
    public final static int f46 = 0x7f0700fa;

    // aapt resource value: 0x7f0700fb
    public final static int f5 = 0x7f0700fb;

    // aapt resource value: 0x7f0700fc
    public final static int f53 = 0x7f0700fc;

    // aapt resource value: 0x7f0700fd
    public final static int f61 = 0x7f0700fd;

    // aapt resource value: 0x7f0700fe
    public final static int f66 = 0x7f0700fe;

    // aapt resource value: 0x7f0700ff
    public final static int f96 = 0x7f0700ff;

    // aapt resource value: 0x7f070134
    public final static int ic_drag_to_delete = 0x7f070134;

    // aapt resource value: 0x7f070164
    public final static int ic_mtrl_chip_checked_black = 0x7f070164;

    // aapt resource value: 0x7f070165
    public final static int ic_mtrl_chip_checked_circle = 0x7f070165;

    // aapt resource value: 0x7f070166
    public final static int ic_mtrl_chip_close_circle = 0x7f070166;

    // aapt resource value: 0x7f0701de
    public final static int mtrl_snackbar_background = 0x7f0701de;

    // aapt resource value: 0x7f0701df
    public final static int mtrl_tabs_default_indicator = 0x7f0701df;

    // aapt resource value: 0x7f0701e0
    public final static int navigation_empty_icon = 0x7f0701e0;

    // aapt resource value: 0x7f0701f6
    public final static int notification_action_background = 0x7f0701f6;

    // aapt resource value: 0x7f0701f7
    public final static int notification_bg = 0x7f0701f7;

    // aapt resource value: 0x7f0701f8
    public final static int notification_bg_low = 0x7f0701f8;

    // aapt resource value: 0x7f0701f9
    public final static int notification_bg_low_normal = 0x7f0701f9;

    // aapt resource value: 0x7f0701fa
    public final static int notification_bg_low_pressed = 0x7f0701fa;

    // aapt resource value: 0x7f0701fb
    public final static int notification_bg_normal = 0x7f0701fb;

    // aapt resource value: 0x7f0701fc
    public final static int notification_bg_normal_pressed = 0x7f0701fc;

    // aapt resource value: 0x7f0701fd
    public final static int notification_icon_background = 0x7f0701fd;

    // aapt resource value: 0x7f0701fe
    public final static int notification_template_icon_bg = 0x7f0701fe;

    // aapt resource value: 0x7f0701ff
    public final static int notification_template_icon_low_bg = 0x7f0701ff;

    // aapt resource value: 0x7f070200
    public final static int notification_tile_bg = 0x7f070200;

    // aapt resource value: 0x7f070201
    public final static int notify_panel_notification_icon_bg = 0x7f070201;

    // aapt resource value: 0x7f070208
    public final static int phoenix_alert_cancel = 0x7f070208;

    // aapt resource value: 0x7f070209
    public final static int phoenix_alert_selected = 0x7f070209;

    // aapt resource value: 0x7f07020a
    public final static int phoenix_arrow_down = 0x7f07020a;

    // aapt resource value: 0x7f07020b
    public final static int phoenix_arrow_left = 0x7f07020b;

    // aapt resource value: 0x7f07020c
    public final static int phoenix_arrow_up = 0x7f07020c;

    // aapt resource value: 0x7f07020d
    public final static int phoenix_audio = 0x7f07020d;

    // aapt resource value: 0x7f07020e
    public final static int phoenix_audio_placeholder = 0x7f07020e;

    // aapt resource value: 0x7f07020f
    public final static int phoenix_blur_white = 0x7f07020f;

    // aapt resource value: 0x7f070210
    public final static int phoenix_btn_left_false = 0x7f070210;

    // aapt resource value: 0x7f070211
    public final static int phoenix_buy = 0x7f070211;

    // aapt resource value: 0x7f070212
    public final static int phoenix_camera = 0x7f070212;

    // aapt resource value: 0x7f070213
    public final static int phoenix_camera_alt_white;

    // aapt resource value: 0x7f070214
    public final static int phoenix_camera_front_white = 0x7f070214;

    // aapt resource value: 0x7f070215
    public final static int phoenix_camera_rear_white = 0x7f070215;

    // aapt resource value: 0x7f070216
    public final static int phoenix_camera_rotate = 0x7f070216;

    // aapt resource value: 0x7f070217
    public final static int phoenix_camera_tips = 0x7f070217;

    // aapt resource value: 0x7f070218
    public final static int phoenix_center_play = 0x7f070218;

    // aapt resource value: 0x7f070219
    public final static int phoenix_check = 0x7f070219;

    // aapt resource value: 0x7f07021a
    public final static int phoenix_circle_frame_background = 0x7f07021a;

    // aapt resource value: 0x7f07021b
    public final static int phoenix_circle_frame_background_dark = 0x7f07021b;

    // aapt resource value: 0x7f07021c
    public final static int phoenix_clear_white = 0x7f07021c;

    // aapt resource value: 0x7f07021d
    public final static int phoenix_content_cut_white = 0x7f07021d;

    // aapt resource value: 0x7f07021e
    public final static int phoenix_crop_white = 0x7f07021e;

    // aapt resource value: 0x7f07021f
    public final static int phoenix_delete_white = 0x7f07021f;

    // aapt resource value: 0x7f070220
    public final static int phoenix_dialog_background = 0x7f070220;

    // aapt resource value: 0x7f070221
    public final static int phoenix_done_white = 0x7f070221;

    // aapt resource value: 0x7f070222
    public final static int phoenix_download_white = 0x7f070222;

    // aapt resource value: 0x7f070223
    public final static int phoenix_edit_brush_mosaic_btn = 0x7f070223;

    // aapt resource value: 0x7f070224
    public final static int phoenix_edit_brush_mosaic_btn_select = 0x7f070224;

    // aapt resource value: 0x7f070225
    public final static int phoenix_edit_cancel_btn = 0x7f070225;

    // aapt resource value: 0x7f070226
    public final static int phoenix_edit_cancel_btn_select = 0x7f070226;

    // aapt resource value: 0x7f070227
    public final static int phoenix_edit_confirm_btn = 0x7f070227;

    // aapt resource value: 0x7f070228
    public final static int phoenix_edit_confirm_btn_select = 0x7f070228;

    // aapt resource value: 0x7f070229
    public final static int phoenix_edit_crop_btn = 0x7f070229;

    // aapt resource value: 0x7f07022a
    public final static int phoenix_edit_crop_btn_select = 0x7f07022a;

    // aapt resource value: 0x7f07022b
    public final static int phoenix_edit_emotion_btn = 0x7f07022b;

    // aapt resource value: 0x7f07022c
    public final static int phoenix_edit_emotion_btn_select = 0x7f07022c;

    // aapt resource value: 0x7f07022d
    public final static int phoenix_edit_mosaic_tool_btn = 0x7f07022d;

    // aapt resource value: 0x7f07022e
    public final static int phoenix_edit_mosaic_tool_btn_select = 0x7f07022e;

    // aapt resource value: 0x7f07022f
    public final static int phoenix_edit_pen_tool_btn = 0x7f07022f;

    // aapt resource value: 0x7f070230
    public final static int phoenix_edit_pen_tool_btn_select = 0x7f070230;

    // aapt resource value: 0x7f070231
    public final static int phoenix_edit_revoke = 0x7f070231;

    // aapt resource value: 0x7f070232
    public final static int phoenix_edit_rotate_left = 0x7f070232;

    // aapt resource value: 0x7f070233
    public final static int phoenix_edit_text_tool_btn = 0x7f070233;

    // aapt resource value: 0x7f070234
    public final static int phoenix_edit_text_tool_btn_select = 0x7f070234;

    // aapt resource value: 0x7f070235
    public final static int phoenix_edit_traditional_mosaic_btn = 0x7f070235;

    // aapt resource value: 0x7f070236
    public final static int phoenix_edit_traditional_mosaic_btn_select = 0x7f070236;

    // aapt resource value: 0x7f070237
    public final static int phoenix_emoji_f0 = 0x7f070237;

    // aapt resource value: 0x7f070238
    public final static int phoenix_emoji_f1 = 0x7f070238;

    // aapt resource value: 0x7f070239
    public final static int phoenix_emoji_f10 = 0x7f070239;

    // aapt resource value: 0x7f07023a
    public final static int phoenix_emoji_f100 = 0x7f07023a;

    // aapt resource value: 0x7f07023b
    public final static int phoenix_emoji_f102 = 0x7f07023b;

    // aapt resource value: 0x7f07023c
    public final static int phoenix_emoji_f103 = 0x7f07023c;

    // aapt resource value: 0x7f07023d
    public final static int phoenix_emoji_f107 = 0x7f07023d;

    // aapt resource value: 0x7f07023e
    public final static int phoenix_emoji_f49 = 0x7f07023e;

    // aapt resource value: 0x7f07023f
    public final static int phoenix_emoji_f54 = 0x7f07023f;

    // aapt resource value: 0x7f070240
    public final static int phoenix_emoji_f55 = 0x7f070240;

    // aapt resource value: 0x7f070241
    public final static int phoenix_emoji_f56 = 0x7f070241;

    // aapt resource value: 0x7f070242
    public final static int phoenix_emoji_f57 = 0x7f070242;

    // aapt resource value: 0x7f070243
    public final static int phoenix_emoji_f59 = 0x7f070243;

    // aapt resource value: 0x7f070244
    public final static int phoenix_emoji_f6 = 0x7f070244;

    // aapt resource value: 0x7f070245
    public final static int phoenix_emoji_f60 = 0x7f070245;

    // aapt resource value: 0x7f070246
    public final static int phoenix_emoji_f63 = 0x7f070246;

    // aapt resource value: 0x7f070247
    public final static int phoenix_emoji_f64 = 0x7f070247;

    // aapt resource value: 0x7f070248
    public final static int phoenix_emoji_f67 = 0x7f070248;

    // aapt resource value: 0x7f070249
    public final static int phoenix_emoji_f69 = 0x7f070249;

    // aapt resource value: 0x7f07024a
    public final static int phoenix_emoji_f7 = 0x7f07024a;

    // aapt resource value: 0x7f07024b
    public final static int phoenix_emoji_f74 = 0x7f07024b;

    // aapt resource value: 0x7f07024c
    public final static int phoenix_emoji_f75 = 0x7f07024c;

    // aapt resource value: 0x7f07024d
    public final static int phoenix_emoji_f76 = 0x7f07024d;

    // aapt resource value: 0x7f07024e
    public final static int phoenix_emoji_f77 = 0x7f07024e;

    // aapt resource value: 0x7f07024f
    public final static int phoenix_emoji_f78 = 0x7f07024f;

    // aapt resource value: 0x7f070250
    public final static int phoenix_emoji_f79 = 0x7f070250;

    // aapt resource value: 0x7f070251
    public final static int phoenix_emoji_f8 = 0x7f070251;

    // aapt resource value: 0x7f070252
    public final static int phoenix_emoji_f85 = 0x7f070252;

    // aapt resource value: 0x7f070253
    public final static int phoenix_emoji_f86 = 0x7f070253;

    // aapt resource value: 0x7f070254
    public final static int phoenix_emoji_f89 = 0x7f070254;

    // aapt resource value: 0x7f070255
    public final static int phoenix_emoji_f9 = 0x7f070255;

    // aapt resource value: 0x7f070256
    public final static int phoenix_emoji_f97 = 0x7f070256;

    // aapt resource value: 0x7f070257
    public final static int phoenix_emoji_f98 = 0x7f070257;

    // aapt resource value: 0x7f070258
    public final static int phoenix_emoji_f99 = 0x7f070258;

    // aapt resource value: 0x7f070259
    public final static int phoenix_flash_auto_white;

    // aapt resource value: 0x7f07025a
    public final static int phoenix_flash_off_white;

    // aapt resource value: 0x7f07025b
    public final static int phoenix_flash_on_white;

    // aapt resource value: 0x7f07025c
    public final static int phoenix_hierarchy_progress = 0x7f07025c;

    // aapt resource value: 0x7f07025d
    public final static int phoenix_image_aspect_ratio_white = 0x7f07025d;

    // aapt resource value: 0x7f07025e
    public final static int phoenix_loading = 0x7f07025e;

    // aapt resource value: 0x7f07025f
    public final static int phoenix_mark_white = 0x7f07025f;

    // aapt resource value: 0x7f070260
    public final static int phoenix_next_inval = 0x7f070260;

    // aapt resource value: 0x7f070261
    public final static int phoenix_next_white = 0x7f070261;

    // aapt resource value: 0x7f070262
    public final static int phoenix_photo_camera = 0x7f070262;

    // aapt resource value: 0x7f070263
    public final static int phoenix_photo_camera_white = 0x7f070263;

    // aapt resource value: 0x7f070264
    public final static int phoenix_photo_image = 0x7f070264;

    // aapt resource value: 0x7f070265
    public final static int phoenix_placeholder = 0x7f070265;

    // aapt resource value: 0x7f070266
    public final static int phoenix_replay_white = 0x7f070266;

    // aapt resource value: 0x7f070267
    public final static int phoenix_rotate_black = 0x7f070267;

    // aapt resource value: 0x7f070268
    public final static int phoenix_rotate_white = 0x7f070268;

    // aapt resource value: 0x7f070269
    public final static int phoenix_seekbar = 0x7f070269;

    // aapt resource value: 0x7f07026a
    public final static int phoenix_seekbar_thumb = 0x7f07026a;

    // aapt resource value: 0x7f07026b
    public final static int phoenix_seekbar_thumb_normal = 0x7f07026b;

    // aapt resource value: 0x7f07026c
    public final static int phoenix_seekbar_thumb_pressed = 0x7f07026c;

    // aapt resource value: 0x7f07026d
    public final static int phoenix_selector_check = 0x7f07026d;

    // aapt resource value: 0x7f07026e
    public final static int phoenix_selector_edit_image_brush_mosaic = 0x7f07026e;

    // aapt resource value: 0x7f07026f
    public final static int phoenix_selector_edit_image_crop_tool = 0x7f07026f;

    // aapt resource value: 0x7f070270
    public final static int phoenix_selector_edit_image_emotion_tool = 0x7f070270;

    // aapt resource value: 0x7f070271
    public final static int phoenix_selector_edit_image_mosaic_brush = 0x7f070271;

    // aapt resource value: 0x7f070272
    public final static int phoenix_selector_edit_image_mosaic_tool = 0x7f070272;

    // aapt resource value: 0x7f070273
    public final static int phoenix_selector_edit_image_mosaic_traditional = 0x7f070273;

    // aapt resource value: 0x7f070274
    public final static int phoenix_selector_edit_image_pen_tool = 0x7f070274;

    // aapt resource value: 0x7f070275
    public final static int phoenix_selector_edit_image_text_tool = 0x7f070275;

    // aapt resource value: 0x7f070276
    public final static int phoenix_selector_edit_image_traditional_mosaic = 0x7f070276;

    // aapt resource value: 0x7f070277
    public final static int phoenix_selector_item_background = 0x7f070277;

    // aapt resource value: 0x7f070278
    public final static int phoenix_selector_left_bottom = 0x7f070278;

    // aapt resource value: 0x7f070279
    public final static int phoenix_selector_right_bottom = 0x7f070279;

    // aapt resource value: 0x7f07027a
    public final static int phoenix_selector_switch_camera_mode;

    // aapt resource value: 0x7f07027b
    public final static int phoenix_selectory_start_video_record = 0x7f07027b;

    // aapt resource value: 0x7f07027c
    public final static int phoenix_selectory_stop_button_background = 0x7f07027c;

    // aapt resource value: 0x7f07027d
    public final static int phoenix_settings_white;

    // aapt resource value: 0x7f07027e
    public final static int phoenix_shape_alert_dialog = 0x7f07027e;

    // aapt resource value: 0x7f07027f
    public final static int phoenix_shape_blur_finish = 0x7f07027f;

    // aapt resource value: 0x7f070280
    public final static int phoenix_shape_complete_background = 0x7f070280;

    // aapt resource value: 0x7f070281
    public final static int phoenix_shape_editor_complete = 0x7f070281;

    // aapt resource value: 0x7f070282
    public final static int phoenix_shape_gif_tag = 0x7f070282;

    // aapt resource value: 0x7f070283
    public final static int phoenix_shape_left_true = 0x7f070283;

    // aapt resource value: 0x7f070284
    public final static int phoenix_shape_music_shape = 0x7f070284;

    // aapt resource value: 0x7f070285
    public final static int phoenix_shape_orange_oval = 0x7f070285;

    // aapt resource value: 0x7f070286
    public final static int phoenix_shape_right_false = 0x7f070286;

    // aapt resource value: 0x7f070287
    public final static int phoenix_shape_right_true = 0x7f070287;

    // aapt resource value: 0x7f070288
    public final static int phoenix_shape_shadow = 0x7f070288;

    // aapt resource value: 0x7f070289
    public final static int phoenix_shape_toast_background = 0x7f070289;

    // aapt resource value: 0x7f07028a
    public final static int phoenix_take_photo_button = 0x7f07028a;

    // aapt resource value: 0x7f07028b
    public final static int phoenix_take_picture = 0x7f07028b;

    // aapt resource value: 0x7f07028c
    public final static int phoenix_tile = 0x7f07028c;

    // aapt resource value: 0x7f07028d
    public final static int phoenix_uncheck = 0x7f07028d;

    // aapt resource value: 0x7f07028e
    public final static int phoenix_video_icon = 0x7f07028e;

    // aapt resource value: 0x7f07028f
    public final static int phoenix_video_pause = 0x7f07028f;

    // aapt resource value: 0x7f070290
    public final static int phoenix_video_play = 0x7f070290;

    // aapt resource value: 0x7f070291
    public final static int phoenix_video_play_center = 0x7f070291;

    // aapt resource value: 0x7f070292
    public final static int phoenix_videocam_white = 0x7f070292;

    // aapt resource value: 0x7f0702bb
    public final static int tooltip_frame_dark = 0x7f0702bb;

    // aapt resource value: 0x7f0702bc
    public final static int tooltip_frame_light = 0x7f0702bc;

    // Assigned here rather than inline, so these values are not compile-time constants
    static {
        // This is a blank final, so Java requires exactly one assignment in a static initializer;
        // leaving it out or assigning it twice fails to compile. Because the value is not a
        // constant expression, readers load it from this class at run time instead of inlining it.
        // For the same reason, it cannot be used as a switch case label or as an annotation value.
        // The number must stay equal to the one in the field's own comment.
        phoenix_camera_alt_white = 0x7f070213;
        // This is a blank final like the one above and is read at run time, not inlined. It sits
        // in the same entry range as the emoji IDs that end at 0x7f070258. Keep it unique within
        // the type, or two names will resolve to the same drawable.
        phoenix_flash_auto_white = 0x7f070259;
        // This value is one above the previous entry, 0x7f070259 + 1 = 0x7f07025a, and keeps the
        // entry indices of this type contiguous. As with the lines above, it must be assigned here
        // exactly once.
        phoenix_flash_off_white = 0x7f07025a;
        // This is the last of three consecutive entries, 0x7f070259 through 0x7f07025b. The next
        // field declared inline, at 0x7f07025c, depends on this slot not being reused.
        phoenix_flash_on_white = 0x7f07025b;
        // This is a blank final that falls between inline constants at 0x7f070279 and 0x7f07027b.
        // Moving it to an inline initializer would make it a compile-time constant again, and
        // dependents would then need recompiling whenever it changes.
        phoenix_selector_switch_camera_mode = 0x7f07027a;
        // This is the last blank final. All six must be assigned in this block before the class
        // finishes initializing; reading one during that time gives 0, which is not a valid
        // resource ID.
        phoenix_settings_white = 0x7f07027d;
    }

}
