package com.privilin.hmcp.widgets;
import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.ClientImeType;
import com.privilin.hmcp.beans.GamePlatformType;
import com.privilin.hmcp.beans.GlobalConfig;
import com.privilin.hmcp.beans.IMEConfig;
import com.privilin.hmcp.beans.PlayNotification;
import com.privilin.hmcp.beans.ReportImEvent;
import com.privilin.hmcp.beans.RtcSeiData;
import com.privilin.hmcp.beans.SdkStreamPayloadData;
import com.privilin.hmcp.business.HmInputTransDevice;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.RecordHelper;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.business.SwitchControllerManager;
import com.privilin.hmcp.cloud.video.DownloadTaskProxy;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.interfaces.IDeviceInput;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.enums.ExitQueueInBGCancelType;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.IRenderViewBase;
import com.privilin.hmcp.listeners.ISeiListener;
import com.privilin.hmcp.listeners.IStreamModel;
import com.privilin.hmcp.model.LocalKeyboardModel;
import com.privilin.hmcp.utils.CountDownUtil;
import com.privilin.hmcp.utils.HmInputDeviceManager;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ProtoBufUtil;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.utils.VolumeUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.zallenor.SeiData;
import org.zallenor.SeiDataReportEvent;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.listeners.HmPermissionHandler;

/**
 * Base view for a cloud stream session. It ties together the request, websocket and stream model
 * with the lifecycle callbacks, input events and SEI reports that a concrete view feeds into it.
 */
public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent, ScreenShotManager.IScreenShotCallback, HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {

    protected IStreamModel streamModel;

    protected HmcpRequest mRequestManager;
    protected IWebSocket mWebSocketManager;
    protected Handler mHandler;
    protected PowerManager.WakeLock mWakeLock;
    protected DownloadTaskProxy mDownloadTaskProxy;
    protected HmcpManager mHmcpManager;
    protected ISeiListener mSeiListener;
    public boolean mIsFirstGetCloudService;
    public int mPlayerState;
    public HmcpPlayerListener mListener;
    public int mBitRate;
    protected ScreenOrientation mOrientation;
    protected boolean isBackground;
    protected boolean closeStream;
    protected int curConnectState;
    protected int curCloudServiceState;

    public GlobalConfig mGlobalConfig;
    protected IMEConfig mIMEConfig;
    protected ClientImeType mClientImeType;

    /**
     * 屏幕分辨率
     */
    public String screenResolution;
    protected boolean isAudioMute;
    protected boolean isGetContron;
    protected boolean isStartIM;

    protected int mWsReconnectCount;
    protected boolean isReconnectStream;
    protected boolean isStartPlayCallBack;
    /**
     * 接收到云手机的第一帧标识
     */
    protected boolean isFirstFrameArrived;
    public boolean isGameStart;
    /**
     * 判断当前游戏属于哪一种平台。
     */
    public GamePlatformType mGamePlatformType;
    private boolean mIsPCMouseMode;
    public TouchUtil mTouchUtil;

    protected int streamWidth, streamHeight;

    /*网络流量类别*/
    protected Integer dataTrafficOwner;

    private boolean hasWakeLockPermission;
    protected String currenteResolutionID;
    protected Context mAppContext;
    protected IDeviceInput deviceInputManager;
    protected LocalKeyboardModel localKeyboardModel;
    protected CountDownLatch screenShotCompletionLatch;
    protected boolean isGetCloudServiceSuccess;


    @Override
    public void onFrameSeiDataReportCallback(List<SeiData> seiDataList) {
        // Nothing is converted or reported when no listener is set or the batch is empty.
        if (mSeiListener == null) {
            LogUtils.d("AbsIjkVideoView", "sei data-> app sei callback is null");
            return;
        }
        if (seiDataList == null || seiDataList.size() == 0) {
            LogUtils.d("AbsIjkVideoView", "sei data-> data is null or empty when rtc callback");
            return;
        }
        ArrayList<RtcSeiData> rtcSeiList = new ArrayList<>();
        RtcSeiData rtcSeiData = null;
        // Every SEI entry becomes an RtcSeiData, but only the first one is kept in rtcSeiData to
        // fill the summary event.
        for (SeiData seiData : seiDataList) {
            if (rtcSeiData == null) {
                rtcSeiData = new RtcSeiData(seiData, getCid(), CountlyUtil.mUID);
                rtcSeiList.add(rtcSeiData);
                continue;
            }
            rtcSeiList.add(new RtcSeiData(seiData, getCid(), CountlyUtil.mUID));
        }
        String sdkSeiCountlyEventData = "";
        if (rtcSeiData != null) {
            Map<String, Object> sdkSeiCountlyEvent = new HashMap<>();
            sdkSeiCountlyEvent.put("frame_id", rtcSeiData.getFrameId());
            sdkSeiCountlyEvent.put("pre_encoder_timestamp", rtcSeiData.getPreEncoderTimestamp());
            sdkSeiCountlyEvent.put("encoded_timestamp", rtcSeiData.getEncodedTimestamp());
            sdkSeiCountlyEvent.put("pre_decoder_timestamp", rtcSeiData.getPreDecoderTimestamp());
            sdkSeiCountlyEvent.put("decoded_timestamp", rtcSeiData.getDecodedTimestamp());
            sdkSeiCountlyEvent.put("cid", rtcSeiData.getCid());
            sdkSeiCountlyEvent.put("uid", rtcSeiData.getUid());
            // The timings come from the first entry only; sei_list_size carries how many entries
            // arrived in this batch.
            sdkSeiCountlyEvent.put("sei_list_size", rtcSeiList.size());
            sdkSeiCountlyEventData = JsonUtil.getJsonObj(sdkSeiCountlyEvent).toString();
        }
        //上报sdk接收data到数据上报
        CountlyUtil.recordEvent("12801", sdkSeiCountlyEventData);
        // The listener gets the full list only after the report has been recorded.
        mSeiListener.onData(rtcSeiList);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Gamepad device info is reported for every generic motion event, before any platform
        // check.
        SwitchControllerManager.getInstance().reportGamePadDeviceInfo(event);
        if (mGamePlatformType == GamePlatformType.X86) {
            int eventAction = event.getAction();
            LogUtils.d("AbsIjkVideoView", "onGenericMotionEvent rawX:" + event.getRawX() + "rawY:" + event.getRawY()
                    + ",eventAction:" + event.getAction());
            //鼠标移动事件
            if (mIsPCMouseMode && eventAction == MotionEvent.ACTION_HOVER_MOVE) {
                if (mTouchUtil != null) {
                    mTouchUtil.sendMouseMove(event);
                    return true;
                }
            }
            //鼠标按钮事件
            if (mTouchUtil.sendMouseButtonEvent(event)) {
                return true;
            }
            //鼠标滚轮事件
            if (((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) && event.getAction() == MotionEvent.ACTION_SCROLL) {
                float vScroll = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                // A negative vertical axis sends wheel -1. Zero or positive sends +1.
                if (vScroll < 0) {
                    LogUtils.d("AbsIjkVideoView", "onGenericMotionEvent down");
                    sendEvent(ProtoBufUtil.getMouseWheelData(-1));
                    return true;

                } else {
                    LogUtils.d("AbsIjkVideoView", "onGenericMotionEvent up");
                    sendEvent(ProtoBufUtil.getMouseWheelData(1));
                    return true;
                }
            }
            // 手柄事件
            if (HmInputDeviceManager.isJoyStick(event)) {
                LogUtils.d("AbsIjkVideoView", "onGenericMotionEvent InputDevice = " + event.getDevice());
                sendGamePadData(event);
            }
            // On X86 the event is always reported as consumed, even when no branch handled it.
            return true;
        }

        boolean res = true;
        // On other platforms the device input manager gets the event first. The superclass only
        // sees it when the manager is absent or does not consume it.
        if (this.deviceInputManager != null && this.deviceInputManager.onGenericMotionEvent(event)) {
            res = true;
        } else {
            res = super.onGenericMotionEvent(event);
        }
        return res;
    }

    @Override
    public void onGetCloudServiceSuccess(String url, boolean isNeedShowToast, final String currenteResolutionID, int optimizeType) {
        LogUtils.i("AbsIjkVideoView", curConnectState + "==onGetCloudServiceSuccess===" + url + "====isNeedShowToast===" + isNeedShowToast
                + " ===mBitRate = " + mBitRate + "=OperationStream=");
        // 是否获取到云手机服务
        this.isGetCloudServiceSuccess = true;
        // With first-frame optimization, optimizeType 2 keeps isFirstFrameArrived so the
        // first-frame tracking is not reset. Without the optimization it is always reset.
        if (streamModel.isSupportFirstFrameOptimization()) {
            // 重置断线重连 & 非首次拉流标识
            this.isReconnectStream = false;
            this.isStartPlayCallBack = false;
            if (optimizeType != 2) { // 重置首帧渲染 & 首帧渲染埋点
                this.isFirstFrameArrived = false;
            }
        } else {
            this.isFirstFrameArrived = false;
        }
        mIsFirstGetCloudService = isNeedShowToast;
        // Connect state 1 syncs speed with play and passes along the traffic owner from before the
        // switch. Any other state sets the cloud service state to 2 and sends it.
        if (curConnectState == 1) {
            SdkStreamPayloadData sdkData = new SdkStreamPayloadData();
            // 附带切换前的流量类别
            sdkData.dataTrafficOwner = dataTrafficOwner == null ? null : dataTrafficOwner;
            syncSpeedVsPlay(sdkData);
        } else {
            curCloudServiceState = 2;
            CloudStateSend(2);
        }

        // An empty resolution id leaves the current id, the reported id and the resolution list
        // unchanged.
        if (!TextUtils.isEmpty(currenteResolutionID)) {
            this.currenteResolutionID = currenteResolutionID;
            CountlyUtil.mResolutionID = currenteResolutionID;
            setResolutionList(mHmcpManager.getResolutionDatas(), this.currenteResolutionID, false);
        }
    }

    public void onInnerFirstFrameArrival() {
        if (mDownloadTaskProxy != null) {
            mDownloadTaskProxy.scanFile(mRequestManager.getCloudId(), null);
        }
    }

    @Override
    public void onInputDevice(int deviceId, int changeType) {
        sendInputDevice(deviceId, changeType);
    }

    public void onInputMessage(String message, IRenderViewBase renderView) {
        LogUtils.i("AbsIjkVideoView", "====onInputMessage=====" + message);
        if (TextUtils.isEmpty(message)) {
            LogUtils.e("AbsIjkVideoView", "onInputMessage: no Message");
            return;
        }

        // 上报输入法相关消息
        if (message.toLowerCase().contains("im")) {
            CountlyUtil.recordEvent("12701", JsonUtil.toJsonString(new ReportImEvent(message)));
        }
        // Only a message starting with "IME:StartIM" starts the keyboard listener. Every non-empty
        // message still reaches the keyboard model.
        if (message.startsWith("IME:StartIM")) {
            this.initKeyboardListener();
            isStartIM = true;
        }
        localKeyboardModel.handleImeOrder(message);
    }

    public void onInstanceConnected() {
        if (joyStickInsert()) {
            sendMessageToInstance("startGamePad:");
        }
    }

    @Override
    public void onMeasure(int w, int h) {
        super.onMeasure(w, h);
        // Only portrait with a known screen resolution is adjusted. The height is always kept and
        // only the width may shrink.
        if (mOrientation == ScreenOrientation.PORTRAIT && !TextUtils.isEmpty(screenResolution)) {
            LogUtils.i("AbsIjkVideoView", "setMeasuredDimension : " + screenResolution);
            // 竖屏宽度自适应
            int height = getMeasuredHeight();
            int width = getMeasuredWidth();
            if (streamWidth != 0 && streamHeight != 0) {
                // Stream size drives the width, and multiplying before dividing keeps integer
                // precision. For height 2000, streamWidth 1920 and streamHeight 1080 the width is
                // 1125, capped at the measured width.
                width = Math.min(height * streamHeight / streamWidth, width);
            } else {
                // With no stream size known, the measured height and width are used. For height
                // 1200 and width 1600 this gives 900.
                width = Math.min(height * height / width, width);
            }
            setMeasuredDimension(width, height);
        }
    }

    public void onMessage(final byte[] data) {
        LogUtils.d("AbsIjkVideoView", "onMessage");
        // doOnMessage runs later on the handler's thread, not on the thread that delivered the
        // data.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                doOnMessage(data);
            }
        });
    }

    @Override
    public void onPause() {
        recordLifeCycleEvent("onPause");
        // 需要在以下判断之前进行截图
        internalScreenShot();

        // 取消已经开启的IME会话
        HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager, "IME:StopIM");
        localKeyboardModel.hideInput();
        if (!closeStream) {
            return;
        }
        LogUtils.i("AbsIjkVideoView", "===onPause====");
        UiMessageSend(getCallbackData(35, ""));

        turnOffSound();
        if (mWakeLock != null) {
            // The wake lock is released only while it is held.
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
    }

    public void onPlayerCommMsg(PlayNotification notification) {
        if (mListener != null) {
            mListener.onPlayNotification(notification);
        } else {
            LogUtils.e("AbsIjkVideoView", "onPlayerCommMsg mListener is null");
        }
    }

    @Override
    public void onReceiveDistance(long distance) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("minDistance", distance);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UiMessageSend(47, obj.toString());
    }

    @Override
    public void onResponse(int messageType, String message) {
        switch (messageType) {
            case 0:
                LogUtils.e("AbsIjkVideoView", "--------------connect2Access---------refreshStoken--");
                refreshStoken(messageType, "connect2Access Success type OPTYPE_REFRESH");
                break;

            case 2:
                LogUtils.e("AbsIjkVideoView", "--------------connect2Access---------heartBeatSuccess--");
                // A successful heartbeat resets the reconnect counter, so every URL gets its full
                // five attempts again.
                mWsReconnectCount = 0;
                break;

            case -1:
                accessDisconnect();
                // In the background the access is still disconnected, but no reconnect is tried
                // and no error is shown.
                if (isBackground) {
                    return;
                }
                // The limit stays 0 when there is no request manager or the URL list is empty, so
                // the error branch runs at once.
                int maxReconnectCount = 0;
                if (mRequestManager != null) {
                    List<String> urlList = mRequestManager.getAccessURList();
                    if (urlList != null && urlList.size() > 0) {
                        //重连次数为接入点数量X5
                        maxReconnectCount = urlList.size() * 5;
                    }
                }
                if (mWsReconnectCount < maxReconnectCount) {
                    // Each access URL gets five reconnect attempts in list order. With 3 URLs the
                    // limit is 15; counts 0–4 use URL 0, 5–9 URL 1 and 10–14 URL 2.
                    mRequestManager.setAccessReconnectURL(mRequestManager.getAccessURList().get((int) Math.floor(mWsReconnectCount / 5.0)));
                    LogUtils.e("AbsIjkVideoView", "--------------connect2Access---------refresh after 1s--" + this.mPlayerState + " mWsReconnectCount = " + mWsReconnectCount);

                    // A reconnect is only started while the player state is 3 or lower.
                    if (mPlayerState <= 3) {
                        reconnectAccess("access disconnect " + message);
                    }
                } else {
                    // The error code gets "-" and the cloud id appended when the id is known. It
                    // goes to the control-result callback if control was requested, otherwise to a
                    // retry prompt.
                    String errorStr = "100099001";
                    if (mRequestManager != null && !TextUtils.isEmpty(mRequestManager.getCloudId())) {
                        errorStr += "-" + mRequestManager.getCloudId();
                    }
                    if (this.isGetContron) {
                        getContronResult(false, errorStr);
                    } else {
                        showRetryPrompt("prompt_hmcp_error", errorStr,
                                ResourceManager.getString(R.string.privilin_hmcp_net_timeout));
                    }
                    CountlyUtil.recordEvent("12050");
                }

                break;

            case 201:
                onSwitchResolutionError();
                break;

            case 1:
                // The callback with code 8 is only sent before the game has started.
                if (!isGameStart) {
                    UiMessageSend(getCallbackData(8, ""));
                }

                break;

            case 3:
                try {
                    doStateChangeReason(message);
                } catch (JSONException e) {
                    LogUtils.e("AbsIjkVideoView", e.getLocalizedMessage());
                }
                break;

            case 4:
                this.doSwitchStreamType();
                break;

            case 5:
                streamModel.setRender();
                break;

            case 6:
                if (isGetContron) {
                    if (mGlobalConfig.getServerImeType(mGlobalConfig.configs) == Constants.CONFIG_IME_TYPE_NATIVE) {
                        mClientImeType.imeType = Constants.CONFIG_IME_TYPE_NATIVE;
                    } else {
                        mClientImeType.imeType = -1;
                    }
                } else {
                    /**
                     * 说明: 当前实例为非续玩实例时, 1)服务端配置须重置为Native IME; 2)结合上层传入的配置
                     * 即进入原生输入法或无任何操作
                     */
                    boolean replay = "1".equals(message);
                    LogUtils.d("AbsIjkVideoView", "client_ime_type->apply instance status: " + (replay ? "replay" : "new"));
                    if (!replay) {
                        boolean isServerImeNative =
                                null != mGlobalConfig.configs && !mGlobalConfig.configs.isEmpty()
                                        && mGlobalConfig.getServerImeType(mGlobalConfig.configs) == Constants.CONFIG_IME_TYPE_NATIVE;
                        if (isServerImeNative) {
                            /**
                             * case-2: 当前实例与上个实例的ime(服务端配置)都为Native IME时, 不响应客户端ime设置, 即---进入原生输入法或无任何操作
                             */
                            mClientImeType.imeType = -1;
                        } else {
                            /**
                             * 当状态机为启用
                             * case-3: 当前实例与上个实例的ime(服务端配置)不都为Native IME时, 根据initSetting设置ime配置
                             */
                            boolean supportClientImeType =
                                    null != mGlobalConfig.configs && !mGlobalConfig.configs.isEmpty()
                                            && mGlobalConfig.parseClientImeTypeEnable(mGlobalConfig.configs);
                            // A client source value other than native leaves imeType as it was.
                            // Only -1 or an unsupported client setting clears it to -1.
                            if (supportClientImeType && mClientImeType.imeTypeSource != -1) {
                                if (mClientImeType.imeTypeSource == Constants.CONFIG_IME_TYPE_NATIVE) {
                                    mClientImeType.imeType = mClientImeType.imeTypeSource;
                                    LogUtils.d("AbsIjkVideoView", "client_ime_type->apply instance status: after 7682 connected switch ime to 1, cause client ime type is 1");
                                }
                            } else {
                                // case-2: 客户端未启用状态机或ime配置值非0/1时, 进入原生输入法或无任何操作
                                mClientImeType.imeType = -1;
                                LogUtils.d("AbsIjkVideoView", "client_ime_type->apply instance status: after 7682 connected nothing to do, cause client ime disable");
                            }
                        }
                        mIMEConfig.setCurrentIMEType(Constants.CONFIG_IME_TYPE);
                    }
                }
                break;

            case 7:
                if (!isBackground) {
                    int intval = Constants.VIDEO_URL_TIMER_INTVAL;
                    // The interval constant is in seconds, so the timer gets milliseconds. It only
                    // starts in the foreground.
                    startTimer(intval * 1000, intval * 1000, 4, "wait operation 68");
                }
                break;

            case 102:
                if (Constants.MINIMUM_BITRATE.equals(message)) {
                    //notiy IMonitor
                    this.UiMessageSend(getCallbackData(26, getMetaInfoByKey("toast_speed_lower_bitrate")));
                    //stop scene to save time.
                    sendSceneStopMessage(0, ResourceManager.getString(R.string.privilin_hmcp_scene_start_less_minimum));
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onRestart(int playTime) {
        recordLifeCycleEvent("onRestart");
        if (!closeStream) {
            return;
        }
        LogUtils.i("AbsIjkVideoView", "===onRestart ====" + mPlayerState);
        // The connect state goes back to 0 before a possible replay.
        curConnectState = 0;

        if (mRequestManager != null) {
            mRequestManager.setmPlayTime(playTime);
        }
        showScreenShot();

        // 未开始播放则直接重播
        if (mPlayerState <= 3
                || queryScene(1L)) {
            rePlay();
        }
    }

    @Override
    public void onResume() {
        recordLifeCycleEvent("onResume");
        if (!closeStream) {
            return;
        }
        LogUtils.i("AbsIjkVideoView", "===onResume====");
        if (!isAudioMute) {
            turnOnSound();
        }
        // Without the wake lock permission, an error event is recorded instead of acquiring the
        // lock.
        if (hasWakeLockPermission) {
            if (mWakeLock != null) {
                mWakeLock.acquire();
            }
        } else {
            String tip = "process no wake_lock permission";
            CountlyUtil.recordErrorEvent(tip);
            LogUtils.e("AbsIjkVideoView", tip);
        }
    }

    @Override
    public void onStart() {
        recordLifeCycleEvent("onStart");
        // The foreground event and the cancelling of the background exit-queue timer only happen
        // when coming back from the background.
        if (isBackground) {
            CountlyUtil.recordEvent("13425", "app back to the foreground:" + VolumeUtils.getCurrentMediaVolume(mAppContext));
            cancelExitQueueInBGTimer(ExitQueueInBGCancelType.ENTER_FRONT);
        }
        isBackground = false;
        // 进入前台场景-埋一个空点
        CountlyUtil.recordEvent("12040");
    }

    @Override
    public void onStop() {
        recordLifeCycleEvent("onStop");
        startExitQueueInBGTimer();
        if (screenShotCompletionLatch != null) {
            try {
                // This waits at most 500 ms for the screenshot before it is released. A timeout
                // returns without an exception, so the catch only sees an interruption and the
                // finally log runs either way.
                screenShotCompletionLatch.await(500, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                LogUtils.e("AbsIjkVideoView", "Screen shot timeout");
            } finally {
                LogUtils.e("AbsIjkVideoView", "Screen shot completed!");
            }

        }
        streamModel.releaseScreenShot();
        // The background flag, sensor stop and screen-monitor unregister happen before the
        // closeStream check, so they apply even when the stream is kept.
        isBackground = true;
        CountlyUtil.recordEvent("12041");
        // 进入后台时停止sensor
        stopSensor();
        unregisterScreenMonitor();
        if (!closeStream) {
            return;
        }
        LogUtils.i("AbsIjkVideoView", "===onStop====");
        // Connect state 5 marks a stream stopped in the background.
        curConnectState = 5;

        // 后台后直接停止观看流和断开ws连接
        doPlayerRelease();
        cleanTimer();
        // 若APP直接退后台，则先停止IJK渲染进而停止录屏
        RecordHelper.getsInstance().stop(true);
        //清除cid缓存
        CountDownUtil.cancel("cidCacheTimer", getContext());
    }
}
