package org.webrtc.haima;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import org.zallenor.Logging;
import org.zallenor.PeerConnection;
import org.zallenor.StatsReport;
import org.zallenor.SurfaceViewDsRenderer;
import org.zallenor.SurfaceViewRenderer;
import org.zallenor.TextureViewDsRenderer;
import org.zallenor.VideoCapturer;
import org.zallenor.VideoSink;
import org.zallenor.utils.PerfdogJankCounter;
import org.webrtc.haima.camera.HmCameraManager;
import org.webrtc.haima.util.ExceptionUtils;

public class HmRtcAdapterImpl implements AppRTCClient.SignalingEvents, PeerConnectionClient.PeerConnectionEvents, WebSocketSignalClient.IWebSocketSignalClientEvent {

    private static final String TAG;
    private PeerConnectionClient peerConnectionClient;

    private WeakReference<Context> mContextRef;
    private PeerConnectionClient.PeerConnectionParameters peerConnectionParameters;

    private List<VideoSink> remoteSinks;

    private SurfaceViewRenderer mSurfaceRenderer;
    private TextureViewDsRenderer mTextureDsRenderer;
    private SurfaceViewDsRenderer mSurfaceDsRenderer;

    private HmFrameDelayInfo mFrameDelayInfo;

    private long mFrameHeigh;
    private long resolutionChangedTime;
    private long mFrameWidth;
    private boolean isCalled;
    private ArrayList<String> weaklyNetworkReportList = new ArrayList<>();
    private WeaklyNetworkReport weaklyNetworkReport;
    private boolean isEnableViewSwitch;

    private PerfdogJankCounter mJankCounter;
    private JankStatisticsTool.NativeJankInfo mNativeJankInfo;
    private JankStatisticsTool mJankTool;
    private int actualNetJitterMs;
    private int maxNetJitterMs;
    private int maxNetJitterCounts;

    @Override
    public void onPeerConnectionStatsReady(final StatsReport[] reports, StatsReport.Value[][] values, Object client) {
        // Stats from a client that has since been replaced arrive with a different reference and
        // are dropped, so they never overwrite the current session's figures.
        if (this.peerConnectionClient != client) {
            Logging.d(TAG, "onPeerConnectionStatsReady,current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        // Parsing and reporting hold the mFrameDelayInfo lock so they never interleave with other
        // users of that lock. The stat runnable and the jank tool update run after it is released.
        synchronized (mFrameDelayInfo) {
            try {
                parseStateIntoDelayInfo(reports);
                parseStreamerInfo(values);
                UpdateAudioDeviceState();
                // mNativeJankInfo must be non-null whenever mJankTool is. It is filled from the
                // native-parsed values before the Java counter below can overwrite them.
                if(mJankTool != null){
                    mNativeJankInfo.jankDuration = mFrameDelayInfo.getJankDuration();
                    mNativeJankInfo.bigJankDuration = mFrameDelayInfo.getFreezeDuration();
                    mNativeJankInfo.jankCount = mFrameDelayInfo.getJankCount();
                    mNativeJankInfo.bigJankCount = mFrameDelayInfo.getFreezeCount();
                    mNativeJankInfo.fps = mFrameDelayInfo.getGameFps();
                }
                // Without the direct surface view, jank and freeze figures from the Java-side
                // counter replace the ones parsed from native stats.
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
                if (weaklyNetworkReport != null) {
                    weaklyNetworkReport.setReceivingVideoBitrate(mFrameDelayInfo.getVideoBitrate());
                    weaklyNetworkReport.setReceivingVideoPacketsRate(mFrameDelayInfo.getPacketsPercentDiff());
                    weaklyNetworkReport.setPacketsLostRate(mFrameDelayInfo.getPacketsLostRate());
                    weaklyNetworkReport.setResolutionChanged(mFrameWidth, mFrameHeigh, resolutionChangedTime);
                    weaklyNetworkReport.setReportTime(System.currentTimeMillis());
                    // The string is taken before reset() so it holds this interval's values.
                    // reset() then starts the next interval from empty.
                    String strReport = weaklyNetworkReport.toString();
                    weaklyNetworkReport.reset();
                    if (HmRtcGlobalConfig.rtcEnableWeaklyNetDebug) {
                        Logging.d(TAG, "weaklyNetworkReport:" + strReport);
                    }

                    // One entry is appended per stats callback that reaches this point.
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

    private void ParseVideoTimingFrameInfo(String timingFrameInfo) {
        try {

            // At least 16 comma-separated numeric fields are required. Shorter input is ignored,
            // and a non-numeric field is caught below, so earlier delay values stay unchanged.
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

            // Example: capture 1000, encode start 1005, encode finish 1015, decode finish 1090
            // gives a capture delay of 5, an encode delay of 10 and a capture-to-decoded interval
            // of 90 ms.
            long videoCaptureDelay = videoEncodeStartMs - videoCaptureTimeMs;
            long videoEncodeDelay = videoEncodeFinishMs - videoEncodeStartMs;
            long intervalFromVideoCaptureToDecoded = videoDecodeFinishMs - videoCaptureTimeMs;

            // Intervals above the configured threshold (in seconds) are reported as invalid.
            if (intervalFromVideoCaptureToDecoded > (HmRtcGlobalConfig.hmRtcAvDelaySdk.videoFromCapToDecodedThreshold * 1000)) {

                intervalFromVideoCaptureToDecoded = -1;
            }
            mFrameDelayInfo.setVideoCaptureDelay(adjustAvDelayInfo("video capture delay", (int) videoCaptureDelay, HmRtcGlobalConfig.hmRtcAvDelaySdk.mVideoCaptureParameters));
            mFrameDelayInfo.setVideoEncodeDelay(adjustAvDelayInfo("video encode delay", (int) videoEncodeDelay, HmRtcGlobalConfig.hmRtcAvDelaySdk.mVideoEncodeParameters));
            mFrameDelayInfo.setVideoDecodeDelay(adjustAvDelayInfo("video decode delay", (int) videoDecodeDelayMs, HmRtcGlobalConfig.hmRtcAvDelaySdk.mVideoDecodeParameters));
            mFrameDelayInfo.setIntervalFromVideoCaptureToDecoded((int) intervalFromVideoCaptureToDecoded);
        } catch (Exception e) {
            Logging.d(TAG, "ParseTimingFrameInfo Exception:" + e.toString());
        }

    }

    /**
     * Returns 0, not the raw delay, when the AV delay SDK is disabled.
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
     * Reports the peak adjusted jitter over windows of five calls. Until the first window closes,
     * it returns the first value above 0. Example: adjusted values 3, 8, 5, 2, 6 return 3 on calls
     * one to four and 8 on the fifth. The window then restarts from 0.
     */
    private int adjustNetJitterDelayInfo(int originalDelayMs) {

        int adjustedDelay = 0;
        if (HmRtcGlobalConfig.hmRtcAvDelaySdk.enable) {
            adjustedDelay = HmAVDelayCloudConfig.calculateParameters(originalDelayMs, HmRtcGlobalConfig.hmRtcAvDelaySdk.mNetJitterParameters);

            if (HmRtcGlobalConfig.hmRtcAvDelaySdk.isDebugLog) {
                Logging.d(TAG, "original net jitter in MS:" + originalDelayMs + ",adjusted net jitter in MS:" + adjustedDelay);
            }
            // maxNetJitterMs restarts at 0, so values of 0 or below never become the peak.
            if (adjustedDelay > maxNetJitterMs) {
                maxNetJitterMs = adjustedDelay;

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
        // Reached only when the SDK is disabled, so this is 0.
        return adjustedDelay;
    }

    /**
     * Fires at most once, and only after both dimensions are non-zero. isCalled is set before the
     * context check, so a missing context still uses up the single call.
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
        resolutionChangedTime = System.currentTimeMillis();
        processRunOnUiThread(16, null, null);
    }

    /**
     * Runs only when view switching and the direct surface view are both enabled. The Surface
     * variant is chosen when mSurfaceRenderer exists, otherwise the Texture variant.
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
                                // Removes itself on the first layout, so only the initial size is
                                // logged.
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
                // Index 2 requires the root to already hold at least two children. Otherwise
                // addView throws, and the catch below turns view switching off.
                mRootView.addView(renderUIView, 2);
                if (mSurfaceRenderer != null) {
                    mSurfaceDsRenderer = (SurfaceViewDsRenderer) renderUIView;
                } else {
                    mTextureDsRenderer = (TextureViewDsRenderer) renderUIView;
                }

                Logging.d(TAG, "onCreateDsView finish");
            } catch (Exception e) {
                Logging.d(TAG, "createDsDisplayView failed:" + e.toString());
                // Disabling the switch stops later calls from retrying the creation.
                isEnableViewSwitch = false;
            }
        }
    }


    /**
     * Does nothing if the peer connection already exists. Failures are passed on through
     * throwExceptionMsg.
     */
    private void createPeerConnectionInternal(List<PeerConnection.IceServer> iceServers) {
        try {
            if (this.peerConnectionClient.peerconnectionCreated()) {
                Logging.e(TAG, "peercontion has created.");
                return;
            }

            VideoCapturer videoCapturer = null;
            // The capturer stays null unless a video call and video upload are both enabled.
            if (peerConnectionParameters.videoCallEnabled && HmRtcGlobalConfig.rtc_upload_video_on) {
                Logging.d(TAG, "Call createVideoCapturer() in onConnectedToRoom.");
                videoCapturer = HmCameraManager.getInstance().createVideoCapturer();
            }
            // Caller-supplied ICE servers are used only when STUN resend is enabled and the list
            // is non-null. Otherwise an empty list is passed.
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
     * Returns defaultValue for null or unparsable input.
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
     * Null, unparsable or zero input all yield -1, so a zero statistic reads as absent.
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
}
