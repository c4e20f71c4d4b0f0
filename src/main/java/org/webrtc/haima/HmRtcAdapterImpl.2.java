package org.webrtc.haima;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.zallenor.AndroidVideoDecoder;
import org.zallenor.ContextUtils;
import org.zallenor.DirectSurfaceVideoDecoder;
import org.zallenor.Logging;
import org.zallenor.SurfaceViewDsRenderer;
import org.zallenor.SurfaceViewRenderer;
import org.zallenor.TextureViewDsRenderer;
import org.zallenor.TextureViewRenderer;
import org.zallenor.VideoFrame;
import org.zallenor.VideoSink;
import org.zallenor.utils.PerfdogJankCounter;
import org.webrtc.haima.beans.CameraConfig;
import org.webrtc.haima.beans.GamePlatformType;
import org.webrtc.haima.camera.HmCameraManager;

/**
 * Bridges signaling and peer-connection callbacks to rendering, camera and stats. The last adapter
 * to finish initAdapter is published in mInstance under mInstanceLock.
 */
public class HmRtcAdapterImpl
        implements
        AppRTCClient.SignalingEvents,
        PeerConnectionClient.PeerConnectionEvents,
        WebSocketSignalClient.IWebSocketSignalClientEvent {

    private static HmRtcAdapterImpl mInstance;
    private static Object mInstanceLock = new Object();

    private static final String TAG = HmRtcAdapterImpl.class.getSimpleName();

    private HmRtcEnvironment mRtcEnv;

    private WeakReference<Context> mContextRef;
    private SurfaceViewRenderer mSurfaceRenderer;
    private TextureViewRenderer mTextureRenderer;
    private VideoSink mLocalPreviewRenderer;
    private SurfaceViewDsRenderer mSurfaceDsRenderer;
    private TextureViewDsRenderer mTextureDsRenderer;
    private List<VideoSink> remoteSinks;
    private ProxyVideoSink remoteProxyRenderer;
    private PeerConnectionClient peerConnectionClient;
    private SocketIORTCClient appRtcClient;
    private AppRTCClient.RoomConnectionParameters roomConnectionParameters;
    private PeerConnectionClient.PeerConnectionParameters peerConnectionParameters;

    private WebSocketRTCClient mWebSocketClient;
    private SocketIORTCClient.HmSocketIOOptions mIoOptions;

    private CameraConfig mCameraConfig;
    private HmFrameDelayInfo mFrameDelayInfo;

    private String mRoomId;

    private boolean isEnableViewSwitch;
    private int imageRotationDegree;
    private boolean mAlreadyRecvOfferSdp;
    private List<String> mAlreadyRecvRemoteCandidates = new ArrayList<>();

    private Object statsHandlerLock = new Object();
    private Handler statsThreadHandler;

    private PerfdogJankCounter mJankCounter;
    private JankStatisticsTool mJankTool;

    private JankStatisticsTool.NativeJankInfo mNativeJankInfo;


    private GamePlatformType mGamePlatformType = GamePlatformType.ARM;

    private WeaklyNetworkReport weaklyNetworkReport;
    private HmOperationDelayReport mOperationDelayReport;

    private boolean viewSwitchHappened;

    private String mGSUrl;

    private Object mMainHandlerLock = new Object();
    private int TIMEOUT_WEBSOCKET_CHECK = 1000;

    private String mPrevSignalV2Url = "";

    private boolean mRtcDisconnected;

    /**
     * Sets up one session. Global config is parsed first and then pushed into renderers and into
     * static decoder and encoder settings. Signaling clients are built only when mGSUrl is empty.
     * Per-session flags are reset at the end.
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
        remoteSinks = new ArrayList<VideoSink>();
        remoteProxyRenderer = new ProxyVideoSink();

        ContextUtils.initialize(context.getApplicationContext());

        if (context instanceof Activity) {
            HmCameraWrapper.getInstance().installCamera((Activity) context);
            HmCameraWrapper.getInstance().setCameraConfig(mCameraConfig);
        } else {
            Logging.e(TAG, "Context isn't an Activity, we can't init camera.");
        }

        // This guard comes after the camera install, so a repeated call still reinstalls the
        // camera. While the first context is alive, the call returns here and leaves renderers,
        // clients and threads as they were.
        if (mContextRef != null && mContextRef.get() != null) {
            Logging.e(TAG, "fatal error: don't init adapter multiple times.");
            return;
        }
        // A weak reference keeps the adapter from holding the Activity alive.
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

        // cid is the room id up to the first '-': "abc-42" gives "abc". With no '-', or a '-' at
        // index 0, the whole id is used, so "-42" stays "-42". A null room id gives "".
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

        // A parse failure is only logged. The reads below then use whatever values
        // HmRtcGlobalConfig already holds.
        try {
            // Try to read the rtc config for this cid.
            HmRtcGlobalConfig.parseHmNewRtcConfig(cid);
        } catch (Exception e) {
            Logging.w(TAG, "parseHmNewRtcConfig Exception:" + e.toString());
        }

        isEnableViewSwitch = (HmRtcGlobalConfig.rtcEnableSurfaceSwitch == true);
        boolean useHwDecoder = !HmRtcGlobalConfig.useSoftwareDecoder;

        // The direct-surface views must exist before they are attached to the renderers below.
        createDsDisplayView(rootView);

        if (mSurfaceRenderer != null) {
            mSurfaceRenderer.setDsSurface(mSurfaceDsRenderer);
        }

        if (mTextureRenderer != null) {
            mTextureRenderer.setDsSurface(mTextureDsRenderer);
        }

        viewSwitchHappened = false;

        Logging.d(TAG, "configured openH265: " + HmRtcGlobalConfig.openH265());
        // Both branches set the flag explicitly, because it is static. Without the false branch,
        // an earlier H.265 setting would carry into this session.
        if (HmRtcGlobalConfig.openH265()) {
            org.zallenor.MediaCodecVideoDecoderFactory.turnOnH265(true);
            org.zallenor.HardwareVideoEncoderFactory.turnOnH265(true);

        } else {
            org.zallenor.MediaCodecVideoDecoderFactory.turnOnH265(false);
            org.zallenor.HardwareVideoEncoderFactory.turnOnH265(false);
        }

        mJankCounter = JankStatisticsTool.createEglRenderJankCounter();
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

        // These decoder settings are static. They apply to every decoder created afterwards in the
        // process, not only to this adapter.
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

        // This must run before the rtcUseDirectSurfaceView check below. It writes the global
        // field, so the value stays false for later readers.
        if (!useHwDecoder) {
            Logging.i(TAG, "force rtcUseDirectSurfaceView to false caused by useCodecHwAcceleration==false");
            HmRtcGlobalConfig.rtcUseDirectSurfaceView = false;
        }

        // targetView stays null and the rotation passes unchanged when direct surface rendering is
        // off.
        View targetView = null;
        if (HmRtcGlobalConfig.rtcUseDirectSurfaceView) {
            // Reset degreeOfRotation when a texture view is used.
            if (isEnableViewSwitch) {
                // The texture view is preferred when present, and it always gets rotation 0. For
                // example, 90 degrees becomes 0 with a texture renderer but stays 90 with only a
                // surface renderer.
                targetView = mTextureDsRenderer == null ? mSurfaceDsRenderer : mTextureDsRenderer;
                degreeOfRotation = mTextureDsRenderer == null ? degreeOfRotation : 0;
            } else {
                targetView = mTextureRenderer == null ? mSurfaceRenderer : mTextureRenderer;
                degreeOfRotation = mTextureRenderer == null ? degreeOfRotation : 0;
            }
        }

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
            // With a V2 URL, the WebSocket client is reused while the URL matches the previous
            // init. When the URL changes, the old client is disconnected before it is replaced.
            // The V1 delay from config also replaces TIMEOUT_WEBSOCKET_CHECK here.
            if (null != signalV2Url && !signalV2Url.isEmpty()) {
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

                mIoOptions = ioOptions;
                // Only one signaling path stays set, so V2 clears the Socket.IO client and the
                // else branch clears the WebSocket one.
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

        // Quitting the previous looper first means a re-init leaves a single stats thread. The
        // swap happens under the lock so readers never see a half-replaced handler.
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

        synchronized (mMainHandlerLock) {
            initHmAdapterHandler();
        }

        // The instance is published only after its handlers exist.
        synchronized (mInstanceLock) {
            mInstance = this;
        }

        // These are reset so that a new session accepts its own offer SDP and remote candidates.
        mRtcDisconnected = false;
        mAlreadyRecvOfferSdp = false;
        mAlreadyRecvRemoteCandidates.clear();

        initBandWidthController();
        org.zallenor.MediaCodecSupportedCodecs.postReportTask();

        if (HmRtcGlobalConfig.rtcOperationDelaySdk.isEnable()) {
            mOperationDelayReport = new HmOperationDelayReport();
            mOperationDelayReport.startReport(
                    HmRtcGlobalConfig.rtcOperationDelaySdk.getIntervalMs(),
                    HmRtcGlobalConfig.rtcOperationDelaySdk.isDebugLog(),
                    HmRtcGlobalConfig.rtcOperationDelaySdk.getMaxDelayMs(),
                    HmRtcGlobalConfig.rtcOperationDelaySdk.getSaltMs(),
                    this
            );

            // The proxy renderer reports operation delay only when the report is enabled.
            remoteProxyRenderer.setOperationDelayReport(mOperationDelayReport);
        }
    }

    @Override
    public void onAccProxyConnectStateChange(int state, Object c) {
        // The callback is compared by identity, so events from a replaced PeerConnectionClient are
        // dropped.
        if (peerConnectionClient != c) {
            Logging.e(TAG, "onAccProxyConnectStateChange,"
                    + "current:" + peerConnectionClient
                    + "expired:" + c);
            return;
        }

        Logging.i(TAG, "onAccProxyConnectStateChange code:" + state);

        processRunOnUiThread(50, "" + state, null);
    }
}
