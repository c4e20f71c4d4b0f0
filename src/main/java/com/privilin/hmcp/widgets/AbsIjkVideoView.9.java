package com.privilin.hmcp.widgets;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.activity.n_2;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.beans.ClientImeType;
import com.privilin.hmcp.beans.GamePlatformType;
import com.privilin.hmcp.beans.GlobalConfig;
import com.privilin.hmcp.beans.HMCameraConfig;
import com.privilin.hmcp.beans.IMEConfig;
import com.privilin.hmcp.beans.ReportBaseError;
import com.privilin.hmcp.beans.ReportInput;
import com.privilin.hmcp.beans.ReportSysNotifyStatus;
import com.privilin.hmcp.business.HmInputTransDevice;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.RecordHelper;
import com.privilin.hmcp.business.TransferHelper;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.business.display.HmScreenMonitor;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.enums.CloudPlayerKeyboardStatus;
import com.privilin.hmcp.enums.ELivingCapabilityStatus;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.enums.TouchMode;
import com.privilin.hmcp.listeners.IRenderViewBase;
import com.privilin.hmcp.model.LocalKeyboardModel;
import com.privilin.hmcp.utils.ConfigUtil;
import com.privilin.hmcp.utils.HmIMEManager;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.websocket.WebSocketConnection;
import com.privilin.hmcp.widgets.beans.VirtualOperateType;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import org.zallenor.SeiDataReportEvent;
import org.webrtc.haima.listeners.HmPermissionCallback;
import org.webrtc.haima.listeners.HmPermissionHandler;

import tv.privilin.ijk.media.player.IMediaPlayer;

/**
 * Base video view for a cloud stream; it wires the instance socket and IME keyboard callbacks that
 * concrete players rely on, and holds the shared playback, input and config state.
 */
public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent, ScreenShotManager.IScreenShotCallback, HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {
    private static final String TAG = "AbsIjkVideoView";

    protected String mEventContent;

    protected IWebSocket mWebSocketManager;
    protected HmScreenMonitor mHmScreenMonitor;
    protected ScreenOrientation mOrientation;

    protected ScreenOrientation mOrientationOrigin;

    public int mPlayerState;

    //输入文本弹窗
    public InputEditDialog localKeyBoardDialog;


    public int screenWidth = 0;
    public int screenHeight = 0;
    public IRenderViewBase mRenderView;
    //本地输入法模式
    protected LocalKeyboardModel localKeyboardModel;
    
    protected String screenUrl;
    
    protected Context mAppContext;

    protected int mShowHeight;
    protected int mShowWidth;
    protected String mVInputUrl;

    /**
     * Listeners and counters are set up before init(context) runs last, so anything init triggers
     * already finds them in place.
     */
    public AbsIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isRelease = false;
        mIsPCMouseMode = false;
        dataTrafficOwner = null;
        mDevicePixelRatio = null;
        hasWakeLockPermission = true;
        simpleInstanceWsServerConnectionHandler = new WebSocketManager.SimpleInstanceConnectionHandler() {
            @Override
            public void onConnect(boolean isReconnect) {
                LogUtils.e(WebSocketConnection.TAG, "onConnect connect2InstanceWsServer, screenUrl=" + screenUrl + "isReconnect=" + isReconnect);
                LogUtils.i("AbsIjkVideoView", "====connectWsServer onConnect Success====");
                CountlyUtil.recordEvent("12402");
                // After a connection, recording starts, the IME list is requested and sensors
                // start. The current orientation is reported before the monitor is registered, so
                // the server gets a baseline before any change events.
                sendWsMessageRecord("START_RECORD");
                requestIMEList();
                initSensor();
                //开启成功上报当前屏幕状态
                sendScreenOrientation();
                //注册屏幕方向监听器
                registerScreenMonitor();
            }

            @Override
            public void onDisconnect(int code, String reason, boolean showPrompt) {
                LogUtils.e(WebSocketConnection.TAG, "onDisconnect connect2InstanceWsServer, screenUrl=" + screenUrl + "reason=" + reason + "showPrompt=" + showPrompt);
                RecordHelper.getsInstance().stop(true);
                LogUtils.i("AbsIjkVideoView", "==== connectWsServer onDisconnect====");
                // This result decides below whether a lost link refreshes the stoken or simply
                // reconnects.
                boolean isNeedRefreshStoken = isNeedRefreshStoken(1);
                String errTimes = "";
                // Retry text is only added after at least one reconnect, so a first drop reports
                // "reason," with an empty suffix.
                if (mInstanceWsReconnectCount > 0) {
                    String format = "第 %s 次重连失败";
                    errTimes = String.format(Locale.getDefault(), format, mInstanceWsReconnectCount);
                }
                ReportBaseError error = new ReportBaseError("" + code, reason + "," + errTimes);
                // In the background nothing is reported or retried; only the sensors are stopped
                // further down.
                if (!isBackground) {
                    //记录Socket断开事件
                    CountlyUtil.recordEvent("12403", JsonUtil.toJsonString(error));
                    if (isNetworkOk) {
                        // URLEncoder.encode throws on null, so mVInputUrl must be set before a
                        // foreground disconnect on a working network.
                        ReportInput entity = new ReportInput(URLEncoder.encode(mVInputUrl));
                        CountlyUtil.recordEvent("12404", JsonUtil.toJsonString(entity));
                        // No reconnect while the maintenance flag is set or when either state
                        // equals 5.
                        if (!SASS_SERVER_MAINTENANCE && mPlayerState != 5 && mCurrentState != 5) {
                            if (isNeedRefreshStoken) {
                                resetState();
                                CountlyUtil.recordErrorEvent("screen disconnected and refresh stoken ,retry max time:" + Constants.WS_RETRY_MAX_TIMES);
                                disconnectSocketIo(false, true, false);
                                refreshStoken(0, "InstanceWsServer Socket connect lost",false);
                                LogUtils.d(TAG, "refresh token");
                            } else {
                                disconnectSocketIo(false, true, false);
                                // The count is raised when the retry actually runs, 30 ms later,
                                // so the next failure message shows the attempt number. Each
                                // failed attempt schedules another one.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mInstanceWsReconnectCount++;
                                        connectWsServer(screenUrl);
                                    }
                                }, 30);
                            }

                        }
                    } else {
                        //记录Socket断开事件
                        CountlyUtil.recordEvent("12305", JsonUtil.toJsonString(error));
                    }
                }
                // Runs on every disconnect, including in the background and during maintenance.
                stopSensor();
            }

            @Override
            public void onHeartBeatSuccess() {
            }

            @Override
            public void onTextMessage(String message) {
                n_2.E("====onInputMessageWsServer7682=====", message, TAG);
                CountlyUtil.recordEvent("12904", StringUtils.encodeToBase64String(getMessage("===receive WsMessage===" + message)));
                // A true result means handleWSMsg consumed the message and the dispatcher must not
                // see it.
                if (handleWSMsg(message)) {
                    return;
                }

                wsServerMessageDispatcher(message);
            }

            @Override
            public void onFirstDiffClockSuccess(long millis) {
            }

            @Override
            public void onClockDiffChange(long millis, int rtt) {
            }

            @Override
            public void onMessage(byte[] message, boolean isString) {
                notifyCapScreen(message);
            }
        };
        hmKeyBoardListener = new HmIMEManager.HmKeyBoardListener(){
            @Override
            public boolean onKeyBoardShowHeight(int height) {
                //x86平台不处理输入法高度回调
                if (mGamePlatformType == GamePlatformType.X86 ) {
                    LogUtils.e(TAG, "==onKeyBoardShowHeight====");
                    return false;
                }
                // Screen size is read once lazily; after it is non-zero it is not recomputed here.
                if (screenWidth == 0) {
                    screenWidth = ConfigUtil.getScreenWidth(getContext());
                }
                if (screenHeight == 0) {
                    screenHeight = ConfigUtil.getScreenHeight(getContext());
                }
                // When no display size was set, the full screen is used, giving a zero black-bar
                // offset below.
                mShowHeight = mShowHeight == 0 ? screenHeight : mShowHeight;
                mShowWidth = mShowWidth == 0 ? screenWidth : mShowWidth;
                String info = "<==开启键盘状态 高度: " + height + ";screenHeight: " + screenHeight + ";mShowHeight: " + mShowHeight + ";screenWidth: " + screenWidth + ";mShowWidth: " + mShowWidth;
                LogUtils.i(TAG, info);
                //横竖屏方向变更导致键盘出现 忽略这次事件
                if (height == Math.abs(screenWidth - screenHeight)) {
                    LogUtils.i(TAG, "横竖屏切换，忽略键盘状态；");
                    return false;
                }

                int orientation = mAppContext.getResources().getConfiguration().orientation;
                int maxHeight = 0;
                int shouHeight = 0;
                // Any other orientation leaves shouHeight at 0 and falls back to 0.5.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    maxHeight = Math.min(screenHeight, screenWidth);
                    shouHeight = Math.min(mShowHeight, mShowWidth);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    maxHeight = Math.max(screenHeight, screenWidth);
                    shouHeight = Math.max(mShowHeight, mShowWidth);
                }
                // 上下黑边高度
                int inputOffset = (maxHeight - shouHeight) / 2;
                int inputShowOffset = HmIMEManager.getInstance().getInputOffset();
                float heightScale = 0.5f;
                // Guards the division; a zero height keeps the 0.5 default.
                if (shouHeight != 0) {
                    heightScale = (float) (height - inputOffset + inputShowOffset) / shouHeight;
                }

                //超出范围 或者小于0 则按默认值0.5处理
                if (heightScale > 1 || heightScale < 0) {
                    String tips = "heightScale error: inputShowOffset";
                    tips = new StringBuilder(tips).append(inputShowOffset)
                            .append(",surfaceHeight:").append(shouHeight)
                            .append(",height:").append(height).toString();
                    CountlyUtil.recordErrorEvent(tips);
                    heightScale = 0.5f;

                }

                // Locale.US keeps '.' as the decimal separator, e.g. "IME:KBH:0.343750"; a comma
                // locale would break the message.
                mEventContent = String.format(Locale.US, "IME:KBH:%f", heightScale);
                sendKeyboardHeightPercent(mEventContent);
                return true;
            }

            @Override
            public void onKeyBoardFlowMode() {
                //x86平台不处理悬浮模式
                if (mGamePlatformType == GamePlatformType.X86) {
                    return;
                }
                LogUtils.i(TAG, "进入输入法软键盘悬浮模式");
                // Floating mode reports a zero height so the remote side does not shift its
                // content.
                mEventContent = String.format(Locale.US, "IME:KBH:%f", 0.0f);
                sendKeyboardHeightPercent(mEventContent);
            }

            @Override
            public boolean onKeyBoardHide() {
                //x86平台只关闭本地输入弹窗
                if (mGamePlatformType == GamePlatformType.X86) {
                    LogUtils.e(TAG, "===onKeyBoardHide====");
                    if (localKeyBoardDialog != null && localKeyBoardDialog.isShowing()) {
                        localKeyBoardDialog.dismiss();
                    }
                    return false;
                }
                // Listening stops before StopIM is sent, so the hide is not processed again.
                stopKeyboardListener();
                HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager,"IME:StopIM");
                callbackCloudPlayerKeyboardStatusChanged(CloudPlayerKeyboardStatus.CLOUD_PLAYER_KEYBOARD_STATUS_HIDE);
                // 方向已变化时切回原屏幕方向
                if (mOrientation != mOrientationOrigin) {
                    LogUtils.i(TAG, "隐藏键盘：切回原视频方向；" + mOrientationOrigin + "当前方向：" + mOrientation);
                    // With the screen monitor enabled, the current orientation is kept; otherwise
                    // the original one is restored.
                    ScreenOrientation orientation = mHmScreenMonitor != null && mHmScreenMonitor.isEnable() ?mOrientation:mOrientationOrigin;
                    setScreenOrientationForKeyboard(orientation, mRenderView);
                }
                // localKeyboardModel is used without a null check, so it must exist before the
                // keyboard can hide.
                localKeyboardModel.clearText();
                localKeyboardModel.changeState(0);//隐藏键盘 重置本地键盘状态
                return true;
            }

            @Override
            public void onError() {
                LogUtils.e(TAG, "监听键盘状态失败");
            }
        };
        mWsReconnectCount = 0;
        waitingUsersNum = 0;
        mResfreshStokenReasons = "";
        eventBuilder = new StringBuilder();
        mBaseConnectInputTime = 0L;
        // elapsedRealtime is monotonic, so the interval survives wall-clock changes.
        intervalBegin = SystemClock.elapsedRealtime();
        morePointIsRun = false;
        streamWidth = 0;
        streamHeight = 0;
        paint = new Paint();
        mSpeed = 0.0F;
        SAAS_WS_MAX_TIMES = 5;
        SAAS_WS_DELAY = 2;
        mIsAhead = false;
        init(context);
    }

    public final String GAMEPAD_CONNECTED = "startGamePad:";
    public final String GAMEPAD_DISCONNECTED = "stopGamePad:";

    public final String GAMEPAD_STATUS_CONNECTED = "1";
    public final String GAMEPAD_STATUS_DISCONNECTED = "0";

    public final String CACHE_EVENT_DPAD_DIRECTION = "dpadDirection";

    public final String CACHE_EVENT_TRACKBALL_LEFT = "trackBallL";
    public final String CACHE_EVENT_TRACKBALL_RIGHT = "trackBallR";
    public final String CACHE_EVENT_TRACKBALL_RIGHT_MOVE = "trackBallRMove";
    public final String GAME_PAD_EVENT_TRACKBALL = "gamePadTrackBallL";
    public final String GAME_PAD_EVENT_TRACKBALR = "gamePadTrackBallR";
    public final String GAME_PAD_EVENT_ABS = "gamePadABS";

    public final String CACHE_EVENT_MORE_POINT_MOVE = "morePointMove";
    public final String CACHE_EVENT_KEYBOARD_DIRECTION = "keyboardDirection";

    /**
     * Amplitudes are limited to 1..255 on ARM; X86 values go up to 65535.
     */
    private final int MAX_AMPLITUDE = 255;
    private final int MIN_AMPLITUDE = 1;
    private final int DEFAULT_VIBRATOR_AMPLITUDE = 128;
    private final int MAX_X86_AMPLITUDE = 65535;
    // 转换率
    private final float VIBRATOR_CONVERSION = 0.0038910506F;

    protected final String KEYBOARD_DOWN = "keyDown";
    protected final String KEYBOARD_UP = "keyUp";

    public final String KEYBOARD_DOWN_FLAG = "1";
    public final String KEYBOARD_UP_FLAG = "0";

    // 保存已发送按下命令的按键
    protected ConcurrentHashMap<String, String> downEventMap = new ConcurrentHashMap<>();

    protected int mCurrentInputDevice = 0;

    protected boolean SASS_SERVER_MAINTENANCE = false;

    protected Handler mHandler;

    /**
     * 存活心跳时间间隔, 单位秒
     */
    protected Integer mKeepAliveTimeSec = null;

    protected boolean isShowTime = true;

    // 发送关闭输入法标识
    protected boolean sendStopIMEOneShot = false;

    private float[] mCutOutsHeightPercent = {0.0f,0.0f};

    protected int verticalBackground = -1;

    protected float mInternetSpeed = -1;

    // 选择的码率ID
    public int mSelfResolutionId = -1;

    // 是否允许兼容 ipv6
    protected boolean mIsAllowCompatibleIPV6 = false;


    protected boolean mIsCustomPlayer = false;

    protected String languageFromApp = null;
    protected int mStreamingMode = 0;

    protected boolean isBackground = false;
    protected boolean isNetworkOk = true;


    protected int currentNetType = -1;

    protected boolean closeStream = true;

    private int mSceneMethod = 0;

    //保存当前的网络环境下，手机的状态
    protected int curConnectState = 0;
    protected int curCloudServiceState = 0;

    /**
     * Counts stoken refresh requests.
     */
    protected int mRefreshStokenCount = 0; // 刷新Stoken的请求次数
    protected int mInstanceReconnectCount = 0; // 重连次数
    protected int mInstanceWsReconnectCount = 0; // 重连次数
    protected int mTransferReconnectCount = 0; // 重连次数
    protected int mClockDiffUse = 0;
    protected long mIntervalMillis = 1000L;   //单位毫秒
    protected int mCursorWidth = 40;
    protected int mCursorHeight = 40;
    protected boolean isRequestImageListTimeout = false;//RequestImageList超时
    protected HMCameraConfig mCameraConfig = new HMCameraConfig();
    public GlobalConfig mGlobalConfig = new GlobalConfig();
    protected IMEConfig mIMEConfig = new IMEConfig();
    protected ClientImeType mClientImeType = new ClientImeType();
    protected int mSeiDataSwitch = 0;
    protected int mSeiDataReportInterval = 1;
    protected float currentSound = 1;
    protected boolean isAudioMute = false;

    protected boolean checkAccessWhenSwitchResolution = false;

    protected boolean isGetContron = false;//是否已经获取过授权
    protected Boolean enableHighBitrate = null;
    protected boolean enableHighBitrateRequesting = false;


    private Map<String, Object> jsonMap = new HashMap<>();


    private long webSocketUrlTimeStamp = -1;


    protected boolean isStartIM = false;

    protected HashMap<String, HmPermissionCallback> mPermissionCBs = new HashMap<>();
    /**
     * Holds at most 20 pending permission requests in fair FIFO order; offer fails and put blocks
     * once full.
     */
    protected ArrayBlockingQueue<String> mPermissionQueue = new ArrayBlockingQueue<>(20, true);

    protected TransferHelper mTransferHelper = null;


    private int currentVolume = -1;

    
    private MessageType mMessageType  = MessageType.PAY_TYPE;

    
    private ReportSysNotifyStatus mReportSysNotifyStatus = new ReportSysNotifyStatus();

    protected long scene = 0L;

    protected boolean isReconnectStream = false;

    protected boolean isStartPlayCallBack = false;

    protected int mTouchUpPolicy = 1;

    protected boolean isFirstFrameArrived = false;

    public int currentApkType = 0;

    public boolean turnOffVideo = false;

    public int decodeType = 1;

    public boolean mSwitchAuto = false;

    public boolean isGameStart = false;

    public int mCurrentState = 0;

    protected int mTargetState = 0;

    protected IMediaPlayer mMediaPlayer = null;

    protected IMediaPlayer mAudioPlayer = null;

    protected ELivingCapabilityStatus mLivingCapabilityStatus = ELivingCapabilityStatus.UNKNOWN;

    public GamePlatformType mGamePlatformType = GamePlatformType.ARM;

    public boolean mHasOperatePermission = true;
    /**
     * 点击模式
     */
    public TouchMode mTouchMode = TouchMode.TOUCH_MODE_NONE;

    /**
     * 默认触屏事件类型
     */
    public VirtualOperateType mDefaultOperateType = null;

    public boolean isExchangeControl = false;

    protected boolean isRecordOn = false;

    Point point = new Point();
}
