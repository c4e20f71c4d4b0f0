package com.privilin.hmcp.widgets;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.beans.VelteFenInfo;
import com.privilin.hmcp.beans.ColorMode;
import com.privilin.hmcp.beans.FPoint;
import com.privilin.hmcp.beans.FileUploadBean;
import com.privilin.hmcp.beans.GamePadId;
import com.privilin.hmcp.beans.IntentExtraData;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.RecordCmdResult;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.business.GetCloudImeTransaction;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IMessage;
import com.privilin.hmcp.business.PluginContext;
import com.privilin.hmcp.business.display.HmScreenMonitor;
import com.privilin.hmcp.business.display.HmScreenMonitorConfig;
import com.privilin.hmcp.business.sensor.HmSensorManager;
import com.privilin.hmcp.cloud.CloudFileManager;
import com.privilin.hmcp.cloud.CountDownTimerWrapper;
import com.privilin.hmcp.cloud.job.CloudFileJob;
import com.privilin.hmcp.cloud.job.JobExecutor;
import com.privilin.hmcp.cloud.video.DownloadTaskProxy;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.interfaces.IDeviceInput;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.CloudOperationListener;
import com.privilin.hmcp.listeners.HmFrameCallback;
import com.privilin.hmcp.listeners.HmStreamerIPCallback;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.IOperationDelayCallback;
import com.privilin.hmcp.listeners.IRenderViewBase;
import com.privilin.hmcp.listeners.OnCloudImageListListener;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnLivingListener;
import com.privilin.hmcp.listeners.OnRequestAliveListener;
import com.privilin.hmcp.listeners.OnStreamTypeChangeListener;
import com.privilin.hmcp.model.LocalKeyboardModel;
import com.privilin.hmcp.proto.GSSDK;
import com.privilin.hmcp.utils.FileDownloadUtil;
import com.privilin.hmcp.utils.FrameDataProxy;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.virtual.dialogs.HmVirInputKBDialog;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import org.zallenor.SeiDataReportEvent;
import org.webrtc.haima.listeners.HmPermissionHandler;
import textutil.TextJoiner;

/**
 * Abstract base for the cloud-play video view: a FrameLayout that takes SaaS request, SEI data,
 * screenshot, permission, device-input and data-report callbacks, and holds the session state
 * those callbacks share.
 */
public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent, ScreenShotManager.IScreenShotCallback, HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {
    public static final int STATE_DEFAULT = 0;
    /**
     * STATE_IDLE has the same value as STATE_DEFAULT, so mPlayerState cannot tell the two apart;
     * code that compares against either one matches both.
     */
    public static final int STATE_IDLE = 0;
    /**
     * STATE_CONNECT_PREPARED and STATE_PREPARING are both 1, so a check for one is also true for
     * the other.
     */
    public static final int STATE_CONNECT_PREPARED = 1;
    public static final int STATE_PLAYING = 3;
    public static final int TOUCH_UP_POLICY_NORMAL = 1;
    public static final int TOUCH_UP_POLICY_SPECIAL = 2;
    public static final int FIRST_FRAME_ARRIVAL = 7;
    public static final int FRAME_COVER_OFF = 11;
    public static final int MSG_HMCP_VIDEO_DELAY = 5;

    protected boolean isOperationStreamUrlPreReceived;
    protected boolean isOperationWaitStreamingConfirmReceived;
    protected boolean isOperationStreamUrlReceived;
    protected static final int RECONNECT_ACCESS = 1;
    /**
     * The queue and error states are negative (STATE_QUEUING -3, STATE_QUEUE_CONFIRM -2,
     * STATE_ERROR -1), so they sit below every non-negative session state.
     */
    public static final int STATE_QUEUE_CONFIRM = -2;
    protected static final int STATE_ERROR = -1;
    protected static final int STATE_PREPARING = 1;
    public static final long SCENE_IN_QUEUE = 1L;
    protected static final int REFRESH_STOKEN_TYPE_INPUT_URL = 0;
    protected static final int REFRESH_STOKEN_TYPE_TRANSFER_URL = 2;

    public static final int STATE_CLOUD_SERVICE_PREPARED = 2;

    public String mPackageName;
    protected PluginContext mPluginContext;
    protected Bitmap mLastCapture;
    public static final int STATE_SHOW_PROMPT = 4;

    public static final int GAMEPAD_MODE_DPAD = 5;
    public static final int GAMEPAD_MODE_MAP = 4;
    public static final int GAMEPAD_MODE_MOUSE = 2;
    public static final int GAMEPAD_MODE_NONE = 1;
    public static final int INPUT_DEVICE_VIRTUAL_GAMEPAD = 4;
    public static final int INPUT_DEVICE_GAMEPAD = 3;
    public static final int INPUT_DEVICE_KEY_MOUSE = 2;
    public static final int INPUT_DEVICE_NONE = 0;
    public static final int INPUT_DEVICE_OPERATION_TYPE_BUTTON = 1;
    public static final int INPUT_DEVICE_OPERATION_TYPE_VIRTUAL_BUTTON = 2;
    public static final int INPUT_DEVICE_OPERATION_TYPE_VIRTUAL_TOUCH = 3;
    protected static final int OPERATION_SYS_NOTIFY = 201;
    protected static final int WAIT_OPERATION_FIVE = 3;
    protected static final int WAIT_OPERATION_STREAMING_CONFIRM = 4;
    protected static final int WAIT_OPERATION_STREAMING_TIMEOUT = 5;

    public static final String CID_DATA = "encryption";
    public static final String INPUT_URL = "inputUrl";
    public static final String USER_ID = "userid";

    public static final String C_ID = "cid";
    public static final String C_TOKEN = "cToken";


    public static final String TIPS_MSG = "message";
    public static final int OPERATION_GAME_TIME_COUNT_DOWN = 35;
    public static final int OPERATION_GAME_TIME_UPDATE = 36;
    public static final int OPERATION_GAME_TIME_HIGHLIGHT = 37;

    public static final int OPERATION_KEEP_ALIVE_TIME_START = 41;

    public static final String VERTICAL_BACKGROUND = "verticalBackground";

    public static final int MIN_BITRATE = 0;
    /**
     * Kept just below Integer.MAX_VALUE (2147483647), a gap of 83647, so it fits in an int field
     * such as mBitRate.
     */
    public static final int MAX_BITRATE = 2147400000;
    public static final int DEFAULT_CURSOR_WIDTH = 40;
    public static final int DEFAULT_CURSOR_HEIGHT = 40;
    /**
     * A compile-time constant, so any branch on it is decided when the code is compiled rather
     * than at run time.
     */
    protected static final boolean IS_RECORD_LIFE_CYCLE_EVENT = true;

    public static final String CLIENT_ISP = "clientISP";
    public static final String CLIENT_PROVINCE = "clientProvince";
    public static final String CLIENT_CITY = "clientCity";


    public static final int NO_SELF_TEST_SPEED = -1;
    public static final int NO_SELF_RESOLUTION = -1;
    private static final int RTC_CONNECT_TIMEOUT_ERROR = -2;


    public static final String PRIORITY = "priority";
    public static final String MY_LOCK = "My Lock";
    public static final String SOURCE = "source";
    public static final String OP_TYPE = "opType";
    public static final String APP_ID = "appId";
    public static final String APP_NAME = "appName";
    public static final String APP_CHANNEL = "appChannel";
    public static final String RESOLUTION_ID = "resolutionId";
    public static final String INTERNET_SPEED = "internetSpeed";


    public static final String SCREEN_RESOLUTION = "screenResolution";
    public static final String BAND_WIDTH_PEAK = "bandWidthPeak";
    public static final String BAND_WIDTH_PERIOD = "bandWidthPeriod";
    public static final String FPS_PERIOD = "fpsPeriod";
    public static final String IS_SHOW_TIME = "isShowTime";
    public static final String PLAY_TIME = "playTime";
    public static final int MSG_UPLOAD_FILE_RESPONSE = 33;

    //设置音量指令 22
    public static final int MSG_VOLUME_SEND = 22;
    public static final String ARCHIVED = "archived";
    public static final String ARCHIVE_FROM_BID = "archiveFromBid";
    public static final String ARCHIVE_FROM_USER_ID = "archiveFromUserId";
    public static final String ORIENTATION = "orientation";
    public static final String LINK_OPTYPE = "1";
    public static final String ALLOW_COMPATIBLE_IPV6 = "allowCompatibleIpv6";
    public static final String SCREEN_SHOT_URL = "screenShotUrl";


    public static final int MSG_SHOW_SCREEN_SHOT = 9;
    public static final int MSG_HIDE_SCREEN_SHOT = 10;

    public static final String LINK = "LINK";
    private static final String TAG = "AbsIjkVideoView";

    private String mCli;

    protected int mPriority;
    public ResolutionInfo mCurResolution;
    protected String mPayStr;
    protected String mProtoData;
    protected String mAction;
    protected String mEventContent;


    protected String mGid;
    public HmcpPlayerListener mListener;


    protected String mConfigInfo;
    public List<ResolutionInfo> mResolutionList;
    protected RecordCmdResult mRecordResult;


    protected String mCloudId;

    protected int mAppId;
    private String mLastStatus;
    public boolean mCursorShowOrHide;

    public GSSDK.GameCursor mGameCursor;
    private static String STATUS = "status";

    private static String DATA = "data";
    protected int mDecodeTimePeriod;


    public boolean mIsFirstGetCloudService;
    public static final String PAY_STR = "payStr";
    public static final String PAY_PROTO_DATA = "protoData";

    protected boolean mHasDealChannel;
    protected OnCloudImageListListener mCloudImageListListener;
    protected String mExtraId;

    public Bitmap mCustomizationMouseBitmap;
    protected OnContronListener mOnContronListener;

    public static final String EXTRA_ID = "extraId";
    private static final String VIBRATOR_TAG = "AbsIjkVideoView_VIBRATOR";
    protected IDeviceInput deviceInputManager;
    protected LocalKeyboardModel localKeyboardModel;
    private HmSensorManager mHmSensorManager;
    private HmVibratorManager mHmVibratorManager;

    protected boolean mBandwidthDetectionSwitch;

    public InputEditDialog localKeyBoardDialog;

    public boolean mNeedToSwitchRtmp;

    public HmStreamerIPCallback mHmStreamerIPCallback;

    protected boolean isChangeStreamType;
    protected IntentExtraData mExtraData;

    public IntroImageInfo mIntroImageInfo;
    protected Handler mHmcpHandler;
    public HmVirInputKBDialog fullKeyBoardDialog;

    public static final int OPERATION_PAUSED_SAAS_SERVER = 16;

    private HangUpUpCountDown mHangUpUpCountDown;
    private HangUpDownCountDown mHangUpDownCountDown;
    protected ColorMode mColorMode;
    public HashMap<String, String> mMetaInfos;
    public static final int TIMER_RUN = 222;

    /**
     * Static, so every view instance reads and writes the same VelteFenInfo; the last one
     * assigned is the one all views see.
     */
    public static VelteFenInfo velteFenInfo;
    protected static final int REFRESH_STOKEN_TASK = 0;


    /**
     * Delay in milliseconds: 5 * 1000 = 5000 ms, that is 5 seconds.
     */
    private static final int DELAY_TIME_TO_REFRESH_STOKEN = 5 * 1000;

    /**
     * One-shot countdown whose ticks do nothing; a reconnect starts only when the full duration
     * passes, and not at all if the timer is cancelled first.
     */
    public class ReconnectAccess extends CountDownTimer {

        public ReconnectAccess(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Intentionally empty: only the end of the countdown matters here.
         */
        @Override
        public void onTick(long l) {

        }

        /**
         * Runs once, after millisInFuture has elapsed.
         */
        @Override
        public void onFinish() {
            beginReconnect();
        }
    }

    private RequestImageListCountDown mRequestImageListTimer;
    private long mResolutionSwitchStartTime;

    /**
     * Timeout guard for the cloud image list request; onTimeOut runs only if the wait expires.
     */
    public class RequestImageListCountDown extends CountDownTimerWrapper<String> {

        @Override
        public void onTimeOut(String s) {
            // The flag is set before the listener is told, so anything it triggers already sees
            // the timeout as recorded.
            isRequestImageListTimeout = true;
            CountlyUtil.recordEvent("12626", "request image list time out");
            LogUtils.e(TAG, "cloud-file: request image list time out");
            // The event and log entry are written even when no listener is registered; only the
            // callback depends on one.
            if (mCloudImageListListener != null) {
                mCloudImageListListener.onError("request image list time out");
            }
        }
    }

    /**
     * Ends a queue wait that has stayed in the background until the countdown runs out, and turns
     * it into a game-over retry prompt; ticks are ignored.
     */
    public class ExitQueueInBGTimer extends CountDownTimer {

        public ExitQueueInBGTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // The state changes and the queue flag is cleared before the prompt is shown, so code
            // that runs while the prompt is handled already sees the session as over and out of
            // the queue.
            mPlayerState = STATE_GAME_OVER;
            mEntryQueue = false;
            CountlyUtil.recordEvent("12283");
            // Base message id; when a cid is present it is joined after the "100099080-" prefix,
            // so the prompt can be traced to this session. With an empty cid the bare id is used.
            String messageID = "100099080";
            String cid = getCid();
            if (!TextUtils.isEmpty(cid)) {
                messageID = TextJoiner.join("100099080-", cid);
            }
            // The in-queue scene is removed before the prompt, so it is not still reported while
            // the retry prompt is on screen.
            removeScene(SCENE_IN_QUEUE);
            showRetryPrompt("prompt_hmcp_error", messageID, "queue timeout in bg");
            // Clears the field after the timer has finished, so a non-null mExitQueueInBGTimer
            // only ever means a countdown that has not yet fired.
            mExitQueueInBGTimer = null;
        }
    }

    protected boolean mEntryQueue;
    protected static final int SCENE_NO = 0;
    protected static final int SCENE_YES = 1;

    protected int mBandWidthPeriod;
    public ImageView mCursorImageView;
    public int mPlayerState;
    public static final int MSG_HMCP_REPLAY = 0;
    public static final int MSG_HMCP_STOP = 1;
    public static final int MSG_HMCP_GAMEOVER = 2;
    public static final int MSG_HMCP_REFRESH_STOKEN = 3;
    public static final int CLICK_BUTTON_REPLAY = 4;
    public static final int CLICK_BUTTON_NOINPUT = 6;
    public static final int OPERATION_KICKED = 2;
    public static final int OPERATION_STREAM_URL = 5;
    public static final int OPERATION_STREAM_URL_PRE = 62;
    public static final int OPERATION_QUEUE = 6;
    public static final int OPERATION_REFUSE_QUEUE = 7;
    public static final int OPERATION_INTERVAL_TIME = 1;
    public static final int OPERATION_INSTANCE_CRASH = 8;
    public static final int OPERATION_WAITING = 9;
    public static final int OPERATION_INSTANCE_INITIATING = 10;
    public static final int OPERATION_GAME_CRASH = 18;
    public static final int OPERATION_GAME_RESTART = 19;
    public static final int OPERATION_STOP_LIVING = 53;
    public static final int OPERATION_OPEN_MORE_SAME_GAME = 21;
    protected ScreenOrientation mOrientation;
    protected static final int TIME_OUT_TASK = 2;
    public static final int APK_TYPE_POOL_BINTANG = 1;
    public static final int APK_TYPE_POOL_NON_BINTANG = 2;
    public static final int APK_TYPE_NON_POOL = 3;//非池化Apk
    public int mBitRate;
    public static final String BITE_RATE = "bitRate";
    public static final String ENABLE_HIGH_BITRATE_TAG = "enable high bitrate-> ";
    public static final int MORE_POINT_CLICK_TYPE = 2;
    public static final int MORE_POINT_MOVEANDCLICK_TYPE = 3;
    public boolean mLodingShow;
    protected String mDelayCalculateInterval;
    protected String mDelayThresholdPercent;
    protected String mAutoSwitchDetectInterval;
    protected String mAutoSwitchDuration;
    protected String mAutoSwitchFrozentime;
    protected String mAutoSwitchPlayTimeDelay;
    protected CloudOperationListener mCloudOperationListener;

    /**
     * Multi-point touch types run from 0 (end) to 3 (move and click). They are separate from the
     * ACTION_* codes even where the numbers match.
     */
    public static final int MORE_POINT_END_TYPE = 0;
    public static final int MORE_POINT_MOVE_TYPE = 1;
    protected String currenteResolutionID;
    protected boolean mArchived;
    protected String mArchiveFromBid;
    protected String mArchiveFromUserId;
    protected int mFPSPeriod;
    protected boolean isGetCloudServiceSuccess;
    protected boolean mIsNotifyConnectedWaitOP5;
    protected boolean mDisableAutoStream;
    private boolean mIsNotifyDisConnected;
    private boolean mIsNotifyConnected;
    protected CloudFileManager mCloudFileManager;


    protected Runnable mRequestAliveTimer;
    protected HmFrameCallback mHmFrameCallback;

    public static final long SCENE_CONTROL_LOST = 2L;
    protected Handler mHandler;
    protected String mAppName;
    protected String mAppChannel;
    protected Context mContext;
    protected Context mAttachContext;
    protected HmcpRequest mRequestManager;
    protected HmcpManager mHmcpManager;
    public static final int MSG_SET_SCREEN_BRIGHTNESS = 8;
    protected OnLivingListener mOnLivingListener;
    protected OnStreamTypeChangeListener mOnStreamTypeChangeListener;
    /**
     * Completes the INPUT_DEVICE_* range from 0 (none) through 4 (virtual gamepad); each value
     * stands for exactly one device kind.
     */
    public static final int INPUT_DEVICE_REMOTE_CONTROL = 1;
    protected RefreshStokenTask mRefreshStokenTask;
    protected ScreenOrientation mOrientationOrigin;
    private Activity mScreenActivity;

    public static final int ACTION_DEFAULT_TYPE = 0;
    /**
     * These action codes do not follow MotionEvent (there ACTION_UP is 1 and ACTION_MOVE is 2;
     * here UP is 2 and MOVE is 3). Platform actions must be mapped to them, not passed through.
     */
    public static final int ACTION_DOWN_TYPE = 1;
    public static final int ACTION_MOVE_TYPE = 3;
    public static final int ACTION_UP_TYPE = 2;
    public static final String DECODE_TIME_PERIOD = "decodeTimePeriod";
    protected static final int INPUT_STATUS_VIRTUAL_GAMEPAD_CONNECTED = 200;
    public static final int INPUT_TEXT_CALL_INTERVAL = 1000;
    /**
     * Maximum length for text input, given in characters.
     */
    public static final int INPUT_TEXT_LENGTH = 256;
    public static final String JSON_TAG_DATA = "data";
    public static final String JSON_TAG_ERROR_CODE = "errorCode";
    public static final String JSON_TAG_ERROR_MESSAGE = "errorMsg";
    public static final String JSON_TAG_MESSAGE = "msg";
    public static final String JSON_TAG_OPERATION = "operation";
    public static final String JSON_TAG_STATE_CHANGE_REASON = "stateChangeReason";
    public static final String JSON_TAG_STATUS = "status";
    public static final int MAX_CONNECT_WS_SERVER_COUNT = 5;
    public static final String NO_INPUT_LIMIT_TIME = "noInputLimitTime";
    public static final int OPERATION_DEBUG_SWITCH = 100;
    public static final int OPERATION_EXCHANGE_CONTROL = 57;
    public static final int OPERATION_FORCED_OFFLINE = 22;
    public static final int OPERATION_GAME_ARCHIVING = 32;
    public static final int OPERATION_GAME_OVER = 4;
    public static final int OPERATION_GET_CONTRON = 55;
    public static final int OPERATION_HMCP_ERROR = 3;
    public static final int OPERATION_KEEP_ALIVE_TIME_STOP = 43;
    public static final int OPERATION_KEEP_ALIVE_TIME_UP = 42;
    public static final int OPERATION_LOST_CONTRON = 54;
    public static final int OPERATION_NETWORK_ERROR = 999;
    public static final int OPERATION_NET_TRACE_ROUTE = 45;
    public static final int OPERATION_NO_INPUT_TIMEOUT = 40;
    public static final int OPERATION_PAUSE_SAAS_SERVER = 15;
    public static final int OPERATION_PIN_CODE = 52;
    public static final int OPERATION_QUEUING = 1000;
    public static final int OPERATION_READY_PAUSE_SAAS_SERVER = 14;
    public static final int OPERATION_REFRESH_STOKEN = 11;
    public static final int OPERATION_RESUME_SAAS_SERVER = 13;
    public static final int OPERATION_START_LIVING = 51;
    public static final int OPERATION_STATE_CHANGE_REASON = 58;
    public static final int OPERATION_SWITCHING_RESOLUTION = 12;
    public static final int OPERATION_TOAST_NO_INPUT = 50;
    public static final int OPERATION_TOAST_TIMEOUT = 99;
    public static final int OPERATION_WAIT_STREAMING_CONFIRM = 68;
    public static final int OPERATION_WAIT_STREAMING_TIMEOUT = 69;
    protected static final int REFRESH_STOKEN_TYPE_SCREEN_URL = 1;
    public static final int STATE_GAME_OVER = 5;
    /**
     * Negative like the other queue states, so it cannot collide with the non-negative play
     * states.
     */
    public static final int STATE_QUEUING = -3;
    public static final String STREAM_TYPE = "streamType";
    protected static final String VERSION = "1.0";
    public static final String VIEW_RESOLUTION_HEIGHT = "viewResolutionHeight";
    public static final String VIEW_RESOLUTION_WIDTH = "viewResolutionWidth";
    public static final String VIRTUAL_DEVICE_TYPE_KEYBOARD = "keyboard";
    public static final String VIRTUAL_DEVICE_TYPE_XBOX = "xbox";
    /**
     * Static, so the timestamp is shared by all views in the process rather than kept per view.
     */
    private static long lastCallTime;
    /**
     * A fixed table of gamepad ids, shared by every instance and left as it stands.
     */
    protected static final GamePadId[] __GAME_PAD_LIST = {new GamePadId(8380, 21760)};
    protected ClipboardManager clipboardManager;
    protected String encryption;
    public long initTimestamp;
    protected boolean isNeedShowSwitchSuccess;
    protected Context mAppContext;
    protected int mBandWidthPeak;
    protected long mClipDataTimestamp;
    protected String mClipboardContent;
    protected String mComponentName;
    protected int mComponentType;
    public Bitmap mCursorBitmap;
    protected HashSet<Integer> mDownPointers;
    protected CloudFileJob mDownloadJob;
    protected DownloadTaskProxy mDownloadTaskProxy;
    protected JobExecutor mDownloadX86JobExecutor;
    protected ExitQueueInBGTimer mExitQueueInBGTimer;
    protected FileDownloadUtil mFileDownloadUtil;
    protected FileUploadBean mFileUploadBean;
    protected FrameDataProxy mFrameDataProxy;
    protected String mGSUrl;
    protected GetCloudImeTransaction mGetCloudImeTransaction;
    protected long mHPlayTime;
    protected HashMap<Integer, FPoint> mHistoryPoints;
    protected HmScreenMonitor mHmScreenMonitor;
    private long mLastOperationTimestamp;
    protected HashMap<Integer, FPoint> mLastPoints;
    protected IMessage mMessageManager;
    protected int mNoInputLimitTime;
    public IOperationDelayCallback mOperationDelayCallback;
    protected long mPlayerBitRate;
    protected long mPlayerFPS;
    protected ReconnectAccess mReconnectAccess;
    public IRenderViewBase mRenderView;
    protected OnRequestAliveListener mRequestKeepAliveListener;
    private ResolutionInfo mResolutionNow;
    protected HmScreenMonitorConfig mScreenMonitorConfig;
}
