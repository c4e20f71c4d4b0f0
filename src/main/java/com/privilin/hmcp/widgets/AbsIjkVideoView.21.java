package com.privilin.hmcp.widgets;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.VelteFenInfo;
import com.privilin.hmcp.beans.KeepAlivePayload;
import com.privilin.hmcp.beans.PlayStreamPayload;
import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.beans.ReportBaseError;
import com.privilin.hmcp.beans.ReportSaasWSMessage;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.business.SendSceneState;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.IStreamModel;
import com.privilin.hmcp.listeners.OnRequestAliveListener;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.utils.TimeUtil;
import org.zallenor.SeiDataReportEvent;
import org.json.JSONObject;
import org.webrtc.haima.listeners.HmPermissionHandler;

/**
 * Base view that receives SaaS messages and maps each type 2 operation onto player state changes,
 * timers and UI callbacks. All other message types are forwarded to the application.
 */
public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView,  HmcpRequestManager.OnHmcpSaasRequestListener,
        SeiDataReportEvent, ScreenShotManager.IScreenShotCallback, HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {
    /**
     * Cloud game play status, -1 meaning error
     */
    public int mCurrentState = 0;
    /**
     * Values set in this class are 0, 3, 4 and 5. State 3 is kept by operation 15.
     */
    public int mPlayerState = 0;

    protected boolean isOperationStreamUrlPreReceived; // Tag operation 45 received
    protected boolean isOperationStreamUrlReceived; //Receive operation5
    /**
     * Cleared after the switch, so it must be set again for each switch.
     */
    public boolean mNeedToSwitchRtmp; //Switch to RTMP streaming once operation5 arrives
    protected boolean isOperationWaitStreamingConfirmReceived; //Receive operation68

    protected Runnable mRequestAliveTimer; // Timer request permission monitoring
    protected Runnable mStopAliveTimer; // Timer release permission monitoring
    public JSONObject object;
    public ResolutionInfo mCurResolution; // Currently used resolution information
    public ResolutionInfo resolutionInfo;
    protected OnRequestAliveListener mRequestKeepAliveListener; //request trusteeship status monitoring objects
    protected IStreamModel streamModel;
    protected HmcpRequest mRequestManager;
    protected HmcpManager mHmcpManager;
    public HmcpPlayerListener mListener; //Notify the event CallBack object
    public boolean isExchangeControl; //true for participation
    /**
     * Static, so every instance shares it. It can be null, which operation 5 checks for.
     */
    public static VelteFenInfo velteFenInfo; //Cloud game basic information
    /**
     * Milliseconds since the epoch, compared against System.currentTimeMillis.
     */
    protected long startPlayTime; //Start playing time, used for time-consuming calculation
    protected int currentNetType; //The type of current network used
    public int currentApkType; //current SDK type
    protected int curCloudServiceState; //Current scene status
    protected String promptMsg; // Message content to be displayed under current operation
    private WaitOperationStreamingConfirm mWaitOperationStreamingConfirm;
    private WaitOperationStreamingTimeOut mWaitOperationStreamingTimeOut;

    /**
     * Processing messages for SaaS
     *
     * @param text
     */
    @Override
    public void handleMessage(String text) {
        // Null or empty text is recorded as error "-1000" and dropped before any parsing or link
        // handling.
        if (TextUtils.isEmpty(text)) {
            CountlyUtil.recordEvent("12230", JsonUtil.toJsonString(new ReportBaseError("-1000", "empty")));
            return;
        }
        // With multiple connections enabled the message also goes to the link handler
        if (Constants.OPEN_MULTI_CONNECT > 0) {
            // The link handler receives the raw text before parsing, so it also sees messages that
            // later fail to parse.
            handleLinkMessage(text);
        }
        // Any exception from parsing or from a handler below is caught here. It is logged and
        // recorded as "-1000" with its message, so handleMessage never throws back to the socket
        // layer.
        try {
            com.privilin.hmcp.beans.Message message = JSON.parseObject(text, com.privilin.hmcp.beans.Message.class);
            LogUtils.e("AbsIjkVideoView", "handleMessage: "+ text);
            switch (message.type) {
                // Permission change message
                case 2: {
                    String payload = message.payload;
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(payload);
                    // A permission message without an "operation" key is dropped without a report.
                    // If the key is present but its value is null, unboxing it in the switch
                    // throws, and the outer catch records that.
                    if (!jsonObject.containsKey("operation")) return;
                    Integer operation = jsonObject.getInteger("operation");
                    String errorCode = jsonObject.getString("errorCode");
                    String msg = jsonObject.getString("msg"); //error content
                    String errorMsg = jsonObject.getString("errorMsg");
                    String data = jsonObject.getString("data"); //error data
                    LogUtils.e("AbsIjkVideoView", "error code: " + errorCode + "  msg: " + errorMsg);
                    // The whole raw message is Base64-encoded before it is reported. Every type 2
                    // message is reported here, including operations that have no case below.
                    CountlyUtil.recordEvent("12054", JsonUtil.toJsonString(new ReportSaasWSMessage("" + message.type, "" + operation,
                            StringUtils.encodeToBase64String(text))));
                    switch (operation) {
                        case 1: { // Interval time
                            doOperationIntervalTime(payload, errorMsg);
                            break;
                        }
                        case 2: { // Kicked
                            doOperationKicked(errorCode, errorMsg);
                            break;
                        }
                        case 3: { //The SaaS processing process has failed, and an error needs to be reported
                            LogUtils.d("AbsIjkVideoView", "==OPERATION_HMCP_ERROR===");
                            showRetryPrompt("prompt_hmcp_error", errorCode, errorMsg);
                            // Elapsed play time is truncated to whole seconds. For example, 90 500
                            // ms gives 90.
                            sendSceneStopMessage((System.currentTimeMillis() - startPlayTime) / 1000, ResourceManager.getString(R.string.privilin_hmcp_scene_instance_err));

                            // The KQI list is passed to the UI only when data is present.
                            if (!TextUtils.isEmpty(data)) { //The KQI information list is passed on
                                UiMessageSend(48, data);
                                LogUtils.d("AbsIjkVideoView", "OP-3,KQIInfoList = " + data);
                            }
                            break;
                        }
                        case 4: // The game is over (the user is booted off)
                        {
                            doOperationGameOver(payload, errorCode, errorMsg);
                            break;
                        }
                        case 5: { // Stream url
                            LogUtils.d("AbsIjkVideoView", "=OperationStream==receive op5");
                            if (velteFenInfo != null) {
                                velteFenInfo.isGetOperationFiveSuccess = true;
                            } else{
                                LogUtils.d("AbsIjkVideoView", "velteFenInfo == null, can`t set velteFenInfo.isGetOperationFiveSuccess = true");
                            }
                            // This flag must be set before doOperationStreamUrl runs, because from
                            // here on any operation 45 is ignored.
                            isOperationStreamUrlReceived = true;
                            if (mNeedToSwitchRtmp) {
                                doSwitchToRtmpStreaming();
                                // The flag is cleared only after the RTMP switch, so one request
                                // to switch produces one switch, on the next operation 5.
                                mNeedToSwitchRtmp = false;
                            }
                            doOperationStreamUrl(payload, jsonObject, operation, errorCode, msg);
                            break;
                        }
                        case 6: // Queue information
                        {
                            doOperationQueue(payload);
                            break;
                        }
                        case 7: { // Queue refused
                            doOperationRefuseQueue(payload, errorMsg);
                            break;
                        }
                        case 8: { // Instance birth
                            curCloudServiceState = 2;
                            CloudStateSend(2);
                            cancelRefreshStokenTask();
                            // With no stream model, the state change above has still been sent,
                            // but stopPlay is skipped.
                            if (streamModel == null) {
                                return;
                            }
                            stopPlay();

                            break;
                        }
                        case 9: { // Instance apply
                            addScene(1L);
                            mPlayerState = 4;
                            promptMsg = chooseMsg(errorMsg, getMetaInfoByKey("toast_instance_apply"));
                            UiMessageSend(getCallbackData(16, promptMsg));
                            sendSceneChangedMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_wait), null);
                            // Operations 9, 10 and 11 all clear the current resolution, so it must
                            // be set again after the instance restarts.
                            mCurResolution = null;
                            break;
                        }

                        case 10: {
                            LogUtils.d("AbsIjkVideoView", "timeframe--OPERATION_INSTANCE_INITIATING---10");
                            sendSceneChangedMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_wait), null);
                            mCurResolution = null;
                            break;
                        }

                        case 11: { // Instance waiting to start
                            mPlayerState = 0;
                            UiMessageSend(getCallbackData(8, ""));
                            sendSceneChangedMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_wait), null);
                            mCurResolution = null;
                            break;
                        }
                        case 12: {
                            LogUtils.e("AbsIjkVideoView", "timeframe===================OPERATION_SWITCHING_RESOLUTION===============");
                            break;
                        }
                        case 13: {
                            LogUtils.i("AbsIjkVideoView", "===================OPERATION_RESUME_SAAS_SERVER===============");
                            break;
                        }
                        case 14: { // Server ready to pause
                            doOperationReadyPauseSaasServer(payload, errorMsg);
                            break;
                        }
                        case 15: { // Server about to stop
                            promptMsg = chooseMsg(errorMsg, getMetaInfoByKey("tips_saas_to_stop"));
                            object = new JSONObject();
                            object.put("errorMessage", promptMsg);
                            UiMessageSend(getCallbackData(18, object.toString()));
                            // A player already in state 3 keeps that state. Any other state moves
                            // to 4 and a scene message is sent.
                            if (mPlayerState != 3) {
                                mPlayerState = 4;
                                sendSceneMaitMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_soon));
                            }
                            break;
                        }
                        case 16: { // Server paused
                            doOperationPausedSaasServer(payload, errorMsg);
                            break;
                        }
                        case 18: {
                            LogUtils.d("AbsIjkVideoView", "==OPERATION_GAME_CRASH===");
                            sendSceneGameRestart();
                            break;
                        }
                        case 19: {
                            LogUtils.d("AbsIjkVideoView", "==OPERATION_GAME_RESTART===");
                            sendSceneGameRestart();
                            break;
                        }
                        case 21: { // Same game opened more than once
                            doOperationOpenMoreSameGame(errorCode, errorMsg);
                            break;
                        }
                        case 22: { // Forced offline
                            doOperationForcedOffline(errorCode, errorMsg);
                            break;
                        }
                        case 32: { //Game archiving status
                            LogUtils.d("AbsIjkVideoView", "==OPERATION_GAME_ARCHIVING===");
                            showRetryPrompt("prompt_hmcp_error", errorCode, errorMsg);
                            sendSceneStopMessage((System.currentTimeMillis() - startPlayTime) / 1000, ResourceManager.getString(R.string.privilin_hmcp_scene_instance_err));
                            break;
                        }
                        case 35: {//Game authorization is about to expire
                            doOperationGameTimeCountDown(payload);
                            break;
                        }
                        case 36: { // Preview stream tip
                            // The tip callback is sent only when the payload has data with a
                            // non-empty tip.
                            PlayStreamPayloadData payloadData = JSON.parseObject(payload, PlayStreamPayload.class).data;
                            if (payloadData != null && !TextUtils.isEmpty(payloadData.tip)) {
                                object = new JSONObject();
                                object.put("tip", payloadData.tip);
                                String callbackData = getCallbackData(31, object.toString());
                                UiMessageSend(callbackData);
                            }
                            break;
                        }
                        case 37: {//Game authorization has expired and is highlighted
                            doOperationGameTimeHighlight(payload);
                            break;
                        }
                        case 40: { // No input timeout
                            doOperationNoInputTimeout(payload);
                            break;
                        }
                        case 41: { // Result of a keep-alive request
                            KeepAlivePayload keepAlivePayload = JSON.parseObject(payload)
                                    .getObject("data", KeepAlivePayload.class);
                            // The listener is copied to a local once, so the null check and the
                            // callback below act on the same object.
                            OnRequestAliveListener listener = mRequestKeepAliveListener;
                            if (listener == null) {
                                CountlyUtil.recordEvent("13319", "mRequestKeepAliveListener = null");
                                return;
                            }
                            if (keepAlivePayload == null) {
                                listener.onRequestAliveResult(false, "saas msg must be wrong");
                                return;
                            }
                            boolean flag = keepAlivePayload.flag;
                            // The reason string is empty on success and a fixed message on
                            // failure.
                            listener.onRequestAliveResult(flag, !flag ? "request keepAlive failed" : "");
                            // The request timer is removed whenever a result arrives, whether the
                            // flag is true or false. The two early returns above leave it posted.
                            if (mRequestAliveTimer != null) {
                                removeCallbacks(mRequestAliveTimer);
                            }
                            if (!keepAlivePayload.flag) {
                                CountlyUtil.recordEvent("13319", "keep-alive flag is false");
                            }
                            break;
                        }
                        case 42: { // Keep-alive time is up
                            keepAliveTimeUp(message);
                            if (mRequestKeepAliveListener != null) {
                                mRequestKeepAliveListener.onKeepAliveTimeUp();
                            }
                            break;
                        }
                        case 43: { // Result of a stop keep-alive request
                            KeepAlivePayload keepAlivePayload = JSON.parseObject(payload)
                                    .getObject("data", KeepAlivePayload.class);
                            OnRequestAliveListener listener = mRequestKeepAliveListener;
                            if (listener == null) {
                                CountlyUtil.recordEvent("13326", "mRequestKeepAliveListener = null");
                                return;
                            }
                            if (keepAlivePayload == null) {
                                listener.onStopAliveResult(false, "saas msg must be wrong");
                                return;
                            }
                            boolean flag = keepAlivePayload.flag;
                            listener.onStopAliveResult(flag, !flag ? "stop keepAlive failed" : "");
                            // Like operation 41, the stop timer is removed on any result, whether
                            // it succeeded or failed.
                            if (mStopAliveTimer != null) {
                                removeCallbacks(mStopAliveTimer);
                            }
                            if (!keepAlivePayload.flag) {
                                CountlyUtil.recordEvent("13326", "stop-alive flag is false");
                            }
                            break;
                        }
                        case 45: { // Stream url sent ahead of operation5
                            // When auto streaming is disabled on the request manager, operation 45
                            // is ignored entirely and no timer is started. The cast requires
                            // mRequestManager to be an HmcpRequestManager.
                            if (mRequestManager != null && ((HmcpRequestManager) mRequestManager).isDisableAutoStream()) {
                                return;
                            }
                            LogUtils.d("AbsIjkVideoView", "=OperationStream==receive op4.5");
                            CountlyUtil.recordEvent("12241", "receive op4.5");
                            // Once operation 5 has arrived, a later operation 45 is dropped so
                            // that its preview URL cannot restart a player already set up from
                            // operation 5.
                            if (isOperationStreamUrlReceived) {
                                LogUtils.d("AbsIjkVideoView", "already receive op5, this op4.5 is untreated");
                                CountlyUtil.recordEvent("12054", "already receive op5, this op4.5 is untreated");
                                return;
                            }
                            isOperationStreamUrlPreReceived = true;
                            PlayStreamPayload playStreamPayload = JSON.parseObject(payload, PlayStreamPayload.class);
                            if (playStreamPayload != null && playStreamPayload.data != null) {
                                rePreparation();
                                playPreparation(1, playStreamPayload.data);
                            }
                            // The timer starts even when the payload carried no data.
                            // FIRST_FRAME_TIMEOUT is used as both the delay and the interval.
                            startTimer(Constants.FIRST_FRAME_TIMEOUT, Constants.FIRST_FRAME_TIMEOUT, 3, "wait operation five");
                            break;
                        }
                        case 51: { //The game started streaming
                            doOperationStartLiving(jsonObject, errorCode, errorMsg);
                            break;
                        }
                        case 52: { // Pin code
                            doOperationPinCode(payload, jsonObject, errorCode, errorMsg);
                            break;
                        }
                        case 53: { //The game suspended live broadcast
                            doOperationStopLiving(jsonObject, errorCode, errorMsg);
                            break;
                        }
                        case 54: { // Control lost, no game streaming
                            CountlyUtil.recordEvent("13315");
                            PlayStreamPayload playStreamPayload = JSON.parseObject(payload, PlayStreamPayload.class);
                            controlLost(playStreamPayload);
                            break;
                        }
                        case 55: {
                            doOperationStreamUrl(payload, jsonObject, operation, errorCode, msg);
                            break;
                        }
                        case 57: { // Game stream changed
                            mPlayerState = 0;
                            // Records when the changed stream URL arrived, in milliseconds since
                            // the epoch.
                            TimeUtil.StreamUrl = System.currentTimeMillis();
                            object = new JSONObject();
                            object.put("currentNetType", currentNetType);
                            object.put("currentApkType", currentApkType);
                            //Check if the live video has returned
                            PlayStreamPayload parseObject = JSON.parseObject(payload, PlayStreamPayload.class);
                            // If validation fails, the restore flag on the payload picks which
                            // failure is reported. A missing payload or missing data counts as an
                            // other-reason failure. The player state then becomes 3, and callback
                            // 14 is never sent.
                            if (!streamModel.isValidate(parseObject)) {
                                if (parseObject != null && parseObject.data != null) {
                                    if (!parseObject.data.restore) {
                                        CountlyUtil.recordEvent("13322");
                                        //Control exchange failed
                                        SendSceneState.exchangeControlFail(getContext(), mListener);
                                    } else {
                                        CountlyUtil.recordEvent("13324");
                                        //Control exchange to restore failed
                                        SendSceneState.exchangeControlRestoreFail(getContext(), mListener);
                                    }
                                } else {
                                    CountlyUtil.recordEvent("13317");
                                    //Control exchanges other reasons cause failure
                                    SendSceneState.exchangeControlOtherFail(getContext(), mListener);
                                }
                                mPlayerState = 3;
                                return;
                            }
                            if (!parseObject.data.restore) {
                                isExchangeControl = true;
                                //Control exchange succeeded
                                CountlyUtil.recordEvent("13321");
                                SendSceneState.exchangeControlSuccess(getContext(), mListener);

                            } else {
                                isExchangeControl = false;
                                //Control exchange to restore success
                                CountlyUtil.recordEvent("13323");
                                SendSceneState.exchangeControlRestoreSuccess(getContext(), mListener);
                                mPlayerState = 3;
                            }
                            // Same cloud service state as operation 8, set only after a valid
                            // exchange or restore.
                            curCloudServiceState = 2;
                            CloudStateSend(2);
                            // The resolution list is refreshed only when the new stream reports a
                            // resolution.
                            if (parseObject.data != null && parseObject.data.resolutionInfo != null) {
                                setResolutionList(mHmcpManager.getResolutionDatas(), parseObject.data.resolutionInfo.id, false);
                            }
                            if (parseObject.data != null) {
                                if (streamModel == null) {
                                    return;
                                }
                                // The old player and its socket connections are released before
                                // playPreparation, so the new stream does not run alongside the
                                // old one.
                                streamModel.doPlayerRelease();
                                disconnectSocketIo(true, true, true);
                                //After control exchange, play through the dynamic domain name line
                                int LINE_DOMAIN = 2;
                                playPreparation(LINE_DOMAIN, parseObject.data);
                            }
                            // Callback 14 is sent only on the success path, after the new stream
                            // has been prepared. It is also sent when data is null.
                            String callbackData = getCallbackData(14, object.toString());
                            UiMessageSend(callbackData);
                            break;
                        }
                        case 58: { // State change reason
                            doOperationStateChangeReason(payload, errorCode, errorMsg);
                            break;
                        }
                        case 62:{ // Net trace route
                            streamModel.doOperationNetTraceRoute(payload);
                            break;
                        }
                        case 68:{ // Wait streaming confirm
                            isOperationWaitStreamingConfirmReceived = true;
                            LogUtils.d("AbsIjkVideoView", "=OperationStream==receive op68");
                            // Operation 68 ends the wait for a confirm and starts the timer that
                            // waits for operation 69 instead.
                            cancelTimer(mWaitOperationStreamingConfirm);
                            int interval = Constants.VIDEO_URL_TIMER_INTVAL; //Notify timing interval
                            // VIDEO_URL_TIMER_INTVAL is in seconds, and startTimer takes
                            // milliseconds. For example, 10 becomes 10000 for both the delay and
                            // the interval.
                            startTimer(interval*1000, interval*1000, 5, "wait operation 69");
                            CountlyUtil.recordEvent("14701","receive op68");
                            SendSceneState.waitStreamingConfirm(getContext(), mListener);
                            break;
                        }
                        case 69:{ // Wait streaming timed out
                            LogUtils.d("AbsIjkVideoView", "=OperationStream==receive op69");
                            cancelTimer(mWaitOperationStreamingTimeOut);
                            CountlyUtil.recordEvent("14702","receive op69");
                            SendSceneState.waitStreamingTimeout(getContext(), mListener);
                            object = new JSONObject();
                            mPlayerState = 5;
                            // The state is set to -1, which the field doc defines as an error,
                            // before release runs with errorCode 69.
                            mCurrentState = -1;
                            object.put("errorCode", 69);
                            release(object.toString());
                            break;
                        }
                        case 100: {
                            LogUtils.e("AbsIjkVideoView", "===================OPERATION_DEBUG_SWITCH===============");
                            break;
                        }
                        case 201: { // SDK config notify
                            doHmSysConfigNotify(payload);
                            break;
                        }
                    }
                    // Ends type 2 handling. Every type 2 message stops here, whether or not its
                    // operation was matched.
                    break;
                }
                default: {

                    // Any type other than 2 is reported with type "1" and an empty operation,
                    // whatever its real type. It is then passed on to the application unchanged.
                    CountlyUtil.recordEvent("12054", JsonUtil.toJsonString(new ReportSaasWSMessage("1", "",
                            StringUtils.encodeToBase64String(text))));
                    forwardMessageToApplication(message);
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.e("AbsIjkVideoView", e.getLocalizedMessage());
            CountlyUtil.recordEvent("12230", JsonUtil.toJsonString(new ReportBaseError("-1000", e.getMessage())));
        }
    }

    /**
     * Does nothing here; subclasses can override it.
     */
    public void handleSpecialBundle(Bundle bundle) {
    }

}
