package com.privilin.hmcp.widgets;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.beans.GamePlatformType;
import com.privilin.hmcp.beans.GlobalConfig;
import com.privilin.hmcp.beans.IMEConfig;
import com.privilin.hmcp.beans.IMESwitchCallbackResult;
import com.privilin.hmcp.beans.IMESwitchMessage;
import com.privilin.hmcp.beans.SdkStreamPayloadData;
import com.privilin.hmcp.beans.SwitchStreamTypeData;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.RecordHelper;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.business.VideoViewDelayReportManager;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.business.display.HmScreenMonitor;
import com.privilin.hmcp.business.sensor.HmSensorManager;
import com.privilin.hmcp.cloud.CloudFileManager;
import com.privilin.hmcp.cloud.job.JobExecutor;
import com.privilin.hmcp.cloud.video.DownloadTaskProxy;
import com.privilin.hmcp.cloud.video.bean.DownloadTransferData;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.enums.DownloadMode;
import com.privilin.hmcp.enums.Source;
import com.privilin.hmcp.listeners.CloudOperationListener;
import com.privilin.hmcp.listeners.IStreamModel;
import com.privilin.hmcp.listeners.OnUpdataGameUIDListener;
import com.privilin.hmcp.listeners.OnUpdateInstanceTimeListener;
import com.privilin.hmcp.listeners.StopRecordStreamListener;
import com.privilin.hmcp.listeners.SwitchIMECallback;
import com.privilin.hmcp.listeners.UpdateCallback;
import com.privilin.hmcp.model.LocalKeyboardModel;
import com.privilin.hmcp.utils.HmIMEManager;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.virtual.HmVirtualDeviceManager;
import com.privilin.hmcp.virtual.bean.HmVirtualLayoutBean;
import com.privilin.hmcp.virtual.views.HmVirtualTextureView;
import com.privilin.hmcp.widgets.beans.VirtualOperateType;
import java.util.List;
import org.zallenor.SeiDataReportEvent;
import org.webrtc.haima.audio.HmAudioManager;
import org.webrtc.haima.listeners.HmPermissionHandler;

/**
 * Base video view for a cloud session. It holds the shared connection, stream, recording, upload,
 * IME and virtual-device state, and it is the listener for the request, SEI, screenshot,
 * permission, input and data-report callbacks it implements.
 */
public abstract class AbsIjkVideoView extends FrameLayout
        implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent, ScreenShotManager.IScreenShotCallback, HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {

    // 状态
    public boolean mIsFirstGetCloudService;
    public int mPlayerState;
    public int mBitRate;

    protected boolean isBackground;
    // 状态
    protected int curConnectState;
    protected int curCloudServiceState;

    protected boolean isOperationStreamUrlReceived = false;
    protected boolean isOperationStreamUrlPreReceived = false;
    public boolean isRecordOn;
    protected HmcpRequest mRequestManager;
    protected IWebSocket mWebSocketManager;
    protected String mToken;
    protected boolean mIsNotifyConnectedWaitOP5;
    /**
     * 音量变化接收器
     */
    private BroadcastReceiver volumeChangeReceiver;
    //保存音量状态
    protected float currentSound;
    public boolean turnOffVideo;
    public boolean isGameStart;
    protected JobExecutor mUploadX86JobExecutor;
    private boolean isRelease;//防止外部多次调用release函数
    protected LocalKeyboardModel localKeyboardModel;
    protected CloudFileManager mCloudFileManager;
    protected CloudOperationListener mCloudOperationListener;
    protected Context mAppContext;

    protected IStreamModel streamModel;
    private HmSensorManager mHmSensorManager;
    private BroadcastReceiver networkReceiver;
    protected SwitchStreamTypeData switchStreamTypeData;
    protected HmScreenMonitor mHmScreenMonitor;
    protected IMEConfig mIMEConfig;
    protected SwitchIMECallback mSwitchIMECallback;
    public GlobalConfig mGlobalConfig;
    public String mPackageName;
    protected String screenUrl;
    protected volatile VideoViewDelayReportManager videoViewDelayReportManager;
    protected DownloadTaskProxy mDownloadTaskProxy;
    public HmVirtualTextureView mVirtualDeviceLayout;
    public GamePlatformType mGamePlatformType;
    public VirtualOperateType mDefaultOperateType;

    public void switchIMECallback(IMESwitchCallbackResult result) {
        LogUtils.d(HmIMEManager.TAG, "end switch IME: " + result.toCountlyString());
        CountlyUtil.recordEvent("12707", result.toCountlyString());
        if (mSwitchIMECallback != null) {
            mSwitchIMECallback.onSwitchIMEResult(result.result, result.toString());
        }
    }

    @Override
    public void switchIME(SwitchIMECallback switchIMECallback) {
        LogUtils.d(HmIMEManager.TAG, "start switch IME");
        CountlyUtil.recordEvent("12706");
        // The callback is stored before the checks run so that both an early failure and a later
        // switch result can reach it.
        this.mSwitchIMECallback = switchIMECallback;

        // A null result means every check passed. A non-null result is the failure, and it goes
        // straight to the caller.
        IMESwitchCallbackResult result = switchIMECheck();
        if (result != null) {//检查没有通过
            switchIMECallback(result);
        } else {
            toSwitchIME();
        }
    }

    public void toSwitchIME() {
        WebSocketManager.WebSocketType webSocketType = WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER;
        boolean isSocketExist = mWebSocketManager != null;
        boolean isConnected = isSocketExist && mWebSocketManager.isConnect(webSocketType);
        if (isSocketExist && isConnected) {
            IMESwitchMessage message = new IMESwitchMessage();
            // A current IME type of 1 sends the instance IME name. Any other value sends the local
            // IME name.
            message.setEvent(mIMEConfig.getCurrentIMEType() == 1 ? mIMEConfig.getInstanceIMEName() : mIMEConfig.getLocalIMEName());
            LogUtils.d(HmIMEManager.TAG, "switch： " + message.getEvent());
            mWebSocketManager.sendTextMessage(webSocketType, message.toString());

            if (localKeyboardModel != null) {
                localKeyboardModel.hideInput();//切换之前不论当前在什么模式都隐藏IME InputView
            }
            // The ack timer starts only after the message has been sent, and it is keyed by the
            // same event name.
            startSwitchIMEAckTimer(message.getEvent());
        } else {
            // Failure reported when the instance ws server is absent or not connected: result 0,
            // code 1003.
            IMESwitchCallbackResult result = new IMESwitchCallbackResult();
            result.result = 0;
            result.code = "1003";
            result.message = "ws server is not active";
            result.reportMessage = result.message + "; mWebSocketManager is null: " + isSocketExist +
                    "; ws server connected: " + isConnected;
            switchIMECallback(result);
        }
    }

    @Override
    public void switchMobileNetworkTransport(boolean enable) {
        if (streamModel != null) {
            streamModel.switchMobileNetworkTransport(enable);
        }
    }

    public void switchResolutionId(String resolutionId, boolean isDesc) {
        // A null list is passed, so only the resolution id and order are applied.
        setResolutionList(null, resolutionId, isDesc);
    }

    @Override
    public boolean updateDataReportEnable(boolean enable) {
        // Only disabling has an effect. The first disable releases the view, and isRelease stops
        // later disables from releasing it again. Enabling does nothing, and the argument is
        // returned unchanged.
        if (!enable) {
            if (!isRelease) {
                checkDataReportIsDisable();
                release();
                isRelease = true;
            }
        }
        return enable;
    }

    @Override
    public void updateGameUID(Bundle bundle, OnUpdataGameUIDListener listener) {
        if (mRequestManager != null) {
            mRequestManager.updateGameUID(bundle, new OnUpdataGameUIDListener() {
                @Override
                public void fail(String message) {
                    if (listener != null) {
                        listener.fail(message);
                    }
                }

                @Override
                public void success(boolean result) {
                    if (listener != null) {
                        listener.success(result);
                    }
                    // The new cToken replaces mToken only after the server reports success and
                    // only if it is non-empty, so a failed update keeps the old token.
                    if (!TextUtils.isEmpty(bundle.getString("cToken"))) {
                        AbsIjkVideoView.this.mToken = bundle.getString("cToken");
                    }
                }
            });
        } else {
            CountlyUtil.recordErrorEvent("updateGameUID() mRequestManager == null : "
                    + Log.getStackTraceString(new Throwable()));
        }
    }

    @Override
    public void updateInstanceTime(int firstValue, int secondValue, OnUpdateInstanceTimeListener listener) {
        // With no listener there is nothing to report a result to, so the call only logs.
        if (listener == null) {
            LogUtils.e("AbsIjkVideoView", "OnUpdateInstanceTimeListener == null");
            return;
        }
        if (mGamePlatformType == GamePlatformType.X86) {
            if (mRequestManager == null) {
                listener.onUpdateInstanceTimeResult(false, "RequestManager null cannot updateInstanceTime");
                return;
            }
            String cloudId = mRequestManager.getCloudId();
            if (TextUtils.isEmpty(cloudId)) {
                listener.onUpdateInstanceTimeResult(false, "Cannot getCloudId for updateInstanceTime");
                return;
            }
            // The values must both be non-negative and at least one must be positive. For example,
            // (0, 30) is sent, while (0, 0) and (-1, 10) are rejected through the listener.
            if (firstValue < 0 || secondValue < 0) {
                LogUtils.e("AbsIjkVideoView", "updateInstanceTime parameters is wrong");
                listener.onUpdateInstanceTimeResult(false, "updateInstanceTime parameters is wrong!");
                return;
            }
            if (firstValue == 0 && secondValue == 0) {
                LogUtils.e("AbsIjkVideoView", "The parameters must have a value greater than 0");
                listener.onUpdateInstanceTimeResult(false, "The parameters must have a value greater than 0");
                return;
            }
            mRequestManager.updateInstanceTimeRequest(cloudId, firstValue, secondValue,
                    (success, message) -> listener.onUpdateInstanceTimeResult(success, message));
        } else {
            LogUtils.e("AbsIjkVideoView", "updateInstanceTime only support x86!");
            listener.onUpdateInstanceTimeResult(false, "updateInstanceTime only support x86!");
        }
    }

    @Override
    public void stopRecord() {
        if (mGamePlatformType == GamePlatformType.X86) {
            // On X86 only the app record mode is stopped here, and any other mode is left
            // untouched. Other platforms stop ROM recording instead.
            if (Constants.CONFIG_RECORD_MODE == Constants.RECORD_MODE_APP) {
                HmAudioManager.getInstance().stopRecord();
                isRecordOn = false;
            }
        } else {
            stopRomRecord();
        }
    }

    @Override
    public void stopRecordStream(StopRecordStreamListener listener) {
        if (listener == null) {
            LogUtils.e("AbsIjkVideoView", "StopRecordStreamListener is null");
            return;
        }
        if (mRequestManager == null) {
            listener.stopRecord(false, ResourceManager.getString(R.string.privilin_hmcp_requestManager_error_null), null);
            return;
        }
        String cloudId = mRequestManager.getCloudId();
        if (TextUtils.isEmpty(cloudId)) {
            listener.stopRecord(false, ResourceManager.getString(R.string.privilin_hmcp_no_cid), null);
            return;
        }
        mRequestManager.stopRecordStream(cloudId,
                (success, message, info) -> listener.stopRecord(success, message, info));
    }

    /**
     * 设置音频
     */
    @Override
    public void turnOnSound() {
        LogUtils.i("AbsIjkVideoView", "===turnOnSound====");
        //保存音量状态
        this.currentSound = 1;
        if (isModelNull()) return;
        streamModel.turnOnSound();
    }

    @Override
    public void turnOffSound() {
        LogUtils.i("AbsIjkVideoView", "===turnOffSound====");
        //保存音量状态
        this.currentSound = 0;
        if (isModelNull()) return;
        streamModel.turnOffSound();
    }


    /**
     * 更新虚拟设备键盘
     */
    public void updateVirtualDevice(String packageName) {
        LogUtils.i("AbsIjkVideoView", "==VirtualDeviceTag==updateVirtualDevice()= " + packageName);
        if (!TextUtils.isEmpty(packageName)) {
            // The comparison has to happen before mPackageName is overwritten. mPackageName is
            // updated even when the permission check below fails.
            final boolean isSameApp = TextUtils.equals(mPackageName, packageName);
            mPackageName = packageName;

            if (!hasOperatePermission()) {
                LogUtils.e("AbsIjkVideoView", "not hasOperatePermission, not updateVirtualDevice");
                return;
            }

            if (mVirtualDeviceLayout != null) {
                // The layout is hidden before the config and layout checks, so any failure below
                // leaves it hidden.
                mVirtualDeviceLayout.setVisibility(GONE);
            }
            final com.alibaba.fastjson.JSONObject config = mGlobalConfig != null ? mGlobalConfig.x86KeyboardMapConfigs : null;
            if (config == null || config.isEmpty()) {
                LogUtils.e("AbsIjkVideoView", "updateVirtualDevice error: config is not exist");
                CountlyUtil.recordErrorEvent("updateVirtualDevice error: config is not exist");
                return;
            }
            final String layoutJson = getVirLayoutJson(packageName);
            HmVirtualLayoutBean layoutBean = HmVirtualDeviceManager.get().loadingLayoutFromJson(layoutJson, packageName, mAppContext, false);
            if (layoutBean == null) {
                LogUtils.e("AbsIjkVideoView", "updateVirtualDevice error : layout is empty");
                CountlyUtil.recordErrorEvent("updateVirtualDevice error : layout is empty");
                return;
            }
            // A new package shows the layout from its config, while the same package reapplies
            // mDefaultOperateType.
            if (!isSameApp) {
                showVirtualDeviceByConfig(layoutBean);
            } else {
                showVirtualDeviceByOperate(mDefaultOperateType);
            }
        } else {
            LogUtils.e("AbsIjkVideoView", "updateVirtualDevice error: packageName is empty");
            CountlyUtil.recordErrorEvent("updateVirtualDevice error: packageName is empty");
        }
    }

    /**
     * 开关视频
     */
    public void turnOnVideo() {
        this.turnOffVideo = false;
        hideScreenCover();
    }

    public void turnOffVideo() {
        this.turnOffVideo = true;
        showScreenCover();
    }

    //停止报数据collection
    public void stopReportClockDiffLatency() {
        if (videoViewDelayReportManager != null) {
            videoViewDelayReportManager.stopCollectionReport();
            // Clearing the reference makes a repeated stop skip the collection step.
            // stopSendVideoDelay still runs every time.
            videoViewDelayReportManager = null;
        }
        stopSendVideoDelay();
    }

    public void stopRomRecord() {
        sendWsMessageRecord("STOP_RECORD");
        RecordHelper.getsInstance().stop(false);
    }

    /**
     * Same as stopRomRecord(), but it also records which source asked for the stop.
     */
    public void stopRomRecord(Source source) {
        CountlyUtil.recordEvent("13210", source.name());
        LogUtils.d("AbsIjkVideoView", "Audio-Record: stopRomRecord");
        sendWsMessageRecord("STOP_RECORD");
        RecordHelper.getsInstance().stop(false);
    }

    /**
     * 尝试停止发送sensor数据 但sensor数据可能在持续发送中
     */
    public void stopSensor() {
        if (mHmSensorManager != null) {
            mHmSensorManager.stopAllSensors();
        }
    }

    public void stopTransfer() {
        if (getTransferDelegateInternal() != null) {
            getTransferDelegateInternal().disconnectInternal();
        }
    }

    public void stopUploadX86() {
        // 停止上传逻辑
        LogUtils.e("AbsIjkVideoView", "internalUploadX86 stop");
        if (mUploadX86JobExecutor != null) {
            // The failure callback fires only if a job was running. Pending jobs are cancelled
            // either way.
            if (mUploadX86JobExecutor.isRunning()) {
                callBackUploadX86Failure("upload fail because rtc is disconnect");
            }
            mUploadX86JobExecutor.cancelAllJobs();
        }
    }

    /**
     * On ARM, continuing a download-only task, or any intercepted start, keeps just the ws
     * connection alive and does not start playback. On every other path the stream starts only
     * when curConnectState is 1.
     */
    public void syncSpeedVsPlay(SdkStreamPayloadData streamData) {
        if (mGamePlatformType == GamePlatformType.ARM) {
            if (streamModel.isSupportFirstFrameOptimization()) {
                if (continueDownloadTask(null)) {
                    DownloadMode proxyMode = mDownloadTaskProxy != null ? mDownloadTaskProxy.getMode() : null;
                    if (proxyMode != null && proxyMode == DownloadMode.DOWNLOAD_ONLY) {
                        LogUtils.d("AbsIjkVideoView", "download-file: intercept play stream when continue task");
                        CountlyUtil.recordEvent("12630", "intercept play stream when continue task");
                        connectWsServer(screenUrl);
                        isGameStart = true;
                        UiMessageSend(45, "");
                        return;
                    }
                }
            } else {
                //兼容一下，不支持快速开启的情况下，如果继续的是单纯的下载任务则拦截流
                DownloadTransferData downloadTransferData = null;
                if (switchStreamTypeData != null) {
                    downloadTransferData = switchStreamTypeData.downloadTransferData;
                    // The pending transfer data is cleared once read, so it is consumed by a
                    // single continue attempt.
                    switchStreamTypeData.downloadTransferData = null;
                }
                if (continueDownloadTask(downloadTransferData)) {
                    // The mode from the transfer data wins, and the proxy's mode is the fallback.
                    DownloadMode mode = downloadTransferData != null ? downloadTransferData.downloadMode : (mDownloadTaskProxy != null ? mDownloadTaskProxy.getMode() : null);
                    if (mode != null && mode == DownloadMode.DOWNLOAD_ONLY) {
                        LogUtils.d("AbsIjkVideoView", "download-file: intercept play stream when continue task");
                        CountlyUtil.recordEvent("12630", "intercept play stream when continue task");
                        connectWsServer(screenUrl);
                        isGameStart = true;
                        UiMessageSend(45, "");
                        return;
                    }
                }
            }

            // Unlike the download-only path above, this intercept leaves isGameStart unchanged.
            if (isInterceptStreaming()) {
                connectWsServer(screenUrl);//拦截启动流，只做ws连接保活操作
                UiMessageSend(45, "");
                LogUtils.d("AbsIjkVideoView", "download-file: intercept play stream");
                return;
            }
        }

        CloudStateSend(3);
        curCloudServiceState = 3;
        LogUtils.i("AbsIjkVideoView", mIsFirstGetCloudService + ":" + mPlayerState + "--------------- = syncSpeedVsPlay = " + mBitRate + "=curConnectState=" + curConnectState);
        // A player state of 5 returns here and leaves curConnectState at 1. After start2Play it
        // moves to 3, so a repeated call does not start the stream twice.
        if (curConnectState == 1) {
            if (mPlayerState == 5) {
                return;
            }
            streamModel.start2Play(streamData);
            curConnectState = 3;
        }

    }

    public void unregisterReceiver() {
        if (networkReceiver != null) {
            try {
                LogUtils.i("AbsIjkVideoView", "=====unregisterReceiver===========");
                CountlyUtil.recordEvent("12304", "network broadcast unregister");
                // Each receiver has its own try so a failure on one still lets the other
                // unregister. A field is cleared only when its unregister succeeds.
                getContext().getApplicationContext().unregisterReceiver(networkReceiver);
                networkReceiver = null;
            } catch (Exception e) {
                LogUtils.e("AbsIjkVideoView", "==unregisterReceiver==" + e.toString());
            }
        }
        if (volumeChangeReceiver != null) {
            try {
                LogUtils.i("AbsIjkVideoView", "=====unregisterReceiver===========");
                getContext().getApplicationContext().unregisterReceiver(volumeChangeReceiver);
                volumeChangeReceiver = null;
            } catch (Exception e) {
                LogUtils.e("AbsIjkVideoView", "==unregisterReceiver==" + e.toString());
            }
        }
    }

    public void unregisterScreenMonitor() {
        if (mHmScreenMonitor == null) {
            return;
        }
        // A disabled monitor is left registered as it is.
        if (!mHmScreenMonitor.isEnable()) {
            LogUtils.d(HmScreenMonitor.TAG, "Screen monitor can not unregister, cause disable");
            return;
        }
        // The listener is detached before unregistering so no orientation callback arrives during
        // teardown.
        mHmScreenMonitor.setHmScreenOrientationListener(null);
        mHmScreenMonitor.unregister();
    }

    @Override
    public void updateCloudFile(CloudOperation op, List<CloudFile> fileList, UpdateCallback updateCallback) {
        mDownloadTaskProxy.updateFiles(op, fileList, updateCallback);
    }

    /**
     * Both overloads lock on this view, so this nested call re-enters the same lock.
     */
    @Override
    public synchronized void upload(CloudFile file) {
        upload(file, mCloudOperationListener);
    }

    @Override
    public synchronized void upload(CloudFile file, CloudOperationListener operationListener) {
        if (!hasOperatePermission()) {
            LogUtils.d("AbsIjkVideoView", "not has control permission");
            CountlyUtil.recordErrorEvent("not has control permission");
            return;
        }

        CountlyUtil.recordEvent("12601");

        if (mGamePlatformType == GamePlatformType.X86) {
            // A null listener falls back to mCloudOperationListener.
            internalUploadX86(file, operationListener == null ? mCloudOperationListener : operationListener);
        } else {
            // The upload retry state is reset for each new non-X86 upload.
            mCloudFileManager.resetUploadRetry();
            internalUpload(file);
        }
    }

    @Override
    public void waitStreamUrl(String packageName) {
        // The received flags are reset for the new wait, and the timer is created only while the
        // view is in the foreground.
        mIsNotifyConnectedWaitOP5 = true;
        isOperationStreamUrlReceived = false;
        isOperationStreamUrlPreReceived = false;
        if (!isBackground) {
            createTimer(packageName);
        }
    }
}
