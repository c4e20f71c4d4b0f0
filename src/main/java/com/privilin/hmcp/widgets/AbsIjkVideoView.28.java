package com.privilin.hmcp.widgets;

import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import com.google.android.exoplayer2.b0_2;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.VelteFenInfo;
import com.privilin.hmcp.beans.FPoint;
import com.privilin.hmcp.beans.GamePlatformType;
import com.privilin.hmcp.beans.HMCameraConfig;
import com.privilin.hmcp.beans.HMInputOpData;
import com.privilin.hmcp.beans.IMEConfig;
import com.privilin.hmcp.beans.IMEListMessage;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.business.HmInputTransDevice;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IMessage;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.IWsMessage;
import com.privilin.hmcp.business.MessageManager;
import com.privilin.hmcp.business.RecordHelper;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.business.WsMessageManager;
import com.privilin.hmcp.cloud.CloudFileManager;
import com.privilin.hmcp.cloud.video.DownloadTaskProxy;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.enums.KeyType;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.HmcpUIListener;
import com.privilin.hmcp.listeners.IStreamModel;
import com.privilin.hmcp.listeners.OnRequestAliveListener;
import com.privilin.hmcp.listeners.OnSendMessageListener;
import com.privilin.hmcp.listeners.SearchCallback;
import com.privilin.hmcp.utils.CountDownUtil;
import com.privilin.hmcp.utils.DataUtils;
import com.privilin.hmcp.utils.HmIMEManager;
import com.privilin.hmcp.utils.KeyMapUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ProtoBufUtil;
import com.privilin.hmcp.utils.ScreenShotManager;
import java.util.HashMap;
import java.util.Locale;
import org.zallenor.SeiDataReportEvent;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.PrivilinDataChannel;
import org.webrtc.haima.listeners.HmPermissionCallback;
import org.webrtc.haima.listeners.HmPermissionHandler;

/**
 * 基于ijkplayer的视频显示控件
 */
public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent, ScreenShotManager.IScreenShotCallback, HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {

    protected HmcpRequest mRequestManager;

    public HmcpPlayerListener mListener;
    protected HmcpUIListener uiListener;
    protected HashMap<String, HmPermissionCallback> mPermissionCBs;

    protected int curConnectState = 0;
    protected int curCloudServiceState = 0;

    /**
     * 当前播放状态
     */
    public int mPlayerState;


    protected HmcpManager mHmcpManager;

    protected Runnable mRequestAliveTimer;

    protected Runnable mStopAliveTimer;
    //云盘管理类
    protected CloudFileManager mCloudFileManager;
    //后台加载器
    protected DownloadTaskProxy mDownloadTaskProxy;
    protected boolean isGetContron;
    private long mLastOperationTimestamp;
    private boolean mIsNotifyConnected;
    protected boolean isAudioMute;

    private boolean hasWakeLockPermission;
    protected PowerManager.WakeLock mWakeLock;


    //用户信息
    protected UserInfo mUserInfo;

    protected IWebSocket mWebSocketManager;

    protected String mUid;

    public static VelteFenInfo velteFenInfo;
    //消息管理者
    protected IMessage mMessageManager;

    protected IWsMessage mWsMessageManager;
    protected HMCameraConfig mCameraConfig;

    protected IMEConfig mIMEConfig; //输入法相关配置
    private StringBuilder eventBuilder;


    //当前分辨率
    public ResolutionInfo mCurResolution;
    //设置要切换的分辨率
    public ResolutionInfo mSetResolution;
    //是否交换控制权
    public boolean isExchangeControl;

    private MessageType mMessageType;


    public GamePlatformType mGamePlatformType;

    protected IStreamModel streamModel;

    public TouchUtil mTouchUtil;
    @Override
    public boolean request(String permissionName, HmPermissionCallback callback) {
        // False is returned only for a null callback. Every accepted request returns true.
        if (callback == null) {
            LogUtils.e("AbsIjkVideoView", "HmPermissionCallback is null");
            return false;
        }
        // Locked because permission requests and their results can arrive on different threads.
        // Only one callback is kept per permission name, and a repeated request replaces the
        // earlier callback so the result goes to the newest caller.
        synchronized (mPermissionCBs) {
            if (mPermissionCBs.get(permissionName) == null) {
                mPermissionCBs.put(permissionName, callback);
                LogUtils.d("AbsIjkVideoView", "need permission: " + permissionName);
                mListener.onPermissionNotGranted(permissionName);
                return true;
            } else {
                LogUtils.e("AbsIjkVideoView", "Duplicate permission request, did u write some bugs?");
                LogUtils.e("AbsIjkVideoView", "Duplicate permission request, yes, u did write a bug and I fixed.");
                mPermissionCBs.remove(permissionName);
                mPermissionCBs.put(permissionName, callback);
                // A repeated request re-notifies the player listener only when the camera config
                // allows permission checks, and still returns true either way. mCameraConfig must
                // be set before a duplicate request arrives.
                if (!mCameraConfig.allowPermissionCheck()) {
                    return true;
                }
                LogUtils.d("AbsIjkVideoView", "need permission: " + permissionName);
                mListener.onPermissionNotGranted(permissionName);
                return true;
            }
        }
    }

    /**
     * 请求输入法列表
     */
    public void requestIMEList() {
        WebSocketManager.WebSocketType type = WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER;

        // 如果ws链接可用
        if (mWebSocketManager != null && mWebSocketManager.isConnect(type)) {
            IMEListMessage message = new IMEListMessage();
            LogUtils.d(HmIMEManager.TAG, "request IME list");
            mWebSocketManager.sendTextMessage(type, message.toString());
        } else {
            LogUtils.d(HmIMEManager.TAG, "request IME list fail, cause ws server is not active");
            CountlyUtil.recordErrorEvent("request IME list fail, cause ws server is not active");
            // Clears the stored list when the instance socket is down, so readers of the IME
            // config see no list rather than an earlier one.
            mIMEConfig.setIMEList(null);
        }
    }

    /**
     * 请求开启保活
     */
    @Override
    public void requestKeepAlive(long timeout, final OnRequestAliveListener listener) {
        if (listener == null) {
            return;
        }
        // The listener is stored before the checks below, so it is kept even when the request
        // fails at once.
        setRequestAliveListener(listener);

        HmcpRequestManager manager = mRequestManager;
        if (manager == null) {
            listener.onRequestAliveResult(false, "RequestManager null cannot startKeepAlive");
            return;
        }
        String cloudId = manager.getCloudId();
        if (TextUtils.isEmpty(cloudId)) {
            listener.onRequestAliveResult(false, "Cannot getCloudId for startKeepAlive");
            return;
        }
        // Only one pending 5000 ms timer is kept. A new request cancels the previous one before
        // posting its own.
        if (mRequestAliveTimer != null) {
            removeCallbacks(mRequestAliveTimer);
        }
        mRequestAliveTimer = new AliveCallbackRunnable(listener, 1);
        postDelayed(mRequestAliveTimer, 5000);
        // The cloud id is read through the local copy, but the request goes through the field,
        // which is the same object here.
        mRequestManager.requestStartForceKeepAlive(cloudId, timeout, new b0_2(this, listener, 6));
    }

    /**
     * Can be called more than once. The socket manager, request manager and message managers are
     * created only on the first call. The socket manager comes first because the others take it as
     * a dependency.
     */
    public void requestPrepare() {
        if (mWebSocketManager == null) {
            mWebSocketManager = new WebSocketManager(getContext());
            mWebSocketManager.addObserver(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER, mCloudFileManager);
        }
        if (mRequestManager == null) {
            mRequestManager = HmcpRequest.getInstance(getContext());
            mRequestManager.setHmcpSaasRequestListener(this);
            mRequestManager.setWebSocketManager(mWebSocketManager);
        }
        // Config and player listener are refreshed on every call, even when the managers already
        // exist.
        mRequestManager.initConfigInfo();
        mRequestManager.setHmcpPlayerListener(mListener);
        if (mMessageManager == null) {
            mMessageManager = new MessageManager(getContext(), mWebSocketManager);
        }
        ((MessageManager) mMessageManager).setHmcpPlayerListener(mListener);

        if (mWsMessageManager == null) {
            mWsMessageManager = new WsMessageManager(getContext(), mWebSocketManager);
        }

        if(velteFenInfo != null){
            velteFenInfo.setWebSocketManager((WebSocketManager) mWebSocketManager);
        }else{
            LogUtils.d("AbsIjkVideoView","velteFenInfo == null, can't set velteFenInfo.setWebSocketManager(mWebSocketManager)");
        }
    }

    /**
     * 请求关闭保活
     */
    @Override
    public void requestStopKeepAlive(final OnRequestAliveListener listener) {
        if (listener == null) {
            return;
        }
        setRequestAliveListener(listener);

        HmcpRequestManager manager = mRequestManager;
        if (manager == null) {
            listener.onStopAliveResult(false, "RequestManager null cannot stopKeepAlive");
            return;
        }
        String cloudId = manager.getCloudId();
        if (TextUtils.isEmpty(cloudId)) {
            listener.onStopAliveResult(false, "Cannot getCloudId for stopKeepAlive");
            return;
        }
        if (mStopAliveTimer != null) {
            removeCallbacks(mStopAliveTimer);
        }
        // Same single-timer rule as the start request, using its own field so start and stop
        // timeouts don't cancel each other.
        mStopAliveTimer = new MultiTaskRunnable(listener, 2);
        postDelayed(mStopAliveTimer, 5000);
        HmcpRequest.getInstance(getContext()).requestStopForceKeepAlive(cloudId, new androidx.fragment.app.f_2(this, listener, 4));
    }

    public void resetGetContron() {
        isGetContron = false;
        isExchangeControl = false;
    }

    @Override
    public int resetInputTimer() {
        LogUtils.i("AbsIjkVideoView", "====resetInputTimer=====");
        // Returns 0 without sending when data reporting is disabled or the SDK is not initialised.
        // Otherwise it returns 1 on a successful send and 0 on failure.
        if (checkDataReportIsDisable() || checkSdkNotInit())
            return 0;
        return resetInputTimer(true);
    }


    @Override
    public int resetInputTimer(boolean updateTimer) {
        LogUtils.i("AbsIjkVideoView", "====resetInputTimer=====" + updateTimer);
        if (checkDataReportIsDisable() || checkSdkNotInit())
            return 0;
        // On X86 the operation time is stamped only after a successful send. On other platforms it
        // is stamped before sending, whatever the send result.
        if (mGamePlatformType == GamePlatformType.X86) {
            boolean sendState = sendEvent(ProtoBufUtil.getResetInputTimerData(1));
            if (updateTimer && sendState) {
                mLastOperationTimestamp = System.currentTimeMillis();
            }
            return sendState ? 1 : 0;
        } else {

            if (updateTimer) {
                mLastOperationTimestamp = System.currentTimeMillis();
            }


            boolean sendState = HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager, "resetInputTimer");
            return sendState ? 1 : 0;
        }

    }

    @Override
    public void restartGame(int playTime) {
        recordLifeCycleEvent("restartGame");
        // Connection state goes back to 0 before replaying.
        curConnectState = 0;
        if (mRequestManager != null) {
            mRequestManager.setmPlayTime(playTime);
        }

        // Above state 3, replay happens only if queryScene(1) agrees. At 3 or below, replay is
        // unconditional.
        if (this.mPlayerState > 3) {
            if (queryScene(1)) {
                this.rePlay();
            }
        } else {
            this.rePlay();
        }
        if (!isAudioMute) {
            turnOnSound();
        }
        if (hasWakeLockPermission) {
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
        } else {
            CountlyUtil.recordErrorEvent("process no wake_lock permission");
            LogUtils.e("AbsIjkVideoView", "process no wake_lock permission");
        }

    }

    public void resetState() {
        LogUtils.i("AbsIjkVideoView", "==resetState===");
        curCloudServiceState = 0;
        CloudStateSend(0);
        // State 5 survives a reset. Every other connection state returns to 0.
        if (curConnectState != 5) {
            curConnectState = 0;
        }
    }

    public void saveAndResetCidCacheData(long cidCacheInterval) {
        // When the interval differs from the stored one, the running timer is cancelled and the
        // expiry is zeroed so the cached id is not held under the old interval. For example, with
        // 600 stored and 300 passed, the timer stops, the expiry becomes 0 and 300 is saved. The
        // new interval is always saved.
        if (cidCacheInterval != DataUtils.getSharedInstance(getContext()).getPreferences("cid_cache_interval", Constants.DEFAULT_CID_CACHE_INTERVAL)) {
            CountDownUtil.cancel("cidCacheTimer", getContext());
            DataUtils.getSharedInstance(getContext()).putPreferences("cid_cache_expire_time", 0L);
        }
        DataUtils.getSharedInstance(getContext()).putPreferences("cid_cache_interval", cidCacheInterval);
    }

    @Override
    public void searchCloudFile(SearchCallback callback) {
        String cloudId = this.mHmcpManager.getCloudId();
        CountlyUtil.recordEvent("12650");
        this.mDownloadTaskProxy.scanFile(cloudId, callback);
    }

    public void sendAccessMSG(String data, String cloudId, String uid, MessageType type, OnSendMessageListener listener) {
        LogUtils.d("AbsIjkVideoView" ,"mMessageType:" + mMessageType + ",mIsNotifyConnected:" + mIsNotifyConnected);
        // While the current message type is TRANSFER, a PAY_TYPE message is sent as TRANSFER. All
        // other types pass through unchanged. mMessageManager must be non-null.
        if(MessageType.TRANSFER == mMessageType && MessageType.PAY_TYPE == type){
            type = MessageType.TRANSFER;
        }
        mMessageManager.sendMessage(data, cloudId, uid, type, listener);
    }

    @Override
    public void sendAudioData(byte[] audioData) {
        if (null == audioData || audioData.length == 0) {
            return;
        }
        RecordHelper.RecordState state = RecordHelper.getsInstance().getState();
        // Audio is forwarded only while the recorder is in a state other than IDLE, STOP or ERROR.
        // Null or empty buffers are dropped earlier.
        if (state == RecordHelper.RecordState.IDLE || state == RecordHelper.RecordState.STOP ||
                state == RecordHelper.RecordState.ERROR) {
            LogUtils.d("AbsIjkVideoView", "Audio-Record: send audio data failed: Record state is " + state);
            return;
        }
        sendWsMessageRecord(audioData);
    }

    @Override
    public boolean sendCustomKeycode(HMInputOpData customData) {
        // Only X86 supports custom key ops. Other platforms return false without logging.
        if (this.mGamePlatformType != GamePlatformType.X86) {
            return false;
        }
        String errorMsg = null;
        if (null == streamModel) {
            errorMsg = "streamModel is null";
        } else if (null == customData || customData.opListArray == null || customData.opListArray.size() == 0) {
            errorMsg = "sendCustomKeycode error: param is null";
        } else {
            // The op list is adjusted in place before serialising, so the caller's list is
            // changed.
            mTouchUtil.wrapCustomInputOPData(customData.opListArray);
            byte[] content = ProtoBufUtil.getCustomInputOPData(customData.opListArray);
            if (null != content) {
                return sendEvent(content);
            } else {
                errorMsg = "sendCustomKeycode error: content is null";
            }
        }

        LogUtils.e("AbsIjkVideoView", errorMsg);
        return false;
    }

    public boolean sendEvent(byte[] eventData) {
        if (this.mGamePlatformType != GamePlatformType.X86) {
            return false;
        }
        LogUtils.d("AbsIjkVideoView", "internalUploadX86->sendEvent");
        // Success means sendLargeData returned 0. streamModel must be set whenever the platform is
        // X86.
        return streamModel.sendLargeData(eventData, null) == 0;
    }

    @Override
    public void sendKeyEvent(KeyType keyType) {
        switch (keyType) {
            case KEY_BACK:
                // Back is sent as a down/up pair with the same mapped code. Other key types are
                // ignored.
                int keyCode = KeyMapUtil.androidKeyCode2PASSKey(KeyEvent.KEYCODE_BACK);
                sendKeyboardEvent("keyDown", keyCode);
                sendKeyboardEvent("keyUp", keyCode);
                break;

            default:
                break;
        }
    }

    @Override
    public void sendKeyboardEvent(String action, int keyCode) {
        // Wire format is "action:keyCode", e.g. "keyDown" with code 10 gives "keyDown:10".
        String content = action + ":" + keyCode;
        HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager, content);
    }

    public void sendKeyboardHeightPercent(String content) {
        LogUtils.d("AbsIjkVideoView", "sendKeyboardHeightPercent---" + content);
        HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager, content);
    }

    public int sendLargeData(byte[] eventData, PrivilinDataChannel.Listener resultListener) {
        if (this.mGamePlatformType != GamePlatformType.X86) {
            // -1 means not X86. Otherwise the stream's own return code is passed back.
            return -1;
        }
        LogUtils.d("AbsIjkVideoView", "internalUploadX86->sendEvent");
        return streamModel.sendLargeData(eventData, resultListener);
    }

    @Override
    public boolean sendMessage(String data, MessageType type, OnSendMessageListener listener) {
        LogUtils.i("AbsIjkVideoView", "====sendMessage=====mGamePlatformType:" + mGamePlatformType);
        // The cloud id stays empty when no request manager exists yet, and the uid is empty
        // without user info.
        String cloudId = "";
        if (mRequestManager != null) {
            cloudId = mRequestManager.getCloudId();
        }
        if (this.mGamePlatformType == GamePlatformType.X86) {
            String uid = mUserInfo == null ? "" : mUserInfo.userId;
            boolean sendStatus = sendEvent(ProtoBufUtil.getPrivateData(cloudId, uid, data));
            if(listener != null){
                // On X86 the listener gets the send result at once, with an empty message.
                listener.result(sendStatus,"");
            }
            return sendStatus;
        } else {
            if (null != this.mMessageManager && null != this.mWebSocketManager) {
                // Needs the access socket connected. True here means the message was handed to the
                // message manager; the listener is passed on with it.
                if (mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_ACCESS)) {
                    this.sendAccessMSG(data, cloudId, mUid, type, listener);
                    return true;
                }
            }

            // Any other case is reported with the current status and a stack trace, and the
            // listener gets false.
            CountlyUtil.recordErrorEvent("sendMessage() mMessageManager == null; " + this.currentStatusInfo() + Log.getStackTraceString(new Throwable()));
            if(listener != null){
                listener.result(false,"");
            }
            return false;
        }

    }

    public boolean sendMessageToInstance(String data) {
        // The event value is "1" only for the exact string "startGamePad:".
        CountlyUtil.recordEvent("13001", "startGamePad:".equals(data) ? "1" : "0");
        return HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager, data);
    }

    public void sendMotionEvent(int eventType, int index, FPoint position) {
        if (null == position) {
            return;
        }
        // Coordinates are clamped to 0..1 in place, which changes the caller's FPoint. For
        // example, x 1.25 becomes 1 and y -0.1 becomes 0.
        if (position.x > (float) 1) {
            position.x = (float) 1;
        }
        if (position.x < (float) 0) {
            position.x = (float) 0;
        }
        if (position.y > (float) 1) {
            position.y = (float) 1;
        }
        if (position.y < (float) 0) {
            position.y = (float) 0;
        }
        String coordinateData = "";
        if (Constants.CONFIG_INPUT_PROTOCOL_VERSION == 2 || Constants.CONFIG_COMPUTE_DELAY_TIME_SWITCH) {
            coordinateData = buildEventContent(eventType, index, position, eventBuilder);
        } else {
            // Locale.US keeps '.' as the decimal mark. Type 0 at (0.5, 0.25) gives
            // "mouse:0:0.5000,0.2500". The index is used only by the newer format.
            coordinateData = String.format(Locale.US, "mouse:%d:%.4f,%.4f", eventType, position.x, position.y);
        }
        HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager, coordinateData);

    }


    @Override
    public void sendMotionEvent(int eventType, FPoint position) {
        sendMotionEvent(eventType, 0, position);
    }

    public void sendSceneChangedMessage(String type, String param) {
        this.recordSceneEvent(type, param);
        // Each listener is notified only if set. Both receive the same JSON of scene id plus extra
        // info, and the scene is recorded first.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_id), type);
        object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_extra_info), param);
        if (this.uiListener != null) {
            this.uiListener.onSceneChanged(object.toJSONString());
        }
        if (mListener != null) {
            mListener.onSceneChanged(object.toJSONString());
        }
    }

    public void sendSceneCredError() {
        String curRate = "";
        String forceRate = "";
        if (null != this.mCurResolution) {
            curRate = this.mCurResolution.peakBitRate;
        }
        if (null != this.mSetResolution) {
            forceRate = this.mSetResolution.id;
        }
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        // Result 0, with the requested resolution's id and the current resolution's peak bitrate.
        // Each is an empty string when that resolution is unset.
        object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_result), 0);
        object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_cur_id), forceRate);
        object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_cur_rate), curRate);
        this.sendSceneChangedMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_cred), object.toJSONString());
    }

    public void sendSceneGameRestart() {
        this.sendSceneChangedMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_game_restart), "");
    }

    public void sendSceneMaitMessage(String step) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_progress), step);
        this.sendSceneChangedMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_mait), object.toJSONString());
    }

    @Override
    public void sendSceneStopMessage(long used, String endCause) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_interval), used);
        object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_reason), endCause);
        this.sendSceneChangedMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_stop), object.toJSONString());
    }

    public void sendSceneTimeoutMessage(long timeout) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_interval), timeout);
        this.sendSceneChangedMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_timeout), object.toJSONString());
    }

    @Override
    public void sendSceneUSBMouseMessage(float sensitivity, int type) {
        // On JSONException the stack trace is printed and no scene message is sent.
        JSONObject object = new JSONObject();
        try {
            object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_usb_mouse_sensitivity), sensitivity);
            object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_usb_mouse_operation_mode), type);
            this.sendSceneChangedMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_usb_mouse_change), object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
