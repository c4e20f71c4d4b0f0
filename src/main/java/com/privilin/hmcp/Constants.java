package com.privilin.hmcp;

import java.util.Arrays;
import java.util.List;

/**
 * SDK-wide settings. Most are defaults that the SDK's config (HmcpRequest.setConfigInfo) or the
 * play bundle may replace at run time.
 */
public class Constants {
    /** Log switches read by LogUtils; the app turns info and error logs off. */
    public static boolean IS_DEBUG = false;
    public static boolean IS_INFO = true;
    public static boolean IS_ERROR = true;
    public static boolean isDebugFrameDelay = false;

    /** The client's os type sent to the SaaS (DeviceInfo.osType); 8 marks an Android TV box. */
    public static int ANDROID_TYPE = 1;
    /** Directory for SDK files; set by HmcpManager.init when empty. */
    public static String DATA_PATH = "";

    public static boolean CONFIG_COMPUTE_DELAY_TIME_SWITCH = false;
    public static long CONFIG_COMPUTE_DELAY_TIME_INTERVAL = 1000L;
    public static List<String> CONFIG_GAMEPAD_PS_VENDOR_IDS = Arrays.asList("1356");
    public static final int CONFIG_IME_TYPE_CLOUD = 0;
    public static final int CONFIG_IME_TYPE_NATIVE = 1;
    public static int CONFIG_IME_TYPE = CONFIG_IME_TYPE_CLOUD;
    public static int IME_TYPE_SOURCE = CONFIG_IME_TYPE_CLOUD;
    public static int CONFIG_INPUT_PROTOCOL_VERSION = 1;
    public static boolean CONFIG_IS_CLIPBOARD_AUTO_SEND = false;
    public static boolean CONFIG_IS_COMPATIBLE_IPV6 = false;
    public static boolean CONFIG_IS_GAME_SUPPORT_GAMEPAD_HOT_SWAP = false;
    public static boolean CONFIG_IS_LOCAL_IME_X86 = false;
    public static boolean CONFIG_IS_UPLOAD_PATH_CONTAINS_NAME = false;
    public static final String RECORD_MODE_SDK = "sdk";
    public static final String RECORD_MODE_APP = "app";
    public static String CONFIG_RECORD_MODE = RECORD_MODE_SDK;
    public static boolean CONFIG_RTC_CONNECT_FAILURE_TO_RTMP_SWITCH = false;
    /** Largest file (bytes) uploaded to an x86 instance. */
    public static long CONFIG_UPLOAD_FILE_SIZE_X86 = 100L * 1024 * 1024;

    /** Seconds a cached cloud id stays valid. */
    public static long DEFAULT_CID_CACHE_INTERVAL = 0L;
    public static String DEMO_TEST_C_ID;
    public static int DEMO_TEST_INSTANCE_ID;
    public static int DEMO_TEST_INTERFACE_ID;
    /** Seconds a queue may wait in the background before it is left; 0 keeps it. */
    public static long EXIT_QUEUE_IN_BG_TIMEOUT_SECOND = 0L;
    /** Milliseconds to wait for the first frame. */
    public static long FIRST_FRAME_TIMEOUT = 15000L;
    public static boolean GET_INPUT = false;
    public static boolean GET_QR_CODE_DATA = false;
    public static int LOADING_BG = 0xFF000000;
    /** Lowest bitrate the SDK may switch down to, or empty for no limit. */
    public static String MINIMUM_BITRATE = "";
    public static int OPEN_MULTI_CONNECT = 0;
    public static boolean PLAY_PREPARE = false;
    public static int REFRESH_STOKEN_MAX_TIMES = 3;
    /** Seconds a stream token stays valid. */
    public static int REFRESH_STOKEN_VALID_TIME = 120;
    /** Screen brightness in (0, 1]; 0 leaves the window's brightness alone. */
    public static float SCREEN_BRIGHTNESS = 0f;
    /** Seconds between stream-url notifications. */
    public static int VIDEO_URL_TIMER_INTVAL = 5;
    public static int VIEW_INIT_ONCE_GRAY_ENABLE_PERCENT = 0;
    /** Milliseconds without a frame before an RTC stream counts as frozen. */
    public static long WEBRTC_FPS_TIMEOUT = 5000L;
    public static int WS_RETRY_MAX_TIMES = 3;
}
