package com.privilin.hmcp.widgets;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.privilin.hmcp.Constants;
import com.privilin.hmcp.ConstantsInternal;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.VelteFenInfo;
import com.privilin.hmcp.beans.GamePlatformType;
import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.beans.ReportBaseError;
import com.privilin.hmcp.beans.ReportGetStreamSuc;
import com.privilin.hmcp.beans.ReportSysNotifyStatus;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.SdkStreamPayloadData;
import com.privilin.hmcp.business.HmInputTransDevice;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.business.SendSceneState;
import com.privilin.hmcp.business.WebSocketManager.WebSocketType;
import com.privilin.hmcp.cloud.video.DownloadTaskProxy;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.enums.ExitQueueInBGCancelType;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.IStreamModel;
import com.privilin.hmcp.listeners.OnCloudImageListListener;
import com.privilin.hmcp.proto.GSSDK;
import com.privilin.hmcp.utils.ErrorInfo;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ProtoBufUtil;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.utils.StringUtils;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import org.zallenor.SeiDataReportEvent;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.listeners.HmPermissionHandler;

/**
 * Base view for a cloud stream session. It keeps the retry counters, connection states and input
 * forwarding shared by the concrete players.
 */
public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView,
        HmcpRequestManager.OnHmcpSaasRequestListener,
        SeiDataReportEvent,
        ScreenShotManager.IScreenShotCallback,
        HmPermissionHandler,
        DeviceInputListener,
        HmcpManager.OnUpdateDataReportStatusListener {

    protected HmcpRequest mRequestManager;

    public HmcpPlayerListener mListener;

    public int mPlayerState;

    // Stream
    protected IStreamModel streamModel;

    public String screenResolution;

    protected String encryption;

    // Signal
    public static VelteFenInfo velteFenInfo;

    // Video
    protected DownloadTaskProxy mDownloadTaskProxy;

    // 排队
    protected boolean mEntryQueue;

    public ResolutionInfo resolutionInfo;

    /**
     * Maps a key code to the key-up message for a key still held down.
     */
    protected ConcurrentHashMap<String, String> downEventMap;

    protected boolean SASS_SERVER_MAINTENANCE;

    // 横竖屏切换时的背景资源
    protected int verticalBackground;

    protected String mGSUrl;

    protected String mVInputUrl;

    protected String screenUrl;

    protected boolean isBackground;

    protected boolean isNetworkOk;

    /**
     * The four retry counters below are all reset to zero by playPreparation.
     */
    protected int curConnectState;
    protected int curCloudServiceState;
    protected int mRefreshStokenCount;
    protected int mInstanceReconnectCount;
    protected int mInstanceWsReconnectCount;
    protected int mTransferReconnectCount;

    public JSONObject object;

    protected boolean isRequestImageListTimeout;
    /**
     * The head entry is the permission already passed to the listener.
     */
    protected ArrayBlockingQueue<String> mPermissionQueue;
    protected OnCloudImageListListener mCloudImageListListener;

    protected IWebSocket mWebSocketManager;

    public GamePlatformType mGamePlatformType;
    protected Handler mHmcpHandler;

    private boolean mIsNotifyConnected; // wss长连接是否已经连接
    private boolean mIsNotifyDisConnected; // wss长连接是否已经断开
    private String mCli; // 关联ID

    private ReportSysNotifyStatus mReportSysNotifyStatus;

    public boolean isGameStart;
    public int currentApkType;

    protected Integer dataTrafficOwner;

    /**
     * Starts empty for each limit cycle only by whatever assigns it. Here it only grows.
     */
    protected String mResfreshStokenReasons;

    /*流的实际宽高*/
    protected int streamWidth ,streamHeight;

    @Override
    public void playPreparation(int apkType, PlayStreamPayloadData payloadData) {
        removeScene(1L);
        mEntryQueue = false;
        cancelExitQueueInBGTimer(ExitQueueInBGCancelType.QUEUE_COMPLETE);

        // The scene, queue flag and background queue timer are cleared even when the payload is
        // rejected. A null payload or model only marks the stream URL as failed and leaves the
        // counters untouched.
        if (payloadData == null || isModelNull()) {
            if (velteFenInfo != null) {
                velteFenInfo.isGetStreamUrlSuccess = false;
            } else {
                LogUtils.d("AbsIjkVideoView", "velteFenInfo == null,can't set velteFenInfo.isGetStreamUrlSuccess = false");
            }
            return;
        }
        if (velteFenInfo != null) {
            velteFenInfo.isGetStreamUrlSuccess = true;
        } else {
            LogUtils.d("AbsIjkVideoView", "velteFenInfo == null,can't set velteFenInfo.isGetStreamUrlSuccess = true");
        }

        LogUtils.i("AbsIjkVideoView", "reset mRefreshStokenCount: " + mRefreshStokenCount + " -> 0" +
                "reset mInstanceReconnectCount: " + mInstanceReconnectCount + " -> 0" +
                "reset mInstanceWsReconnectCount: " + mInstanceWsReconnectCount + " -> 0");
        // Every successful preparation resets all four retry counters, so the refresh limit counts
        // consecutive failures only.
        mRefreshStokenCount = 0;
        mInstanceReconnectCount = 0;
        mInstanceWsReconnectCount = 0;
        mTransferReconnectCount = 0;

        /*x86时修改为webrtc*/
        if (mGamePlatformType == GamePlatformType.X86) {
            payloadData.streamType = "WEBRTC";
        }

        // On a type mismatch the socket manager is detached and changeStreamType takes over. None
        // of the URL, counter-dependent or resolution setup below runs on this call.
        if (!streamModel.isMatchStreamType(payloadData)) {
            if (velteFenInfo != null) {
                velteFenInfo.setWebSocketManager(null);
            } else {
                LogUtils.d("AbsIjkVideoView", "velteFenInfo == null,can't set velteFenInfo.setWebSocketManager(null)");

            }
            changeStreamType(apkType, payloadData);
            return;
        }

        if (mGamePlatformType == GamePlatformType.ARM) {
            mVInputUrl = payloadData.inputUrl;
            screenUrl = payloadData.screenUrl;
            streamModel.parseBoardType(mVInputUrl);
        } else {
            mGSUrl = payloadData.gsmUrl;
            streamModel.setGSMUrl(mGSUrl);
            calcWindowStreamScale(payloadData.resolutionInfo.resolution);
        }

        currentApkType = apkType;
        if (mRequestManager != null && !TextUtils.isEmpty(mRequestManager.getCloudId())) {
            mDownloadTaskProxy.setCid(mRequestManager.getCloudId());
        }
        mDownloadTaskProxy.setUrl(payloadData.screenRecordUrl);
        callbackSdkDisplayInfo(payloadData);
        markWebSocketUrlTimeStamp();
        checkHangUpTask();

        // The traffic owner must be put into the payload before initUrl reads it. An absent
        // sdkStreamPayloadData is created so the value is not lost.
        if (dataTrafficOwner != null) {
            if (payloadData.sdkStreamPayloadData == null) {
                payloadData.sdkStreamPayloadData = new SdkStreamPayloadData();
            }
            payloadData.sdkStreamPayloadData.dataTrafficOwner = dataTrafficOwner;
        }

        streamModel.initUrl(payloadData);
        setSupportLiving(payloadData.supportLiving);

        screenResolution = payloadData.resolutionInfo == null ? "" : payloadData.resolutionInfo.resolution;
        {
            if (!TextUtils.isEmpty(screenResolution)) {
                // For "1920x1080" this gives streamWidth 1920 and streamHeight 1080. Any string
                // that does not split into exactly two parts leaves the previous values.
                String[] split = screenResolution.split("x");
                if (split.length == 2) {
                    streamHeight = parseScreenResolution(split[1]);
                    streamWidth = parseScreenResolution(split[0]);
                    LogUtils.i("AbsIjkVideoView", "parse screen resolution streamWidth = " +
                            streamWidth + ", streamHeight" + streamHeight);
                }
            }
        }
        encryption = payloadData.encryption;
        String videoUrl = streamModel.getEncodeVideoUrl();
        String urlLabel;
        String streamType;
        if (streamModel.getStreamType() == 1) {
            urlLabel = "SignalUrl,CoTurnUrl,mRoomId = ";
            streamType = "WEBRTC";
        } else {
            urlLabel = "videoUrl = ";
            streamType = "RTMP";
        }
        CountlyUtil.recordEvent("12044",
                JsonUtil.toJsonString(new ReportGetStreamSuc(
                        urlLabel + StringUtils.encodeToBase64String(videoUrl)
                                + "; apkType = " + apkType
                                + "; " + currentStatusInfo(),
                        streamType)));
        // State 5 is kept as it is because refreshStoken and refreshTransferToken treat it as game
        // over. Any other state becomes 1.
        if (curConnectState != 5) {
            curConnectState = 1;
        }

        LogUtils.e("AbsIjkVideoView", "=OperationStream==playPreparation() curCloudServiceState : " + curCloudServiceState + " apkType : " + apkType);

        if (curCloudServiceState == 2) {
            syncSpeedVsPlay(payloadData.sdkStreamPayloadData);
            streamModel.updateRenderview();
        }
        notifyAfterOP5(apkType);
        internalPlayPreparation(apkType, payloadData);
    }

    public void recordLifeCycleEvent(final String logMsg) {
        CountlyUtil.recordEvent("12301",
                logMsg + " ; " + this.currentStatusInfo());
    }

    public void refreshStoken(final int timeOut, final String reason, final boolean isStopGame, boolean isClearNextImageList) {
        LogUtils.e("AbsIjkVideoView", "===start refresh stoken====" + reason);

        // Nothing happens in the background or after play was stopped, and the attempt is not
        // counted.
        if (isBackground) {
            return;
        }
        if (mRequestManager != null && mRequestManager.isStopPlay) {
            return;
        }
        // The token refresh and the optional stop happen before the game-over check, so they still
        // run in state 5. Only the retry accounting and the timer are skipped.
        streamModel.rfreshStoken();
        if (isGameStart && isStopGame) {
            streamModel.stopPlay(isClearNextImageList, true);
        }
        if (mPlayerState == 5 ||
                curConnectState == 5) {
            LogUtils.e("AbsIjkVideoView", "===game over no refresh ====");
            return;
        }

        //连续刷新stoken次数超过最大值后不再刷新
        if (mRefreshStokenCount >= Constants.REFRESH_STOKEN_MAX_TIMES) {
            String errorCode = (mRequestManager == null || TextUtils.isEmpty(mRequestManager.getCloudId())) ?
                    "100099010" :
                    "100099010-" + mRequestManager.getCloudId();
            object = callbackHmcpError(new ErrorInfo().put("errorCode", errorCode)
                    .put("rootCause", mResfreshStokenReasons)
                            .put("errorMessage", ResourceManager.getString(R.string.privilin_hmcp_refresh_stoken_over_max)),
                    23);
            release(object.toString()); // 返回游戏结束
            mPlayerState = 4;
            return;
        }
        // Reasons accumulate as "(0:reason)(1:reason)…" and are reported as rootCause once the
        // limit is hit. The count goes up before the timer is started.
        mResfreshStokenReasons = mResfreshStokenReasons + "(" + mRefreshStokenCount + ":" + reason + ")"; // 汇报失败原因
        mRefreshStokenCount++;
        setSupportLiving(-1);
        startTimer(timeOut, timeOut, 0, reason);
    }

    @Override
    public void refreshTransferToken(int code, String message) {
        if (isBackground) {
            return;
        }
        // When offline or in the background, neither the failure event nor any reconnect is
        // issued.
        if (!isNetworkOk) {
            LogUtils.d("AbsIjkVideoView", "isNetworkOk=" + isNetworkOk + ",refreshTransferToken(), not refresh stoken");
            return;
        }
        LogUtils.d("AbsIjkVideoView", "code:" + code + ",reason:" + message);
        String reconnectLog = "";
        // The message reads "第 N 次重连失败" only after at least one retry, as in "第 2 次重连失败" when the
        // count is 2.
        if (mTransferReconnectCount > 0) {
            reconnectLog = String.format(Locale.getDefault(), "第 %s 次重连失败", mTransferReconnectCount);
        }
        String errorCode = "" + code;
        CountlyUtil.recordEvent("12923",
                JsonUtil.toJsonString(new ReportBaseError(errorCode, message + "," + reconnectLog)));
        if (SASS_SERVER_MAINTENANCE ||
                mPlayerState == 5 ||
                curConnectState == 5) {
            // 服务维护或游戏已暂停时不重连
        } else {
            // Without a token refresh the transfer link is retried 30 ms later and counted.
            // Otherwise state is reset, sockets are dropped and a token refresh starts at once.
            boolean isNeedRefresh = isNeedRefreshStoken(2);
            LogUtils.i("AbsIjkVideoView", "isNeedRefreshSToken:" + isNeedRefresh);
            if (!isNeedRefresh) {
                mTransferReconnectCount ++;
                mHmcpHandler.postDelayed(new MultiTaskRunnable(this, 1), 30);
            } else {
                resetState();
                disconnectSocketIo(false, false, true);
                refreshStoken(0, "Transfer Socket connect lost", false);
                LogUtils.d("AbsIjkVideoView", "refresh token");
            }
        }
    }

    public void requestPermission(String permission) {
        if (mListener != null) {
            CountlyUtil.recordEvent("12278",permission);
            // Only the first queued permission is passed to the listener. Later ones wait in the
            // queue, and duplicates are dropped while it is not empty.
            if (mPermissionQueue.isEmpty()) {
                LogUtils.i("AbsIjkVideoView", "need permission: " + permission);
                mListener.onPermissionNotGranted(permission);
            } else {
                if (mPermissionQueue.contains(permission)) {
                    LogUtils.e("AbsIjkVideoView", "contains permission already");
                    return;
                }
            }
            mPermissionQueue.add(permission);
        } else {
            LogUtils.e("AbsIjkVideoView", "playerListener is empty");
            CountlyUtil.recordEvent("12200", "playerListener is empty");
        }
    }

    @Override
    public boolean requestRemoteImageList(
            int limit,
            int offset,
            OnCloudImageListListener callback) {
        // The listener and the timeout timer are set before the socket check, so a closed socket
        // still reports through onError and returns false.
        this.mCloudImageListListener = callback;
        this.isRequestImageListTimeout = false;
        this.startRequestImageListTimer();
        CountlyUtil.recordEvent("12625");
        IWebSocket webSocketManager = getWebSocket();
        if (webSocketManager == null || !webSocketManager.isConnect(WebSocketType.TYPE_INSTANCE_WS_SERVER)) {
            LogUtils.e("AbsIjkVideoView", "cloud-file: requestRemoteImageList: screen web-socket is not active");
            CountlyUtil.recordEvent("12626", "request image list screen web-socket is not active");
            LogUtils.e("AbsIjkVideoView", "cloud-file: request image list screen web-socket is not active");
            if (this.mCloudImageListListener != null) {
                this.mCloudImageListListener.onError("request image list screen web-socket is not active");
            }
            return false;
        }
        // If building the JSON fails, order stays null and null is sent.
        String order = null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("type", "image_list");
            jsonObject.put("limit", limit);
            jsonObject.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            order = jsonObject.toString();
        }
        LogUtils.i("AbsIjkVideoView", "cloud-file: requestRemoteImageList order: " + order);
        webSocketManager.sendTextMessage(WebSocketType.TYPE_INSTANCE_WS_SERVER, order);
        return true;
    }

    public boolean sendKeyCodeDown(GSSDK.OneInputOPData.InputOP inputOP) {
        String msg;
        // Key-down goes out only on X86 and returns false elsewhere without logging.
        boolean isWebRtc = mGamePlatformType == GamePlatformType.X86;
        if (!isWebRtc) {
            return false;
        }
        if (inputOP == null) {
            msg = "sendKeyCodeDown error: param is null";
        } else if (streamModel != null) {
            msg = "sendKeyCodeDown: " + inputOP.getNumber();
            LogUtils.d("AbsIjkVideoView", msg);
            boolean sendDataResult = sendEvent(ProtoBufUtil.sendKeyboard(inputOP, GSSDK.OneInputOPData.InputState.OP_STATE_DOWN));
            LogUtils.i("AbsIjkVideoView", "DataChannel sendUpKeyEventResult:" + sendDataResult);
            return sendDataResult;
        } else {
            msg = "streamModel is null";
        }
        LogUtils.e("AbsIjkVideoView", msg);
        return false;
    }

    public boolean sendKeyCodeUp(GSSDK.OneInputOPData.InputOP inputOP) {
        String msg = "RtcAdapter is null";
        if (inputOP == null) {
            msg = "sendKeyCodeUp error: param is null";
        } else {
            if (streamModel != null) {
                msg = "sendKeyCodeUp: " + inputOP.getNumber();
                LogUtils.d("AbsIjkVideoView", msg);
                boolean sendDataResult = sendEvent(ProtoBufUtil.sendKeyboard(inputOP, GSSDK.OneInputOPData.InputState.OP_STATE_UP));
                LogUtils.i("AbsIjkVideoView", "DataChannel sendUpKeyEventResult:" + sendDataResult);
                return sendDataResult;
            }
        }
        LogUtils.e("AbsIjkVideoView", msg);
        return false;
    }

    public void sendKeyboardEvent(String type, String code) {
        String sendtoString = "gamePad:" + code + ":" + type;
        LogUtils.d("AbsIjkVideoView", "sendKeyboardEvent---sendtoString==null:" + sendtoString);
        HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager, sendtoString);
        // Type "1" is key-down. The matching key-up text for each held code is kept, so code "A"
        // stores "gamePad:A:0". Any other type clears the entry.
        if ("1".equals(type)) {
            String keyUpMessage = "gamePad:" + code + ":0";
            downEventMap.put(code, keyUpMessage);
        } else {
            downEventMap.remove(code);
        }
    }

    public boolean sendMouse(int mouseX, int mouseY, int cursorX, int cursorY,
                             GSSDK.OneInputOPData.PositionMode positionMode,
                             GSSDK.OneInputOPData.InputOP inputOP,
                             GSSDK.OneInputOPData.InputState inputState) {
        if (streamModel == null) {
            LogUtils.e("AbsIjkVideoView", "RtcAdapter is null");
            return false;
        }
        String log = "sendMouse mouseX:" + mouseX +
                ",mouseY:" + mouseY + ",cursorX:" + cursorX + ",cursorY:" + cursorY +
                ",positionMode:" + positionMode + ";inputOP=" + inputOP.getNumber() + ";inputState=" + inputState;
        LogUtils.d("AbsIjkVideoView", log);
        byte[] data = ProtoBufUtil.getSendMouseData(mouseX, mouseY, cursorX, cursorY, positionMode, inputOP, inputState);
        boolean sendDataResult = sendEvent(data);
        log = "sendMouse sendDataResult:" + sendDataResult + ";data=" + Arrays.toString(data);
        LogUtils.d("AbsIjkVideoView", log);
        return sendDataResult;
    }

    public void sendSysNotify(String status) {
        LogUtils.d("AbsIjkVideoView", "status:" + status + ",mIsNotifyConnected:" + mIsNotifyConnected + ",mIsNotifyDisConnected:" + mIsNotifyDisConnected);
        // Only transitions are reported. A repeated status is ignored, and both flags start false,
        // so the first "connected" or "disconnected" is always recorded. Other status strings do
        // nothing.
        if ("connected".equals(status)) {
            if (mIsNotifyConnected) {
                return;
            }
            mIsNotifyConnected = true;
            mIsNotifyDisConnected = false;
            if (ConstantsInternal.IS_HM_SYS_CONFIG_NOTIFY_DEBUG_MODE) {
                SendSceneState.hmSysConfigNotify(getContext(), mListener, status, WebSocketType.TYPE_ACCESS.name());
            }
            mReportSysNotifyStatus.setCli(mCli);
            CountlyUtil.recordEvent("13333", JsonUtil.toJsonString(mReportSysNotifyStatus));
        } else if ("disconnected".equals(status)) {
            if (mIsNotifyDisConnected) {
                return;
            }
            mIsNotifyDisConnected = true;
            mIsNotifyConnected = false;
            if (ConstantsInternal.IS_HM_SYS_CONFIG_NOTIFY_DEBUG_MODE) {
                SendSceneState.hmSysConfigNotify(getContext(), mListener, status, WebSocketType.TYPE_ACCESS.name());
            }
            mReportSysNotifyStatus.setCli(mCli);
            CountlyUtil.recordEvent("13332", JsonUtil.toJsonString(mReportSysNotifyStatus));
        }
    }

    public void sendWsMessageRecord(String message) {
        WebSocketType webSocketType = WebSocketType.TYPE_INSTANCE_WS_SERVER;
        // When the instance socket is closed the message is dropped without notice. It is logged
        // either way.
        if (mWebSocketManager != null && mWebSocketManager.isConnect(webSocketType)) {
            mWebSocketManager.sendTextMessage(webSocketType, message);
        }
        LogUtils.e("AbsIjkVideoView", "Audio-Record: ====sendWsMessageRecord=====" + message);
    }

    public void setBackground() {
        LogUtils.d("AbsIjkVideoView", "setVerticalBackground setVerticalBackground start");
        // A positive value is used as a resource id on the parent view. If the parent is missing
        // or not a View, the exception is caught and the loading color is set on this view
        // instead.
        if (verticalBackground > 0) {
            try {
                View contentView = (View) getParent();
                contentView.setBackgroundResource(verticalBackground);
                LogUtils.d("AbsIjkVideoView", "setVerticalBackground setBackgroundResource:" + verticalBackground);
            } catch (Exception e) {
                LogUtils.d("AbsIjkVideoView", "setVerticalBackground exception:" + e.toString());
                setBackgroundColor(Constants.LOADING_BG);
                e.printStackTrace();
            }
        } else {
            LogUtils.i("AbsIjkVideoView", "setVerticalBackground setBackgroundResource default:" + Constants.LOADING_BG);
            setBackgroundColor(Constants.LOADING_BG);
        }
    }
}
