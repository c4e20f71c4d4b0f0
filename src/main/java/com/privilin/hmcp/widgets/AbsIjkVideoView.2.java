package com.privilin.hmcp.widgets;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.ClientImeType;
import com.privilin.hmcp.beans.FileUploadBean;
import com.privilin.hmcp.beans.GamePlatformType;
import com.privilin.hmcp.beans.GlobalConfig;
import com.privilin.hmcp.beans.HMCameraConfig;
import com.privilin.hmcp.beans.IMEConfig;
import com.privilin.hmcp.beans.IMESwitchCallbackResult;
import com.privilin.hmcp.beans.InstanceMessage;
import com.privilin.hmcp.beans.ReportScreenUrl;
import com.privilin.hmcp.beans.ReportSysNotifyStatus;
import com.privilin.hmcp.beans.ReportTimer;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.SerializableMap;
import com.privilin.hmcp.beans.SwitchStreamTypeData;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.beans.X86TouchConfig;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.IWsMessage;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.business.SendSceneState;
import com.privilin.hmcp.business.TransferHelper;
import com.privilin.hmcp.business.VideoViewDelayReportManager;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.cloud.job.CloudFileJob;
import com.privilin.hmcp.cloud.job.JobExecutor;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.enums.ELivingCapabilityStatus;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.enums.TouchMode;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.HmcpUIListener;
import com.privilin.hmcp.listeners.ISeiListener;
import com.privilin.hmcp.listeners.IStreamModel;
import com.privilin.hmcp.listeners.IVideoDelayCallback;
import com.privilin.hmcp.listeners.OnSendWsMessageListener;
import com.privilin.hmcp.listeners.SwitchIMECallback;
import com.privilin.hmcp.proto.GSSDK;
import com.privilin.hmcp.utils.HmIMEManager;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ProtoBufUtil;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.virtual.views.HmVirtualTextureView;
import com.privilin.hmcp.widgets.beans.VirtualOperateType;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.zallenor.HmDataReportToSaasSdk;
import org.zallenor.SeiDataReportEvent;
import org.json.JSONObject;
import org.webrtc.haima.listeners.HmPermissionCallback;
import org.webrtc.haima.listeners.HmPermissionHandler;

import tv.privilin.ijk.media.player.IMediaPlayer;

public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView,
        HmcpRequestManager.OnHmcpSaasRequestListener,
        SeiDataReportEvent,
        ScreenShotManager.IScreenShotCallback,
        HmPermissionHandler,
        DeviceInputListener,
        HmcpManager.OnUpdateDataReportStatusListener {
    protected final int SAAS_WS_MAX_TIMES; // 重连次数
    protected final int SAAS_WS_DELAY;
    public final String GAMEPAD_CONNECTED;

    private final int MAX_AMPLITUDE; // 最大振幅
    private final int MIN_AMPLITUDE; // 最小振幅
    private final int DEFAULT_VIBRATOR_AMPLITUDE; // 默认振幅
    private final int MAX_X86_AMPLITUDE; // X86最大振幅
    private final float VIBRATOR_CONVERSION; // X86值转换到手机震动值的换算比例

    protected final String KEYBOARD_DOWN;
    protected final String KEYBOARD_UP;
    protected ConcurrentHashMap<String, String> downEventMap;
    private float[] mCutOutsHeightPercent;

    protected Context mAppContext;

    public HmcpPlayerListener mListener;
    protected ImageView screenCover;
    /*启动提示信息*/
    public List<TipsInfo> mTipsInfo;
    protected int mSeiDataSwitch;
    protected long startPlayTime;
    public GlobalConfig mGlobalConfig;
    private Map<String, Object> jsonMap;
    private MessageType mMessageType;
    public ResolutionInfo resolutionInfo;
    public ResolutionInfo mSetResolution;
    protected float streamScale;
    public int mPlayerState;

    protected long mBaseConnectInputTime;
    protected JobExecutor mUploadX86JobExecutor;

    public TouchUtil mTouchUtil;

    // netchange/volchange receiver
    private BroadcastReceiver networkReceiver;
    private BroadcastReceiver volumeChangeReceiver;
    private int currentVolume;

    // pc mouse mode
    private boolean mIsPCMouseMode;

    private int mSceneMethod;

    protected String mAppName;
    protected FileUploadBean mFileUploadBean;
    protected Bitmap mScreenShotBitmap;
    protected ScreenShotManager.ScreenShotConfig mScreenShotConfig;
    protected ScreenShotManager mScreenShotManager;
    protected ISeiListener mSeiListener;
    protected HmDataReportToSaasSdk mSeiReportMgr;
    protected int mShowHeight;
    protected int mShowWidth;
    protected Runnable mStopAliveTimer;
    protected String mStreamType;
    protected SwitchIMECallback mSwitchIMECallback;
    protected TimeOutTask mTimeOutTask;
    protected String mToken;
    protected SerializableMap mTransmissionDataToSaas;
    protected String mUid;
    protected CloudFileJob mUploadJob;
    protected String mUserDeviceInfo;
    protected UserInfo mUserInfo;
    protected String mVInputUrl;
    protected IVideoDelayCallback mVideoDelayCallback;
    protected int mViewResolutionHeight;
    protected int mViewResolutionWidth;
    public HmVirtualTextureView mVirtualDeviceLayout;
    private WaitOperationFive mWaitOperationFive;
    private WaitOperationStreamingConfirm mWaitOperationStreamingConfirm;
    private WaitOperationStreamingTimeOut mWaitOperationStreamingTimeOut;
    protected PowerManager.WakeLock mWakeLock;
    protected IWebSocket mWebSocketManager;
    protected IWsMessage mWsMessageManager;
    public JSONObject object;
    protected ClipboardManager.OnPrimaryClipChangedListener primaryClipChangedListener;
    protected String promptMsg;
    protected ScreenOrientation screen;
    public String screenResolution;
    protected CountDownLatch screenShotCompletionLatch;
    protected ImageView screenShotCover;
    protected String screenUrl;
    protected IStreamModel streamModel;
    protected SurfaceTexture surfaceTexture;
    private SwitchIMEAckTimer switchIMEAckTimer;
    protected SwitchStreamTypeData switchStreamTypeData;
    protected HmcpUIListener uiListener;
    protected volatile VideoViewDelayReportManager videoViewDelayReportManager;
    protected OnSendWsMessageListener wsMessageListener;
    private X86TouchConfig x86TouchConfig;
    public final String GAMEPAD_DISCONNECTED;
    public final String GAMEPAD_STATUS_CONNECTED;
    public final String GAMEPAD_STATUS_DISCONNECTED;
    public final String CACHE_EVENT_DPAD_DIRECTION;
    public final String CACHE_EVENT_TRACKBALL_LEFT;
    public final String CACHE_EVENT_TRACKBALL_RIGHT;
    public final String CACHE_EVENT_TRACKBALL_RIGHT_MOVE;
    public final String GAME_PAD_EVENT_TRACKBALL;
    public final String GAME_PAD_EVENT_TRACKBALR;
    public final String GAME_PAD_EVENT_ABS;
    public final String CACHE_EVENT_MORE_POINT_MOVE;
    public final String CACHE_EVENT_KEYBOARD_DIRECTION;
    public final String KEYBOARD_DOWN_FLAG;
    public final String KEYBOARD_UP_FLAG;
    protected int mCurrentInputDevice;
    protected boolean SASS_SERVER_MAINTENANCE;
    protected Integer mKeepAliveTimeSec;
    protected boolean isShowTime;
    protected boolean sendStopIMEOneShot;
    protected int verticalBackground;
    protected float mInternetSpeed;
    public int mSelfResolutionId;
    protected boolean mIsAllowCompatibleIPV6;
    protected boolean mIsCustomPlayer;
    protected String languageFromApp;
    protected int mStreamingMode;
    protected boolean isBackground;
    protected boolean isNetworkOk;
    protected int currentNetType;
    protected boolean closeStream;
    protected int curConnectState;
    protected int curCloudServiceState;
    public boolean isRecordOn;
    protected int mRefreshStokenCount;
    protected int mInstanceReconnectCount;
    protected int mInstanceWsReconnectCount;
    protected int mTransferReconnectCount;
    protected int mClockDiffUse;
    protected long mIntervalMillis;
    protected int mCursorWidth;
    protected int mCursorHeight;
    protected boolean isRequestImageListTimeout;
    protected HMCameraConfig mCameraConfig;
    protected IMEConfig mIMEConfig;
    protected ClientImeType mClientImeType;
    protected int mSeiDataReportInterval;
    protected float currentSound;
    protected boolean isAudioMute;
    protected boolean checkAccessWhenSwitchResolution;
    protected boolean isGetContron;
    protected Boolean enableHighBitrate;
    protected boolean enableHighBitrateRequesting;
    private long webSocketUrlTimeStamp;
    protected boolean isStartIM;
    protected HashMap<String, HmPermissionCallback> mPermissionCBs;
    protected ArrayBlockingQueue<String> mPermissionQueue;
    protected TransferHelper mTransferHelper;
    private ReportSysNotifyStatus mReportSysNotifyStatus;
    protected long scene;
    protected boolean isReconnectStream;
    protected boolean isStartPlayCallBack;
    protected int mTouchUpPolicy;
    protected boolean isFirstFrameArrived;
    public int screenWidth;
    public int screenHeight;
    public int currentApkType;
    public boolean turnOffVideo;
    public int decodeType;
    public boolean mSwitchAuto;
    public boolean isGameStart;
    public int mCurrentState;
    protected int mTargetState;
    protected IMediaPlayer mMediaPlayer;
    protected IMediaPlayer mAudioPlayer;
    protected ELivingCapabilityStatus mLivingCapabilityStatus;
    public GamePlatformType mGamePlatformType;
    public boolean mHasOperatePermission;
    public TouchMode mTouchMode;
    public VirtualOperateType mDefaultOperateType;
    public boolean isExchangeControl;
    private boolean isRelease;
    protected Integer dataTrafficOwner;
    protected Integer mDevicePixelRatio;
    private boolean hasWakeLockPermission;
    protected WebSocketManager.SimpleInstanceConnectionHandler simpleInstanceWsServerConnectionHandler;
    private final HmIMEManager.HmKeyBoardListener hmKeyBoardListener;
    protected int mWsReconnectCount;
    protected int waitingUsersNum;
    protected String mResfreshStokenReasons;
    private StringBuilder eventBuilder;
    private long intervalBegin;
    protected boolean morePointIsRun;
    protected int streamWidth;
    protected int streamHeight;
    Paint paint;
    Point point;
    protected float mSpeed;
    protected boolean mIsAhead;

    /**
     * Runnable that handles a missing acknowledgement for an IME switch to the type given at
     * construction. If it runs before being cancelled, it records the timeout and calls
     * switchIMETimeout with that type.
     */
    public class SwitchIMEAckTimer implements Runnable {

        private boolean cancel = false;
        private String ime;

        public SwitchIMEAckTimer(String ime) {
            this.ime = ime;
        }

        public void cancel() {
            cancel = true;
        }

        public String getIME() {
            return ime;
        }

        public boolean isCancel() {
            return cancel;
        }

        @Override
        public void run() {
            // cancel() only sets this flag and does not remove the task from wherever it was
            // posted. A cancelled timer that still runs therefore returns here without reporting
            // or switching.
            if (cancel) {
                return;
            }
            // The timeout is scaled by 1000 for the report, so a configured value of 3 is recorded
            // as 3000.
            CountlyUtil.recordErrorEventRaw(JsonUtil.toJsonString(new ReportTimer("SwitchIMEAckTimer", hashCode() + "", mIMEConfig.getSwitchIMEAckTimeout() * 1000, false, ReportTimer.Action.EXECUTE)));
            switchIMETimeout(ime);
        }
    }

    /**
     * Only onFinish does work, and onTick is left empty. When the countdown ends, play is stopped,
     * the state is reset, and a scene stop message is sent with the time elapsed since
     * startPlayTime.
     */
    public class WaitOperationStreamingConfirm extends CountDownTimer {

        public WaitOperationStreamingConfirm(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When mPlayerState is 5 the timer finishes without stopping play or sending a scene
            // message. The same guard appears in every timer below.
            if (mPlayerState == 5) {
                LogUtils.e("AbsIjkVideoView", "=OperationStream===game over no WaitOperationStreamingConfirm ====");
                return;
            }
            if (streamModel != null) {
                streamModel.stopPlay(false, true);
            }
            resetState();
            // startPlayTime and the current time are both in milliseconds, and integer division
            // gives whole seconds. For example, 12500 ms reports 12.
            long paySceneTime = System.currentTimeMillis() - startPlayTime;
            sendSceneStopMessage(paySceneTime / 1000, ResourceManager.getString(R.string.privilin_hmcp_scene_stream_ready_timeout));
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * Works like WaitOperationStreamingConfirm, but reports through
     * SendSceneState.waitStreamingTimeout instead of a scene stop message.
     */
    public class WaitOperationStreamingTimeOut extends CountDownTimer {

        public WaitOperationStreamingTimeOut(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (mPlayerState == 5) {
                LogUtils.e("AbsIjkVideoView", "=OperationStream===game over no WaitOperationStreamingConfirm ====");
                return;
            }
            if (streamModel != null) {
                streamModel.stopPlay(false, true);
            }
            resetState();
            SendSceneState.waitStreamingTimeout(getContext(), mListener);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * Countdown whose only effect on finish is to prepare again and request the cloud service when
     * control has not been obtained.
     */
    public class WaitOperationFive extends CountDownTimer {
        public WaitOperationFive(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (mPlayerState == 5) {
                LogUtils.e("AbsIjkVideoView", "=OperationStream===game over no WaitOperationFive ====");
                return;
            }
            // The cloud service request is reapplied only if control was not obtained before the
            // timer ran out. Otherwise finishing does nothing.
            if (!isGetContron) {
                LogUtils.e("AbsIjkVideoView", "=OperationStream=WaitOperationFive time out, reapply 211");
                rePreparation();
                // mRequestManager may be null here. In that case only rePreparation runs.
                if (null != mRequestManager) {
                    mRequestManager.getReCloudServiceRequestV2();
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    private String getVirLayoutJson(String appName) {
        String layoutJson;
        // 当前应用优先使用元信息中的x86键位映射，没有时再取键位配置
        if (!TextUtils.equals(appName, mAppName) || TextUtils.isEmpty(layoutJson = getMetaInfoByKey("x86_key_map_content"))) {
            layoutJson = getKeyboardMapConfigs(appName);
        }
        LogUtils.d("AbsIjkVideoView", "getVirLayoutJson()= updateVirtualDevice" + layoutJson);
        return layoutJson;
    }

    private void handleShellCommandResult(byte[] data) {
        GSSDK.ShellCommands_R shellCommandR = GSSDK.ShellCommands_R.parseFrom(data);
        // A null parse result is logged and recorded, and the listener is not called.
        if (shellCommandR == null) {
            LogUtils.e("AbsIjkVideoView", "shellCommandR is empty.");
            CountlyUtil.recordErrorEvent("shellCommandR is empty.");
            return;
        }
        InstanceMessage instanceMessage = new InstanceMessage();
        instanceMessage.type = "ShellCommandR";
        // The result and output of the shell command are passed to the listener as one JSON
        // message of type "ShellCommandR".
        instanceMessage.result = shellCommandR.getResult();
        instanceMessage.message = shellCommandR.getOutput();
        String json = JsonUtil.toJsonString(instanceMessage);
        LogUtils.d("AbsIjkVideoView", "shellCommandR:" + json);
        if (mListener != null) {
            mListener.onInputMessage(json);
        }
    }

    /**
     * This overwrites the shared mFileUploadBean with the block before sending. Calls must not
     * overlap, or one block's size and data could be sent with another's. Type is always 0 here.
     */
    private int sendData(byte[] blockData) {
        mFileUploadBean.blockSize = blockData.length;
        mFileUploadBean.type = 0;
        mFileUploadBean.blockData = blockData;
        int sendResult = sendLargeData(ProtoBufUtil.getFileUploadData(mFileUploadBean), null);
        LogUtils.d("AbsIjkVideoView", "internalUploadX86->sendResult=" + sendResult);
        return sendResult;
    }

    private void sendInputDevice(int inputDevice, int deviceState) {
        LogUtils.d("AbsIjkVideoView", "sendInputDevice: " + inputDevice + " mCurrentInputDevice:" + mCurrentInputDevice
                + " mListener != null:" + (mListener != null));
        // Listeners hear only about a change of device. mCurrentInputDevice is updated only when a
        // listener exists, so a call made without a listener leaves the old value and the same
        // change is reported again later.
        if (mCurrentInputDevice != inputDevice) {
            if (mListener != null) {
                mListener.onInputDevice(inputDevice, deviceState);
                mCurrentInputDevice = inputDevice;
            }
        }
    }

    /**
     * Called when the instance socket server connects. It applies a pending client IME type at
     * most once.
     */
    public void checkClientImeType() {
        // -1 means no client IME type is waiting to be applied.
        if (mClientImeType.imeType == -1) {
            LogUtils.d("AbsIjkVideoView", "client_ime_type->check client ime type when ws server connected: don`t need");
            return;
        }
        // A non-null result means a switch has already ended. It is only reported, and no new
        // switch is started.
        IMESwitchCallbackResult imeSwitchCallbackResult = switchIMECheck();
        if (imeSwitchCallbackResult != null) {
            LogUtils.d("AbsIjkVideoView", "client_ime_type->end switch IME: " + imeSwitchCallbackResult.toCountlyString());
            CountlyUtil.recordEvent("12707", imeSwitchCallbackResult.toCountlyString());
            mClientImeType.imeType = -1;
            return;
        }
        // The requested type is flipped: a client type of 1 switches to 0, and any other value,
        // such as 0, switches to 1.
        int ime = 1;
        if (mClientImeType.imeType == 1) {
            ime = 0;
        }
        LogUtils.d("AbsIjkVideoView", "client_ime_type->check client ime type when ws server connected: switch ime: " + mClientImeType.imeType);
        // 切换IME
        mIMEConfig.setCurrentIMEType(ime);
        toSwitchIME();
        // Resetting to -1 makes this a one-shot check. Later calls return at the first test until
        // a new type is set.
        mClientImeType.imeType = -1;
    }

    public void checkSeiData() {
        // Only a switch value of exactly 1 enables SEI reporting; any other value initialises the
        // manager as disabled.
        boolean enable = mSeiDataSwitch == 1;
        LogUtils.d("AbsIjkVideoView", "sei data-> sei enable " + enable);
        // The manager is fetched once and then reused. initInstance still runs on every call, so a
        // changed interval or switch is applied again.
        if (mSeiReportMgr == null) {
            mSeiReportMgr = HmDataReportToSaasSdk.getInstance();
        }
        mSeiReportMgr.initInstance(enable, mSeiDataReportInterval, this);
    }

    public void connectWsServer(String screenUrl) {
        LogUtils.d("AbsIjkVideoView", "==== start2Play > connectWsServer==== " + screenUrl);
        // The socket manager is created lazily on the first connect and kept for later calls.
        if (null == mWebSocketManager) {
            mWebSocketManager = new WebSocketManager(mAppContext);
        }
        // An instance socket that is already connected is left alone, so calling this twice does
        // not open a second connection.
        if (mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER)) {
            LogUtils.i("AbsIjkVideoView", "==== start2Play ==== already connect start play== !");
            return;
        }
        // An empty URL only records an event and never connects. A non-empty URL is URL-encoded
        // before it goes into the report.
        if (TextUtils.isEmpty(screenUrl)) {
            CountlyUtil.recordEvent("12400");
        } else {
            // mInstanceWsReconnectCount is only logged here; this method does not change it.
            CountlyUtil.recordEvent("12401", JsonUtil.toJsonString(new ReportScreenUrl(URLEncoder.encode(screenUrl))));
            LogUtils.e("AbsIjkVideoView", "start connect2InstanceWsServer, retryTimes=" + mInstanceWsReconnectCount + ", screenUrl=" + screenUrl);
            mWebSocketManager.connect2InstanceWsServer(screenUrl, simpleInstanceWsServerConnectionHandler);
        }
    }

    @Override
    public void disconnectWSTest() {
        if (mWebSocketManager != null) {
            mWebSocketManager.disconnect2Instance();
            mVInputUrl = mVInputUrl + "abc";
            // Recovery is skipped during server maintenance or when mPlayerState is 5. Otherwise
            // the state is reset before the stoken refresh, which uses delay 0 and a fixed reason.
            if (!SASS_SERVER_MAINTENANCE && mPlayerState != 5) {
                resetState();
                refreshStoken(0, "InstanceSocket connect lost", false);
                LogUtils.d("AbsIjkVideoView", "refresh token");
            }
        }
    }
}
