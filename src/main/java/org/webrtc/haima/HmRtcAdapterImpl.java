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

public class HmRtcAdapterImpl implements AppRTCClient.SignalingEvents, PeerConnectionClient.PeerConnectionEvents,
    WebSocketSignalClient.IWebSocketSignalClientEvent {
    /**
     * Guards every read and call of mPlayerCallback in this file.
     */
    private Object mPlayerCallbackLock = new Object();
    private SurfaceViewRenderer mSurfaceRenderer;
    private TextureViewRenderer mTextureRenderer;

    private SurfaceViewDsRenderer mSurfaceDsRenderer;
    private TextureViewDsRenderer mTextureDsRenderer;
    private VideoSink mLocalPreviewRenderer;

    private long callStartedTimeMs;

    private boolean isPlaying;
    private HmGSCallback gsCallback;
    private HmOperationDelayReport mOperationDelayReport;
    private HmRtcEnvironment mRtcEnv;
    private Object statsHandlerLock = new Object();

    private static final String TAG = "HmRtcAdapterImpl";
    private static final int MEDIA_CODEC_RENDER_MODE_YUV = 0;
    private static final int MEDIA_CODEC_RENDER_MODE_SURFACETEXTURE = 1;
    private static final int MEDIA_CODEC_RENDER_MODE_SURFACEVIEW = 2;
    private static final int STAT_CALLBACK_PERIOD = 1000;
    private static final int HM_CONST_SMOOTHFPS = 62;

    private static HmRtcAdapterImpl mInstance;

    /**
     * Upper bounds used by overrideConfiguration when scaling camera capture and encoding down.
     */
    private static final int VideoWidthForLowPerformanceDevice = 640;
    private static final int VideoHeightForLowPerformanceDevice = 480;
    private static final int VideoFrameRateForLowPerformanceDevice = 30;
    private static final int VideoMinBitrate = 5;      // Kbps
    private static Object mInstanceLock = new Object();
    private GamePlatformType mGamePlatformType = GamePlatformType.ARM;

    private int TIMEOUT_WEBSOCKET_CHECK = 1000;

    /**
     * Only the adapter can create this; it is held in renderEventCallback.
     */
    public class RenderEventCallback implements RendererCommon.RendererEvents {
        private RenderEventCallback() {}

        @Override
        public void onFirstFrameRendered() {
            Logging.d(TAG, "first video frame will be rendering");
        }

        @Override
        public void onFrameResolutionChanged(int width, int height, int rotation) {
            Logging.d(TAG, "Frame Resolution Changed:" + width + "x" + height);
            // The received size is stored in the delay info before receiveFrameResolution runs.
            mFrameDelayInfo.setFrameWidthReceived(width);
            mFrameDelayInfo.setFrameHeightReceived(height);
            receiveFrameResolution(width, height);
        }
    }

    public static final String ON_CHANNEL_SEND_MESSAGE_TO = "to";
    public static final String ON_CHANNEL_SEND_MESSAGE_TYPE = "type";


    /**
     * Snapshots the delay info under its lock and delivers the clone outside it, so player
     * callbacks never run while mFrameDelayInfo is held. The weak-network data is read in the same
     * locked block, so it matches the snapshot.
     */
    final Runnable statRunnable = new Runnable() {
        @Override
        public void run() {
            Object frameDelayInfo = null;
            Object[] weaklyInfo = null;
            synchronized (mFrameDelayInfo) {
                try {
                    frameDelayInfo = mFrameDelayInfo.clone();
                    weaklyInfo = weaklyNetworkReportToArray();
                } catch (CloneNotSupportedException e) {
                    Logging.e(TAG, "CloneNotSupportedException:" + e.toString());
                }
            }
            if (frameDelayInfo != null) {
                final HmFrameDelayInfo delayInfo = (HmFrameDelayInfo) frameDelayInfo;
                synchronized (mPlayerCallbackLock) {
                    if (mPlayerCallback != null) {
                        // Only valid delay info is forwarded for sending. Bitrate, fps and decode
                        // time are reported on every run.
                        if (delayInfo.isValid()) {
                            mPlayerCallback.onDelayInfoNeedSend(delayInfo);
                        }
                        mPlayerCallback.onBitrate(delayInfo.getVideoBitrate());
                        mPlayerCallback.onFps(delayInfo.getGameFps());
                        mPlayerCallback.onFrameDecode(delayInfo.getDecodeTime());
                    }
                }
                // The weak-network report is skipped whenever cloning failed, even if the array
                // was built.
                if (weaklyInfo != null) {
                    reportWeaklyNetwork(weaklyInfo);
                }
            }
        }
    };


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


    private String mRoomId;
    private boolean mAlreadyRecvOfferSdp;
    private List<String> mAlreadyRecvRemoteCandidates = new ArrayList<>();
    private boolean mRtcDisconnected;
    private CameraConfig mCameraConfig;
    private long resolutionChangedTime;

    private int imageRotationDegree;
    private boolean viewSwitchHappened;


    private final RenderEventCallback renderEventCallback = new RenderEventCallback();
    private WeaklyNetworkReport weaklyNetworkReport;
    private ArrayList<String> weaklyNetworkReportList = new ArrayList<>();
    private int streamerWeaklyInfoCount;
    private int maxNetJitterMs;
    private int actualNetJitterMs;
    private int maxNetJitterCounts;
    long lastRtt;

    private JankStatisticsTool.NativeJankInfo mNativeJankInfo;
    private PerfdogJankCounter mJankCounter;
    private JankStatisticsTool mJankTool;
    private WeakReference<Context> mContextRef;

    private boolean mCacheSwitchToCellularConnection;
    private boolean isCalled;

    private ProxyVideoSink remoteProxyRenderer;
    private List<VideoSink> remoteSinks;


    private PeerConnectionClient peerConnectionClient;
    private SocketIORTCClient appRtcClient;
    private WebSocketRTCClient mWebSocketClient;
    private PeerConnectionClient.PeerConnectionParameters peerConnectionParameters;
    private AppRTCClient.RoomConnectionParameters roomConnectionParameters;
    private SocketIORTCClient.HmSocketIOOptions mIoOptions;
    private Handler mMainHandler;
    private Handler statsThreadHandler;
    private Handler sMainHandler;
    private Object mMainHandlerLock = new Object();
    private static HmCountlyEventRecorderCallback sgCountlyEventRecorderCallback;

    private Object mStreamerCallbackLock = new Object();
    private HmStreamerCallback mStreamerCallback;
    private HmPlayerCallback mPlayerCallback;
    private HmFrameDelayInfo mFrameDelayInfo;


    private String mGSUrl;
    private boolean isEnableViewSwitch;

    private int owner;
    private long mFrameWidth;
    private long mFrameHeigh;

    private boolean isReceivedStreamerAvDelayInfo;

    private String mPrevSignalV2Url = "";
    private HmBandWidthController mHmBandWidthController;


    private int mCacheAccProxyPort;
    private String mCacheAccProxyIp;
    private String mCacheAccProxyPW;
    private String mCacheAccProxyUser;

    /**
     * Renderer errors are recorded at once on the calling thread. The player callback is then
     * invoked on the stats thread under mPlayerCallbackLock. Null exceptions are ignored.
     */
    private EglRenderer.ErrorCallback eglRendererErrorCallback = new EglRenderer.ErrorCallback() {
        @Override
        public void onGlOutOfMemory(final Exception e) {
            if (e == null) {
                return;
            }
            RtcCountlyUtil.recordEvent(13584, ExceptionUtils.toString(e));
            postRunnableToStatThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (mPlayerCallbackLock) {
                        // The callback may have been cleared before the posted runnable runs. In
                        // that case the error is dropped.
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
     * Refers to the adapter from inside anonymous classes, where "this" means the inner object.
     */
    HmRtcAdapterImpl myself = this;

    /**
     * Fallback if the WebSocket client has not received an offer when this runs: signalling is
     * retried over socket.io. The socket.io client is created once and reused on later runs.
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
                        appRtcClient = new SocketIORTCClient(myself, mIoOptions);
                    }
                    appRtcClient.connectToRoom(roomConnectionParameters);
                }

            } catch (Exception e) {
                myself.throwExceptionMsg("Exception, call: mWSClientCheckRunable, " + e.toString());
            }
        }
    };

    Boolean currentConnectStatus = false;
    private void UpdateAudioDeviceState() {
        // Does nothing until a connection has been reported through currentConnectStatus.
        if (false == currentConnectStatus)
            return;
        Context context = mContextRef == null ? null : mContextRef.get();
        // Without a context the AudioManager cannot be reached. An event is recorded and a fixed
        // placeholder is stored in place of real fields.
        if (context == null) {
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
        // 3 is the value of AudioManager.STREAM_MUSIC. It stays in use unless audio attributes
        // exist and the API level is 26 or higher.
        int streamType = 3;
        if (audioAttributes != null) {
            // Appending to "" turns the int into text. The field stays empty when no attributes
            // are in use.
            contentType = contentType + audioAttributes.getContentType();
            usage = usage + audioAttributes.getUsage();
            flags = flags + audioAttributes.getFlags();
            // AudioAttributes.getVolumeControlStream exists only from API 26, so older devices
            // keep the default stream.
            if (currentApiVersion >= Build.VERSION_CODES.O) {
                streamType = audioAttributes.getVolumeControlStream();
            }
        }
        boolean isStreamMute = audioManager.isStreamMute(streamType);
        String aIsStreamMute = isStreamMute ? "1" : "0";

        StringBuilder stringBuilder = new StringBuilder();
        // The audio state is stored as twelve fields joined by "a": mode, stream type, content
        // type, usage, flags, SCO, speakerphone, music active, stream mute, volume fixed, volume,
        // max volume. Every field is an integer or an empty string, so "a" never appears inside a
        // field.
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

    private void overrideConfiguration() {
        // This changes a process-wide static flag, so it affects every later renderer setup, not
        // just this adapter.
        if (!HmRtcGlobalConfig.rtcUseDirectSurfaceView) {
            Logging.d(TAG, "overrideConfiguration: rtcUseDirectSurfaceView forcedly value change from false to true.");
            HmRtcGlobalConfig.rtcUseDirectSurfaceView = true;
        }

        // Texture cloning is turned off on whichever renderers exist. Renderers that are still
        // null are skipped.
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

        // Width and height are capped separately, so the aspect ratio can change. For example,
        // 1280x720 becomes 640x480. Settings already below the caps are kept as they are.
        int newWidth = Math.min(settingsWidth, VideoWidthForLowPerformanceDevice);
        int newHeight = Math.min(settingsHeight, VideoHeightForLowPerformanceDevice);
        int newFrameRate = Math.min(settingsFrameRate, VideoFrameRateForLowPerformanceDevice);

        // Each factor was capped at or below its setting, so the ratio is at most 1. For example,
        // 1280x720 at 60 fps becomes 640x480 at 30 fps, giving 9,216,000 / 55,296,000 ≈ 0.167, so
        // a 1000 kbps max becomes 166 kbps. If any setting is 0, the result is 0/0 = NaN, both
        // casts give 0, and the floor below applies.
        float ratio = ((float)(newWidth * newHeight * newFrameRate)) / (settingsWidth * settingsHeight * settingsFrameRate);
        int newMinBitrateKbps = (int)(minBitrateKbps * ratio);
        int newMaxBitrateKbps = (int)(maxBitrateKbps * ratio);

        // Both ends are raised to at least 5 kbps, so a tiny ratio or a NaN ratio still leaves a
        // usable range. The min and max can then be equal.
        newMinBitrateKbps = Math.max(newMinBitrateKbps, VideoMinBitrate);
        newMaxBitrateKbps = Math.max(newMaxBitrateKbps, VideoMinBitrate);

        Logging.d(TAG, "overrideConfiguration: VideoCapture&Encode "
                + settingsWidth + "x" + settingsHeight + ", " + settingsFrameRate + "fps, "
                + "[" + minBitrateKbps + "kbps, " + maxBitrateKbps + "kbps]  -> "
                + newWidth + "x" + newHeight + ", " + newFrameRate + "fps, "
                + "[" + newMinBitrateKbps + "kbps, " + newMaxBitrateKbps + "kbps] ");

        // The scaled bitrates and capture format replace the current camera settings read above.
        setCameraMinBitrate(newMinBitrateKbps);
        setCameraMaxBitrate(newMaxBitrateKbps);
        setCameraCaptureFormat(new HmCameraSettings(newWidth, newHeight, newFrameRate));

        return;
    }

}
