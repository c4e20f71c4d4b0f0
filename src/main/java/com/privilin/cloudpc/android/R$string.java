/*
 * Gives the app's string resources named int identifiers, so Java code can refer to a string by a
 * name the compiler checks instead of by a raw number. There is no logic and no mutable state. The
 * class only exposes 726 public static final int fields, one per name, whose values run without a
 * gap from 0x7f130000 to 0x7f1302d5. Callers pass a field to Android APIs that take a string
 * resource id, such as Context.getString or TextView.setText(int), and the platform returns the
 * text for the current configuration.
 */
package com.privilin.cloudpc.android;

/**
 * Values go up by exactly one per field in declaration order, so the position of any entry is its
 * value minus 0x7f130000; for example, app_name at 0x7f130038 is entry 56. All values share the
 * high bits 0x7f13 and stay below Integer.MAX_VALUE (0x7fffffff), so they are positive ints and
 * compare correctly with ==. No two names share a value, so each field can serve as its own case
 * label when a switch runs over string ids.
 */
public final class R$string {
  /**
   * First entry, at position 0. In decimal it is 2131951616: 0x7f is 127, and 127 times 16777216
   * is 2130706432; 0x13 is 19, and 19 times 65536 is 1245184; the two add up to that figure. This
   * decimal form is how an id appears when an int is logged, so subtracting it gives the position
   * of any id in this class.
   */
  public static final int ALIPAY = 0x7f130000;

  public static final int APPLE_PAY = 0x7f130001;

  public static final int COMPENSATION = 0x7f130002;

  public static final int EXTRA_COIN_FOR_PAY = 0x7f130003;

  public static final int EX_CODE = 0x7f130004;

  /**
   * Error_000001 to Error_000004 sit at positions 5 to 8. The digits in the names have no numeric
   * link to the values: Error_000001 is 0x7f130005, not 0x7f130001. Code must therefore reference
   * each field by name and must not build an id by adding an error number to a base.
   */
  public static final int Error_000001 = 0x7f130005;

  public static final int Error_000002 = 0x7f130006;

  public static final int Error_000003 = 0x7f130007;

  public static final int Error_000004 = 0x7f130008;

  public static final int NEW_USER = 0x7f130009;

  public static final int NEW_USER_DID = 0x7f13000a;

  public static final int NEW_USER_REGO_CEPH = 0x7f13000b;

  public static final int REFUND = 0x7f13000c;

  public static final int SIGN_IN_COLLECT_COIN = 0x7f13000d;

  /**
   * UNKNOWN (position 14) and unknown (0x7f1302b4, position 692) are two separate fields, because
   * Java names are case-sensitive. Their values differ by 678 and point to separate resources, so
   * using one in place of the other compiles without error and may show different text.
   */
  public static final int UNKNOWN = 0x7f13000e;

  public static final int WECHAT_PAY = 0x7f13000f;

  /**
   * The abc_ entries run in one contiguous block, from position 16 (0x7f130010) to position 42
   * (0x7f13002a), 27 fields. Callers should use the field rather than copy its literal: a copied
   * number does not follow if the value declared here changes, while a field reference picks up
   * the new value on recompile.
   */
  public static final int abc_action_bar_home_description = 0x7f130010;

  public static final int abc_action_bar_up_description = 0x7f130011;

  public static final int abc_action_menu_overflow_description = 0x7f130012;

  public static final int abc_action_mode_done = 0x7f130013;

  public static final int abc_activity_chooser_view_see_all = 0x7f130014;

  public static final int abc_activitychooserview_choose_application = 0x7f130015;

  public static final int abc_capital_off = 0x7f130016;

  public static final int abc_capital_on = 0x7f130017;

  public static final int abc_menu_alt_shortcut_label = 0x7f130018;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f130019;

  public static final int abc_menu_delete_shortcut_label = 0x7f13001a;

  public static final int abc_menu_enter_shortcut_label = 0x7f13001b;

  public static final int abc_menu_function_shortcut_label = 0x7f13001c;

  public static final int abc_menu_meta_shortcut_label = 0x7f13001d;

  public static final int abc_menu_shift_shortcut_label = 0x7f13001e;

  public static final int abc_menu_space_shortcut_label = 0x7f13001f;

  public static final int abc_menu_sym_shortcut_label = 0x7f130020;

  public static final int abc_prepend_shortcut_label = 0x7f130021;

  public static final int abc_search_hint = 0x7f130022;

  public static final int abc_searchview_description_clear = 0x7f130023;

  public static final int abc_searchview_description_query = 0x7f130024;

  public static final int abc_searchview_description_search = 0x7f130025;

  public static final int abc_searchview_description_submit = 0x7f130026;

  public static final int abc_searchview_description_voice = 0x7f130027;

  public static final int abc_shareactionprovider_share_with = 0x7f130028;

  public static final int abc_shareactionprovider_share_with_application = 0x7f130029;

  public static final int abc_toolbar_collapse_description = 0x7f13002a;

  public static final int about_us = 0x7f13002b;

  public static final int account_freeze_confirm = 0x7f13002c;

  public static final int account_freeze_msg = 0x7f13002d;

  public static final int account_freeze_title = 0x7f13002e;

  public static final int activation_code_time = 0x7f13002f;

  public static final int active_code_no_match = 0x7f130030;

  public static final int after_go_back = 0x7f130031;

  public static final int alipay_pay = 0x7f130032;

  public static final int amount = 0x7f130033;

  public static final int androidx_startup = 0x7f130034;

  public static final int app_exit = 0x7f130035;

  public static final int app_exit_tips = 0x7f130036;

  public static final int app_exit_title = 0x7f130037;

  /**
   * app_name is position 56, decimal 2131951672. Like every field here it is static final with a
   * constant initializer, so the Java compiler copies 0x7f130038 into each class that reads it. A
   * caller built against an older copy of this class keeps the old number until that caller is
   * rebuilt.
   */
  public static final int app_name = 0x7f130038;

  public static final int app_not_exit = 0x7f130039;

  public static final int appbar_scrolling_view_behavior = 0x7f13003a;

  public static final int bottom_sheet_behavior = 0x7f13003b;

  public static final int bottomsheet_action_expand_halfway = 0x7f13003c;

  public static final int btn_activation_code = 0x7f13003d;

  public static final int btn_agree = 0x7f13003e;

  public static final int btn_all = 0x7f13003f;

  public static final int btn_disagree = 0x7f130040;

  public static final int btn_refresh = 0x7f130041;

  public static final int btn_submit = 0x7f130042;

  public static final int buy_coin = 0x7f130043;

  public static final int buy_coin_tips = 0x7f130044;

  public static final int buy_coin_title = 0x7f130045;

  public static final int buy_mybuff = 0x7f130046;

  /**
   * cancel (0x7f130047) is distinct from client_cancel (0x7f130051), mtrl_picker_cancel
   * (0x7f1301bc) and ps_cancel (0x7f130225). Each one is looked up independently, so choosing
   * between them decides which resource a caller shows.
   */
  public static final int cancel = 0x7f130047;

  public static final int cancel_give = 0x7f130048;

  public static final int card_tips = 0x7f130049;

  public static final int character_counter_content_description = 0x7f13004a;

  public static final int character_counter_overflowed_content_description = 0x7f13004b;

  public static final int character_counter_pattern = 0x7f13004c;

  public static final int checkout = 0x7f13004d;

  public static final int chip_text = 0x7f13004e;

  public static final int clear_text_end_icon_content_description = 0x7f13004f;

  public static final int click_buy_title = 0x7f130050;

  public static final int client_cancel = 0x7f130051;

  public static final int client_confirm = 0x7f130052;

  public static final int client_dialog_long_time_no_input = 0x7f130053;

  public static final int client_dialog_update_progress = 0x7f130054;

  public static final int client_retry = 0x7f130055;

  public static final int client_text_click_install = 0x7f130056;

  public static final int client_toast_change_quality = 0x7f130057;

  public static final int client_toast_clipboard = 0x7f130058;

  public static final int client_update_btn = 0x7f130059;

  public static final int client_update_desc = 0x7f13005a;

  public static final int client_update_download_success = 0x7f13005b;

  public static final int client_update_fail = 0x7f13005c;

  public static final int client_update_title = 0x7f13005d;

  public static final int close_account = 0x7f13005e;

  public static final int close_account_tips = 0x7f13005f;

  public static final int close_account_title = 0x7f130060;

  public static final int close_cloud_computer = 0x7f130061;

  public static final int cloud_game_remaining_time_title = 0x7f130062;

  public static final int cloud_play_exit_title = 0x7f130063;

  public static final int code_exchange = 0x7f130064;

  public static final int code_exchange_share = 0x7f130065;

  public static final int code_exchange_share_msg = 0x7f130066;

  public static final int code_exchange_success = 0x7f130067;

  public static final int coin = 0x7f130068;

  public static final int coin_amount = 0x7f130069;

  public static final int coin_consume_rule = 0x7f13006a;

  public static final int coin_consume_rule_tip = 0x7f13006b;

  public static final int coin_unit = 0x7f13006c;

  public static final int complete_user_verify = 0x7f13006d;

  public static final int computer_status_is_running = 0x7f13006e;

  public static final int congratulate_get = 0x7f13006f;

  public static final int consume_cid = 0x7f130070;

  public static final int consume_coin_expired = 0x7f130071;

  public static final int consume_coin_status = 0x7f130072;

  public static final int consume_details = 0x7f130073;

  public static final int consume_finish_time = 0x7f130074;

  public static final int consume_left_coin = 0x7f130075;

  public static final int consume_no_data_tips = 0x7f130076;

  public static final int consume_no_limit_card_title = 0x7f130077;

  public static final int consume_res_coin = 0x7f130078;

  public static final int consume_start_time = 0x7f130079;

  public static final int consume_time_card_title = 0x7f13007a;

  public static final int consume_time_unit = 0x7f13007b;

  public static final int consume_total_time = 0x7f13007c;

  public static final int contact_us = 0x7f13007d;

  public static final int copy = 0x7f13007e;

  public static final int copy_right = 0x7f13007f;

  public static final int cpu = 0x7f130080;

  public static final int current_time = 0x7f130081;

  public static final int dest_title = 0x7f130082;

  public static final int dialog_agree_title = 0x7f130083;

  public static final int dialog_code_exchange_title = 0x7f130084;

  public static final int dialog_title_audio_permission = 0x7f130085;

  public static final int enter = 0x7f130086;

  public static final int error_icon_content_description = 0x7f130087;

  public static final int exchange_code = 0x7f130088;

  public static final int exchange_code_tips = 0x7f130089;

  public static final int exit_app_confirm = 0x7f13008a;

  public static final int exit_desk = 0x7f13008b;

  public static final int exit_game_confirm = 0x7f13008c;

  public static final int exit_game_confirm_desc = 0x7f13008d;

  public static final int exit_game_confirm_title = 0x7f13008e;

  public static final int exit_game_title = 0x7f13008f;

  public static final int exit_left_coin = 0x7f130090;

  public static final int exit_queue = 0x7f130091;

  public static final int exit_queue_confirm = 0x7f130092;

  public static final int exit_queue_consume_time = 0x7f130093;

  public static final int exit_queue_consume_time_desc = 0x7f130094;

  public static final int exit_result_coin_title = 0x7f130095;

  public static final int exit_result_game_time_title = 0x7f130096;

  /**
   * The exo_ entries form 51 consecutive fields, from position 151 (0x7f130097) to position 201
   * (0x7f1300c9). Their order and spacing follow the same one-step rule as the rest of the class.
   */
  public static final int exo_controls_cc_disabled_description = 0x7f130097;

  public static final int exo_controls_cc_enabled_description = 0x7f130098;

  public static final int exo_controls_custom_playback_speed = 0x7f130099;

  public static final int exo_controls_fastforward_description = 0x7f13009a;

  public static final int exo_controls_fullscreen_enter_description = 0x7f13009b;

  public static final int exo_controls_fullscreen_exit_description = 0x7f13009c;

  public static final int exo_controls_hide = 0x7f13009d;

  public static final int exo_controls_next_description = 0x7f13009e;

  public static final int exo_controls_overflow_hide_description = 0x7f13009f;

  public static final int exo_controls_overflow_show_description = 0x7f1300a0;

  public static final int exo_controls_pause_description = 0x7f1300a1;

  public static final int exo_controls_play_description = 0x7f1300a2;

  public static final int exo_controls_playback_speed = 0x7f1300a3;

  public static final int exo_controls_playback_speed_normal = 0x7f1300a4;

  public static final int exo_controls_previous_description = 0x7f1300a5;

  public static final int exo_controls_repeat_all_description = 0x7f1300a6;

  public static final int exo_controls_repeat_off_description = 0x7f1300a7;

  public static final int exo_controls_repeat_one_description = 0x7f1300a8;

  public static final int exo_controls_rewind_description = 0x7f1300a9;

  public static final int exo_controls_seek_bar_description = 0x7f1300aa;

  public static final int exo_controls_settings_description = 0x7f1300ab;

  public static final int exo_controls_show = 0x7f1300ac;

  public static final int exo_controls_shuffle_off_description = 0x7f1300ad;

  public static final int exo_controls_shuffle_on_description = 0x7f1300ae;

  public static final int exo_controls_stop_description = 0x7f1300af;

  public static final int exo_controls_time_placeholder = 0x7f1300b0;

  public static final int exo_controls_vr_description = 0x7f1300b1;

  public static final int exo_download_completed = 0x7f1300b2;

  public static final int exo_download_description = 0x7f1300b3;

  public static final int exo_download_downloading = 0x7f1300b4;

  public static final int exo_download_failed = 0x7f1300b5;

  public static final int exo_download_notification_channel_name = 0x7f1300b6;

  public static final int exo_download_removing = 0x7f1300b7;

  public static final int exo_item_list = 0x7f1300b8;

  public static final int exo_track_bitrate = 0x7f1300b9;

  public static final int exo_track_mono = 0x7f1300ba;

  public static final int exo_track_resolution = 0x7f1300bb;

  public static final int exo_track_role_alternate = 0x7f1300bc;

  public static final int exo_track_role_closed_captions = 0x7f1300bd;

  public static final int exo_track_role_commentary = 0x7f1300be;

  public static final int exo_track_role_supplementary = 0x7f1300bf;

  public static final int exo_track_selection_auto = 0x7f1300c0;

  public static final int exo_track_selection_none = 0x7f1300c1;

  public static final int exo_track_selection_title_audio = 0x7f1300c2;

  public static final int exo_track_selection_title_text = 0x7f1300c3;

  public static final int exo_track_selection_title_video = 0x7f1300c4;

  public static final int exo_track_stereo = 0x7f1300c5;

  public static final int exo_track_surround = 0x7f1300c6;

  public static final int exo_track_surround_5_point_1 = 0x7f1300c7;

  public static final int exo_track_surround_7_point_1 = 0x7f1300c8;

  public static final int exo_track_unknown = 0x7f1300c9;

  public static final int experience_code = 0x7f1300ca;

  public static final int experience_code_error = 0x7f1300cb;

  public static final int experience_code_hint = 0x7f1300cc;

  public static final int expire_time = 0x7f1300cd;

  public static final int expire_time_desc = 0x7f1300ce;

  public static final int exposed_dropdown_menu_content_description = 0x7f1300cf;

  public static final int fab_transformation_scrim_behavior = 0x7f1300d0;

  public static final int fab_transformation_sheet_behavior = 0x7f1300d1;

  public static final int fee_center = 0x7f1300d2;

  public static final int fee_coin_count = 0x7f1300d3;

  public static final int fee_coin_expire = 0x7f1300d4;

  public static final int fee_goto_pay = 0x7f1300d5;

  public static final int fee_have_not_selected = 0x7f1300d6;

  public static final int fee_list_empty = 0x7f1300d7;

  public static final int fee_list_price = 0x7f1300d8;

  public static final int fee_pay_now = 0x7f1300d9;

  public static final int fee_pay_tips = 0x7f1300da;

  public static final int fee_select_amount = 0x7f1300db;

  public static final int fee_select_pay_method = 0x7f1300dc;

  public static final int fee_wechat_pay = 0x7f1300dd;

  public static final int feed_back = 0x7f1300de;

  public static final int feed_back_content = 0x7f1300df;

  public static final int feed_back_content_length = 0x7f1300e0;

  public static final int feed_back_content_not_null = 0x7f1300e1;

  public static final int feed_back_content_tips = 0x7f1300e2;

  public static final int feed_back_image_error = 0x7f1300e3;

  public static final int feed_back_image_tips = 0x7f1300e4;

  public static final int feed_back_permission_ok = 0x7f1300e5;

  public static final int feed_back_permission_tips = 0x7f1300e6;

  public static final int feed_back_submit_success = 0x7f1300e7;

  public static final int feed_back_tel_error = 0x7f1300e8;

  public static final int feed_back_tel_tips = 0x7f1300e9;

  public static final int format_ms_default = 0x7f1300ea;

  public static final int format_ms_zh = 0x7f1300eb;

  public static final int fps = 0x7f1300ec;

  public static final int fps_select = 0x7f1300ed;

  public static final int fps_type = 0x7f1300ee;

  public static final int frame_rate_setting = 0x7f1300ef;

  public static final int frame_title = 0x7f1300f0;

  public static final int game_zone_help = 0x7f1300f1;

  public static final int game_zone_start = 0x7f1300f2;

  public static final int get = 0x7f1300f3;

  public static final int give = 0x7f1300f4;

  public static final int go_user_verify = 0x7f1300f5;

  public static final int go_verify = 0x7f1300f6;

  public static final int gold = 0x7f1300f7;

  public static final int goto_pay = 0x7f1300f8;

  public static final int goto_pay_tips = 0x7f1300f9;

  public static final int goto_user_verify = 0x7f1300fa;

  public static final int gpu_type = 0x7f1300fb;

  public static final int group_config = 0x7f1300fc;

  /**
   * This prefixed block starts at position 253 (0x7f1300fd) and ends at position 351 (0x7f13015f),
   * 99 fields. Its names are not in alphabetical order with their neighbours: they fall between
   * group_config and hide_bottom_view_on_scroll_behavior. Find an entry by searching for its full
   * name, not by where it would sort.
   */
  public static final int privilin_hmcp_board_type_i_ii = 0x7f1300fd;

  public static final int privilin_hmcp_board_type_iii = 0x7f1300fe;

  public static final int privilin_hmcp_china_mobile = 0x7f1300ff;

  public static final int privilin_hmcp_china_telecom = 0x7f130100;

  public static final int privilin_hmcp_china_unicom = 0x7f130101;

  public static final int privilin_hmcp_cid_error = 0x7f130102;

  public static final int privilin_hmcp_countly_error = 0x7f130103;

  public static final int privilin_hmcp_did_error = 0x7f130104;

  public static final int privilin_hmcp_errorMsg_null = 0x7f130105;

  public static final int privilin_hmcp_full_keyboard_back = 0x7f130106;

  public static final int privilin_hmcp_full_keyboard_backspace = 0x7f130107;

  public static final int privilin_hmcp_full_keyboard_caps = 0x7f130108;

  public static final int privilin_hmcp_full_keyboard_caps_lock = 0x7f130109;

  public static final int privilin_hmcp_full_keyboard_caps_unlock = 0x7f13010a;

  public static final int privilin_hmcp_full_keyboard_delete = 0x7f13010b;

  public static final int privilin_hmcp_full_keyboard_next = 0x7f13010c;

  public static final int privilin_hmcp_full_keyboard_num_char = 0x7f13010d;

  public static final int privilin_hmcp_full_keyboard_prior = 0x7f13010e;

  public static final int privilin_hmcp_full_keyboard_return = 0x7f13010f;

  public static final int privilin_hmcp_full_keyboard_space = 0x7f130110;

  public static final int privilin_hmcp_full_keyboard_tab = 0x7f130111;

  public static final int privilin_hmcp_full_keyboard_win_space = 0x7f130112;

  public static final int privilin_hmcp_input_content_empty = 0x7f130113;

  public static final int privilin_hmcp_message_send_fail = 0x7f130114;

  public static final int privilin_hmcp_net_error = 0x7f130115;

  public static final int privilin_hmcp_net_timeout = 0x7f130116;

  public static final int privilin_hmcp_network_no_data = 0x7f130117;

  public static final int privilin_hmcp_network_unavailable_prompt = 0x7f130118;

  public static final int privilin_hmcp_network_weak = 0x7f130119;

  public static final int privilin_hmcp_no_cid = 0x7f13011a;

  public static final int privilin_hmcp_operaion_timeout = 0x7f13011b;

  public static final int privilin_hmcp_parameter_error = 0x7f13011c;

  public static final int privilin_hmcp_parse_error = 0x7f13011d;

  public static final int privilin_hmcp_pin_code_error = 0x7f13011e;

  public static final int privilin_hmcp_refresh_stoken_over_max = 0x7f13011f;

  public static final int privilin_hmcp_requestManager_error_null = 0x7f130120;

  public static final int privilin_hmcp_saas_ws_error = 0x7f130121;

  public static final int privilin_hmcp_scene_apply_cloud_instance = 0x7f130122;

  public static final int privilin_hmcp_scene_apply_cloud_instance_fail = 0x7f130123;

  public static final int privilin_hmcp_scene_complete_play_titles = 0x7f130124;

  public static final int privilin_hmcp_scene_cred = 0x7f130125;

  public static final int privilin_hmcp_scene_crst = 0x7f130126;

  public static final int privilin_hmcp_scene_crtp = 0x7f130127;

  public static final int privilin_hmcp_scene_cur_id = 0x7f130128;

  public static final int privilin_hmcp_scene_cur_rate = 0x7f130129;

  public static final int privilin_hmcp_scene_delay_less_minimum = 0x7f13012a;

  public static final int privilin_hmcp_scene_des = 0x7f13012b;

  public static final int privilin_hmcp_scene_exchange_control_fail = 0x7f13012c;

  public static final int privilin_hmcp_scene_exchange_control_other_error = 0x7f13012d;

  public static final int privilin_hmcp_scene_exchange_control_restore_fail = 0x7f13012e;

  public static final int privilin_hmcp_scene_exchange_control_restore_success = 0x7f13012f;

  public static final int privilin_hmcp_scene_exchange_control_success = 0x7f130130;

  public static final int privilin_hmcp_scene_extra_info = 0x7f130131;

  public static final int privilin_hmcp_scene_extra_info_speed = 0x7f130132;

  public static final int privilin_hmcp_scene_first_frame_arrival = 0x7f130133;

  public static final int privilin_hmcp_scene_game_maintenance = 0x7f130134;

  public static final int privilin_hmcp_scene_game_restart = 0x7f130135;

  public static final int privilin_hmcp_scene_id = 0x7f130136;

  public static final int privilin_hmcp_scene_instance_err = 0x7f130137;

  public static final int privilin_hmcp_scene_interval = 0x7f130138;

  public static final int privilin_hmcp_scene_link_limit = 0x7f130139;

  public static final int privilin_hmcp_scene_mait = 0x7f13013a;

  public static final int privilin_hmcp_scene_method = 0x7f13013b;

  public static final int privilin_hmcp_scene_minimum = 0x7f13013c;

  public static final int privilin_hmcp_scene_multi_inst = 0x7f13013d;

  public static final int privilin_hmcp_scene_need_wait = 0x7f13013e;

  public static final int privilin_hmcp_scene_network_off = 0x7f13013f;

  public static final int privilin_hmcp_scene_no_operation = 0x7f130140;

  public static final int privilin_hmcp_scene_no_remaining_time = 0x7f130141;

  public static final int privilin_hmcp_scene_normal = 0x7f130142;

  public static final int privilin_hmcp_scene_open_api_release_instance = 0x7f130143;

  public static final int privilin_hmcp_scene_play = 0x7f130144;

  public static final int privilin_hmcp_scene_progress = 0x7f130145;

  public static final int privilin_hmcp_scene_reason = 0x7f130146;

  public static final int privilin_hmcp_scene_request_err = 0x7f130147;

  public static final int privilin_hmcp_scene_result = 0x7f130148;

  public static final int privilin_hmcp_scene_soon = 0x7f130149;

  public static final int privilin_hmcp_scene_source = 0x7f13014a;

  public static final int privilin_hmcp_scene_speed_test_completed = 0x7f13014b;

  public static final int privilin_hmcp_scene_speed_test_start = 0x7f13014c;

  public static final int privilin_hmcp_scene_start = 0x7f13014d;

  public static final int privilin_hmcp_scene_start_less_minimum = 0x7f13014e;

  public static final int privilin_hmcp_scene_start_playing_titles = 0x7f13014f;

  public static final int privilin_hmcp_scene_start_streaming_failed = 0x7f130150;

  public static final int privilin_hmcp_scene_start_wait = 0x7f130151;

  public static final int privilin_hmcp_scene_stop = 0x7f130152;

  public static final int privilin_hmcp_scene_stream_ready_timeout = 0x7f130153;

  public static final int privilin_hmcp_scene_sys_config_notify = 0x7f130154;

  public static final int privilin_hmcp_scene_time_limit = 0x7f130155;

  public static final int privilin_hmcp_scene_timeout = 0x7f130156;

  public static final int privilin_hmcp_scene_token_expire = 0x7f130157;

  public static final int privilin_hmcp_scene_usb_mouse_change = 0x7f130158;

  public static final int privilin_hmcp_scene_usb_mouse_operation_mode = 0x7f130159;

  public static final int privilin_hmcp_scene_usb_mouse_sensitivity = 0x7f13015a;

  public static final int privilin_hmcp_scene_wait = 0x7f13015b;

  public static final int privilin_hmcp_scene_wait_streaming_confirm = 0x7f13015c;

  public static final int privilin_hmcp_scene_wait_streaming_timeout = 0x7f13015d;

  public static final int privilin_hmcp_sdk_params_error = 0x7f13015e;

  public static final int privilin_hmcp_send = 0x7f13015f;

  /**
   * This entry follows directly after the prefixed block, at position 352 (0x7f130160). The
   * one-step numbering holds straight across the change of naming scheme.
   */
  public static final int hide_bottom_view_on_scroll_behavior = 0x7f130160;

  public static final int hm_format = 0x7f130161;

  public static final int hm_protocol_content = 0x7f130162;

  /**
   * The hmcp_ entries without the longer prefix occupy positions 355 to 362 (0x7f130163 to
   * 0x7f13016a). They are separate fields from the prefixed block above, even where the trailing
   * words of two names overlap.
   */
  public static final int hmcp_fail_msg_with_disable_data_report = 0x7f130163;

  public static final int hmcp_init_fail_by_no_data_report = 0x7f130164;

  public static final int hmcp_upload_download_error_file_not_exists = 0x7f130165;

  public static final int hmcp_upload_download_error_file_size_exceeds_the_limit = 0x7f130166;

  public static final int hmcp_upload_download_error_file_type_not_support = 0x7f130167;

  public static final int hmcp_upload_download_error_param_null = 0x7f130168;

  public static final int hmcp_upload_download_error_system_failure = 0x7f130169;

  public static final int hmcp_upload_download_unknown_error = 0x7f13016a;

  public static final int home_coin_expire = 0x7f13016b;

  public static final int honor_certification = 0x7f13016c;

  public static final int icon_content_description = 0x7f13016d;

  public static final int identifier_hiad_str_2 = 0x7f13016e;

  public static final int identifier_hiad_str_3 = 0x7f13016f;

  public static final int info_latency = 0x7f130170;

  public static final int info_latency_title = 0x7f130171;

  public static final int info_lost_rate_title = 0x7f130172;

  public static final int item_view_role_description = 0x7f130173;

  public static final int keyword_4070 = 0x7f130174;

  public static final int less_than_1minute_format = 0x7f130175;

  public static final int loading = 0x7f130176;

  public static final int login = 0x7f130177;

  public static final int login_password_hint = 0x7f130178;

  public static final int login_phone_number_hint = 0x7f130179;

  public static final int logout = 0x7f13017a;

  public static final int logout_title = 0x7f13017b;

  /**
   * The material_ entries run from position 380 (0x7f13017c) to position 403 (0x7f13018f), 24
   * fields in a row.
   */
  public static final int material_clock_display_divider = 0x7f13017c;

  public static final int material_clock_toggle_content_description = 0x7f13017d;

  public static final int material_hour_selection = 0x7f13017e;

  public static final int material_hour_suffix = 0x7f13017f;

  public static final int material_minute_selection = 0x7f130180;

  public static final int material_minute_suffix = 0x7f130181;

  public static final int material_motion_easing_accelerated = 0x7f130182;

  public static final int material_motion_easing_decelerated = 0x7f130183;

  public static final int material_motion_easing_emphasized = 0x7f130184;

  public static final int material_motion_easing_linear = 0x7f130185;

  public static final int material_motion_easing_standard = 0x7f130186;

  public static final int material_slider_range_end = 0x7f130187;

  public static final int material_slider_range_start = 0x7f130188;

  public static final int material_timepicker_am = 0x7f130189;

  public static final int material_timepicker_clock_mode_description = 0x7f13018a;

  public static final int material_timepicker_hour = 0x7f13018b;

  public static final int material_timepicker_minute = 0x7f13018c;

  public static final int material_timepicker_pm = 0x7f13018d;

  public static final int material_timepicker_select_time = 0x7f13018e;

  public static final int material_timepicker_text_input_mode_description = 0x7f13018f;

  public static final int memory = 0x7f130190;

  public static final int menu_bandwidth_default = 0x7f130191;

  public static final int menu_bandwidth_desc = 0x7f130192;

  public static final int menu_base_function_title = 0x7f130193;

  public static final int menu_bluetooth_controller = 0x7f130194;

  public static final int menu_cid = 0x7f130195;

  public static final int menu_close = 0x7f130196;

  public static final int menu_cursor_size = 0x7f130197;

  public static final int menu_game_used_time_title = 0x7f130198;

  public static final int menu_interact_mode = 0x7f130199;

  public static final int menu_interact_mode_introduction_content1 = 0x7f13019a;

  public static final int menu_interact_mode_introduction_content2 = 0x7f13019b;

  public static final int menu_interact_mode_introduction_content3 = 0x7f13019c;

  public static final int menu_interact_mode_introduction_title = 0x7f13019d;

  public static final int menu_introduction_confirm = 0x7f13019e;

  public static final int menu_keep_time_title = 0x7f13019f;

  public static final int menu_key_layout = 0x7f1301a0;

  public static final int menu_key_null = 0x7f1301a1;

  public static final int menu_key_opacity = 0x7f1301a2;

  public static final int menu_keyboard = 0x7f1301a3;

  public static final int menu_mouse_cick_mode = 0x7f1301a4;

  public static final int menu_mouse_mode = 0x7f1301a5;

  public static final int menu_mouse_slide_mode = 0x7f1301a6;

  public static final int menu_network_state = 0x7f1301a7;

  public static final int menu_play_guide = 0x7f1301a8;

  public static final int menu_quit = 0x7f1301a9;

  public static final int menu_record_audio = 0x7f1301aa;

  public static final int menu_switch_close = 0x7f1301ab;

  public static final int menu_touch_mode = 0x7f1301ac;

  public static final int menu_virtual_key = 0x7f1301ad;

  public static final int menu_virtual_key_introduction_content = 0x7f1301ae;

  public static final int menu_virtual_key_introduction_title = 0x7f1301af;

  public static final int menu_virtual_key_list = 0x7f1301b0;

  public static final int menu_virtual_mouse = 0x7f1301b1;

  public static final int mine_title = 0x7f1301b2;

  public static final int minute0_format = 0x7f1301b3;

  public static final int minute_format = 0x7f1301b4;

  /**
   * The mtrl_ entries run from position 437 (0x7f1301b5) to position 471 (0x7f1301d7), 35 fields.
   * They do not touch the material_ block, whose last value is 0x7f13018f.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f1301b5;

  public static final int mtrl_chip_close_icon_content_description = 0x7f1301b6;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f1301b7;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1301b8;

  public static final int mtrl_picker_a11y_next_month = 0x7f1301b9;

  public static final int mtrl_picker_a11y_prev_month = 0x7f1301ba;

  public static final int mtrl_picker_announce_current_selection = 0x7f1301bb;

  public static final int mtrl_picker_cancel = 0x7f1301bc;

  public static final int mtrl_picker_confirm = 0x7f1301bd;

  public static final int mtrl_picker_date_header_selected = 0x7f1301be;

  public static final int mtrl_picker_date_header_title = 0x7f1301bf;

  public static final int mtrl_picker_date_header_unselected = 0x7f1301c0;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f1301c1;

  public static final int mtrl_picker_invalid_format = 0x7f1301c2;

  public static final int mtrl_picker_invalid_format_example = 0x7f1301c3;

  public static final int mtrl_picker_invalid_format_use = 0x7f1301c4;

  public static final int mtrl_picker_invalid_range = 0x7f1301c5;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f1301c6;

  public static final int mtrl_picker_out_of_range = 0x7f1301c7;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f1301c8;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f1301c9;

  public static final int mtrl_picker_range_header_selected = 0x7f1301ca;

  public static final int mtrl_picker_range_header_title = 0x7f1301cb;

  public static final int mtrl_picker_range_header_unselected = 0x7f1301cc;

  public static final int mtrl_picker_save = 0x7f1301cd;

  public static final int mtrl_picker_text_input_date_hint = 0x7f1301ce;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1301cf;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1301d0;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f1301d1;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f1301d2;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f1301d3;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1301d4;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f1301d5;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1301d6;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f1301d7;

  public static final int my_buff_fee_desc = 0x7f1301d8;

  public static final int my_buff_fee_subtitle = 0x7f1301d9;

  public static final int my_buff_fee_title = 0x7f1301da;

  public static final int my_buff_help_title = 0x7f1301db;

  public static final int my_buff_price_desc = 0x7f1301dc;

  public static final int my_buff_vip_description = 0x7f1301dd;

  public static final int my_buff_vip_title = 0x7f1301de;

  public static final int my_computer_empty_desc = 0x7f1301df;

  public static final int my_computer_empty_title = 0x7f1301e0;

  public static final int mybuff_role = 0x7f1301e1;

  public static final int nav_app_bar_navigate_up_description = 0x7f1301e2;

  public static final int nav_app_bar_open_drawer_description = 0x7f1301e3;

  public static final int network_failed = 0x7f1301e4;

  public static final int network_off = 0x7f1301e5;

  public static final int new_comer_gift = 0x7f1301e6;

  public static final int new_user_reward_btn = 0x7f1301e7;

  public static final int no_data = 0x7f1301e8;

  public static final int no_limit_card = 0x7f1301e9;

  public static final int note_title = 0x7f1301ea;

  public static final int order_buy_content = 0x7f1301eb;

  public static final int order_card_num = 0x7f1301ec;

  public static final int order_coin_num = 0x7f1301ed;

  public static final int order_create_time = 0x7f1301ee;

  public static final int order_has_card = 0x7f1301ef;

  public static final int order_id = 0x7f1301f0;

  public static final int order_manage = 0x7f1301f1;

  public static final int order_no_data_tips = 0x7f1301f2;

  public static final int order_pay_amount = 0x7f1301f3;

  public static final int order_pay_time = 0x7f1301f4;

  public static final int order_pay_way = 0x7f1301f5;

  /**
   * order_pay_way_alipay is position 502 (0x7f1301f6). It is a separate id from ALIPAY (position
   * 0) and alipay_pay (position 50, 0x7f130032), so each of the three names resolves to its own
   * resource.
   */
  public static final int order_pay_way_alipay = 0x7f1301f6;

  public static final int order_pay_way_title = 0x7f1301f7;

  public static final int order_pay_way_wechat = 0x7f1301f8;

  public static final int order_seq_no = 0x7f1301f9;

  public static final int other_running_computer = 0x7f1301fa;

  public static final int password_toggle_content_description = 0x7f1301fb;

  public static final int path_password_eye = 0x7f1301fc;

  public static final int path_password_eye_mask_strike_through = 0x7f1301fd;

  public static final int path_password_eye_mask_visible = 0x7f1301fe;

  public static final int path_password_strike_through = 0x7f1301ff;

  public static final int pay_cancel = 0x7f130200;

  public static final int pay_desc = 0x7f130201;

  public static final int pay_ignore = 0x7f130202;

  public static final int pay_now = 0x7f130203;

  public static final int pay_way = 0x7f130204;

  public static final int payment_failed = 0x7f130205;

  public static final int payment_help = 0x7f130206;

  public static final int payment_success = 0x7f130207;

  public static final int payment_to_be_paid = 0x7f130208;

  public static final int period_of_validity = 0x7f130209;

  public static final int phone_number_no_match = 0x7f13020a;

  public static final int pin_code_error = 0x7f13020b;

  public static final int play_guide_more = 0x7f13020c;

  public static final int play_guide_more_tip = 0x7f13020d;

  public static final int play_guide_title = 0x7f13020e;

  public static final int player_countdown = 0x7f13020f;

  public static final int player_error_content = 0x7f130210;

  public static final int player_error_title = 0x7f130211;

  public static final int player_game_over_content = 0x7f130212;

  public static final int player_game_over_title = 0x7f130213;

  public static final int player_multi_instance = 0x7f130214;

  public static final int player_refuse_queue = 0x7f130215;

  public static final int player_time_rule_no_time_title = 0x7f130216;

  public static final int player_time_rule_title = 0x7f130217;

  public static final int price_unit = 0x7f130218;

  public static final int privacy_agreement = 0x7f130219;

  public static final int privacy_agreement_title = 0x7f13021a;

  public static final int protocol_privacy_agreement = 0x7f13021b;

  public static final int protocol_title = 0x7f13021c;

  public static final int protocol_user_agreement = 0x7f13021d;

  /**
   * The ps_ entries form the largest prefixed run in the class, 76 fields from position 542
   * (0x7f13021e) to position 617 (0x7f130269).
   */
  public static final int ps_all_audio = 0x7f13021e;

  public static final int ps_audio = 0x7f13021f;

  public static final int ps_audio_empty = 0x7f130220;

  public static final int ps_audio_error = 0x7f130221;

  public static final int ps_camera = 0x7f130222;

  public static final int ps_camera_roll = 0x7f130223;

  public static final int ps_camera_roll_num = 0x7f130224;

  public static final int ps_cancel = 0x7f130225;

  public static final int ps_choose_limit_seconds = 0x7f130226;

  public static final int ps_choose_max_seconds = 0x7f130227;

  public static final int ps_choose_min_seconds = 0x7f130228;

  public static final int ps_completed = 0x7f130229;

  public static final int ps_confirm = 0x7f13022a;

  public static final int ps_current_month = 0x7f13022b;

  public static final int ps_current_week = 0x7f13022c;

  public static final int ps_data_exception = 0x7f13022d;

  public static final int ps_data_null = 0x7f13022e;

  public static final int ps_default_original_image = 0x7f13022f;

  public static final int ps_done = 0x7f130230;

  public static final int ps_done_front_num = 0x7f130231;

  public static final int ps_editor = 0x7f130232;

  public static final int ps_empty = 0x7f130233;

  public static final int ps_empty_audio_title = 0x7f130234;

  public static final int ps_empty_title = 0x7f130235;

  public static final int ps_error = 0x7f130236;

  public static final int ps_gif_tag = 0x7f130237;

  public static final int ps_go_setting = 0x7f130238;

  public static final int ps_jurisdiction = 0x7f130239;

  public static final int ps_know = 0x7f13023a;

  public static final int ps_long_chart = 0x7f13023b;

  public static final int ps_message_audio_max_num = 0x7f13023c;

  public static final int ps_message_max_num = 0x7f13023d;

  public static final int ps_message_video_max_num = 0x7f13023e;

  public static final int ps_min_audio_num = 0x7f13023f;

  public static final int ps_min_img_num = 0x7f130240;

  public static final int ps_min_video_num = 0x7f130241;

  public static final int ps_not_crop_data = 0x7f130242;

  public static final int ps_original_image = 0x7f130243;

  public static final int ps_pause_audio = 0x7f130244;

  public static final int ps_photograph = 0x7f130245;

  public static final int ps_play_audio = 0x7f130246;

  public static final int ps_please = 0x7f130247;

  public static final int ps_please_select = 0x7f130248;

  public static final int ps_preview = 0x7f130249;

  public static final int ps_preview_image_num = 0x7f13024a;

  public static final int ps_preview_num = 0x7f13024b;

  public static final int ps_prompt = 0x7f13024c;

  public static final int ps_prompt_audio_content = 0x7f13024d;

  public static final int ps_prompt_image_content = 0x7f13024e;

  public static final int ps_prompt_video_content = 0x7f13024f;

  public static final int ps_quit_audio = 0x7f130250;

  public static final int ps_record_video = 0x7f130251;

  public static final int ps_rule = 0x7f130252;

  public static final int ps_save_audio_error = 0x7f130253;

  public static final int ps_save_image_error = 0x7f130254;

  public static final int ps_save_success = 0x7f130255;

  public static final int ps_save_video_error = 0x7f130256;

  public static final int ps_select = 0x7f130257;

  public static final int ps_select_audio_max_second = 0x7f130258;

  public static final int ps_select_audio_min_second = 0x7f130259;

  public static final int ps_select_max_size = 0x7f13025a;

  public static final int ps_select_min_size = 0x7f13025b;

  public static final int ps_select_no_support = 0x7f13025c;

  public static final int ps_select_video_max_second = 0x7f13025d;

  public static final int ps_select_video_min_second = 0x7f13025e;

  public static final int ps_send = 0x7f13025f;

  public static final int ps_send_num = 0x7f130260;

  public static final int ps_stop_audio = 0x7f130261;

  public static final int ps_take_picture = 0x7f130262;

  public static final int ps_tape = 0x7f130263;

  public static final int ps_use_camera = 0x7f130264;

  public static final int ps_use_sound = 0x7f130265;

  public static final int ps_video_error = 0x7f130266;

  public static final int ps_video_toast = 0x7f130267;

  public static final int ps_warning = 0x7f130268;

  public static final int ps_webp_tag = 0x7f130269;

  public static final int qr_code_expiration_time_desc = 0x7f13026a;

  public static final int qr_code_expire = 0x7f13026b;

  public static final int qr_code_pay_title = 0x7f13026c;

  public static final int query_order_fail = 0x7f13026d;

  public static final int query_order_failed = 0x7f13026e;

  public static final int queue_number_desc = 0x7f13026f;

  public static final int queue_time = 0x7f130270;

  public static final int queue_time_desc = 0x7f130271;

  public static final int queue_title = 0x7f130272;

  public static final int queue_wait_tips = 0x7f130273;

  public static final int reset_disk = 0x7f130274;

  public static final int reset_disk_cancel = 0x7f130275;

  public static final int reset_disk_fail = 0x7f130276;

  public static final int reset_disk_fail_tips = 0x7f130277;

  public static final int reset_disk_ok = 0x7f130278;

  public static final int reset_disk_success = 0x7f130279;

  public static final int reset_disk_success_tips = 0x7f13027a;

  public static final int reset_disk_tips = 0x7f13027b;

  public static final int resolution_auto_matching = 0x7f13027c;

  public static final int resolution_fps = 0x7f13027d;

  public static final int resolution_setting = 0x7f13027e;

  public static final int restart_verify = 0x7f13027f;

  public static final int rule_original_price = 0x7f130280;

  public static final int rule_price = 0x7f130281;

  public static final int rule_price2 = 0x7f130282;

  public static final int rule_price3 = 0x7f130283;

  public static final int search_menu_title = 0x7f130284;

  public static final int select_card = 0x7f130285;

  public static final int service_center = 0x7f130286;

  public static final int setting = 0x7f130287;

  public static final int shut_down = 0x7f130288;

  public static final int side_bar_fee_coin_expire = 0x7f130289;

  public static final int sign_day_btn_sign = 0x7f13028a;

  public static final int sign_day_btn_signed = 0x7f13028b;

  public static final int sign_day_continue_day = 0x7f13028c;

  public static final int sign_day_date_format = 0x7f13028d;

  public static final int sign_day_desc = 0x7f13028e;

  public static final int sign_day_history = 0x7f13028f;

  public static final int sign_day_not_sign = 0x7f130290;

  public static final int sign_day_rule_content = 0x7f130291;

  public static final int sign_day_rule_title = 0x7f130292;

  public static final int sign_day_today_sign = 0x7f130293;

  public static final int sign_day_yy_mm_format = 0x7f130294;

  public static final int sign_in = 0x7f130295;

  public static final int specifications_title = 0x7f130296;

  public static final int srl_component_falsify = 0x7f130297;

  public static final int srl_content_empty = 0x7f130298;

  public static final int start_computer_now = 0x7f130299;

  public static final int start_play_loading_tips = 0x7f13029a;

  public static final int status_bar_notification_info_overflow = 0x7f13029b;

  public static final int status_maintenance = 0x7f13029c;

  public static final int string_placeholder = 0x7f13029d;

  public static final int submit_success = 0x7f13029e;

  public static final int switch_multiple_touch_mode_tips = 0x7f13029f;

  public static final int switch_off = 0x7f1302a0;

  public static final int switch_on = 0x7f1302a1;

  public static final int switch_to_mouse_click_mode = 0x7f1302a2;

  public static final int switch_to_mouse_slipe_mode = 0x7f1302a3;

  public static final int switch_to_multi_touch_mode = 0x7f1302a4;

  public static final int switch_to_pc_mouse_mode = 0x7f1302a5;

  public static final int switch_to_virtual_key_mode = 0x7f1302a6;

  public static final int switch_to_xbox_mode = 0x7f1302a7;

  public static final int text_change_quality_fail = 0x7f1302a8;

  public static final int time_card = 0x7f1302a9;

  public static final int time_left = 0x7f1302aa;

  public static final int time_left_minute = 0x7f1302ab;

  public static final int title_home = 0x7f1302ac;

  public static final int title_my = 0x7f1302ad;

  public static final int title_my_computer = 0x7f1302ae;

  /**
   * toke_invalid (position 687) and toke_invalid_expire (position 688) are adjacent but unrelated
   * as numbers. Code that needs one cannot reach the other by adding or subtracting one, because
   * that only holds while both keep their current values.
   */
  public static final int toke_invalid = 0x7f1302af;

  public static final int toke_invalid_expire = 0x7f1302b0;

  public static final int unit_day = 0x7f1302b1;

  public static final int unit_hour = 0x7f1302b2;

  public static final int unit_min = 0x7f1302b3;

  public static final int unknown = 0x7f1302b4;

  public static final int unregister = 0x7f1302b5;

  public static final int use_card_tip = 0x7f1302b6;

  public static final int user_agree_title = 0x7f1302b7;

  public static final int user_agreement = 0x7f1302b8;

  public static final int user_coin_amount = 0x7f1302b9;

  public static final int user_coin_expire = 0x7f1302ba;

  public static final int user_id = 0x7f1302bb;

  public static final int user_id_title = 0x7f1302bc;

  public static final int user_name_default = 0x7f1302bd;

  public static final int user_no_verified = 0x7f1302be;

  public static final int user_verified = 0x7f1302bf;

  public static final int user_verify = 0x7f1302c0;

  public static final int user_verify_comment = 0x7f1302c1;

  public static final int user_verify_complete = 0x7f1302c2;

  public static final int user_verify_gift = 0x7f1302c3;

  public static final int user_verify_goto_verify = 0x7f1302c4;

  public static final int user_verify_id_empty = 0x7f1302c5;

  public static final int user_verify_id_format_error = 0x7f1302c6;

  public static final int user_verify_id_input_tips = 0x7f1302c7;

  public static final int user_verify_input_tips = 0x7f1302c8;

  public static final int user_verify_name_empty = 0x7f1302c9;

  public static final int user_verify_name_format_error = 0x7f1302ca;

  public static final int user_verify_name_input_tips = 0x7f1302cb;

  public static final int user_verify_not_match = 0x7f1302cc;

  public static final int user_verify_success = 0x7f1302cd;

  public static final int user_verify_tip = 0x7f1302ce;

  public static final int user_verify_tips = 0x7f1302cf;

  public static final int user_verify_title = 0x7f1302d0;

  public static final int user_wechat_qrcode = 0x7f1302d1;

  public static final int verify_failed = 0x7f1302d2;

  public static final int version_info = 0x7f1302d3;

  public static final int virtual_key_open = 0x7f1302d4;

  /**
   * Last entry, position 725, decimal 2131952341. A value below 0x7f130000 or above 0x7f1302d5 is
   * not any field of this class. That gives a quick range check when tracing an unknown id from a
   * log back to this table.
   */
  public static final int wechat_qrcode_tips = 0x7f1302d5;

  /**
   * Private and empty, so no other class can write new R$string(). The fields are meant to be read
   * statically, never through an instance.
   */
  private R$string() {}
}
