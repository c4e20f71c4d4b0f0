package com.privilin.hmcp.widgets;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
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

public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener,
        SeiDataReportEvent, ScreenShotManager.IScreenShotCallback, HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {

    private static final String TAG = "AbsIjkVideoView";

    /**
     * These prefixes are followed by GAMEPAD_STATUS_CONNECTED ("1") or GAMEPAD_STATUS_DISCONNECTED
     * ("0").
     */
    public final String GAMEPAD_CONNECTED = "startGamePad:";//上报手柄连接状态
    public final String GAMEPAD_DISCONNECTED = "stopGamePad:";//上报手柄未连接状态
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
     * Amplitudes are kept within 1..255, with 128 used as the default.
     */
    private final int MAX_AMPLITUDE = 255;
    private final int MIN_AMPLITUDE = 1;
    private final int DEFAULT_VIBRATOR_AMPLITUDE = 128;
    private final int MAX_X86_AMPLITUDE = 65535;
    /**
     * Equals 255 / 65535 (MAX_AMPLITUDE / MAX_X86_AMPLITUDE). It maps the 0..65535 X86 amplitude
     * onto the 0..255 range: 65535 becomes 255 and 32768 becomes about 127.5.
     */
    private final float VIBRATOR_CONVERSION = 0.0038910505836575876f;

    protected final String KEYBOARD_DOWN = "keyDown";
    protected final String KEYBOARD_UP = "keyUp";
    public final String KEYBOARD_DOWN_FLAG = "1";
    public final String KEYBOARD_UP_FLAG = "0";

    protected ScreenOrientation mOrientation;//当前渲染控件的方向
    protected ScreenOrientation mOrientationOrigin;//视频流本身的方向
    protected int mCurrentInputDevice = 0;//当前输入设备
    protected ConcurrentHashMap<String, String> downEventMap = new ConcurrentHashMap<>();//按下按键需要填充到seiData

    public IRenderViewBase mRenderView;
    protected Context mAppContext;

    protected int mShowHeight;
    protected int mShowWidth;
    protected IWebSocket mWebSocketManager;
    protected String screenUrl;

    //游戏串流状态信息
    public int mPlayerState;//核心播放器状态
    protected boolean SASS_SERVER_MAINTENANCE = false;//SaaS服务是否处于“维护中”
    /**
     * Null means no keep-alive time has been set.
     */
    protected Integer mKeepAliveTimeSec = null;
    protected boolean isShowTime = true;
    protected boolean sendStopIMEOneShot = false;
    /**
     * -1 means unset.
     */
    protected int verticalBackground = -1;
    /**
     * -1 means no resolution has been chosen yet.
     */
    public int mSelfResolutionId = -1;//当前设置的清晰度ID
    protected String mVInputUrl;//当前串流视频流地址
    protected int mStreamingMode = 0;//串流模式

    protected boolean isBackground = false;
    protected boolean isNetworkOk = true;//网络状况是否正常
    protected int currentNetType = -1;//当前网络状态
    protected boolean closeStream = true;//关闭串流
    protected int curConnectState = 0;//判断当前主程序连接状态
    protected int curCloudServiceState = 0;//判断当前玩家连接状态
    public boolean isRecordOn = false;//当前是否在录屏
    protected int mRefreshStokenCount = 0;//刷新用户信息次数
    protected int mInstanceReconnectCount = 0;
    protected int mInstanceWsReconnectCount = 0;
    protected int mTransferReconnectCount = 0;
    protected int mClockDiffUse = 0;
    protected long mIntervalMillis = 1000;
    protected int mCursorWidth = 40;
    protected int mCursorHeight = 40;
    protected boolean isRequestImageListTimeout = false;//查询实例镜像列表请求是否超时
    protected HMCameraConfig mCameraConfig = new HMCameraConfig();//摄像头信息
    public GlobalConfig mGlobalConfig = new GlobalConfig();//全局信息
    protected IMEConfig mIMEConfig = new IMEConfig();//输入法信息
    protected ClientImeType mClientImeType=new ClientImeType();//上报输入法类型

    protected int mSeiDataSwitch = 0;
    protected int mSeiDataReportInterval = 1;


    //声音信息
    protected float currentSound = 1.0f;//当前声音大小
    protected boolean isAudioMute = false;//当前是否处于静音状态

    protected boolean checkAccessWhenSwitchResolution = false;//切换分辨率时是否需要校验区域码权限
    protected boolean isGetContron = false;//是否获取到控制权，是否可以操作游戏
    /**
     * Null means high bitrate has not been decided yet; true or false means it is set.
     */
    protected Boolean enableHighBitrate = null;  //是否开启高画质模式
    protected boolean enableHighBitrateRequesting = false;
    private Map<String, Object> jsonMap = new HashMap<>();
    private long webSocketUrlTimeStamp = -1;
    protected boolean mIsAllowCompatibleIPV6 = false;//是否支持IPV6
    protected boolean mIsCustomPlayer = false;//当前播放器是否自定义

    protected boolean isStartIM = false;

    protected HashMap<String, HmPermissionCallback> mPermissionCBs = new HashMap<>();
    /**
     * Holds at most 20 pending permission requests; fair mode serves waiting threads in arrival
     * order.
     */
    protected ArrayBlockingQueue<String> mPermissionQueue = new ArrayBlockingQueue(20, true);

    protected TransferHelper mTransferHelper = null;
    private int currentVolume = -1;

    private MessageType mMessageType = MessageType.PAY_TYPE;

    /**
     * 未确认收到WsMsg消息时，上报信息
     */
    private ReportSysNotifyStatus mReportSysNotifyStatus = new ReportSysNotifyStatus();

    protected String languageFromApp = null;
    protected long scene = 0;
    protected boolean isReconnectStream = false;
    protected boolean isStartPlayCallBack = false;
    protected ELivingCapabilityStatus mLivingCapabilityStatus = ELivingCapabilityStatus.UNKNOWN;//直播时通道状态

    protected int mTouchUpPolicy = 1;
    protected boolean isFirstFrameArrived = false;
    private int mSceneMethod = 0;

    public int screenWidth = 0;
    public int screenHeight = 0;

    public int currentApkType = 0;
    public boolean turnOffVideo = false; //app层控制是否关闭渲染
    public int decodeType = 1;

    public boolean mSwitchAuto = false;
    public boolean isGameStart;

    public int mCurrentState;
    protected int mTargetState;
    protected IMediaPlayer mMediaPlayer = null;
    protected IMediaPlayer mAudioPlayer = null;
    protected LocalKeyboardModel localKeyboardModel;

    public GamePlatformType mGamePlatformType = GamePlatformType.ARM;//仿X86游戏标识
    public boolean mHasOperatePermission = true;
    public TouchMode mTouchMode = TouchMode.TOUCH_MODE_NONE;
    public VirtualOperateType mDefaultOperateType = null;
    public boolean isExchangeControl = false;

    protected Handler mHandler;

    protected HmScreenMonitor mHmScreenMonitor;

    protected float mInternetSpeed = -1;

    Point point = new Point();

    //刘海高度占比
    private float[] mCutOutsHeightPercent = {0, 0};
    protected String mEventContent;

    public InputEditDialog localKeyBoardDialog;

    /**
     * Field defaults and both listeners are assigned before init(context) is called; keep
     * init(context) last.
     */
    public AbsIjkVideoView(Context context) {
        super(context);

        isRelease = false;
        mIsPCMouseMode = false;
        dataTrafficOwner = null;
        mDevicePixelRatio = null;
        hasWakeLockPermission = true;

        simpleInstanceWsServerConnectionHandler = new WebSocketManager.SimpleInstanceConnectionHandler() {

            @Override
            public void onConnect(boolean isReconnect) {
                LogUtils.e(WebSocketConnection.TAG, "onConnect connect2InstanceWsServer, screenUrl=" + screenUrl + "isReconnect=" + isReconnect);
                LogUtils.i(TAG, "====connectWsServer onConnect Success====");
                CountlyUtil.recordEvent("12402");
                sendWsMessageRecord("START_RECORD");
                requestIMEList();
                initSensor();
                sendScreenOrientation();
                registerScreenMonitor();
            }

            @Override
            public void onTextMessage(final String jsonMsg) {
                n_2.E("====onInputMessageWsServer7682=====", jsonMsg, TAG);
                CountlyUtil.recordEvent("12904", StringUtils.encodeToBase64String(getMessage("===receive WsMessage===" + jsonMsg)));
                // A true result means the message was consumed, and the general dispatcher is
                // skipped.
                if (handleWSMsg(jsonMsg)) {
                    return;
                }
                wsServerMessageDispatcher(jsonMsg);
            }

            @Override
            public void onDisconnect(int code, String description, boolean isReconnect) {
                LogUtils.e(WebSocketConnection.TAG, "onDisconnect connect2InstanceWsServer, screenUrl=" + screenUrl + "reason=" + description + "showPrompt=" + isReconnect);
                //连接断开,停止获取快录信息
                RecordHelper.getsInstance().stop(true);

                LogUtils.i(TAG, "==== connectWsServer onDisconnect====");
                // Evaluated before the background and network checks, so it runs on every
                // disconnect.
                boolean isRefreshStoken = isNeedRefreshStoken(1);
                // The retry note appears only after at least one reconnect, e.g. a count of 2
                // gives "第 2 次重连失败".
                String msgExt = mInstanceWsReconnectCount > 0 ? String.format(Locale.getDefault(), "第 %s 次重连失败", mInstanceWsReconnectCount) : "";
                ReportBaseError reportBaseError = new ReportBaseError("" + code, (description + "," + (msgExt)));
                if (!isBackground) {
                    CountlyUtil.recordEvent("12403", JsonUtil.toJsonString(reportBaseError));
                    if (isNetworkOk) {
                        CountlyUtil.recordEvent("12404", JsonUtil.toJsonString(new ReportInput(URLEncoder.encode(mVInputUrl))));
                        if (!SASS_SERVER_MAINTENANCE && mPlayerState != 5 && mCurrentState != 5) {
                            //判断是否需要刷新Token
                            if (isRefreshStoken) {//刷新token
                                // Token path: the state is reset and the socket dropped before the
                                // token refresh starts, rather than reconnecting with the current
                                // url.
                                resetState();
                                CountlyUtil.recordErrorEvent("screen disconnected and refresh stoken ,retry max time:" + Constants.WS_RETRY_MAX_TIMES);
                                disconnectSocketIo(false, true, false);
                                refreshStoken(0, "InstanceWsServer Socket connect lost", false);
                                LogUtils.d(TAG, "refresh token");
                            } else {
                                disconnectSocketIo(false, true, false);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The counter grows when the delayed reconnect actually
                                        // runs, so the next disconnect report carries the number
                                        // of attempts made.
                                        mInstanceWsReconnectCount++;
                                        connectWsServer(screenUrl);
                                    }
                                }, 30);
                            }
                        }
                    } else {
                        CountlyUtil.recordEvent("12305", JsonUtil.toJsonString(reportBaseError));
                    }
                }
                stopSensor();
            }

            @Override
            public void onMessage(byte[] data, boolean binary) {
                // Binary frames are handed to screen capture; text frames go through
                // onTextMessage.
                notifyCapScreen(data);
            }

            // Clock-diff and heartbeat events from this connection trigger no action.
            @Override
            public void onClockDiffChange(long clockDiff, int baseConnectInputTime) {

            }

            @Override
            public void onFirstDiffClockSuccess(long localSR) {

            }

            @Override
            public void onHeartBeatSuccess() {

            }

        };

        hmKeyBoardListener = new HmIMEManager.HmKeyBoardListener() {

            @Override
            public boolean onKeyBoardShowHeight(int height) {
                // On X86 the keyboard height is never sent, and false reports the event as not
                // handled.
                if (mGamePlatformType == GamePlatformType.X86) {
                    LogUtils.e(TAG, "==onKeyBoardShowHeight====");
                    return false;
                }
                //初始化设备尺寸
                if (screenWidth == 0) {
                    // Screen size is read once and then reused for as long as it is non-zero.
                    screenWidth = ConfigUtil.getScreenWidth(getContext());
                }
                if (screenHeight == 0) {
                    screenHeight = ConfigUtil.getScreenHeight(getContext());
                }
                // An unset view size falls back to the full screen size.
                mShowHeight = mShowHeight == 0 ? screenHeight : mShowHeight;
                mShowWidth = mShowWidth == 0 ? screenWidth : mShowWidth;
                LogUtils.i(TAG, "<==" + "开启键盘状态 高度: " + height + ";"
                        + "screenHeight: " + screenHeight + ";"
                        + "mShowHeight: " + mShowHeight + ";"
                        + "screenWidth: " + screenWidth + ";"
                        + "mShowWidth: " + mShowWidth);

                // A keyboard height equal to the gap between screen width and height is taken as a
                // rotation, not a keyboard, and is ignored. For example, on a 1080x2340 screen a
                // reported height of 1260 is dropped.
                if (height == Math.abs(screenWidth - screenHeight)) {
                    LogUtils.i(TAG, "横竖屏切换，忽略键盘状态；");
                    return false;

                }

                int currrentMode = mAppContext.getResources().getConfiguration().orientation;
                int screenSize = 0, currentSize = 0;
                //获取模拟区域高度
                if (currrentMode == Configuration.ORIENTATION_LANDSCAPE) {
                    screenSize = Math.min(screenHeight, screenWidth);
                    currentSize = Math.min(mShowHeight, mShowWidth);
                } else if (currrentMode == Configuration.ORIENTATION_PORTRAIT) {
                    screenSize = Math.max(screenHeight, screenWidth);
                    currentSize = Math.max(mShowHeight, mShowWidth);
                }

                //获取输入框偏移量
                int difference = (screenSize - currentSize) / 2;
                int inputShowOffset = HmIMEManager.getInstance().getInputOffset();

                /*keyBoardSize比例计算时添加容错逻辑*/
                float heightScale = 0.5f;
                // Guards the division against a zero size. If the orientation is neither landscape
                // nor portrait, both sizes stay 0, the offset is 0, and the scale keeps its 0.5
                // default. Example in landscape: screen 1080x2340 and view 1000x1800 give
                // screenSize 1080 and currentSize 1000, so the offset is 40; a height of 500 with
                // an input offset of 0 gives (500 - 40 + 0) / 1000 = 0.46.
                if (currentSize != 0) {
                    heightScale = (float) (height - difference + inputShowOffset) / currentSize;
                }

                //超出范围时使用默认值0.5
                if (heightScale > 1) {
                    // Values outside 0..1 are replaced by 0.5 and reported. Exactly 0 and exactly
                    // 1 are kept.
                    heightScale = 0.5f;
                    CountlyUtil.recordErrorEvent("heightScale error: inputShowOffset" + inputShowOffset + ",surfaceHeight:" + currentSize + ",height:" + height);
                } else if (heightScale < 0) {
                    heightScale = 0.5f;
                    CountlyUtil.recordErrorEvent("heightScale error: inputShowOffset" + inputShowOffset + ",surfaceHeight:" + currentSize + ",height:" + height);
                }
                // Locale.US forces a dot as the decimal separator, and %f prints six decimals,
                // e.g. "IME:KBH:0.460000".
                mEventContent = String.format(Locale.US, "IME:KBH:%f", heightScale);
                sendKeyboardHeightPercent(mEventContent);
                return true;
            }

            @Override
            public boolean onKeyBoardHide() {
                // On X86 only the local input dialog is closed; no IME stop message is sent.
                if (mGamePlatformType == GamePlatformType.X86) {
                    LogUtils.e(TAG, "===onKeyBoardHide====");
                    if (localKeyBoardDialog != null && localKeyBoardDialog.isShowing())
                        localKeyBoardDialog.dismiss();
                    return false;
                }
                // Non-X86 hide order: stop listening, tell the instance with "IME:StopIM", notify
                // the callback, and then restore the orientation.
                stopKeyboardListener();

                HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager, "IME:StopIM");
                callbackCloudPlayerKeyboardStatusChanged(CloudPlayerKeyboardStatus.CLOUD_PLAYER_KEYBOARD_STATUS_HIDE);
                // The orientation is restored only if it differs from the stream's own. With an
                // enabled screen monitor the current orientation is reapplied; otherwise the
                // stream's original one is.
                if (mOrientation != mOrientationOrigin) {
                    LogUtils.i(TAG, "隐藏键盘：切回原视频方向；" + mOrientationOrigin + "当前方向：" + mOrientation);
                    if (mHmScreenMonitor != null && mHmScreenMonitor.isEnable()) {
                        setScreenOrientationForKeyboard(mOrientation, mRenderView);
                    } else {
                        setScreenOrientationForKeyboard(mOrientationOrigin, mRenderView);
                    }
                }

                // Clears the local keyboard text and returns it to state 0 after each hide.
                localKeyboardModel.clearText();
                localKeyboardModel.changeState(0);
                return true;
            }

            @Override
            public void onKeyBoardFlowMode() {
                if (mGamePlatformType == GamePlatformType.X86) {
                    return;
                }
                LogUtils.i(TAG, "进入输入法软键盘悬浮模式");
                // Floating mode reports a height of zero, sent as "IME:KBH:0.000000".
                mEventContent = String.format(Locale.US, "IME:KBH:%f", 0.0f);
                sendKeyboardHeightPercent(mEventContent);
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
        mBaseConnectInputTime = 0;
        intervalBegin = SystemClock.elapsedRealtime();
        morePointIsRun = false;
        streamWidth = 0;
        streamHeight = 0;
        paint = new Paint();
        mSpeed = 0;
        SAAS_WS_MAX_TIMES = 5;
        SAAS_WS_DELAY = 2;
        mIsAhead = false;

        init(context);
    }
}
