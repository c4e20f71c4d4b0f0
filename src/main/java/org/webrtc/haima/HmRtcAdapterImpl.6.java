package org.webrtc.haima;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import org.zallenor.EglBase;
import org.zallenor.Logging;
import org.zallenor.PeerConnectionFactory;
import org.zallenor.SessionDescription;
import org.zallenor.StatsReport;
import org.zallenor.SurfaceViewDsRenderer;
import org.zallenor.SurfaceViewRenderer;
import org.zallenor.TextureViewDsRenderer;
import org.zallenor.TextureViewRenderer;
import org.zallenor.VideoSink;
import org.zallenor.h_2;
import org.zallenor.log.WebrtcLoggableHelp;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.beans.GamePlatformType;
import org.webrtc.haima.camera.HmCameraManager;
import org.webrtc.haima.camera.HmCameraSettings;
import org.webrtc.haima.countly.RtcCountlyUtil;
import org.webrtc.haima.listeners.HmGSCallback;
import org.webrtc.haima.util.ExceptionUtils;

/**
 * Receives signaling events from both the WebSocket and Socket.IO clients, along with
 * peer-connection events. Proxy and cellular requests made before a PeerConnectionClient exists
 * are cached here and replayed by createConnect.
 */
public class HmRtcAdapterImpl implements AppRTCClient.SignalingEvents,
        PeerConnectionClient.PeerConnectionEvents,
        WebSocketSignalClient.IWebSocketSignalClientEvent {

    private static final String TAG;

    private WebSocketRTCClient mWebSocketClient;
    private long mFrameWidth;
    private long mFrameHeigh;
    private List<String> mAlreadyRecvRemoteCandidates = new ArrayList<>();
    private int TIMEOUT_WEBSOCKET_CHECK = 1000;
    private HmOperationDelayReport mOperationDelayReport;
    private String mCacheAccProxyIp;
    private String mCacheAccProxyUser;
    private String mCacheAccProxyPW;
    private int mCacheAccProxyPort;
    private boolean mCacheSwitchToCellularConnection;
    private static HmCountlyEventRecorderCallback sgCountlyEventRecorderCallback;
    private HmFrameDelayInfo mFrameDelayInfo;
    private HmBandWidthController mHmBandWidthController;
    private WeaklyNetworkReport weaklyNetworkReport;
    private GamePlatformType mGamePlatformType = GamePlatformType.ARM; // default is arm

    private SocketIORTCClient appRtcClient;
    private Handler statsThreadHandler;

    private Object statsHandlerLock = new Object();
    private Object mMainHandlerLock = new Object();

    private long callStartedTimeMs;

    private HmGSCallback gsCallback;

    private boolean isCalled = false;
    private boolean isPlaying;
    private boolean isReceivedStreamerAvDelayInfo;
    private int streamerWeaklyInfoCount;
    private boolean mAlreadyRecvOfferSdp;

    private WeakReference<Context> mContextRef;
    private JankStatisticsTool mJankTool;
    private VideoSink mLocalPreviewRenderer;
    private Handler mMainHandler;
    private Handler sMainHandler;
    private SurfaceViewDsRenderer mSurfaceDsRenderer;
    private SurfaceViewRenderer mSurfaceRenderer;
    private TextureViewDsRenderer mTextureDsRenderer;
    private TextureViewRenderer mTextureRenderer;
    private PeerConnectionClient peerConnectionClient;
    private PeerConnectionClient.PeerConnectionParameters peerConnectionParameters;
    private ProxyVideoSink remoteProxyRenderer;
    private List<VideoSink> remoteSinks;
    private AppRTCClient.RoomConnectionParameters roomConnectionParameters;
    Boolean currentConnectStatus = Boolean.FALSE;

    /**
     * Queues a message with this id, payload and bundle on sMainHandler. When mMainHandler is null
     * it only logs and records Countly event 12200.
     */
    private void processRunOnUiThread(int msgId, Object obj, Bundle data) {
        synchronized (mMainHandlerLock) {
            if (mMainHandler == null) {
                Logging.e(TAG, "Fatal error: mMainHandler is null when processRunOnUiThread.");
                RtcCountlyUtil.recordEvent(12200, "mMainHandler is null when processRunOnUiThread");
                return;
            }
        }

        Message msg = sMainHandler.obtainMessage(msgId);
        msg.obj = obj;
        msg.setData(data);
        sMainHandler.sendMessage(msg);
    }

    /**
     * Returns false only when mMainHandler is null. If sMainHandler is null, the runnable is not
     * posted but true is still returned.
     */
    private boolean postRunnableToUiThread(Runnable runnable) {
        synchronized (mMainHandlerLock) {
            if (mMainHandler == null) {
                Logging.e(TAG, "Fatal error: mMainHandler is null when postRunnableToUiThread.");
                return false;
            }
        }

        if (sMainHandler != null) {
            sMainHandler.post(runnable);
        }
        return true;
    }

    /**
     * The post happens while holding mMainHandlerLock, so the null check and the post are atomic
     * with respect to other blocks synchronized on that lock.
     */
    private boolean postRunnableToThread(Runnable runnable) {
        synchronized (mMainHandlerLock) {
            if (mMainHandler == null) {
                return false;
            }
            mMainHandler.post(runnable);
        }

        return true;
    }

    /**
     * Same pattern for the stats thread: false means the runnable was not queued.
     */
    private boolean postRunnableToStatThread(Runnable runnable) {
        synchronized (statsHandlerLock) {
            if (statsThreadHandler == null) {
                return false;
            }
            statsThreadHandler.post(runnable);
        }

        return true;
    }

    /**
     * Values are ignored until currentConnectStatus is true. Each value has its own try, so one
     * malformed entry does not stop the rest. Names not matched here go to fillJankInfo.
     */
    private void parseStreamerInfo(StatsReport.Value[][] streamerInfo){
        if (streamerInfo == null) {
            Logging.d(TAG, "parseStreamerInfo values null");
            return;
        }
        if (!currentConnectStatus) {
            return;
        }
        for (int i = 0; i < streamerInfo.length; i++) {
            if (streamerInfo[i] == null) {
                Logging.d(TAG, "parseStreamerInfo val null");
                continue;
            }
            for (int j = 0; j < streamerInfo[i].length; j++) {
                try {
                    StatsReport.Value singleValue = streamerInfo[i][j];
                    if (singleValue == null)
                    {
                        continue;
                    }
                    if ("available_bw_kbps".equals(singleValue.name)) {
                        // -1 is passed as the fallback when the value cannot be read as a long.
                        long bandwidth = getLong(singleValue.value, -1L);
                        updateAvailableBandWidth(bandwidth);
                    }
                    else if ("inputFps".equals(singleValue.name)){
                        mFrameDelayInfo.setStreamerInputFps(getStreamerStatLong(singleValue.value));
                    }
                    else if ("sendFps".equals(singleValue.name)){
                        mFrameDelayInfo.setStreamerSendFps(getStreamerStatLong(singleValue.value));
                    }
                    else if ("sendKbps".equals(singleValue.name)){
                        mFrameDelayInfo.setStreamerSendKbps(getStreamerStatLong(singleValue.value));
                    }
                    else if ("audioCaptureDelay".equals(singleValue.name)) {
                        try
                        {
                            int audioCaptureDelay = adjustAvDelayInfo("audio capture delay",
                                    Integer.parseInt(singleValue.value),
                                    HmRtcGlobalConfig.hmRtcAvDelaySdk.mAudioCaptureParameters);
                            mFrameDelayInfo.setAudioCaptureDelay(audioCaptureDelay);
                        }
                        catch (Exception ex)
                        {
                            Logging.w(TAG, "parseStreamerInfo audioCaptureDelay value is illegal");
                        }
                        // Set even when parsing failed; it records that the streamer sent delay
                        // info at all.
                        this.isReceivedStreamerAvDelayInfo = true;
                    }
                    else if("audioEncodeDelay".equals(singleValue.name)){
                        try {
                            int audioEncodeDelay = adjustAvDelayInfo("audio encode delay",
                                    Integer.parseInt(singleValue.value),
                                    HmRtcGlobalConfig.hmRtcAvDelaySdk.mAudioEncodeParameters);
                            mFrameDelayInfo.setAudioEncodeDelay(audioEncodeDelay);
                        }
                        catch (Exception ex){
                            Logging.w(TAG, "audioEncodeDelay value is illegal");
                        }
                    }
                    else if("streamerWeaklyNet".equals(singleValue.name)){
                        if (HmRtcGlobalConfig.rtcEnableWeaklyNetDebug) {
                            Logging.d(TAG, "streamerWeaklyNet:" + singleValue.value);
                        }
                        try
                        {
                            parseStreamerWeaklyInfo(singleValue.value);
                        }catch (Exception ex) {
                            Logging.w(TAG, "parseStreamerWeaklyInfo streamerWeaklyNet exception:"+ex.toString());
                        }
                    }
                    else
                    {
                        mFrameDelayInfo.fillJankInfo(singleValue.name,singleValue.value);
                    }
                }catch (Exception ex) {
                }

            }
        }
    }

    //"timestamp,videoPushToReceive,videoPushToFec,videoPushToPacket,videoPushToSend,bwe";
    private void parseStreamerWeaklyInfo(String streamervalue)
    {
        // Expects 5 or 6 comma-separated fields. The sixth is an optional list of "time:bandwidth"
        // pairs separated by ';'. Remote timestamps are shifted into local time, e.g. a remote
        // time of 5000 with an offset of -120 becomes 4880.
        if (weaklyNetworkReport == null) {
            Logging.w(TAG, "parseStreamerWeaklyInfo weaklyNetworkReport null");
            return;
        }
        int remoteToLocalDiff = weaklyNetworkReport.getRemoteToLocalClockOffset();
        // Integer.MAX_VALUE means no clock offset has been measured yet. Adding it to a timestamp
        // would produce meaningless times.
        if (remoteToLocalDiff == Integer.MAX_VALUE)
        {
            Logging.w(TAG, "parseStreamerWeaklyInfo client has not remoteToLocalClockOffset");
            return;
        }
        if (streamervalue == null || streamervalue.isEmpty())
        {
            Logging.w(TAG, "parseStreamerWeaklyInfo streamerWeaklyInfo null or empty");
            return;
        }
        // The counter only advances for non-empty values that arrive after an offset exists. With
        // a threshold N, calls 1..N are dropped and call N+1 is the first one stored.
        streamerWeaklyInfoCount ++;
        if (streamerWeaklyInfoCount <= WeaklyNetworkReport.START_STREAMER_WEAKLY_INFO)
        {
            // the first weakly infos come with unreliable clock offsets, so omit them
            return;
        }
        String[] fields = streamervalue.split(",");
        // String.split drops trailing empty strings, so "a,b,c,d,e," yields 5 fields and is
        // treated as having no bwe data.
        if (fields.length < 5 || fields.length > 6)
        {
            Logging.w(TAG, "parseStreamerWeaklyInfo length is not right");
            return;
        }

        // Only the first field and the bwe times are offset-adjusted; the other four fields are
        // passed through as parsed. A non-numeric field throws here and the caller only logs it.
        WeaklyNetworkReport.StreamerWeaklyNetInfo weakInfo = new WeaklyNetworkReport.StreamerWeaklyNetInfo(
                Long.parseLong(fields[0]) + remoteToLocalDiff,
                Long.parseLong(fields[1]),
                Long.parseLong(fields[2]),
                Long.parseLong(fields[3]),
                Long.parseLong(fields[4])
        );

        if (fields.length < 6)
        {//没有发送拥塞控制信息
            weaklyNetworkReport.addStreamerWeaklyNetInfo(weakInfo);
            return;
        }

        //有拥塞控制信息
        String[] bweInfos = fields[5].split(";");
        for (String bwe: bweInfos)
        {
            String[] bweSingleInfo = bwe.split(":");
            // A pair without exactly one ':' is skipped and the other pairs are still added. A
            // non-numeric pair throws instead, which discards the whole entry because
            // addStreamerWeaklyNetInfo is never reached.
            if (bweSingleInfo.length != 2)
            {
                Logging.d(TAG, "parseStreamerWeaklyInfo bwe bandwidth or time error");
            }
            else
            {
                weakInfo.addBweInfo(Long.parseLong(bweSingleInfo[0]) + remoteToLocalDiff, Long.parseLong(bweSingleInfo[1]));
            }
        }
        weaklyNetworkReport.addStreamerWeaklyNetInfo(weakInfo);

        if (HmRtcGlobalConfig.rtcEnableVideoFrameElapsedTimeReport) {
            // Message 53 carries the raw bwe list, and is sent only for entries that had one.
            processRunOnUiThread(53, fields[5], null);
        }
    }

    private void receiveFrameResolution(long frameWidth, long frameHeigh)
    {
        // isCalled is cleared only when either dimension changes; repeating the same size leaves
        // it as it is.
        if (mFrameWidth != frameWidth || mFrameHeigh != frameHeigh)
        {
            isCalled = false;
        }

        mFrameWidth = frameWidth;
        mFrameHeigh = frameHeigh;
        callbackFrameResolution();
    }

    /**
     * Static, so it is shared by all instances. Without a callback the event is only logged. The
     * key is sent as a decimal string, a null segmentation as "", and the time is the wall clock
     * at the moment of the call.
     */
    public static void recordCountlyEvent(int key, String segmentation)
    {
        try
        {
           if( null != sgCountlyEventRecorderCallback )
           {
               String keystr = key + "";
               String segmentationstr = "";
               segmentationstr = (null != segmentation ) ? segmentation : "";
               sgCountlyEventRecorderCallback.recordCountlyEvent( keystr , segmentationstr , System.currentTimeMillis() );
           }
           else
           {
               Logging.e(TAG, "recordCountlyEvent error  callback is empty " );
           }
        }
        catch (Exception ex)
        {
            Logging.e(TAG, "recordCountlyEvent got Exception: " + ex.toString());
        }
    }

    /**
     * Passing null unregisters the callback, and later events are then only logged.
     */
    public static void setCountlyEventRecorderCallback( HmCountlyEventRecorderCallback callback )
    {
        HmRtcAdapterImpl.sgCountlyEventRecorderCallback = callback;
    }
    /**
     * The remote SDP is dropped when no gsCallback is set.
     */
    private void remoteSdpOperate(SessionDescription sdp, boolean isInitiator) {
        if (gsCallback == null) {
            Logging.e(TAG, "gsCallback is null");
            return;
        }
        gsCallback.callBackToSaasSdk(sdp, isInitiator);
    }

    /**
     * Only "answer", "join" and "candidate" are reported; other types are ignored. An answer
     * without a message is reported with empty content, and join is recorded as 13221 without
     * content.
     */
    private void reportSendMessage(String target, String type, JSONObject message) {
        String content = "";
        int eventId;
        if ("answer".equalsIgnoreCase(type)) {
            if (message != null) {
                try {
                    content = message.getString("sdp");
                } catch (JSONException e) {
                    RtcCountlyUtil.recordErrorEvent("parse answer sdp-->" + ExceptionUtils.toString(e));
                }
            }
            eventId = 13224;
        } else if ("join".equalsIgnoreCase(type)) {
            RtcCountlyUtil.recordEvent(13221);
            return;
        } else if ("candidate".equalsIgnoreCase(type)) {
            try {
                content = message.getString("candidate");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            eventId = 13226;
        } else {
            return;
        }
        RtcCountlyUtil.recordEvent(eventId, content);
    }

    /**
     * Controller exceptions are swallowed so the rest of the streamer stats still get parsed.
     */
    private void updateAvailableBandWidth(long bandwidth) {
        try {
            if (mHmBandWidthController != null) {
                mHmBandWidthController.onUpdateAvailableBandWidth(bandwidth);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clearing the cache, with port 0, keeps a later createConnect from reconnecting the proxy.
     */
    public void DisconnectAccProxy() {
        Logging.i(TAG, "DisconnectAccProxy");
        if (peerConnectionClient != null) {
            peerConnectionClient.DisconnectAccProxy();
        }
        mCacheAccProxyIp = "";
        mCacheAccProxyPort = 0;
        mCacheAccProxyUser = "";
        mCacheAccProxyPW = "";
    }
    public boolean ConnectAccProxy(String ip, int port, String username, String pwd) {
        if (port <= 0) {
            Logging.e(TAG, "ConnectAccProxy illegal port:" + port);
            return false;
        }
        if (ip == null || TextUtils.isEmpty(ip)) {
            ip = "127.0.0.1";
        }
        Logging.i(TAG, "ConnectAccProxy ip:" + ip + " port:" + port);
        if (peerConnectionClient == null) {
            mCacheAccProxyIp = ip;
            mCacheAccProxyPort = port;
            mCacheAccProxyUser = username;
            mCacheAccProxyPW = pwd;
            return true;
        }
        peerConnectionClient.ConnectAccProxy(ip, port, username, pwd);
        return true;
    }
    public void SetOperationDelayEvent(IOperationDelayEvent event) {
        if (mOperationDelayReport != null) {
            mOperationDelayReport.setOperationDelayEvent(event);
        }
    }
    /**
     * Without a client only the flag is cached. createConnect replays only true, so a cached false
     * is the same as no request.
     */
    public void SwitchToCellularConnection(boolean connect) {
        if (peerConnectionClient == null) {
            mCacheSwitchToCellularConnection = connect;
        } else {
            peerConnectionClient.SwitchToCellularConnection(connect);
        }
    }

    public void changeCameraCaptureFormat(HmCameraSettings settings) {
        HmCameraManager.getInstance().changeCameraCaptureFormat(settings);
    }

    /**
     * Per-call state is reset first so offers and candidates from a previous call do not count as
     * already received. X86 builds the peer connection directly. Otherwise WebSocket is preferred
     * over Socket.IO, and a check runs TIMEOUT_WEBSOCKET_CHECK ms (1000) after connect.
     */
    private void startCall() {
        callStartedTimeMs = System.currentTimeMillis();
        mAlreadyRecvOfferSdp = false;
        mAlreadyRecvRemoteCandidates.clear();
        try {
            // Start room connection.
            if (mGamePlatformType == GamePlatformType.X86) {
                Logging.d(TAG, "creating PeerConnection by X86");
                createPeerConnectionInternal(null);
            } else {
                if (mWebSocketClient != null) {
                    mWebSocketClient.connect();
                    synchronized (mMainHandlerLock) {
                        if (mMainHandler != null) {
                            mMainHandler.postDelayed(mWSClientCheckRunable,TIMEOUT_WEBSOCKET_CHECK);
                        }
                    }
                } else if (appRtcClient != null ) {
                    //已经进入了socketIo 模式
                    appRtcClient.connectToRoom(roomConnectionParameters);
                }
            }
        } catch (Exception e) {
            throwExceptionMsg("connectToRoom-->" + ExceptionUtils.toString(e));
        }
    }
    /**
     * Each renderer is released once and its field nulled, so a repeat call skips it. Ds renderers
     * are hidden before release. The local preview is released only when video upload is on.
     */
    private void renderRelease() {
        if (mSurfaceDsRenderer != null) {
            Logging.d(TAG, "renderRelease: thread = " + Thread.currentThread() + " ,mSurfaceDsRenderer = " + mSurfaceDsRenderer);
            mSurfaceDsRenderer.setVisibility(View.GONE);
            mSurfaceDsRenderer.release();
            this.mSurfaceDsRenderer = null;
        }
        if (mSurfaceRenderer != null) {
            Logging.d(TAG, "renderRelease: thread = " + Thread.currentThread() + " ,mSurfaceRenderer = " + mSurfaceRenderer);
            mSurfaceRenderer.release();
            this.mSurfaceRenderer = null;
        }
        if (mTextureDsRenderer != null) {
            Logging.d(TAG, "renderRelease: thread = " + Thread.currentThread() + " ,mTextureDsRenderer = " + mTextureDsRenderer);
            mTextureDsRenderer.setVisibility(View.GONE);
            mTextureDsRenderer.release();
            this.mTextureDsRenderer = null;
        }
        if (mTextureRenderer != null) {
            Logging.d(TAG, "renderRelease: thread = " + Thread.currentThread() + " ,mTextureRenderer = " + mTextureRenderer);
            mTextureRenderer.release();
            this.mTextureRenderer = null;
        }
        if (HmRtcGlobalConfig.rtc_upload_video_on) {
            if( mLocalPreviewRenderer instanceof SurfaceViewRenderer ) {
                ((SurfaceViewRenderer) mLocalPreviewRenderer).release();
                mLocalPreviewRenderer = null;
            }
            else if( mLocalPreviewRenderer instanceof TextureViewRenderer ) {
                ((TextureViewRenderer) mLocalPreviewRenderer).release();
                mLocalPreviewRenderer = null;
            }
        }

        if (this.mJankTool != null) {
            this.mJankTool.destroy();
            this.mJankTool = null;
        }
    }

    /**
     * Order matters. The renderer is set up first and a missing one throws. The old client's stats
     * are stopped before it is replaced. The new client is created and the call started, then
     * cached proxy and cellular settings are replayed onto it. Any exception goes to
     * throwExceptionMsg.
     */
    public void createConnect( WebrtcLoggableHelp webrtcLoggableHelp) {
        try {
            Logging.i(TAG, "create connect");
            isPlaying = false;
            resetStreamInfo();
            EglBase eglBase;
            VideoSink mRenderer = null;
            eglBase = h_2.e(HmRtcGlobalConfig.rtcForceEgl10);
            mRenderer = initRender(eglBase);
            if (mRenderer == null) {
                throw new NullPointerException("ViewRenderer is not Null, must pass SurfaceViewRenderer or TextureViewRenderer");
            }

            if (remoteProxyRenderer != null) {
                // The surface Ds renderer is preferred, with the texture one as fallback; both may
                // be null.
                VideoSink nextVideoRenderer = mSurfaceDsRenderer== null ? mTextureDsRenderer: mSurfaceDsRenderer;
                remoteProxyRenderer.setTarget(mRenderer, nextVideoRenderer, sMainHandler);
            }
            // Create video renderers.
            if (remoteSinks != null) {
                remoteSinks.add(remoteProxyRenderer);
            }

            if (HmRtcGlobalConfig.rtc_upload_video_on) {
                HmCameraManager.getInstance().setLocalVideoSink(eglBase, new ProxyVideoSink());
            }

            Context context = (null == mContextRef) ? null : mContextRef.get();
            if (context == null) {
                Logging.e(TAG, "Context ref is null when create Connection");
            }

            // Stops the old client's stats so its reports do not mix with the new client's.
            if (peerConnectionClient != null) {
                // Disable statistics callback of the previous client.
                peerConnectionClient.enableStatsEvents(false, 1000);
            }

            peerConnectionClient = new PeerConnectionClient(
                    context.getApplicationContext(), eglBase, peerConnectionParameters, HmRtcAdapterImpl.this, webrtcLoggableHelp);
            PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
            peerConnectionClient.setGamePlatform(mGamePlatformType);
            peerConnectionClient.createPeerConnectionFactory(options);
            startCall();
            // The proxy cache is not cleared here, so every later createConnect reapplies it until
            // DisconnectAccProxy is called.
            if (!TextUtils.isEmpty(mCacheAccProxyIp)
                    && 0 != mCacheAccProxyPort) {
                peerConnectionClient.ConnectAccProxy(mCacheAccProxyIp, mCacheAccProxyPort, mCacheAccProxyUser, mCacheAccProxyPW);
            }
            if (mCacheSwitchToCellularConnection) {
                // peerConnectionClient is non-null here, so this call reaches the client instead
                // of caching the flag again.
                SwitchToCellularConnection(mCacheSwitchToCellularConnection);
                mCacheSwitchToCellularConnection = false;
            }
        } catch (Exception e) {
            throwExceptionMsg("create connect-->" + ExceptionUtils.toString(e));
        }
    }

    /**
     * Event 13217 is recorded even when the context is gone; message 1 is sent only while a
     * context is alive.
     */
    public void connectFailedInternal(String str)
    {
        RtcCountlyUtil.recordEvent(13217, str);
        Context context = (null == mContextRef) ? null : mContextRef.get();
        if (context == null) {
            Logging.e(TAG, "Fatal error: context is null when connectFailedInternal.");
            return;
        }

        processRunOnUiThread(1, str, null);
    }

}
