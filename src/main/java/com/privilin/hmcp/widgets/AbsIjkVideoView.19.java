package com.privilin.hmcp.widgets;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.beans.VelteFenInfo;
import com.privilin.hmcp.beans.GameArchitectureType;
import com.privilin.hmcp.beans.GamePlatformType;
import com.privilin.hmcp.beans.IMEConfig;
import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.beans.RequestPreCheck;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.StateChangePayload;
import com.privilin.hmcp.beans.StateChangePayloadData;
import com.privilin.hmcp.beans.SwitchStreamTypeData;
import com.privilin.hmcp.beans.VideoDelayInfo;
import com.privilin.hmcp.business.GetCloudImeTransaction;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IMessage;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.business.SendSceneState;
import com.privilin.hmcp.cloud.CloudFileManager;
import com.privilin.hmcp.cloud.video.DownloadTaskProxy;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.interfaces.IDeviceInput;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.enums.CloudFileProtocol;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.enums.DownloadMode;
import com.privilin.hmcp.enums.NetWorkState;
import com.privilin.hmcp.listeners.CloudOperationListener;
import com.privilin.hmcp.listeners.DownloadCallback;
import com.privilin.hmcp.listeners.GetCloudIMECallback;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.IDownload;
import com.privilin.hmcp.listeners.IStreamModel;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnEnableHighBitrateListener;
import com.privilin.hmcp.listeners.OnLivingListener;
import com.privilin.hmcp.utils.HmIMEManager;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.virtual.HmVirtualDeviceManager;
import com.privilin.hmcp.virtual.views.HmVirtualTextureView;
import com.privilin.hmcp.websocket.WebSocketConnection;
import com.privilin.hmcp.widgets.beans.VirtualOperateType;
import java.util.List;
import org.zallenor.SeiDataReportEvent;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.listeners.HmPermissionHandler;

import tv.privilin.ijk.media.player.IMediaPlayer;

public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent, ScreenShotManager.IScreenShotCallback, HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {
    /**
     * Keys of the status/data envelope built by getCallbackData.
     */
    private static String STATUS = "status";
    private static String DATA = "data";
    protected Context mAttachContext;
    protected IWebSocket mWebSocketManager;
    protected IMessage mMessageManager;
    protected GetCloudImeTransaction mGetCloudImeTransaction;
    protected boolean isGetCloudServiceSuccess;
    protected String currenteResolutionID;
    protected HmcpRequest mRequestManager;
    protected String mVInputUrl;
    public GamePlatformType mGamePlatformType;
    protected IDeviceInput deviceInputManager;
    protected int curCloudServiceState;
    protected String promptMsg;
    protected IMEConfig mIMEConfig;
    protected CloudFileManager mCloudFileManager;
    protected DownloadTaskProxy mDownloadTaskProxy;
    protected String screenUrl;
    protected CloudOperationListener mCloudOperationListener;
    protected OnContronListener mOnContronListener;
    protected OnLivingListener mOnLivingListener;
    /**
     * Boxed Boolean, so it can be null until a high-bitrate request succeeds.
     */
    protected Boolean enableHighBitrate;
    protected boolean enableHighBitrateRequesting;
    protected long startPlayTime;
    protected boolean closeStream;
    protected String mAppName;
    protected float currentSound;
    protected boolean isChangeStreamType;
    protected SwitchStreamTypeData switchStreamTypeData;
    protected IStreamModel streamModel;
    protected int curConnectState;
    protected boolean isBackground;
    protected boolean isNetworkOk;

    /**
     * Static, so every instance of the view shares one play info.
     */
    public static VelteFenInfo velteFenInfo;

    public JSONObject object;
    public ResolutionInfo resolutionInfo;
    public int mPlayerState;

    public HmVirtualTextureView mVirtualDeviceLayout;
    public boolean mHasOperatePermission;
    public int mBitRate;
    public ResolutionInfo mCurResolution;
    public boolean mNeedToSwitchRtmp;
    public int decodeType;
    public int currentApkType;
    public boolean isExchangeControl;
    public ImageView mCursorImageView;
    public HmcpPlayerListener mListener;

    public void doOperationStateChangeReason(String data, String errorCode, String errorMsg) throws JSONException {
        StateChangePayloadData payloadData = JSON.parseObject(data, StateChangePayload.class).data;
        // A payload without data still produces a state change, with an empty reason.
        String stateChangeReason = payloadData != null ? payloadData.stateChangeReason : "";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("errorCode", errorCode);
        jsonObject.put("errorMsg", errorMsg);
        jsonObject.put("stateChangeReason", stateChangeReason);
        doStateChangeReason(jsonObject.toString());
    }

    public void doOperationStopLiving(com.alibaba.fastjson.JSONObject jsonObject, String reason, String errorMsg) {
        // Only a "code" of 0 counts as success. The object must carry that field, because
        // getInteger yields an Integer that is unboxed for the comparison.
        boolean result = jsonObject.getInteger("code") == 0 ? true : false;
        if (result) {
            CountlyUtil.recordEvent("13305");
        } else {
            CountlyUtil.recordEvent("13306", reason);
        }
        if (mOnLivingListener != null) {
            mOnLivingListener.stop(result, errorMsg);
        }
    }

    public void doPlayerRelease() {
        // Without a stream model there is nothing to release, so the call is a no-op.
        if (isModelNull()) {
            return;
        }
        streamModel.doPlayerRelease();
    }

    public void doStateChangeReason(String data)
            throws JSONException {
        com.alibaba.fastjson.JSONObject dataObj = JSON.parseObject(data);
        object = new JSONObject();
        // The UI message is built before errorCode is added, so only release() receives errorCode.
        // Moving the put above UiMessageSend would change the UI payload.
        object.put("status", 42);
        object.put("stateChangeReason", dataObj.getString("stateChangeReason"));
        String errorMsg = dataObj.getString("errorMsg");
        promptMsg = chooseMsg(errorMsg, getMetaInfoByKey("prompt_game_over"));
        object.put("errorMsg", promptMsg);
        UiMessageSend(getCallbackData(42, object.toString()));
        object.put("errorCode", dataObj.getString("errorCode"));
        release(object.toString());
        // mPlayerState 5 is checked in downloadOnlyReplay to skip replay after the game has ended.
        mPlayerState = 5;
        // Elapsed play time in whole seconds, truncated. For example, 125 900 ms gives 125.
        sendSceneStopMessage((System.currentTimeMillis() - startPlayTime) / 1000, ResourceManager.getString(R.string.privilin_hmcp_scene_open_api_release_instance));
    }

    public void doSwitchStreamType() {
        // Nothing happens unless both the switch data and its play data are present.
        if (switchStreamTypeData != null && switchStreamTypeData.playData != null) {
            setExtParam(switchStreamTypeData.extParam);
            // The same 0/1 value goes to both connect2Access and onGetCloudServiceSuccess. It is 1
            // when an earlier cloud service request succeeded.
            int isFirstGetCloudService = isGetCloudServiceSuccess ? 1 : 0;
            if (mRequestManager != null) {
                mRequestManager.connect2Access(isFirstGetCloudService,false);
            }
            onGetCloudServiceSuccess(switchStreamTypeData.mCloudId, true, switchStreamTypeData.resolutionId, isFirstGetCloudService);
            PlayStreamPayloadData playData = switchStreamTypeData.playData;
            // The service state is set to 2 before playPreparation runs with the payload saved for
            // the stream type switch.
            curCloudServiceState = 2;
            playPreparation(currentApkType, playData);
            JSONObject jsonObject = new JSONObject();
            try {
                // Status 43 tells the UI to refresh its resolution list. defaultChoiceId is added
                // only when the new play data carries a resolution id.
                jsonObject.put("switchResolutionList", true);
                ResolutionInfo resolutionInfo = playData.resolutionInfo;
                if (resolutionInfo != null) {
                    String id = resolutionInfo.id;
                    if (id != null) {
                        jsonObject.put("defaultChoiceId", id);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UiMessageSend(getCallbackData(43, jsonObject.toString()));
        }
    }

    public void doSwitchToRtmpStreaming() {
        if (Constants.CONFIG_RTC_CONNECT_FAILURE_TO_RTMP_SWITCH) {
            // While a pooled restart has received op 4.5 but not op 5, the switch is only recorded
            // in mNeedToSwitchRtmp instead of being run.
            if (isWaitStreamUrlPre()) {
                LogUtils.d("AbsIjkVideoView", "Switch to RTMP cancel because pooled restart receive op4.5 but not receive op5");
                CountlyUtil.recordEvent("12200", "Switch to RTMP cancel because pooled restart receive op4.5 but not receive op5");
                mNeedToSwitchRtmp = true;
                return;
            }
            getSwitchStreamTypeResult();
        }
    }

    @Override
    public void download(CloudFile file) {
        download(file, mCloudOperationListener);
    }

    @Override
    public void download(CloudFile file, CloudOperationListener listener) {
        if (!hasOperatePermission()) {
            LogUtils.d("AbsIjkVideoView", "not has control permission");
            CountlyUtil.recordErrorEvent("not has control permission");
            return;
        }

        CountlyUtil.recordEvent("12611");
        // The X86 path falls back to mCloudOperationListener when no listener is given. The other
        // path resets the retry count and does not use the listener.
        if (mGamePlatformType == GamePlatformType.X86) {
            internalDownloadX86(file, listener == null ? mCloudOperationListener : listener);
        } else {
            mCloudFileManager.resetDownloadRetry();
            internalDownload(file);
        }
    }

    @Override
    public void download(List<CloudFile> list, DownloadMode mode, final DownloadCallback callback) {
        // The proxy is given the current request manager and socket on every call, so it never
        // uses ones from an earlier session.
        mDownloadTaskProxy.setHmcpRequest(mRequestManager);
        mDownloadTaskProxy.setWebSocketManager(mWebSocketManager);
        mDownloadTaskProxy.execute(list, mode, new IDownload() {
            @Override
            public void onSuccess(int code, final CloudFile cloudFile) {
                LogUtils.d("AbsIjkVideoView", "download-> onSuccess: " + cloudFile.fileName + ", code: " + code + ", size: " + cloudFile.fileSize);
                callback.onSuccess(cloudFile);
            }

            @Override
            public void onProgress(final CloudFile cloudFile) {
                LogUtils.d("AbsIjkVideoView", "download-> onProgress: " + cloudFile.progress + ", size: " + cloudFile.fileSize);
                callback.onProgress(cloudFile);
            }

            @Override
            public void onFailed(final CloudFile cloudFile) {
                LogUtils.d("AbsIjkVideoView", "download-> onFailed " + callback);
                CountlyUtil.recordErrorEvent("download onFailed" + cloudFile.failErrorMsg);
                callback.onFailed(cloudFile);
            }

            @Override
            public void onCancel(final CloudFile cloudFile) {
                LogUtils.d("AbsIjkVideoView", "download-> onCancel: " + cloudFile.fileName);
                callback.onCancel(cloudFile);
            }
        });
    }

    public void downloadOnlyReplay() {
        LogUtils.d(WebSocketConnection.TAG,"replay when download only complete");
        //刷新token
        streamModel.rfreshStoken();
        if (!isBackground && (mRequestManager == null || !mRequestManager.isStopPlay)) {
            // A state of 5 on either the player or the connection means the game is over, so no
            // new cloud service is requested.
            if (mPlayerState != 5 && curConnectState != 5) {
                // Living support is reset before the new cloud service request.
                setSupportLiving(-1);
                if (mRequestManager == null) {
                    LogUtils.e("AbsIjkVideoView", "RequestManager is null, replay when download only complete");
                    CountlyUtil.recordErrorEvent("RequestManager is null" +
                            ", replay when download only complete");
                    return;
                }
                mRequestManager.getCloudService(0, 1);
            } else {
                LogUtils.e("AbsIjkVideoView", "===game over no refresh ====");
            }
        } else {
            LogUtils.d("AbsIjkVideoView", "don`t replay, cause in background or is stop play");
        }
    }

    @Override
    public void enableHighBitrate(boolean enable, final OnEnableHighBitrateListener listener){
        recordLifeCycleEvent("enableHighBitrate_level");
        if (isWaitStreamUrlPre()) {
            LogUtils.d("AbsIjkVideoView", "enable high bitrate-> enable high bitrate cancel because pooled restart receive op4.5 but not receive op5");
            CountlyUtil.recordEvent("12200", "enable high bitrate cancel because pooled restart receive op4.5 but not receive op5");
            if (listener != null) {
                listener.onFail("201-wait op 4.5");
            }
        } else if (isExchangeControl) {
            LogUtils.e("AbsIjkVideoView", "enable high bitrate-> exchange control, can not enable high bitrate!");
            if (listener != null) {
                listener.onFail("201-is exchange control");
            }
        } else if (mRequestManager == null) {
            LogUtils.e("AbsIjkVideoView", "enable high bitrate-> mRequestManager == null!");
            CountlyUtil.recordErrorEvent("enableHighBitrate() mRequestManager == null : " + Log.getStackTraceString(new Throwable()));
            if (listener != null) {
                listener.onFail("-1001-Request Manager is null");
            }
        } else {
            // The code 201 passed here is also the prefix of every failure message this branch
            // sends, e.g. "201-has already requesting". A missing request manager uses "-1001-"
            // instead.
            RequestPreCheck requestPreCheck = mRequestManager.preCheck(201);
            if (!requestPreCheck.requestAllow) {
                LogUtils.e("AbsIjkVideoView", "enable high bitrate-> quest pre check " + requestPreCheck);
                CountlyUtil.recordErrorEvent("enableHighBitrate() failed, cause: quest pre check " + requestPreCheck);
                if (listener != null) {
                    listener.onFail("201-" + requestPreCheck.msg);
                }
            } else {
                if (enableHighBitrateRequesting) {
                    LogUtils.e("AbsIjkVideoView", "enable high bitrate-> has already requesting");
                    if (listener != null) {
                        listener.onFail("201-has already requesting");
                    }

                    return;
                }

                // Set before the request and cleared in both callbacks, so only one high-bitrate
                // request is in flight at a time. A second call while it is pending fails at once.
                enableHighBitrateRequesting = true;

                mRequestManager.enableHighBitrate(enable, new OnEnableHighBitrateListener() {
                    @Override
                    public void onSuccess() {
                        enableHighBitrateRequesting = false;
                        enableHighBitrate = enable;
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        enableHighBitrateRequesting = false;
                        // Rolls the request manager back to the last value confirmed by a
                        // successful request, so a failed toggle leaves no half-applied setting.
                        // Only onSuccess updates enableHighBitrate.
                        mRequestManager.setHighBitrateEnable(enableHighBitrate);
                        if (listener != null) {
                            listener.onFail(msg);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void enterVirDeviceEditMode(VirtualOperateType type) {
        if (mGamePlatformType != GamePlatformType.X86) {
            return;
        }
        LogUtils.d("AbsIjkVideoView", "enterVirDeviceEditMode : " + type.name() + ",mHasOperatePermission:" + mHasOperatePermission);
        // Edit mode is only entered on X86, with operate permission and a concrete type. Every
        // other case returns without a callback.
        if (!mHasOperatePermission || type == VirtualOperateType.NONE) {
            return;
        }

        if (mVirtualDeviceLayout == null) {
            LogUtils.e("AbsIjkVideoView", "enterVirDeviceEditMode error : virtualLayout is null");
            return;
        }

        if (type == VirtualOperateType.VIRTUAL_STICK_XBOX) {
            showVirtualStick(true);
            mVirtualDeviceLayout.loadVirtualData(HmVirtualDeviceManager.get().getXboxLayout(), 0);
        } else if (type == VirtualOperateType.VIRTUAL_KEYBOARD) {
            showVirtualKeyboard(true);
            mVirtualDeviceLayout.loadVirtualData(HmVirtualDeviceManager.get().getKeyboardLayout(), 1);
        }

        // The layout is made visible before edit mode starts, and only after its data was loaded
        // for the chosen type.
        mVirtualDeviceLayout.setVisibility(VISIBLE);
        mVirtualDeviceLayout.enterEditModel(getPluginContext());
    }

    @Override
    public void exitQueue() {
        CountlyUtil.recordEvent("10039");
    }

    public void forwardMessageToApplication(com.privilin.hmcp.beans.Message message) {
        LogUtils.i("AbsIjkVideoView", "forwardMessageToApplication" + "==ack==> " + message.ack);
        if (message.ack == 0) {
            // pass the payload on to the application
            LogUtils.i("AbsIjkVideoView", "notify application");
            if (mListener != null) {
                mListener.onMessage(message.payload);
            }

            // The application always receives the raw payload first. Only a non-empty, valid JSON
            // payload with status 200 also sends the input device message.
            if (!TextUtils.isEmpty(message.payload) && JsonUtil.isJSONValid(message.payload)) {
                try {
                    JSONObject jsonObject = new JSONObject(message.payload);
                    int status = jsonObject.optInt("status", 0);
                    if (status == 200) {
                        sendInputDevice(4, 3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // acknowledged message: stop resending it
            LogUtils.i("AbsIjkVideoView", "this message is send by server, remove message from resend list");
            if (mMessageManager != null) {
                mMessageManager.removeSendMessage(true, message);
            }
        }
    }

    @Override
    public String getAppName() {
        return mAppName;
    }

    public String getBid() {
        return CountlyUtil.mAccessKey;
    }

    @Override
    public int getBitRate() {
        return mBitRate;
    }

    public String getCallbackData(int state, String msg) {
        // While the stream type is changing, states 1, 3 and 20 produce null unless switchCode is
        // 2. Callers pass the result straight to UiMessageSend, so that call receives null in this
        // case.
        if (isChangeStreamType && (state == 1 || state == 3
                || state == 20)) {
            if (switchStreamTypeData == null || switchStreamTypeData.switchCode != 2) {
                return null;
            }
        }

        // msg is stored as a string, not a nested object. For example, state 42 with msg {"a":1}
        // gives {"status":42,"data":"{\"a\":1}"}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(STATUS, state);
            jsonObject.put(DATA, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public String getCid() {
        return HmcpManager.getInstance().getCloudId();
    }

    @Override
    public VideoDelayInfo getClockDiffVideoLatencyInfo() {
        return streamModel.getClockDiffVideoLatencyInfo();
    }

    public boolean getCloseStream() {
        return closeStream;
    }

    @Override
    public int getCloudFileStatus(CloudOperation operation, CloudFileProtocol protocol) {
        // Only DOWNLOAD over HTTP has a status: 1 while the proxy is running, 0 when idle. Every
        // other combination gives -1.
        if (operation != CloudOperation.DOWNLOAD) {
            return -1;
        }


        if (protocol == CloudFileProtocol.HTTP) {
            return mDownloadTaskProxy.isRunning() ? 1 : 0;
        }

        return -1;
    }

    @Override
    public void getCloudImeType(GetCloudIMECallback callback) {
        if (mGetCloudImeTransaction != null) {
            mGetCloudImeTransaction.getCloudImeType(callback, mIMEConfig, mWebSocketManager);
        }
    }

    @Override
    public VelteFenInfo getVelteFenInfo() {
        return velteFenInfo;
    }

    @Override
    public String getVelteFenStatusCode() {
        if (velteFenInfo != null) {
            // An empty string stands for "no play info yet", never null.
            return velteFenInfo.toStatusCode();
        }
        LogUtils.d("AbsIjkVideoView", "velteFenInfo == null, return empty");
        return "";
    }

    public void getContronResult(boolean success, String msg) {
        // controlFailed runs before the listener hears the result.
        if (!success) {
            controlFailed(msg);
        }
        if (null != mOnContronListener) {
            mOnContronListener.contronResult(success, msg);
        }
    }

    public Activity getCurActOrNull() {
        // The attach context is preferred. Otherwise the activity comes from the IME manager, and
        // any exception there yields null.
        if (mAttachContext instanceof Activity) {
            return (Activity) mAttachContext;
        }

        try {
            return HmIMEManager.getInstance().getCurrentActivity();
        } catch (Exception e) {
            LogUtils.e("AbsIjkVideoView", e);
            return null;
        }
    }

    @Override
    public ResolutionInfo getCurResolution() {
        return mCurResolution;
    }

    public int getCurrentApkType() {
        return currentApkType;
    }


    @Override
    public int getCurrentInputMode() {
        if (deviceInputManager != null) {
            return deviceInputManager.getCurrentInputMode();
        }

        return 0;
    }

    public int getCurrentNetType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getApplicationContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        int netType;
        // Gives -1 when there is no active or available network. Otherwise it gives the
        // ConnectivityManager type constant. Each call also updates isNetworkOk and, when offline,
        // reports a network cut to the listener.
        if ((null == netInfo) || (!netInfo.isAvailable())) {
            netType = -1;
            LogUtils.d("AbsIjkVideoView", "==isNetworkOk is false by getCurrentNetType");
            isNetworkOk = false;
            SendSceneState.networkCuts(mListener, NetWorkState.NO_NETWORK);
        } else {
            netType = netInfo.getType();
            LogUtils.d("AbsIjkVideoView", "==isNetworkOk is ture by getCurrentNetType");
            isNetworkOk = true;
        }
        return netType;
    }

    public float getCurrentSound() {
        return currentSound;
    }

    public String getCurrenteResolutionID() {
        return currenteResolutionID;
    }

    public ImageView getCursorImageView() {
        return mCursorImageView;
    }

    public int getDecodeType() {
        return decodeType;
    }

    public String getDownloadUrl() {
        return screenUrl;
    }

    public String getExtParam() {
        return JsonUtil.toJsonString(null);
    }

    @Override
    public GameArchitectureType getGameArchitectureType() {
        // Any platform other than ARM, null included, is reported as X86.
        return mGamePlatformType == GamePlatformType.ARM ? GameArchitectureType.ARM : GameArchitectureType.X86;
    }

    @Override
    public HmcpPlayerListener getHmcpPlayerListener() {
        return mListener;
    }

    @Override
    public IMediaPlayer getIMediaPlayer(boolean isAccelerator) {
        if (isModelNull()) {
            return null;
        }

        return streamModel.getIMediaPlayer(isAccelerator);
    }

    @Override
    public String getInputUrl() {
        // The input URL is only exposed when Constants.GET_INPUT is set. Otherwise callers get
        // null.
        if (Constants.GET_INPUT) {
            return mVInputUrl;
        }

        return null;
    }
}
