package com.privilin.hmcp.widgets;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.ClientImeType;
import com.privilin.hmcp.beans.HMCameraConfig;
import com.privilin.hmcp.beans.IntentExtraData;
import com.privilin.hmcp.beans.PlayTestData;
import com.privilin.hmcp.beans.ReportBaseFailed;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IMessage;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.IWsMessage;
import com.privilin.hmcp.business.RecordHelper;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.business.SwitchControllerManager;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.cloud.video.DownloadTaskProxy;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.enums.Source;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.IStreamModel;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.QueryCallback;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.utils.VolumeUtils;
import org.zallenor.SeiDataReportEvent;
import org.webrtc.haima.HmDataChannelDeviceSwitch;
import org.webrtc.haima.listeners.HmPermissionHandler;

public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView,
        HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent, ScreenShotManager.IScreenShotCallback,
        HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {
    protected String currenteResolutionID;
    protected boolean isChangeStreamType;//切换流类型
    protected String mAction;
    protected String mAppChannel;
    protected int mAppId;
    protected String mAppName;
    protected String mArchiveFromBid;
    protected String mArchiveFromUserId;
    protected boolean mArchived;
    protected int mBandWidthPeak;
    protected int mBandWidthPeriod;
    public int mBitRate;
    protected String mComponentName;
    protected int mComponentType;
    protected String mConfigInfo;
    protected int mDecodeTimePeriod;
    protected boolean mDisableAutoStream;
    protected DownloadTaskProxy mDownloadTaskProxy;
    protected IntentExtraData mExtraData;
    protected String mExtraId;
    protected int mFPSPeriod;
    protected String mGid;
    protected long mHPlayTime;
    protected HmcpManager mHmcpManager;
    public HmcpPlayerListener mListener;
    protected IMessage mMessageManager;
    protected int mNoInputLimitTime;
    protected ScreenOrientation mOrientation;
    protected String mPayStr;
    protected int mPriority;
    protected String mProtoData;
    protected HmcpRequest mRequestManager;
    protected String mStreamType;
    protected String mToken;
    protected String mUserDeviceInfo;
    protected UserInfo mUserInfo;
    protected String mVInputUrl;
    protected int mViewResolutionHeight;
    protected int mViewResolutionWidth;
    protected IWebSocket mWebSocketManager;
    protected IWsMessage mWsMessageManager;
    protected ScreenOrientation screen;
    protected String screenUrl;
    protected IStreamModel streamModel;
    // 请求云端时，连接保活的最长时间，单位：秒
    protected Integer mKeepAliveTimeSec;
    protected boolean isShowTime;
    protected boolean sendStopIMEOneShot;
    private float[] mCutOutsHeightPercent;
    protected int verticalBackground;
    protected float mInternetSpeed;
    public int mSelfResolutionId;
    protected boolean mIsAllowCompatibleIPV6;
    protected boolean mIsCustomPlayer;
    protected String languageFromApp;
    protected int mStreamingMode;
    protected boolean isNetworkOk;//初始化网络状态
    protected int currentNetType;//当前网络
    protected HMCameraConfig mCameraConfig;
    protected ClientImeType mClientImeType;
    protected Boolean enableHighBitrate;
    protected long scene;
    public int decodeType;
    //data traffic owner id
    protected Integer dataTrafficOwner;
    // 应用层声明的dpr
    protected Integer mDevicePixelRatio;

    @Override
    public void playForTesting(PlayTestData data) {
        // When the stream model rejects the test data, nothing else runs.
        if (!streamModel.playForTesting(data)) {
            return;
        }
        LogUtils.i("AbsIjkVideoView", "===playForTesting====");
        UiMessageSend(getCallbackData(34, ""));
        initManager();
        // With data-channel input the URLs in data are ignored, and a timestamp becomes the cloud
        // id instead.
        if (!data.dataChannelInput) {
            mVInputUrl = data.inputUrl;
            screenUrl = data.screenUrl;
        } else {
            HmDataChannelDeviceSwitch.getInstance().setCloudId(String.valueOf(System.currentTimeMillis()));
            HmDataChannelDeviceSwitch.getInstance().setEnablePara("100");
        }
        setOrientationInit(data.orientation);
        // Cleared before start2Play so the new session begins unprepared.
        Constants.PLAY_PREPARE = false;
        streamModel.start2Play(null);
    }

    public void playRequest() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("orientation", mOrientation);
        bundle.putLong("playTime", mHPlayTime);
        bundle.putInt("priority", mPriority);
        bundle.putInt("appId", mAppId);
        bundle.putString("appName", mAppName);
        bundle.putString("appChannel", mAppChannel);
        bundle.putString("cToken", mToken);
        bundle.putString("extraId", mExtraId);
        bundle.putString("payStr", mPayStr);
        // Requests the larger of the app's bit rate and the truncated downlink speed. For example,
        // bitRate 0 with internetSpeed 3500.7 sends 3500. With no "internetSpeed" key the speed is
        // -1, so bitRate 0 is sent.
        int reqBitRate = mBitRate > (int) mInternetSpeed ? mBitRate : (int) mInternetSpeed;
        bundle.putInt("bitRate", reqBitRate);
        bundle.putInt("resolutionId", mSelfResolutionId);
        bundle.putBoolean("archived", mArchived);
        bundle.putString("protoData", mProtoData);
        bundle.putInt("noInputLimitTime", mNoInputLimitTime);
        bundle.putBoolean("allowCompatibleIpv6", mIsAllowCompatibleIPV6);
        bundle.putBoolean("isCustomPlayer", mIsCustomPlayer);
        bundle.putInt("viewResolutionWidth", mViewResolutionWidth);
        bundle.putInt("viewResolutionHeight", mViewResolutionHeight);
        bundle.putString("streamType", mStreamType);
        bundle.putString("archiveFromBid", mArchiveFromBid);
        bundle.putString("archiveFromUserId", mArchiveFromUserId);
        bundle.putInt("componentType", mComponentType);
        bundle.putString("action", mAction);
        bundle.putString("componentName", mComponentName);
        bundle.putString("userDeviceInfo", mUserDeviceInfo);
        bundle.putFloatArray("cutOutHeightPercent", mCutOutsHeightPercent);
        bundle.putString("language_config", languageFromApp);
        if (mKeepAliveTimeSec != null) {
            bundle.putInt("keepAliveTimeSeconds", mKeepAliveTimeSec);
        }
        if (mDevicePixelRatio != null) {
            bundle.putInt("devicePixelRatio", mDevicePixelRatio);
        }
        bundle.putBoolean("disableAutoStream", mDisableAutoStream);
        bundle.putString("gid", mGid);
        bundle.putInt("streamingMode", mStreamingMode);
        mRequestManager.setHighBitrateEnable(enableHighBitrate);
        specialPlayRequest(bundle);
        // Put after specialPlayRequest so a subclass's extras cannot replace this flag.
        if (isChangeStreamType) {
            bundle.putBoolean("is_change_stream_type", true);
        }
        // The resolution ID is captured from CountlyUtil at request time and kept for this
        // session.
        currenteResolutionID = CountlyUtil.mResolutionID;
        mRequestManager.setResolutionID(currenteResolutionID);
        mRequestManager.setUserInfo(mUserInfo);
        mRequestManager.setExtraData(mExtraData);
        mRequestManager.setConfigInfo(mConfigInfo);
        mRequestManager.requestData(bundle);

    }


    @Override
    public void queryCloudFile(QueryCallback callback) {
        // Hands over the current socket before querying; it is null after quitManager.
        mDownloadTaskProxy.setWebSocketManager(mWebSocketManager);
        mDownloadTaskProxy.queryFiles(callback);
    }

    @Override
    public void queryControlUsers(OnContronListener listener) {
        LogUtils.i("AbsIjkVideoView", "queryControlUsers() " + mRequestManager + ";" + getCid());
        // Both a request manager and a non-empty cid are required, otherwise the listener is never
        // called. The check uses getCid(), while the query passes HmcpManager's cloud id.
        if (mRequestManager != null && !TextUtils.isEmpty(getCid())) {
            mRequestManager.queryX86ControlInfo(HmcpManager.getInstance().getCloudId(), listener);
        }
    }

    /**
     * Same as the full overload with an empty payStr.
     */
    public void play(ScreenOrientation orientation, long playTime, int priority,
                     int appId, String appName, String cToken, String extraId, float netDownLink) {
        play(orientation, playTime, priority, appId, appName, cToken, extraId, netDownLink, "");
    }

    public void play(ScreenOrientation orientation, long playTime, int priority,
                     int appId, String appName, String cToken, String extraId, float netDownLink, String payStr) {
        // A non-empty mAppName means a play has already started, and this call changes nothing.
        if (!TextUtils.isEmpty(mAppName)) {
            return;
        }
        setOrientationInit(orientation);
        this.mHPlayTime = playTime;
        this.mPriority = priority;
        this.mAppId = appId;
        this.mAppName = appName;
        this.mToken = cToken;
        this.mExtraId = extraId;
        this.mPayStr = payStr;
        this.mInternetSpeed = netDownLink;
        // This path always requests an archived session.
        this.mArchived = true;
        playInternal();
    }

    /**
     * Without a successful SDK init, the error goes to the listener if one is set and is recorded.
     * The method then returns before touching any manager.
     */
    public void playInternal() {
        HmcpManager.getInstance();
        if (!HmcpManager.INIT_SUCCESS) {
            if (mListener != null) {
                mListener.onPlayerError("100000003", ResourceManager.getString(R.string.Error_000003));
            }
            CountlyUtil.recordEvent("12233", JsonUtil.toJsonString(
                    new ReportBaseFailed(
                            "100000003",
                            "HmcpManager.INIT_SUCCESS is false", 0, "", 0)));
            return;
        }
        mHmcpManager = HmcpManager.getInstance();
        // 测速未完成时停止测速
        if (HmcpManager.isSpeedTesting()) {
            LogUtils.e("AbsIjkVideoView", "network speed is testing, to stop");
            mHmcpManager.stopSpeedTesting();
        }
        // Incremented once for each play attempt.
        CountlyUtil.mSEQ++;
        LogUtils.i("AbsIjkVideoView", "timeframe=====play======sdk current version =====master-6.20-870f922d");
        initManager();
        resetGetContron();

        CountlyUtil.mExtraId = mExtraId;
        Constants.PLAY_PREPARE = false;
        LogUtils.e("AbsIjkVideoView", "currentNetType = getCurrentNetType()");
        currentNetType = getCurrentNetType();
        if (!isNetworkOk) { //Network unavailable
            LogUtils.i("AbsIjkVideoView", "===play Network unavailable====");
        }
        HmcpManager.getInstance().stopAdvertDownload();//停止下载广告数据
        // With no request manager only an error event is recorded, and setVideoViewListener still
        // runs afterwards.
        if (mRequestManager != null) {
            playRequest();
        } else {
            CountlyUtil.recordEvent("12233", JsonUtil.toJsonString(
                    new ReportBaseFailed(
                            "100000003",
                            "mRequestManager is null", 0, "", 0)));
            CountlyUtil.recordErrorEvent("playInternal() " + Log.getStackTraceString(new Throwable()));
        }
        setVideoViewListener();
    }

    @Override
    public void play(Bundle bundle) {
        CountlyUtil.recordEvent("10012", StringUtils.replaceSpecialStr(Log.getStackTraceString(new Throwable())));
        SwitchControllerManager.getInstance().reset();
        sendStopIMEOneShot = true;
        // Scene bits 1 and 2 are cleared on every call, before the repeat-play guard.
        removeScene(1L);
        removeScene(2L);
        int cleanCacheCid_type = 0;
        // cleanCacheCid is only read here for the lifecycle log.
        if (bundle.containsKey("cleanCacheCid")) {
            cleanCacheCid_type = bundle.getInt("cleanCacheCid");
        }
        parseDebugConfig(bundle);
        recordLifeCycleEvent("play_bundle;ime_type=" + mClientImeType.imeType + ";cleanCacheCid=" + cleanCacheCid_type);
        // screen records the requested orientation even when the call returns early below.
        screen = (ScreenOrientation) bundle.getSerializable("orientation");
        LogUtils.i("AbsIjkVideoView", "mOrientation=" + mOrientation);

        // A non-empty mAppName means a play has already started, so repeat calls stop here. The
        // resets and logging above still run on every call.
        if (!TextUtils.isEmpty(mAppName)) {
            return;
        }
        if (checkDataReportIsDisable()) {
            return;
        }
        if (checkSdkNotInit()) {
            return;
        }

        handleSpecialBundle(bundle);

        setOrientationInit((ScreenOrientation) bundle.getSerializable("orientation"));

        // playTime may be stored as an int or a long. Bundle.getInt returns the default -1 when
        // the key is missing or holds a long, so the long read is used then. An int value of
        // exactly -1 also takes that path.
        int playTime = bundle.getInt("playTime", -1);
        if (playTime != -1) {
            mHPlayTime = playTime;
            LogUtils.d("AbsIjkVideoView", "play time date type int");
        } else {
            LogUtils.d("AbsIjkVideoView", "play time date type long");
            mHPlayTime = bundle.getLong("playTime");
        }

        mPriority = bundle.getInt("priority");
        mAppId = bundle.getInt("appId");
        mAppName = bundle.getString("appName");
        mStreamType = bundle.getString("streamType");
        mAppChannel = bundle.getString("appChannel");
        mArchiveFromBid = bundle.getString("archiveFromBid");
        mArchiveFromUserId = bundle.getString("archiveFromUserId");
        CountlyUtil.setAppInfo(mAppName, mAppChannel);
        mToken = bundle.getString("cToken");
        mExtraId = bundle.getString("extraId");
        mProtoData = bundle.getString("protoData");
        isShowTime = bundle.getBoolean("isShowTime", true);
        CountlyUtil.mLastCloudID = bundle.getString("cid");
        // Falls back to Constants.DEFAULT_CID_CACHE_INTERVAL when the key is missing.
        saveAndResetCidCacheData(bundle.getLong("cidCacheInterval", Constants.DEFAULT_CID_CACHE_INTERVAL));
        Constants.DEMO_TEST_C_ID = bundle.getString("demoTestCid");
        Constants.DEMO_TEST_INTERFACE_ID = bundle.getInt("demoTestInterfaceId");
        Constants.DEMO_TEST_INSTANCE_ID = bundle.getInt("demoTesInstanceId");

        /**isp/province/city*/
        HmcpRequestManager.clientISP = bundle.getString("clientISP", "");
        HmcpRequestManager.clientProvince = bundle.getString("clientProvince", "");
        HmcpRequestManager.clientCity = bundle.getString("clientCity", "");

        mComponentType = bundle.getInt("componentType");
        mAction = bundle.getString("action");
        mComponentName = bundle.getString("componentName");
        mUserDeviceInfo = bundle.getString("userDeviceInfo");
        mCutOutsHeightPercent = bundle.getFloatArray("cutOutHeightPercent");
        // -1 means the app set no vertical background; it is read before setBackground uses it.
        verticalBackground = bundle.getInt("verticalBackground", -1);
        LogUtils.d("AbsIjkVideoView", "verticalBackground getInt:" + verticalBackground);
        setBackground();
        // A missing payStr becomes "" rather than null.
        if (bundle.containsKey("payStr")) {
            mPayStr = bundle.getString("payStr");
        } else {
            mPayStr = "";
        }
        if (bundle.containsKey("internetSpeed")) {
            mInternetSpeed = getValidSpeed(bundle);
        } else {
            mInternetSpeed = -1;
        }
        if (bundle.containsKey("bitRate")) {
            mBitRate = bundle.getInt("bitRate");
        } else {
            mBitRate = 0;
        }
        if (bundle.containsKey("resolutionId")) {
            mSelfResolutionId = bundle.getInt("resolutionId");
        } else {
            mSelfResolutionId = -1;
        }
        // Archiving defaults to true when the app does not say otherwise.
        if (bundle.containsKey("archived")) {
            mArchived = bundle.getBoolean("archived");
        } else {
            mArchived = true;
        }
        if (bundle.containsKey("streamingMode")) {
            mStreamingMode = bundle.getInt("streamingMode");
        } else {
            mStreamingMode = 0;
        }
        mFPSPeriod = bundle.getInt("fpsPeriod");
        mBandWidthPeriod = bundle.getInt("bandWidthPeriod");
        mBandWidthPeak = bundle.getInt("bandWidthPeak");
        mDecodeTimePeriod = bundle.getInt("decodeTimePeriod");
        mViewResolutionWidth = bundle.getInt("viewResolutionWidth", 0);
        mViewResolutionHeight = bundle.getInt("viewResolutionHeight", 0);
        // The absolute size is recorded only when both width and height are non-zero.
        if (mViewResolutionWidth != 0
                && mViewResolutionHeight != 0) {
            CountlyUtil.recordEvent("13421",
                    "App set absolute size: width=" + mViewResolutionWidth
                            + ", height=" + mViewResolutionHeight);
        }
        mNoInputLimitTime = bundle.getInt("noInputLimitTime");

        // decodeType defaults to 1 when the key is missing.
        decodeType = bundle.getInt("decodeType", 1);
        mIsCustomPlayer = bundle.getBoolean("isCustomPlayer", false);

        mDisableAutoStream = bundle.getBoolean("disableAutoStream", false);
        mGid = bundle.getString("gid");

        if (!TextUtils.isEmpty("") && Constants.CONFIG_IS_COMPATIBLE_IPV6) {
            mIsAllowCompatibleIPV6 = bundle.getBoolean("allowCompatibleIpv6", false);
        }

        mCameraConfig.permissionCheckEachTimeLocal = bundle.getBoolean("openCameraPermissionCheck", false);
        languageFromApp = bundle.getString("language_config", null);

        // Null means the app gave no preference, which differs from false. The value is passed
        // as-is to setHighBitrateEnable.
        if (bundle.containsKey("high_bit_rate")) {
            enableHighBitrate = bundle.getBoolean("high_bit_rate", false);
        } else {
            enableHighBitrate = null;
        }

        LogUtils.d("AbsIjkVideoView", "enable high bit rate: " + enableHighBitrate);

        // A missing key and -1 both leave the owner unset.
        if (bundle.containsKey("data_traffic_owner")) {
            int ownerId = bundle.getInt("data_traffic_owner", -1);
            dataTrafficOwner = (ownerId == -1) ? null : ownerId;
        } else {
            dataTrafficOwner = null;
        }
        LogUtils.d("AbsIjkVideoView", "data traffic owner id: " + dataTrafficOwner);

        // Negative values become null, and a null value makes playRequest leave out
        // "keepAliveTimeSeconds" entirely. A value of 0 is kept and sent.
        if (bundle.containsKey("keepAliveTimeSeconds")) {
            int keepAliveTime = bundle.getInt("keepAliveTimeSeconds", -1);
            mKeepAliveTimeSec = keepAliveTime >= 0 ? keepAliveTime : null;
        } else {
            mKeepAliveTimeSec = null;
        }

        // Only -1 maps to null, which playRequest leaves out. Other negative values pass through
        // unchanged.
        Integer devicePixelRatio = null;
        if (bundle.containsKey("devicePixelRatio")) {
            int dpr = bundle.getInt("devicePixelRatio", -1);
            devicePixelRatio = (dpr == -1) ? null : dpr;
        }
        mDevicePixelRatio = devicePixelRatio;
        registerReceiver();

        // Recording source defaults to Source.SDK unless the bundle supplies one.
        Source source = Source.SDK;
        if (bundle.containsKey("audio_record_source")) {
            source = (Source) bundle.getSerializable("audio_record_source");
        }
        RecordHelper.getsInstance().setSource(source);
        LogUtils.e("AbsIjkVideoView", bundle.toString());

        // A stream-type change plays straight away. Otherwise the streaming dialog is shown first.
        if (isChangeStreamType) {
            play();
        } else {
            UiMessageSend(1, "");
            showVideoDialog();//显示流化对话框
        }
        //日志
        CountlyUtil.recordEvent("13425", "play(bundle):" + VolumeUtils.getCurrentMediaVolume(getContext()));

        // device vibrate support info
        recordDeviceVibratorInfo();
    }

    /**
     * Order matters here. Retry loops are stopped before their references are dropped. The socket
     * observer is cleaned before disconnecting, and the cloud play info is unlinked from the
     * socket. Request-manager listeners are reset last. Every field is nulled, so a second call
     * does nothing further.
     */
    public void quitManager() {
        LogUtils.i("AbsIjkVideoView", "====quitManager======");
        if (mRequestManager != null) {
            LogUtils.i("AbsIjkVideoView", "====quitHmcpRequestManager==");
            mRequestManager.stopCloudService();
            mRequestManager.clearNetText();
        }
        if (mMessageManager != null) {
            LogUtils.i("AbsIjkVideoView", "====quitMessageManager==");
            mMessageManager.stopRetrySendMessage();
            mMessageManager = null;
        }

        if (mWsMessageManager != null) {
            LogUtils.i("AbsIjkVideoView", "====quitWsMessageManager==");
            mWsMessageManager.stopRetrySendWsMessage();
            mWsMessageManager = null;
        }

        if (mWebSocketManager != null) {
            LogUtils.i("AbsIjkVideoView", "====quitWebSocketManager==");
            mWebSocketManager.cleanObserver();
            mWebSocketManager.disconnect();
            if (mWebSocketManager instanceof WebSocketManager) {
                ((WebSocketManager) mWebSocketManager).resetListeners();
            }
            if (getVelteFenInfo() != null) {
                getVelteFenInfo().setWebSocketManager(null);
            }
            mWebSocketManager = null;
        }
        if (mRequestManager != null) {
            mRequestManager.resetListeners();
            mRequestManager = null;
        }
    }

    public boolean queryScene(long scene) {
        if (scene < 0) {
            return false;
        }
        // Returns true only when every bit of the queried mask is set in this.scene. With scene 5
        // (binary 101), querying 1 or 4 gives true and querying 3 gives false. Querying 0 is
        // always true. Negative masks return false before this point.
        final boolean result = (this.scene & scene) == scene;
        LogUtils.d("AbsIjkVideoView", "handle scene->: query : " + scene + ", result: " + result + ", scene: "+ this.scene);
        return result;
    }
}
