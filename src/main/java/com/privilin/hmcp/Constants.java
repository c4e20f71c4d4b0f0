package com.privilin.hmcp;


public class Constants {
    public static int ANDROID_TYPE;
    public static long CONFIG_COMPUTE_DELAY_TIME_INTERVAL;
    public static boolean CONFIG_COMPUTE_DELAY_TIME_SWITCH;
    public static zzmark.__M_Constants_CONFIG_GAMEPAD_PS_VENDOR_IDS CONFIG_GAMEPAD_PS_VENDOR_IDS;
    public static int CONFIG_IME_TYPE;
    public static int CONFIG_IME_TYPE_NATIVE;
    public static int CONFIG_INPUT_PROTOCOL_VERSION;
    public static boolean CONFIG_IS_CLIPBOARD_AUTO_SEND;
    public static boolean CONFIG_IS_COMPATIBLE_IPV6;
    public static boolean CONFIG_IS_GAME_SUPPORT_GAMEPAD_HOT_SWAP;
    public static String CONFIG_IS_LOCAL_IME_X86;
    public static boolean CONFIG_IS_UPLOAD_PATH_CONTAINS_NAME;
    public static String CONFIG_RECORD_MODE;
    public static boolean CONFIG_RTC_CONNECT_FAILURE_TO_RTMP_SWITCH;
    public static long CONFIG_UPLOAD_FILE_SIZE_X86;
    public static String DATA_PATH;
    public static long DEFAULT_CID_CACHE_INTERVAL;
    public static String DEMO_TEST_C_ID;
    public static int DEMO_TEST_INSTANCE_ID;
    public static int DEMO_TEST_INTERFACE_ID;
    public static long EXIT_QUEUE_IN_BG_TIMEOUT_SECOND;
    public static long FIRST_FRAME_TIMEOUT;
    public static boolean GET_INPUT;
    public static boolean GET_QR_CODE_DATA;
    public static int IME_TYPE_SOURCE;
    public static boolean IS_DEBUG;
    public static int LOADING_BG;
    public static String MINIMUM_BITRATE;
    public static int OPEN_MULTI_CONNECT;
    public static boolean PLAY_PREPARE;
    public static String RECORD_MODE_APP;
    public static int REFRESH_STOKEN_MAX_TIMES;
    public static int REFRESH_STOKEN_VALID_TIME;
    public static int SCREEN_BRIGHTNESS;
    public static int VIDEO_URL_TIMER_INTVAL;
    public static int VIEW_INIT_ONCE_GRAY_ENABLE_PERCENT;
    public static long WEBRTC_FPS_TIMEOUT;
    public static int WS_RETRY_MAX_TIMES;
    public static boolean isDebugFrameDelay;
}
