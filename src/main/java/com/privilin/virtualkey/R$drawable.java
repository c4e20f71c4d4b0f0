/*
 * Gives each drawable resource a name as a Java int constant, so code can pass an id such as
 * R$drawable.hm_edit_bg to Android drawable lookups like Resources.getDrawable instead of writing
 * the raw number. The class has no state and no methods; its only contents are 152 constants and a
 * constructor that blocks instantiation. The constants run in alphabetical order of name, and
 * their values rise strictly in the same order, so no two names share an id. Every value begins
 * with the same two bytes, 0x7f and 0x08; only the low 16 bits differ from one constant to the
 * next.
 */
package com.privilin.virtualkey;

/**
 * Every field is a static final int set to a literal, which makes it a compile-time constant.
 * javac copies such a value directly into any class that reads it rather than keeping a field
 * reference. After a value here changes, a reader sees the new number only once it is recompiled
 * as well.
 */
public final class R$drawable {
  /**
   * Android resource ids pack a package byte, a type byte and a 16-bit entry index into one int.
   * For 0x7f080022 these are 0x7f, 0x08 and entry 0x0022 = 34, and the whole id is 2131230754 in
   * decimal. The top byte is below 0x80, so every id here is a positive int and compares and sorts
   * as a plain number.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080022;
  public static final int abc_action_bar_item_background_material = 0x7f080023;
  public static final int abc_btn_borderless_material = 0x7f080024;
  public static final int abc_btn_check_material = 0x7f080025;
  public static final int abc_btn_check_material_anim = 0x7f080026;
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080027;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080028;
  public static final int abc_btn_colored_material = 0x7f080029;
  public static final int abc_btn_default_mtrl_shape = 0x7f08002a;
  public static final int abc_btn_radio_material = 0x7f08002b;
  public static final int abc_btn_radio_material_anim = 0x7f08002c;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08002d;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08002e;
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
   * From abc_ab_share_pack_mtrl_alpha down to this line the ids run 0x7f080022 to 0x7f080070 with
   * no skips: 79 constants, each one more than the one before.
   */
  public static final int abc_vector_test = 0x7f080070;
  /**
   * The step from 0x7f080070 above to 0x7f080072 here shows the ids are not dense. One id cannot
   * be worked out from its neighbour by adding one; each must be read from its own constant.
   */
  public static final int avd_hide_password = 0x7f080072;
  public static final int avd_show_password = 0x7f080073;
  /**
   * Here the entry index jumps from 0x73 to 0x9a, another break in the sequence. The 0x9a to 0xa6
   * run that follows is contiguous again.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f08009a;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08009b;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f08009c;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08009d;
  public static final int btn_radio_off_mtrl = 0x7f08009e;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08009f;
  public static final int btn_radio_on_mtrl = 0x7f0800a0;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800a1;
  public static final int design_fab_background = 0x7f0800a2;
  public static final int design_ic_visibility = 0x7f0800a3;
  public static final int design_ic_visibility_off = 0x7f0800a4;
  public static final int design_password_eye = 0x7f0800a5;
  public static final int design_snackbar_background = 0x7f0800a6;
  /**
   * The 16 hm_ constants take entries 0xfc through 0x10b with no skips. The index crosses from
   * 0x7f0800ff to 0x7f080100 partway through while the type byte stays 0x08. That holds because
   * the entry field is 16 bits wide, so it can pass 0xff without carrying into the byte above.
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
   * These two ids, entries 0x116 and 0x12b, are 21 apart even though their names sit next to each
   * other. This is why a position in this list says nothing about an id's value beyond its order.
   */
  public static final int ic_clock_black_24dp = 0x7f080116;
  public static final int ic_keyboard_black_24dp = 0x7f08012b;
  public static final int ic_mtrl_checked_circle = 0x7f080150;
  public static final int ic_mtrl_chip_checked_black = 0x7f080151;
  public static final int ic_mtrl_chip_checked_circle = 0x7f080152;
  public static final int ic_mtrl_chip_close_circle = 0x7f080153;
  /**
   * From material_cursor_drawable through notify_panel_notification_icon_bg the entries run 0x18d
   * to 0x1ad with no skips. That covers 33 constants in a single contiguous block.
   */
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
   * The last three ids take entries 0x25e, 0x25f and 0x260. Entry 0x260 = 2 × 256 + 6 × 16 = 608
   * is the highest index in the class, so every id here lies between 0x7f080022 and 0x7f080260.
   */
  public static final int test_custom_background = 0x7f08025e;
  public static final int tooltip_frame_dark = 0x7f08025f;
  public static final int tooltip_frame_light = 0x7f080260;

  /**
   * A private constructor together with the final class stops both instantiation and subclassing.
   * The constants are therefore reached only through the class name, for example
   * R$drawable.tooltip_frame_light.
   */
  private R$drawable() {}
}
