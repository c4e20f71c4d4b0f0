/*
 * Runs the service side of one play session over HTTP and a websocket. requestData stores the play
 * Bundle and calls getCloudService, which builds its parameters from that Bundle and the fields
 * the setters hold, then sends them through post. post wraps the parameters in an ActionInfo
 * envelope, records the action id in mRequesting and the Call in mCalls, and hands the parsed
 * answer or an error back through the main-thread Handler. A successful cloud-service answer
 * stores the cloud id, sign and access URLs; connect2Access then opens the websocket, and the
 * listener is told either to prepare play or to wait for a stream address. stopCloudService sets
 * isStopPlay, which makes later getCloudService calls and late answers return early. State shared
 * with other code travels through static fields of CountlyUtil, HmcpManager and this class.
 */
package com.privilin.hmcp.business;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.ActionInfo;
import com.privilin.hmcp.beans.BaseResult;
import com.privilin.hmcp.beans.CommonMeta;
import com.privilin.hmcp.beans.ConfigureResult;
import com.privilin.hmcp.beans.GetCloudServiceParametersV2;
import com.privilin.hmcp.beans.GetCloudServiceResult2;
import com.privilin.hmcp.beans.IntentExtraData;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.MessageServerInfo;
import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.beans.RequestPreCheck;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.StopServiceParameters;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.beans.VelteFenInfo;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.enums.StreamType;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.OnConfigListener;
import com.privilin.hmcp.utils.CryptoUtils;
import com.privilin.hmcp.utils.DataUtils;
import com.privilin.hmcp.utils.LogUtils;

import org.webrtc.haima.beans.GamePlatformType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SaaS side of one play session: asks the service for a cloud instance, holds its id and
 * access points, keeps the access websocket connected and passes what the service says on to
 * the video view ({@link OnHmcpSaasRequestListener}).
 *
 * <p>Every SaaS call is an HTTP POST of JSON to the SaaS URL (the system property
 * {@code cloudpc.sdk.url}, else the URL the app set with HmcpManager.setServiceUrl). The body is
 * the {@link ActionInfo} fields plus {@code "data"}, the call's parameters; the answer is a
 * {@link BaseResult} (code 0 = success) with the call's own fields.
 */
public abstract class HmcpRequestManager implements IHmcpRequest {
    private static final String TAG = "HmcpRequestManager";
    public static final String SDK_URL_PROPERTY = "cloudpc.sdk.url";
    /**
     * Sent as protocolVersion in every ActionInfo that newActionInfo builds.
     */
    public static final String PROTOCOL_VERSION = "1.0";
    /**
     * Sent as sdkType in every request envelope.
     */
    public static final int SDK_TYPE_ANDROID = 1;
    /** Key that marks meta infos as coming from the SaaS config. */
    public static final int META_INFO_KEY = -16711936;
    /** Shortest frame-delay report interval (seconds) the SaaS may set. */
    public static final int REPORT_INTERVAL_MIN = 5;

    /**
     * Each action id is sent as actionId, set as the OkHttp request tag and used as the key in
     * mRequesting. Two actions sharing a value would therefore block each other in preCheck.
     */
    public static final int ACT_DEVICE_ID = 101;
    public static final int ACT_CONFIG = 102;
    public static final int ACT_SPECIAL_INFO = 103;
    public static final int ACT_PUBLIC_IPV4 = 104;
    public static final int ACT_RESOLUTIONS = 105;
    public static final int ACT_CLOUD_SERVICE = 201;
    public static final int ACT_STOP_SERVICE = 203;
    public static final int ACT_SWITCH_RESOLUTION = 204;
    public static final int ACT_UPDATE_INSTANCE_TIME = 205;
    public static final int ACT_START_FORCE_KEEP_ALIVE = 206;
    public static final int ACT_STOP_FORCE_KEEP_ALIVE = 207;
    public static final int ACT_CHECK_PLAYING_GAME = 208;
    public static final int ACT_SWITCH_STREAM_TYPE = 209;
    public static final int ACT_START_STREAMING = 210;
    public static final int ACT_STREAMING_MODE = 211;
    public static final int ACT_HIGH_BITRATE = 212;
    public static final int ACT_REMOTE_CAPTURE = 213;
    public static final int ACT_CONTROL = 214;
    public static final int ACT_CONTROL_QUERY = 215;
    public static final int ACT_CONTROL_DISTRIBUTE = 216;
    public static final int ACT_PIN_CODE = 217;
    public static final int ACT_START_LIVING = 218;
    public static final int ACT_STOP_LIVING = 219;
    public static final int ACT_START_RECORD = 220;
    public static final int ACT_STOP_RECORD = 221;
    public static final int ACT_UPDATE_GAME_UID = 222;
    public static final int ACT_RELAUNCH_GAME = 223;
    public static final int ACT_ARCHIVE_STATUS = 301;
    public static final int ACT_ARCHIVE_SAVE = 302;
    public static final int ACT_RELEASE_CID = 303;

    /**
     * Content type of every POST body; the charset tells the server that the JSON text is UTF-8.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Client location strings copied into each getCloudService request. They are static, so every
     * manager instance shares them and they stay set across sessions.
     */
    public static String clientISP = "";
    public static String clientProvince = "";
    public static String clientCity = "";
    /** Shortest play time (seconds) after which the SaaS archives the game on stop. */
    public static int mArchiveMinSeconds;

    /**
     * What the video view hears from the SaaS side.
     */
    public interface OnHmcpSaasRequestListener {
        /**
         * Called after connect2Access has been started for the new instance.
         * isFirstGetCloudService is true only for the first answer since requestData reset the
         * counter, and optimizeType receives the opType of the request.
         */
        void onGetCloudServiceSuccess(String cloudId, boolean isFirstGetCloudService, String resolutionId, int optimizeType);

        /**
         * Called with the Bundle's appName when the answer carries no addressInfo, so play must
         * wait for the stream address.
         */
        void waitStreamUrl(String packageName);

        /**
         * Called when the answer already carries addressInfo; apkType is 1, 2 or 3, as mapped by
         * apkType(String).
         */
        void playPreparation(int apkType, PlayStreamPayloadData payloadData);

        /**
         * applyConfigure passes META_INFO_KEY as key, the merged setDataInfo and
         * interactiveTalkInfo pairs, and resolution lists keyed by StreamType name.
         */
        void onReceiveMetaInfos(int key, HashMap<String, String> metaInfos, List<TipsInfo> tipsInfos,
                                Map<String, List<ResolutionInfo>> resolutionInfos, List<IntroImageInfo> introImageInfos);

        /**
         * Receives distanceLimit.minDistance when the answer flags the distance limit as exceeded.
         */
        void onReceiveDistance(long distance);

        /** 0: access reconnected (the stream token must be refreshed), 2: access heartbeat ok, -1: access lost. */
        void onResponse(int responseType, String response);

        /** A text message from the access service. */
        void handleMessage(String message);

        /**
         * Set from the answer's instructionSet: X86 for "x86" in any letter case, ARM for anything
         * else, including null.
         */
        void setGamePlatformType(GamePlatformType gamePlatformType);

        /**
         * reason names the failing call, getCloudService or switchResolution here. errorCode is
         * the HTTP status, the service's errorCode, or -1, -2 or -3 from post.
         */
        void showRetryPrompt(String reason, String errorCode, String errorMsg);
    }

    /** Outcome of one SaaS call, delivered on the main thread. */
    protected interface SaasCallback {
        /**
         * Gets the whole parsed answer, already checked for code 0.
         */
        void onResult(JSONObject result);

        /**
         * Gets one of: a local code (-1 for a missing or bad URL, -2 for a network or read
         * failure, -3 for an answer that cannot be parsed), the HTTP status as text, or the
         * service's errorCode and errorMsg.
         */
        void onError(String errorCode, String errorMsg);
    }

    /**
     * Holds the application context when one exists, so the manager does not keep a short-lived
     * component alive. It is null if the manager was built with null, and newActionInfo then sends
     * an empty deviceId.
     */
    protected final Context mContext;
    /**
     * post and deliverError route every callback through this Handler. SaasCallback methods, and
     * the listener calls they make, run on the main thread even though OkHttp answers arrive on
     * its worker threads.
     */
    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * One client serves all calls. Connecting fails after 10 s and reading after 15 s; either
     * failure reaches onFailure as an IOException and is reported as -2.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    /**
     * Action ids with a call in flight. It has its own lock because OkHttp callbacks remove
     * entries from worker threads. preCheck reads it, but post itself does not refuse a duplicate.
     */
    private final Set<Integer> mRequesting = new HashSet<>();
    /**
     * Calls in flight, kept so that cancelRetryTimer can cancel them; finished removes each one
     * when it ends.
     */
    private final List<Call> mCalls = new ArrayList<>();

    protected OnHmcpSaasRequestListener mListener;
    protected HmcpPlayerListener mPlayerListener;
    protected IWebSocket mWebSocketManager;
    protected VelteFenInfo mVelteFenInfo;
    protected UserInfo mUserInfo;
    protected IntentExtraData mExtraData;
    protected String mConfigInfo = "";
    protected String mResolutionId = "";
    /**
     * Null means the request leaves out enlargeBitRate; true or false is sent as given.
     */
    protected Boolean mEnableHighBitrate;
    protected boolean mIsAhead;
    protected int mDevicePixelRatio;
    protected int mPlayTime;
    /**
     * Play parameters of the current session, read by getCloudService and getConfigure. Never
     * null, because requestData swaps a null Bundle for an empty one.
     */
    protected Bundle mPlayBundle = new Bundle();

    /**
     * Set by stopCloudService and cleared by requestData. While it is true, getCloudService sends
     * nothing, a late cloud-service answer is dropped, and retry prompts and access-lost reports
     * are suppressed.
     */
    public boolean isStopPlay;
    /**
     * Seeded from the Bundle's disableAutoStream in requestData. An answer can turn it on but not
     * off; only the next requestData resets it.
     */
    private boolean mDisableAutoStream;
    /**
     * When false, connect2Access returns without connecting.
     */
    private boolean mAllowConnect2Access = true;
    /** Set while the access websocket is being opened, until it connects or fails. */
    public volatile boolean isAccessConnecting;
    /**
     * Set from the transfer_open meta value of the last applied config; only the string "1" turns
     * it on.
     */
    private boolean mTransferOpen;
    /**
     * Stays -1 until a config carries a numeric frame_delay_report_interval. It is then at least
     * REPORT_INTERVAL_MIN: "2" gives 5 and "30" gives 30.
     */
    private int mReportFrameDelayInterval = -1;
    /**
     * Id of the current instance. It is empty before the first answer and after clearCloudId, and
     * stopCloudService sends nothing while it is empty.
     */
    private String mCloudId = "";
    private String mSecretKey = "";
    /**
     * Appended as the sign parameter of the access URL.
     */
    private String mSign = "";
    /**
     * Access URLs from the last answer's message-server info. mAccessUrl starts as the first entry
     * and can be replaced by setAccessReconnectURL.
     */
    private List<String> mAccessUrlList = new ArrayList<>();
    private String mAccessUrl = "";
    /**
     * Cloud-service requests sent since requestData; only the one sent at count 0 counts as first.
     */
    private int mCloudServiceCount;

    public HmcpRequestManager(Context context) {
        // Falls back to the given context when getApplicationContext returns null.
        this.mContext = context == null ? null : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    // ---------------------------------------------------------------- settings

    public void setHmcpSaasRequestListener(OnHmcpSaasRequestListener listener) {
        this.mListener = listener;
    }

    public void setHmcpPlayerListener(HmcpPlayerListener listener) {
        this.mPlayerListener = listener;
    }

    public void setWebSocketManager(IWebSocket webSocketManager) {
        this.mWebSocketManager = webSocketManager;
    }

    public void setVelteFenInfo(VelteFenInfo velteFenInfo) {
        this.mVelteFenInfo = velteFenInfo;
    }

    /** Drops the listeners of the session that ended. */
    public void resetListeners() {
        mListener = null;
        mPlayerListener = null;
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        this.mUserInfo = userInfo;
        if (userInfo != null) {
            // Shares the user id through the static CountlyUtil.mUID; a null userInfo leaves the
            // previous value there.
            CountlyUtil.mUID = userInfo.userId;
        }
    }

    @Override
    public void setExtraData(IntentExtraData data) {
        this.mExtraData = data;
    }

    @Override
    public void setConfigInfo(String info) {
        // Null is stored as empty, so getCloudService always sends a string.
        this.mConfigInfo = info == null ? "" : info;
    }

    @Override
    public void setResolutionID(String resolutionID) {
        // Null becomes empty. A later cloud-service answer that carries a resolutionId overrides
        // this value.
        this.mResolutionId = resolutionID == null ? "" : resolutionID;
    }

    public void setHighBitrateEnable(Boolean enable) {
        this.mEnableHighBitrate = enable;
    }

    public void setIsAhead(boolean isAhead) {
        this.mIsAhead = isAhead;
    }

    public void setDevicePixelRatio(int devicePixelRatio) {
        this.mDevicePixelRatio = devicePixelRatio;
    }

    public void setmPlayTime(int playTime) {
        this.mPlayTime = playTime;
    }

    @Override
    public void isAllowConnect2Access(boolean isAllowedConnect2Access) {
        this.mAllowConnect2Access = isAllowedConnect2Access;
    }

    public boolean isDisableAutoStream() {
        return mDisableAutoStream;
    }

    @Override
    public boolean getTransferOpen() {
        return mTransferOpen;
    }

    /** Frame-delay report interval (seconds) set by the SaaS, or -1 when none. */
    public int getReportFrameDelayInterval() {
        return mReportFrameDelayInterval;
    }

    @Override
    public String getCloudId() {
        return mCloudId;
    }

    @Override
    public void clearCloudId() {
        // The old id is kept in CountlyUtil.mLastCloudID before clearing. The next getCloudService
        // then sends an empty cloudId.
        mCloudId = "";
        CountlyUtil.mLastCloudID = CountlyUtil.mCloudID;
        CountlyUtil.mCloudID = "";
    }

    public String getAccessKeyId() {
        return CountlyUtil.mAccessKey;
    }

    public List<String> getAccessURList() {
        return mAccessUrlList;
    }

    public void setAccessReconnectURL(String url) {
        // Empty input keeps the current URL; mAccessUrlList is not changed either way.
        if (!TextUtils.isEmpty(url)) {
            this.mAccessUrl = url;
        }
    }

    // ---------------------------------------------------------------- transport

    /** The SaaS URL: the {@value #SDK_URL_PROPERTY} system property, else the app's setting. */
    public static String getServiceUrl() {
        // A non-empty system property wins over the URL from HmcpManager. The result can still be
        // empty, and post reports that case as -1.
        String url = System.getProperty(SDK_URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            url = HmcpManager.getInstance().getHmcpSaasAuthUrl();
        }
        return url;
    }

    protected ActionInfo newActionInfo(int actionId) {
        ActionInfo info = new ActionInfo();
        info.actionId = actionId;
        // Every call carries the same transaction id from CountlyUtil, while clientTransId below
        // is new for each call.
        info.transactionId = CountlyUtil.mTransid;
        // MD5 of a random UUID joined with the nanosecond clock, giving each request its own id.
        info.clientTransId = CryptoUtils.md5(UUID.randomUUID().toString() + System.nanoTime());
        // A random integer from 0 to 999999, sent as text. Math.random stays below 1, so the cast
        // never reaches 1000000.
        info.randomKey = String.valueOf((int) (Math.random() * 1_000_000));
        info.protocolVersion = PROTOCOL_VERSION;
        info.sdkType = SDK_TYPE_ANDROID;
        // Device id saved under hmcp_device_id through DataUtils; it is empty when nothing is
        // saved or there is no context.
        info.deviceId = mContext == null ? "" : DataUtils.getSharedInstance(mContext).getPreferences("hmcp_device_id", "");
        return info;
    }

    /** Whether a call of this action may start now (one of each kind at a time). */
    public RequestPreCheck preCheck(int actionId) {
        RequestPreCheck check = new RequestPreCheck();
        synchronized (mRequesting) {
            // Reads mRequesting under its lock; an action is allowed only when no call with the
            // same id is in flight.
            check.requestAllow = !mRequesting.contains(actionId);
        }
        // The message is empty when the call is allowed.
        check.msg = check.requestAllow ? "" : "has already requesting";
        return check;
    }

    /** POSTs one SaaS call; the callback runs on the main thread. */
    protected void post(final int actionId, Object parameters, final SaasCallback callback) {
        // The URL is read on every call, so a changed property or app setting applies to the next
        // request.
        String url = getServiceUrl();
        if (TextUtils.isEmpty(url)) {
            deliverError(callback, "-1", "no service url");
            return;
        }
        // The ActionInfo fields form the top level of the body. "data" holds the parameters
        // converted by fastjson, or an empty object for null, so the server always sees a data
        // key.
        JSONObject body = (JSONObject) JSON.toJSON(newActionInfo(actionId));
        body.put("data", parameters == null ? new JSONObject() : JSON.toJSON(parameters));
        // put replaces any value the envelope already holds under these keys; both values come
        // from CountlyUtil static fields.
        body.put("accessKeyId", CountlyUtil.mAccessKey);
        body.put("channelId", CountlyUtil.mChannelId);
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed URL. The action
            // is not yet marked as in flight at that point, so nothing needs undoing. The action
            // id becomes the tag so cancelRetryTimer can tell calls apart.
            request = new Request.Builder().url(url).post(RequestBody.create(body.toJSONString(), JSON_TYPE)).tag(actionId).build();
        } catch (IllegalArgumentException e) {
            deliverError(callback, "-1", "bad service url: " + url);
            return;
        }
        synchronized (mRequesting) {
            // The action is marked in flight only after the request is built and before enqueue.
            // preCheck reports it busy until finished runs.
            mRequesting.add(actionId);
        }
        LogUtils.d(TAG, "request " + actionId + " -> " + url);
        Call call = mClient.newCall(request);
        synchronized (mCalls) {
            // The call is tracked before enqueue, so cancelRetryTimer can reach it even if it
            // starts at once.
            mCalls.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Runs on an OkHttp thread. The action is freed first, so a retry started from the
                // error callback passes preCheck.
                finished(c, actionId);
                // A call cancelled by cancelRetryTimer also ends here; its error is dropped so no
                // prompt follows the cancel.
                if (!c.isCanceled()) {
                    deliverError(callback, "-2", "network error: " + e.getMessage());
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                // The action is freed before the body is read, so it is free again even when
                // reading fails.
                finished(c, actionId);
                String text;
                try {
                    // The body is read in full and the response closed in finally, before any
                    // status check, so the connection is released on every path.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    deliverError(callback, "-2", "read error: " + e.getMessage());
                    return;
                } finally {
                    response.close();
                }
                // A non-2xx status, for example 502, becomes errorCode "502" with message "http
                // 502".
                if (!response.isSuccessful()) {
                    deliverError(callback, String.valueOf(response.code()), "http " + response.code());
                    return;
                }
                final JSONObject result;
                try {
                    // A parse exception becomes -3; a null result is handled just below.
                    result = JSON.parseObject(text);
                } catch (Exception e) {
                    deliverError(callback, "-3", "bad answer");
                    return;
                }
                // code must be 0. getIntValue reads a missing code as 0, so an object without one
                // counts as success. Otherwise the service's errorCode and errorMsg are passed on.
                if (result == null || result.getIntValue("code") != 0) {
                    deliverError(callback, result == null ? "-3" : String.valueOf(result.getString("errorCode")),
                            result == null ? "bad answer" : result.getString("errorMsg"));
                    return;
                }
                // The result is handed to the main thread, so onResult never runs on the network
                // thread.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Both OkHttp callbacks call this, so every path frees the action id and removes the call from
     * mCalls; each collection keeps its own lock.
     */
    private void finished(Call call, int actionId) {
        synchronized (mRequesting) {
            mRequesting.remove(actionId);
        }
        synchronized (mCalls) {
            mCalls.remove(call);
        }
    }

    /**
     * Called both before any call is made and from OkHttp threads. Either way the callback runs
     * later on the main thread, never inside post.
     */
    private void deliverError(final SaasCallback callback, final String errorCode, final String errorMsg) {
        LogUtils.e(TAG, "request failed: " + errorCode + " " + errorMsg);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /** Cancels the SaaS calls still in flight, but the stop of the cloud service: the instance must still be released. */
    public void cancelRetryTimer() {
        List<Call> calls;
        synchronized (mCalls) {
            // The list is copied and cleared under the lock. cancel then runs without holding it,
            // and calls that finish meanwhile cannot change the list being walked.
            calls = new ArrayList<>(mCalls);
            mCalls.clear();
        }
        for (Call call : calls) {
            // The stop-service call is recognised by its request tag and left running. Every other
            // call is cancelled and ends in onFailure, where its error is dropped.
            if (!Integer.valueOf(ACT_STOP_SERVICE).equals(call.request().tag())) call.cancel();
        }
        synchronized (mRequesting) {
            // All action ids are freed at once, including that of a still-running stop-service
            // call, so preCheck allows new calls right away.
            mRequesting.clear();
        }
    }

    // ---------------------------------------------------------------- play session

    /** Starts a session with the play parameters of the video view. */
    @Override
    public void requestData(Bundle bundle) {
        // A null Bundle becomes an empty one, so getCloudService can read it without null checks.
        mPlayBundle = bundle == null ? new Bundle() : bundle;
        // Clearing the stop flag and the counter makes the next request the first of a new
        // session.
        isStopPlay = false;
        mCloudServiceCount = 0;
        mDisableAutoStream = mPlayBundle.getBoolean("disableAutoStream", false);
        // model 0 with opType 0 is a plain first request.
        getCloudService(0, 0);
    }

    public boolean isGetCloudServiceRequestV2Requesting() {
        // True while a cloud-service call is in flight, as recorded in mRequesting.
        return !preCheck(ACT_CLOUD_SERVICE).requestAllow;
    }

    /** Asks for the cloud service again with the parameters of the running session. */
    public void getReCloudServiceRequestV2() {
        // model 0 with opType 1, reusing mPlayBundle and the current mCloudId.
        getCloudService(0, 1);
    }

    /**
     * Asks the SaaS for a cloud instance. model 1 confirms entering the queue; opType 1 asks
     * again for a session that is already running.
     */
    @Override
    public void getCloudService(final int model, final int opType) {
        // After stopCloudService nothing is sent and no callback runs.
        if (isStopPlay) {
            LogUtils.e(TAG, "getCloudService after stop");
            return;
        }
        GetCloudServiceParametersV2 parameters = new GetCloudServiceParametersV2();
        Bundle b = mPlayBundle;
        // Empty on the first request and the current id on later ones.
        parameters.cloudId = mCloudId;
        parameters.appName = b.getString("appName", "");
        parameters.appChannel = b.getString("appChannel", "");
        parameters.channel = CountlyUtil.mChannelId;
        parameters.cToken = b.getString("cToken", "");
        parameters.extraId = b.getString("extraId", "");
        parameters.configInfo = mConfigInfo;
        parameters.priority = b.getInt("priority", 0);
        parameters.playingTime = b.getLong("playTime", 0L);
        Object orientation = b.getSerializable("orientation");
        // Any enum is sent as its ordinal, so the second constant goes out as 1; a missing or
        // non-enum value sends 0.
        parameters.orientation = orientation instanceof Enum ? ((Enum<?>) orientation).ordinal() : 0;
        parameters.payStr = b.getString("payStr", "");
        parameters.bitRate = b.getInt("bitRate", 0);
        parameters.isArchive = b.getBoolean("archived", false);
        parameters.protoData = b.getString("protoData", "");
        parameters.noInputTimeout = b.getInt("noInputLimitTime", 0);
        parameters.clientISP = clientISP;
        parameters.clientProvince = clientProvince;
        parameters.clientCity = clientCity;
        // The extra keys are put on the converted object rather than on the bean, so they are sent
        // beside its fields.
        JSONObject data = (JSONObject) JSON.toJSON(parameters);
        data.put("confirm", model);
        data.put("opType", opType);
        data.put("resolutionId", mResolutionId);
        data.put("streamType", b.getString("streamType", ""));
        data.put("keepAliveTimeSeconds", b.getInt("keepAliveTimeSeconds", 0));
        // userInfo is serialized together with the rest of data when post builds the body.
        data.put("userInfo", mUserInfo);
        // Sent only after setHighBitrateEnable was given a non-null value.
        if (mEnableHighBitrate != null) {
            data.put("enlargeBitRate", mEnableHighBitrate);
        }
        // Post-increment: the first call after requestData sees 0 and counts as first. Every later
        // call does not, even if the first one failed.
        final boolean isFirst = mCloudServiceCount++ == 0;
        CountlyUtil.recordEvent("12003", "getCloudService model:" + model + ",opType:" + opType);
        post(ACT_CLOUD_SERVICE, data, new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                // toJavaObject maps the answer's fields onto the result bean; isFirst and opType
                // are the values captured for this call.
                onCloudServiceResult(result.toJavaObject(GetCloudServiceResult2.class), isFirst, opType);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                CountlyUtil.recordEvent("12004", errorCode + ":" + errorMsg);
                // No prompt is shown once the session is stopped or the listener is gone.
                if (mListener != null && !isStopPlay) {
                    mListener.showRetryPrompt("getCloudService", errorCode, errorMsg);
                }
            }
        });
    }

    private void onCloudServiceResult(GetCloudServiceResult2 result, boolean isFirst, int opType) {
        // An answer that arrives after stopCloudService is ignored, so no websocket or play starts
        // for a stopped session.
        if (isStopPlay || result == null) {
            return;
        }
        mCloudId = result.cid == null ? "" : result.cid;
        mSecretKey = result.secretKey;
        mSign = result.sign;
        CountlyUtil.mCloudID = mCloudId;
        // The OR keeps a true Bundle setting even when the answer says false.
        mDisableAutoStream = mDisableAutoStream || result.disableAutoStream;
        MessageServerInfo msg = result.msgServInfo;
        if (msg != null) {
            List<String> urls = new ArrayList<>();
            // socketUrlList is comma separated. Entries are trimmed and empty ones skipped, so "a,
            // ,b" gives [a, b].
            if (!TextUtils.isEmpty(msg.socketUrlList)) {
                for (String url : msg.socketUrlList.split(",")) {
                    if (!TextUtils.isEmpty(url.trim())) {
                        urls.add(url.trim());
                    }
                }
            }
            // The single socketUrl is used only when the list yields nothing.
            if (urls.isEmpty() && !TextUtils.isEmpty(msg.socketUrl)) {
                urls.add(msg.socketUrl);
            }
            // Both fields are replaced only when msgServInfo is present; otherwise the earlier
            // URLs stay.
            mAccessUrlList = urls;
            mAccessUrl = urls.isEmpty() ? "" : urls.get(0);
        }
        if (!TextUtils.isEmpty(result.streamType)) {
            // The stream type goes to HmcpManager in upper case, so "webrtc" becomes "WEBRTC".
            HmcpManager.getInstance().setStreamType(result.streamType.toUpperCase());
        }
        if (!TextUtils.isEmpty(result.resolutionId)) {
            // An answer without a resolutionId keeps the current one.
            mResolutionId = result.resolutionId;
        }
        // The state above is stored even without a listener; the websocket and play steps below
        // need one.
        if (mListener == null) {
            return;
        }
        mListener.setGamePlatformType("x86".equalsIgnoreCase(result.instructionSet) ? GamePlatformType.X86 : GamePlatformType.ARM);
        if (result.distanceLimit != null && result.distanceLimit.distanceLimitExceeded) {
            mListener.onReceiveDistance(result.distanceLimit.minDistance);
        }
        // The access websocket is opened before the listener hears of success. code is 0 for the
        // first answer and 1 for later ones, and 1 makes onConnect report a reconnect.
        connect2Access(isFirst ? 0 : 1, true);
        mListener.onGetCloudServiceSuccess(mCloudId, isFirst, mResolutionId, opType);
        // With addressInfo the stream can start now. Without it the address is expected later, so
        // the view is told to wait.
        if (result.addressInfo != null) {
            mListener.playPreparation(apkType(result.apkType), result.addressInfo);
        } else {
            mListener.waitStreamUrl(mPlayBundle.getString("appName", ""));
        }
    }

    /** PooledWithRestart = 1, PooledWithoutRestart = 2, NotPooled (or none) = 3. */
    private static int apkType(String apkType) {
        // The match is exact and case-sensitive; null or any other text, such as "NotPooled",
        // gives 3.
        if ("PooledWithRestart".equals(apkType)) {
            return 1;
        }
        if ("PooledWithoutRestart".equals(apkType)) {
            return 2;
        }
        return 3;
    }

    /**
     * Opens the access websocket of the current instance. code 0 is the first connect of a
     * session, 1 a reconnect.
     */
    @Override
    public void connect2Access(final int code, boolean isReset) {
        // Returns when connecting is disallowed, no websocket manager is set or no access URL is
        // known; isAccessConnecting keeps its value.
        if (!mAllowConnect2Access || mWebSocketManager == null || TextUtils.isEmpty(mAccessUrl)) {
            LogUtils.e(TAG, "connect2Access skipped, allowed=" + mAllowConnect2Access + ", url=" + mAccessUrl);
            return;
        }
        // A base URL that already has a query gets "&cid=", one without gets "?cid=". A null user
        // gives an empty uid and a null sign an empty sign.
        String url = mAccessUrl + (mAccessUrl.contains("?") ? "&" : "?") + "cid=" + mCloudId
                + "&uid=" + (mUserInfo == null ? "" : mUserInfo.userId) + "&sign=" + (mSign == null ? "" : mSign);
        // Set before connecting and cleared again in onConnect or onDisconnect.
        isAccessConnecting = true;
        mWebSocketManager.connect2Access(url, new WebSocketManager.SimpleAccessConnectionHandler() {
            @Override
            public void onTextMessage(String payload) {
                if (mListener != null) {
                    mListener.handleMessage(payload);
                }
            }

            @Override
            public void onConnect(boolean reconnect) {
                isAccessConnecting = false;
                if (mVelteFenInfo != null) {
                    mVelteFenInfo.setCloudServiceSuccess(true);
                }
                // reconnect comes from the websocket layer, and code 1 marks a repeated
                // cloud-service answer. Either one sends onResponse 0, so the view refreshes its
                // stream token.
                if ((reconnect || code == 1) && mListener != null) {
                    mListener.onResponse(0, "access connected");
                }
            }

            @Override
            public void onDisconnect(int closeCode, String reason, boolean reconnect) {
                isAccessConnecting = false;
                // Only a disconnect that the websocket layer flags as reconnect is reported as
                // lost, and not after stop.
                if (reconnect && mListener != null && !isStopPlay) {
                    mListener.onResponse(-1, reason);
                }
            }

            @Override
            public void onHeartBeatSuccess() {
                if (mListener != null) {
                    mListener.onResponse(2, "heartbeat");
                }
            }
        });
    }

    /** Closes the access websocket. */
    public void dis2Access() {
        if (mWebSocketManager != null) {
            mWebSocketManager.disconnect2Access();
        }
    }

    /** Tells the SaaS to end the session and stop the instance. */
    @Override
    public void stopCloudService() {
        // The flag is set first, even when there is no cloud id, so pending answers and new
        // getCloudService calls stop.
        isStopPlay = true;
        if (TextUtils.isEmpty(mCloudId)) {
            // No instance was assigned, so there is nothing to release.
            return;
        }
        StopServiceParameters parameters = new StopServiceParameters();
        parameters.cloudId = mCloudId;
        // A static value shared by all managers.
        parameters.archiveMinSeconds = mArchiveMinSeconds;
        // cancelRetryTimer leaves this call running because its tag is ACT_STOP_SERVICE.
        post(ACT_STOP_SERVICE, parameters, new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                CountlyUtil.recordEvent("12011", "stopCloudService ok");
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                CountlyUtil.recordEvent("12012", errorCode + ":" + errorMsg);
            }
        });
    }

    /** Asks the instance to stream at another resolution; the new stream url comes over access. */
    @Override
    public void switchResolution(final String resolutionId, int sourceFrom) {
        JSONObject data = new JSONObject();
        // Sent with the current cloud id; sourceFrom goes out as source.
        data.put("cid", mCloudId);
        data.put("resolutionId", resolutionId);
        data.put("source", sourceFrom);
        post(ACT_SWITCH_RESOLUTION, data, new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                // The stored resolution changes only after the service accepts. A failure keeps
                // the old id and prompts the user.
                mResolutionId = resolutionId;
                CountlyUtil.mResolutionID = resolutionId;
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (mListener != null) {
                    mListener.showRetryPrompt("switchResolution", errorCode, errorMsg);
                }
            }
        });
    }

    /** Reads one config value of the SaaS (key "" = the whole config); OnConfigListener declares no member, so the config goes to the meta infos only. */
    @Override
    public void getConfigure(String key, OnConfigListener listener) {
        JSONObject data = new JSONObject();
        data.put("key", key);
        // pkgName is the appName of the current play Bundle, which is empty before requestData.
        data.put("pkgName", mPlayBundle.getString("appName", ""));
        post(ACT_CONFIG, data, new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                // The answer goes through applyConfigure; a failure is only logged.
                applyConfigure(result.toJavaObject(ConfigureResult.class));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtils.e(TAG, "getConfigure failed " + errorCode + " " + errorMsg);
            }
        });
    }

    /** Hands a SaaS config to HmcpManager and the video view as meta infos. */
    protected void applyConfigure(ConfigureResult config) {
        if (config == null) {
            return;
        }
        HashMap<String, String> metaInfos = new HashMap<>();
        // setDataInfo pairs go in first and interactiveTalkInfo pairs second, so a key in both
        // takes the latter's value. Null entries and null keys are skipped.
        if (config.setDataInfo != null) {
            for (CommonMeta meta : config.setDataInfo) {
                if (meta != null && meta.k != null) {
                    metaInfos.put(meta.k, meta.v);
                }
            }
        }
        if (config.interactiveTalkInfo != null) {
            for (CommonMeta meta : config.interactiveTalkInfo) {
                if (meta != null && meta.k != null) {
                    metaInfos.put(meta.k, meta.v);
                }
            }
        }
        // RTMP resolutions come from resolutionInfo and WEBRTC ones from webrtcResolutionInfo,
        // each keyed by its enum name.
        Map<String, List<ResolutionInfo>> resolutions = new HashMap<>();
        if (config.resolutionInfo != null) {
            resolutions.put(StreamType.RTMP.name(), config.resolutionInfo);
        }
        if (config.webrtcResolutionInfo != null) {
            resolutions.put(StreamType.WEBRTC.name(), config.webrtcResolutionInfo);
        }
        // HmcpManager gets the same maps as the listener.
        HmcpManager.getInstance().onReceiveMetaInfos(META_INFO_KEY, metaInfos, config.tipsInfo, resolutions, config.introImageInfo);
        if (mListener != null) {
            mListener.onReceiveMetaInfos(META_INFO_KEY, metaInfos, config.tipsInfo, resolutions, config.introImageInfo);
        }
        // Parsed after the listeners have run. A value below 5 is raised to 5, text that is not an
        // integer resets the interval to -1, and an absent key keeps the previous interval.
        String interval = metaInfos.get("frame_delay_report_interval");
        if (!TextUtils.isEmpty(interval)) {
            try {
                mReportFrameDelayInterval = Math.max(REPORT_INTERVAL_MIN, Integer.parseInt(interval));
            } catch (NumberFormatException ignored) {
                mReportFrameDelayInterval = -1;
            }
        }
        // Recomputed on every config, so an absent key turns it off.
        mTransferOpen = "1".equals(metaInfos.get("transfer_open"));
        // The global in Constants is overwritten only when the config sets a value; an empty one
        // keeps the previous value.
        if (!TextUtils.isEmpty(config.minimumBitRate)) {
            com.privilin.hmcp.Constants.MINIMUM_BITRATE = config.minimumBitRate;
        }
    }

    protected static List<String> split(String list) {
        // Splits on commas without trimming; null or empty gives an empty list, and "a,b" gives
        // [a, b]. The result is a fresh ArrayList, so callers may change it.
        return TextUtils.isEmpty(list) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(list.split(",")));
    }
}
