package com.privilin.hmcp.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.beans.CommonPayload;
import com.privilin.hmcp.beans.CommonPayloadData;
import com.privilin.hmcp.beans.CommonPayloadDataQueues;
import com.privilin.hmcp.beans.Control;
import com.privilin.hmcp.beans.ControlInfo;
import com.privilin.hmcp.beans.ContronResult;
import com.privilin.hmcp.beans.GamePlatformType;
import com.privilin.hmcp.beans.HMCameraConfig;
import com.privilin.hmcp.beans.PauseServicePayload;
import com.privilin.hmcp.beans.PlayStreamPayload;
import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.beans.StopServicePayload;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IMessage;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.IWsMessage;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.business.SendSceneState;
import com.privilin.hmcp.business.SwitchControllerManager;
import com.privilin.hmcp.business.display.HmScreenMonitor;
import com.privilin.hmcp.cloud.video.DownloadTaskProxy;
import com.privilin.hmcp.cloud.video.bean.DownloadTransferData;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.enums.DownloadMode;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.IStreamModel;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnGetControlResultListener;
import com.privilin.hmcp.listeners.OnLivingListener;
import com.privilin.hmcp.utils.DisplayUtil;
import com.privilin.hmcp.utils.ErrorInfo;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.utils.StringUtils;
import java.util.ArrayList;
import java.util.List;
import org.zallenor.SeiDataReportEvent;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.listeners.HmPermissionHandler;

public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView,
        HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent,
        ScreenShotManager.IScreenShotCallback, HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {

    protected Context mAppContext;
    protected HmcpRequest mRequestManager;
    protected String mCloudId;
    protected String mAppName;

    protected boolean SASS_SERVER_MAINTENANCE;
    protected IWebSocket mWebSocketManager;
    protected IMessage mMessageManager;
    protected IWsMessage mWsMessageManager;
    public HmcpPlayerListener mListener;
    public int mPlayerState;
    protected boolean isBackground;
    protected boolean isGetCloudServiceSuccess;
    protected boolean isNetworkOk;
    protected int currentNetType;
    protected boolean closeStream;
    protected boolean isShowTime;
    protected String promptMsg;
    protected OnContronListener mOnContronListener;
    protected OnLivingListener mOnLivingListener;

    public JSONObject object;
    protected int curConnectState;
    protected int curCloudServiceState;
    protected int mRefreshStokenCount;
    protected long startPlayTime;
    protected ScreenOrientation mOrientation;

    protected DownloadTaskProxy mDownloadTaskProxy;
    protected HmScreenMonitor mHmScreenMonitor;
    protected IStreamModel streamModel;

    protected UserInfo mUserInfo;

    //玩游戏时的震动管理
    private HmVibratorManager mHmVibratorManager;

    protected HMCameraConfig mCameraConfig;
    protected boolean isGetContron;
    // 平台类型
    public GamePlatformType mGamePlatformType;
    // 判断当前主持人授权操作权限
    public boolean mHasOperatePermission;

    /**
     * 继续传入的下载任务；data 为空时继续当前任务
     */
    public boolean continueDownloadTask(DownloadTransferData data) {
        if (mDownloadTaskProxy == null) {
            return false;
        }
        // A null data resumes the proxy's current task instead of starting a new one.
        if (data == null) {
            return mDownloadTaskProxy.continueTask();
        }
        String msg;
        // The transfer is accepted only for the cid this view is currently connected to;
        // mRequestManager must be non-null here.
        if (!mRequestManager.getCloudId().equals(data.cid)) {
            msg = "download-file: transfer data cid is not match";
        } else {
            List<CloudFile> files = data.files;
            if (files != null && !files.isEmpty()) {
                if (data.downloadCallback != null) {
                    // A missing mode defaults to NORMAL and is written back into the caller's data
                    // object.
                    if (data.downloadMode == null) {
                        data.downloadMode = DownloadMode.NORMAL;
                        LogUtils.d("AbsIjkVideoView",
                                "download-file: transfer data download mode is set DownloadMode.NORMAL");
                    }
                    LogUtils.d("AbsIjkVideoView", "download-file: continue download transfer data");
                    // It returns true only after a download has been started from the transfer
                    // data. Every rejection path logs its reason and returns false.
                    download(data.files, data.downloadMode, data.downloadCallback);
                    return true;
                }
                msg = "download-file: transfer data DownloadCallback is null";
            } else {
                msg = "download-file: transfer data files is null or empty";
            }
        }
        LogUtils.d("AbsIjkVideoView", msg);
        return false;
    }

    /**
     * 控制
     */
    public void controlInternal(final Control control, final OnContronListener onContronListener) {
        // It returns silently in the background, and the listener receives no result.
        if (isBackground) {
            //app在后台不能添加control播放
            return;
        }

        // The reset runs before the init and null checks, so it happens even when the call returns
        // early.
        SwitchControllerManager.getInstance().reset();
        // 判断sdk是否初始化
        HmcpManager.getInstance();
        if (!HmcpManager.INIT_SUCCESS) {
            if (onContronListener != null) {
                onContronListener.contronResult(false, ResourceManager.getString(R.string.Error_000003));
            }
            return;
        }

        if (control == null) {
            if (onContronListener != null) {
                onContronListener.contronResult(false, "Control parameters is null");
            }
            CountlyUtil.recordErrorEvent("Control parameters is null");
            return;
        }

        // isGetContron is set only after resetState, and only once the SDK and control checks have
        // passed.
        resetState();

        // 设置获取success已经走完
        isGetContron = true;
        this.mOnContronListener = onContronListener;

        initManager();

        setPlayerRenderview();
        setVideoViewListener();

        if (mRequestManager != null) {
            mRequestManager.setUserInfo(mUserInfo);
        } else {
            LogUtils.e("AbsIjkVideoView", "mRequestManager is null!");
        }

        // These are static fields, so they are shared by every view, and the most recent control
        // call overwrites them.
        HmcpRequestManager.clientISP = control.clientISP;
        HmcpRequestManager.clientProvince = control.clientProvince;
        HmcpRequestManager.clientCity = control.clientCity;

        // isV6 always evaluates to false here because the empty literal makes isEmpty true, so
        // control.isIPV6 is never passed through as true.
        boolean isV6 = !TextUtils.isEmpty("") && control.isIPV6;
        // mCameraConfig is dereferenced without a check and must already be non-null here.
        mCameraConfig.permissionCheckEachTimeLocal = control.cameraOpenPermissionCheck;

        if (mRequestManager != null) {
            mRequestManager.requestControl(control.cid, control.pinCode, control.accessKeyID, isV6,
                    control.enableHighBitRate, onContronListener, new OnGetControlResultListener() {
                        @Override
                        public void getControlResult(ContronResult userInfo) {
                            if (userInfo != null) {
                                mAppName = userInfo.pkgName;
                                // 当平台为X86，不允许做任何操作
                                if (mGamePlatformType == GamePlatformType.X86) {
                                    mHasOperatePermission = false;
                                }
                            }
                        }
                    }, control.languageConfig);
        } else {
            LogUtils.e("AbsIjkVideoView", "mRequestManager is null!");
        }
    }

    /**
     * 停止播放流
     */
    public void controlLost(PlayStreamPayload obj) {
        this.addScene(2);

        if (mOnContronListener != null) {
            mOnContronListener.contronLost();
        }

        // The download is cut off before stopPlay and before the state change to 5, so no
        // reconnect can pick the task up during teardown.
        if (mDownloadTaskProxy != null) {
            // 阻断重连续下任务
            mDownloadTaskProxy.setUrl(null);
            mDownloadTaskProxy.setCid(null);
            mDownloadTaskProxy.cancelDownload(null, null);
        }

        // Playback stops before the state moves to 5 and before the stop hook runs.
        stopPlay();

        setPlayerState(5);

        onStopInternal();
    }

    @Override
    public void controlPlay(Control control, OnContronListener onContronListener) {
        // 设置屏幕方向
        setOrientationInit(control.orientation);
        // 控制
        controlInternal(control, onContronListener);
    }

    /**
     * 按系统显示方向校正渲染旋转角度
     */
    public boolean correctRenderRotation() {
        if (mHmScreenMonitor != null && mHmScreenMonitor.isEnable()) {
            ScreenOrientation convertOrientation =
                    getConvertOrientation(DisplayUtil.getSystemDisplayRotation(mAppContext));
            // mOrientation is updated before the rotation is applied, so it changes even when
            // streamModel is null and nothing is rotated.
            if (convertOrientation != null && mOrientation != convertOrientation) {
                mOrientation = convertOrientation;
                if (streamModel != null) {
                    // PORTRAIT maps to a 90 degree render rotation, and every other converted
                    // orientation maps to 0.
                    streamModel.changeRenderRotation(convertOrientation == ScreenOrientation.PORTRAIT ? 90 : 0);
                    LogUtils.d(HmScreenMonitor.TAG, "correct render view rotation to " + mOrientation);
                    return true;
                }
                LogUtils.d(HmScreenMonitor.TAG,
                        "can`t correct render view rotation to " + mOrientation + ", cause streamModel is null");
            }
        }
        return false;
    }

    public void createTimer(String json) {
        LogUtils.e("AbsIjkVideoView", "==time out of timer is schedule");
        int interval = Constants.VIDEO_URL_TIMER_INTVAL;
        // The interval constant is in seconds and is used as both the initial delay and the
        // period, in milliseconds. An interval of 10 gives 10000 ms for each.
        startTimer(interval * 1000, interval * 1000, 2, json);
    }

    /**
     * 拼接当前状态
     */
    public String currentStatusInfo() {
        // This is a status snapshot for logging, and it includes each manager's toString.
        String result = "mCloudId = " + mCloudId +
                "; isBackground = " + isBackground +
                "; isNetworkOk = " + isNetworkOk +
                "; currentNetType = " + currentNetType +
                "; closeStream = " + closeStream +
                "; mPlayerState = " + mPlayerState +
                "; curConnectState = " + curConnectState +
                "; curCloudServiceState = " + curCloudServiceState +
                "; mRefreshStokenCount = " + mRefreshStokenCount +
                "; mAppName = " + mAppName +
                "; mWebSocketManager = " + mWebSocketManager +
                "; mRequestManager = " + mRequestManager +
                "; mMessageManager = " + mMessageManager +
                "; mWsMessageManager = " + mWsMessageManager + "; ";
        return result;
    }

    @Override
    public void disableVibrator(boolean enable) {
        recordLifeCycleEvent("disableVibrator:" + enable);
        if (mHmVibratorManager != null) {
            mHmVibratorManager.disabled(enable);
        }
    }

    @Override
    public void disconnectAccProxy() {
        if (streamModel != null) {
            streamModel.disconnectAccProxy();
        }
    }

    public void disconnectSocketIo(boolean instance, boolean instanceWs, boolean transfer) {
        if (mWebSocketManager != null) {
            if (instance) {
                mWebSocketManager.disconnect2Instance();
            }

            if (instanceWs) {
                mWebSocketManager.disconnect2InstanceWsServer();
                // Stopping the instance WS connection also stops the sensors. Each flag is
                // independent, and nothing happens when the socket manager is null.
                stopSensor();
            }

            if (transfer) {
                mWebSocketManager.disconnect2Transfer();
            }
        }
    }

    public void disconnectWebSocket() {
        // The access disconnect runs even when there is no socket manager.
        if (mRequestManager != null) {
            mRequestManager.dis2Access();
        }

        if (mWebSocketManager != null) {
            LogUtils.i("AbsIjkVideoView", "==disconnectWebSocket===");
            mWebSocketManager.cleanObserver();
            mWebSocketManager.disconnect2Instance();
            mWebSocketManager.disconnect2InstanceWsServer();
            mWebSocketManager.disconnect2Upload();
            mWebSocketManager.disconnect2Download();
            mWebSocketManager.disconnect2Transfer();
            stopSensor();
        }
    }

    @Override
    public void distributeControlPermit(List<ControlInfo> infos, OnContronListener onContronListener) {
        LogUtils.i("AbsIjkVideoView", "distributeControlPermit()" + mRequestManager + "; " + getCid());
        // The guard checks this view's cid, while the request carries the cloud id from
        // HmcpManager.
        if (mRequestManager != null && !TextUtils.isEmpty(getCid())) {
            mRequestManager.requestX86ControlDistribute(HmcpManager.getInstance().getCloudId(), infos, onContronListener);
        }
    }

    /**
     * Forced offline ends the session with state 5 and error status 24.
     */
    public void doOperationForcedOffline(String errorCode, String errorMessage) {
        mPlayerState = 5;
        promptMsg = chooseMsg(errorMessage, getMetaInfoByKey("tips_forced_offline_action"));
        object = callbackHmcpError(new ErrorInfo()
                .put("errorCode", errorCode)
                .put("errorMessage", promptMsg), 24);
        release(object.toString());

        // The elapsed play time is in whole seconds, and the division truncates: 95,400 ms gives
        // 95.
        sendSceneStopMessage(
                (System.currentTimeMillis() - startPlayTime) / 1000,
                ResourceManager.getString(R.string.privilin_hmcp_scene_token_expire)
        );
    }

    public void doOperationGameOver(String callbackData, String errorCode, String errorMessage) throws JSONException {
        PlayStreamPayload playPayload = JSON.parseObject(callbackData, PlayStreamPayload.class);
        // A payload without data is dropped entirely, with no UI message and no scene report.
        if (playPayload.data == null) {
            return;
        }

        promptMsg = chooseMsg(errorMessage, getMetaInfoByKey("prompt_game_over"));

        object = new JSONObject();
        object.put("errorMessage", promptMsg);
        object.put("finishByServer", playPayload.data.finishByServer);
        object.put("finishTip", playPayload.data.finishTip);
        UiMessageSend(getCallbackData(15, object.toString()));

        // Only a server-side finish releases the session. Then the same object that went to the UI
        // is reused, with status 15 and the error code added. Otherwise only the timeout scene is
        // reported and the state is left as it was.
        if (playPayload.data.finishByServer) {
            mPlayerState = 5;
            object.put("status", 15);
            object.put("errorCode", errorCode);
            release(object.toString());

            sendSceneStopMessage(
                    (System.currentTimeMillis() - startPlayTime) / 1000,
                    ResourceManager.getString(R.string.privilin_hmcp_scene_time_limit)
            );

        } else {
            sendSceneTimeoutMessage((System.currentTimeMillis() - startPlayTime) / 1000);
        }
    }

    public void doOperationGameTimeCountDown(String data) throws JSONException {
        PlayStreamPayload countDownObj = JSON.parseObject(data, PlayStreamPayload.class);
        if (countDownObj.data != null) {
            object = new JSONObject();
            object.put("ahead", countDownObj.data.ahead);
            object.put("countDown", countDownObj.data.countDown);
            object.put("formatter", countDownObj.data.formatter);
            object.put("type", countDownObj.data.type);
            UiMessageSend(getCallbackData(30, object.toString()));
        }
    }

    public void doOperationGameTimeHighlight(String data) throws JSONException {
        // Highlight messages are forwarded only when time display is enabled.
        if (isShowTime) {
            PlayStreamPayload highlightObj = JSON.parseObject(data, PlayStreamPayload.class);
            if (highlightObj.data != null) {
                object = new JSONObject();
                object.put("playingTime", highlightObj.data.playingTime);
                UiMessageSend(getCallbackData(32, object.toString()));
            }
        }
    }

    public void doOperationIntervalTime(String callbackData, String errorMessage) throws JSONException {
        // The wait scene starts before the payload is validated, so it runs even for an invalid
        // payload.
        SendSceneState.startWait(getContext(), mListener);

        CommonPayload commonPayload = JSON.parseObject(callbackData, CommonPayload.class);
        if (commonPayload == null || commonPayload.data == null) {
            return;
        }

        String msg = getIntervalTimePrompt(commonPayload, errorMessage);
        mPlayerState = -3;
        // Scene 1 is added while waiting on the interval; the queue and refuse-queue handlers
        // remove it.
        addScene(1L);
        cleanTimer();

        object = new JSONObject();
        object.put("message", msg);
        object.put("time", commonPayload.data.time);
        object.put("index", commonPayload.data.index);
        object.put("waitTotalNum", commonPayload.data.waitTotalNum);
        if (commonPayload.data.queues != null) {
            // When present, queues is stored as a JSON string; otherwise it is an empty list.
            // Readers of this message must accept both forms.
            object.putOpt("queues", JSON.toJSONString(commonPayload.data.queues));
        } else {
            object.putOpt("queues", new ArrayList<CommonPayloadDataQueues>());
        }

        LogUtils.d("AbsIjkVideoView", "OPERATION_INTERVAL_TIME:" + object.toString());
        UiMessageSend(13, object.toString());
    }

    public void doOperationKicked(String errorCode, String errorMessage) {
        // Kicked uses state 4 and error status 11; resetState runs only after release has received
        // the error.
        mPlayerState = 4;

        isGetCloudServiceSuccess = false;
        object = callbackHmcpError(new ErrorInfo()
                .put("errorCode", errorCode)
                .put("errorMessage", errorMessage), 11);
        release(object.toString());
        resetState();

        sendSceneStopMessage(
                (System.currentTimeMillis() - startPlayTime) / 1000,
                ResourceManager.getString(R.string.privilin_hmcp_scene_no_operation)
        );
    }

    public void doOperationNoInputTimeout(String data) throws JSONException {
        PlayStreamPayload noInputObj = JSON.parseObject(data, PlayStreamPayload.class);
        if (noInputObj.data != null) {
            object = new JSONObject();
            // The same ahead value is reported as the remaining time and substituted into the
            // message text.
            object.put("noInputRemainingTime", noInputObj.data.ahead);
            String msg = getMetaInfoByKey("toast_reminder_no_input");
            msg = StringUtils.replaceString(msg, "" + noInputObj.data.ahead);
            object.put("message", msg);
        }
        UiMessageSend(getCallbackData(36, object.toString()));
    }

    public void doOperationOpenMoreSameGame(String errorCode, String errorMessage) {
        mPlayerState = 5;

        promptMsg = chooseMsg(errorMessage, getMetaInfoByKey("toast_open_same_game"));
        object = callbackHmcpError(new ErrorInfo()
                .put("errorCode", errorCode)
                .put("errorMessage", promptMsg), 27);
        release(object.toString());

        sendSceneStopMessage(
                (System.currentTimeMillis() - startPlayTime) / 1000,
                ResourceManager.getString(R.string.privilin_hmcp_scene_multi_inst)
        );
    }

    public void doOperationPausedSaasServer(String callbackData, String errorMessage) {
        // The maintenance flag is set before parsing, so it stays true even when the payload or
        // its data is missing.
        SASS_SERVER_MAINTENANCE = true;

        StopServicePayload stopPayload = JSON.parseObject(callbackData, StopServicePayload.class);
        if (stopPayload != null && stopPayload.data != null) {
            promptMsg = chooseMsg(errorMessage, StringUtils
                    .replaceString(getMetaInfoByKey("tips_saas_already_stopped"),
                            stopPayload.data.endTimeText));
            mPlayerState = 4;
            UiMessageSend(getCallbackData(19, promptMsg));

            // With no model this returns before stopPlay and also before the maintenance scene
            // message. The flag and message 19 have already been applied by then.
            if (isModelNull()) {
                return;
            }

            stopPlay();
        }

        sendSceneMaitMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_start));
    }

    public void doOperationPinCode(
            String successMsg,
            com.alibaba.fastjson.JSONObject callbackData,
            String failureMsg,
            String errorCode
    ) {
        boolean success = false;
        String masterId = "";
        String pin = "";

        // Code 0 means success. On failure masterId and pin stay empty strings.
        if (callbackData.getInteger("code") == 0) {
            success = true;
            CountlyUtil.recordEvent("13308");
            PlayStreamPayload pinObj = JSON.parseObject(successMsg, PlayStreamPayload.class);
            PlayStreamPayloadData data = pinObj.data;
            masterId = data.masterId;
            pin = data.pin;
        } else {
            CountlyUtil.recordEvent("13309", failureMsg);
        }

        if (mOnContronListener != null) {
            mOnContronListener.pinCodeResult(success, masterId, pin, errorCode);
        }
    }

    public void doOperationQueue(String callbackData) throws JSONException {
        SendSceneState.needWait(getContext(), mListener);
        removeScene(1L);

        // The state is 0 while the payload is checked and becomes -2 only after message 7 is sent.
        // An unparsable payload leaves it at 0.
        mPlayerState = 0;
        isGetCloudServiceSuccess = false;
        cleanTimer();
        CommonPayload commonPayload = JSON.parseObject(callbackData, CommonPayload.class);
        if (commonPayload == null || commonPayload.data == null) {
            return;
        }

        String msg = getQueuePrompt(commonPayload);
        object = new JSONObject();
        object.put("message", msg);
        object.put("time", commonPayload.data.time);
        object.put("index", commonPayload.data.index);
        object.put("waitTotalNum", commonPayload.data.waitTotalNum);
        if (commonPayload.data.queues != null) {
            object.putOpt("queues", JSON.toJSONString(commonPayload.data.queues));
        } else {
            object.putOpt("queues", new ArrayList<CommonPayloadDataQueues>());
        }
        LogUtils.d("AbsIjkVideoView", "OPERATION_QUEUE:" + object.toString());
        UiMessageSend(7, object.toString());
        mPlayerState = -2;
    }

    public void doOperationReadyPauseSaasServer(String callbackData, String errorMessage) throws JSONException {
        PauseServicePayload obj = JSON.parseObject(callbackData, PauseServicePayload.class);
        // timeStr falls back to an empty string when the payload or its data is missing.
        String timeStr = obj != null && obj.data != null ? obj.data.timeStr : "";
        object = new JSONObject();
        // While in state 3 this only notifies the user. From any other state the prompt is sent
        // and the state moves to 4.
        if (mPlayerState == 3) {
            String e = getMetaInfoByKey("toast_saas_ready_to_stop", timeStr);
            object.put("errorMessage", e);
            UiMessageSend(getCallbackData(17, object.toString()));
        } else {
            promptMsg = chooseMsg(errorMessage, getMetaInfoByKey("tips_saas_to_stop"));
            object.put("errorMessage", promptMsg);
            UiMessageSend(getCallbackData(17, object.toString()));
            mPlayerState = 4;
        }

        sendSceneMaitMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_soon));
    }

    public void doOperationRefuseQueue(String callbackData, String errorMessage) throws JSONException {
        removeScene(1L);
        mPlayerState = 4;

        isGetCloudServiceSuccess = false;
        cleanTimer();
        CommonPayload extendInfo = JSON.parseObject(callbackData, CommonPayload.class);
        String msg = getMetaInfoByKey("toast_wait_tooMany");
        msg = chooseMsg(errorMessage, msg);
        object = new JSONObject();
        object.put("message", msg);

        CommonPayloadData data = extendInfo.data;
        if (null != data && null != data.queues) {
            object.putOpt("queues", JSON.toJSONString(data.queues));
        } else {
            object.putOpt("queues", new ArrayList<CommonPayloadDataQueues>());
        }
        UiMessageSend(getCallbackData(10, object.toString()));

        // 拒绝排队，关闭资源
        disconnectWebSocket();
    }

    public void doOperationStartLiving(
            com.alibaba.fastjson.JSONObject callbackData,
            String errorCode,
            String errMsg
    ) {
        boolean success = false;

        // Code 0 means success. errMsg is passed to the listener in both cases.
        if (callbackData.getInteger("code") == 0) {
            success = true;
            CountlyUtil.recordEvent("13302");
        } else {
            CountlyUtil.recordEvent("13303", errorCode);
        }

        if (mOnLivingListener != null) {
            mOnLivingListener.start(success, errMsg);
        }
    }
}
