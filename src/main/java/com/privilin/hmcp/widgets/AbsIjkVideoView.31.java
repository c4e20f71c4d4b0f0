package com.privilin.hmcp.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.activity.n_2;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.GamePlatformType;
import com.privilin.hmcp.beans.IMEConfig;
import com.privilin.hmcp.beans.IMESwitchCallbackResult;
import com.privilin.hmcp.beans.RecordCmdResult;
import com.privilin.hmcp.beans.ReportTimer;
import com.privilin.hmcp.beans.SdkStreamPayloadData;
import com.privilin.hmcp.business.GetCloudImeTransaction;
import com.privilin.hmcp.business.HmInputTransDevice;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.business.SendSceneState;
import com.privilin.hmcp.business.VideoViewDelayReportManager;
import com.privilin.hmcp.cloud.CloudFileManager;
import com.privilin.hmcp.cloud.video.DownloadTaskProxy;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.IBaseStreamModel;
import com.privilin.hmcp.listeners.IStreamModel;
import com.privilin.hmcp.listeners.OnInitCallBackListener;
import com.privilin.hmcp.listeners.OnLivingListener;
import com.privilin.hmcp.listeners.OnStartStreamingListener;
import com.privilin.hmcp.listeners.StartRecordStreamListener;
import com.privilin.hmcp.utils.DevDebugManager;
import com.privilin.hmcp.utils.ErrorInfo;
import com.privilin.hmcp.utils.FileDownloadUtil;
import com.privilin.hmcp.utils.GameActionUtil;
import com.privilin.hmcp.utils.HmIMEManager;
import com.privilin.hmcp.utils.HmInputDeviceManager;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ScreenShotManager;
import lombok.SneakyThrows;
import org.zallenor.SeiDataReportEvent;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.HmDataChannelDeviceSwitch;
import org.webrtc.haima.HmRtcGlobalConfig;
import org.webrtc.haima.audio.HmAudioManager;
import org.webrtc.haima.listeners.HmPermissionHandler;

/**
 * Base player view that holds the session state and runs the countdown timers for token refresh,
 * reconnect, timeouts and operation-stream confirmation.
 */
public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView,
        HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent,
        ScreenShotManager.IScreenShotCallback, HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {

    protected Context mContext;
    public HmcpPlayerListener mListener;//播放器结果回调
    protected HmcpManager mHmcpManager;
    public int mPlayerState;//播放器状态
    protected OnLivingListener mOnLivingListener;//直播结果回调

    protected Context mAppContext;
    protected Handler mHmcpHandler;
    protected Handler mHandler;
    protected String mAppName;//需要获取的云游戏名
    protected int mAppId;
    protected ScreenOrientation mOrientation;//横屏还是竖屏
    protected long mHPlayTime;//游戏时长
    protected int mPriority;
    protected String mToken;//真实token
    protected String mExtraId;//场景 Id
    public boolean mIsFirstGetCloudService;//是否首次获取云服务
    protected String mVInputUrl;//主动建立输入通道连接需要的地址
    protected String screenUrl;//主动建立视频通道连接需要的地址
    public GamePlatformType mGamePlatformType;// ARM云游戏或电脑云游戏
    protected IWebSocket mWebSocketManager;//webSocket
    protected DownloadTaskProxy mDownloadTaskProxy;
    protected CloudFileManager mCloudFileManager;
    protected FileDownloadUtil mFileDownloadUtil;
    protected GetCloudImeTransaction mGetCloudImeTransaction;
    protected HmcpRequest mRequestManager;
    protected RefreshStokenTask mRefreshStokenTask;
    protected ReconnectAccess mReconnectAccess;
    protected TimeOutTask mTimeOutTask;
    private WaitOperationFive mWaitOperationFive;
    protected IMEConfig mIMEConfig;
    public boolean isGameStart;
    protected volatile VideoViewDelayReportManager videoViewDelayReportManager;
    protected long startPlayTime;

    protected RecordCmdResult mRecordResult;
    public JSONObject object;
    public boolean mHasOperatePermission;//是否拥有操作权限
    protected boolean isOperationWaitStreamingConfirmReceived;// 收到了 操作流 收流确认消息
    private WaitOperationStreamingConfirm mWaitOperationStreamingConfirm;// 等待操作流确认计时器
    private WaitOperationStreamingTimeOut mWaitOperationStreamingTimeOut;//等待操作流超时计时器

    private HmVibratorManager mHmVibratorManager;

    protected boolean isBackground;
    public boolean isRecordOn;
    protected boolean mIsAhead;

    protected IStreamModel streamModel;

    public class ReconnectAccess extends CountDownTimer {
        public ReconnectAccess(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            beginReconnect();
        }
    }

    // 等待用户收流确认超时计时器
    public class WaitOperationStreamingTimeOut extends CountDownTimer {

        public WaitOperationStreamingTimeOut(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {

            // 状态 5 表示游戏已结束
            if (mPlayerState == 5) {
                LogUtils.e("AbsIjkVideoView", "=OperationStream===game over no WaitOperationStreamingConfirm ====");
                return;
            }

            // A local copy is used so the null check and the call see the same reference even if
            // streamModel is reassigned in between.
            IBaseStreamModel stream = streamModel;

            if (null != stream) {
                stream.stopPlay(false, true);
            }
            // Runs after stopPlay so the reset follows the stopped stream; the scene-timeout
            // report is sent last.
            resetState();
            SendSceneState.waitStreamingTimeout(getContext(), mListener);
        }
    }

    // 等待用户收流确认计时器
    public class WaitOperationStreamingConfirm extends CountDownTimer {

        public WaitOperationStreamingConfirm(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {

            // 状态 5 表示游戏已结束
            if (mPlayerState == 5) {
                LogUtils.e("AbsIjkVideoView", "=OperationStream===game over no WaitOperationStreamingConfirm ====");
                return;
            }

            // A local copy is used so the null check and the call see the same reference even if
            // streamModel is reassigned in between.
            IBaseStreamModel stream = streamModel;

            if (null != stream) {
                stream.stopPlay(false, true);
            }
            resetState();
            String message = ResourceManager.getString(R.string.privilin_hmcp_scene_stream_ready_timeout);
            // Elapsed whole seconds since startPlayTime, truncated: a start 12,500 ms ago reports
            // 12.
            sendSceneStopMessage((System.currentTimeMillis() - startPlayTime) / 1000, message);
        }
    }

    /**
     * 按类型启动对应的计时器
     */
    public void startTimer(long time, long interval, int type, String reason) {
        // Each type cancels its previous timer before replacing it, so at most one timer per type
        // is running. Types: 0 refresh token, 1 reconnect, 2 timeout, 3 wait operation five, 4
        // streaming confirm, 5 streaming timeout.
        CountDownTimer mLocalTimer = null;
        switch (type) {
            case 0:
                //刷新Token定时器
                cancelTimer(mRefreshStokenTask);
                RefreshStokenTask refreshStokenTask = new RefreshStokenTask(time, interval);
                mLocalTimer = refreshStokenTask;
                mRefreshStokenTask = refreshStokenTask;
                break;
            case 1:
                cancelTimer(mReconnectAccess);
                ReconnectAccess reconnectAccess = new ReconnectAccess(time, interval);
                mLocalTimer = reconnectAccess;
                mReconnectAccess = reconnectAccess;
                break;
            case 2:
                cancelTimer(mTimeOutTask);
                TimeOutTask timeOutTask = new TimeOutTask(time, interval, reason);
                mLocalTimer = timeOutTask;
                mTimeOutTask = timeOutTask;
                break;
            case 3:
                cancelTimer(mWaitOperationFive);
                WaitOperationFive waitOperationFive = new WaitOperationFive(time, interval);
                mLocalTimer = waitOperationFive;
                mWaitOperationFive = waitOperationFive;
                break;
            case 4:
                cancelTimer(mWaitOperationStreamingConfirm);
                WaitOperationStreamingConfirm waitOperationStreamingConfirm = new WaitOperationStreamingConfirm(time, interval);
                mLocalTimer = waitOperationStreamingConfirm;
                mWaitOperationStreamingConfirm = waitOperationStreamingConfirm;
                break;
            case 5:
                cancelTimer(mWaitOperationStreamingTimeOut);
                WaitOperationStreamingTimeOut waitOperationStreamingTimeOut = new WaitOperationStreamingTimeOut(time, interval);
                mLocalTimer = waitOperationStreamingTimeOut;
                mWaitOperationStreamingTimeOut = waitOperationStreamingTimeOut;
                break;
        }
        // Stays null for a type outside 0 to 5, so nothing is started.
        if (mLocalTimer != null) {
            mLocalTimer.start();
        }
    }

    public void start2Play(SdkStreamPayloadData sdkStreamPayloadData) {
        LogUtils.i("AbsIjkVideoView", "====start2Play=====");
        // Returning here skips onSuccess and leaves isGameStart unchanged.
        if (mWebSocketManager==null){
            CountlyUtil.recordErrorEvent("start2Play() mWebSocketManager == null" +  Log.getStackTraceString(new Throwable()));
            return;
        }
        streamModel.startPlay(sdkStreamPayloadData);
        if (mIsFirstGetCloudService) {
            startPlayTime = System.currentTimeMillis();
        }

        if (mListener != null) {
            mListener.onSuccess();
        }
        isGameStart = true;
        if (mGamePlatformType == GamePlatformType.ARM) {
            boolean vInputEnable = HmInputTransDevice.getInstance().isTransDeviceEnable(getCid());
            boolean dataChannelEnable = HmDataChannelDeviceSwitch.getInstance().isDataChannelEnable();
            LogUtils.d("AbsIjkVideoView", "isDataChannelEnable:" + dataChannelEnable + ":" + "isTransDeviceEnable:" + vInputEnable);
            // The input channel is connected by URL when the stream is not RTC, or when neither
            // the transfer device nor the data channel is enabled.
            if ((!HmcpManager.getInstance().isRtcStream())||(!vInputEnable && !dataChannelEnable)) {
                connect2Instance(mVInputUrl);
            }
            // The debug config can skip the screen socket entirely or delay it by a configured
            // time.
            if (!DevDebugManager.getInstance().getDevDebugConfig().isNotConnectWsService()) {
                if (DevDebugManager.getInstance().getDevDebugConfig().isDelayConnectWsService()) {
                    mHmcpHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connectWsServer(screenUrl);
                        }
                    }, DevDebugManager.getInstance().getDevDebugConfig().getDelayConnectWsServiceTime());
                } else {
                    connectWsServer(screenUrl);
                }

            }
            // The transfer server is connected whatever the debug socket setting is, but only on
            // ARM.
            connectTransferServer(screenUrl);
        }
    }

    @Override
    public void startPlay() {
        recordLifeCycleEvent("startPlay");
        UiMessageSend(getCallbackData(8, ""));
        // A negative network type means no network: error 100099011 is reported and play is not
        // started.
        if (getCurrentNetType() < 0) {
            callbackHmcpError(new ErrorInfo().put("errorCode", "100099011")
                    .put("errorMessage", ResourceManager.getString(R.string.privilin_hmcp_net_error)), 6);
            CountlyUtil.recordEvent("13506", "100099011,startPlay");
            return;
        }
        if (mRequestManager == null) {
            initManager();
        }
        mHmcpManager = HmcpManager.getInstance();
        // When data reporting is disabled, play stops here before HmcpManager is initialised.
        if (checkDataReportIsDisable()) {
            return;
        }
        mHmcpManager.init(getContext(), new OnInitCallBackListener() {
            @Override
            public void fail(String message) {
                n_2.E("HmcpManager.init fail ", message, "AbsIjkVideoView");
            }

            @Override
            public void success() {
                // The name is read into a local before the field is cleared, so play still
                // receives it.
                String appName = mAppName;
                mAppName = "";
                setChangeStreamStatus(false);
                play(mOrientation, mHPlayTime, mPriority, mAppId, appName, mToken, mExtraId, -1.0F);
            }
        });
    }

    @Override
    public void startPlay(boolean isAhead) {
        mIsAhead = isAhead;
        // An existing request manager gets the flag and replays; otherwise a full startPlay runs.
        if (mRequestManager != null) {
            mRequestManager.setIsAhead(isAhead);
            rePlay();
        } else {
            startPlay();
        }
    }

    @Override
    public void startRecord() {
        // X86 with operate permission records locally through HmAudioManager; every other case
        // replays a stored RecordCmdResult, if one has parameters.
        if (mGamePlatformType == GamePlatformType.X86 && mHasOperatePermission) {
            if (Constants.CONFIG_RECORD_MODE == Constants.RECORD_MODE_APP && HmRtcGlobalConfig.rtc_upload_audio_on) {
                if (!GameActionUtil.isRecordPermissionAllowed(mAppContext)) {
                    // Without a player listener, permission is not requested and the failure is
                    // only logged.
                    if (getHmcpPlayerListener() != null) {
                        requestPermission("android.permission.RECORD_AUDIO");
                    } else {
                        LogUtils.e("AbsIjkVideoView", "playerListener is empty");
                    }
                } else {
                    HmAudioManager.getInstance().startRecord();
                    isRecordOn = true;
                }
            } else {
                String msg = "config record mode and rtc_upload_audio not right or not permission config record mode is"
                        + Constants.CONFIG_RECORD_MODE + " rtc_upload_audio_on is "
                        + HmRtcGlobalConfig.rtc_upload_audio_on + " mHasOperatePermission is " + mHasOperatePermission;
                LogUtils.e("AbsIjkVideoView", msg);
                CountlyUtil.recordErrorEvent(msg);
            }
        } else if (mRecordResult != null && mRecordResult.getParm() != null) {
            startRecord(mRecordResult);
        }
    }

    public void startReportClockDiffLatency() {
        if (videoViewDelayReportManager == null) {
            videoViewDelayReportManager = new VideoViewDelayReportManager(this);
        }
        // -1 is passed when there is no request manager.
        int interval = mRequestManager != null ? mRequestManager.getReportFrameDelayInterval() : -1;
        videoViewDelayReportManager.startCollectionReport(interval);
        startSendVideoDelay();
    }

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
            // cancel() only sets this flag, so a runnable that is already posted still runs and
            // returns here.
            if (cancel) {
                return;
            }
            // The timeout is configured in seconds: 5 becomes 5000 ms.
            CountlyUtil.recordErrorEventRaw(JsonUtil.toJsonString(new ReportTimer("SwitchIMEAckTimer", hashCode() + "", mIMEConfig.getSwitchIMEAckTimeout() * 1000,false, ReportTimer.Action.EXECUTE)));
            switchIMETimeout(ime);
        }
    }

    private SwitchIMEAckTimer switchIMEAckTimer;

    public void startSwitchIMEAckTimer(String desId) {
        // Any pending timer is cancelled first, so only one switch can be waiting for an
        // acknowledgement.
        cancelSwitchIMEAckTimer();
        LogUtils.d(HmIMEManager.TAG, "start switch IME timer");
        switchIMEAckTimer = new SwitchIMEAckTimer(desId);
        postDelayed(switchIMEAckTimer, mIMEConfig.getSwitchIMEAckTimeout() * 1000);
        CountlyUtil.recordErrorEventRaw(JsonUtil.toJsonString(new ReportTimer("SwitchIMEAckTimer", switchIMEAckTimer.hashCode() + "", mIMEConfig.getSwitchIMEAckTimeout() * 1000,false, ReportTimer.Action.CREATE)));
    }

    @Override
    public void startLiving(String rtmpAddress, String driverUrl, OnLivingListener onLivingListener) {
        // Calls made in the background are dropped: the listener is not stored and never called
        // back.
        if (isBackground){
            return;
        }
        mOnLivingListener = onLivingListener;
        requestPrepare();
        String cloudId = HmcpManager.getInstance().getCloudId();
        // If there is still no request manager, nothing is sent and the listener gets no result.
        if (mRequestManager != null) {
            mRequestManager.requestStartLiving(cloudId, rtmpAddress, driverUrl, onLivingListener);
        }
    }

    @Override
    public void stopLiving(String driverUrl, OnLivingListener onLivingListener) {
        if (isBackground){
            return;
        }
        mOnLivingListener = onLivingListener;
        requestPrepare();
        String cloudId = HmcpManager.getInstance().getCloudId();
        if (mRequestManager != null) {
            mRequestManager.requestStopLiving(cloudId, driverUrl, onLivingListener);
        }
    }

    @Override
    public boolean startStreaming() {
        LogUtils.i("AbsIjkVideoView", "====startStreaming=====");
        // Cancelled on every path, including the failure returns below.
        cancelTimer(mWaitOperationStreamingTimeOut);
        String msg;
        if (mRequestManager == null) {
            msg = "RequestManager is null, startStreaming failure";
        } else if (isOperationWaitStreamingConfirmReceived) {
            mRequestManager.getStartStreamingRequest(new OnStartStreamingListener() {
                @Override
                public void onSuccess() {
                    LogUtils.i("AbsIjkVideoView", "====startStreaming==getStartStreamingRequest=onSuccess==");
                }

                @Override
                public void onFail(String message) {
                    LogUtils.e("AbsIjkVideoView", "====startStreaming==getStartStreamingRequest=onFail==");
                    CountlyUtil.recordErrorEvent("====startStreaming==getStartStreamingRequest=onFail==");
                }
            });
            // The confirmation is consumed, so another call fails until a new one arrives. true
            // means the request was sent, not that it succeeded.
            isOperationWaitStreamingConfirmReceived = false;
            return true;
        } else {
            msg = "Operation 68 is not received, startStreaming failure";
        }
        LogUtils.e("AbsIjkVideoView", msg);
        CountlyUtil.recordErrorEvent(msg);
        return false;
    }

    /**
     * 断开播放连接
     */
    public void stop() {
        LogUtils.i("AbsIjkVideoView", "timeframe====stop======");
        mAppName = null;
        CountlyUtil.recordEvent("12053", "0 ; " + currentStatusInfo());
        recordStopGameError("", 1);
        if (mRequestManager != null) {
            // Blocks reconnecting to access before the rest of teardown runs.
            mRequestManager.isAllowConnect2Access(false);
        }
        if (mFileDownloadUtil != null) {
            mFileDownloadUtil.stopSpeedTest();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("status", "stop");
                jsonObject.put("stopByApp", "0");
                jsonObject.put("msg","internal stop called");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CountlyUtil.recordEvent("13704", jsonObject.toString());
        }
        if (mDownloadTaskProxy != null) {
            mDownloadTaskProxy.setUrl(null);
            mDownloadTaskProxy.setCid(null);
            mDownloadTaskProxy.cancelDownload(null, null);
        }

        unregisterReceiver();

        // Without a stream model only the steps above run; stream, recording, transfer and IME
        // cleanup are skipped.
        if (isModelNull()) {
            return;
        }
        streamModel.stop();
        stopRomRecord();
        stopTransfer();
        quitManager();

        // A pending IME switch is answered with result 0 and code 1003, so its caller does not
        // wait for a timeout.
        if (isSwitchIMETiming()) {
            cancelSwitchIMEAckTimer();
            IMESwitchCallbackResult imeSwitchCallbackResult = new IMESwitchCallbackResult();
            imeSwitchCallbackResult.result = 0;
            imeSwitchCallbackResult.code = "1003";
            imeSwitchCallbackResult.message = "stop cloud game";
            imeSwitchCallbackResult.reportMessage = "stop cloud game";
            switchIMECallback(imeSwitchCallbackResult);
        }
        if (mGetCloudImeTransaction != null) {
            mGetCloudImeTransaction.cancelGetCloudImeTypeTask("stop cloud game");
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(null);
        }

        if (mCloudFileManager != null) {
            mCloudFileManager.cancel(CloudOperation.DOWNLOAD);
        }
    }

    public void stopAllVibrators(){
        if (!HmInputDeviceManager.isSystemAPISupportVibrator()){
            LogUtils.d("AbsIjkVideoView_VIBRATOR","stopAllVibrators failed:SystemAPISupportVibrator is unsupported");
            return ;
        }
        HmInputDeviceManager.stopAllVibrators(mContext);
    }

    public void stopAllPhoneVibrators(){
        if (mHmVibratorManager != null){
            mHmVibratorManager.stopAllVibrators();
        }
    }

    @Override
    public void stopAndDismiss(Activity activity, int requestArchiveTime) {
        // Static field, shared by all instances; it is set before release so release sees the new
        // value.
        HmcpRequestManager.mArchiveMinSeconds = requestArchiveTime;
        release();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Lets the checked JSONException be rethrown without declaring it.
     */
    @SneakyThrows
    public void stopButNotReleaseCid() {
        if (mRequestManager != null) {
            mRequestManager.clearCloudId();
        }

        object = new JSONObject();
        try {
            object.put("errorCode", 401);
            String errorMessage = chooseMsg("", getMetaInfoByKey("prompt_game_over"));
            object.put("errorMessage", errorMessage);
        } catch (JSONException e) {
            throw e;
        }
        // The UI message and release come before the state is set to 5, which the streaming timers
        // then treat as game over.
        UiMessageSend(401, object.toString());
        release(object.toString());
        mPlayerState = 5;
        String message = ResourceManager.getString(R.string.privilin_hmcp_scene_link_limit);
        // Elapsed time is reported as 0 for this stop.
        sendSceneStopMessage(0, message);
    }

    /**
     * 通过 {@link StartRecordStreamListener} 通知开始录制结果
     */
    @Override
    public void startRecordStream(StartRecordStreamListener recordStreamListener) {
        if (recordStreamListener == null) {
            LogUtils.e("AbsIjkVideoView", "StartRecordStreamListener is null");
            return;
        }
        if (mRequestManager == null) {
            String msg = ResourceManager.getString(R.string.privilin_hmcp_requestManager_error_null);
            recordStreamListener.startRecord(false, msg);
            return;
        }
        String cid = mRequestManager.getCloudId();
        // An empty or null cloud id fails at once through the listener and sends no request.
        if (TextUtils.isEmpty(cid)) {
            String noCid = ResourceManager.getString(R.string.privilin_hmcp_no_cid);
            recordStreamListener.startRecord(false, noCid);
            return;
        }
        // The request's success flag and message are passed to the listener unchanged.
        mRequestManager.requestStartRecordStream(cid, (success, msg) -> recordStreamListener.startRecord(success, msg));

    }

}
