package com.privilin.hmcp.widgets;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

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

public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent, ScreenShotManager.IScreenShotCallback, HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {
    private static final String TAG = "AbsIjkVideoView";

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

    protected Handler mHandler;
    private final int MAX_AMPLITUDE = 255;
    private final int MIN_AMPLITUDE = 1;
    private final int DEFAULT_VIBRATOR_AMPLITUDE = 128;
    private final int MAX_X86_AMPLITUDE = 65535;
    /**
     * Equals MAX_AMPLITUDE / MAX_X86_AMPLITUDE (255 / 65535), scaling an X86 amplitude into the
     * 0..255 range.
     */
    private final float VIBRATOR_CONVERSION = 0.0038910506F;
    protected Context mAppContext;
    protected String mEventContent;
    public int mPlayerState;
    public IRenderViewBase mRenderView;
    protected int mShowHeight;
    protected int mShowWidth;
    protected String mVInputUrl;
    protected IWebSocket mWebSocketManager;
    protected final String KEYBOARD_DOWN = "keyDown";
    protected final String KEYBOARD_UP = "keyUp";
    public final String KEYBOARD_DOWN_FLAG = "1";
    public final String KEYBOARD_UP_FLAG = "0";
    protected ConcurrentHashMap<String, String> downEventMap = new ConcurrentHashMap<>();
    protected int mCurrentInputDevice = 0;
    protected boolean SASS_SERVER_MAINTENANCE = false;
    /**
     * Null means no keep-alive time has been set.
     */
    protected Integer mKeepAliveTimeSec = null;
    protected boolean isShowTime = true;
    protected boolean sendStopIMEOneShot = false;
    /**
     * Two cutout height fractions, both 0 until set.
     */
    private float[] mCutOutsHeightPercent = new float[]{0.0F, 0.0F};
    protected int verticalBackground = -1;
    protected float mInternetSpeed = -1;
    public int mSelfResolutionId = -1;

    protected boolean mIsAllowCompatibleIPV6 = false;
    protected boolean mIsCustomPlayer = false;

    protected String languageFromApp = null;

    protected int mStreamingMode = 0;
    protected boolean isBackground = false;
    protected boolean isNetworkOk = true;
    protected int currentNetType = -1;
    protected boolean closeStream = true;
    protected int curConnectState = 0;
    protected int curCloudServiceState = 0;
    public boolean isRecordOn = false;
    protected int mRefreshStokenCount = 0;
    protected int mInstanceReconnectCount = 0;
    protected int mInstanceWsReconnectCount = 0;
    protected int mTransferReconnectCount = 0;
    protected int mClockDiffUse = 0;
    protected long mIntervalMillis = 1000;//默认1秒
    protected int mCursorWidth = 40;
    protected int mCursorHeight = 40;
    protected boolean isRequestImageListTimeout = false; //是否请求镜像超时
    protected HMCameraConfig mCameraConfig = new HMCameraConfig();
    public GlobalConfig mGlobalConfig = new GlobalConfig();
    protected IMEConfig mIMEConfig = new IMEConfig();
    protected ClientImeType mClientImeType = new ClientImeType();
    protected int mSeiDataSwitch = 0;//SEI 数据的数据开关
    protected int mSeiDataReportInterval = 1;//SEI 数据的上报间隔时间
    protected float currentSound = 1.0f;
    protected boolean isAudioMute = false;
    protected boolean checkAccessWhenSwitchResolution = false; //切换码率，需要检查是否有操作权
    protected boolean isGetContron = false;//是否获取到了操作权
    /**
     * Null stays distinct from false until a value is known.
     */
    protected Boolean enableHighBitrate = null;
    protected boolean enableHighBitrateRequesting = false;
    private Map<String, Object> jsonMap = new HashMap<>();
    private long webSocketUrlTimeStamp = -1L;//记录下WebSocketUrl的时间戳
    protected boolean isStartIM = false;
    protected HashMap<String, HmPermissionCallback> mPermissionCBs = new HashMap<>();
    /**
     * Holds at most 20 pending permission requests, served in fair FIFO order.
     */
    protected ArrayBlockingQueue<String> mPermissionQueue = new ArrayBlockingQueue<String>(20, true);
    protected TransferHelper mTransferHelper = null;
    private int currentVolume = -1;
    private MessageType mMessageType = MessageType.PAY_TYPE;
    private ReportSysNotifyStatus mReportSysNotifyStatus = new ReportSysNotifyStatus();
    protected long scene = 0;
    protected boolean isReconnectStream = false;

    protected boolean isStartPlayCallBack = false;
    /**
     * 触屏弹起策略
     */
    protected int mTouchUpPolicy = 1;
    protected boolean isFirstFrameArrived = false;
    private int mSceneMethod = 0;

    /**
     * Fields declared further down are set here before init(context), which runs last so that the
     * handlers and counters already exist.
     */
    public AbsIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isRelease = false;
        mIsPCMouseMode = false;
        dataTrafficOwner = null;
        mDevicePixelRatio = null;
        hasWakeLockPermission = true;

        simpleInstanceWsServerConnectionHandler = new WebSocketManager.SimpleInstanceConnectionHandler() {
            @Override
            public void onConnect(boolean reconnect) {
                LogUtils.e(WebSocketConnection.TAG, "onConnect connect2InstanceWsServer, screenUrl=" + screenUrl + "isReconnect=" + reconnect);

                LogUtils.i(TAG, "====connectWsServer onConnect Success====");
                CountlyUtil.recordEvent("12402");

                //连接成功后，向sass发送录屏操作
                sendWsMessageRecord("START_RECORD");

                //上报IME列表
                requestIMEList();
                //开启方向传感器
                initSensor();
                //发送屏幕初始方向
                sendScreenOrientation();

                registerScreenMonitor();
            }

            @Override
            public void onDisconnect(int code, String reason, boolean byUser) {
                LogUtils.e(WebSocketConnection.TAG, "onDisconnect connect2InstanceWsServer, screenUrl=" + screenUrl + "reason=" + reason + "showPrompt=" + byUser);
                // Recording stops on every disconnect, before deciding whether to reconnect.
                RecordHelper.getsInstance().stop(true);
                LogUtils.i(TAG, "==== connectWsServer onDisconnect====");

                // Evaluated on every disconnect, even in background, before the reconnect
                // decision.
                boolean isNeedRefresh = isNeedRefreshStoken(1);

                String wsKeepAliveTimes = "";
                // The retry note is added only after at least one reconnect, so the first loss
                // reports the reason plus an empty suffix.
                if (mInstanceWsReconnectCount > 0) {
                    wsKeepAliveTimes = String.format(Locale.getDefault(), "第 %s 次重连失败", mInstanceWsReconnectCount);
                }
                String exceptionReason = reason + "," + wsKeepAliveTimes;

                ReportBaseError reportBaseError = new ReportBaseError("" + code, exceptionReason);
                // In background nothing is reported and no reconnect is scheduled; only the sensor
                // is stopped.
                if (!isBackground) {
                    CountlyUtil.recordEvent("12403", JsonUtil.toJsonString(reportBaseError));
                    if (isNetworkOk) {
                        ReportInput reportInput = new ReportInput(URLEncoder.encode(mVInputUrl));
                        CountlyUtil.recordEvent("12404", JsonUtil.toJsonString(reportInput));
                        // No reconnect during maintenance or while either state is 5.
                        if (!SASS_SERVER_MAINTENANCE && mPlayerState != 5 && mCurrentState != 5) {
                            // The refresh path resets state and drops the socket before requesting
                            // a new stoken, instead of reconnecting with the old URL.
                            if (isNeedRefresh) {
                                resetState();
                                CountlyUtil.recordErrorEvent("screen disconnected and refresh stoken ,retry max time:" + Constants.WS_RETRY_MAX_TIMES);
                                disconnectSocketIo(false, true, false);
                                refreshStoken(0, "InstanceWsServer Socket connect lost", false);
                                LogUtils.d(TAG, "refresh token");
                            } else {
                                disconnectSocketIo(false, true, false);
                                // The counter rises inside the delayed task, so it counts only
                                // attempts actually started, 30 ms after the socket is dropped.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mInstanceWsReconnectCount++;//wsserver 重连次数
                                        connectWsServer(screenUrl);
                                    }
                                }, 30);
                            }
                        }
                    } else {
                        // A disconnect with the network down is reported under its own event and
                        // never retried here.
                        CountlyUtil.recordEvent("12305", JsonUtil.toJsonString(reportBaseError));
                    }
                }
                // The sensor is stopped on every disconnect; onConnect starts it again.
                stopSensor();
            }

            @Override
            public void onClockDiffChange(long newDiff, int newDiffExact) {

            }

            @Override
            public void onMessage(byte[] message, boolean isBinary) {
                // Binary frames go only to screen capture; text frames are handled below.
                notifyCapScreen(message);
            }

            @Override
            public void onTextMessage(String payload) {
                LogUtils.i(TAG, "====onInputMessageWsServer7682=====" + payload);
                // The payload is Base64-encoded before reporting.
                CountlyUtil.recordEvent("12904", StringUtils.encodeToBase64String(getMessage("===receive WsMessage===" + payload)));
                // Only payloads that handleWSMsg does not consume reach the general dispatcher.
                if (!handleWSMsg(payload)) {
                    wsServerMessageDispatcher(payload);
                }
            }

            @Override
            public void onFirstDiffClockSuccess(final long diff) {

            }

            @Override
            public void onHeartBeatSuccess() {

            }
        };

        hmKeyBoardListener = new HmIMEManager.HmKeyBoardListener() {
            /**
             * 获取当前键盘高度，有变化时重复回调
             * @param height  当前软键盘高度
             */
            @Override
            public boolean onKeyBoardShowHeight(int height) {

                // On X86 no height message is sent and false is returned.
                if (mGamePlatformType == GamePlatformType.X86) {
                    LogUtils.e(TAG, "==onKeyBoardShowHeight====");
                    return false;
                }
                // Sizes still 0 are filled lazily; the shown size falls back to the screen size so
                // the ratio can be computed.
                if (screenWidth == 0) {
                    screenWidth = ConfigUtil.getScreenWidth(getContext());
                }
                if (screenHeight == 0) {
                    screenHeight = ConfigUtil.getScreenHeight(getContext());
                }
                if (mShowHeight == 0) {
                    mShowHeight = screenHeight;
                }
                if (mShowWidth == 0) {
                    mShowWidth = screenWidth;
                }
                LogUtils.i(TAG, "<==开启键盘状态 高度: " + height + ";screenHeight: " + screenHeight + ";mShowHeight: " + mShowHeight + ";screenWidth: " + screenWidth + ";mShowWidth: " + mShowWidth);

                // A height equal to the gap between screen width and height is taken as a rotation
                // rather than a keyboard, and is ignored. For example, 2400 and 1080 give 1320.
                if (height == Math.abs(screenWidth - screenHeight)) {
                    LogUtils.i(TAG, "横竖屏切换，忽略键盘状态；");
                    return false;
                }
                int appSizeHeight, inputOffset = HmIMEManager.getInstance().getInputOffset();
                int surfaceHeight, heightOffset;
                int orientation = mAppContext.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    appSizeHeight = Math.min(screenHeight, screenWidth);
                    surfaceHeight = Math.min(mShowHeight, mShowWidth);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    appSizeHeight = Math.max(screenHeight, screenWidth);
                    surfaceHeight = Math.max(mShowHeight, mShowWidth);
                } else {
                    appSizeHeight = 0;
                    surfaceHeight = 0;
                }
                float remap = 0.5f;//默认软键盘占画面高度百分之五十
                // Offset is half the gap between the app height and the surface height. For
                // example, landscape screen 1080x2400 with surface 1000x2222 gives appSizeHeight
                // 1080, surfaceHeight 1000 and offset 40; a 540 keyboard with inputOffset 0 then
                // gives (540-40)/1000 = 0.5.
                heightOffset = (appSizeHeight - surfaceHeight) / 2;
                // A zero surface height (unknown orientation) keeps the 0.5 default and avoids
                // dividing by zero.
                if (surfaceHeight != 0) {
                    remap = (float) (height - heightOffset + inputOffset) / (float) surfaceHeight;
                }

                // Any ratio outside 0..1 is reported and replaced by the 0.5 default, so the
                // instance never receives an out-of-range fraction.
                if (remap > 1 || remap < 0) {
                    CountlyUtil.recordErrorEvent("heightScale error: " + "inputShowOffset" + inputOffset + ",surfaceHeight:" + surfaceHeight + ",height:" + height);
                    remap = 0.50f;
                }

                // Locale.US keeps the dot as decimal separator; %f sends six decimals, e.g.
                // "IME:KBH:0.500000".
                mEventContent = String.format(Locale.US, "IME:KBH:%f", remap);
                sendKeyboardHeightPercent(mEventContent);
                return true;
            }


            /**
             * 发生错误，监听键盘状态失败
             */
            @Override
            public void onError() {
                LogUtils.e(TAG, "监听键盘状态失败");
            }

            /**
             * 进入输入法软键盘悬浮模式
             */
            @Override
            public void onKeyBoardFlowMode() {
                if (mGamePlatformType == GamePlatformType.X86) {
                    return;
                }
                LogUtils.i(TAG, "进入输入法软键盘悬浮模式");
                // 发送键盘高度百分比为0
                mEventContent = String.format(Locale.US, "IME:KBH:%f", 0f);
                sendKeyboardHeightPercent(mEventContent);
            }

            /**
             * 关闭输入法软键盘
             */
            @Override
            public boolean onKeyBoardHide() {
                if (mGamePlatformType == GamePlatformType.X86) {
                    LogUtils.e(TAG, "===onKeyBoardHide====");
                    // On X86 hiding only dismisses the local input dialog; nothing is sent to the
                    // instance.
                    if (localKeyBoardDialog != null && localKeyBoardDialog.isShowing()) {
                        localKeyBoardDialog.dismiss();
                    }
                    return false;
                }
                // The listener is stopped before StopIM is sent, and the local keyboard text and
                // state are cleared last.
                stopKeyboardListener();
                // 发送StopIM指令关闭输入法软键盘。
                HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager, "IME:StopIM");
                callbackCloudPlayerKeyboardStatusChanged(CloudPlayerKeyboardStatus.CLOUD_PLAYER_KEYBOARD_STATUS_HIDE);
                if (mOrientation != mOrientationOrigin) {
                    LogUtils.i(TAG, "隐藏键盘：切回原视频方向；" + mOrientationOrigin + "当前方向：" + mOrientation);
                    // With an enabled screen monitor the current orientation is kept; otherwise
                    // the orientation from before the keyboard is restored.
                    setScreenOrientationForKeyboard(mHmScreenMonitor != null && mHmScreenMonitor.isEnable() ? mOrientation : mOrientationOrigin, mRenderView);
                }
                localKeyboardModel.clearText();
                localKeyboardModel.changeState(0);
                return true;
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

    protected ScreenOrientation mOrientationOrigin;
    protected ScreenOrientation mOrientation;

    protected String screenUrl;
    public int screenWidth = 0;
    public int screenHeight = 0;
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
    public TouchMode mTouchMode = TouchMode.TOUCH_MODE_NONE;
    public VirtualOperateType mDefaultOperateType = null;
    public boolean isExchangeControl = false;
    public InputEditDialog localKeyBoardDialog;
    protected LocalKeyboardModel localKeyboardModel;

    protected HmScreenMonitor mHmScreenMonitor;

    Point point = new Point();

}
