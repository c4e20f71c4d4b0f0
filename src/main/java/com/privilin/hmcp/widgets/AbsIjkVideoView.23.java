package com.privilin.hmcp.widgets;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.hardware.input.InputManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.InputDevice;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.BaseWsMessage;
import com.privilin.hmcp.beans.CapScreenData;
import com.privilin.hmcp.beans.CapScreenWsMessage;
import com.privilin.hmcp.beans.ClipBoardData;
import com.privilin.hmcp.beans.ClipBoardItemData;
import com.privilin.hmcp.beans.ClipBoardWsMessage;
import com.privilin.hmcp.beans.VelteFenInfo;
import com.privilin.hmcp.beans.FrameDelayInfo;
import com.privilin.hmcp.beans.GPSData;
import com.privilin.hmcp.beans.GPSWsMessage;
import com.privilin.hmcp.beans.GamePlatformType;
import com.privilin.hmcp.beans.IntentWsMessage;
import com.privilin.hmcp.beans.MessagePayload;
import com.privilin.hmcp.beans.MiscWsMessage;
import com.privilin.hmcp.beans.ReportTimer;
import com.privilin.hmcp.beans.SwitchStreamTypeData;
import com.privilin.hmcp.beans.UpdateViewWsMessage;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.RecordHelper;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.business.VideoViewDelayReportManager;
import com.privilin.hmcp.cloud.CloudFileManager;
import com.privilin.hmcp.cloud.job.JobExecutor;
import com.privilin.hmcp.cloud.video.DownloadTaskProxy;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.interfaces.IDeviceInput;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.dns.DnsManager;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.enums.ExitQueueInBGCancelType;
import com.privilin.hmcp.enums.WsMessageType;
import com.privilin.hmcp.listeners.CloudOperationListener;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.IOperationDelayCallback;
import com.privilin.hmcp.listeners.IStreamModel;
import com.privilin.hmcp.listeners.IVideoDelayCallback;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnLivingListener;
import com.privilin.hmcp.model.LocalKeyboardModel;
import com.privilin.hmcp.rtc.widgets.beans.RtcVideoDelayInfo;
import com.privilin.hmcp.rtmp.widgets.beans.RtmpVideoDelayInfo;
import com.privilin.hmcp.utils.ClipboardUtils;
import com.privilin.hmcp.utils.ConnectivityCheck;
import com.privilin.hmcp.utils.CountDownUtil;
import com.privilin.hmcp.utils.ErrorInfo;
import com.privilin.hmcp.utils.FrameDataProxy;
import com.privilin.hmcp.utils.FrameNetDelayInfo;
import com.privilin.hmcp.utils.HmIMEManager;
import com.privilin.hmcp.utils.HmInputDeviceManager;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.utils.ping.PingManager;
import java.util.List;

import org.zallenor.HmDataReportToSaasSdk;
import org.zallenor.SeiDataReportEvent;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.HmCameraWrapper;
import org.webrtc.haima.HmDataChannelManager;
import org.webrtc.haima.HmFrameDelayInfo;
import org.webrtc.haima.HmRtcAdapter;
import org.webrtc.haima.listeners.HmPermissionHandler;
import org.webrtc.haima.util.RtcProtoBufUtil;

public abstract class AbsIjkVideoView extends FrameLayout
        implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent, ScreenShotManager.IScreenShotCallback, HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {

    /**
     * Runnable for the IME switch acknowledgement timeout. cancel() only sets a flag, so a copy
     * already posted still runs but returns at once.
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
            // A cancelled timer neither reports nor calls switchIMETimeout.
            if (cancel) {
                return;
            }
            // The reported duration is the configured switch timeout scaled by 1000.
            CountlyUtil.recordErrorEventRaw(JsonUtil.toJsonString(
                    new ReportTimer(
                            "SwitchIMEAckTimer", String.valueOf(hashCode()),
                            mIMEConfig.getSwitchIMEAckTimeout() * 1000,
                            false,
                            ReportTimer.Action.EXECUTE)));
            switchIMETimeout(ime);
        }
    }

    private SwitchIMEAckTimer switchIMEAckTimer;

    /**
     * True only while a timer exists and has not been cancelled. A null timer counts as not
     * timing.
     */
    public boolean isSwitchIMETiming() {
        return switchIMEAckTimer != null && !switchIMEAckTimer.isCancel();
    }

    protected long startPlayTime;
    public GamePlatformType mGamePlatformType;
    public int mPlayerState;
    public JSONObject object;
    public HmcpPlayerListener mListener;
    public static VelteFenInfo velteFenInfo;
    public int currentApkType;
    public int decodeType;
    protected volatile VideoViewDelayReportManager videoViewDelayReportManager;
    protected boolean isNetworkOk;
    protected long mPlayerFPS;
    protected int mFPSPeriod;
    protected long mPlayerBitRate;
    protected int mBandWidthPeriod;
    protected boolean isOperationStreamUrlPreReceived;
    protected boolean isOperationStreamUrlReceived;

    @Override
    public boolean isTurnOffVideo() {
        return turnOffVideo;
    }

    @Override
    public boolean isVirtualStickShow() {
        return false;
    }

    /**
     * True only between the pre stream URL and the final one, and only when currentApkType is 1.
     */
    public boolean isWaitStreamUrlPre() {
        return isOperationStreamUrlPreReceived && !isOperationStreamUrlReceived && currentApkType == 1;
    }

    protected Context mAppContext;
    protected HmcpManager mHmcpManager;
    protected String mUid;
    protected HmDataReportToSaasSdk mSeiReportMgr;

    protected Handler mHmcpHandler;
    protected int curConnectState;
    protected int curCloudServiceState;
    protected ClipboardManager.OnPrimaryClipChangedListener primaryClipChangedListener;
    protected ClipboardManager clipboardManager;

    protected IStreamModel streamModel;
    protected int mClockDiffUse;
    private boolean hasWakeLockPermission;

    public boolean isWakeLockPermission() {
        return hasWakeLockPermission;
    }

    protected SwitchStreamTypeData switchStreamTypeData;
    protected HmcpRequest mRequestManager;

    protected CloudFileManager mCloudFileManager;
    protected JobExecutor mDownloadX86JobExecutor;
    protected JobExecutor mUploadX86JobExecutor;
    protected DownloadTaskProxy mDownloadTaskProxy;
    protected IDeviceInput deviceInputManager;
    protected FrameDataProxy mFrameDataProxy;
    protected OnLivingListener mOnLivingListener;
    protected OnContronListener mOnContronListener;
    protected CloudOperationListener mCloudOperationListener;
    public IOperationDelayCallback mOperationDelayCallback;
    protected IVideoDelayCallback mVideoDelayCallback;
    public boolean turnOffVideo;
    private long webSocketUrlTimeStamp;

    public void markWebSocketUrlTimeStamp() {
        webSocketUrlTimeStamp = System.currentTimeMillis();
    }

    /**
     * Stops at the first device that isJoystick accepts. With no input devices this is false.
     */
    public boolean joyStickInsert() {
        InputManager inputManager = (InputManager) getContext().getSystemService(Context.INPUT_SERVICE);
        int[] inputDeviceIds = inputManager.getInputDeviceIds();
        for (int i = 0; i < inputDeviceIds.length; i++) {
            InputDevice inputDevice = inputManager.getInputDevice(inputDeviceIds[i]);
            if (isJoystick(inputDevice)) {
                return true;
            }
        }
        return false;
    }

    protected LocalKeyboardModel localKeyboardModel;

    public void keepAliveTimeUp(com.privilin.hmcp.beans.Message msg) {
        LogUtils.d("AbsIjkVideoView", "download-file: keep alive time up");
        CountlyUtil.recordEvent("12636");
        int code = JSON.parseObject(msg.payload).getInteger("code");
        mDownloadTaskProxy.keepAliveTimeUp();
    }

    /**
     * Marks the cloud service state as 2 and keeps the new data.
     */
    @Override
    public void loadSwitchStreamTypeData(SwitchStreamTypeData data) {
        curCloudServiceState = 2;
        switchStreamTypeData = data;
        mGamePlatformType = data.gamePlatformType;
        // The shared static velteFenInfo is only synced, never replaced. If either side is null
        // it keeps its old state.
        if (data.velteFenInfo != null && velteFenInfo != null) {
            velteFenInfo.syncStatus(data.velteFenInfo);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.i("AbsIjkVideoView", "=====onAttachedToWindow===========");
        // The receiver is registered before the model check, so it is registered even without a
        // stream model. onDetachedFromWindow unregisters it the same way.
        registerReceiver();
        if (isModelNull()) {
            return;
        }
        streamModel.onAttachedToWindow();
    }

    protected Runnable mRequestAliveTimer;
    protected Runnable mStopAliveTimer;

    public void onDelayInfoNeedSend(HmFrameDelayInfo hmFrameDelayInfo) {
        if (mRequestManager == null) {
            return;
        }
        if (videoViewDelayReportManager == null) {
            return;
        }
        // Any missing request manager, report manager or frame info drops this sample silently.
        if (hmFrameDelayInfo == null) {
            return;
        }
        LogUtils.d("AbsIjkVideoView", "hmFrameDelayInfo :" + hmFrameDelayInfo);

        RtcVideoDelayInfo rtcVideoDelayInfo = new RtcVideoDelayInfo(hmFrameDelayInfo, mClockDiffUse, true);
        rtcVideoDelayInfo.setBoardType(streamModel.getBoardType());

        // Report failures are swallowed so a bad delay sample cannot break the frame path that
        // calls this.
        try {
            if (videoViewDelayReportManager != null) {
                videoViewDelayReportManager.sendDelayInfo(rtcVideoDelayInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.i("AbsIjkVideoView", "=====onDetachedFromWindow===========");
        HmcpManager.getInstance().removeOnUpdateDataReportStatusListener(this);
        unregisterReceiver();
        if (isModelNull()) {
            return;
        }
        streamModel.onDetachedFromWindow();
    }

    @Override
    public void onExitGame() {
        recordLifeCycleEvent("onExitGame");
        if (mListener != null) {
            MessagePayload messagePayload = new MessagePayload();
            // Code 100 tells the listener that the user left the cloud session.
            messagePayload.code = 100;
            messagePayload.uid = mUid;
            messagePayload.description = "Exit Privilin cloud";
            mListener.onMessage(JsonUtil.toJsonString(messagePayload));
        }
    }

    @Override
    public void onDestroy() {
        recordLifeCycleEvent("onDestroy");
        cancelExitQueueInBGTimer(ExitQueueInBGCancelType.ACTIVITY_FINISH);
        if (mRequestManager != null) {
            LogUtils.i("AbsIjkVideoView", "=====cancelRetryTimer====");
            // The listener is cleared before the retry timer is cancelled, so no retry result
            // reaches this view.
            mRequestManager.setHmcpSaasRequestListener(null);
            mRequestManager.cancelRetryTimer();
        }
        localKeyboardModel.release();
        if (deviceInputManager != null) {
            deviceInputManager.onDestroy();
            deviceInputManager = null;
        }
        HmInputDeviceManager.clearGamePadsStatus();
        if (mDownloadX86JobExecutor != null) {
            mDownloadX86JobExecutor.shutdown();
            mDownloadX86JobExecutor = null;
        }
        if (mUploadX86JobExecutor != null) {
            mUploadX86JobExecutor.shutdown();
            mUploadX86JobExecutor = null;
        }
        ClipboardUtils.clear();
        // The clipboard listener is removed before both references are dropped. Clearing them
        // first would leave it registered.
        if (clipboardManager != null && primaryClipChangedListener != null) {
            clipboardManager.removePrimaryClipChangedListener(primaryClipChangedListener);
            clipboardManager = null;
            primaryClipChangedListener = null;

        }
        HmCameraWrapper.getInstance().unRegisterPermissionChecker();
        RtcProtoBufUtil.registerCallback(null);
        RecordHelper.getsInstance().release();
        curConnectState = 0;
        cleanTimer();
        stop();
        // Passing null removes every pending callback and message on this handler, not just one
        // kind.
        mHmcpHandler.removeCallbacksAndMessages(null);
        if (mHmcpManager != null) {
            // Trace route and ping are stopped on the instance before HmcpManager.release() below.
            mHmcpManager.stopTraceRoute();
            mHmcpManager.stopNetPing();
        }

        HmDataReportToSaasSdk.getInstance().initInstance(false, 0, null);
        mOnLivingListener = null;
        mOnContronListener = null;
        mCloudOperationListener = null;
        mOperationDelayCallback = null;
        mVideoDelayCallback = null;
        getmScreenShotManager().clearCallback();
        if (mFrameDataProxy != null) {
            mFrameDataProxy.setHmFrameCallback(null);
            mFrameDataProxy.reset();
        }
        if (mDownloadTaskProxy != null) {
            mDownloadTaskProxy.release();
        }
        HmRtcAdapter.setCountlyEventRecorderCallback(null);
        if (mSeiReportMgr != null) {
            mSeiReportMgr.initInstance(false, 0, null);
        }
        if (mRequestAliveTimer != null) {
            removeCallbacks(mRequestAliveTimer);
            mRequestAliveTimer = null;
        }
        if (mStopAliveTimer != null) {
            removeCallbacks(mStopAliveTimer);
            mStopAliveTimer = null;
        }
        DnsManager.getInstance().release();
        HmcpManager.release();
        CloudFileManager.release();
        PingManager.getInstance().release();
        HmcpRequest.release();
        CountDownUtil.cancelAll();
        // velteFenInfo is static, so clearing it affects every instance of this view.
        velteFenInfo = null;
        HmDataChannelManager.release();
        HmIMEManager.release();
        ConnectivityCheck.getInstance().release();
        HmCameraWrapper.getInstance().unRegisterPermissionChecker();
        unregisterScreenMonitor();
        releaseScreenMonitor();
        // The stream model is destroyed last, after listeners, timers and shared managers are
        // released.
        streamModel.onDestroy();
    }

    @Override
    public void onDraw(Canvas canvas) {
    }

    /**
     * messageType must be one of the six cases below, because cid, bid and mid are set afterwards
     * on whatever the switch created.
     */
    public BaseWsMessage obtainWsMessage(WsMessageType messageType, String cid, String bid, String data) {
        BaseWsMessage baseWsMessage = null;
        switch (messageType) {
            case INTENT_TYPE:
                baseWsMessage = new IntentWsMessage();
                baseWsMessage.type = "intent";
                baseWsMessage.data = data;
                break;
            case GPS_TYPE:
                baseWsMessage = new GPSWsMessage();
                baseWsMessage.type = "gps";
                // GPS, clipboard and cap_screen parse data as JSON into beans. The other types
                // carry the raw string.
                GPSData gpsData = (GPSData) JsonUtil.parseObject(data, GPSData.class);
                baseWsMessage.data = gpsData;
                break;
            case CLIPBOARD_TYPE:
                baseWsMessage = new ClipBoardWsMessage();
                baseWsMessage.type = "clipboard";
                ClipBoardData clipBoardData = (ClipBoardData) JsonUtil.parseObject(data, ClipBoardData.class);
                baseWsMessage.data = clipBoardData;
                break;
            case UPDATE_VIEW_TYPE:
                baseWsMessage = new UpdateViewWsMessage();
                baseWsMessage.type = "update_view";
                baseWsMessage.data = data;
                break;
            case CAP_SCREEN_TYPE:
                baseWsMessage = new CapScreenWsMessage();
                baseWsMessage.type = "cap_screen";
                CapScreenData capScreenData = (CapScreenData) JsonUtil.parseObject(data, CapScreenData.class);
                baseWsMessage.data = capScreenData;
                break;
            case MISC_TYPE:
                baseWsMessage = new MiscWsMessage();
                baseWsMessage.type = "misc";
                baseWsMessage.data = data;
                break;
        }
        baseWsMessage.cid = cid;
        baseWsMessage.bid = bid;
        // The id is "A" plus the current time in milliseconds, for example 12345 gives "A12345".
        // Two messages in the same millisecond share an id.
        baseWsMessage.mid = "A" + System.currentTimeMillis();
        return baseWsMessage;
    }

    public void notifyClipBoard(ClipBoardData data) {
        if (data == null) {
            return;
        }
        List<ClipBoardItemData> list = data.data;
        // A null or empty item list sends nothing, not even the device status callback.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only the first item is copied to the local clipboard, and only when auto send is on and
        // the user may operate.
        if (Constants.CONFIG_IS_CLIPBOARD_AUTO_SEND) {
            if (hasOperatePermission()) {
                ClipBoardItemData clipBoardItemData = list.get(0);
                if (clipBoardItemData != null) {
                    ClipboardUtils.setClipboardContent(mAppContext, clipBoardItemData.itemData);
                }
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "clipboard");
            // The list is serialised to a JSON string and stored as a string value, so "data" is
            // JSON text inside JSON.
            jsonObject.put("data", JsonUtil.toJsonString(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String status = jsonObject.toString();
        callbackCloudDeviceStatus(status);
    }

    public void notifyGPSAuth(String data) {
        // Null or empty data is dropped. Otherwise the string is passed through unparsed.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "gps");
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String status = jsonObject.toString();
        callbackCloudDeviceStatus(status);
    }

    public void notifyRtmpFrameDelayInfo(FrameDelayInfo rtcFrameDelayInfo) {
        if (mRequestManager == null) return;
        if (rtcFrameDelayInfo == null) {
            return;
        }
        // No report is sent while the clock difference is still 0.
        if (FrameNetDelayInfo.getInstance().getClockDiffTime() == 0) {
            return;
        }


        RtmpVideoDelayInfo rtmpVideoDelayInfo = new RtmpVideoDelayInfo(rtcFrameDelayInfo);
        // Values are averages over the counted periods, for example 300 frames over 10 periods
        // gives 30. A zero period leaves the field unset instead of dividing by zero.
        if (mFPSPeriod > 0) {
            rtmpVideoDelayInfo.setVideoFps(mPlayerFPS / mFPSPeriod);
        }
        if (mBandWidthPeriod > 0) {
            rtmpVideoDelayInfo.setBitRate(mPlayerBitRate / mBandWidthPeriod);
        }
        rtmpVideoDelayInfo.setDecodeType(decodeType);
        try {
            if (videoViewDelayReportManager != null) {
                videoViewDelayReportManager.sendDelayInfo(rtmpVideoDelayInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The bytes are sent Base64 encoded. Null or empty input is dropped.
     */
    public void notifyCapScreen(byte[] encryptedData) {
        if (encryptedData == null || encryptedData.length == 0) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "cap_screen");
            jsonObject.put("data", StringUtils.encodeToBase64String(encryptedData));
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("AbsIjkVideoView", e);
        }
        // The JSON is built before the listener check, but only this listener receives it, not
        // callbackCloudDeviceStatus.
        if (mListener == null) {
            LogUtils.e("AbsIjkVideoView", "notifyCapScreen mListener = null");
            return;
        }
        mListener.onCloudDeviceStatus(jsonObject.toString());

    }

    public void notifyNetworkChanged() {
        // This only acts on loss of network. Regaining the network does nothing here.
        if (!isNetworkOk) {
            // Clock difference reporting is stopped only on X86 platforms.
            if (mGamePlatformType == GamePlatformType.X86) {
                stopReportClockDiffLatency();
            }
            String promptNetworkUnavailable = getMetaInfoByKey("prompt_network_unavailable");
            LogUtils.i("AbsIjkVideoView", "===notifyNetworkChanged  showNetworkErrorPrompt  = " + promptNetworkUnavailable);
            String code = "100099011";
            String cloudId;
            // The cloud id is appended when known, for example "100099011-abc". The message then
            // reads "<timeout text>[100099011-abc]", while errorCode keeps the bare code.
            if (mRequestManager != null && !TextUtils.isEmpty(cloudId = mRequestManager.getCloudId())) {
                code = code + "-" + cloudId;
            }
            String hmcp_net_timeout = ResourceManager.getString(R.string.privilin_hmcp_net_timeout);
            String message = hmcp_net_timeout + "[" + code + "]";
            callbackHmcpError(new ErrorInfo()
                    .put("errorCode", "100099011")
                    .put("errorMessage", ResourceManager.getString(R.string.privilin_hmcp_net_timeout))
                    .put("errorMsg", message), 6);
            CountlyUtil.recordEvent("13506", message + ",notifyNetworkChanged");
            if (mListener != null) {
                mListener.onPlayerError(message, hmcp_net_timeout);
            }
            if (mCloudFileManager != null) {
                mCloudFileManager.cancel(CloudOperation.DOWNLOAD);
            }
            // Playback is stopped and state reset before the stop scene is reported.
            streamModel.stopPlay(false, true);
            resetState();
            cancelRefreshStokenTask();

            // Elapsed time is in milliseconds and integer-divided to whole seconds, for example
            // 65432 ms gives 65.
            long time = System.currentTimeMillis() - startPlayTime;
            sendSceneStopMessage(time / 1000, ResourceManager.getString(R.string.privilin_hmcp_scene_network_off));
            // State 4 is set last, after the stop message has been sent.
            mPlayerState = 4;
        }
    }
}
