package com.privilin.hmcp.widgets;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.VelteFenInfo;
import com.privilin.hmcp.beans.IMESwitchCallbackResult;
import com.privilin.hmcp.beans.RemoteCaptureParameters;
import com.privilin.hmcp.beans.ReportChangeResolutionEnd;
import com.privilin.hmcp.beans.ReportChangeResolutionInfo;
import com.privilin.hmcp.beans.ReportChangeResolutionStart;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.business.GetCloudImeTransaction;
import com.privilin.hmcp.business.HmInputTransDevice;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.business.display.HmScreenMonitor;
import com.privilin.hmcp.business.display.HmScreenMonitorConfig;
import com.privilin.hmcp.business.display.HmScreenOrientationListener;
import com.privilin.hmcp.cloud.CloudFileManager;
import com.privilin.hmcp.cloud.video.DownloadTaskProxy;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.dns.DnsManager;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.IStreamModel;
import com.privilin.hmcp.listeners.OnRelaunchGameListener;
import com.privilin.hmcp.listeners.RemoteCaptureListener;
import com.privilin.hmcp.utils.DisplayUtil;
import com.privilin.hmcp.utils.ErrorInfo;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.utils.StringUtils;
import java.util.List;
import org.zallenor.SeiDataReportEvent;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.listeners.HmPermissionHandler;

public abstract class AbsIjkVideoView extends FrameLayout implements
        IHmcpVideoView,
        HmcpRequestManager.OnHmcpSaasRequestListener,
        SeiDataReportEvent,
        ScreenShotManager.IScreenShotCallback,
        HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {

    private static final String TAG = "AbsIjkVideoView";
    /**
     * Static, so this value is shared by every instance of the view.
     */
    public static VelteFenInfo velteFenInfo;

    protected CloudFileManager mCloudFileManager;
    protected HmcpRequest mRequestManager;
    protected IWebSocket mWebSocketManager;
    protected GetCloudImeTransaction mGetCloudImeTransaction;

    protected HmScreenMonitor mHmScreenMonitor;

    protected boolean isGetContron;
    public JSONObject object;
    protected Context mAppContext;

    public int mPlayerState;

    protected HmScreenMonitorConfig mScreenMonitorConfig;

    public List<ResolutionInfo> mResolutionList;
    private ResolutionInfo mResolutionNow;
    private long mResolutionSwitchStartTime;
    private BroadcastReceiver networkReceiver;
    private BroadcastReceiver volumeChangeReceiver;

    protected ScreenOrientation mOrientation;

    protected Runnable mRequestAliveTimer;
    protected Runnable mStopAliveTimer;

    protected long scene;

    protected String mAppName;
    protected String mGid;

    protected int curConnectState;

    protected int curCloudServiceState;

    private int mSceneMethod;

    protected IStreamModel streamModel;
    protected DownloadTaskProxy mDownloadTaskProxy;

    protected String mAutoSwitchDuration;
    protected String mAutoSwitchFrozentime;
    protected String mAutoSwitchDetectInterval;
    protected String mDelayThresholdPercent;

    protected boolean isNeedShowSwitchSuccess;

    public void rePlay() {
        LogUtils.e(TAG, "==rePlay ====");
        removeScene(1);
        // Each guard returns before any state is reset, so a rejected replay leaves the current
        // session untouched.
        if (isWaitStreamUrlPre()) {
            LogUtils.d(TAG, "rePlay cancel because pooled restart receive op4.5 but not receive op5");
            CountlyUtil.recordEvent("12200", "rePlay cancel because pooled restart receive op4.5 but not receive op5");
            return;
        }
        if (mRequestManager != null && mRequestManager.isGetCloudServiceRequestV2Requesting()) {
            LogUtils.d(TAG, "replay cancel because last 211 not response");
            return;
        }
        int currentNetType = getCurrentNetType();
        if (currentNetType < 0) {
            ErrorInfo error = new ErrorInfo()
                    .put("errorCode", "100099011")
                    .put("errorMessage", ResourceManager.getString(R.string.privilin_hmcp_net_error));
            callbackHmcpError(error, 6);
            CountlyUtil.recordEvent("13506", "100099011,rePlay");
            return;
        }
        if (TextUtils.isEmpty(mAppName) && TextUtils.isEmpty(mGid)) {
            LogUtils.e(TAG, "==rePlay mAppName==null && mGid =null ==");
            return;
        }
        if (checkDataReportIsDisable()) {
            LogUtils.e(TAG, "==rePlay checkDataReportIsDisable");
            return;
        }
        if (checkSdkNotInit()) {
            LogUtils.e(TAG, "==rePlay checkSdkNotInit");
            return;
        }
        // The reset and reconnect only happen when a socket manager exists; otherwise passing
        // every guard does nothing.
        if (mWebSocketManager != null) {
            LogUtils.e(TAG, "==rePlay mWebSocketManager====" +
                    mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_ACCESS) + ":" +
                    mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE) + ":" +
                    mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER));
            resetState();
            mPlayerState = 0;
            isNeedShowSwitchSuccess = false;
            disconnectSocketIo(true, true, true);
            if (streamModel != null) {
                streamModel.replay();
            }
            if (mRequestManager != null) {
                // With control held, the access socket is dropped before the cloud service is
                // requested again and access is reconnected. That order makes the new connection
                // start from a closed socket.
                if (isGetContron) {
                    mWebSocketManager.disconnect2Access();
                    mRequestManager.getCloudService(0, 1);
                    mRequestManager.connect2Access(1, false);
                } else {
                    mRequestManager.getReCloudServiceRequestV2();
                }
            }
        }
    }

    public void rePreparation() {
        cleanTimer();
        streamModel.stopPlay(true, false);
        disconnectSocketIo(true, true, true);
        // The connection state is reset and the cloud service state set after the stream and
        // sockets are stopped.
        curConnectState = 0;
        curCloudServiceState = 2;
    }

    public void reconnectAccess(String from) {
        LogUtils.e(TAG, "===reconnectAccess ====");
        // Only the first failure while IPv4-first is set and IPv6 is unused reconnects at once.
        // The flag is cleared, so later failures go through the 2 second timer.
        if (DnsManager.mIsIpv4FirstUse && !DnsManager.mIsUsedIpv6) {
            LogUtils.e(TAG, "===reconnectAccess immediately====");
            DnsManager.mIsIpv4FirstUse = false;
            CountlyUtil.recordErrorEventRaw("access ipv6 fail,IVP4 first reconnect,no delay");
            beginReconnect();
        } else {
            LogUtils.e(TAG, "===reconnectAccess after2s====");
            startTimer(2000L, 2000L, 1, from);
        }
    }

    @Override
    public void reconnection() {
        recordLifeCycleEvent("reconnection");
        LogUtils.e(TAG, "===reconnection ====" + curConnectState);
        setSupportLiving(-1);
        rePlay();
    }

    public void recordSceneEvent(String des, String sceneLogInfo) {
        LogUtils.i(TAG, "recordSceneEvent " + des + sceneLogInfo);
        String sceneEvent = null;
        String sceneInfo = null;
        try {
            if (TextUtils.isEmpty(sceneLogInfo)) {
                return;
            }
            // Missing keys or text that is not JSON throw JSONException. This is caught below and
            // reported instead of the scene event.
            JSONObject json = new JSONObject(sceneLogInfo);
            if (TextUtils.equals(des, ResourceManager.getString(R.string.privilin_hmcp_scene_crst))) {
                mResolutionSwitchStartTime = System.currentTimeMillis();
                mResolutionNow = getResolution(mResolutionList, json.getString("source"), null);
                ResolutionInfo targetResolution = getResolution(mResolutionList, json.getString("des"), null);
                mSceneMethod = json.getInt("method");
                if (mResolutionNow == null || targetResolution == null) {
                    return;
                }
                // The method read here is kept in mSceneMethod and decides which end event is sent
                // later. It is stored before the null check, so it changes even when the
                // resolutions are not found.
                if (mSceneMethod == 1) {
                    ReportChangeResolutionStart reportChangeResolutionStart = new ReportChangeResolutionStart(mResolutionNow.id,
                            mResolutionNow.bitRate, targetResolution.id, targetResolution.bitRate,
                            mAutoSwitchDuration, mAutoSwitchFrozentime, mAutoSwitchDetectInterval, mDelayThresholdPercent);
                    sceneEvent = "12011";
                    sceneInfo = JsonUtil.toJsonString(reportChangeResolutionStart);
                } else {
                    ReportChangeResolutionInfo reportChangeResolutionInfo = new ReportChangeResolutionInfo(mResolutionNow.id,
                            mResolutionNow.bitRate, targetResolution.id, targetResolution.bitRate);
                    sceneEvent = "12014";
                    sceneInfo = JsonUtil.toJsonString(reportChangeResolutionInfo);
                }
            } else if (TextUtils.equals(des, ResourceManager.getString(R.string.privilin_hmcp_scene_cred))) {
                int result;
                long switchSuccessTime = System.currentTimeMillis();
                result = json.getInt("result");
                ResolutionInfo curNowrRsolutionInfo = getResolution(mResolutionList, json.getString("cur_rate"), null);
                if (mResolutionNow == null || curNowrRsolutionInfo == null) {
                    return;
                }
                ReportChangeResolutionEnd reportChangeResolutionEnd = new ReportChangeResolutionEnd(mResolutionNow.id,
                        mResolutionNow.bitRate, curNowrRsolutionInfo.id, curNowrRsolutionInfo.bitRate, "-1");
                // Result 1 means success and 0 means failure. Any other result, or a method other
                // than 0 or 1, records nothing.
                if (mSceneMethod == 1) {
                    if (result == 1) {
                        // Elapsed milliseconds since the matching start scene. For example, a
                        // start at 1000 and an end at 1350 give "350". This assumes a start scene
                        // came first; without one, mResolutionNow is null and the method returned
                        // above.
                        reportChangeResolutionEnd.interval = (switchSuccessTime - mResolutionSwitchStartTime) + "";
                        sceneEvent = "12012";
                        sceneInfo = JsonUtil.toJsonString(reportChangeResolutionEnd);
                    } else if (result == 0) {
                        reportChangeResolutionEnd.interval = "-1";
                        sceneEvent = "12013";
                        sceneInfo = JsonUtil.toJsonString(reportChangeResolutionEnd);
                    } else {
                        return;
                    }
                } else if (mSceneMethod == 0) {
                    if (result == 1) {//成功
                        reportChangeResolutionEnd.interval = (switchSuccessTime - mResolutionSwitchStartTime) + "";
                        sceneEvent = "12015";
                        sceneInfo = JsonUtil.toJsonString(reportChangeResolutionEnd);
                    } else if (result == 0) {
                        reportChangeResolutionEnd.interval = "-1";
                        sceneEvent = "12016";
                        sceneInfo = JsonUtil.toJsonString(reportChangeResolutionEnd);
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
            CountlyUtil.recordEvent(sceneEvent, sceneInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            CountlyUtil.recordErrorEvent("recordSceneEvent::JSONException=>" + Log.getStackTraceString(e));
        }
    }

    public void recordStopGameError(String errorCode, int stopByApp) {
        JSONObject stopGameErrorObject = new JSONObject();
        try {
            stopGameErrorObject.put("eventDataVer", "1.0");
            stopGameErrorObject.put("version", "1.0");
            // statusCode is included only when velteFenInfo exists. The event is still recorded
            // if building the JSON fails part way.
            if (velteFenInfo != null) {
                stopGameErrorObject.put("statusCode", velteFenInfo.reportStatusCode);
            }
            // In the default release() reason, "from" is "app", which gives 1 here; any other
            // source gives 0.
            stopGameErrorObject.put("stopByApp", stopByApp);
            stopGameErrorObject.put("errorCode", errorCode);
            LogUtils.i(TAG, stopGameErrorObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CountlyUtil.recordEvent("13053", stopGameErrorObject.toString());
    }

    public void refreshStoken(int sTokenType, String message) {
        // Defaults hasVerification to true.
        refreshStoken(sTokenType, message, true);
    }

    public void refreshStoken(int sTokenType, String message, boolean hasVerification) {
        // Passes true for the last flag.
        refreshStoken(sTokenType, message, hasVerification, true);
    }

    public void registerReceiver() {
        // The null checks keep repeated calls from registering a second receiver of the same kind.
        if (networkReceiver == null) {
            LogUtils.i(TAG, "=====registerReceiver===========");
            CountlyUtil.recordEvent("12304","network broadcast register");
            networkReceiver = new HmNetworkBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // Registered on the application context, so unregistering must use that same context.
            Context applicationContext = getContext().getApplicationContext();
            applicationContext.registerReceiver(networkReceiver, intentFilter);
        }

        if (volumeChangeReceiver == null) {
            LogUtils.i(TAG, "=====registerReceiver===========");
            volumeChangeReceiver = new VolumeChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
            Context applicationContext = getContext().getApplicationContext();
            applicationContext.registerReceiver(volumeChangeReceiver, intentFilter);
        }
    }

    /**
     * 注册横竖屏监听器
     */
    public void registerScreenMonitor() {
        // A null config does not block registration; only an explicitly disabled one does.
        if (mScreenMonitorConfig != null && !mScreenMonitorConfig.isEnable()) {
            LogUtils.d(HmScreenMonitor.TAG, "Screen monitor can not register, cause disable");
            return;
        }
        if (mHmScreenMonitor == null) {
            mHmScreenMonitor = new HmScreenMonitor(getContext(), mWebSocketManager);
        }
        mHmScreenMonitor.setConfig(mScreenMonitorConfig);
        mHmScreenMonitor.setHmScreenOrientationListener(new HmScreenOrientationListener() {
            @Override
            public void onScreenOrientationChanged(int screenOrientation) {
                ScreenOrientation convertOrientation = getConvertOrientation(screenOrientation);
                if (convertOrientation == null) {
                    return;
                }
                // The orientation is stored even when there is no stream model to rotate yet.
                mOrientation = convertOrientation;
                if (streamModel == null) {
                    return;
                }
                // Portrait maps to a render rotation of 90 and every other orientation to 0.
                streamModel.changeRenderRotation(convertOrientation == ScreenOrientation.PORTRAIT ?
                        90 : 0);
            }
        });

        mHmScreenMonitor.register();

        // Applies the current display rotation once after registering, so rendering matches the
        // screen before any change callback arrives.
        int displayRotation = DisplayUtil.getSystemDisplayRotation(mAppContext);
        ScreenOrientation convertOrientation = getConvertOrientation(displayRotation);
        ScreenOrientation correctOrientation = correctOrientation(mOrientation, convertOrientation);
        if (correctOrientation == null) {
            return;
        }
        mOrientation = correctOrientation;
        if (streamModel == null) {
            return;
        }
        streamModel.changeRenderRotation(correctOrientation == ScreenOrientation.PORTRAIT ?
                90 : 0);
    }

    @Override
    public void relaunchGame(OnRelaunchGameListener l) {
        recordLifeCycleEvent("relaunchGame");
        // Relaunch needs a cloud id and a playing state; otherwise it returns without calling the
        // listener.
        if (mRequestManager == null || TextUtils.isEmpty(mRequestManager.getCloudId())) {
            LogUtils.e(TAG, "relaunchGame(), mRequestManager is null or mRequestManager.getCloudId()=null");
            return;
        }
        if (!isPlaying()) {
            LogUtils.e(TAG, "relaunchGame failed! playState not playing");
            return;
        }
        mRequestManager.relaunchGame(l);
    }

    @Override
    public void release() {
        JSONObject appReasonObject = new JSONObject();
        try {
            // Marks the release as app initiated, which recordStopGameError reports as stopByApp
            // 1.
            appReasonObject.put("from", "app");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        release(appReasonObject.toString());
    }

    @Override
    public void release(String reason) {
        removeScene(1);
        // 获取信令断开栈
        String stacktraceWSDisconnect = Log.getStackTraceString(new Throwable());
        stacktraceWSDisconnect = StringUtils.replaceSpecialStr(stacktraceWSDisconnect);
        CountlyUtil.recordErrorEvent("release(error) "
                + (TextUtils.isEmpty(reason) ? "error" : reason) + "; "
                + stacktraceWSDisconnect);
        if (velteFenInfo != null) {
            velteFenInfo.reset();
        }

        recordLifeCycleEvent("release: " + reason);
        LogUtils.i(TAG, "==release===");
        CountlyUtil.recordEvent("12053",
                "1 ; " + currentStatusInfo());
        String code = "";
        String from = "";
        // A reason that is not a JSON object leaves code and from empty, so it is reported as not
        // stopped by the app.
        if (JsonUtil.isJsonObject(reason)) {
            try {
                JSONObject jsonObject = new JSONObject(reason);
                code = jsonObject.optString("errorCode", "");
                from = jsonObject.optString("from", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        recordStopGameError(code, TextUtils.equals("app", from) ? 1 : 0);
        cancelRefreshStokenTask();
        cleanTimer();

        unregisterReceiver();

        if (mDownloadTaskProxy != null) {
            mDownloadTaskProxy.setUrl(null);
            mDownloadTaskProxy.setCid(null);
            mDownloadTaskProxy.cancelDownload(null, null);
        }

        stopRomRecord();
        disconnectWebSocket();
        HmInputTransDevice.getInstance().stopSendPing();
        // A pending IME switch is answered with failure code "1003" so its callback is not left
        // waiting after release.
        if (isSwitchIMETiming()) {
            cancelSwitchIMEAckTimer();
            IMESwitchCallbackResult imeSwitchCallbackResult = new IMESwitchCallbackResult();
            imeSwitchCallbackResult.result = 0;
            imeSwitchCallbackResult.code = "1003";
            imeSwitchCallbackResult.message = "release";
            imeSwitchCallbackResult.reportMessage = "release";
            switchIMECallback(imeSwitchCallbackResult);
        }
        // Callbacks are removed and the fields nulled, so a later release does not remove them
        // twice.
        if (mRequestAliveTimer != null) {
            this.removeCallbacks(mRequestAliveTimer);
            mRequestAliveTimer = null;
        }
        if (mStopAliveTimer != null) {
            this.removeCallbacks(mStopAliveTimer);
            mStopAliveTimer = null;
        }
        if (mGetCloudImeTransaction != null) {
            mGetCloudImeTransaction.cancelGetCloudImeTypeTask("release");
        }
        if (mCloudFileManager != null) {
            mCloudFileManager.cancel(CloudOperation.DOWNLOAD);
        }

        // The cloud service is stopped before local state is reset and the stream model is
        // released last.
        if (mRequestManager != null) {
            mRequestManager.stopCloudService();
        }
        resetState();
        unregisterScreenMonitor();
        streamModel.release();
    }

    @Override
    public void releaseNotStop() {
        // Unlike release(), this keeps the cloud service, the receivers and the screen monitor. It
        // only drops the socket, timers and local state.
        mPlayerState = 5;
        if (velteFenInfo != null) {
            velteFenInfo.reset();
        }
        cancelRefreshStokenTask();
        stopRomRecord();
        disconnectWebSocket();
        cleanTimer();
        resetState();
        streamModel.releaseNotStop();
    }

    /**
     * (和registerScreenMonitor方法匹配)
     * 释放横竖屏监听器
     */
    public void releaseScreenMonitor() {
        if (mHmScreenMonitor != null) {
            // The listener is cleared first so no orientation callback reaches the view during or
            // after release. Nulling the field makes registerScreenMonitor build a new monitor.
            mHmScreenMonitor.setHmScreenOrientationListener(null);
            mHmScreenMonitor.release();
            mHmScreenMonitor = null;
        }
    }

    @Override
    public void remoteCapture(RemoteCaptureParameters param,
                              RemoteCaptureListener listener) {
        LogUtils.i(TAG, "remoteCapture()" + mRequestManager + "; " + getCid());
        // Without a request manager or cid this returns silently and the listener is never called.
        if (mRequestManager == null || TextUtils.isEmpty(getCid())) {
            return;
        }
        mRequestManager.remoteCapture(param, listener);
    }

    public void removeScene(long value) {
        if (value < 0) {
            return;
        }
        // Without this check the XOR below would add the bit instead of removing it.
        if (!queryScene(value)) {
            return;
        }
        // clear the scene bit(s)
        scene ^= value;
        LogUtils.d(TAG, "handle scene->: remove : " + scene);
    }

    @Override
    public void reportFinishInfo(int finishCode, String cid, String pkgName, String appChannel, String appVersion, String imei, String deviceIDNew, String gameID) {
        com.alibaba.fastjson.JSONObject laGameStopInfo = new com.alibaba.fastjson.JSONObject();
        laGameStopInfo.put("finishCode", finishCode);
        laGameStopInfo.put("cid", cid);
        laGameStopInfo.put("pkgName", pkgName);
        laGameStopInfo.put("appChannel", appChannel);
        laGameStopInfo.put("appVersion", appVersion);
        laGameStopInfo.put("imei", imei);
        // The device id is sent Base64 encoded; the other fields are sent as given.
        laGameStopInfo.put("deviceId", StringUtils.encodeToBase64String(deviceIDNew));
        laGameStopInfo.put("gameId", gameID);
        // statusCode is attached only for a nonzero finish code.
        if (finishCode != 0 && velteFenInfo != null) {
            laGameStopInfo.put("statusCode", velteFenInfo.toStatusCode());
        }
        CountlyUtil.recordEvent("15000", laGameStopInfo.toJSONString());
    }
}
