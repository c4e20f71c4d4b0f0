package com.privilin.hmcp.widgets;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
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

/**
 * Base view for a cloud streaming session. It owns the instance WebSocket callbacks, soft keyboard
 * height reporting, and the per-session counters and flags that subclasses read and update.
 */
public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent, ScreenShotManager.IScreenShotCallback, HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {

    private static final String TAG = "AbsIjkVideoView";

    public final  String GAMEPAD_CONNECTED      = "startGamePad:";
    public final  String GAMEPAD_DISCONNECTED   = "stopGamePad:";
    public final  String GAMEPAD_STATUS_CONNECTED      = "1";
    public final  String GAMEPAD_STATUS_DISCONNECTED      = "0";
    public final  String CACHE_EVENT_DPAD_DIRECTION = "dpadDirection";
    public final  String CACHE_EVENT_TRACKBALL_LEFT = "trackBallL";
    public final  String CACHE_EVENT_TRACKBALL_RIGHT = "trackBallR";

    public final  String CACHE_EVENT_TRACKBALL_RIGHT_MOVE = "trackBallRMove";
    public final  String GAME_PAD_EVENT_TRACKBALL   = "gamePadTrackBallL";
    public final  String GAME_PAD_EVENT_TRACKBALR   = "gamePadTrackBallR";
    public final  String GAME_PAD_EVENT_ABS   = "gamePadABS";
    public final  String CACHE_EVENT_MORE_POINT_MOVE = "morePointMove";
    public final  String CACHE_EVENT_KEYBOARD_DIRECTION = "keyboardDirection";

    /**
     * Vibration amplitude is kept within 1..255, with 128 as the default. X86 devices report
     * amplitude on a 0..65535 scale instead.
     */
    private final int MAX_AMPLITUDE = 255;
    private final int MIN_AMPLITUDE = 1;
    private final int DEFAULT_VIBRATOR_AMPLITUDE = 128;
    private final int MAX_X86_AMPLITUDE = 65535;

    /**
     * This equals 255 / 65535, so it maps the X86 amplitude range onto 0..255. For example, 65535
     * becomes about 255 and 32768 becomes about 127.5.
     */
    private final float VIBRATOR_CONVERSION = 0.0038910506F;

    protected Handler                 mHandler;
    //model
    protected LocalKeyboardModel      localKeyboardModel;
    //View
    public    IRenderViewBase mRenderView;
    public    InputEditDialog         localKeyBoardDialog;

    //base
    protected Context                         mAppContext;
    protected HmScreenMonitor                 mHmScreenMonitor;
    protected String                          mEventContent;
    protected String screenUrl;
    protected IWebSocket mWebSocketManager;
    protected String mVInputUrl;
    public int mPlayerState;

    protected final String KEYBOARD_DOWN = "keyDown";
    protected final String KEYBOARD_UP = "keyUp";
    public final String KEYBOARD_DOWN_FLAG = "1";
    public final String KEYBOARD_UP_FLAG = "0";

    /**
     * Concurrent map because key down and key up state may be read and written from different
     * threads.
     */
    protected ConcurrentHashMap<String, String> downEventMap = new ConcurrentHashMap<>();
    protected int mCurrentInputDevice = 0;

    protected boolean SASS_SERVER_MAINTENANCE = false;
    protected ScreenOrientation               mOrientation;
    protected ScreenOrientation               mOrientationOrigin;
    protected int                             mShowHeight;
    protected int                             mShowWidth;
    /**
     * Null means no keep-alive time has been set, which is distinct from zero seconds.
     */
    protected Integer mKeepAliveTimeSec = null;
    protected boolean isShowTime=true;
    protected boolean sendStopIMEOneShot = false;
    private float[]      mCutOutsHeightPercent = {0f, 0f};
    protected int verticalBackground = -1;
    protected float                   mInternetSpeed      = -1;
    public    int                      mSelfResolutionId   =-1;
    protected boolean                  mIsAllowCompatibleIPV6   =false;
    protected boolean                 mIsCustomPlayer = false;
    protected String languageFromApp=null;
    protected int mStreamingMode=0;
    protected boolean  isBackground=false;
    protected boolean   isNetworkOk=true;
    protected int      currentNetType=-1;
    protected boolean closeStream=true;
    protected int curConnectState = 0;
    protected int                             curCloudServiceState    = 0;
    public    boolean                         isRecordOn              = false;
    protected int                             mRefreshStokenCount = 0;
    protected int                             mInstanceReconnectCount       = 0;
    protected int                             mInstanceWsReconnectCount       = 0;
    protected int                             mTransferReconnectCount = 0;
    protected int                             mClockDiffUse          = 0;
    protected long mIntervalMillis = 1000;
    protected int                             mCursorWidth           = 40;
    protected int                             mCursorHeight          = 40;
    protected boolean                         isRequestImageListTimeout = false;

    protected HMCameraConfig                 mCameraConfig         = new HMCameraConfig();
    public    GlobalConfig                   mGlobalConfig         = new GlobalConfig();
    protected IMEConfig                      mIMEConfig            = new IMEConfig();
    protected ClientImeType                  mClientImeType            = new ClientImeType();
    //SEI
    protected int         mSeiDataSwitch         = 0;
    protected int         mSeiDataReportInterval = 1;
    protected  float currentSound=1;
    protected boolean isAudioMute = false;
    protected  boolean checkAccessWhenSwitchResolution=false;
    protected boolean isGetContron=false;
    /**
     * Null means undecided; TRUE and FALSE are explicit choices.
     */
    protected Boolean enableHighBitrate = null;
    protected boolean enableHighBitrateRequesting = false;
    private Map<String, Object> jsonMap = new HashMap<>();
    private long webSocketUrlTimeStamp = -1;
    protected  boolean isStartIM=false;

    protected HashMap<String, HmPermissionCallback> mPermissionCBs   = new HashMap<>();
    /**
     * Fair queue bounded at 20 pending permission requests.
     */
    protected ArrayBlockingQueue<String>            mPermissionQueue = new ArrayBlockingQueue<>(20, true);
    protected TransferHelper                        mTransferHelper  = null;

    private int currentVolume=-1;

    private MessageType mMessageType= MessageType.PAY_TYPE;
    private  ReportSysNotifyStatus mReportSysNotifyStatus=new ReportSysNotifyStatus();
    protected long scene = 0;
    protected boolean isReconnectStream = false;
    protected boolean isStartPlayCallBack=false;
    protected int mTouchUpPolicy = 1;
    protected  boolean isFirstFrameArrived = false;

    private  int  mSceneMethod=0;
    public  int screenWidth=0,screenHeight=0;

    public int currentApkType = 0;
    public boolean turnOffVideo= false;

    public int decodeType = 1;

    public boolean mSwitchAuto=false;

    public boolean isGameStart = false;

    public int mCurrentState;
    protected int mTargetState = 0;
    /** ijk start**/
    protected IMediaPlayer mMediaPlayer = null;

    protected IMediaPlayer mAudioPlayer = null;
    /** ijk end**/

    protected ELivingCapabilityStatus mLivingCapabilityStatus = ELivingCapabilityStatus.UNKNOWN;//主播能力,未定义

    public GamePlatformType mGamePlatformType = GamePlatformType.ARM;//默认是arm


    public boolean mHasOperatePermission = true;

    public TouchMode mTouchMode   = TouchMode.TOUCH_MODE_NONE;
    public VirtualOperateType                   mDefaultOperateType = null;
    public  boolean isExchangeControl = false;

    Point point;

    /**
     * The four-argument FrameLayout constructor exists only from API 21, hence the LOLLIPOP
     * target.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AbsIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        isRelease = false;
        mIsPCMouseMode = false;
        dataTrafficOwner = null;
        mDevicePixelRatio = null;
        hasWakeLockPermission = true;
        // Handler for the instance WebSocket. onConnect starts recording, the IME list request,
        // sensors, orientation sync and the screen monitor, in that order.
        simpleInstanceWsServerConnectionHandler = new WebSocketManager.SimpleInstanceConnectionHandler() {

            @Override
            public void onConnect(boolean isReconnect) {
                LogUtils.e(WebSocketConnection.TAG, "onConnect connect2InstanceWsServer, screenUrl=" + screenUrl+ "isReconnect="+isReconnect);
                LogUtils.i("AbsIjkVideoView", "====connectWsServer onConnect Success====");
                CountlyUtil.recordEvent("12402");
                sendWsMessageRecord("START_RECORD");
                requestIMEList();
                initSensor();
                sendScreenOrientation();
                registerScreenMonitor();
            }

            @Override
            public void onClockDiffChange(long clockdDiff, int times) {

            }

            @Override
            public void onFirstDiffClockSuccess(long clockdDiff) {

            }

            @Override
            public void onHeartBeatSuccess() {
            }

            @Override
            public void onDisconnect(int mType, String reason, boolean showPrompt) {
                LogUtils.e(WebSocketConnection.TAG, "onDisconnect connect2InstanceWsServer, screenUrl=" + screenUrl+ "reason="+reason+ "showPrompt="+showPrompt);
                RecordHelper.getsInstance().stop(true);
                LogUtils.i("AbsIjkVideoView", "==== connectWsServer onDisconnect====");
                // Decided before any reporting so the branch below uses the state as it was at
                // disconnect time.
                boolean needResetStoken = isNeedRefreshStoken(1);
                // Empty on the first failure; after that it carries the retry count, e.g. "第 2
                // 次重连失败".
                String reason1 = mInstanceWsReconnectCount>0?String.format(Locale.getDefault()
                        , "第 %s 次重连失败",mInstanceWsReconnectCount):"";
                ReportBaseError errormsg = new ReportBaseError("" + mType, reason + "," + reason1);
                // In the background nothing is reported or retried, but sensors are still stopped
                // below.
                if (!isBackground) {
                    CountlyUtil.recordEvent("12403", JsonUtil.toJsonString(errormsg));
                    if (isNetworkOk) {
                        CountlyUtil.recordEvent("12404", JsonUtil.toJsonString(new ReportInput(URLEncoder.encode(mVInputUrl))));
                        // No reconnect while the maintenance flag is set or while either state
                        // equals 5.
                        if(!SASS_SERVER_MAINTENANCE&&mPlayerState!=5&&mCurrentState!=5){
                            if (needResetStoken) {
                                resetState();
                                CountlyUtil.recordErrorEvent("screen disconnected and refresh stoken ,retry max time:" + Constants.WS_RETRY_MAX_TIMES);
                                // The old socket is closed first, so the token refresh or the
                                // retry does not run alongside a live connection.
                                disconnectSocketIo(false, true,false);
                                refreshStoken(0, "InstanceWsServer Socket connect lost", false);//重新获取ws服务器地址
                                LogUtils.d(TAG, "refresh token");
                            } else {
                                //执行重连操作
                                disconnectSocketIo(false, true,false);
                                // Retry after 30 ms. The counter is incremented only when the
                                // retry actually runs, so a cancelled post does not count.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mInstanceWsReconnectCount++;
                                        connectWsServer(screenUrl);
                                    }
                                }, 30L);
                            }
                        }
                    } else {
                        CountlyUtil.recordEvent("12305", JsonUtil.toJsonString(errormsg));
                    }
                }
                // Runs for every disconnect, including the background and offline paths.
                stopSensor();

            }

            @Override
            public void onTextMessage(String message) {
                LogUtils.e("AbsIjkVideoView", "====onInputMessageWsServer7682=====" + message);
                // The received text is Base64 encoded before it is recorded as an event.
                CountlyUtil.recordEvent("12904", StringUtils.encodeToBase64String(getMessage("===receive WsMessage===" + message)));
                // A true result means the message was fully handled and must not reach the general
                // dispatcher.
                if (handleWSMsg(message)) return;
                wsServerMessageDispatcher(message);
            }

            @Override
            public void onMessage(byte[] data, boolean isText) {
                // Binary frames all go to screen capture handling, whether or not they are flagged
                // as text.
                notifyCapScreen(data);
            }

        };

        hmKeyBoardListener = new HmIMEManager.HmKeyBoardListener() {
            /**
             * 显示软键盘
             */
            @Override
            public boolean onKeyBoardShowHeight(int height) {
                // On X86 no height is sent, and false tells the caller the event was not consumed.
                if(mGamePlatformType == GamePlatformType.X86)
                {
                    LogUtils.e(TAG, "==onKeyBoardShowHeight====");
                    return    false;
                }
                // Screen size is fetched lazily and cached. A zero show size falls back to the
                // full screen.
                if(screenWidth==0){
                    screenWidth = ConfigUtil.getScreenWidth(getContext());
                }
                      if(screenHeight==0){
                    screenHeight = ConfigUtil.getScreenHeight(getContext());
                }
                      mShowHeight=mShowHeight==0?screenHeight:mShowHeight;
                      mShowWidth=mShowWidth==0?screenWidth:mShowWidth;
                // For a 1080 x 2340 screen, a reported height of exactly 1260 is treated as a
                // rotation. A real keyboard of that height is therefore ignored too.
                LogUtils.i("AbsIjkVideoView", "<==开启键盘状态 高度: " + height+";screenHeight: "+screenHeight+";mShowHeight: "+mShowHeight+";screenWidth: "+screenWidth+";mShowWidth: "+mShowWidth);
                //在横竖屏切换时忽略键盘状态
                if (height == Math.abs(screenWidth - screenHeight)) {
                    LogUtils.i("AbsIjkVideoView", "横竖屏切换，忽略键盘状态；");
                    return false;
                }

                float  heightScale = 0.5f;
                int screenSize = 0;
                int surfaceHeight = 0;
                int surfaceTop = 0;
                int inputShowOffset=0;
                // If the orientation is neither landscape nor portrait, both sizes stay 0. The
                // zero guard below then keeps the 0.5 default.
                int orientation = mAppContext.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    screenSize = Math.min(screenHeight, screenWidth);
                    surfaceHeight = Math.min(mShowHeight, mShowWidth);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    screenSize = Math.max(screenHeight, screenWidth);
                    surfaceHeight = Math.max(mShowHeight, mShowWidth);
                }
                // 画面在屏幕中居中时上方留出的距离
                surfaceTop = (screenSize - surfaceHeight) / 2;
                inputShowOffset= HmIMEManager.getInstance().getInputOffset();
                if(surfaceHeight!=0) {
                    // Keyboard top measured from the video top, as a fraction of the video height.
                    // Example: screenSize 1080, surfaceHeight 1000, surfaceTop 40, height 500,
                    // offset 0 gives (500 - 40) / 1000 = 0.46.
                    heightScale = (float) (height - surfaceTop + inputShowOffset)/(surfaceHeight);
                }

                // Anything outside 0..1 is reported as an error and replaced with the middle value
                // 0.5.
                if(heightScale>1||heightScale<0){
                    CountlyUtil.recordErrorEvent("heightScale error: inputShowOffset"+inputShowOffset+",surfaceHeight:"+surfaceHeight+",height:"+height);
                    heightScale=0.5f;
                }
                /**
                 * 下发给云端的数据
                 */
                mEventContent = String.format(Locale.US, "IME:KBH:%f", heightScale);
                // Locale.US keeps the decimal point as '.', so 0.46 is sent as IME:KBH:0.460000 in
                // every locale.
                sendKeyboardHeightPercent(mEventContent);
                return true;
            }

            @Override
            public void onError() {
                LogUtils.e("AbsIjkVideoView", "监听键盘状态失败");
            }

            @Override
            public void onKeyBoardFlowMode() {
                if(mGamePlatformType == GamePlatformType.X86)
                {
                    return ;
                }
                LogUtils.i("AbsIjkVideoView", "进入输入法软键盘悬浮模式");
                // A floating keyboard covers no fixed part of the video, so 0 is sent, i.e.
                // IME:KBH:0.000000.
                float  heightScale = 0f;
                /**
                 * 下发给云端的数据
                 */
                mEventContent = String.format(Locale.US, "IME:KBH:%f", heightScale);
                sendKeyboardHeightPercent(mEventContent);
            }

            /**
             * 软键盘隐藏
             */
            @Override
            public boolean onKeyBoardHide() {

                // On X86 hiding only closes the local input dialog. Nothing is sent to the
                // instance, and false is returned.
                if(mGamePlatformType == GamePlatformType.X86)
                {
                    LogUtils.e(TAG, "===onKeyBoardHide====");
                    if(localKeyBoardDialog!=null&&localKeyBoardDialog.isShowing())
                    {
                        localKeyBoardDialog.dismiss();
                    }
                    return   false;
                }
                /**
                 * 恢复改变
                 */
                stopKeyboardListener();

                /**
                 * 需要发送IME:StopIM给云应用 才能关闭输入框
                 */
                HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager, "IME:StopIM");
                callbackCloudPlayerKeyboardStatusChanged(CloudPlayerKeyboardStatus.CLOUD_PLAYER_KEYBOARD_STATUS_HIDE);
                // 软键盘隐藏，恢复原方向

                if (mOrientation != mOrientationOrigin) {
                    LogUtils.i(TAG, "隐藏键盘：切回原视频方向；" + mOrientationOrigin + "当前方向：" + mOrientation);
                    // While the screen monitor is enabled, the current orientation is kept.
                    // Otherwise the view returns to the orientation it had before the keyboard.
                    setScreenOrientationForKeyboard(mHmScreenMonitor != null && mHmScreenMonitor.isEnable()
                            ? mOrientation : mOrientationOrigin, mRenderView);
                }


                // Requires localKeyboardModel to be set before the keyboard can be hidden; here it
                // is dereferenced without a null check.
                localKeyboardModel.clearText();
                localKeyboardModel.changeState(0);
                return true;
            }
        };
        // Counters and helpers are reset after both listeners exist. init(context) runs last so it
        // can rely on all of them.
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
        point = new Point();
        mSpeed = 0;
        SAAS_WS_MAX_TIMES = 5;
        SAAS_WS_DELAY = 2;
        mIsAhead = false;
        init(context);

    }
}
