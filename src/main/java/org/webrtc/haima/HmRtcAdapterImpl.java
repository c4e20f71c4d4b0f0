/*
 * Connects a cloud-streaming session to the UI. It links the signalling clients (a WebSocket
 * "signal V2" client, with a Socket.IO client as fallback) to a PeerConnectionClient and to the
 * surface or texture renderers that draw the remote video. Callbacks from signalling and from the
 * peer connection can arrive on any thread. Network work is posted to a private HandlerThread
 * (mMainHandler). User-facing events become numbered messages on sMainHandler, which runs on the
 * Android main looper and calls HmStreamerCallback. Legacy stats are parsed into the shared
 * HmFrameDelayInfo, and the stats thread pushes snapshots to HmPlayerCallback. Calls must come in
 * order: initAdapter, then createConnect, then disconnect. Each peer-connection callback first
 * checks its client argument against the current peerConnectionClient, so events from a replaced
 * client are dropped.
 */
package org.webrtc.haima;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import org.zallenor.EglRenderer;
import org.zallenor.Logging;
import org.zallenor.RendererCommon;
import org.zallenor.SurfaceViewDsRenderer;
import org.zallenor.SurfaceViewRenderer;
import org.zallenor.TextureViewDsRenderer;
import org.zallenor.TextureViewRenderer;
import org.zallenor.VideoSink;
import org.zallenor.utils.PerfdogJankCounter;
import org.webrtc.haima.beans.CameraConfig;
import org.webrtc.haima.beans.GamePlatformType;
import org.webrtc.haima.camera.HmCameraManager;
import org.webrtc.haima.camera.HmCameraSettings;
import org.webrtc.haima.countly.RtcCountlyUtil;
import org.webrtc.haima.enums.RtcErrorType;
import org.webrtc.haima.listeners.HmGSCallback;
import org.webrtc.haima.util.ExceptionUtils;
import android.app.Activity;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import org.zallenor.AndroidVideoDecoder;
import org.zallenor.ContextUtils;
import org.zallenor.DirectSurfaceVideoDecoder;
import org.zallenor.VideoFrame;
import android.os.Bundle;
import org.zallenor.IceCandidate;
import org.zallenor.RTCStatsReport;
import org.zallenor.SessionDescription;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import org.zallenor.PeerConnection;
import org.zallenor.StatsReport;
import org.zallenor.VideoCapturer;
import android.annotation.SuppressLint;
import android.os.Looper;
import android.os.Message;
import java.util.Map;
import org.zallenor.EglBase;
import org.zallenor.RTCStats;
import org.json.JSONObject;
import org.zallenor.PeerConnectionFactory;
import org.zallenor.h_2;
import org.zallenor.log.WebrtcLoggableHelp;
import org.json.JSONException;
import org.webrtc.haima.audio.HmAudioManager;
import android.content.Intent;
import java.lang.reflect.Method;
import java.util.Arrays;
import org.zallenor.audio.WebRtcAudioTrack;
import org.webrtc.haima.listeners.HmPermissionHandler;
import org.webrtc.haima.listeners.HmProtoCallback;
import org.webrtc.haima.util.RtcProtoBufUtil;

import org.webrtc.privilin.HmBandWidthController;
import org.webrtc.privilin.HmOperationDelayReport;
import org.webrtc.privilin.HmRtcParameterHelper;
import org.webrtc.privilin.IOperationDelayEvent;

/**
 * Implements the signalling events of both client kinds and the peer connection events. The static
 * mInstance points at the most recently initialised adapter until disconnect clears it, and native
 * code reaches the adapter through it.
 */
public class HmRtcAdapterImpl extends HmRtcAdapter implements AppRTCClient.SignalingEvents, PeerConnectionClient.PeerConnectionEvents,
    WebSocketSignalClient.IWebSocketSignalClientEvent {
    /**
     * Guards mPlayerCallback. It is taken by setHmPlayerCallback, statRunnable on the stats
     * thread, the EGL error runnables and the onIDR* methods, so a callback swap cannot interleave
     * with a delivery.
     */
    private Object mPlayerCallbackLock = new Object();
    /**
     * initRenderInstance fills at most one of this and mTextureRenderer, depending on the runtime
     * type of the sink given to initAdapter; the other stays null.
     */
    private SurfaceViewRenderer mSurfaceRenderer;
    private TextureViewRenderer mTextureRenderer;

    /**
     * Direct-surface views made by createDsDisplayView only when view switching and direct surface
     * are both on. A surface DS view is made when mSurfaceRenderer exists, and a texture DS view
     * otherwise.
     */
    private SurfaceViewDsRenderer mSurfaceDsRenderer;
    private TextureViewDsRenderer mTextureDsRenderer;
    /**
     * Kept only when video upload is on, so renderRelease can release it as a SurfaceViewRenderer
     * or TextureViewRenderer.
     */
    private VideoSink mLocalPreviewRenderer;

    /**
     * Set by startCall. onConnected subtracts it from the current time to get the connect time; a
     * start at 1000 ms and a connection at 1850 ms store 850.
     */
    private long callStartedTimeMs;

    /**
     * Cleared by createConnect and set by onConnected; isPlaying() reports it.
     */
    private boolean isPlaying;
    private HmGSCallback gsCallback;
    private HmOperationDelayReport mOperationDelayReport;
    /**
     * Environment given to initAdapter and handed to the WebSocket client; disconnect drops it.
     */
    private HmRtcEnvironment mRtcEnv;
    /**
     * Guards creation, replacement and posting of statsThreadHandler. initAdapter,
     * postRunnableToStatThread and disconnect all take it.
     */
    private Object statsHandlerLock = new Object();

    private static final String TAG = HmRtcAdapterImpl.class.getSimpleName();
    private static final int MEDIA_CODEC_RENDER_MODE_YUV = 0;
    private static final int MEDIA_CODEC_RENDER_MODE_SURFACETEXTURE = 1;
    private static final int MEDIA_CODEC_RENDER_MODE_SURFACEVIEW = 2;
    private static final int STAT_CALLBACK_PERIOD = 1000;
    private static final int HM_CONST_SMOOTHFPS = 62;
    /**
     * Set at the end of initAdapter and cleared in disconnect, both under mInstanceLock.
     * nativeCallbackDirectly and HmCallbackRunnable use it to reach the live adapter from static
     * code.
     */
    private static HmRtcAdapterImpl mInstance = null;

    /**
     * Upper bounds that overrideConfiguration applies to the camera capture size and frame rate.
     */
    private static final int VideoWidthForLowPerformanceDevice = 640;
    private static final int VideoHeightForLowPerformanceDevice = 480;
    private static final int VideoFrameRateForLowPerformanceDevice = 30;
    /**
     * Lower bound for both scaled camera bitrates in overrideConfiguration, so a large downscale
     * cannot drive the encoder bitrate to zero.
     */
    private static final int VideoMinBitrate = 5;      // Kbps
    /**
     * Static monitor shared by all instances; it guards mInstance and is held while a reflective
     * native callback runs.
     */
    private static Object mInstanceLock = new Object();
    /**
     * ARM by default; setGSUrl switches it to X86. That changes how startCall creates the peer
     * connection and where local SDP goes in onLocalDescriptionSet.
     */
    private GamePlatformType mGamePlatformType = GamePlatformType.ARM;

    /**
     * Delay in milliseconds before mWSClientCheckRunable checks whether the WebSocket client has
     * received an offer. initAdapter replaces it with the configured value when a signal V2 URL is
     * given.
     */
    private int TIMEOUT_WEBSOCKET_CHECK = 1000;

    /**
     * Bundle keys for message 9. onChannelSendMessage and onWebSocketSendMessage write them, and
     * the main-looper handler reads them back.
     */
    public static final String ON_CHANNEL_SEND_MESSAGE_TO = "to";
    public static final String ON_CHANNEL_SEND_MESSAGE_TYPE = "type";


    /**
     * Runs on the stats thread after each legacy stats callback. It copies mFrameDelayInfo and
     * drains the weak-network batch under the same lock the parser holds. The callbacks are then
     * made from the copy, without holding the lock the parser needs.
     */
    final Runnable statRunnable = new Runnable() {
        @Override
        public void run() {
            Object frameDelayInfo = null;
            Object[] weaklyInfo = null;
            // Same monitor as the legacy stats parser, so the clone never sees a half-updated
            // snapshot.
            synchronized (mFrameDelayInfo) {
                try {
                    frameDelayInfo = mFrameDelayInfo.clone();
                    weaklyInfo = weaklyNetworkReportToArray();
                } catch (CloneNotSupportedException e) {
                    Logging.e(TAG, "CloneNotSupportedException:" + e.toString());
                }
            }
            // If cloning failed, nothing is delivered this round, not even an already-drained
            // weak-network batch.
            if (frameDelayInfo != null) {
                final HmFrameDelayInfo delayInfo = (HmFrameDelayInfo) frameDelayInfo;
                synchronized (mPlayerCallbackLock) {
                    if (mPlayerCallback != null) {
                        // The delay info is forwarded only when it reports itself valid; bitrate,
                        // fps and decode time are forwarded every round.
                        if (delayInfo.isValid()) {
                            mPlayerCallback.onDelayInfoNeedSend(delayInfo);
                        }
                        mPlayerCallback.onBitrate(delayInfo.getVideoBitrate());
                        mPlayerCallback.onFps(delayInfo.getGameFps());
                        mPlayerCallback.onFrameDecode(delayInfo.getDecodeTime());
                    }
                }
                // Non-null only when at least ten serialized reports had built up (see
                // weaklyNetworkReportToArray), so weak-network events leave in batches.
                if (weaklyInfo != null) {
                    reportWeaklyNetwork(weaklyInfo);
                }
            }
        }
    };


    /**
     * Message codes for processRunOnUiThread that sMainHandler switches on. Senders and the
     * handler use the literal numbers, so a code's value must stay in step with both.
     */
    public static final int MSG_REPORT_ERROR = 0;
    public static final int MSG_CONNECT_FAILED_INTERNAL = 1;
    public static final int MSG_ON_CONNECT_ROOM = 2;
    public static final int MSG_ON_REMOTE_DESCRIPTION = 3;
    public static final int MSG_ON_REMOTE_ICE_CANDIDATE = 4;
    public static final int MSG_ON_REMOTE_ICE_CANDIDATES_REMOVED = 5;
    public static final int MSG_ON_CHANNEL_ERROR = 6;
    public static final int MSG_ON_CHANNEL_CONNECT_STATUS = 7;
    public static final int MSG_ON_CHANNEL_CONNECTED = 8;
    public static final int MSG_ON_CHANNEL_SEND_MESSAGE = 9;
    public static final int MSG_ON_LOCAL_DESCRIPTION_CREATED = 10;
    public static final int MSG_ON_LOCAL_DESCRIPTION_SET = 11;
    public static final int MSG_ON_ICE_CANDIDATE = 12;
    public static final int MSG_ON_ICE_CANDIDATES_REMOVED = 13;
    public static final int MSG_ON_CONNECTED = 14;
    public static final int MSG_ON_DISCONNECTED = 15;
    public static final int MSG_CALLBACK_FRAME_RESOLUTION = 16;
    public static final int MSG_THROW_EXCEPTION_MSG = 17;
    public static final int MSG_REMOTE_VIDEO_ENCODE_ADAPTATION = 18;
    public static final int MSG_ON_SWITCH_DISPLAY_VIEW = 19;
    /**
     * Codes 30 and 31 carry WebSocket (signal V2) status and handshake success; 40 and later cover
     * RTMP fallback, the proxy, network switching, streamer bandwidth and the X86 data channel.
     */
    public static final int MSG_ON_SINGALEV2_CONNECT_STATUS = 30;
    public static final int MSG_ON_SINGALEV2_CONNECTED = 31;
    public static final int MSG_ON_SWITCH_TO_RTMP = 40;
    public static final int MSG_ON_ACCPROXY_CONNECT_STATE_CHANGE = 50;
    public static final int MSG_ON_SWITCH_CONNECT_CALLBACK = 51;
    public static final int MSG_ON_VIDEO_FRAME_ELAPSED_TIME = 52;
    public static final int MSG_ON_STREAMER_BWE = 53;
    public static final int MSG_ON_X86_INPUT_OPEN = 54;
    public static final int MSG_ON_X86_INPUT_CLOSE = 55;
    public static final int MSG_ON_X86_INPUT_PONG = 56;


    /**
     * Room id from initAdapter. Its part before the first '-' becomes the cid used for config
     * lookup, and dropClientCandidate is keyed by the whole id.
     */
    private String mRoomId;
    /**
     * Set once a remote offer has been applied. Later offers from either signalling client are
     * ignored until initAdapter, startCall or disconnect clears it.
     */
    private boolean mAlreadyRecvOfferSdp;
    /**
     * SDP strings of remote candidates already added. It drops duplicates that reach the adapter
     * through both signalling paths, and is cleared whenever a new offer is applied.
     */
    private List<String> mAlreadyRecvRemoteCandidates = new ArrayList<>();
    /**
     * Set by onDisconnected. disconnect reads it to decide whether to reset the WebSocket client
     * and keep it, or to disconnect and drop it.
     */
    private boolean mRtcDisconnected = false;
    private CameraConfig mCameraConfig;
    /**
     * Time of the last reported resolution change; the weak-network report receives it with the
     * frame size.
     */
    private long resolutionChangedTime;

    /**
     * Rotation from initAdapter, recorded in the renderer-type events in initRender.
     */
    private int imageRotationDegree;
    /**
     * Becomes true once switchDisplayView runs. After that, render fps and render delay are read
     * from the regular renderer instead of the direct-surface view.
     */
    private boolean viewSwitchHappened;


    /**
     * Receives first-frame and resolution-change events from every renderer initialised in
     * initRender.
     */
    private final RenderEventCallback renderEventCallback = new RenderEventCallback();
    /**
     * Exists only if rtcEnableWeaklyNetReport was set at initAdapter time. Every weak-network step
     * checks it for null.
     */
    private WeaklyNetworkReport weaklyNetworkReport;
    /**
     * One serialized report is added per legacy stats callback. weaklyNetworkReportToArray drains
     * them in batches of ten or more; both run under the mFrameDelayInfo lock.
     */
    private ArrayList<String> weaklyNetworkReportList = new ArrayList<>();
    /**
     * Counts streamer weak-network entries so the first few, up to
     * WeaklyNetworkReport.START_STREAMER_WEAKLY_INFO, can be skipped.
     */
    private int streamerWeaklyInfoCount;
    /**
     * Sliding-window state for adjustNetJitterDelayInfo: the peak of the current window, the value
     * last published, and how many samples the window holds.
     */
    private int maxNetJitterMs;
    private int actualNetJitterMs;
    private int maxNetJitterCounts;
    /**
     * Previous candidate-pair RTT in milliseconds. Each new sample's jitter is its absolute
     * difference from this value.
     */
    long lastRtt;

    /**
     * Filled from mFrameDelayInfo in the legacy stats callback and handed to mJankTool.update
     * after the lock is released.
     */
    private JankStatisticsTool.NativeJankInfo mNativeJankInfo;
    /**
     * Java-side render jank counter. When direct surface is off, its figures replace the native
     * jank and freeze values in mFrameDelayInfo.
     */
    private PerfdogJankCounter mJankCounter;
    private JankStatisticsTool mJankTool;
    /**
     * Weak so the adapter does not keep the Activity alive. A null or cleared reference also marks
     * the adapter as uninitialised or disconnected, and most callbacks then return early.
     */
    private WeakReference<Context> mContextRef;

    /**
     * Holds a cellular-switch request made before any peer connection client exists; createConnect
     * applies it once.
     */
    private boolean mCacheSwitchToCellularConnection;

    /**
     * True once the current frame size has been reported; a size change or resetStreamInfo clears
     * it.
     */
    private boolean isCalled = false;

    /**
     * The single sink the peer connection feeds. It forwards frames to whichever renderers
     * createConnect sets, and disconnect detaches it.
     */
    private ProxyVideoSink remoteProxyRenderer;
    /**
     * Remote sinks passed to createPeerConnection. createConnect adds the proxy and disconnect
     * clears the list.
     */
    private List<VideoSink> remoteSinks;


    /**
     * The current client. Every peer-connection callback compares its client argument with this
     * field and drops events from any other instance.
     */
    private PeerConnectionClient peerConnectionClient;
    /**
     * Socket.IO signalling client. It is used directly when no signal V2 URL is given, and
     * otherwise created on demand as a fallback by mWSClientCheckRunable.
     */
    private SocketIORTCClient appRtcClient;
    /**
     * WebSocket signalling client, set up only when a signal V2 URL is given. It is dropped once a
     * Socket.IO offer is applied.
     */
    private WebSocketRTCClient mWebSocketClient;
    private PeerConnectionClient.PeerConnectionParameters peerConnectionParameters;
    private AppRTCClient.RoomConnectionParameters roomConnectionParameters;
    private SocketIORTCClient.HmSocketIOOptions mIoOptions;
    /**
     * Worker thread, named after TAG, for signalling and peer-connection work. A null value means
     * the adapter is not running, and posting helpers check it before sending anything.
     */
    private Handler mMainHandler;
    /**
     * Stats thread on which statRunnable and the EGL error callbacks run.
     */
    private Handler statsThreadHandler;
    /**
     * Handler on the Android main looper that turns message codes into HmStreamerCallback calls.
     * initHmAdapterHandler replaces it each time.
     */
    private Handler sMainHandler;
    /**
     * Guards mMainHandler; it is also held while posting, so a post cannot race with disconnect
     * quitting the looper.
     */
    private Object mMainHandlerLock = new Object();
    /**
     * Process-wide recorder that receives event reports from the static and instance record
     * methods.
     */
    private static HmCountlyEventRecorderCallback sgCountlyEventRecorderCallback = null;

    /**
     * Held for the whole of each main-looper message and in setHmStreamerCallback. Other paths,
     * such as onMessage and onDcJsonMessage, read mStreamerCallback without it.
     */
    private Object mStreamerCallbackLock = new Object();
    private HmStreamerCallback mStreamerCallback;
    private HmPlayerCallback mPlayerCallback;
    /**
     * Created in initAdapter. It also serves as the monitor for the stats parser and statRunnable,
     * so it must exist before any stats callback arrives.
     */
    private HmFrameDelayInfo mFrameDelayInfo;


    /**
     * A non-empty value marks the X86 path. initAdapter then creates no signalling client, and
     * message 10 does not call onCreateAnswer.
     */
    private String mGSUrl;
    /**
     * Set from config in initAdapter. It is turned off if creating the direct-surface view fails,
     * and passed to DirectSurfaceVideoDecoder.
     */
    private boolean isEnableViewSwitch;

    private int owner;
    /**
     * Last size from the renderer's resolution callback, in pixels. Message 16 reports these
     * values, and resetStreamInfo zeroes them.
     */
    private long mFrameWidth;
    private long mFrameHeigh;

    /**
     * Set when the streamer first reports audioCaptureDelay. Network jitter and the audio and
     * video render and decode delays are computed only after that.
     */
    private boolean isReceivedStreamerAvDelayInfo;

    /**
     * The signal V2 URL of the previous initAdapter call. A different URL makes the existing
     * WebSocket client be disconnected and rebuilt; the same URL reuses it.
     */
    private String mPrevSignalV2Url = "";
    private HmBandWidthController mHmBandWidthController;


    /**
     * Proxy settings saved by ConnectAccProxy while no client exists. createConnect applies them
     * when the IP is non-empty and the port is non-zero; DisconnectAccProxy and disconnect clear
     * them.
     */
    private int mCacheAccProxyPort;
    private String mCacheAccProxyIp;
    private String mCacheAccProxyPW;
    private String mCacheAccProxyUser;

    /**
     * Set on both renderers in initRender. It records the exception, then forwards it to the
     * player callback on the stats thread rather than the thread that raised it. If the stats
     * thread is gone, only the record is made.
     */
    private EglRenderer.ErrorCallback eglRendererErrorCallback = new EglRenderer.ErrorCallback() {
        @Override
        public void onGlOutOfMemory(final Exception e) {
            // A null exception is ignored; nothing is recorded or forwarded.
            if (e == null) {
                return;
            }
            RtcCountlyUtil.recordEvent(13584, ExceptionUtils.toString(e));
            postRunnableToStatThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (mPlayerCallbackLock) {
                        if (mPlayerCallback == null) {
                            return;
                        }
                        mPlayerCallback.onError(RtcErrorType.EGL_RENDERER_OOM, e.toString(), null);
                    }
                }
            });
        }

        @Override
        public void onRuntimeException(final Exception e) {
            if (e == null) {
                return;
            }
            RtcCountlyUtil.recordEvent(13585, ExceptionUtils.toString(e));
            postRunnableToStatThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (mPlayerCallbackLock) {
                        if (mPlayerCallback == null) {
                            return;
                        }
                        mPlayerCallback.onError(RtcErrorType.EGL_RENDERER_RUNTIME_EXCEPTION, e.toString(), null);
                    }
                }
            });
        }
    };

    /**
     * Outer-instance reference used inside anonymous and inner runnables to report exceptions.
     */
    HmRtcAdapterImpl myself = this;

    /**
     * Posted by startCall after TIMEOUT_WEBSOCKET_CHECK ms on the worker thread. If the WebSocket
     * client has no offer by then, it starts Socket.IO as well, reusing mIoOptions from
     * initAdapter. Whichever client's offer is applied first releases the other.
     */
    private Runnable mWSClientCheckRunable = new Runnable() {
        @Override
        public void run() {
            try {
                if (null == mWebSocketClient) {
                    return;
                }

                if (mWebSocketClient.offerReceived()) {
                    Logging.i(TAG, "wsclient have received offer sdp.");
                } else {
                    Logging.i(TAG, "wsclient not received offer to try socket.io");
                    if (appRtcClient == null) {
                        // Created lazily because initAdapter nulls appRtcClient when a signal V2
                        // URL is present.
                        appRtcClient = new SocketIORTCClient(myself, mIoOptions);
                    }
                    appRtcClient.connectToRoom(roomConnectionParameters);
                }

            } catch (Exception e) {
                myself.throwExceptionMsg("Exception, call: mWSClientCheckRunable, " + e.toString());
            }
        }
    };
    /**
     * True after onConnected or onReConnected and false after onDisconnected. Stats parsing and
     * the audio-state update are skipped while it is false.
     */
    Boolean currentConnectStatus = Boolean.FALSE;
    /**
     * Builds an 'a'-separated audio state string in this order: mode, stream type, content type,
     * usage, flags, SCO, speakerphone, music active, muted, volume fixed, volume, max volume. Mode
     * 0, no attributes, speaker and music on, volume 7 of 15 gives "0a3aaaa0a1a1a0a0a7a15". It is
     * called from the legacy stats callback while the mFrameDelayInfo lock is held.
     */
    private void UpdateAudioDeviceState() {
        // While disconnected, the previous state string is left as it was.
        if (false == currentConnectStatus)
            return;
        Context context = mContextRef == null ? null : mContextRef.get();
        if (context == null) {
            // Without a context, a fixed marker string is stored in place of the state and an
            // event is recorded.
            Logging.e(TAG, "Fatal error: context is null when getAudioDeviceState.");
            RtcCountlyUtil.recordEvent(12200, "context is null when getAudioDeviceState");
            mFrameDelayInfo.setAudioDeviceState("aaaaaaaaaaa");
            return;
        }
        AudioManager audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        boolean isBluetoothScoOn = audioManager.isBluetoothScoOn();
        String aIsBluetoothScoOn = isBluetoothScoOn ? "1" : "0";
        boolean isSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        String aIsSpeakerphoneOn = isSpeakerphoneOn ? "1" : "0";
        boolean isMusicActive = audioManager.isMusicActive();
        String aIsMusicActive = isMusicActive ? "1" : "0";
        int currentApiVersion = Build.VERSION.SDK_INT;
        boolean isVolumeFixed = audioManager.isVolumeFixed();
        String aIsVolumeFixed = isVolumeFixed ? "1" : "0";
        AudioAttributes audioAttributes = peerConnectionClient.getInUsedAudioAttributes();
        String contentType = "";
        String usage = "";
        String flags = "";
        // 3 is the value of AudioManager.STREAM_MUSIC. It is used when the peer connection reports
        // no attributes or the device is below Android O.
        int streamType = 3;
        if (audioAttributes != null) {
            contentType = contentType + audioAttributes.getContentType();
            usage = usage + audioAttributes.getUsage();
            flags = flags + audioAttributes.getFlags();
            // AudioAttributes.getVolumeControlStream needs API 26, so older devices keep the
            // default stream type.
            if (currentApiVersion >= Build.VERSION_CODES.O) {
                streamType = audioAttributes.getVolumeControlStream();
            }
        }
        boolean isStreamMute = audioManager.isStreamMute(streamType);
        String aIsStreamMute = isStreamMute ? "1" : "0";

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder
                .append(audioManager.getMode())
                .append("a")
                .append(streamType)
                .append("a")
                .append(contentType)
                .append("a")
                .append(usage)
                .append("a")
                .append(flags)
                .append("a")
                .append(aIsBluetoothScoOn)
                .append("a")
                .append(aIsSpeakerphoneOn)
                .append("a")
                .append(aIsMusicActive)
                .append("a")
                .append(aIsStreamMute)
                .append("a")
                .append(aIsVolumeFixed)
                .append("a")
                .append(audioManager.getStreamVolume(streamType))
                .append("a")
                .append(audioManager.getStreamMaxVolume(streamType));

        String strAudioDeviceState = stringBuilder.toString();
        mFrameDelayInfo.setAudioDeviceState(strAudioDeviceState);
    }

    /**
     * Forces direct surface, turns off texture cloning on both renderers, and lowers camera
     * capture to at most 640x480 at 30 fps. Both bitrates are scaled by the ratio of pixel rates,
     * with 5 kbps as a floor. For 1280x720 at 60 fps with 1000 and 4000 kbps, the ratio is
     * 9216000/55296000 ≈ 0.167, giving 166 and 666 kbps.
     */
    private void overrideConfiguration() {
        if (!HmRtcGlobalConfig.rtcUseDirectSurfaceView) {
            Logging.d(TAG, "overrideConfiguration: rtcUseDirectSurfaceView forcedly value change from false to true.");
            HmRtcGlobalConfig.rtcUseDirectSurfaceView = true;
        }

        if (mSurfaceRenderer != null) {
            mSurfaceRenderer.setUseTextureCloningFlag(false);
            Logging.d(TAG, "overrideConfiguration: TextureCloningFlag of mSurfaceRenderer is set to false.");
        }
        if (mTextureRenderer != null) {
            mTextureRenderer.setUseTextureCloningFlag(false);
            Logging.d(TAG, "overrideConfiguration: TextureCloningFlag of mTextureRenderer is set to false.");
        }

        // overriding camera conf

        HmCameraSettings settings = HmCameraManager.getInstance().getHmCameraSettings();

        int settingsWidth = settings.getWidth();
        int settingsHeight = settings.getHeight();
        int settingsFrameRate = settings.getFrameRate();
        int minBitrateKbps = HmCameraManager.getInstance().getMinBitrate();
        int maxBitrateKbps = HmCameraManager.getInstance().getMaxBitrate();

        // Each dimension and the frame rate is capped on its own, so the aspect ratio changes when
        // only one side exceeds its cap.
        int newWidth = Math.min(settingsWidth, VideoWidthForLowPerformanceDevice);
        int newHeight = Math.min(settingsHeight, VideoHeightForLowPerformanceDevice);
        int newFrameRate = Math.min(settingsFrameRate, VideoFrameRateForLowPerformanceDevice);

        // Output pixels per second divided by input pixels per second. The cast to float before
        // dividing keeps the fraction.
        float ratio = ((float)(newWidth * newHeight * newFrameRate)) / (settingsWidth * settingsHeight * settingsFrameRate);
        int newMinBitrateKbps = (int)(minBitrateKbps * ratio);
        int newMaxBitrateKbps = (int)(maxBitrateKbps * ratio);

        // Truncation and scaling can give small numbers, for example 20 kbps times 0.1 gives 2,
        // which is then raised to 5.
        newMinBitrateKbps = Math.max(newMinBitrateKbps, VideoMinBitrate);
        newMaxBitrateKbps = Math.max(newMaxBitrateKbps, VideoMinBitrate);

        Logging.d(TAG, "overrideConfiguration: VideoCapture&Encode "
                + settingsWidth + "x" + settingsHeight + ", " + settingsFrameRate + "fps, "
                + "[" + minBitrateKbps + "kbps, " + maxBitrateKbps + "kbps]  -> "
                + newWidth + "x" + newHeight + ", " + newFrameRate + "fps, "
                + "[" + newMinBitrateKbps + "kbps, " + newMaxBitrateKbps + "kbps] ");

        // Min, then max, then format, all through HmCameraManager, which owns the capture
        // settings.
        setCameraMinBitrate(newMinBitrateKbps);
        setCameraMaxBitrate(newMaxBitrateKbps);
        setCameraCaptureFormat(new HmCameraSettings(newWidth, newHeight, newFrameRate));

        return;
    }

    /**
     * Prepares a session without connecting. It stores renderers and context, applies cid-specific
     * config to the static codec and renderer settings, builds the peer-connection and room
     * parameters, and picks the signalling client. It then recreates the stats and worker threads
     * and publishes mInstance; createConnect starts the call.
     */
    public void initAdapter(HmRtcEnvironment environment, Context context,
                            VideoSink surfaceRenderer, VideoSink localRenderer,
                            String coturnUrl, String signalServerUrl, String roomId,
                            String signalV2Url, String gsVersion, String instanceId,
                            SocketIORTCClient.HmSocketIOOptions ioOptions,
                            WebSocketSignalClient.IWebSocketSignalClientCallback wsSignalClientCallback,
                            int degreeOfRotation, FrameLayout rootView) {
        Logging.i(TAG, "init Adapter with signalServer: " + signalServerUrl +
                " signalV2Server: " + signalV2Url + " version: " + gsVersion +
                " roomId: " + roomId + " coturnServer: " + coturnUrl + " instanceIP: " + instanceId);

        mRtcEnv = environment;
        // Made again on every call, including a repeat call that returns at the context check
        // below.
        remoteSinks = new ArrayList<VideoSink>();
        remoteProxyRenderer = new ProxyVideoSink();

        ContextUtils.initialize(context.getApplicationContext());

        // The camera is set up only for an Activity context. Other contexts still get a session,
        // but without camera installation.
        if (context instanceof Activity) {
            HmCameraWrapper.getInstance().installCamera((Activity) context);
            HmCameraWrapper.getInstance().setCameraConfig(mCameraConfig);
        } else {
            Logging.e(TAG, "Context isn't an Activity, we can't init camera.");
        }

        // Steps above this check run again on a repeat call; steps below run only when no live
        // context is held, which is the case after disconnect.
        if (mContextRef != null && mContextRef.get() != null) {
            Logging.e(TAG, "fatal error: don't init adapter multiple times.");
            return;
        }
        mContextRef = new WeakReference<Context>(context);

        if (HmRtcGlobalConfig.rtc_upload_video_on) {
            HmCameraManager.getInstance().setContext(context);
            HmCameraManager.getInstance().setAdapter(this);
            mLocalPreviewRenderer = localRenderer;
            HmCameraManager.getInstance().setLocalRenderer(localRenderer);
        }

        initRenderInstance(surfaceRenderer);
        mFrameDelayInfo = new HmFrameDelayInfo();
        mNativeJankInfo = new JankStatisticsTool.NativeJankInfo();

        this.mRoomId = roomId;
        this.imageRotationDegree = degreeOfRotation;

        // cid is the part of the room id before the first '-': "abc-42" gives "abc". An id with no
        // dash or starting with a dash is used whole, and a null id gives "".
        String cid = "";
        if (null != mRoomId) {
            int indexOfMinus = mRoomId.indexOf("-");
            if (indexOfMinus > 0) {
                cid = mRoomId.substring(0, indexOfMinus);
            }
            else {
                cid = mRoomId;
            }

        }

        // On failure the existing global values stay in effect and setup continues.
        try {
            // Try to read the rtc config for this cid.
            HmRtcGlobalConfig.parseHmNewRtcConfig(cid);
        } catch (Exception e) {
            Logging.w(TAG, "parseHmNewRtcConfig Exception:" + e.toString());
        }

        isEnableViewSwitch = (HmRtcGlobalConfig.rtcEnableSurfaceSwitch == true);
        boolean useHwDecoder = !HmRtcGlobalConfig.useSoftwareDecoder;

        // The direct-surface view must exist before the renderers below are linked to it through
        // setDsSurface.
        createDsDisplayView(rootView);

        if (mSurfaceRenderer != null) {
            mSurfaceRenderer.setDsSurface(mSurfaceDsRenderer);
        }

        if (mTextureRenderer != null) {
            mTextureRenderer.setDsSurface(mTextureDsRenderer);
        }

        viewSwitchHappened = false;

        Logging.d(TAG, "configured openH265: " + HmRtcGlobalConfig.openH265());
        // H.265 support is a static switch on both the decoder and encoder factories, so it
        // affects every later connection in the process.
        if (HmRtcGlobalConfig.openH265()) {
            org.zallenor.MediaCodecVideoDecoderFactory.turnOnH265(true);
            org.zallenor.HardwareVideoEncoderFactory.turnOnH265(true);

        } else {
            org.zallenor.MediaCodecVideoDecoderFactory.turnOnH265(false);
            org.zallenor.HardwareVideoEncoderFactory.turnOnH265(false);
        }

        mJankCounter = JankStatisticsTool.createEglRenderJankCounter();
        // The jank tool kind depends on whether there is a surface renderer (texture view when it
        // is null). The renderers get its receive counter below.
        mJankTool = JankStatisticsTool.createJankTool(mSurfaceRenderer == null, mJankCounter);
        if (mJankTool != null) {
            mJankTool.create(cid);
        }

        if (mSurfaceRenderer != null) {
            mSurfaceRenderer.setImageAdjustable(HmRtcGlobalConfig.rtcImageAdjustable);
            mSurfaceRenderer.setBrightnessRatio(HmRtcGlobalConfig.rtcBrightnessRatio);
            mSurfaceRenderer.setContrastRatio(HmRtcGlobalConfig.rtcContrastRatio);
            mSurfaceRenderer.setSaturationRatio(HmRtcGlobalConfig.rtcSaturationRatio);
            mSurfaceRenderer.setJankMeasuringTool(null == mJankTool ? null : mJankTool.getRecvJankCounter(), mJankCounter);
            Logging.d(TAG, "SurfaceView useTextureCloningFlag: " + HmRtcGlobalConfig.useTextureCloningFlag);
            mSurfaceRenderer.setUseTextureCloningFlag(HmRtcGlobalConfig.useTextureCloningFlag);
            mSurfaceRenderer.setFrameInterpolationParameters(HmRtcGlobalConfig.rtcEnableFrameInterpolation,
                    HmRtcGlobalConfig.rtcFirstFrameInterpolationInterval,
                    HmRtcGlobalConfig.rtcFollowingFrameInterpolationInterval,
                    HmRtcGlobalConfig.rtcFrameInterpolationTopLimit);
            mSurfaceRenderer.setEglMonochromeOff(HmRtcGlobalConfig.rtcEglMonochromeOff);
        }

        if (mTextureRenderer != null) {
            mTextureRenderer.setImageAdjustable(HmRtcGlobalConfig.rtcImageAdjustable);
            mTextureRenderer.setBrightnessRatio(HmRtcGlobalConfig.rtcBrightnessRatio);
            mTextureRenderer.setContrastRatio(HmRtcGlobalConfig.rtcContrastRatio);
            mTextureRenderer.setSaturationRatio(HmRtcGlobalConfig.rtcSaturationRatio);
            mTextureRenderer.setJankMeasuringTool(null == mJankTool ? null : mJankTool.getRecvJankCounter(), mJankCounter);
            Logging.d(TAG, "TextureView useTextureCloningFlag: " + HmRtcGlobalConfig.useTextureCloningFlag);
            mTextureRenderer.setUseTextureCloningFlag(HmRtcGlobalConfig.useTextureCloningFlag);
            mTextureRenderer.setFrameInterpolationParameters(HmRtcGlobalConfig.rtcEnableFrameInterpolation,
                    HmRtcGlobalConfig.rtcFirstFrameInterpolationInterval,
                    HmRtcGlobalConfig.rtcFollowingFrameInterpolationInterval,
                    HmRtcGlobalConfig.rtcFrameInterpolationTopLimit);
            mTextureRenderer.setEglMonochromeOff(HmRtcGlobalConfig.rtcEglMonochromeOff);
        }

        // These decoder and frame settings are static and process-wide. They are set before the
        // peer connection factory exists, so the decoders it creates see them.
        AndroidVideoDecoder.setUseSharedContextFlag(HmRtcGlobalConfig.useSharedContext ? 1 : 0);
        AndroidVideoDecoder.setLossFrameFlag(HmRtcGlobalConfig.rtcEnableMediaCodecOutputDropping);
        AndroidVideoDecoder.setNoOutputFramesIntervalMs(HmRtcGlobalConfig.rtcEnableNoOutputLongTimeRequestKeyFrame,
                HmRtcGlobalConfig.rtcNoOutputFramesIntervalMs, HmRtcGlobalConfig.rtcNumOfNotDecodedFramesThreshold);
        DirectSurfaceVideoDecoder.setLossFrameFlag(HmRtcGlobalConfig.rtcEnableMediaCodecOutputDropping);
        DirectSurfaceVideoDecoder.setEnableSurfaceSwitch(isEnableViewSwitch);
        DirectSurfaceVideoDecoder.setNoOutputFramesIntervalMs(HmRtcGlobalConfig.rtcEnableNoOutputLongTimeRequestKeyFrame,
                HmRtcGlobalConfig.rtcNoOutputFramesIntervalMs, HmRtcGlobalConfig.rtcNumOfNotDecodedFramesThreshold);
        AndroidVideoDecoder.isCloseDecoderLowLatency = HmRtcGlobalConfig.isCloseDecoderLowLatency;
        DirectSurfaceVideoDecoder.isCloseDecoderLowLatency = HmRtcGlobalConfig.isCloseDecoderLowLatency;
        AndroidVideoDecoder.useMediaCodecVideoDecoderLowLatency = HmRtcGlobalConfig.rtcEnableMediaCodecVideoDecoderLowLatency;
        DirectSurfaceVideoDecoder.useMediaCodecVideoDecoderLowLatency = HmRtcGlobalConfig.rtcEnableMediaCodecVideoDecoderLowLatency;
        AndroidVideoDecoder.isNotRetryOrIgnoreAsDecoderConfigureIllegalStateException = HmRtcGlobalConfig.isNotRetryOrIgnoreAsDecoderConfigureIllegalStateException;

        // Force codec matching.
        org.zallenor.MediaCodecVideoDecoderFactory.forceMatchVP8(HmRtcGlobalConfig.forceVP8Format);
        org.zallenor.MediaCodecVideoDecoderFactory.forceMatchH264(HmRtcGlobalConfig.forceH264Format);

        org.zallenor.HardwareVideoEncoderFactory.setEnableEncoder(HmRtcGlobalConfig.rtc_upload_video_on);
        org.zallenor.AndroidVideoDecoder.rtcHwDecoderBufferMode = HmRtcGlobalConfig.rtcHwDecoderBufferMode;

        VideoFrame.setPrivilinFrameBufferSize(HmRtcGlobalConfig.rtc_frame_buffer_size_limit);
        VideoFrame.setFrameInfoMatchByPts(HmRtcGlobalConfig.rtc_frame_info_match_by_pts);

        Logging.i(TAG, "init Adapter got and set cid: " + cid +
                ", use SharedContext is: " + HmRtcGlobalConfig.useSharedContext +
                ", force vp8 is: " + HmRtcGlobalConfig.forceVP8Format +
                ", force h264 is: " + HmRtcGlobalConfig.forceH264Format +
                ", force EGL10 is: " + HmRtcGlobalConfig.rtcForceEgl10 +
                ", use hardware decoder: " + useHwDecoder +
                ", rtc frame buffer size for render: " + HmRtcGlobalConfig.rtc_frame_buffer_size_limit +
                ", rtc frame info match by pts: " + HmRtcGlobalConfig.rtc_frame_info_match_by_pts);

        // A software decoder cannot render straight to a surface, so direct surface is turned off
        // here, overriding any config value.
        if (!useHwDecoder) {
            Logging.i(TAG, "force rtcUseDirectSurfaceView to false caused by useCodecHwAcceleration==false");
            HmRtcGlobalConfig.rtcUseDirectSurfaceView = false;
        }

        // A target view is passed only when direct surface is on. With switching, the
        // direct-surface view is preferred. A texture view gets rotation 0, while a surface view
        // keeps the caller's rotation.
        View targetView = null;
        if (HmRtcGlobalConfig.rtcUseDirectSurfaceView) {
            // Reset degreeOfRotation when a texture view is used.
            if (isEnableViewSwitch) {
                targetView = mTextureDsRenderer == null ? mSurfaceDsRenderer : mTextureDsRenderer;
                degreeOfRotation = mTextureDsRenderer == null ? degreeOfRotation : 0;
            } else {
                targetView = mTextureRenderer == null ? mSurfaceRenderer : mTextureRenderer;
                degreeOfRotation = mTextureRenderer == null ? degreeOfRotation : 0;
            }
        }

        // The first "stun" is not the only one replaced: String.replace changes every occurrence,
        // so "stun:host:3478" becomes "turn:host:3478" followed by the configured auth info.
        String turnUrl = coturnUrl;
        // 打开turn 用于转发视频流
        if (HmRtcGlobalConfig.rtcEnableTurnProtocol && !TextUtils.isEmpty(coturnUrl) && coturnUrl.contains("stun")) {
            turnUrl = coturnUrl.replace("stun", "turn") + HmRtcGlobalConfig.rtcTurnAuthInfo;
            Logging.i(TAG, "enable turn protocol new coturnServer:" + turnUrl);
        }

        // Create peer connection parameters.

        peerConnectionParameters =
                new PeerConnectionClient.PeerConnectionParameters(true, false,
                        false, 0, 0, 0, 0,
                        null == HmRtcGlobalConfig.rtcPreferVideoCodec ? "" : HmRtcGlobalConfig.rtcPreferVideoCodec,
                        useHwDecoder,
                        HmRtcGlobalConfig.isFlexFecOpen() && mGamePlatformType == GamePlatformType.ARM, 0, "opus",
                        HmRtcGlobalConfig.no_audio_processing,
                        false, false,
                        false, HmRtcGlobalConfig.disable_builtin_aec,
                        HmRtcGlobalConfig.disable_builtin_agc,
                        HmRtcGlobalConfig.disable_builtin_ns,
                        HmRtcGlobalConfig.disable_webrtc_agc_and_hpf,
                        false, null, cid, targetView, degreeOfRotation,
                        HmRtcGlobalConfig.rtcUseDirectSurfaceView);

        // Create connection parameters.
        roomConnectionParameters =
                new AppRTCClient.RoomConnectionParameters(signalServerUrl, roomId, turnUrl);

        // Create the signaling client.

        if (TextUtils.isEmpty(mGSUrl)) {
            if (null != signalV2Url && !signalV2Url.isEmpty()) {
                // The fallback delay is taken from config instead of the field's default.
                TIMEOUT_WEBSOCKET_CHECK = HmRtcGlobalConfig.rtc_signalv2_signalv1delaytime;

                if (null == mWebSocketClient) {
                    mWebSocketClient = new WebSocketRTCClient(context,turnUrl, cid, signalV2Url, gsVersion,
                            this, wsSignalClientCallback, mRtcEnv);
                    Logging.i(TAG, "new signalV2Server creating HmWebSocketClient");

                }
                else {
                    if (!TextUtils.equals(signalV2Url, mPrevSignalV2Url)) {
                        mWebSocketClient.disconnect();
                        mWebSocketClient = null;
                        Logging.i(TAG, "changing signalV2Server recreating HmWebSocketClient");
                        mWebSocketClient = new WebSocketRTCClient(context ,turnUrl, cid, signalV2Url, gsVersion,
                                this, wsSignalClientCallback, mRtcEnv);
                        Logging.i(TAG, "new signalV2Server creating HmWebSocketClient");
                    }
                }

                // Kept so mWSClientCheckRunable can build the Socket.IO client later with the same
                // options.
                mIoOptions = ioOptions;
                appRtcClient =null;
                mPrevSignalV2Url = signalV2Url;
            }
            else {
                appRtcClient = new SocketIORTCClient(this, ioOptions);
                mWebSocketClient = null;
            }
        }

        if (HmRtcGlobalConfig.rtcEnableWeaklyNetReport) {
            weaklyNetworkReport = new WeaklyNetworkReport();
        }

        // A stats thread left over from an earlier init is quit before a new one starts, so only
        // one stats looper is active.
        synchronized (statsHandlerLock) {
            if (statsThreadHandler != null) {
                statsThreadHandler.getLooper().quit();
                statsThreadHandler = null;
            }

            // Create the stat thread for get WebRtc/MediaCodec stat
            HandlerThread statsThread = new HandlerThread("getStats thread");
            statsThread.start();
            statsThreadHandler = new Handler(statsThread.getLooper());
        }

        // Rebuilds the worker thread and the main-looper handler. This must happen before
        // initBandWidthController, which captures sMainHandler.
        synchronized (mMainHandlerLock) {
            initHmAdapterHandler();
        }

        // Published only after the handlers exist, so nativeCallbackDirectly finds a usable
        // mMainHandler.
        synchronized (mInstanceLock) {
            mInstance = this;
        }

        // Clears session flags so offers and candidates from the previous session do not block the
        // new one.
        mRtcDisconnected = false;
        mAlreadyRecvOfferSdp = false;
        mAlreadyRecvRemoteCandidates.clear();

        initBandWidthController();
        org.zallenor.MediaCodecSupportedCodecs.postReportTask();

        // When enabled, the report starts sampling now and the proxy sink feeds it frame input
        // timestamps.
        if (HmRtcGlobalConfig.rtcOperationDelaySdk.isEnable()) {
            mOperationDelayReport = new HmOperationDelayReport();
            mOperationDelayReport.startReport(
                    HmRtcGlobalConfig.rtcOperationDelaySdk.getIntervalMs(),
                    HmRtcGlobalConfig.rtcOperationDelaySdk.isDebugLog(),
                    HmRtcGlobalConfig.rtcOperationDelaySdk.getMaxDelayMs(),
                    HmRtcGlobalConfig.rtcOperationDelaySdk.getSaltMs(),
                    this
            );

            remoteProxyRenderer.setOperationDelayReport(mOperationDelayReport);
        }
    }

    /**
     * The proxy state travels as a string in message 50 and is parsed back to an int on the main
     * looper.
     */
    @Override
    public void onAccProxyConnectStateChange(int state, Object c) {
        if (peerConnectionClient != c) {
            Logging.e(TAG, "onAccProxyConnectStateChange,"
                    + "current:" + peerConnectionClient
                    + "expired:" + c);
            return;
        }

        Logging.i(TAG, "onAccProxyConnectStateChange code:" + state);

        processRunOnUiThread(50, "" + state, null);
    }

    /**
     * Marks the session connected, stores the connect time and sends message 14. It also asks the
     * worker thread to enable stats every 1000 ms, and those stats feed onPeerConnectionStatsReady
     * and statRunnable.
     */
    @Override
    public void onConnected(Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onConnected,current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        RtcCountlyUtil.recordEvent(13216);
        currentConnectStatus = true;
        Logging.e(TAG, "peerConnectionClient onConnected:" + currentConnectStatus);
        isPlaying = true;
        // Time from startCall to ICE connection, stored as the network connect time.
        long delta = System.currentTimeMillis() - callStartedTimeMs;
        //设置连接接受方建立连接的时间
        mFrameDelayInfo.setNetTime(delta);
        Context mContext = mContextRef == null ? null : mContextRef.get();
        if (mContext == null) {
            Logging.e(TAG, "Fatal error: context is null when onConnected.");
            RtcCountlyUtil.recordEvent(12200, "context is null when onConnected");
            return;
        }

        boolean result = postRunnableToThread(new Runnable() {
            @Override
            public void run() {
                try {
                    peerConnectionClient.enableStatsEvents(true, 1000);

                } catch (Exception e) {
                    throwExceptionMsg("onConnected-->" + ExceptionUtils.toString(e));
                }

            }
        });

        // Without a worker thread, message 14 is not sent either; only the failure is recorded.
        if (!result) {
            Logging.e(TAG, "Fatal error: mMainHandler is null when onConnected.");
            RtcCountlyUtil.recordEvent(12200, "mMainHandler is null when onConnected");
            return;
        }
        processRunOnUiThread(14, null, null);
        if (HmRtcGlobalConfig.rtc_upload_video_on) {
            GamePlatformType currentGamePlatformType = mGamePlatformType;
            if (currentGamePlatformType == GamePlatformType.ARM) {

            }
        }
    }

    /**
     * Only on X86: the platform callback is told to act as initiator and is given no SDP. The ARM
     * path waits for a remote offer instead.
     */
    @Override
    public void onCreatePeerConnectionSuccess(Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onCreatePeerConnectionSuccess,current:" + peerConnectionClient + "expired:" + client);
            return;
        }

        synchronized (mMainHandlerLock) {
            if (mMainHandler == null) {
                Logging.e(TAG, "mMainHandler is empty");
                return;
            }

            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mGamePlatformType == GamePlatformType.X86) {
                        remoteSdpOperate(null, true);
                    }
                }
            });
        }

    }

    /**
     * Runs on the caller's thread rather than the main looper. The bytes are passed on unchanged
     * as a kGeneralJson payload with value 0.
     */
    @Override
    public void onDcJsonMessage(byte[] era, Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onDcJsonMessage, current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        if (mStreamerCallback != null) {
            HmStreamerCallback.MsgPayload payload = new HmStreamerCallback.MsgPayload();
            payload.bytes = era;
            payload.reserve = null;
            mStreamerCallback.onCommonMessage(HmStreamerCallback.MsgId.kGeneralJson, 0L, payload);
        } else {
            Logging.e(TAG, "mStreamCallback is null");
        }
    }

    /**
     * Marks the session disconnected and sends message 15. The handler drops
     * PEER_CONNECTION_FAILED there, because onPeerConnectionError already reports that reason
     * through connectFailedInternal.
     */
    @Override
    public void onDisconnected(String reason, Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onDisconnected,current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        if ("PEER_CONNECTION_FAILED".equalsIgnoreCase(reason)) {
            RtcCountlyUtil.recordEvent(13450);
        }

        if ("ICE_CONNECTION_FAILED".equalsIgnoreCase(reason)) {
            RtcCountlyUtil.recordEvent(13228);
        }
        currentConnectStatus = false;
        Logging.e(TAG, "peerConnectionClient onDisconnected:" + currentConnectStatus);
        Context mContext = mContextRef == null ? null : mContextRef.get();
        if (mContext == null) {
            Logging.e(TAG, "Fatal error: context is null when onDisconnected.");
            return;
        }
        //设置rtc disconnected状态
        mRtcDisconnected = true;
        processRunOnUiThread(15, reason, null);

    }

    /**
     * Sends local candidates on the worker thread. Candidates are held back when the room is
     * configured to drop them, and host candidates are never sent. The WebSocket client is
     * preferred over Socket.IO. Message 12 is sent afterwards.
     */
    @Override
    public void onIceCandidate(final IceCandidate candidate, Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onIceCandidate,current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        Context mContext = mContextRef == null ? null : mContextRef.get();
        RtcCountlyUtil.recordEvent(13254, candidate.toString());
        if (mContext == null) {
            Logging.e(TAG, "Fatal error: context is null when onIceCandidate.");
            RtcCountlyUtil.recordEvent(12200, "context is null when onIceCandidate");
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // If this check throws, the exception is reported and the candidate is still
                    // processed.
                    if (HmRtcGlobalConfig.dropClientCandidate(mRoomId)) {
                        return;
                    }

                } catch (Exception e) {
                    throwExceptionMsg("onIceCandidate-->" + ExceptionUtils.toString(e));
                }
                if (candidate.isHostGenaration()) {// just for local generating
                    Logging.i(TAG, "Ignore this Local Candidate, don't send to ROM.");
                    return;
                }
                if (mWebSocketClient != null) {
                    mWebSocketClient.sendIceCandidate(candidate);
                } else {
                    if (appRtcClient != null) {
                        try {
                            appRtcClient.sendLocalIceCandidate(candidate);
                        } catch (Exception e) {
                            throwExceptionMsg("sendLocalIceCandidate-->" + ExceptionUtils.toString(e));
                        }
                    }
                }
            }
        };
        boolean result = postRunnableToThread(runnable);
        if (!result) {
            Logging.e(TAG, "Fatal error: mMainHandler is null when onIceCandidate.");
            RtcCountlyUtil.recordEvent(12200, "mMainHandler is null when onIceCandidate");
            return;
        }
        processRunOnUiThread(12, candidate, null);

    }

    /**
     * Removals are signalled only over Socket.IO; with a WebSocket client nothing is sent, but
     * message 13 still goes out.
     */
    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] candidates, Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onIceCandidatesRemoved,current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        Context mContext = mContextRef == null ? null : mContextRef.get();
        if (mContext == null) {
            Logging.e(TAG, "Fatal error: context is null when onIceCandidatesRemoved.");
            RtcCountlyUtil.recordEvent(12200, "context is null when onIceCandidatesRemoved");
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mWebSocketClient == null) {
                    if (appRtcClient != null) {
                        try {
                            appRtcClient.sendLocalIceCandidateRemovals(candidates);
                        } catch (Exception e) {
                            throwExceptionMsg("sendLocalIceCandidateRemovals-->" + ExceptionUtils.toString(e));
                        }
                    }

                }
            }
        };
        boolean result = postRunnableToThread(runnable);
        if (!result) {
            Logging.e(TAG, "Fatal error: mMainHandler is null when onIceCandidatesRemoved.");
            RtcCountlyUtil.recordEvent(12200, "mMainHandler is null when onIceCandidatesRemoved");
            return;
        }
        processRunOnUiThread(13, candidates, null);

    }

    /**
     * Message 10 makes the main looper call onCreateAnswer, but only when no GS URL is set.
     */
    @Override
    public void onLocalDescriptionCreated(SessionDescription description, Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onLocalDescriptionCreated,current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        RtcCountlyUtil.recordEvent(13223);
        Context mContext = mContextRef == null ? null : mContextRef.get();
        if (mContext == null) {
            Logging.e(TAG, "Fatal error: context is null when callbackCreateAnswer.");
            return;
        }
        processRunOnUiThread(10, description, null);

    }

    /**
     * Routes the local SDP on the worker thread. On X86 it goes to the platform callback as
     * non-initiator; otherwise it is sent as the answer over the WebSocket client, or over
     * Socket.IO if there is none.
     */
    @Override
    public void onLocalDescriptionSet(final SessionDescription sdp, Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onLocalDescriptionSet,current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        Context mContext = mContextRef == null ? null : mContextRef.get();
        if (mContext == null) {
            Logging.e(TAG, "Fatal error: context is null when onLocalDescription.");
            RtcCountlyUtil.recordEvent(12200, "context is null when onLocalDescriptionSet");
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mGamePlatformType == GamePlatformType.X86) {
                    remoteSdpOperate(sdp, false);
                } else {
                    // add support for websocket sdp answer return.
                    if (mWebSocketClient != null) {
                        mWebSocketClient.sendAnswer(sdp);
                    } else if (appRtcClient != null) {
                        try {
                            appRtcClient.sendAnswerSdp(sdp);
                        } catch (Exception e) {
                            throwExceptionMsg("sendAnswerSdp-->" + ExceptionUtils.toString(e));
                        }
                    }
                }
            }
        };
        boolean result = postRunnableToThread(runnable);

        if (!result) {
            Logging.e(TAG, "Fatal error: mMainHandler is null when onLocalDescriptionSet.");
            RtcCountlyUtil.recordEvent(12200, "mMainHandler is null when onLocalDescriptionSet");
            return;
        }
        processRunOnUiThread(11, sdp, null);
    }

    /**
     * The parameter has the same name as the field, so the identity check needs this. to reach the
     * field.
     */
    @Override
    public void onMessage(byte[] data, Object peerConnectionClient) {

        if (this.peerConnectionClient != peerConnectionClient) {
            RtcCountlyUtil.recordEvent(13586, "onMessage,current:" + this.peerConnectionClient + "expired:" + peerConnectionClient);
            return;
        }
        if (mStreamerCallback != null) {
            mStreamerCallback.onMessage(data);
        } else {
            Logging.e(TAG, "mStreamCallback is null");
        }

    }

    /**
     * ICE and peer-connection failure strings count as connect failures (message 1); any other
     * description is a plain error (message 0).
     */
    @Override
    public void onPeerConnectionError(String description, Object peerConnectionClient) {
        if (this.peerConnectionClient != peerConnectionClient) {
            RtcCountlyUtil.recordEvent(13586, "onPeerConnectionError,current:" + this.peerConnectionClient + "expired:" + peerConnectionClient);
            return;
        }

        Logging.d(TAG, "==HmRtcAdapterImpl->onPeerConnectionError");

        if ("ICE_CONNECTION_FAILED".equals(description) || "PEER_CONNECTION_FAILED".equals(description)) {
            connectFailedInternal(description);
        } else {
            reportError(description);
        }

    }

    /**
     * Newer stats format; only the best candidate pair's RTT and bytes are used.
     */
    @Override
    public void onPeerConnectionStatsReady(RTCStatsReport report, Object peerConnectionClient) {
        if (this.peerConnectionClient != peerConnectionClient) {
            RtcCountlyUtil.recordEvent(13586, "onPeerConnectionStatsReady,current:" + this.peerConnectionClient + "expired:" + peerConnectionClient);
            return;
        }
        parseRTCStatsReport(report);

    }

    /**
     * Restores the connected flag so stats parsing resumes; no UI message is sent.
     */
    @Override
    public void onReConnected(Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onReConnected,current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        RtcCountlyUtil.recordEvent(13451);
        currentConnectStatus = true;
        Logging.e(TAG, "peerConnectionClient onReConnected:" + currentConnectStatus);
    }

    @Override
    public void onRemoteVideoEncodeAdaptation(String codecName, int fps, int width, int height, Object o) {
        if (peerConnectionClient != o) {
            RtcCountlyUtil.recordEvent(13586, "onRemoteVideoEncodeAdaptation,current:" + peerConnectionClient + "expired:" + o);
            return;
        }
        // Values are narrowed to short, so anything above 32767 wraps: a width of 70000 becomes
        // 4464.
        Bundle bundle = new Bundle();
        bundle.putString("codec_name", codecName);
        bundle.putShort("fps", (short) fps);
        bundle.putShort("width", (short) width);
        bundle.putShort("height", (short) height);
        processRunOnUiThread(18, null, bundle);
    }

    @Override
    public void onSDPError(String error, Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onSDPError,current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        connectFailedInternal(error);

    }

    @Override
    public void onSwitchConnectionCallback(int status_code, int network_type, Object client) {

        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onSwitchConnectionCallback,current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        // Both ints travel as strings and are parsed back with Integer.valueOf in the handler for
        // message 51.
        Bundle bundle = new Bundle();
        bundle.putString("code", "" + status_code);
        bundle.putString("network_type", "" + network_type);
        processRunOnUiThread(51, null, bundle);
    }

    @Override
    public void onSwitchToRtmpStreaming(Object client) {

        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onSwitchToRtmpStreaming,current:" + peerConnectionClient + "expired:" + client);
            return;
        }

        processRunOnUiThread(40, null, null);

    }

    @Override
    public void onThrowPeerExceptionMsg(String excetionMsg, Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onThrowPeerExceptionMsg,current:" + peerConnectionClient + "expired:" + client);
            return;
        }


        throwExceptionMsg(excetionMsg);


    }


    @Override
    public void onX86DataChannelClose(Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onX86DataChannelClose, current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        processRunOnUiThread(55, null, null);
    }

    @Override
    public void onX86DataChannelOpen(Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onX86DataChannelOpen, current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        processRunOnUiThread(54, null, null);
    }

    @Override
    public void onX86DataChannelPong(String payload, long recvTime, Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onX86DataChannelPong, current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("payload", "" + payload);
        bundle.putString("recvTime", "" + recvTime);
        processRunOnUiThread(56, null, bundle);
    }

    /**
     * Joins the string items with commas and records them as one event. Non-strings and nulls are
     * skipped, but the comma test uses the position in the whole array: ["a", null, "b"] gives
     * "a,b", while ["a", "b", null] gives "a,b,".
     */
    public void reportWeaklyNetwork(Object[] texts) {
        String information = "";

        int i = -1;
        int length = texts.length;
        for (Object item : texts) {
            i++;
            if (item == null || !(item instanceof String)) {
                continue;
            }

            if (i == length - 1) {
                information = information + (String) item;
            } else {
                information = information + (String) item + ",";
            }

        }


        if (HmRtcGlobalConfig.rtcEnableWeaklyNetDebug) {
            Logging.d(TAG, "=reportWeaklyNetwork===16004 =" + information);
        }
        RtcCountlyUtil.recordEvent(16004, information);

    }


    /**
     * A traffic-stats prefix runs the key as a command and still returns false. A
     * bandwidth-controller prefix returns the controller's result, which needs both strings
     * non-empty and a controller present. Every other case returns false.
     */
    public boolean setParameter(String prefix, String key) {

        if (HmRtcParameterHelper.TrafficStats.IsMatched(prefix)) {
            // http traffic statistics controller.
            if (!TextUtils.isEmpty(key)) {
                TrafficStatsHelper.executeCommand(key);
            }
        } else if (mHmBandWidthController != null && !TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(key)
                && HmBandWidthController.isMatchedModuleName(prefix)) {
            return mHmBandWidthController.executeCommand(prefix + "." + key);
        }

        Logging.d(TAG, "setParameter type" + (prefix == null ? "null" : prefix) + "paramter:"
                + (key == null ? "null" : key));
        return false;
    }

    /**
     * Main stats step. Under the mFrameDelayInfo lock it parses reports and streamer values,
     * updates the audio state, copies jank figures and appends a weak-network snapshot. It then
     * schedules statRunnable and updates the jank tool outside the lock.
     */
    @Override
    public void onPeerConnectionStatsReady(final StatsReport[] reports, StatsReport.Value[][] values, Object client) {
        if (this.peerConnectionClient != client) {
            Logging.d(TAG, "onPeerConnectionStatsReady,current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        synchronized (mFrameDelayInfo) {
            try {
                parseStateIntoDelayInfo(reports);
                parseStreamerInfo(values);
                UpdateAudioDeviceState();
                // The native jank figures are copied before the Java counter may overwrite them
                // below, so the jank tool sees the native values.
                if(mJankTool != null){
                    mNativeJankInfo.jankDuration = mFrameDelayInfo.getJankDuration();
                    mNativeJankInfo.bigJankDuration = mFrameDelayInfo.getFreezeDuration();
                    mNativeJankInfo.jankCount = mFrameDelayInfo.getJankCount();
                    mNativeJankInfo.bigJankCount = mFrameDelayInfo.getFreezeCount();
                    mNativeJankInfo.fps = mFrameDelayInfo.getGameFps();
                }
                // Without direct surface, frames pass through the EGL renderer, so the Java
                // counter's jank and freeze figures replace the native ones.
                if(!HmRtcGlobalConfig.rtcUseDirectSurfaceView){
                    if(mJankCounter != null){
                     PerfdogJankCounter.JankInfo perfdogJankInfo = mJankCounter.getJankInfo(null);
                     mFrameDelayInfo.setJankCount((int)perfdogJankInfo.jankCount);
                     mFrameDelayInfo.setFreezeCount((int)perfdogJankInfo.bigJankCount);
                     mFrameDelayInfo.setJankDurationFromJava((int)perfdogJankInfo.jankDuration);
                     mFrameDelayInfo.setFreezeDurationFromJava((int)perfdogJankInfo.bigJankDuration);
                     if(weaklyNetworkReport != null) {
                         weaklyNetworkReport.setFreezeIntervals(perfdogJankInfo.jankIntervals);
                        }
                    }
                }
                // One snapshot per stats callback. reset starts the next interval, and the string
                // goes into the batch that statRunnable drains.
                if (weaklyNetworkReport != null) {
                    weaklyNetworkReport.setReceivingVideoBitrate(mFrameDelayInfo.getVideoBitrate());
                    weaklyNetworkReport.setReceivingVideoPacketsRate(mFrameDelayInfo.getPacketsPercentDiff());
                    weaklyNetworkReport.setPacketsLostRate(mFrameDelayInfo.getPacketsLostRate());
                    weaklyNetworkReport.setResolutionChanged(mFrameWidth, mFrameHeigh, resolutionChangedTime);
                    weaklyNetworkReport.setReportTime(System.currentTimeMillis());
                    String strReport = weaklyNetworkReport.toString();
                    weaklyNetworkReport.reset();
                    if (HmRtcGlobalConfig.rtcEnableWeaklyNetDebug) {
                        Logging.d(TAG, "weaklyNetworkReport:" + strReport);
                    }

                    weaklyNetworkReportList.add(strReport);
                }
            } catch (Exception e) {
                Logging.e(TAG, "parseStateIntoDelayInfo has a Exception:" + e.toString());
            }
        }

        postRunnableToStatThread(statRunnable);
        if(mJankTool != null){
            mJankTool.update(mNativeJankInfo);
        }
    }

    /**
     * Parses a comma-separated timing record of at least 16 numbers. Capture time 100, encode
     * start 104, encode finish 112 and decode finish 180 give a capture delay of 4, an encode
     * delay of 8 and a capture-to-decoded time of 80 ms. All fields are parsed before any setter
     * runs, so a bad token changes nothing.
     */
    private void ParseVideoTimingFrameInfo(String timingFrameInfo) {
        try {

            final String tokens[] = timingFrameInfo.split("\\,");
            if (tokens == null || tokens.length < 16) {
                return;
            }

            final long videoRtpTimestamp = Long.parseLong(tokens[0]);
            final long videoCaptureTimeMs = Long.parseLong(tokens[1]);
            final long videoEncodeStartMs = Long.parseLong(tokens[2]);
            final long videoEncodeFinishMs = Long.parseLong(tokens[3]);
            final long videoPacketizationFinishMs = Long.parseLong(tokens[4]);
            final long videoPacerExitMs = Long.parseLong(tokens[5]);
            final long videoNetworkTimestampMs = Long.parseLong(tokens[6]);
            final long videoNetwork2TimestampMs = Long.parseLong(tokens[7]);
            final long videoReceiveStartMs = Long.parseLong(tokens[8]);
            final long videoReceiveFinishMs = Long.parseLong(tokens[9]);
            final long videoDecodeStartMs = Long.parseLong(tokens[10]);
            final long videoDecodeFinishMs = Long.parseLong(tokens[11]);
            final long videoRenderTimeMs = Long.parseLong(tokens[12]);
            final long videoPreRenderingDelayMs = Long.parseLong(tokens[13]);
            final long videoTransmissionDelayMs = Long.parseLong(tokens[14]);
            final long videoDecodeDelayMs = Long.parseLong(tokens[15]);

            if (HmRtcGlobalConfig.hmRtcAvDelaySdk.isDebugLog) {
                Logging.d(TAG, "videoRtpTimestamp:" + videoRtpTimestamp + ",videoCaptureTimeMs:" + videoCaptureTimeMs +
                        ",videoEncodeStartMs:" + videoEncodeStartMs + ",videoEncodeFinishMs:" + videoEncodeFinishMs +
                        ",videoPacketizationFinishMs:" + videoPacketizationFinishMs + ",videoPacerExitMs:" + videoPacerExitMs +
                        ",videoNetworkTimestampMs:" + videoNetworkTimestampMs + ",videoNetwork2TimestampMs:" + videoNetwork2TimestampMs +
                        ",videoReceiveStartMs:" + videoReceiveStartMs + ",videoReceiveFinishMs:" + videoReceiveFinishMs +
                        ",videoDecodeStartMs:" + videoDecodeStartMs + ",videoDecodeFinishMs:" + videoDecodeFinishMs +
                        ",videoRenderTimeMs:" + videoRenderTimeMs + ",videoRenderTimeMs:" + videoRenderTimeMs +
                        ",videoDecodeDelayMs:" + videoDecodeDelayMs + "IntervalFromVideoCaptureToDecoded:" + (videoDecodeFinishMs - videoCaptureTimeMs));
            }

            // Each delay is the difference of two stage timestamps on the sender's clock, except
            // the capture-to-decoded interval, which mixes sender and receiver times.
            long videoCaptureDelay = videoEncodeStartMs - videoCaptureTimeMs;
            long videoEncodeDelay = videoEncodeFinishMs - videoEncodeStartMs;
            long intervalFromVideoCaptureToDecoded = videoDecodeFinishMs - videoCaptureTimeMs;

            // Intervals above the configured threshold (in seconds) are reported as invalid.
            if (intervalFromVideoCaptureToDecoded > (HmRtcGlobalConfig.hmRtcAvDelaySdk.videoFromCapToDecodedThreshold * 1000)) {

                // For example, with a threshold of 2 s, an interval of 2500 ms is stored as -1.
                intervalFromVideoCaptureToDecoded = -1;
            }
            // Each delay is tuned by its own cloud parameters. When tuning is disabled, all three
            // are stored as 0.
            mFrameDelayInfo.setVideoCaptureDelay(adjustAvDelayInfo("video capture delay", (int) videoCaptureDelay, HmRtcGlobalConfig.hmRtcAvDelaySdk.mVideoCaptureParameters));
            mFrameDelayInfo.setVideoEncodeDelay(adjustAvDelayInfo("video encode delay", (int) videoEncodeDelay, HmRtcGlobalConfig.hmRtcAvDelaySdk.mVideoEncodeParameters));
            mFrameDelayInfo.setVideoDecodeDelay(adjustAvDelayInfo("video decode delay", (int) videoDecodeDelayMs, HmRtcGlobalConfig.hmRtcAvDelaySdk.mVideoDecodeParameters));
            mFrameDelayInfo.setIntervalFromVideoCaptureToDecoded((int) intervalFromVideoCaptureToDecoded);
        } catch (Exception e) {
            Logging.d(TAG, "ParseTimingFrameInfo Exception:" + e.toString());
        }

    }

    /**
     * Returns 0 when the AV delay feature is disabled, not the original value, so every delay
     * field reads 0 in that case.
     */
    private static int adjustAvDelayInfo(String description, int origianlDelayMs, HmAVDelayCloudConfig.AVDelayTuneValue values) {
        int adjustedDelay = 0;
        if (HmRtcGlobalConfig.hmRtcAvDelaySdk.enable) {
            adjustedDelay = HmAVDelayCloudConfig.calculateParameters(origianlDelayMs, values);
            if (HmRtcGlobalConfig.hmRtcAvDelaySdk.isDebugLog) {
                Logging.d(TAG, "original " + description + " in MS:" + origianlDelayMs + ",adjusted " + description + " in MS:" + adjustedDelay);
            }
        }
        return adjustedDelay;
    }

    /**
     * Applies the net-jitter tuning and reports the peak of each window of five samples. Adjusted
     * values 10, 30, 20, 5, 15 return 10 for the first four calls and 30 on the fifth, which then
     * starts a new window. Returns 0 when the feature is disabled.
     */
    private int adjustNetJitterDelayInfo(int originalDelayMs) {

        int adjustedDelay = 0;
        if (HmRtcGlobalConfig.hmRtcAvDelaySdk.enable) {
            adjustedDelay = HmAVDelayCloudConfig.calculateParameters(originalDelayMs, HmRtcGlobalConfig.hmRtcAvDelaySdk.mNetJitterParameters);

            if (HmRtcGlobalConfig.hmRtcAvDelaySdk.isDebugLog) {
                Logging.d(TAG, "original net jitter in MS:" + originalDelayMs + ",adjusted net jitter in MS:" + adjustedDelay);
            }
            if (adjustedDelay > maxNetJitterMs) {
                maxNetJitterMs = adjustedDelay;

                // Before the first full window, the first value that raised the peak is reported.
                if (actualNetJitterMs == 0) {

                    actualNetJitterMs = adjustedDelay;
                }
            }

            // Publish the peak jitter of the current sampling window, then start a new window.
            if (maxNetJitterCounts++ >= 4) {

                actualNetJitterMs = maxNetJitterMs;
                maxNetJitterCounts = 0;
                maxNetJitterMs = 0;

            }

            return actualNetJitterMs;

        }
        return adjustedDelay;
    }

    /**
     * Reports each size once: a zero dimension or an already reported size returns at once, and
     * the flag is set before the context check.
     */
    private void callbackFrameResolution() {
        if (mFrameWidth == 0 || mFrameHeigh == 0 || isCalled) {
            return;
        }

        Logging.i(TAG, "Fast resolution-> " + mFrameWidth + " * " + mFrameHeigh);
        isCalled = true;

        Context _context = mContextRef == null ? null : ((mContextRef.get() == null) ? null : mContextRef.get());
        if (null == _context) {
            Logging.i(TAG, "Fatal error: context is null when callbackFrameResolution.");
            return;
        }
        // This timestamp goes to the weak-network report with the size on the next stats pass.
        resolutionChangedTime = System.currentTimeMillis();
        processRunOnUiThread(16, null, null);
    }

    /**
     * Adds a direct-surface view as child index 2 of the root. It is a SurfaceViewDsRenderer when
     * there is a surface renderer and a TextureViewDsRenderer otherwise. addView throws
     * IndexOutOfBoundsException when the root has fewer than two children; that failure, like any
     * other here, turns view switching off.
     */
    private void createDsDisplayView(FrameLayout mRootView) {

        if (isEnableViewSwitch && HmRtcGlobalConfig.rtcUseDirectSurfaceView) {
            try {
                View renderUIView;
                if (mSurfaceRenderer != null) {
                    renderUIView = new SurfaceViewDsRenderer(mRootView.getContext());
                } else {
                    renderUIView = new TextureViewDsRenderer(mRootView.getContext());
                }

                Logging.d(TAG, "onCreateDsView begin");
                renderUIView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself, so the size is logged only after
                                // the first layout pass.
                                renderUIView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int viewMeasuredWidth = renderUIView.getMeasuredWidth();
                                int viewMeasuredHeight = renderUIView.getMeasuredHeight();
                                int viewWidth = renderUIView.getWidth();
                                int viewHeight = renderUIView.getHeight();

                                String debugString = ((renderUIView instanceof SurfaceViewRenderer) ? "Surface " : "Texture ") + "RenderView size: measuredWidth=" + viewMeasuredWidth
                                        + ", measuredHeight=" + viewMeasuredHeight + ", width=" + viewWidth + ", height=" + viewHeight;

                                Logging.d(TAG, debugString);
                            }
                        });
                renderUIView.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                mRootView.addView(renderUIView, 2);
                if (mSurfaceRenderer != null) {
                    mSurfaceDsRenderer = (SurfaceViewDsRenderer) renderUIView;
                } else {
                    mTextureDsRenderer = (TextureViewDsRenderer) renderUIView;
                }

                Logging.d(TAG, "onCreateDsView finish");
            } catch (Exception e) {
                Logging.d(TAG, "createDsDisplayView failed:" + e.toString());
                isEnableViewSwitch = false;
            }
        }
    }


    /**
     * Creates the peer connection once per client. Camera capture is added only when video calls
     * and upload are both on. ICE servers from signalling are passed only when STUN request resend
     * is enabled and a list exists; otherwise an empty list is given.
     */
    private void createPeerConnectionInternal(List<PeerConnection.IceServer> iceServers) {
        try {
            if (this.peerConnectionClient.peerconnectionCreated()) {
                Logging.e(TAG, "peercontion has created.");
                return;
            }

            VideoCapturer videoCapturer = null;
            if (peerConnectionParameters.videoCallEnabled && HmRtcGlobalConfig.rtc_upload_video_on) {
                Logging.d(TAG, "Call createVideoCapturer() in onConnectedToRoom.");
                videoCapturer = HmCameraManager.getInstance().createVideoCapturer();
            }
            if (!HmRtcGlobalConfig.rtcStunReqResendCfg.isEnable() || (iceServers == null)) {
                if (!HmRtcGlobalConfig.rtc_upload_video_on) {
                    peerConnectionClient.createPeerConnection(remoteSinks, new ArrayList<>());
                } else {
                    peerConnectionClient.createPeerConnection(
                            HmCameraManager.getInstance().getLocalProxyVideoSink(), remoteSinks, videoCapturer, new ArrayList<>());
                }
            } else {
                if (!HmRtcGlobalConfig.rtc_upload_video_on) {
                    peerConnectionClient.createPeerConnection(remoteSinks, iceServers);
                } else {
                    peerConnectionClient.createPeerConnection(
                            HmCameraManager.getInstance().getLocalProxyVideoSink(), remoteSinks, videoCapturer, iceServers);
                }
            }
        } catch (Exception e) {
            this.throwExceptionMsg("onConnectedToRoomInternal-->" + ExceptionUtils.toString(e));
        }
    }

    /**
     * Returns the default for null or unparsable text, so a malformed stat never throws.
     */
    private long getLong(final String strValue, long defaultValue) {
        if (strValue == null) {
            return defaultValue;
        }

        try {
            long result = Long.parseLong(strValue);
            return result;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Maps both zero and unparsable text to -1, so "0" and "x" give -1 while "25" gives 25.
     */
    private long getStreamerStatLong(final String strValue) {
        if (strValue == null) {
            return -1L;
        }

        try {
            long result = Long.parseLong(strValue);
            if (result == 0) {
                result = -1L;
            }
            return result;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Quits any worker looper left by an earlier init, then starts a new worker thread. It also
     * builds the main-looper handler that maps message codes to HmStreamerCallback calls. The
     * caller holds mMainHandlerLock.
     */
    @SuppressLint("HandlerLeak")
    private void initHmAdapterHandler(){
        if (mMainHandler != null) {
            Logging.e(TAG, "Did u forget call disconnect?");
            mMainHandler.getLooper().quit();
            mMainHandler = null;
        }
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mMainHandler = new Handler(handlerThread.getLooper());
        sMainHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // Held for the whole switch, so setHmStreamerCallback cannot change the callback
                // while a message is being delivered.
                synchronized (mStreamerCallbackLock) {
                    switch (msg.what) {
                        // With no streamer callback, a connect failure falls back to reportError,
                        // which sends message 0; that message then finds no callback and is
                        // dropped.
                        case 1:
                            String errMsg = String.valueOf(msg.obj);
                            if (mStreamerCallback == null) {
                                reportError(errMsg);
                            } else {
                                mStreamerCallback.onConnectFailed(errMsg);
                            }
                            break;
                        case 0:
                            String rtcErrorMsg = String.valueOf(msg.obj);
                            if (mStreamerCallback != null) {
                                mStreamerCallback.onRtcError(rtcErrorMsg);
                            }
                            break;
                        case 3:
                            try {
                                SessionDescription sdp = (SessionDescription)msg.obj;
                                if (mStreamerCallback != null) {
                                    mStreamerCallback.onSignalReceiveMessage(sdp.type.canonicalForm(), sdp.description);
                                }
                            } catch (Exception e) {
                                throwExceptionMsg("onRemoteDescription-->" + ExceptionUtils.toString(e));
                            }
                            break;
                        case 4:
                            try {
                                IceCandidate iceCandidate = (IceCandidate) msg.obj;
                                if (mStreamerCallback != null) {
                                    mStreamerCallback.onSignalReceiveMessage(iceCandidate.sdp, "");
                                }
                            } catch (Exception e) {
                                throwExceptionMsg("onRemoteIceCandidate-->" + ExceptionUtils.toString(e));
                            }
                            break;
                        case 10:
                            if (mStreamerCallback != null && TextUtils.isEmpty(mGSUrl)) {
                                mStreamerCallback.onCreateAnswer();
                            }
                            break;
                        case 14:
                            try {
                                if (mStreamerCallback != null) {
                                    mStreamerCallback.onConnected();
                                }
                            } catch (Exception e) {
                                throwExceptionMsg("onConnected-->" + ExceptionUtils.toString(e));
                            }
                            break;
                        // The returns below leave handleMessage entirely; PEER_CONNECTION_FAILED
                        // is not forwarded because onPeerConnectionError already reported it as a
                        // connect failure.
                        case 15:
                            try {
                                Logging.i(TAG, "P2P disconnected");
                                String disconnectReason = String.valueOf(msg.obj);
                                if (mStreamerCallback == null) {
                                    return;
                                }
                                if ("PEER_CONNECTION_FAILED".equalsIgnoreCase(disconnectReason)) {
                                    return;
                                }
                                mStreamerCallback.onDisconnect("onLostAllConnection");
                            }catch (Exception e) {
                                throwExceptionMsg("onDisconnected-->" + ExceptionUtils.toString(e));
                            }
                            break;
                        case 8:
                            if (mStreamerCallback != null) {
                                mStreamerCallback.onSignalConnected();
                            }
                            break;
                        case 6:
                            String msgStr = String.valueOf(msg.obj);
                            if (mStreamerCallback != null) {
                                mStreamerCallback.onConnectFailed(msgStr);
                            }
                            break;
                        case 16:
                            if (mStreamerCallback != null) {
                                mStreamerCallback.onFrameResolution(mFrameWidth, mFrameHeigh);
                            }
                            break;
                        // A message without a bundle counts as report-only with no content.
                        case 17:
                            {
                                Bundle data = msg.getData();
                                boolean reportOnly = true;
                                String content = null;
                                if (data != null) {
                                    reportOnly = data.getBoolean("report_only", true);
                                    content = data.getString("throw_exception_msg");
                                }

                                if (mStreamerCallback != null) {
                                    mStreamerCallback.onCatchExceptionMsg(content, reportOnly);
                                }
                                break;
                            }
                        // The payload is the string's bytes in the platform default charset. Code
                        // 52 carries frame delay data and code 53 carries streamer bandwidth data.
                        case 52:
                        case 53:
                            {
                                String streamerBwe = String.valueOf(msg.obj);
                                if (mStreamerCallback != null) {
                                    HmStreamerCallback.MsgPayload msgPayload =
                                            new HmStreamerCallback.MsgPayload();

                                    msgPayload.bytes = streamerBwe.getBytes();
                                    msgPayload.reserve = null;

                                    if (msg.what == 52) {
                                        mStreamerCallback.onCommonMessage(HmStreamerCallback.MsgId.kVideoFrameDelayFromCapToDec, 0, msgPayload);
                                    } else {
                                        mStreamerCallback.onCommonMessage(HmStreamerCallback.MsgId.kStreamerBwe, 0, msgPayload);
                                    }
                                }
                            }
                            break;
                        case 7:
                            {
                                String pingStr = String.valueOf(msg.obj);
                                if (mStreamerCallback != null) {
                                    mStreamerCallback.onSignalStatus(pingStr);
                                }
                            }
                            break;
                        case 9:
                            if (mStreamerCallback != null) {
                                Bundle data = msg.getData();
                                String str = data.getString("to");
                                String type = data.getString("type");
                                JSONObject messageJson = (JSONObject) msg.obj;
                                mStreamerCallback.onSignalSendMessage(str, type, messageJson);
                            }
                            break;
                        case 50:
                            String accCode = String.valueOf(msg.obj);
                            if (mStreamerCallback != null) {
                                Logging.i(TAG, "call mStreamerCallback.onAccProxyConnectStateChange code:"+accCode);
                                // Integer.valueOf throws on a non-numeric code; the string always
                                // comes from an int in onAccProxyConnectStateChange.
                                mStreamerCallback.onAccProxyConnectStateChange(Integer.valueOf(accCode));
                            }
                        break;
                        case 51:{
                            Bundle data = msg.getData();
                            if (data != null) {
                                String code = data.getString("code");
                                String network_type = data.getString("network_type");
                                if (mStreamerCallback != null) {
                                    Logging.i(TAG, "call mStreamerCallback.onSwitchConnectionCallback code:"+code+" network_type:"+network_type);
                                    mStreamerCallback.onSwitchConnectionCallback(Integer.valueOf(code),Integer.valueOf(network_type));
                                }
                            }
                            break;
                        }
                        case 30: {
                            String s = String.valueOf(msg.obj);
                            if (mStreamerCallback != null) {
                                mStreamerCallback.onSignalV2Status(s);
                            }
                        }
                        break;
                        case 31: {
                            if (mStreamerCallback != null) {
                                mStreamerCallback.onSignalV2Connected();
                            }
                        }
                        break;
                        case 54:
                            if (mStreamerCallback != null) {
                                mStreamerCallback.onX86InputOpen();
                            }
                            break;
                        case 55:
                            if (mStreamerCallback != null) {
                                mStreamerCallback.onX86InputClose();
                            }
                            break;
                        case 56: {
                            Bundle data = msg.getData();
                            if (data != null) {
                                String payload = data.getString("payload");
                                String recvTime = data.getString("recvTime");

                                if (mStreamerCallback != null) {
                                    Logging.i(TAG, "call mStreamerCallback.onX86InputPong payload:"+payload+" recvTime:"+recvTime);
                                    try {
                                        mStreamerCallback.onX86InputPong(payload, Long.valueOf(recvTime));
                                    }catch (Exception exception) {
                                        Logging.w(TAG, "call mStreamerCallback.onX86InputPong error:"+exception.toString());
                                    }
                                }
                            }
                            break;
                        }
                        case 18:
                            // The shorts were narrowed in onRemoteVideoEncodeAdaptation, so values
                            // above 32767 arrive wrapped.
                            Bundle data = msg.getData();
                            if(data != null){
                                String codecName = data.getString("codec_name");
                                short fps = data.getShort("fps");
                                short width = data.getShort("width");
                                short height = data.getShort("height");

                                if(mStreamerCallback != null){
                                    mStreamerCallback.onRemoteVideoEncodeAdaptation(codecName, fps, width,height);
                                }
                            }

                            break;
                        case 40: {
                            try {
                                Logging.i(TAG, "P2P switch to rtmp");
                                if (mStreamerCallback != null) {
                                    mStreamerCallback.onSwitchToRtmpStreaming();
                                }
                            } catch (Exception e) {
                                throwExceptionMsg("onSwitchToRtmpStreaming-->" + ExceptionUtils.toString(e));
                            }
                            break;
                        }
                        // Sent by ProxyVideoSink on the first regular frame after direct-surface
                        // frames.
                        case 19:
                            switchDisplayView();
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }

    /**
     * Initialize renderer.
     */
    private VideoSink initRender(EglBase rootEglBase) {
        if(mSurfaceDsRenderer != null){
            RtcCountlyUtil.recordEvent(13283, "DS render view type is SurfaceView,layout is:" + mSurfaceDsRenderer.getRenderLayout() + ",imageRotationDegree:" + imageRotationDegree);
            mSurfaceDsRenderer.init(renderEventCallback);
            mSurfaceDsRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            Logging.d(TAG, "initRender: thread = " + Thread.currentThread() + " ,mSurfaceDsRenderer = " + mSurfaceDsRenderer);
        }

        if(mSurfaceRenderer != null) {
            RtcCountlyUtil.recordEvent(13283, "render view type is SurfaceView,layout is:" + mSurfaceRenderer.getRenderLayout() + ",imageRotationDegree:" + imageRotationDegree);
            // When a direct-surface view exists, that view handles direct output, so the regular
            // renderer keeps its default mode.
            if(mSurfaceDsRenderer == null){
                mSurfaceRenderer.setUseDirectSurface(HmRtcGlobalConfig.rtcUseDirectSurfaceView);
            }
            mSurfaceRenderer.setErrorCallback(eglRendererErrorCallback);

            mSurfaceRenderer.init(rootEglBase.getEglBaseContext(), renderEventCallback);
            mSurfaceRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            Logging.d(TAG, "initRender: thread = " + Thread.currentThread() + " ,mSurfaceRenderer = " + mSurfaceRenderer);

            return mSurfaceRenderer;

        }else if(mTextureDsRenderer != null){
            RtcCountlyUtil.recordEvent(13283, "DS render view type is TextureView,layout is:" + mTextureDsRenderer.getRenderLayout() + ",imageRotationDegree:" + imageRotationDegree);
            mTextureDsRenderer.init(renderEventCallback);
            mTextureDsRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            Logging.d(TAG, "initRender: thread = " + Thread.currentThread() + " ,mTextureDsRenderer = " + mTextureDsRenderer);
        }
        if(mTextureRenderer != null){
            RtcCountlyUtil.recordEvent(13283, "render view type is TextureView,layout is:" + mTextureRenderer.getRenderLayout() + ",imageRotationDegree:" + imageRotationDegree);
            if(mTextureDsRenderer == null){
                mTextureRenderer.setUseDirectSurface(HmRtcGlobalConfig.rtcUseDirectSurfaceView);
            }
            mTextureRenderer.setErrorCallback(eglRendererErrorCallback);

            mTextureRenderer.init(rootEglBase.getEglBaseContext(), renderEventCallback);
            mTextureRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            Logging.d(TAG, "initRender: thread = " + Thread.currentThread() + " ,mTextureRenderer = " + mTextureRenderer);

            return mTextureRenderer;
        }
        Logging.d(TAG, "initRender: thread = " + Thread.currentThread() + " ,return null");

        return null;
    }

    /**
     * Sinks of any other type leave both renderer fields null, and initRender then returns null.
     */
    private void initRenderInstance(VideoSink videoRender){
        if(videoRender instanceof SurfaceViewRenderer){
            mSurfaceRenderer = (SurfaceViewRenderer) videoRender;
        }else if(videoRender instanceof TextureViewRenderer){
            mTextureRenderer = (TextureViewRenderer) videoRender;
        }
    }

    // Records the error and forwards it to the UI thread for the streamer callback.
    private void internalThrowExceptionMsg(String msg, boolean reportOnly) {
        if (!TextUtils.isEmpty(msg)) {
            RtcCountlyUtil.recordErrorEvent(msg);
        }
        Context context = mContextRef == null ? null : mContextRef.get();
        if (context == null) {
            Logging.e(TAG, "Fatal error: context is null when throwExceptionMsg.");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("report_only", reportOnly);
        bundle.putString("throw_exception_msg", msg);
        processRunOnUiThread(17, null, bundle);
    }

    public static boolean isCountlyEventRecorderCallbackSet() {
        return sgCountlyEventRecorderCallback != null;
    }

    /**
     * Native entry point. It posts a reflective call of a single-String method on the worker
     * thread, and logs instead of throwing when there is no instance or no worker.
     */
    public static void nativeCallbackDirectly(String type, String msg_json) {
        try {
            synchronized (mInstanceLock) {
                if (mInstance.mMainHandler == null) {
                    Logging.e(TAG, "Adapter was not init or disconnected.");
                    return;
                }
                mInstance.mMainHandler.post(new HmCallbackRunnable(type, msg_json));
            }
        } catch (Exception e) {
            Logging.w(TAG, "nativeCallbackDirectly Exception:" + e.toString());
        }
    }

    /**
     * Uses only the candidate pair marked as best. "0.045" seconds becomes 45 ms, and the members
     * map goes to updateTotalBitrate when bytes were received.
     */
    private void parseRTCStatsReport(RTCStatsReport report) {
        Map<String, RTCStats> stats_map = report.getStatsMap();
        for (RTCStats stats : stats_map.values()) {
            if ("candidate-pair".equals(stats.getType())) {
                Map<String, Object> members = stats.getMembers();
                if (members.containsKey("best_connection")) {
                    boolean best_connection = Boolean.parseBoolean(
                            members.get("best_connection").toString());
                    if (best_connection) {
                        if (members.containsKey("currentRoundTripTime")) {
                            String v = members.get("currentRoundTripTime").toString();
                            try {
                                // rtt(seconds) -> rtt(ms)
                                long rtt = (long)(Double.parseDouble(v) * 1000);
                                mFrameDelayInfo.setCurrentRoundTripTime(rtt);
                            } catch (NumberFormatException ignore) {
                                // An unparsable RTT skips the rest of this pair, including the
                                // bitrate update.
                                continue;
                            }
                        }
                        if (members.containsKey("bytesReceived")) {
                            mFrameDelayInfo.updateTotalBitrate(members, 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * mMainHandler acts only as a liveness flag; the message is sent through sMainHandler. After
     * disconnect nulls the worker, every UI message is dropped and recorded.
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
     * Returns true even if sMainHandler is null and nothing was posted; false means only that the
     * worker has been torn down.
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
     * Posting happens inside the lock, so disconnect cannot quit the looper between the check and
     * the post.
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
     * Returns false once the stats handler is gone, which happens after the quit runnable queued
     * by disconnect has run.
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
     * Walks the streamer's two-dimensional values. Bandwidth goes to the bandwidth controller, fps
     * and kbps go into the frame delay info, and audio delays are tuned; names that match none of
     * these go to fillJankInfo. Any exception from a single value is swallowed, so the rest are
     * still read.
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
                        // A missing or unparsable bandwidth is passed on as -1.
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
                        // Set even when the value failed to parse; it enables the receiver-side
                        // delay calculations in parseStateIntoDelayInfo.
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
        if (weaklyNetworkReport == null) {
            Logging.w(TAG, "parseStreamerWeaklyInfo weaklyNetworkReport null");
            return;
        }
        int remoteToLocalDiff = weaklyNetworkReport.getRemoteToLocalClockOffset();
        // Integer.MAX_VALUE means the stats have not yet delivered a clock offset.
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
        streamerWeaklyInfoCount ++;
        if (streamerWeaklyInfoCount <= WeaklyNetworkReport.START_STREAMER_WEAKLY_INFO)
        {
            // the first weakly infos come with unreliable clock offsets, so omit them
            return;
        }
        String[] fields = streamervalue.split(",");
        // Only five or six fields are accepted; a count outside that range drops the entry.
        if (fields.length < 5 || fields.length > 6)
        {
            Logging.w(TAG, "parseStreamerWeaklyInfo length is not right");
            return;
        }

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
            // A malformed pair is logged and skipped; the remaining pairs are still added.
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

        // Only entries with bwe data reach this point, and the raw bwe text goes to the UI as
        // message 53.
        if (HmRtcGlobalConfig.rtcEnableVideoFrameElapsedTimeReport) {
            processRunOnUiThread(53, fields[5], null);
        }
    }

    /**
     * A changed size re-arms the one-time report; the same size again reports nothing.
     */
    private void receiveFrameResolution(long frameWidth, long frameHeigh)
    {
        if (mFrameWidth != frameWidth || mFrameHeigh != frameHeigh)
        {
            isCalled = false;
        }

        mFrameWidth = frameWidth;
        mFrameHeigh = frameHeigh;
        callbackFrameResolution();
    }

    /**
     * Sends the event with the current time as its value. Null segmentation becomes "", and
     * without a recorder the event is only logged.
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

    public static void setCountlyEventRecorderCallback( HmCountlyEventRecorderCallback callback )
    {
        HmRtcAdapterImpl.sgCountlyEventRecorderCallback = callback;
    }
    /**
     * Passes SDP and role to the platform callback on the X86 path; without a registered callback
     * it logs and stops.
     */
    private void remoteSdpOperate(SessionDescription sdp, boolean isInitiator) {
        if (gsCallback == null) {
            Logging.e(TAG, "gsCallback is null");
            return;
        }
        gsCallback.callBackToSaasSdk(sdp, isInitiator);
    }

    /**
     * Records outgoing signalling: the answer SDP for "answer", a bare event for "join", the
     * candidate string for "candidate". Other types are not recorded.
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
     * Exceptions from the controller are swallowed, so stats parsing continues.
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
     * The cached settings are cleared too, so a later createConnect does not reconnect the proxy.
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
     * Before createConnect the request is cached; createConnect applies it once and clears it.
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
     * Resets offer and candidate tracking and records the start time. On X86 it creates the peer
     * connection at once without ICE servers. Otherwise it connects the WebSocket client and
     * schedules the Socket.IO fallback check, or joins the room over Socket.IO directly.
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
     * Hides and releases the direct-surface views and releases the regular renderers and the local
     * preview, nulling each reference. It also destroys the jank tool, so initAdapter must run
     * again before another createConnect.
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
     * Starts a call. It resets the frame size and initialises renderers with a new EGL base, and
     * points the proxy sink at them. It replaces any previous peer connection client and creates
     * the factory, then runs startCall. Cached proxy and cellular requests are applied last. Any
     * failure is reported through throwExceptionMsg.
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
                // The surface direct-surface view is preferred as the proxy's second target; null
                // means no switching.
                VideoSink nextVideoRenderer = mSurfaceDsRenderer== null ? mTextureDsRenderer: mSurfaceDsRenderer;
                remoteProxyRenderer.setTarget(mRenderer, nextVideoRenderer, sMainHandler);
            }
            // Create video renderers.
            if (remoteSinks != null) {
                // Added on every call; disconnect clears the list.
                remoteSinks.add(remoteProxyRenderer);
            }

            if (HmRtcGlobalConfig.rtc_upload_video_on) {
                HmCameraManager.getInstance().setLocalVideoSink(eglBase, new ProxyVideoSink());
            }

            Context context = (null == mContextRef) ? null : mContextRef.get();
            if (context == null) {
                Logging.e(TAG, "Context ref is null when create Connection");
            }

            // The field is nulled before the old client closes, so callbacks it fires while
            // closing fail the identity check and are ignored.
            if (peerConnectionClient != null) {
                // Disable statistics callback of the previous client.
                peerConnectionClient.enableStatsEvents(false, 1000);
                PeerConnectionClient previousClient = peerConnectionClient;
                peerConnectionClient = null;
                previousClient.close();
            }

            // The new client gets this adapter as its event listener, and every callback passes
            // the client back for the identity check.
            peerConnectionClient = new PeerConnectionClient(
                    context.getApplicationContext(), eglBase, peerConnectionParameters, HmRtcAdapterImpl.this, webrtcLoggableHelp);
            PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
            peerConnectionClient.setGamePlatform(mGamePlatformType);
            peerConnectionClient.createPeerConnectionFactory(options);
            startCall();
            if (!TextUtils.isEmpty(mCacheAccProxyIp)
                    && 0 != mCacheAccProxyPort) {
                peerConnectionClient.ConnectAccProxy(mCacheAccProxyIp, mCacheAccProxyPort, mCacheAccProxyUser, mCacheAccProxyPW);
            }
            if (mCacheSwitchToCellularConnection) {
                // Now that a client exists, this call goes straight to it instead of caching
                // again.
                SwitchToCellularConnection(mCacheSwitchToCellularConnection);
                mCacheSwitchToCellularConnection = false;
            }
        } catch (Exception e) {
            throwExceptionMsg("create connect-->" + ExceptionUtils.toString(e));
        }
    }

    /**
     * Records the failure and sends message 1. The main looper calls onConnectFailed, or
     * reportError when no streamer callback is set.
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


  /**
   * Returns null before createConnect; otherwise the client builds the device.
   */
  public HmDCDevice createHmDCDevice(String dev_label) {
    if (peerConnectionClient == null) {
      return null;
    }

    return peerConnectionClient.createHmDCDevice(dev_label);
  }


  /**
   * Needs a connected ICE session; before that it logs and returns null.
   */
  public HmTransDevice createTransDevice(String dev_label, int dcType, final HmTransDevice.Observer observer) {
    if (null == peerConnectionClient || !peerConnectionClient.isICEConnected()) {
      Logging.e(TAG, "createTransDevice - peerConnectionClient is null or state is not connected");
      return null;
    }
    return peerConnectionClient.createTransDevice(dev_label, dcType, observer);
  }


  /**
   * Stop the RTC calling and release handlers, signal clients, peer connection and cached state.
   */
  public void disconnect() {
    Logging.e(TAG, "Call disconnect.");

    synchronized (this.statsHandlerLock) {
      if (this.statsThreadHandler != null) {
        // The quit is posted rather than run at once, so stats runnables already queued ahead of
        // it still run.
        this.statsThreadHandler.post(new Runnable() {
          @Override
          public void run() {
            statsThreadHandler.getLooper().quit();
            statsThreadHandler = null;
          }
        });
      }
    }

    synchronized (mInstanceLock) {
      HmCameraWrapper.getInstance().uninstallCamera();

      mInstance = null;
    }

    // After this, processRunOnUiThread and postRunnableToThread drop everything, including
    // callbacks fired while the peer connection closes below.
    synchronized (mMainHandlerLock) {
      if (this.mMainHandler != null) {
        this.mMainHandler.getLooper().quit();
        this.mMainHandler = null;
      }
    }

    // Called before the later disconnectFromRoom, which runs after the peer connection is closed.
    if (this.appRtcClient != null) {
      this.appRtcClient.preRelease();
    }

    if (this.mWebSocketClient != null) {
      // After an RTC disconnect, the WebSocket client is reset and kept; otherwise it is
      // disconnected and dropped.
      if (!mRtcDisconnected) {
        Logging.d(TAG, "Disconnect websocket client.");
        this.mWebSocketClient.disconnect();
        Logging.d(TAG, "Disconnect websocket client end.");
        this.mWebSocketClient = null;
      } else {
        Logging.d(TAG, "Reset websocket client.");
        this.mWebSocketClient.reset();
        Logging.d(TAG, "Reset websocket client end.");
      }
    }

    this.mRtcEnv = null;

    // Frames arriving after this are dropped by the proxy because its target is null.
    if (remoteProxyRenderer != null) {
      remoteProxyRenderer.setTarget(null, null, null);
    }
    if (HmRtcGlobalConfig.rtc_upload_video_on) {
      HmCameraManager.getInstance().setLocalProxyVideoSinkTarget(null);
      HmCameraManager.getInstance().release();
    }
    if(remoteSinks != null) {
      remoteSinks.clear();
    }
    if (peerConnectionClient != null) {
      Logging.i(TAG, "Close peer connection client.");
      peerConnectionClient.close();
      Logging.i(TAG, "Close peer connection client end.");
      peerConnectionClient = null;
    }
    if (this.appRtcClient != null) {
      Logging.i(TAG, "Disconnect signal server.");
      this.appRtcClient.disconnectFromRoom();
      Logging.i(TAG, "Disconnect signal server end.");
      this.appRtcClient = null;
    }

    this.renderRelease();

    if (this.mContextRef != null) {
      this.mContextRef.clear();
      this.mContextRef = null;
    }

    this.uninitBandWidthController();

    if(HmRtcGlobalConfig.rtc_upload_audio_on) {
      HmAudioManager.getInstance().release();
    }

    if (this.mOperationDelayReport != null) {
      this.mOperationDelayReport.stopReport();
      this.mOperationDelayReport = null;
    }

    this.mAlreadyRecvOfferSdp = false;
    this.mAlreadyRecvRemoteCandidates.clear();
    this.mCacheAccProxyIp = "";
    this.mCacheAccProxyPort = 0;
    this.mCacheAccProxyUser = "";
    this.mCacheAccProxyPW = "";

    Logging.e(TAG, "Call disconnect end.");
  }


  /**
   * Sets a global flag shared by every adapter and records an event only when turning it on.
   */
  public void enableTransDevice(boolean enable) {
    HmRtcGlobalConfig.rtc_enable_transport_device = enable;
    if (HmRtcGlobalConfig.rtc_enable_transport_device) {
      RtcCountlyUtil.recordEvent(13589);
    }
  }


  /**
   * Passes the current client so the identity check passes. The empty reason is not
   * PEER_CONNECTION_FAILED, so the main looper delivers onDisconnect.
   */
  @Override
  public void forceDisconnectRTC(String detail) {
    this.onDisconnected("", peerConnectionClient);
  }


  public HmFrameDelayInfo getFrameDelayInfo() {
    return mFrameDelayInfo == null ? null : mFrameDelayInfo;
  }


  public String getGSUrl() {
    return this.mGSUrl;
  }


  public int getOwner() {
    return this.owner;
  }


  /**
   * Stops any previous controller before building one that posts to sMainHandler, so it must run
   * after initHmAdapterHandler. Available bandwidth goes to the streamer callback as an
   * AvailableBandWidth message.
   */
  public void initBandWidthController() {
    Logging.d("bw", "initBandWidthController");
    if (this.mHmBandWidthController != null) {
      this.mHmBandWidthController.stop();
    }

    this.mHmBandWidthController = new HmBandWidthController(this.sMainHandler, new HmBandWidthController.Observer() {
      @Override
      public void onAvailableBandWidth(long AvailableBandWidthKbps) {
        if (mStreamerCallback != null) {
          mStreamerCallback.onCommonMessage(
                  HmStreamerCallback.MsgId.AvailableBandWidth,
                  AvailableBandWidthKbps,
                  null);
        }
        Logging.d(HmBandWidthController.kModuleName, "AvailableBandWidthKbps:" + AvailableBandWidthKbps + "," +
                ((mStreamerCallback != null) ? "have " : "no ") + "mStreamerCallback.");
      }
    });
  }


  /**
   * True only while a client exists and reports ICE connected.
   */
  public boolean isConnected() {
    if (this.peerConnectionClient == null) {
      return false;
    }
    return this.peerConnectionClient.isICEConnected();
  }


  public boolean isPlaying() {
    return this.isPlaying;
  }


  public boolean isRtcUploadAudioChannelAvailable() {
    return (this.peerConnectionClient == null) ? false : this.peerConnectionClient.isRtcUploadAudioChannelAvailable();
  }


  public boolean isRtcUploadVideoChannelAvailable() {
    return (this.peerConnectionClient == null) ? false : this.peerConnectionClient.isRtcUploadVideoChannelAvailable();
  }


  /**
   * Delivers onSignalDisconnected on the main looper, holding the streamer lock.
   */
  @Override
  public void onChannelClose() {
    // Record Event.
    RtcCountlyUtil.recordEvent(13242);

    this.postRunnableToUiThread(new Runnable() {
      @Override
      public void run() {
        synchronized (mStreamerCallbackLock) {
          if (null != mStreamerCallback) {
            mStreamerCallback.onSignalDisconnected();
          }
        }
      }
    });
  }


  /**
   * A non-empty status is recorded; message 7 forwards it for onSignalStatus.
   */
  @Override
  public void onChannelConnectStatus(String status) {
    if (!TextUtils.isEmpty(status)) {
      RtcCountlyUtil.recordEvent(13245, status);
    }

    Context context = (this.mContextRef == null ? null : this.mContextRef.get());
    if (context == null) {
      Logging.e(TAG, "Fatal error: context is null when onChannelConnectStatus.");
      return;
    }

    this.processRunOnUiThread(7, status, null);
  }


  /**
   * Once Socket.IO connects, the join message is sent on the worker thread. Join is refused when
   * there is no client or ICE is already connected. Message 8 then tells the UI the signal is
   * connected.
   */
  @Override
  public void onChannelConnected() {
    // Record Event.
    RtcCountlyUtil.recordEvent(13241);

    Context context = (this.mContextRef == null ? null : this.mContextRef.get());
    if (context == null) {
      Logging.e(TAG, "Fatal error: context is null when onChannelConnected.");
      return;
    }

    if (!this.postRunnableToThread(new Runnable() {
      @Override
      public void run() {
        try {
          if(peerConnectionClient == null) {
            onThrowPeerExceptionMsg("Fatal error: peerConnectionClient is null when send join msg.", peerConnectionClient);
            return;
          }

          if(peerConnectionClient.isICEConnected()) {
            onThrowPeerExceptionMsg("Fatal error: Send join on CONNECTED state.", peerConnectionClient);
            return;
          }

          if (appRtcClient != null) {
            appRtcClient.sendJoinMsgToRoom();
          } else {
            onThrowPeerExceptionMsg("Fatal error: appRtcClient is null when send join msg.", peerConnectionClient);
          }
        } catch (Exception e) {
          throwExceptionMsg("onChannelConnected-->" + ExceptionUtils.toString(e));
        }
      }
    })) {
      Logging.e(TAG, "Fatal error: mMainHandler is null when onChannelConnected.");
      return;
    }

    this.processRunOnUiThread(8, null, null);
  }


  /**
   * Only "connect_error" counts as a connection failure (message 6); other messages go to
   * reportError.
   */
  @Override
  public void onChannelError(final String msg) {
    if ("connect_error".equals(msg)) {
      // Record countly event.
      RtcCountlyUtil.recordEvent(13217, msg);
      Context context = (this.mContextRef == null ? null : this.mContextRef.get());
      if (context == null) {
        Logging.e(TAG, "Fatal error: context is null when onChannelError.");
        return;
      }

      this.processRunOnUiThread(6, msg, null);
    } else {
      this.reportError(msg);
    }
  }


  /**
   * Records the outgoing message and forwards it with its target and type in a bundle as message
   * 9.
   */
  @Override
  public void onChannelSendMessage(final String to, final String type, final JSONObject data) {
    Context context = (this.mContextRef == null ? null : this.mContextRef.get());
    if (context == null) {
      Logging.e(TAG, "Fatal error: context is null when onChannelSendMessage.");
      return;
    }

    this.reportSendMessage(to, type, data);

    Bundle bundle = new Bundle();
    bundle.putString("to", to);
    bundle.putString("type", type);

    this.processRunOnUiThread(9, data, bundle);
  }


  /**
   * Socket.IO joined the room: the peer connection is created on the worker thread with the
   * server's ICE list, then message 2 is sent.
   */
  @Override
  public void onConnectedToRoom(final List<PeerConnection.IceServer> iceServers) {
    Context context = (this.mContextRef == null ? null : this.mContextRef.get());
    if (context == null) {
      Logging.e(TAG, "Fatal error: context is null when onConnectedToRoom.");
      // Record countly event.
      RtcCountlyUtil.recordEvent(12200, "Context is null when onConnectedToRoom");
      return;
    }

    if (!this.postRunnableToThread(new Runnable() {
      @Override
      public void run() {
        Logging.d(TAG, "creating PeerConnection by SignalV1");
        createPeerConnectionInternal(iceServers);
      }
    })) {
      Logging.e(TAG, "Fatal error: mMainHandler is null when onConnectedToRoom.");
      // Record countly event.
      RtcCountlyUtil.recordEvent(12200, "mMainHandler is null when onConnectedToRoom");
      return;
    }

    this.processRunOnUiThread(2, iceServers, null);
  }


  /**
   * Records the IP list and passes it on the main looper as JSON. Text that fails to parse is
   * logged and not delivered.
   */
  public void onConnectionIPChanged(final String ipList) {
    Logging.i(TAG, "Current remote streaming ip list: " + ipList);

    if (null != ipList) {
      RtcCountlyUtil.recordEvent(13320, ipList);
    }

    this.postRunnableToUiThread(new Runnable() {
      @Override
      public void run() {
        if (mStreamerCallback == null) {
          return;
        }

        try {
          JSONObject ipListJson = new JSONObject(ipList);
          mStreamerCallback.onCurrentIpAddress(ipListJson);
        } catch (Exception e) {
          Logging.e(TAG, "Failed to parse ipList json string: ", e);
        }
      }
    });
  }


  /**
   * Routes native events by id. IDR timing, warnings, IP changes and frame-delay data have
   * handlers; any other id is recorded with its value.
   */
  @Override
  public void onCountlyCallback(int moduleId, long event, String szInfo) {
    switch (moduleId) {
      default:
        this.recordCountlyEventLocal(moduleId, szInfo, event);
        break;
      case 13248:
        this.onIDRArrived(String.valueOf(event));
        break;
      case 13249:
        this.onIDRDecoded(String.valueOf(event));
        break;
      case 13234:
        this.onIDRReadyToRender(String.valueOf(event));
        break;
      case 13588:
        this.onIDRRendered(String.valueOf(event));
        break;
      case 12200:
        this.onRtcNativeWarning(szInfo);
        break;
      case 13320:
        this.onConnectionIPChanged(szInfo);
        break;
      case 13593:
        this.processRunOnUiThread(52, szInfo, null);
        break;
    }
  }


  /**
   * The time string comes from String.valueOf of a long in onCountlyCallback, so the parse gets
   * back the same number.
   */
  public void onIDRArrived(final String currentTime) {
    // Record event.
    RtcCountlyUtil.recordEvent(13248, "Time: " + currentTime);
    synchronized (mPlayerCallbackLock) {
      if (mPlayerCallback == null) {
        return;
      }
      mPlayerCallback.onIDRArrived(Long.parseLong(currentTime));
    }
  }


  public void onIDRDecoded(final String currentTime) {
    // Record event.
    RtcCountlyUtil.recordEvent(13249, "Time: " + currentTime);
    synchronized (mPlayerCallbackLock) {
      if (mPlayerCallback == null) {
        return;
      }
      mPlayerCallback.onIDRDecoded(Long.parseLong(currentTime));
    }
  }


  public void onIDRReadyToRender(final String currentTime) {
    // Record event.
    RtcCountlyUtil.recordEvent(13234, "Time: " + currentTime);
    synchronized (mPlayerCallbackLock) {
      if (mPlayerCallback == null) {
        return;
      }
      mPlayerCallback.onIDRReadyToRender(Long.parseLong(currentTime));
    }
  }


  public void onIDRRendered(final String currentTime) {
    // Record event.
    RtcCountlyUtil.recordEvent(13588, "Time: " + currentTime);
    synchronized (mPlayerCallbackLock) {
      if (mPlayerCallback == null) {
        return;
      }
      mPlayerCallback.onIDRRendered(Long.parseLong(currentTime));
    }
  }


  @Override
  public void onIceConnected(Object peerConnectionClient) {
  }


  @Override
  public void onIceDisconnected(Object peerConnectionClient) {
  }


  /**
   * Unlike throwExceptionMsg, this marks the message as not report-only.
   */
  public void onPeerErrorFromWebrtcCpp(String message) {
    this.internalThrowExceptionMsg(message, false);
  }


  /**
   * Applies a Socket.IO offer on the worker thread, once per session. It releases the WebSocket
   * client on the main looper, so the two signalling paths do not both run. Message 3 is sent even
   * when the offer is ignored as a duplicate.
   */
  @Override
  public void onRemoteDescription(final SessionDescription sdp) {

    // Record Event.
    RtcCountlyUtil.recordEvent(13222, sdp.description);

    Context context = (this.mContextRef == null ? null : this.mContextRef.get());
    if (context == null) {
      Logging.e(TAG, "Fatal error: context is null when onRemoteDescription.");
      // Record countly event.
      RtcCountlyUtil.recordEvent(12200, "Context is null when onRemoteDescription");
      return;
    }

    if (!this.postRunnableToThread(new Runnable() {
      @Override
      public void run() {
        try {
          if (mAlreadyRecvOfferSdp) {
            Logging.e(TAG, "Already set remote description.");
            return;
          }

          // The offer sdp has arrived, so the websocket client is released here.
          if (mWebSocketClient != null) {
            // The field is nulled at once, while the disconnect itself runs later on the main
            // looper.
            postRunnableToUiThread(new SignalV2ReleaseRunnable(mWebSocketClient));
            mWebSocketClient = null;
          }

          try {
            peerConnectionClient.setRemoteDescription(sdp);
          } catch (Exception e) {
            // The flag below stays false, so a later offer can still be applied after this
            // failure.
            throwExceptionMsg("onRemoteDescription-->" + ExceptionUtils.toString(e));
            return;
          }

          mAlreadyRecvOfferSdp = true;
          mAlreadyRecvRemoteCandidates.clear();
        } catch (Exception e) {
          throwExceptionMsg("onRemoteDescription-->" + ExceptionUtils.toString(e));
        }
      }
    })) {
      Logging.e(TAG, "Fatal error: mMainHandler is null when onRemoteDescription.");
      // Record countly event.
      RtcCountlyUtil.recordEvent(12200, "mMainHandler is null when onRemoteDescription");
      return;
    }

    this.processRunOnUiThread(3, sdp, null);
  }


  /**
   * Adds a remote candidate on the worker thread, dropping any whose SDP string was already added
   * in this offer's round. Both signalling paths come through here.
   */
  @Override
  public void onRemoteIceCandidate(final IceCandidate candidate) {
    // Record Event.
    RtcCountlyUtil.recordEvent(13225, candidate.sdp);

    Context context = (this.mContextRef == null ? null : this.mContextRef.get());
    if (context == null) {
      Logging.e(TAG, "Fatal error: context is null when onRemoteIceCandidate.");
      // Record countly event.
      RtcCountlyUtil.recordEvent(12200, "context is null when onRemoteIceCandidate");
      return;
    }

    if (!this.postRunnableToThread(new Runnable() {
      @Override
      public void run() {
        try {
          if (peerConnectionClient == null) {
            Logging.e(TAG, "Received ICE candidate for a non-initialized peer connection.");
            throwExceptionMsg("onRemoteIceCandidate-->peerConnectionClient is null");
            return;
          }

          if (mAlreadyRecvRemoteCandidates.contains(candidate.sdp)) {
            Logging.e(TAG, "Already Received ICE candidate for peer connection.");
            return;
          }

          mAlreadyRecvRemoteCandidates.add(candidate.sdp);

          peerConnectionClient.addRemoteIceCandidate(candidate);
        } catch (Exception e) {
          throwExceptionMsg("onRemoteIceCandidate-->" + ExceptionUtils.toString(e));
        }
      }
    })) {
      Logging.e(TAG, "Fatal error: mMainHandler is null when onRemoteIceCandidate.");
      // Record countly event.
      RtcCountlyUtil.recordEvent(12200, "mMainHandler is null when onRemoteIceCandidate");
      return;
    }

    this.processRunOnUiThread(4, candidate, null);
  }

    public void setOwner(int paramter) {
        this.owner = paramter;
    }

    /**
     * Zeroes the frame size and re-arms the one-time resolution report; createConnect calls it
     * first.
     */
    public void resetStreamInfo() {
        this.mFrameHeigh = 0L;
        this.mFrameWidth = 0L;
        this.isCalled = false;
    }

    /**
     * Hides the direct-surface view and shows the regular renderer for whichever pair exists. It
     * runs on the main looper from message 19. It also marks the switch so stats read the regular
     * renderer from now on.
     */
    public void switchDisplayView() {
        if(mSurfaceDsRenderer != null && mSurfaceRenderer != null ){
            mSurfaceDsRenderer.setVisibility(View.GONE);
            mSurfaceRenderer.setVisibility(View.VISIBLE);
            mSurfaceDsRenderer.setZOrderOnTop(true);
            Logging.d(TAG, "onSurfaceSwitch:mSurfaceRenderer");
            RtcCountlyUtil.recordEvent(13428, "onSurfaceSwitch:mSurfaceRenderer");
        }
        if(mTextureDsRenderer != null && mTextureRenderer != null ){
            mTextureDsRenderer.setVisibility(View.GONE);
            mTextureRenderer.setVisibility(View.VISIBLE);
            Logging.d(TAG, "@@@@onSurfaceSwitch:mTextureDsRenderer");
            RtcCountlyUtil.recordEvent(13428, "onSurfaceSwitch:mTextureDsRenderer");
        }
        viewSwitchHappened = true;
    }

    // Setting a GS url marks the game platform as X86.
    public void setGSUrl(String url) {
        mGSUrl = url;
        this.mGamePlatformType = GamePlatformType.X86;
    }
    public void unRegisterPermissionHandler() {
        HmCameraWrapper.getInstance().unRegisterPermissionHandler();
    }

    public void startAudioRecorder() {
        HmAudioManager.getInstance().startRecord();
    }

    public void stopAudioRecorder() {
        HmAudioManager.getInstance().stopRecord();
    }

    public void startCameraCapture() {
        HmCameraManager.getInstance().startVideoSource();
    }

    public void stopCameraCapture() {
        HmCameraManager.getInstance().stopVideoSource();
    }

    public void setCameraConfig(CameraConfig config) {
        mCameraConfig = config;
    }

    public void setCameraCaptureFormat(HmCameraSettings cameraSetting) {
        HmCameraManager.getInstance().setCameraCaptureFormat(cameraSetting);
    }

    public void setActivityIntent(Intent intent) {
        HmCameraManager.getInstance().setActivityIntent(intent);
    }

    /**
     * 相机最小码率
     */
    public void setCameraMinBitrate(int videoBitrate) {
        // Type 0 selects the minimum bitrate.
        HmCameraManager.getInstance().setVideoBitrate(videoBitrate, 0);
    }

    /**
     * 相机最大码率
     */
    public void setCameraMaxBitrate(int videoBitrate) {
        // Type 1 selects the maximum bitrate.
        HmCameraManager.getInstance().setVideoBitrate(videoBitrate, 1);
    }

    /**
     * Unlike the static recorder, this passes the given value rather than the current time.
     */
    public void recordCountlyEventLocal(int eventId, String message, long value) {
        try {
            HmCountlyEventRecorderCallback callback = sgCountlyEventRecorderCallback;
            if (callback != null) {
                callback.recordCountlyEvent("" + eventId, message == null ? "" : message, value);
            } else {
                Logging.e(TAG, "recordCountlyEventLocal error  callback is empty ");
            }
        } catch (Exception ex) {
            Logging.e(TAG, "recordCountlyEventLocal got Exception: " + ex.toString());
        }
    }

    /**
     * 注册监听手游回调时间，提供给外界一个callback接口，游戏层服务器分发管理
     */
    public void registerGSCallback(HmGSCallback callback) {
        gsCallback = callback;
    }

    /**
     * 注册权限监听
     */
    public void registerPermissionHandler(HmPermissionHandler callback) {
        HmCameraWrapper.getInstance().registerPermissionHandler(callback);
    }

    public void registerProtoUtilsCallback(HmProtoCallback callback) {
        RtcProtoBufUtil.registerCallback(callback);
    }

    /**
     * 设置端游音量，静音和取消静音都走这个接口，参数为true为静音，false为非静音
     */
    public void setSpeakerMute(boolean speakerMute) {
        // Static switch on the audio track, so it applies to all playback in the process.
        WebRtcAudioTrack.setSpeakerMute(speakerMute);
    }

    /**
     * Taken under the same lock the main looper holds while delivering, so a swap waits for any
     * delivery in progress.
     */
    public void setHmStreamerCallback(HmStreamerCallback callback) {
        synchronized (mStreamerCallbackLock) {
            mStreamerCallback = callback;
            Logging.d(TAG, "setHmStreamerCallback - callback=" + callback);
        }
    }

    public void setHmPlayerCallback(HmPlayerCallback callback) {
        synchronized (mPlayerCallbackLock) {
            mPlayerCallback = callback;
        }
    }


    /**
     * Records a non-empty error and sends message 0 for onRtcError. Without a context only the
     * record is made.
     */
    public void reportError(String error) {
        if (!TextUtils.isEmpty(error)) {
            RtcCountlyUtil.recordErrorEvent(error);
        }
        Context context = mContextRef == null ? null : (Context) mContextRef.get();
        if (context == null) {
            Logging.e(TAG, "Fatal error: context is null when reportError.");
            return;
        }

        processRunOnUiThread(0, error, null);
    }


    /**
     * Reports the message as report-only through message 17.
     */
    public void throwExceptionMsg(String throwMsg) {
        internalThrowExceptionMsg(throwMsg, true);
    }

    @Override
    public void onThrowSignalExceptionMsg(String msg) {
        throwExceptionMsg(msg);
    }

    /**
     * The whole payload is written to the debug log before sending.
     */
    public boolean sendData(byte[] data) {
        Logging.d(TAG, "sendData:" + Arrays.toString(data));
        if (this.peerConnectionClient == null) {
            return false;
        }
        return this.peerConnectionClient.sendData(data);
    }

    public boolean sendText(String text) {
        if (this.peerConnectionClient == null) {
            return false;
        }
        return this.peerConnectionClient.sendText(text);
    }

    /**
     * Removes remote candidates on the worker thread and sends message 5. A missing context or
     * worker is recorded once with its reason.
     */
    @Override
    public void onRemoteIceCandidatesRemoved(final IceCandidate[] candidates) {
        Context context = mContextRef == null ? null : (Context) mContextRef.get();
        String errorMsg = null;
        if (context == null) {
            Logging.e(TAG, "Fatal error: context is null when onRemoteIceCandidatesRemoved.");
            errorMsg = "context is null when onRemoteIceCandidatesRemoved";
        } else if (!postRunnableToThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (peerConnectionClient == null) {
                        Logging.e(TAG, "Received ICE candidate removals for a non-initialized peer connection.");
                        return;
                    }
                    peerConnectionClient.removeRemoteIceCandidates(candidates);
                } catch (Exception ex) {
                    myself.throwExceptionMsg("onRemoteIceCandidateRemoved-->" + ExceptionUtils.toString(ex));
                }
            }
        })) {
            Logging.e(TAG, "Fatal error: mMainHandler is null when onRemoteIceCandidatesRemoved.");
            errorMsg = "mMainHandler is null when onRemoteIceCandidatesRemoved";
        } else {
            processRunOnUiThread(5, candidates, null);
            return;
        }

        RtcCountlyUtil.recordEvent(12200, errorMsg);
    }

    /**
     * WebSocket signalling delivered the ICE servers, so the peer connection is created on the
     * worker thread; no UI message is sent on success.
     */
    @Override
    public void onWebSocketConnected(final List<PeerConnection.IceServer> iceServers) {
        String errorMsg = null;
        Context context = mContextRef == null ? null : (Context) mContextRef.get();
        if (context == null) {
            Logging.e(TAG, "Fatal error: context is null when onConnectedToRoom.");
            errorMsg = "Context is null when onConnectedToRoom";
        } else if (!postRunnableToThread(new Runnable() {
            @Override
            public void run() {
                Logging.d(TAG, "creating PeerConnection by SignalV2");
                createPeerConnectionInternal(iceServers);
            }
        })) {
            Logging.e(TAG, "Fatal error: mMainHandler is null when onWebSocketConnected.");
            errorMsg = "mMainHandler is null when onWebSocketConnected";
        } else {
            return;
        }

        RtcCountlyUtil.recordEvent(12200, errorMsg);
    }

    public int x86SendLargeDataBlcok(final byte[] data, PrivilinDataChannel.Listener listener) {
        if (this.peerConnectionClient == null) {
            return -1;
        }
        return this.peerConnectionClient.x86SendLargeDataBlcok(data, listener);
    }


    /**
     * Applies a WebSocket offer on the worker thread, once per session. It tears down any
     * Socket.IO client first and tells the UI through onSignalV2RecvOffer. Message 3 is sent
     * whether or not the offer was applied.
     */
    @Override
    public void onWebSocketRemoteDescription(final SessionDescription sdp) {
        //记录信号的sdp
        RtcCountlyUtil.recordEvent(13222, sdp.description);
        Context context = mContextRef == null ? null : (Context) mContextRef.get();
        String errorMsg = null;
        if (context == null) {
            Logging.e(TAG, "Fatal error: context is null when onRemoteDescription.");
            errorMsg = "Context is null when onRemoteDescription";
        } else if (!postRunnableToThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAlreadyRecvOfferSdp) {
                        Logging.e(TAG, "Already set remote description.");
                        return;
                    }
                    if (appRtcClient != null) {
                        appRtcClient.preRelease();
                        appRtcClient.disconnectFromRoom();
                        appRtcClient = null;
                    }
                    // If this throws, the flag stays false and the exception is reported, but the
                    // Socket.IO client is already gone.
                    peerConnectionClient.setRemoteDescription(sdp);

                    postRunnableToUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mStreamerCallback != null) {
                                mStreamerCallback.onSignalV2RecvOffer();
                            }
                        }
                    });

                    RtcCountlyUtil.recordEvent(13644);
                    mAlreadyRecvOfferSdp = true;
                    mAlreadyRecvRemoteCandidates.clear();
                } catch (Exception ex){
                    myself.throwExceptionMsg("onRemoteDescription-->" + ExceptionUtils.toString(ex));
                }
            }
        })) {
            Logging.e(TAG, "Fatal error: mMainHandler is null when onWebSocketRemoteDescription.");
            errorMsg = "mMainHandler is null when onWebSocketRemoteDescription";
        } else {
            processRunOnUiThread(3, sdp, null);
            return;
        }

        RtcCountlyUtil.recordEvent(12200, errorMsg);
    }

    /**
     * Uses the same de-duplicating path as Socket.IO candidates; the sender argument is not used.
     */
    @Override
    public void onWebSocketRemoteIceCandidate(final IceCandidate candidate,String from) {
        onRemoteIceCandidate(candidate);
    }

    /**
     * Same as onChannelSendMessage, but with an empty target.
     */
    @Override
    public void onWebSocketSendMessage(final String type, JSONObject playLoad) {
        Context context = mContextRef == null ? null : (Context) mContextRef.get();
        if (context == null) {
            Logging.e(TAG, "Fatal error: context is null when onChannelSendMessage.");
            return;
        }
        reportSendMessage("", type, playLoad);
        Bundle data = new Bundle();
        data.putString("to", "");
        data.putString("type", type);
        processRunOnUiThread(9, playLoad, data);
    }

    @Override
    public void onWebSocketHandShakeSucceed() {
        Logging.d(TAG, "onWebSocketHandShakeSucceed.");
        RtcCountlyUtil.recordEvent(13641);
        processRunOnUiThread(31, null, null);
    }

    /**
     * A non-empty status is recorded; message 30 forwards it for onSignalV2Status.
     */
    @Override
    public void onWebSocketConnectStatus(String strologFor) {
        if (!TextUtils.isEmpty(strologFor)) {
            RtcCountlyUtil.recordEvent(13643, strologFor);
        }
        Context context = mContextRef == null ? null : (Context) mContextRef.get();
        if (context == null) {
            Logging.e(TAG, "Fatal error: context is null when onChannelConnectStatus.");
            return;
        }

        processRunOnUiThread(30, strologFor, null);
    }

    @Override
    public void onWebSocketDisconnected(final int code) {
        RtcCountlyUtil.recordEvent(13642);

        postRunnableToUiThread(new Runnable() {
            @Override
            public void run() {
                if (mStreamerCallback != null) {
                    mStreamerCallback.onSignalV2Disconnected();
                }
            }
        });
    }

    /**
     * The message becomes the disconnect reason, so PEER_CONNECTION_FAILED suppresses onDisconnect
     * like any other path.
     */
    @Override
    public void onWebSocketForceDisconnectRTC(String message){
        onDisconnected(message, peerConnectionClient);
    }

    @Override
    public void onWebSocketRecvExtMessage(String message) {
        Logging.d(TAG, "onWebSocketRecvExtMessage: " + message);
    }

    @Override
    public void onReportEvent(int eventID, String msg) {
        RtcCountlyUtil.recordEvent(eventID, msg);
    }


    /**
     * Logs the request and returns false for every type.
     */
    public boolean setLongParameter(String type, long value) {
        Logging.d(TAG, "setLongParameter type" + (type == null ? "null" : type) + "paramter:" + value);
        return false;
    }


    public void onRtcNativeWarning(final String message) {
        RtcCountlyUtil.recordEvent(12200, message);
    }


    /**
     * Stops and drops the controller, so bandwidth updates from later stats are ignored.
     */
    public void uninitBandWidthController() {
        Logging.d("bw", "uninitBandWidthController");
        if (mHmBandWidthController != null) {
            mHmBandWidthController.stop();
            mHmBandWidthController = null;
        }
    }

    // Weakly network report.
    public Object[] weaklyNetworkReportToArray() {
        if (HmRtcGlobalConfig.rtcEnableWeaklyNetReport
                && weaklyNetworkReportList.size() >= 10) {
            Object[] reports = weaklyNetworkReportList.toArray();
            weaklyNetworkReportList.clear();
            return reports;
        } else {
            return null;
        }
    }

    /**
     * Reads candidate pair, CPU, audio receive and video receive statistics from the stats reports
     * and passes them on to the frame delay info and the weak network report.
     */
    private void parseStateIntoDelayInfo(StatsReport[] reports) {
        if (reports == null) {
            return;
        }


        if (!currentConnectStatus) {
            return;
        }


        for (StatsReport report : reports) {

            // The RTT and jitter are updated for every pair, but the stored RTT and bitrate come
            // only from the active one.
            if ("googCandidatePair".equals(report.type)) {
                long googRtt = 0;
                long receivedBytes = 0;
                boolean currentActiveConnection = false;
                String localCandidateId = null, remoteCandidateId = null;
                for (StatsReport.Value value : report.values) {
                    switch (value.name) {
                        case "currentRoundTripTime":
                            // Seconds to milliseconds: "0.032" becomes 32.
                            googRtt = (long) (Float.parseFloat(value.value) * 1000);
                            if (isReceivedStreamerAvDelayInfo) {

                                try {
                                    // Jitter is the change in RTT since the previous pair sample:
                                    // 40 ms after 32 ms gives 8.
                                    int curNetJitter = (int) Math.abs(googRtt - lastRtt);
                                    curNetJitter = adjustNetJitterDelayInfo(curNetJitter);
                                    mFrameDelayInfo.setNetJitterDelay(curNetJitter);
                                } catch (Exception e) {
                                    Logging.w(TAG, "setNetJitterDelay Exception:" + e.toString());
                                }
                            }
                            lastRtt = googRtt;
                            break;
                        case "googActiveConnection":
                            currentActiveConnection = Boolean.parseBoolean(value.value);
                            break;
                        case "bytesReceived":
                            receivedBytes = Long.parseLong(value.value);
                            break;
                        case "localCandidateId":
                            localCandidateId = value.value;
                            break;
                        case "remoteCandidateId":
                            remoteCandidateId = value.value;
                            break;
                    }
                }
                if (currentActiveConnection) {

                    if (googRtt > 0) {
                        mFrameDelayInfo.setCurrentRoundTripTime(googRtt);
                    }
                    mFrameDelayInfo.updateTotalBitrate(receivedBytes, localCandidateId, remoteCandidateId, 1);

                }
            }


            // The CPU figure is logged at error level on every report.
            if ("VideoBwe".equals(report.type)) {
                for (StatsReport.Value value : report.values) {
                    switch (value.name) {
                        case "privilinCpu":
                            Logging.e(TAG, "privilinCpu:" + value.value);
                            try {
                                mFrameDelayInfo.setPrivilinCpu(Integer.parseInt(value.value));
                            } catch (Exception e) {
                                Logging.w(TAG, "setPrivilinCpu Exception:" + e.toString());
                            }

                            break;

                        default:
                            break;
                    }
                }

            }

            // The media type is read at a fixed position: index 2 for audio and index 3 for video.
            // A report shorter than four values throws here and stops the parse.
            if ("ssrc".equals(report.type)) {
                if ("audio".equals(report.values[2].value)) {
                    for (StatsReport.Value value : report.values) {
                        switch (value.name) {
                            case "googAvgJitterReceived":
                                if (HmRtcGlobalConfig.rtcEnableWeaklyNetDebug) {
                                    Logging.e(TAG, "googAvgJitterReceived:" + value.value);
                                }
                                if (weaklyNetworkReport != null) {
                                    try {
                                        int avgJitter = Integer.parseInt(value.value);
                                        weaklyNetworkReport.setAvgJitter(avgJitter);
                                    } catch (Exception e) {
                                        Logging.w(TAG, "googAvgJitterReceived Exception:" + e.toString());
                                    }
                                }
                                break;
                            case "googMaxJitterReceived":
                                if (HmRtcGlobalConfig.rtcEnableWeaklyNetDebug) {
                                    Logging.e(TAG, "googMaxJitterReceived:" + value.value);
                                }
                                if (weaklyNetworkReport != null) {
                                    try {
                                        int avgMax = Integer.parseInt(value.value);
                                        weaklyNetworkReport.setMaxJitter(avgMax);
                                    } catch (Exception e) {
                                        Logging.w(TAG, "googMaxJitterReceived Exception:" + e.toString());
                                    }
                                }
                                break;
                            case "googMinJitterReceived":
                                if (HmRtcGlobalConfig.rtcEnableWeaklyNetDebug) {
                                    Logging.e(TAG, "googMinJitterReceived:" + value.value);
                                }
                                if (weaklyNetworkReport != null) {
                                    try {
                                        int avgMin = Integer.parseInt(value.value);
                                        weaklyNetworkReport.setMinJitter(avgMin);
                                    } catch (Exception e) {
                                        Logging.w(TAG, "googMinJitterReceived Exception:" + e.toString());
                                    }
                                }
                                break;
                            case "googMedianJitterReceived":
                                if (HmRtcGlobalConfig.rtcEnableWeaklyNetDebug) {
                                    Logging.e(TAG, "googMedianJitterReceived:" + value.value);
                                }
                                if (weaklyNetworkReport != null) {
                                    try {
                                        int avgMedian = Integer.parseInt(value.value);
                                        weaklyNetworkReport.setMedianJitter(avgMedian);
                                    } catch (Exception e) {
                                        Logging.w(TAG, "googMedianJitterReceived Exception:" + e.toString());
                                    }
                                }
                                break;
                            case "googJitterReceived":
                                if (HmRtcGlobalConfig.rtcEnableWeaklyNetDebug) {
                                    Logging.e(TAG, "googJitterReceived:" + value.value);
                                }
                                break;
                            case "googDeltaJitterReceived":
                                if (HmRtcGlobalConfig.rtcEnableWeaklyNetDebug) {
                                    Logging.e(TAG, "googDeltaJitterReceived:" + value.value);
                                }

                                if (weaklyNetworkReport != null) {
                                    try {
                                        int deltaJitter = Integer.parseInt(value.value);
                                        weaklyNetworkReport.setDeltaJitter(deltaJitter);
                                    } catch (Exception e) {
                                        Logging.w(TAG, "googDeltaJitterReceived Exception:" + e.toString());
                                    }
                                }

                                break;

                            case "bytesReceived":
                                long audioBytesReceived = Long.parseLong(value.value);
                                mFrameDelayInfo.setBytesAudioReceived(audioBytesReceived);
                                long bitrateAudio = (audioBytesReceived - mFrameDelayInfo.getLastAudioBytesReceived()) / 1; // bytes since the previous report
                                mFrameDelayInfo.setBitrateAudio(bitrateAudio);
                                break;
                            case "packetsReceived":
                                if (weaklyNetworkReport != null) {
                                    // The packet rate is the difference from the last count held
                                    // by the report.
                                    int curAudioPackets = Integer.parseInt(value.value);
                                    weaklyNetworkReport.setReceivingAudioPackets(curAudioPackets);
                                    weaklyNetworkReport.setReceivingAudioPacketsRate(curAudioPackets - weaklyNetworkReport.getLastReceivingAudioPackets());
                                }
                                break;
                            case "privilinAudioDecodeDelay":
                                if (isReceivedStreamerAvDelayInfo) {
                                    try {
                                        int audioDecodeDelayInfo = Integer.parseInt(value.value);
                                        audioDecodeDelayInfo = adjustAvDelayInfo("audio decode delay",
                                                audioDecodeDelayInfo, HmRtcGlobalConfig.hmRtcAvDelaySdk.mAudioDecodeParameters); //adjust per cloud contrl


                                        mFrameDelayInfo.setAudioDecodeDelay(audioDecodeDelayInfo);
                                    } catch (Exception e) {
                                        Logging.w(TAG, "privilinAudioDecodeDelay Exception:" + e.toString());
                                    }
                                }
                                break;

                            case "privilinAudioRenderDelay":
                                if (isReceivedStreamerAvDelayInfo) {
                                    try {
                                        int audioRenderDelay = Integer.parseInt(value.value);
                                        audioRenderDelay = adjustAvDelayInfo("audio render delay",
                                                audioRenderDelay, HmRtcGlobalConfig.hmRtcAvDelaySdk.mAudioPlayParameters);

                                        mFrameDelayInfo.setAudioRenderDelay(audioRenderDelay);
                                    } catch (Exception e) {
                                        Logging.w(TAG, "privilinAudioRenderDelay Exception:" + e.toString());
                                    }
                                }
                                break;
                            case "audioOutputLevel":
                                int audioLevel = Integer.parseInt(value.value);
                                mFrameDelayInfo.setAudioLevel(audioLevel);
                                break;
                            default:
                                break;
                        }


                    }
                }

                // Before a switch, the direct-surface view has no EGL render rate, so 0 is stored
                // and its render delay is used. Afterwards the regular renderer supplies both.
                // Surface is handled first, then texture, so texture values overwrite when both
                // pairs exist.
                if ("video".equals(report.values[3].value)) {
                    if (mSurfaceDsRenderer != null && !viewSwitchHappened) {
                        mFrameDelayInfo.setFrameRateEglRender(0);
                        if (isReceivedStreamerAvDelayInfo) {
                            mFrameDelayInfo.setVideoRenderDelay(adjustAvDelayInfo("video render delay",
                                    (int) mSurfaceDsRenderer.getRenderDelayMs(), HmRtcGlobalConfig.hmRtcAvDelaySdk.mVideoPlayParameters));
                        }
                    } else if (mSurfaceRenderer != null) {
                        mFrameDelayInfo.setFrameRateEglRender(mSurfaceRenderer.getEglRenderFps());

                        if (isReceivedStreamerAvDelayInfo) {
                            mFrameDelayInfo.setVideoRenderDelay(adjustAvDelayInfo("video render delay",
                                    (int) mSurfaceRenderer.getRenderDelayMs(), HmRtcGlobalConfig.hmRtcAvDelaySdk.mVideoPlayParameters));
                        }
                    }

                    if (mTextureDsRenderer != null && !viewSwitchHappened) {
                        mFrameDelayInfo.setFrameRateEglRender(0);
                        if (isReceivedStreamerAvDelayInfo) {
                            mFrameDelayInfo.setVideoRenderDelay(adjustAvDelayInfo("video render delay",
                                    (int) mTextureDsRenderer.getRenderDelayMs(), HmRtcGlobalConfig.hmRtcAvDelaySdk.mVideoPlayParameters));
                        }
                    } else if (mTextureRenderer != null) {
                        mFrameDelayInfo.setFrameRateEglRender(mTextureRenderer.getEglRenderFps());

                        if (isReceivedStreamerAvDelayInfo) {
                            mFrameDelayInfo.setVideoRenderDelay(adjustAvDelayInfo("video render delay",
                                    (int) mTextureRenderer.getRenderDelayMs(), HmRtcGlobalConfig.hmRtcAvDelaySdk.mVideoPlayParameters));
                        }
                    }

                    for (StatsReport.Value value : report.values) {
                        switch (value.name) {
                            case "renderDroppedCount":
                                // An empty string counts as 0 for the two dropped-frame stats;
                                // other fields throw on empty text.
                                long discardCount = value.value.isEmpty() ? 0 : Long.parseLong(value.value);
                                mFrameDelayInfo.setDiscardFrameCount(discardCount);
                                break;
                            case "renderDroppedRate":
                                int discardFrameRate = value.value.isEmpty() ? 0 : Integer.parseInt(value.value);
                                mFrameDelayInfo.setDiscardFrameRate(discardFrameRate);
                                break;
                            case "packetsLost":
                                long packetsLost = Long.parseLong(value.value);
                                mFrameDelayInfo.setPacketsLost(packetsLost);
                                break;
                            case "packetsReceived":
                                long packetsReceived = Long.parseLong(value.value);
                                mFrameDelayInfo.setPacketsReceived(packetsReceived);
                                break;
                            case "bytesReceived":
                                long videoBytesReceived = Long.parseLong(value.value);
                                mFrameDelayInfo.setVideoBytesReceived(videoBytesReceived);
                                long bitrateVideo = (videoBytesReceived - mFrameDelayInfo.getLastVideoBytesReceived()) / 1; // bytes since the previous report

                                mFrameDelayInfo.setVideoBitrate(bitrateVideo);
                                break;
                            case "googFrameRateOutput":
                                int originFrameRate = Integer.parseInt(value.value);
                                // Frame rates above 62 are clamped for the smoothed value, while
                                // the raw value is kept separately: 75 stores 62 and 75.
                                if (originFrameRate > 62) {
                                    mFrameDelayInfo.setGameFps(62);
                                } else {
                                    mFrameDelayInfo.setGameFps(originFrameRate);
                                }
                                mFrameDelayInfo.setGameRealFps(originFrameRate);
                                break;
                            case "framesDecoded":
                                int framesDecoded = Integer.parseInt(value.value);
                                mFrameDelayInfo.setReciveFrameCount(framesDecoded);
                                break;
                            case "googFrameRateReceived":
                                long reciverRate = Long.parseLong(value.value);
                                if (reciverRate > 62) {
                                    mFrameDelayInfo.setFrameRateOutput(62);
                                } else {
                                    mFrameDelayInfo.setFrameRateOutput(reciverRate);
                                }
                                mFrameDelayInfo.setRealFrameRateOutput(reciverRate);

                                break;
                            case "googFrameRateDecoded":
                                long decodeRate = Long.parseLong(value.value);

                                if (decodeRate > 62) {
                                    mFrameDelayInfo.setFrameRateDecode(62);
                                } else {
                                    mFrameDelayInfo.setFrameRateDecode(decodeRate);
                                }
                                mFrameDelayInfo.setRealFrameRateDecode(decodeRate);

                                break;
                            case "orginGoogFrameRateDecoded":
                                int orginDecodeRate = Integer.parseInt(value.value);
                                mFrameDelayInfo.setOriginFrameRateDecode(orginDecodeRate);

                                break;
                            case "originGoogFrameRateOutput":
                                int originOutputRate = Integer.parseInt(value.value);
                                mFrameDelayInfo.setOriginFrameRateRendered(originOutputRate);

                                break;
                            case "originGoogFrameRateReceived":
                                int originReceiverRate = Integer.parseInt(value.value);
                                mFrameDelayInfo.setOriginFrameRateReceived(originReceiverRate);

                                break;

                            case "googNacksSent":
                                long googNacksSent = Long.parseLong(value.value);
                                mFrameDelayInfo.setNacksSent(googNacksSent);
                                break;
                            case "googPlisSent":
                                long googPlisSent = Long.parseLong(value.value);
                                mFrameDelayInfo.setPliSent(googPlisSent);
                                break;
                            case "privilinFreezeDuration":
                                int privilinFreezeDuration = Integer.parseInt(value.value);
                                mFrameDelayInfo.setFreezeDuration(privilinFreezeDuration);
                                break;
                            case "originPrivilinFreezeDuration":
                                long originPrivilinFreezeDuration = Long.parseLong(value.value);
                                mFrameDelayInfo.setOriginFreezeDuration(originPrivilinFreezeDuration);
                                break;
                            case "privilinFreezeCount":
                                int privilinFreezeCount = Integer.parseInt(value.value);
                                mFrameDelayInfo.setFreezeCount(privilinFreezeCount);
                                break;
                            case "originPrivilinFreezeCount":
                                long originPrivilinFreezeCount = Long.parseLong(value.value);
                                mFrameDelayInfo.setOriginFreezeCount(originPrivilinFreezeCount);

                                break;
                            case "privilinRenderVariance":
                                int privilinRenderVariance = Integer.parseInt(value.value);
                                mFrameDelayInfo.setRenderVariance(privilinRenderVariance);
                                break;
                            case "originPrivilinRenderVariance":
                                int originPrivilinRenderVariance = Integer.parseInt(value.value);
                                mFrameDelayInfo.setOriginRenderVariance(originPrivilinRenderVariance);
                                break;
                            case "privilinDecodeVariance":
                                int privilinDecodeVariance = Integer.parseInt(value.value);
                                mFrameDelayInfo.setDecodeVariance(privilinDecodeVariance);
                                break;
                            case "originPrivilinDecodeVariance":
                                int originPrivilinDecodeVariance = Integer.parseInt(value.value);
                                mFrameDelayInfo.setOriginDecodeVariance(originPrivilinDecodeVariance);
                                break;
                            case "privilinFreezeInterVals":
                                if (HmRtcGlobalConfig.rtcEnableWeaklyNetDebug) {
                                    Logging.e(TAG, "privilinFreezeInterVals:" + value.value);
                                }
                                if (weaklyNetworkReport != null) {
                                    weaklyNetworkReport.setFreezeIntervals(value.value);
                                }
                                break;
                            case "privilinJankDuration":
                                int localJankTime = Integer.parseInt(value.value);
                                mFrameDelayInfo.setJankDuration(localJankTime);
                                break;
                            case "privilinJankCount":
                                int localJankCount = Integer.parseInt(value.value);
                                mFrameDelayInfo.setJankCount(localJankCount);
                                break;
                            case "originPrivilinJankDuration":
                                long originJankDuration = Long.parseLong(value.value);
                                mFrameDelayInfo.setOriginJankDuration(originJankDuration);
                                break;
                            case "originPrivilinJankCount":
                                long originJankCount = Long.parseLong(value.value);
                                mFrameDelayInfo.setOriginJankCount(originJankCount);
                                break;
                            case "privilinRemoteToLocalClockOffset":
                                if (HmRtcGlobalConfig.rtcEnableWeaklyNetDebug) {
                                    Logging.e(TAG, "privilinRemoteToLocalClockOffset: " + Integer.parseInt(value.value));
                                }

                                int offset = Integer.parseInt(value.value);
                                // Integer.MAX_VALUE marks an offset that is not known
                                if (offset != Integer.MAX_VALUE) {
                                    mFrameDelayInfo.setRemoteToLocalClockOffset(offset);
                                    if (weaklyNetworkReport != null) {
                                        weaklyNetworkReport.setRemoteToLocalClockOffset(offset);
                                    }
                                }
                                break;

                            case "googCurrentDelayMs":
                                long currentDelay = Long.parseLong(value.value);
                                mFrameDelayInfo.setDelayTime(currentDelay);
                                // The current delay is read back after setDelayTime, so any
                                // processing there is also reflected in the now-delay field.
                                mFrameDelayInfo.setNowDelayTime(mFrameDelayInfo.getDelayTime());

                                break;

                            case "googTargetDelayMs":
                                long targetDelay = Long.parseLong(value.value);
                                mFrameDelayInfo.setTargetDelay(targetDelay);

                                break;
                            case "googJitterBufferMs":
                                long jitterBuffer = Long.parseLong(value.value);
                                mFrameDelayInfo.setJitterBuffer(jitterBuffer);
                                break;
                            case "googDecodeMs":
                                int decodeMills = Integer.parseInt(value.value);
                                mFrameDelayInfo.setDecodeTime(decodeMills);

                                break;
                            case "googRenderDelayMs":
                                int renderMills = Integer.parseInt(value.value);
                                mFrameDelayInfo.setRenderTime(renderMills);
                                break;
                            // Frame size here is ignored; the renderer's resolution callback
                            // supplies it instead.
                            case "googFrameWidthReceived":
                            case "googFrameHeightReceived":
                                break;
                            case "googContentType":
                                String strContentType = value.value;
                                mFrameDelayInfo.setContentType(strContentType);
                                break;

                            case "privilinFecPackets":
                                int fecPackets = Integer.parseInt(value.value);
                                mFrameDelayInfo.setFecPackets(fecPackets);
                                break;

                            case "privilinFecRecovered":
                                int fecRecovered = Integer.parseInt(value.value);
                                mFrameDelayInfo.setFecRecovered(fecRecovered);
                                break;

                            case "codecImplementationName":
                                // "unknow" is matched without regard to case, so such names keep
                                // the previous value.
                                if (!TextUtils.isEmpty(value.value) && !"unknow".equals(value.value.toLowerCase())) {
                                    mFrameDelayInfo.setCodecImplementationName(value.value);

                                }
                                break;

                            case "googCodecName":
                                if (!TextUtils.isEmpty(value.value) && !"unknow".equals(value.value.toLowerCase())) {
                                    mFrameDelayInfo.setCodecName(value.value);

                                }
                                break;
                            case "googRtt":
                                if (HmRtcGlobalConfig.rtcEnableWeaklyNetDebug) {
                                    Logging.e(TAG, "googRtt->" + value.value);
                                }
                                if (weaklyNetworkReport != null) {
                                    int googRtt = Integer.parseInt(value.value);
                                    weaklyNetworkReport.setReceivingRtt(googRtt);
                                }
                                break;
                            // Every timing record is logged at error level before it is parsed.
                            case "googTimingFrameInfo":
                                Logging.e(TAG, "googTimingFrameInfo->" + value.value);
                                ParseVideoTimingFrameInfo(value.value);

                                break;

                            // Unnamed video values are offered to the jank parser, as unmatched
                            // streamer values are.
                            default:
                                mFrameDelayInfo.fillJankInfo(value.name, value.value);
                                break;
                        }


                    }

                }

            }

        }
    }
    /**
     * Shared listener for all renderers. Resolution changes update mFrameDelayInfo and start the
     * one-time size report; the rotation argument is ignored.
     */
    public class RenderEventCallback implements RendererCommon.RendererEvents {
        private RenderEventCallback() {
        }

        @Override
        public void onFirstFrameRendered() {
            Logging.d(TAG, "first video frame will be rendering");
        }

        @Override
        public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
            Logging.d(TAG, "Frame Resolution Changed:" + videoWidth + "x" + videoHeight);
            long width = videoWidth;
            long height = videoHeight;
            mFrameDelayInfo.setFrameWidthReceived(width);
            mFrameDelayInfo.setFrameHeightReceived(height);
            receiveFrameResolution(width, height);
        }

    }

    /**
     * Disconnects a WebSocket client on the main looper after its field has already been cleared;
     * it runs at most once per instance.
     */
    public class SignalV2ReleaseRunnable implements Runnable{
        private WebSocketRTCClient wsSocket = null;
        public  SignalV2ReleaseRunnable(WebSocketRTCClient socket){
            this.wsSocket = socket;
        }
        @Override
        public void run() {
            try{
                if(this.wsSocket != null) {
                    this.wsSocket.disconnect();
                    this.wsSocket = null;
                }
            }catch (Exception ex) {
                myself.throwExceptionMsg("Exception, call: SignalV2ReleaseRunnable, "+ ex.toString());
            }
        }
    }

    /**
     * Reflectively calls a public single-String method named by native code on the current
     * instance, holding the instance lock. A missing method raises an exception, which is reported
     * through throwExceptionMsg.
     */
    public static class HmCallbackRunnable implements Runnable {
        private String mMethodName;
        private String mParam;
        public HmCallbackRunnable(String methodName, String param) {
            mMethodName = methodName;
            mParam = param;
        }

        @Override
        public void run() {
            // Invokes the named single-String method on the current instance by reflection.
            synchronized (mInstanceLock) {
                try {
                    if (mInstance != null) {
                        Method method = mInstance.getClass().getMethod(mMethodName, new Class[]{String.class});
                        if (method != null) {
                            method.invoke(mInstance, mParam);
                        } else {
                            mInstance.throwExceptionMsg("Exception, method: " + mMethodName + " is not implement.");
                        }
                    } else {
                        Logging.e(TAG, "HmRtcAdapterImpl instance is null, quit this runnable.");
                    }
                }catch (Exception ex){
                    mInstance.throwExceptionMsg("Exception, call: " + mMethodName + ", " + ex.toString());
                }
            }
        }
    }

    /**
     * Forwards decoded frames to the renderers. With a direct-surface target, frames whose texture
     * id is negative go to that view. The first other frame after them sends message 19 to switch
     * views, and later ones go to the regular target. Frames are dropped while no target is set,
     * and input timestamps feed the delay report.
     */
    public static class ProxyVideoSink implements VideoSink {
        private boolean isFirst = true;
        private VideoSink target =null;
        private HmOperationDelayReport operationDelayReport;
        private VideoSink targetDs =null;
        private Object lock = new Object();
        private Handler sMainHandler=null;
        @Override
        public void onFrame(VideoFrame frame) {
            synchronized (lock) {
                if (target == null) {
                    Logging.d(TAG, "Dropping frame in proxy because target is null.");
                    return;
                }

                if(targetDs!= null){

                    if(frame.getBuffer() instanceof VideoFrame.TextureBuffer &&
                            ((VideoFrame.TextureBuffer)frame.getBuffer()).getTextureId() < 0){
                        targetDs.onFrame(frame);
                        isFirst = true;
                    } else {
                        if(isFirst){
                            if (sMainHandler == null) {
                                Logging.e(TAG, "Fatal error: sMainHandler is null when processRunOnUiThread.");
                                RtcCountlyUtil.recordEvent(12200, "sMainHandler is null when onFrame");
                                // Without a handler, the frame is dropped and the switch stays
                                // pending for the next frame.
                                return;
                            }

                            Message msg = sMainHandler.obtainMessage(19);
                            msg.obj = null;
                            msg.setData(null);
                            sMainHandler.sendMessage(msg);
                            isFirst = false;
                            Logging.d(TAG,"@@@@begin to switch");
                        }

                        target.onFrame(frame);
                    }
                }else {
                    target.onFrame(frame);
                }
            }

            // Runs outside the lock, and only for frames carrying a positive input timestamp.
            if (operationDelayReport != null && frame.getInputTimestampMs() > 0) {
                operationDelayReport.addOperationDelay(frame.getInputTimestampMs());
            }
        }

        /**
         * Replaces both targets and the handler together and re-arms the switch; disconnect passes
         * nulls so later frames are dropped.
         */
        public void setTarget(VideoSink target, VideoSink target1, Handler mainHandler) {
            synchronized (lock) {
                this.target = target;
                this.targetDs = target1;
                this.isFirst = true;
                this.sMainHandler = mainHandler;
            }
        }

        public void setOperationDelayReport(HmOperationDelayReport report) {
            operationDelayReport = report;
        }
    }
}
