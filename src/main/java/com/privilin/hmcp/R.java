package com.privilin.hmcp;

/**
 * 资源管理
 */
public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int privilin_hmcp_black = 0x7F0600C3;
    public static final int privilin_hmcp_black75 = 0x7F0600C4;
    public static final int privilin_hmcp_black_alpha_10 = 0x7F0600C5;
    public static final int privilin_hmcp_black_alpha_60 = 0x7F0600C6;
    public static final int privilin_hmcp_black_alpha_90 = 0x7F0600C7;
    public static final int privilin_hmcp_black_light = 0x7F0600C8;
    public static final int privilin_hmcp_black_pw_bg = 0x7F0600C9;
    public static final int privilin_hmcp_button_mapping_background = 0x7F0600CA;
    public static final int privilin_hmcp_edit_ll_bg = 0x7F0600CB;
    public static final int privilin_hmcp_gray = 0x7F0600CC;
    public static final int privilin_hmcp_input_et_blue = 0x7F0600CD;
    public static final int privilin_hmcp_panel_black = 0x7F0600CE;
    public static final int privilin_hmcp_red = 0x7F0600CF;
    public static final int privilin_hmcp_red33 = 0x7F0600D0;
    public static final int privilin_hmcp_retry_text = 0x7F0600D1;
    public static final int privilin_hmcp_settings_bg = 0x7F0600D2;
    public static final int privilin_hmcp_tips_view_bg_translate = 0x7F0600D3;
    public static final int privilin_hmcp_trans_black = 0x7F0600D4;
    public static final int privilin_hmcp_translate = 0x7F0600D5;
    public static final int privilin_hmcp_transparent = 0x7F0600D6;
    public static final int privilin_hmcp_transparent_75 = 0x7F0600D7;
    public static final int privilin_hmcp_transparent_dark = 0x7F0600D8;
    public static final int privilin_hmcp_white = 0x7F0600D9;
    public static final int privilin_hmcp_white_30 = 0x7F0600DA;
    public static final int privilin_hmcp_white_75 = 0x7F0600DB;
    public static final int privilin_hmcp_white_alpha_40 = 0x7F0600DC;
    public static final int privilin_hmcp_white_alpha_60 = 0x7F0600DD;
    public static final int privilin_hmcp_white_ff = 0x7F0600DE;
    public static final int privilin_hmcp_whited8 = 0x7F0600DF;
  }

  public static final class dimen {
    private dimen() {}

    public static final int privilin_hmcp_common_0_5dp = 0x7F0700DB;
    public static final int privilin_hmcp_common_103dp = 0x7F0700DC;
    public static final int privilin_hmcp_common_107dp = 0x7F0700DD;
    public static final int privilin_hmcp_common_10dp = 0x7F0700DE;
    public static final int privilin_hmcp_common_112dp = 0x7F0700DF;
    public static final int privilin_hmcp_common_126dp = 0x7F0700E0;
    public static final int privilin_hmcp_common_128_5dp = 0x7F0700E1;
    public static final int privilin_hmcp_common_12dp = 0x7F0700E2;
    public static final int privilin_hmcp_common_13dp = 0x7F0700E3;
    public static final int privilin_hmcp_common_14dp = 0x7F0700E4;
    public static final int privilin_hmcp_common_15dp = 0x7F0700E5;
    public static final int privilin_hmcp_common_162dp = 0x7F0700E6;
    public static final int privilin_hmcp_common_173dp = 0x7F0700E7;
    public static final int privilin_hmcp_common_17dp = 0x7F0700E8;
    public static final int privilin_hmcp_common_180dp = 0x7F0700E9;
    public static final int privilin_hmcp_common_182dp = 0x7F0700EA;
    public static final int privilin_hmcp_common_18dp = 0x7F0700EB;
    public static final int privilin_hmcp_common_203dp = 0x7F0700EC;
    public static final int privilin_hmcp_common_20dp = 0x7F0700ED;
    public static final int privilin_hmcp_common_21dp = 0x7F0700EE;
    public static final int privilin_hmcp_common_22dp = 0x7F0700EF;
    public static final int privilin_hmcp_common_23dp = 0x7F0700F0;
    public static final int privilin_hmcp_common_249dp = 0x7F0700F1;
    public static final int privilin_hmcp_common_25dp = 0x7F0700F2;
    public static final int privilin_hmcp_common_260dp = 0x7F0700F3;
    public static final int privilin_hmcp_common_268dp = 0x7F0700F4;
    public static final int privilin_hmcp_common_270dp = 0x7F0700F5;
    public static final int privilin_hmcp_common_2dp = 0x7F0700F6;
    public static final int privilin_hmcp_common_305dp = 0x7F0700F7;
    public static final int privilin_hmcp_common_30dp = 0x7F0700F8;
    public static final int privilin_hmcp_common_320dp = 0x7F0700F9;
    public static final int privilin_hmcp_common_347dp = 0x7F0700FA;
    public static final int privilin_hmcp_common_34dp = 0x7F0700FB;
    public static final int privilin_hmcp_common_350dp = 0x7F0700FC;
    public static final int privilin_hmcp_common_35dp = 0x7F0700FD;
    public static final int privilin_hmcp_common_36dp = 0x7F0700FE;
    public static final int privilin_hmcp_common_38dp = 0x7F0700FF;
    public static final int privilin_hmcp_common_39dp = 0x7F070100;
    public static final int privilin_hmcp_common_40dp = 0x7F070101;
    public static final int privilin_hmcp_common_44dp = 0x7F070102;
    public static final int privilin_hmcp_common_45dp = 0x7F070103;
    public static final int privilin_hmcp_common_48dp = 0x7F070104;
    public static final int privilin_hmcp_common_49dp = 0x7F070105;
    public static final int privilin_hmcp_common_4dp = 0x7F070106;
    public static final int privilin_hmcp_common_50dp = 0x7F070107;
    public static final int privilin_hmcp_common_56dp = 0x7F070108;
    public static final int privilin_hmcp_common_60dp = 0x7F070109;
    public static final int privilin_hmcp_common_65dp = 0x7F07010A;
    public static final int privilin_hmcp_common_6dp = 0x7F07010B;
    public static final int privilin_hmcp_common_7dp = 0x7F07010C;
    public static final int privilin_hmcp_common_80dp = 0x7F07010D;
    public static final int privilin_hmcp_common_8dp = 0x7F07010E;
    public static final int privilin_hmcp_common_92dp = 0x7F07010F;
    public static final int privilin_hmcp_common_95dp = 0x7F070110;
    public static final int privilin_hmcp_common_9dp = 0x7F070111;
    public static final int privilin_hmcp_popwindow_height = 0x7F070112;
    public static final int privilin_hmcp_popwindow_height_lower = 0x7F070113;
    public static final int privilin_hmcp_popwindow_width = 0x7F070114;
    public static final int privilin_hmcp_popwindow_width_portrait = 0x7F070115;
    public static final int privilin_hmcp_radius_10px = 0x7F070116;
    public static final int privilin_hmcp_radius_16px = 0x7F070117;
    public static final int privilin_hmcp_soft_key_height = 0x7F070118;
    public static final int privilin_hmcp_soft_key_padding = 0x7F070119;
    public static final int privilin_hmcp_soft_key_width = 0x7F07011A;
    public static final int privilin_hmcp_text_size_10sp = 0x7F07011B;
    public static final int privilin_hmcp_text_size_12sp = 0x7F07011C;
    public static final int privilin_hmcp_text_size_13sp = 0x7F07011D;
    public static final int privilin_hmcp_text_size_14sp = 0x7F07011E;
    public static final int privilin_hmcp_text_size_16sp = 0x7F07011F;
    public static final int privilin_hmcp_text_size_18sp = 0x7F070120;
    public static final int privilin_hmcp_text_size_20sp = 0x7F070121;
    public static final int privilin_hmcp_text_size_22sp = 0x7F070122;
    public static final int privilin_hmcp_text_size_24sp = 0x7F070123;
    public static final int privilin_hmcp_text_size_26sp = 0x7F070124;
    public static final int privilin_hmcp_toast_height = 0x7F070125;
    public static final int privilin_hmcp_toast_margin_top = 0x7F070126;
  }

  public static final class drawable {
    private drawable() {}

    public static final int hm_edit_bg = 0x7F0800FC;
    public static final int hm_input_et_bg = 0x7F0800FD;
    public static final int hm_input_et_cursor = 0x7F0800FE;
    public static final int hm_input_send_btn_bg = 0x7F0800FF;
    public static final int hm_seekbar_progress_bg = 0x7F080100;
    public static final int hm_seekbar_thumb = 0x7F080101;
    public static final int hm_vir_fullkeyboard_view_bg = 0x7F080102;
    public static final int hm_vir_keyboard_view_bg = 0x7F080103;
    public static final int hm_vir_multiply_bg_off = 0x7F080104;
    public static final int hm_vir_multiply_bg_on = 0x7F080105;
    public static final int hm_vir_operate_bg = 0x7F080106;
    public static final int hm_vir_operate_save_bg = 0x7F080107;
    public static final int hm_virtual_circle_down = 0x7F080108;
    public static final int hm_virtual_circle_up = 0x7F080109;
    public static final int hm_virtual_rectangle_down = 0x7F08010A;
    public static final int hm_virtual_rectangle_up = 0x7F08010B;
  }

  public static final class id {
    private id() {}

    public static final int center = 0x7F0A0094;
    public static final int confrim_btn = 0x7F0A00B7;
    public static final int editName = 0x7F0A00E6;
    public static final int et_input_message = 0x7F0A00F3;
    public static final int flMoreKey1 = 0x7F0A0137;
    public static final int flMoreKey2 = 0x7F0A0138;
    public static final int flMoreKey3 = 0x7F0A0139;
    public static final int fullKeyboardLayout = 0x7F0A0144;
    public static final int hmKeyboard = 0x7F0A0153;
    public static final int imgA = 0x7F0A0161;
    public static final int imgB = 0x7F0A0162;
    public static final int imgDirection = 0x7F0A0163;
    public static final int imgLB = 0x7F0A0164;
    public static final int imgLRocker = 0x7F0A0165;
    public static final int imgLS = 0x7F0A0166;
    public static final int imgLT = 0x7F0A0167;
    public static final int imgMoreDel1 = 0x7F0A0168;
    public static final int imgMoreDel2 = 0x7F0A0169;
    public static final int imgMoreDel3 = 0x7F0A016A;
    public static final int imgMouseLeft = 0x7F0A016B;
    public static final int imgMouseMid = 0x7F0A016C;
    public static final int imgMouseRight = 0x7F0A016D;
    public static final int imgMouseWheelDown = 0x7F0A016E;
    public static final int imgMouseWheelUp = 0x7F0A016F;
    public static final int imgRB = 0x7F0A0170;
    public static final int imgRRocker = 0x7F0A0171;
    public static final int imgRS = 0x7F0A0172;
    public static final int imgRT = 0x7F0A0173;
    public static final int imgRockerTBLR = 0x7F0A0174;
    public static final int imgRockerWASD = 0x7F0A0175;
    public static final int imgSelect = 0x7F0A0176;
    public static final int imgStart = 0x7F0A0177;
    public static final int imgX = 0x7F0A0178;
    public static final int imgY = 0x7F0A0179;
    public static final int llBtnOperate = 0x7F0A01D3;
    public static final int llMoreBtn = 0x7F0A01D4;
    public static final int llTabs = 0x7F0A01D5;
    public static final int rlOperate = 0x7F0A02BC;
    public static final int rl_inputdlg_view = 0x7F0A02BF;
    public static final int rl_outside_view = 0x7F0A02C0;
    public static final int scaleSeekBar = 0x7F0A02E5;
    public static final int secondRoot = 0x7F0A02F7;
    public static final int tvAddBtn = 0x7F0A0376;
    public static final int tvAddMoreBtn = 0x7F0A0377;
    public static final int tvBack = 0x7F0A0378;
    public static final int tvCancel = 0x7F0A037A;
    public static final int tvClear = 0x7F0A037C;
    public static final int tvContent = 0x7F0A037D;
    public static final int tvDelete = 0x7F0A037E;
    public static final int tvExit = 0x7F0A037F;
    public static final int tvKeyBoard = 0x7F0A0380;
    public static final int tvMoreKey1 = 0x7F0A0381;
    public static final int tvMoreKey2 = 0x7F0A0382;
    public static final int tvMoreKey3 = 0x7F0A0383;
    public static final int tvNumber = 0x7F0A0384;
    public static final int tvReset = 0x7F0A0385;
    public static final int tvRocker = 0x7F0A0386;
    public static final int tvSave = 0x7F0A0387;
    public static final int tvSeekBar = 0x7F0A0388;
    public static final int tvSeekBarPercent = 0x7F0A0389;
    public static final int tvSure = 0x7F0A038A;
    public static final int tvTip = 0x7F0A038B;
    public static final int viewEdit = 0x7F0A0437;
    public static final int viewLine = 0x7F0A0438;
    public static final int viewPager = 0x7F0A0439;
  }

  public static final class layout {
    private layout() {}

    public static final int hm_dialog_add_keyboard = 0x7F0D006C;
    public static final int hm_dialog_add_xbox = 0x7F0D006D;
    public static final int hm_dialog_ensure = 0x7F0D006E;
    public static final int hm_dialog_fullkeyboard = 0x7F0D006F;
    public static final int hm_dialog_input_edit = 0x7F0D0070;
    public static final int hm_include_mouse = 0x7F0D0071;
    public static final int hm_virtual_operate = 0x7F0D0072;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int privilin_hmcp_icon_shubiao = 0x7F0F000A;
    public static final int hm_vir_circle_down = 0x7F0F000B;
    public static final int hm_vir_circle_up = 0x7F0F000C;
    public static final int hm_vir_edit_add = 0x7F0F000D;
    public static final int hm_vir_edit_del = 0x7F0F000E;
    public static final int hm_vir_mouse_left_down = 0x7F0F000F;
    public static final int hm_vir_mouse_left_up = 0x7F0F0010;
    public static final int hm_vir_mouse_mid_down = 0x7F0F0011;
    public static final int hm_vir_mouse_mid_up = 0x7F0F0012;
    public static final int hm_vir_mouse_right_down = 0x7F0F0013;
    public static final int hm_vir_mouse_right_up = 0x7F0F0014;
    public static final int hm_vir_mouse_wheel_bottom_down = 0x7F0F0015;
    public static final int hm_vir_mouse_wheel_bottom_up = 0x7F0F0016;
    public static final int hm_vir_mouse_wheel_top_down = 0x7F0F0017;
    public static final int hm_vir_mouse_wheel_top_up = 0x7F0F0018;
    public static final int hm_vir_operate_down = 0x7F0F0019;
    public static final int hm_vir_operate_edit = 0x7F0F001A;
    public static final int hm_vir_operate_up = 0x7F0F001B;
    public static final int hm_vir_rocker_direction = 0x7F0F001C;
    public static final int hm_vir_rocker_direction_down = 0x7F0F001D;
    public static final int hm_vir_rocker_direction_up = 0x7F0F001E;
    public static final int hm_vir_rocker_down = 0x7F0F001F;
    public static final int hm_vir_rocker_inner = 0x7F0F0020;
    public static final int hm_vir_rocker_l_up = 0x7F0F0021;
    public static final int hm_vir_rocker_left = 0x7F0F0022;
    public static final int hm_vir_rocker_outer_direction = 0x7F0F0023;
    public static final int hm_vir_rocker_r_up = 0x7F0F0024;
    public static final int hm_vir_rocker_right = 0x7F0F0025;
    public static final int hm_vir_rocker_tblr = 0x7F0F0026;
    public static final int hm_vir_rocker_up = 0x7F0F0027;
    public static final int hm_vir_rocker_wasd = 0x7F0F0028;
    public static final int hm_vir_xbox_lbrb_down = 0x7F0F0029;
    public static final int hm_vir_xbox_lbrb_up = 0x7F0F002A;
    public static final int hm_vir_xbox_ltrt_down = 0x7F0F002B;
    public static final int hm_vir_xbox_ltrt_up = 0x7F0F002C;
    public static final int hm_vir_xbox_select_down = 0x7F0F002D;
    public static final int hm_vir_xbox_select_up = 0x7F0F002E;
    public static final int hm_vir_xbox_start_down = 0x7F0F002F;
    public static final int hm_vir_xbox_start_up = 0x7F0F0030;
  }

  public static final class plurals {
    private plurals() {}

    public static final int privilin_hmcp_hour = 0x7F110002;
    public static final int privilin_hmcp_min = 0x7F110003;
    public static final int privilin_hmcp_second = 0x7F110004;
  }

  public static final class string {
    private string() {}

    public static final int Error_000001 = 0x7F130005;
    public static final int Error_000002 = 0x7F130006;
    public static final int Error_000003 = 0x7F130007;
    public static final int Error_000004 = 0x7F130008;
    public static final int privilin_hmcp_board_type_i_ii = 0x7F1300FD;
    public static final int privilin_hmcp_board_type_iii = 0x7F1300FE;
    public static final int privilin_hmcp_china_mobile = 0x7F1300FF;
    public static final int privilin_hmcp_china_telecom = 0x7F130100;
    public static final int privilin_hmcp_china_unicom = 0x7F130101;
    public static final int privilin_hmcp_cid_error = 0x7F130102;
    public static final int privilin_hmcp_countly_error = 0x7F130103;
    public static final int privilin_hmcp_did_error = 0x7F130104;
    public static final int privilin_hmcp_errorMsg_null = 0x7F130105;
    public static final int privilin_hmcp_full_keyboard_back = 0x7F130106;
    public static final int privilin_hmcp_full_keyboard_backspace = 0x7F130107;
    public static final int privilin_hmcp_full_keyboard_caps = 0x7F130108;
    public static final int privilin_hmcp_full_keyboard_caps_lock = 0x7F130109;
    public static final int privilin_hmcp_full_keyboard_caps_unlock = 0x7F13010A;
    public static final int privilin_hmcp_full_keyboard_delete = 0x7F13010B;
    public static final int privilin_hmcp_full_keyboard_next = 0x7F13010C;
    public static final int privilin_hmcp_full_keyboard_num_char = 0x7F13010D;
    public static final int privilin_hmcp_full_keyboard_prior = 0x7F13010E;
    public static final int privilin_hmcp_full_keyboard_return = 0x7F13010F;
    public static final int privilin_hmcp_full_keyboard_space = 0x7F130110;
    public static final int privilin_hmcp_full_keyboard_tab = 0x7F130111;
    public static final int privilin_hmcp_full_keyboard_win_space = 0x7F130112;
    public static final int privilin_hmcp_input_content_empty = 0x7F130113;
    public static final int privilin_hmcp_message_send_fail = 0x7F130114;
    public static final int privilin_hmcp_net_error = 0x7F130115;
    public static final int privilin_hmcp_net_timeout = 0x7F130116;
    public static final int privilin_hmcp_network_no_data = 0x7F130117;
    public static final int privilin_hmcp_network_unavailable_prompt = 0x7F130118;
    public static final int privilin_hmcp_network_weak = 0x7F130119;
    public static final int privilin_hmcp_no_cid = 0x7F13011A;
    public static final int privilin_hmcp_operaion_timeout = 0x7F13011B;
    public static final int privilin_hmcp_parameter_error = 0x7F13011C;
    public static final int privilin_hmcp_parse_error = 0x7F13011D;
    public static final int privilin_hmcp_pin_code_error = 0x7F13011E;
    public static final int privilin_hmcp_refresh_stoken_over_max = 0x7F13011F;
    public static final int privilin_hmcp_requestManager_error_null = 0x7F130120;
    public static final int privilin_hmcp_saas_ws_error = 0x7F130121;
    public static final int privilin_hmcp_scene_apply_cloud_instance = 0x7F130122;
    public static final int privilin_hmcp_scene_apply_cloud_instance_fail = 0x7F130123;
    public static final int privilin_hmcp_scene_complete_play_titles = 0x7F130124;
    public static final int privilin_hmcp_scene_cred = 0x7F130125;
    public static final int privilin_hmcp_scene_crst = 0x7F130126;
    public static final int privilin_hmcp_scene_crtp = 0x7F130127;
    public static final int privilin_hmcp_scene_cur_id = 0x7F130128;
    public static final int privilin_hmcp_scene_cur_rate = 0x7F130129;
    public static final int privilin_hmcp_scene_delay_less_minimum = 0x7F13012A;
    public static final int privilin_hmcp_scene_des = 0x7F13012B;
    public static final int privilin_hmcp_scene_exchange_control_fail = 0x7F13012C;
    public static final int privilin_hmcp_scene_exchange_control_other_error = 0x7F13012D;
    public static final int privilin_hmcp_scene_exchange_control_restore_fail = 0x7F13012E;
    public static final int privilin_hmcp_scene_exchange_control_restore_success = 0x7F13012F;
    public static final int privilin_hmcp_scene_exchange_control_success = 0x7F130130;
    public static final int privilin_hmcp_scene_extra_info = 0x7F130131;
    public static final int privilin_hmcp_scene_extra_info_speed = 0x7F130132;
    public static final int privilin_hmcp_scene_first_frame_arrival = 0x7F130133;
    public static final int privilin_hmcp_scene_game_maintenance = 0x7F130134;
    public static final int privilin_hmcp_scene_game_restart = 0x7F130135;
    public static final int privilin_hmcp_scene_id = 0x7F130136;
    public static final int privilin_hmcp_scene_instance_err = 0x7F130137;
    public static final int privilin_hmcp_scene_interval = 0x7F130138;
    public static final int privilin_hmcp_scene_link_limit = 0x7F130139;
    public static final int privilin_hmcp_scene_mait = 0x7F13013A;
    public static final int privilin_hmcp_scene_method = 0x7F13013B;
    public static final int privilin_hmcp_scene_minimum = 0x7F13013C;
    public static final int privilin_hmcp_scene_multi_inst = 0x7F13013D;
    public static final int privilin_hmcp_scene_need_wait = 0x7F13013E;
    public static final int privilin_hmcp_scene_network_off = 0x7F13013F;
    public static final int privilin_hmcp_scene_no_operation = 0x7F130140;
    public static final int privilin_hmcp_scene_no_remaining_time = 0x7F130141;
    public static final int privilin_hmcp_scene_normal = 0x7F130142;
    public static final int privilin_hmcp_scene_open_api_release_instance = 0x7F130143;
    public static final int privilin_hmcp_scene_play = 0x7F130144;
    public static final int privilin_hmcp_scene_progress = 0x7F130145;
    public static final int privilin_hmcp_scene_reason = 0x7F130146;
    public static final int privilin_hmcp_scene_request_err = 0x7F130147;
    public static final int privilin_hmcp_scene_result = 0x7F130148;
    public static final int privilin_hmcp_scene_soon = 0x7F130149;
    public static final int privilin_hmcp_scene_source = 0x7F13014A;
    public static final int privilin_hmcp_scene_speed_test_completed = 0x7F13014B;
    public static final int privilin_hmcp_scene_speed_test_start = 0x7F13014C;
    public static final int privilin_hmcp_scene_start = 0x7F13014D;
    public static final int privilin_hmcp_scene_start_less_minimum = 0x7F13014E;
    public static final int privilin_hmcp_scene_start_playing_titles = 0x7F13014F;
    public static final int privilin_hmcp_scene_start_streaming_failed = 0x7F130150;
    public static final int privilin_hmcp_scene_start_wait = 0x7F130151;
    public static final int privilin_hmcp_scene_stop = 0x7F130152;
    public static final int privilin_hmcp_scene_stream_ready_timeout = 0x7F130153;
    public static final int privilin_hmcp_scene_sys_config_notify = 0x7F130154;
    public static final int privilin_hmcp_scene_time_limit = 0x7F130155;
    public static final int privilin_hmcp_scene_timeout = 0x7F130156;
    public static final int privilin_hmcp_scene_token_expire = 0x7F130157;
    public static final int privilin_hmcp_scene_usb_mouse_change = 0x7F130158;
    public static final int privilin_hmcp_scene_usb_mouse_operation_mode = 0x7F130159;
    public static final int privilin_hmcp_scene_usb_mouse_sensitivity = 0x7F13015A;
    public static final int privilin_hmcp_scene_wait = 0x7F13015B;
    public static final int privilin_hmcp_scene_wait_streaming_confirm = 0x7F13015C;
    public static final int privilin_hmcp_scene_wait_streaming_timeout = 0x7F13015D;
    public static final int privilin_hmcp_sdk_params_error = 0x7F13015E;
    public static final int privilin_hmcp_send = 0x7F13015F;
    public static final int hmcp_fail_msg_with_disable_data_report = 0x7F130163;
    public static final int hmcp_init_fail_by_no_data_report = 0x7F130164;
    public static final int hmcp_upload_download_error_file_not_exists = 0x7F130165;
    public static final int hmcp_upload_download_error_file_size_exceeds_the_limit = 0x7F130166;
    public static final int hmcp_upload_download_error_file_type_not_support = 0x7F130167;
    public static final int hmcp_upload_download_error_param_null = 0x7F130168;
    public static final int hmcp_upload_download_error_system_failure = 0x7F130169;
    public static final int hmcp_upload_download_unknown_error = 0x7F13016A;
    public static final int pin_code_error = 0x7F13020B;
  }

  public static final class style {
    private style() {}

    public static final int privilin_hmcp_add_virtual_textview = 0x7F14030F;
    public static final int privilin_hmcp_add_xbox_text = 0x7F140310;
    public static final int privilin_hmcp_dialog_style = 0x7F140311;
    public static final int privilin_hmcp_input_dialog = 0x7F140312;
    public static final int privilin_hmcp_multiple_key_img_add = 0x7F140313;
    public static final int privilin_hmcp_multiple_key_img_del = 0x7F140314;
    public static final int privilin_hmcp_multiple_key_tv = 0x7F140315;
    public static final int privilin_hmcp_video_dialog = 0x7F140316;
    public static final int privilin_hmcp_vir_operate_btn = 0x7F140317;
    public static final int privilin_hmcp_virtual_dialog = 0x7F140318;
    public static final int privilin_multiple_key_fl = 0x7F140319;
  }
}
