/*
 * Maps 577 drawable names to fixed int values. Every value shares the high bits 0x7f08, and the
 * values run upward from 0x7f080022 to 0x7f080262 in the same alphabetical order as the names. The
 * class holds no state and no logic: a caller reads a field by name and passes the int on. The
 * only rule it keeps is that each name has one distinct value. Every field is a constant variable,
 * so code that reads one holds its own copy of the number and has to be rebuilt whenever a value
 * here moves.
 */
package com.privilin.cloudpc.android;

/**
 * The class is final and its only constructor is private, so it can't be extended or instantiated;
 * it serves as a namespace for static fields. Each field is static final int with a literal
 * initialiser, which makes it a constant expression under the Java language rules. That means
 * another class can use these names as case labels in a switch statement. Nothing here can change
 * at run time: there are no setters, no instance fields and no static initialiser.
 */
public final class R$drawable {
  /**
   * This is the lowest value in the table. In decimal it is 2131230754: 0x7f080000 is 2131230720,
   * plus 0x22 (34). All values here are positive ints well below Integer.MAX_VALUE, so comparing
   * them as signed ints keeps the same order as the names. None of them is zero or negative. No
   * field in this class uses a value from 0x7f080000 to 0x7f080021.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080022;
  /**
   * An entry's position in the table is its value minus the first value. Here 0x7f080023 minus
   * 0x7f080022 is 1, so this is the second entry. The same subtraction works anywhere, because
   * each step down the list adds exactly one to the value.
   */
  public static final int abc_action_bar_item_background_material = 0x7f080023;
  public static final int abc_btn_borderless_material = 0x7f080024;
  public static final int abc_btn_check_material = 0x7f080025;
  /**
   * A name ending in _anim and its base name are two separate fields with separate values, here
   * 0x7f080025 and 0x7f080026. Nothing in this class links one to the other, so code that needs
   * both must name both.
   */
  public static final int abc_btn_check_material_anim = 0x7f080026;
  /**
   * Numbered suffixes such as _000 and _015 are only part of the name. Entries are ordered by
   * comparing names one character at a time, not by numeric value. Because '0' comes before '1',
   * _000 gets the lower value, 0x7f080027, and _015 gets 0x7f080028.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080027;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080028;
  public static final int abc_btn_colored_material = 0x7f080029;
  public static final int abc_btn_default_mtrl_shape = 0x7f08002a;
  public static final int abc_btn_radio_material = 0x7f08002b;
  public static final int abc_btn_radio_material_anim = 0x7f08002c;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08002d;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08002e;
  /**
   * The same character-by-character order holds for longer numbered suffixes. _00001 and _00012
   * first differ at the fourth digit, where '0' sorts before '1', so _00001 takes 0x7f08002f and
   * _00012 takes 0x7f080030.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08002f;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080030;
  public static final int abc_cab_background_internal_bg = 0x7f080031;
  public static final int abc_cab_background_top_material = 0x7f080032;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080033;
  public static final int abc_control_background_material = 0x7f080034;
  public static final int abc_dialog_material_background = 0x7f080035;
  public static final int abc_edit_text_material = 0x7f080036;
  public static final int abc_ic_ab_back_material = 0x7f080037;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080038;
  public static final int abc_ic_clear_material = 0x7f080039;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08003a;
  public static final int abc_ic_go_search_api_material = 0x7f08003b;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08003c;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08003d;
  public static final int abc_ic_menu_overflow_material = 0x7f08003e;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08003f;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080040;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080041;
  public static final int abc_ic_search_api_material = 0x7f080042;
  public static final int abc_ic_voice_search_api_material = 0x7f080043;
  public static final int abc_item_background_holo_dark = 0x7f080044;
  public static final int abc_item_background_holo_light = 0x7f080045;
  public static final int abc_list_divider_material = 0x7f080046;
  public static final int abc_list_divider_mtrl_alpha = 0x7f080047;
  public static final int abc_list_focused_holo = 0x7f080048;
  public static final int abc_list_longpressed_holo = 0x7f080049;
  public static final int abc_list_pressed_holo_dark = 0x7f08004a;
  public static final int abc_list_pressed_holo_light = 0x7f08004b;
  /**
   * When two names differ only in their last word, that word decides the order. 'd' sorts before
   * 'l', so the _dark entry takes 0x7f08004c and the _light entry takes 0x7f08004d, one apart.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f08004c;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f08004d;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f08004e;
  public static final int abc_list_selector_disabled_holo_light = 0x7f08004f;
  public static final int abc_list_selector_holo_dark = 0x7f080050;
  public static final int abc_list_selector_holo_light = 0x7f080051;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080052;
  public static final int abc_popup_background_mtrl_mult = 0x7f080053;
  public static final int abc_ratingbar_indicator_material = 0x7f080054;
  public static final int abc_ratingbar_material = 0x7f080055;
  public static final int abc_ratingbar_small_material = 0x7f080056;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080057;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080058;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080059;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08005a;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f08005b;
  public static final int abc_seekbar_thumb_material = 0x7f08005c;
  public static final int abc_seekbar_tick_mark_material = 0x7f08005d;
  public static final int abc_seekbar_track_material = 0x7f08005e;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f08005f;
  public static final int abc_spinner_textfield_background_material = 0x7f080060;
  public static final int abc_star_black_48dp = 0x7f080061;
  public static final int abc_star_half_black_48dp = 0x7f080062;
  public static final int abc_switch_thumb_material = 0x7f080063;
  public static final int abc_switch_track_mtrl_alpha = 0x7f080064;
  public static final int abc_tab_indicator_material = 0x7f080065;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080066;
  public static final int abc_text_cursor_material = 0x7f080067;
  public static final int abc_text_select_handle_left_mtrl = 0x7f080068;
  public static final int abc_text_select_handle_middle_mtrl = 0x7f080069;
  public static final int abc_text_select_handle_right_mtrl = 0x7f08006a;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f08006b;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f08006c;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08006d;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08006e;
  public static final int abc_textfield_search_material = 0x7f08006f;
  /**
   * This is the last name with the abc_ prefix. The next name takes the very next value,
   * 0x7f080071, with no gap, so a prefix gets no block of numbers of its own. Only the
   * alphabetical position of the full name decides each value.
   */
  public static final int abc_vector_test = 0x7f080070;
  /**
   * Position check: 0x7f080071 minus 0x7f080022 is 0x4f, which is 79. So 79 names sort ahead of
   * this one, all of them in the abc_ group above.
   */
  public static final int activity_bg_big = 0x7f080071;
  public static final int avd_hide_password = 0x7f080072;
  public static final int avd_show_password = 0x7f080073;
  /**
   * In ASCII order digits come before letters. That is why names like bg_007aff_radius_24 and
   * bg_414167_radius_12 sort ahead of bg_big and take 0x7f080074 to 0x7f080077, before bg_big at
   * 0x7f080078.
   */
  public static final int bg_007aff_radius_24 = 0x7f080074;
  public static final int bg_14ffffff_radius_30 = 0x7f080075;
  public static final int bg_222427_radius_12 = 0x7f080076;
  public static final int bg_414167_radius_12 = 0x7f080077;
  public static final int bg_big = 0x7f080078;
  public static final int bg_btn_all = 0x7f080079;
  public static final int bg_coin_expire = 0x7f08007a;
  public static final int bg_dialog_general_notice = 0x7f08007b;
  /**
   * A name that is a prefix of another sorts first. bg_dialog_general_notice ends where
   * bg_dialog_general_notice_r12 goes on, so they take 0x7f08007b and 0x7f08007c.
   */
  public static final int bg_dialog_general_notice_r12 = 0x7f08007c;
  public static final int bg_dialog_sign_day_rule = 0x7f08007d;
  public static final int bg_feedback_type_selected = 0x7f08007e;
  public static final int bg_float_menu = 0x7f08007f;
  public static final int bg_float_menu_network = 0x7f080080;
  public static final int bg_game_zone_content = 0x7f080081;
  public static final int bg_introduction_content = 0x7f080082;
  public static final int bg_item_card_blue = 0x7f080083;
  public static final int bg_item_card_blue_tip = 0x7f080084;
  public static final int bg_item_card_yellow = 0x7f080085;
  public static final int bg_item_card_yellow_tip = 0x7f080086;
  public static final int bg_item_normal = 0x7f080087;
  public static final int bg_item_not_sign = 0x7f080088;
  public static final int bg_item_signed = 0x7f080089;
  public static final int bg_item_today = 0x7f08008a;
  public static final int bg_menu_button = 0x7f08008b;
  public static final int bg_menu_keep_time_selected = 0x7f08008c;
  public static final int bg_menu_keep_time_unselected = 0x7f08008d;
  public static final int bg_menu_my_coin = 0x7f08008e;
  public static final int bg_menu_quality_selected = 0x7f08008f;
  public static final int bg_menu_quality_unselected = 0x7f080090;
  public static final int bg_my_computer_empty = 0x7f080091;
  public static final int bg_my_computer_empty_card = 0x7f080092;
  public static final int bg_recomand_bandwidth = 0x7f080093;
  public static final int bg_resolution_selected = 0x7f080094;
  public static final int bg_shadow = 0x7f080095;
  public static final int bg_sign_day_coin = 0x7f080096;
  public static final int bg_sign_day_result = 0x7f080097;
  public static final int bg_user_status_not_verify = 0x7f080098;
  public static final int bg_we_buff_fee_title = 0x7f080099;
  /**
   * Position check part-way down: 0x7f08009a minus 0x7f080022 is 0x78, which is 120. So 120 names
   * come before this one, the 80 starting with abc_, activity_ or avd_ plus the 40 starting with
   * bg_.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f08009a;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08009b;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f08009c;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08009d;
  public static final int btn_radio_off_mtrl = 0x7f08009e;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08009f;
  public static final int btn_radio_on_mtrl = 0x7f0800a0;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800a1;
  /**
   * The design_ names have their own values, distinct from any similar abc_ or mtrl_ name above or
   * below. A name here shares no value with a name elsewhere in the table, however alike they
   * look.
   */
  public static final int design_fab_background = 0x7f0800a2;
  public static final int design_ic_visibility = 0x7f0800a3;
  public static final int design_ic_visibility_off = 0x7f0800a4;
  public static final int design_password_eye = 0x7f0800a5;
  public static final int design_snackbar_background = 0x7f0800a6;
  public static final int dialog_btn_rectangle_2b2d31_r12 = 0x7f0800a7;
  public static final int dialog_btn_rectangle_r4 = 0x7f0800a8;
  public static final int dialog_btn_rectangle_r6 = 0x7f0800a9;
  public static final int dialog_btn_rectangle_red = 0x7f0800aa;
  /**
   * The exo_ names fill 0x7f0800ab to 0x7f0800f9 without a break. Several come in parallel forms:
   * exo_controls_, exo_icon_, exo_notification_ and exo_styled_controls_ versions of play, pause
   * and so on. Each form is a separate field with its own value. Picking the form is up to the
   * caller; nothing here maps one form to another.
   */
  public static final int exo_controls_fastforward = 0x7f0800ab;
  public static final int exo_controls_fullscreen_enter = 0x7f0800ac;
  public static final int exo_controls_fullscreen_exit = 0x7f0800ad;
  public static final int exo_controls_next = 0x7f0800ae;
  public static final int exo_controls_pause = 0x7f0800af;
  public static final int exo_controls_play = 0x7f0800b0;
  public static final int exo_controls_previous = 0x7f0800b1;
  public static final int exo_controls_repeat_all = 0x7f0800b2;
  public static final int exo_controls_repeat_off = 0x7f0800b3;
  public static final int exo_controls_repeat_one = 0x7f0800b4;
  public static final int exo_controls_rewind = 0x7f0800b5;
  public static final int exo_controls_shuffle_off = 0x7f0800b6;
  public static final int exo_controls_shuffle_on = 0x7f0800b7;
  public static final int exo_controls_vr = 0x7f0800b8;
  public static final int exo_edit_mode_logo = 0x7f0800b9;
  public static final int exo_ic_audiotrack = 0x7f0800ba;
  public static final int exo_ic_check = 0x7f0800bb;
  public static final int exo_ic_chevron_left = 0x7f0800bc;
  public static final int exo_ic_chevron_right = 0x7f0800bd;
  public static final int exo_ic_default_album_image = 0x7f0800be;
  public static final int exo_ic_forward = 0x7f0800bf;
  public static final int exo_ic_fullscreen_enter = 0x7f0800c0;
  public static final int exo_ic_fullscreen_exit = 0x7f0800c1;
  public static final int exo_ic_pause_circle_filled = 0x7f0800c2;
  public static final int exo_ic_play_circle_filled = 0x7f0800c3;
  public static final int exo_ic_rewind = 0x7f0800c4;
  public static final int exo_ic_settings = 0x7f0800c5;
  public static final int exo_ic_skip_next = 0x7f0800c6;
  public static final int exo_ic_skip_previous = 0x7f0800c7;
  public static final int exo_ic_speed = 0x7f0800c8;
  public static final int exo_ic_subtitle_off = 0x7f0800c9;
  public static final int exo_ic_subtitle_on = 0x7f0800ca;
  public static final int exo_icon_circular_play = 0x7f0800cb;
  public static final int exo_icon_fastforward = 0x7f0800cc;
  public static final int exo_icon_fullscreen_enter = 0x7f0800cd;
  public static final int exo_icon_fullscreen_exit = 0x7f0800ce;
  public static final int exo_icon_next = 0x7f0800cf;
  public static final int exo_icon_pause = 0x7f0800d0;
  public static final int exo_icon_play = 0x7f0800d1;
  public static final int exo_icon_previous = 0x7f0800d2;
  public static final int exo_icon_repeat_all = 0x7f0800d3;
  public static final int exo_icon_repeat_off = 0x7f0800d4;
  public static final int exo_icon_repeat_one = 0x7f0800d5;
  public static final int exo_icon_rewind = 0x7f0800d6;
  public static final int exo_icon_shuffle_off = 0x7f0800d7;
  public static final int exo_icon_shuffle_on = 0x7f0800d8;
  public static final int exo_icon_stop = 0x7f0800d9;
  public static final int exo_icon_vr = 0x7f0800da;
  public static final int exo_notification_fastforward = 0x7f0800db;
  public static final int exo_notification_next = 0x7f0800dc;
  public static final int exo_notification_pause = 0x7f0800dd;
  public static final int exo_notification_play = 0x7f0800de;
  public static final int exo_notification_previous = 0x7f0800df;
  public static final int exo_notification_rewind = 0x7f0800e0;
  public static final int exo_notification_small_icon = 0x7f0800e1;
  public static final int exo_notification_stop = 0x7f0800e2;
  public static final int exo_rounded_rectangle = 0x7f0800e3;
  public static final int exo_styled_controls_audiotrack = 0x7f0800e4;
  public static final int exo_styled_controls_check = 0x7f0800e5;
  public static final int exo_styled_controls_fastforward = 0x7f0800e6;
  public static final int exo_styled_controls_fullscreen_enter = 0x7f0800e7;
  public static final int exo_styled_controls_fullscreen_exit = 0x7f0800e8;
  public static final int exo_styled_controls_next = 0x7f0800e9;
  public static final int exo_styled_controls_overflow_hide = 0x7f0800ea;
  public static final int exo_styled_controls_overflow_show = 0x7f0800eb;
  public static final int exo_styled_controls_pause = 0x7f0800ec;
  public static final int exo_styled_controls_play = 0x7f0800ed;
  public static final int exo_styled_controls_previous = 0x7f0800ee;
  public static final int exo_styled_controls_repeat_all = 0x7f0800ef;
  public static final int exo_styled_controls_repeat_off = 0x7f0800f0;
  public static final int exo_styled_controls_repeat_one = 0x7f0800f1;
  public static final int exo_styled_controls_rewind = 0x7f0800f2;
  public static final int exo_styled_controls_settings = 0x7f0800f3;
  public static final int exo_styled_controls_shuffle_off = 0x7f0800f4;
  public static final int exo_styled_controls_shuffle_on = 0x7f0800f5;
  public static final int exo_styled_controls_speed = 0x7f0800f6;
  public static final int exo_styled_controls_subtitle_off = 0x7f0800f7;
  public static final int exo_styled_controls_subtitle_on = 0x7f0800f8;
  public static final int exo_styled_controls_vr = 0x7f0800f9;
  public static final int gradient_loading_dialog = 0x7f0800fa;
  public static final int gradient_progress = 0x7f0800fb;
  /**
   * The hm_ entries sort between gradient_ and ic_ because 'h' falls between 'g' and 'i'. Within
   * the group, hm_vir_ sorts before hm_virtual_ since the underscore (95) comes before 'u' (117)
   * at the sixth character.
   */
  public static final int hm_edit_bg = 0x7f0800fc;
  public static final int hm_input_et_bg = 0x7f0800fd;
  public static final int hm_input_et_cursor = 0x7f0800fe;
  public static final int hm_input_send_btn_bg = 0x7f0800ff;
  public static final int hm_seekbar_progress_bg = 0x7f080100;
  public static final int hm_seekbar_thumb = 0x7f080101;
  public static final int hm_vir_fullkeyboard_view_bg = 0x7f080102;
  public static final int hm_vir_keyboard_view_bg = 0x7f080103;
  public static final int hm_vir_multiply_bg_off = 0x7f080104;
  public static final int hm_vir_multiply_bg_on = 0x7f080105;
  public static final int hm_vir_operate_bg = 0x7f080106;
  public static final int hm_vir_operate_save_bg = 0x7f080107;
  public static final int hm_virtual_circle_down = 0x7f080108;
  public static final int hm_virtual_circle_up = 0x7f080109;
  public static final int hm_virtual_rectangle_down = 0x7f08010a;
  public static final int hm_virtual_rectangle_up = 0x7f08010b;
  /**
   * Position check: 0x7f08010c minus 0x7f080022 is 0xea, which is 234. So this first ic_ entry has
   * 234 names before it.
   */
  public static final int ic_alert = 0x7f08010c;
  public static final int ic_alert_red = 0x7f08010d;
  public static final int ic_alipay_checked = 0x7f08010e;
  public static final int ic_alipay_logo = 0x7f08010f;
  public static final int ic_alipay_uncheck = 0x7f080110;
  public static final int ic_arrow_down = 0x7f080111;
  public static final int ic_arrow_up = 0x7f080112;
  public static final int ic_checked = 0x7f080113;
  public static final int ic_checked_no = 0x7f080114;
  public static final int ic_circle_close = 0x7f080115;
  public static final int ic_clock_black_24dp = 0x7f080116;
  public static final int ic_close = 0x7f080117;
  public static final int ic_coin_big = 0x7f080118;
  public static final int ic_consume_details = 0x7f080119;
  public static final int ic_contact_us = 0x7f08011a;
  public static final int ic_copy = 0x7f08011b;
  public static final int ic_copy_uid = 0x7f08011c;
  public static final int ic_exchange_code = 0x7f08011d;
  public static final int ic_fee_first_time = 0x7f08011e;
  public static final int ic_fee_flag = 0x7f08011f;
  public static final int ic_fps_check = 0x7f080120;
  public static final int ic_ge_unit = 0x7f080121;
  public static final int ic_grey_right_arrow = 0x7f080122;
  public static final int ic_group_title_bg = 0x7f080123;
  public static final int ic_help_center = 0x7f080124;
  public static final int ic_hm_word = 0x7f080125;
  public static final int ic_img_default = 0x7f080126;
  public static final int ic_info_latency = 0x7f080127;
  public static final int ic_info_lost_rate = 0x7f080128;
  public static final int ic_item_not_sign = 0x7f080129;
  public static final int ic_item_signed = 0x7f08012a;
  public static final int ic_keyboard_black_24dp = 0x7f08012b;
  public static final int ic_keyboard_down = 0x7f08012c;
  public static final int ic_keyboard_up = 0x7f08012d;
  public static final int ic_left_arrow = 0x7f08012e;
  public static final int ic_loading = 0x7f08012f;
  public static final int ic_loading_animation = 0x7f080130;
  /**
   * Some names come in a plain, a _selected and an _unselect form. These are three adjacent
   * values, 0x7f080131 to 0x7f080133, only because of alphabetical order; no field here declares
   * that they belong together.
   */
  public static final int ic_menu_bluetooth_controller = 0x7f080131;
  public static final int ic_menu_bluetooth_controller_selected = 0x7f080132;
  public static final int ic_menu_bluetooth_controller_unselect = 0x7f080133;
  public static final int ic_menu_close = 0x7f080134;
  public static final int ic_menu_code_exchange = 0x7f080135;
  public static final int ic_menu_consume = 0x7f080136;
  public static final int ic_menu_contact_us = 0x7f080137;
  public static final int ic_menu_help = 0x7f080138;
  public static final int ic_menu_home = 0x7f080139;
  /**
   * The underscore (95) sorts before lowercase letters. So ic_menu_key_none, where '_' follows
   * "key", comes ahead of ic_menu_keyboard_selected, where 'b' (98) follows, giving 0x7f08013a and
   * then 0x7f08013b.
   */
  public static final int ic_menu_key_none = 0x7f08013a;
  public static final int ic_menu_keyboard_selected = 0x7f08013b;
  public static final int ic_menu_keyboard_unselect = 0x7f08013c;
  public static final int ic_menu_line = 0x7f08013d;
  public static final int ic_menu_mouse_click_mode = 0x7f08013e;
  public static final int ic_menu_mouse_mode_selected = 0x7f08013f;
  public static final int ic_menu_mouse_mode_unselect = 0x7f080140;
  public static final int ic_menu_mouse_slide_mode = 0x7f080141;
  public static final int ic_menu_network = 0x7f080142;
  public static final int ic_menu_network_state_selected = 0x7f080143;
  public static final int ic_menu_network_state_unselect = 0x7f080144;
  public static final int ic_menu_no_network = 0x7f080145;
  public static final int ic_menu_order = 0x7f080146;
  public static final int ic_menu_quite = 0x7f080147;
  public static final int ic_menu_record_audio_selected = 0x7f080148;
  public static final int ic_menu_record_audio_unselect = 0x7f080149;
  public static final int ic_menu_resolution_flag = 0x7f08014a;
  public static final int ic_menu_touch_mode = 0x7f08014b;
  public static final int ic_menu_virtual_key = 0x7f08014c;
  public static final int ic_menu_virtual_mouse_selected = 0x7f08014d;
  public static final int ic_menu_virtual_mouse_unselect = 0x7f08014e;
  public static final int ic_mine_photo = 0x7f08014f;
  public static final int ic_mtrl_checked_circle = 0x7f080150;
  public static final int ic_mtrl_chip_checked_black = 0x7f080151;
  public static final int ic_mtrl_chip_checked_circle = 0x7f080152;
  public static final int ic_mtrl_chip_close_circle = 0x7f080153;
  public static final int ic_nav_menu = 0x7f080154;
  public static final int ic_new_user_close = 0x7f080155;
  public static final int ic_no_limit_card = 0x7f080156;
  public static final int ic_ofen_use = 0x7f080157;
  public static final int ic_order = 0x7f080158;
  public static final int ic_pay_center_close = 0x7f080159;
  public static final int ic_pay_close = 0x7f08015a;
  public static final int ic_pay_method_check_box = 0x7f08015b;
  public static final int ic_pay_method_help = 0x7f08015c;
  public static final int ic_pay_result_fail = 0x7f08015d;
  public static final int ic_pay_result_success = 0x7f08015e;
  public static final int ic_pay_result_tips = 0x7f08015f;
  public static final int ic_payment_help = 0x7f080160;
  public static final int ic_player = 0x7f080161;
  public static final int ic_resolution_flag = 0x7f080162;
  public static final int ic_resolution_special_flag = 0x7f080163;
  public static final int ic_right_arrow = 0x7f080164;
  public static final int ic_setting = 0x7f080165;
  public static final int ic_sign_day_left = 0x7f080166;
  public static final int ic_sign_day_right = 0x7f080167;
  public static final int ic_sign_in = 0x7f080168;
  public static final int ic_slogan_hm_cloud_computer = 0x7f080169;
  /**
   * A tab icon's _select and _unselect names are adjacent here, for example 0x7f08016a and
   * 0x7f08016b. Adding or subtracting one to move between them works only while no other name
   * sorts between the two.
   */
  public static final int ic_tab_home_select = 0x7f08016a;
  public static final int ic_tab_home_unselect = 0x7f08016b;
  public static final int ic_tab_my_select = 0x7f08016c;
  public static final int ic_tab_my_unselect = 0x7f08016d;
  public static final int ic_tab_pay_select = 0x7f08016e;
  public static final int ic_tab_pay_unselect = 0x7f08016f;
  public static final int ic_time_card = 0x7f080170;
  public static final int ic_update_fail = 0x7f080171;
  public static final int ic_update_success = 0x7f080172;
  public static final int ic_user_verify = 0x7f080173;
  public static final int ic_user_verify_tips = 0x7f080174;
  public static final int ic_user_verify_title_1 = 0x7f080175;
  public static final int ic_verify_tip = 0x7f080176;
  public static final int ic_video_close = 0x7f080177;
  public static final int ic_virtual_dialog_close = 0x7f080178;
  /**
   * The same underscore rule puts ic_we_chat_checked (0x7f080179) ahead of ic_webuff_vip_desc1
   * (0x7f08017b). At the sixth character '_' comes before 'b'.
   */
  public static final int ic_we_chat_checked = 0x7f080179;
  public static final int ic_we_chat_uncheck = 0x7f08017a;
  public static final int ic_webuff_vip_desc1 = 0x7f08017b;
  public static final int ic_webuff_vip_desc2 = 0x7f08017c;
  public static final int ic_webuff_vip_desc3 = 0x7f08017d;
  public static final int ic_wechat_logo = 0x7f08017e;
  public static final int ic_wechat_pay = 0x7f08017f;
  public static final int ic_weixin_pay_selected = 0x7f080180;
  /**
   * All icon_ names follow the ic_ names. At the third character '_' (95) sorts before 'o' (111),
   * so every ic_ entry, up to 0x7f080180, comes first and icon_close_svg starts at 0x7f080181.
   */
  public static final int icon_close_svg = 0x7f080181;
  public static final int icon_key_down = 0x7f080182;
  public static final int icon_key_left = 0x7f080183;
  public static final int icon_key_right = 0x7f080184;
  public static final int icon_key_up = 0x7f080185;
  public static final int icon_menu_coin_rule = 0x7f080186;
  public static final int icon_win_svg = 0x7f080187;
  public static final int keyboard_bj = 0x7f080188;
  /**
   * The layer_ entries run from 0x7f080189 to 0x7f08018c. layer_loading_progress sorts before
   * layer_pop_progress_bar on 'l' against 'p', and layer_seekbar_style before layer_seekbar_thumb
   * on 's' against 't'.
   */
  public static final int layer_loading_progress = 0x7f080189;
  public static final int layer_pop_progress_bar = 0x7f08018a;
  public static final int layer_seekbar_style = 0x7f08018b;
  public static final int layer_seekbar_thumb = 0x7f08018c;
  public static final int material_cursor_drawable = 0x7f08018d;
  public static final int material_ic_calendar_black_24dp = 0x7f08018e;
  public static final int material_ic_clear_black_24dp = 0x7f08018f;
  public static final int material_ic_edit_black_24dp = 0x7f080190;
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080191;
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080192;
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080193;
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080194;
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080195;
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080196;
  public static final int mtrl_dialog_background = 0x7f080197;
  public static final int mtrl_dropdown_arrow = 0x7f080198;
  public static final int mtrl_ic_arrow_drop_down = 0x7f080199;
  public static final int mtrl_ic_arrow_drop_up = 0x7f08019a;
  public static final int mtrl_ic_cancel = 0x7f08019b;
  public static final int mtrl_ic_error = 0x7f08019c;
  public static final int mtrl_navigation_bar_item_background = 0x7f08019d;
  public static final int mtrl_popupmenu_background = 0x7f08019e;
  public static final int mtrl_popupmenu_background_dark = 0x7f08019f;
  public static final int mtrl_tabs_default_indicator = 0x7f0801a0;
  public static final int navigation_empty_icon = 0x7f0801a1;
  public static final int notification_action_background = 0x7f0801a2;
  public static final int notification_bg = 0x7f0801a3;
  public static final int notification_bg_low = 0x7f0801a4;
  public static final int notification_bg_low_normal = 0x7f0801a5;
  public static final int notification_bg_low_pressed = 0x7f0801a6;
  public static final int notification_bg_normal = 0x7f0801a7;
  public static final int notification_bg_normal_pressed = 0x7f0801a8;
  public static final int notification_icon_background = 0x7f0801a9;
  public static final int notification_template_icon_bg = 0x7f0801aa;
  public static final int notification_template_icon_low_bg = 0x7f0801ab;
  public static final int notification_tile_bg = 0x7f0801ac;
  public static final int notify_panel_notification_icon_bg = 0x7f0801ad;
  /**
   * Position check: 0x7f0801ae minus 0x7f080022 is 0x18c, which is 396. So the ps_ group starts
   * with 396 entries before it and runs on to 0x7f0801eb.
   */
  public static final int ps_album_bg = 0x7f0801ae;
  public static final int ps_anim_progress = 0x7f0801af;
  public static final int ps_audio_placeholder = 0x7f0801b0;
  public static final int ps_btn_left_bottom_selector = 0x7f0801b1;
  public static final int ps_btn_left_normal = 0x7f0801b2;
  public static final int ps_btn_left_select = 0x7f0801b3;
  public static final int ps_btn_right_bottom_selector = 0x7f0801b4;
  public static final int ps_btn_right_normal = 0x7f0801b5;
  public static final int ps_btn_right_select = 0x7f0801b6;
  public static final int ps_btn_selector = 0x7f0801b7;
  public static final int ps_cancel_default_bg = 0x7f0801b8;
  public static final int ps_checkbox_selector = 0x7f0801b9;
  public static final int ps_default_num_oval_normal = 0x7f0801ba;
  public static final int ps_default_num_oval_selected = 0x7f0801bb;
  public static final int ps_default_num_selector = 0x7f0801bc;
  public static final int ps_dialog_loading_bg = 0x7f0801bd;
  public static final int ps_dialog_shadow = 0x7f0801be;
  public static final int ps_gif_tag = 0x7f0801bf;
  public static final int ps_ic_audio = 0x7f0801c0;
  public static final int ps_ic_audio_placeholder = 0x7f0801c1;
  public static final int ps_ic_audio_play = 0x7f0801c2;
  public static final int ps_ic_audio_play_cover = 0x7f0801c3;
  public static final int ps_ic_audio_stop = 0x7f0801c4;
  public static final int ps_ic_back = 0x7f0801c5;
  public static final int ps_ic_black_back = 0x7f0801c6;
  public static final int ps_ic_camera = 0x7f0801c7;
  public static final int ps_ic_default_arrow = 0x7f0801c8;
  public static final int ps_ic_delete = 0x7f0801c9;
  public static final int ps_ic_editor = 0x7f0801ca;
  public static final int ps_ic_fast_play = 0x7f0801cb;
  public static final int ps_ic_grey_arrow = 0x7f0801cc;
  public static final int ps_ic_no_data = 0x7f0801cd;
  /**
   * ps_ic_normal (0x7f0801ce) and ps_ic_normal_back (0x7f0801cf) are adjacent because the first
   * name is a prefix of the second. The values alone say nothing more about how the two relate.
   */
  public static final int ps_ic_normal = 0x7f0801ce;
  public static final int ps_ic_normal_back = 0x7f0801cf;
  public static final int ps_ic_placeholder = 0x7f0801d0;
  public static final int ps_ic_preview_selected = 0x7f0801d1;
  public static final int ps_ic_progress = 0x7f0801d2;
  public static final int ps_ic_seek_bar_thumb = 0x7f0801d3;
  public static final int ps_ic_selected = 0x7f0801d4;
  public static final int ps_ic_shadow_bg = 0x7f0801d5;
  public static final int ps_ic_slow_audio = 0x7f0801d6;
  public static final int ps_ic_trans_1px = 0x7f0801d7;
  public static final int ps_ic_video = 0x7f0801d8;
  public static final int ps_ic_video_play = 0x7f0801d9;
  public static final int ps_image_placeholder = 0x7f0801da;
  public static final int ps_item_select_bg = 0x7f0801db;
  public static final int ps_layer_progress = 0x7f0801dc;
  public static final int ps_num_oval = 0x7f0801dd;
  public static final int ps_orange_oval = 0x7f0801de;
  public static final int ps_original_checkbox = 0x7f0801df;
  public static final int ps_original_wechat_normal = 0x7f0801e0;
  public static final int ps_original_wechat_selected = 0x7f0801e1;
  public static final int ps_preview_checkbox_selector = 0x7f0801e2;
  public static final int ps_preview_gallery_bg = 0x7f0801e3;
  public static final int ps_preview_gallery_frame = 0x7f0801e4;
  public static final int ps_seek_bar_thumb_normal = 0x7f0801e5;
  public static final int ps_seek_bar_thumb_pressed = 0x7f0801e6;
  public static final int ps_select_complete_bg = 0x7f0801e7;
  public static final int ps_select_complete_normal_bg = 0x7f0801e8;
  public static final int ps_transparent_space = 0x7f0801e9;
  public static final int ps_view_normal = 0x7f0801ea;
  public static final int ps_view_press = 0x7f0801eb;
  /**
   * The rectangle_ entries take 0x7f0801ec to 0x7f080204. Names that share a stem but end in
   * _selected and _unselected differ by one, because "selected" sorts before "unselected" on 's'
   * against 'u'.
   */
  public static final int rectangle_bg_cloud_time = 0x7f0801ec;
  public static final int rectangle_bg_goto_pay = 0x7f0801ed;
  public static final int rectangle_btn_selected = 0x7f0801ee;
  public static final int rectangle_edit_code_exchange = 0x7f0801ef;
  public static final int rectangle_edit_error = 0x7f0801f0;
  public static final int rectangle_edit_selected = 0x7f0801f1;
  public static final int rectangle_edit_unselected = 0x7f0801f2;
  public static final int rectangle_fee_item_selected = 0x7f0801f3;
  public static final int rectangle_fee_item_unselected = 0x7f0801f4;
  public static final int rectangle_fee_recharge_selected = 0x7f0801f5;
  public static final int rectangle_fee_recharge_unselected = 0x7f0801f6;
  public static final int rectangle_feedback_unselected = 0x7f0801f7;
  public static final int rectangle_ffffff_r4_unselected = 0x7f0801f8;
  public static final int rectangle_login_bg = 0x7f0801f9;
  public static final int rectangle_menu_bg = 0x7f0801fa;
  public static final int rectangle_menu_key_layout_selected = 0x7f0801fb;
  public static final int rectangle_menu_key_layout_unselected = 0x7f0801fc;
  public static final int rectangle_nav_menu_selected = 0x7f0801fd;
  public static final int rectangle_nav_menu_unselected = 0x7f0801fe;
  public static final int rectangle_recharge_button = 0x7f0801ff;
  public static final int rectangle_recharge_button_yellow = 0x7f080200;
  public static final int rectangle_virtual_key_selected = 0x7f080201;
  /**
   * rectangle_virtual_key_selected is a prefix of both _first and _last, so it comes first. Then
   * _first comes before _last on 'f' against 'l', giving 0x7f080201, 0x7f080202 and 0x7f080203.
   */
  public static final int rectangle_virtual_key_selected_first = 0x7f080202;
  public static final int rectangle_virtual_key_selected_last = 0x7f080203;
  public static final int rectangle_yellow_button = 0x7f080204;
  public static final int scrollbar_sign_day_rule = 0x7f080205;
  public static final int selector_alipay = 0x7f080206;
  public static final int selector_bg_item_we_buff = 0x7f080207;
  public static final int selector_dialog_btn_focus = 0x7f080208;
  public static final int selector_dialog_btn_rectangle = 0x7f080209;
  public static final int selector_edit_rectangle_r8 = 0x7f08020a;
  public static final int selector_fee_item_bg_for_dialog = 0x7f08020b;
  public static final int selector_fee_item_recharge_bg = 0x7f08020c;
  public static final int selector_feedback_summit_btn = 0x7f08020d;
  public static final int selector_icon_item = 0x7f08020e;
  public static final int selector_keyboard_key = 0x7f08020f;
  public static final int selector_menu_bluetooth_controller = 0x7f080210;
  public static final int selector_menu_keep_time = 0x7f080211;
  /**
   * The underscore rule again: selector_menu_key_layout (0x7f080212) sorts before
   * selector_menu_keyboard (0x7f080213).
   */
  public static final int selector_menu_key_layout = 0x7f080212;
  public static final int selector_menu_keyboard = 0x7f080213;
  public static final int selector_menu_mouse_mode = 0x7f080214;
  public static final int selector_menu_network_state = 0x7f080215;
  public static final int selector_menu_quality = 0x7f080216;
  public static final int selector_menu_record_audio = 0x7f080217;
  public static final int selector_menu_virtual_key = 0x7f080218;
  public static final int selector_menu_virtual_mouse = 0x7f080219;
  public static final int selector_nav_item_bg = 0x7f08021a;
  public static final int selector_privacy_check = 0x7f08021b;
  public static final int selector_quality_btn = 0x7f08021c;
  public static final int selector_tab_home = 0x7f08021d;
  public static final int selector_tab_my = 0x7f08021e;
  public static final int selector_tab_pay = 0x7f08021f;
  public static final int selector_tip = 0x7f080220;
  public static final int selector_virtual_key_item_bg = 0x7f080221;
  public static final int selector_we_chat = 0x7f080222;
  /**
   * Position check: 0x7f080223 minus 0x7f080022 is 0x201, which is 513. The shape_ names with
   * digit runs come first, before the shape_ names that continue with a letter.
   */
  public static final int shape_12ffffff = 0x7f080223;
  public static final int shape_12ffffff_r6 = 0x7f080224;
  public static final int shape_1affffff = 0x7f080225;
  public static final int shape_1d1e21 = 0x7f080226;
  public static final int shape_29000000 = 0x7f080227;
  public static final int shape_292a2d = 0x7f080228;
  public static final int shape_2b2c2f = 0x7f080229;
  public static final int shape_2b2d31 = 0x7f08022a;
  public static final int shape_333443 = 0x7f08022b;
  public static final int shape_35373e = 0x7f08022c;
  public static final int shape_414141 = 0x7f08022d;
  public static final int shape_47494f = 0x7f08022e;
  public static final int shape_4dffffff = 0x7f08022f;
  public static final int shape_515666 = 0x7f080230;
  public static final int shape_5765f2 = 0x7f080231;
  /**
   * Digit runs in names are compared as characters, not as numbers. shape_65151b25 comes after
   * shape_5765f2 because '6' is greater than '5'. shape_665765f2 then follows shape_65151b25
   * because the second characters are '6' and '5'.
   */
  public static final int shape_65151b25 = 0x7f080232;
  public static final int shape_665765f2 = 0x7f080233;
  public static final int shape_7f8189 = 0x7f080234;
  /**
   * This is the first shape_ name with a letter after the underscore. It takes 0x7f080235, after
   * the last digit-led name shape_7f8189 at 0x7f080234.
   */
  public static final int shape_bg_gray_circle = 0x7f080235;
  public static final int shape_bottom_dialog_bg = 0x7f080236;
  public static final int shape_buy_coin = 0x7f080237;
  public static final int shape_buy_mybuff = 0x7f080238;
  public static final int shape_checkout = 0x7f080239;
  public static final int shape_code_exchange_bg = 0x7f08023a;
  public static final int shape_computer_item_bg = 0x7f08023b;
  public static final int shape_computer_status = 0x7f08023c;
  public static final int shape_consume_result_tip = 0x7f08023d;
  public static final int shape_dialog_bg = 0x7f08023e;
  public static final int shape_dialog_bg_r8 = 0x7f08023f;
  public static final int shape_enter = 0x7f080240;
  public static final int shape_enter_computer = 0x7f080241;
  public static final int shape_fee_dialog_bg = 0x7f080242;
  public static final int shape_fee_list_header_bg = 0x7f080243;
  public static final int shape_fee_list_panel_bg = 0x7f080244;
  public static final int shape_fee_price = 0x7f080245;
  public static final int shape_feedback_dialog_bg = 0x7f080246;
  public static final int shape_feedback_submit = 0x7f080247;
  public static final int shape_icon_item_checked = 0x7f080248;
  public static final int shape_icon_item_uncheck = 0x7f080249;
  public static final int shape_menu_item_bg = 0x7f08024a;
  public static final int shape_mybuff_pay_type_bg = 0x7f08024b;
  public static final int shape_network_view_bg = 0x7f08024c;
  public static final int shape_order_bg = 0x7f08024d;
  public static final int shape_pop_progress_normal = 0x7f08024e;
  public static final int shape_red_circle = 0x7f08024f;
  public static final int shape_resolution_drop_down = 0x7f080250;
  public static final int shape_rule_bg = 0x7f080251;
  public static final int shape_rule_dialog_bg = 0x7f080252;
  public static final int shape_select_indicator = 0x7f080253;
  public static final int shape_sign_day_not_sign = 0x7f080254;
  public static final int shape_sign_day_signed = 0x7f080255;
  public static final int shape_start_computer = 0x7f080256;
  public static final int shape_status_maintenance = 0x7f080257;
  public static final int shape_title_bar = 0x7f080258;
  public static final int shape_unselect_indicator = 0x7f080259;
  public static final int shape_view_placeholder = 0x7f08025a;
  public static final int shape_virtual_key_list_bg = 0x7f08025b;
  public static final int shape_virtualkey_dialog_bg = 0x7f08025c;
  public static final int shape_wechat_code_bg = 0x7f08025d;
  /**
   * Position check near the end: 0x7f08025e minus 0x7f080022 is 0x23c, which is 572. So four more
   * names follow this one.
   */
  public static final int test_custom_background = 0x7f08025e;
  public static final int tooltip_frame_dark = 0x7f08025f;
  public static final int tooltip_frame_light = 0x7f080260;
  public static final int user_status_rectangle = 0x7f080261;
  /**
   * This is the highest value in the table, 0x7f080262, which is 2131231330 in decimal. Its
   * distance from the lowest value is 0x240, which is 576. That matches 577 entries, each one
   * greater than the last, so no two names here share a value.
   */
  public static final int utils_toast_bg = 0x7f080262;

  /**
   * This is the only constructor. Being private and empty, it stops code outside the class from
   * creating an instance. Such an instance would hold nothing anyway, since every field is static.
   */
  private R$drawable() {}
}
