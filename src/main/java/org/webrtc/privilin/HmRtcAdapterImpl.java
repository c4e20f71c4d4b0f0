package org.webrtc.privilin;
import android.text.TextUtils;
import org.zallenor.Logging;
import org.zallenor.StatsReport;
import org.zallenor.SurfaceViewDsRenderer;
import org.zallenor.SurfaceViewRenderer;
import org.zallenor.TextureViewDsRenderer;
import org.zallenor.TextureViewRenderer;

/**
 * This type receives signaling, peer connection and websocket signal events. Its stats parsing
 * feeds HmFrameDelayInfo and the optional weak network report.
 */
public class HmRtcAdapterImpl implements AppRTCClient.SignalingEvents,
        PeerConnectionClient.PeerConnectionEvents,
        WebSocketSignalClient.IWebSocketSignalClientEvent {
    private static final String TAG;
    /**
     * This holds the previous candidate-pair RTT in milliseconds and is the baseline for the
     * jitter difference.
     */
    long lastRtt;
    /**
     * Delay-related fields (net jitter and audio/video decode and render delays) are only computed
     * while this is true.
     */
    private boolean isReceivedStreamerAvDelayInfo;
    /**
     * This is dereferenced without a null check whenever the connection status is true. Only
     * weaklyNetworkReport is treated as optional.
     */
    private HmFrameDelayInfo mFrameDelayInfo;
    /**
     * This may be null. Every write to it is guarded, and its values are simply dropped while it
     * is absent.
     */
    private WeaklyNetworkReport weaklyNetworkReport;

    private SurfaceViewRenderer mSurfaceRenderer;
    private TextureViewRenderer mTextureRenderer;
    private SurfaceViewDsRenderer mSurfaceDsRenderer;
    private TextureViewDsRenderer mTextureDsRenderer;
    /**
     * When true, the Ds renderers are no longer used as the source of render stats.
     */
    private boolean viewSwitchHappened;
    /**
     * This is boxed, but the stats path unboxes it directly, so it must never be null.
     */
    Boolean currentConnectStatus = Boolean.FALSE;

    /**
     * Reads candidate pair, CPU, audio receive and video receive statistics from the stats reports
     * and passes them on to the frame delay info and the weak network report.
     */
    private void parseStateIntoDelayInfo(StatsReport[] reports) {
        // A null array is ignored. Each element and its values array are dereferenced without a
        // null check.
        if (reports == null) {
            return;
        }


        // Stats are ignored until the connection status is true. Unboxing throws
        // NullPointerException if the field is ever set to null.
        if (!currentConnectStatus) {
            return;
        }


        // Only some parses are wrapped in try/catch. A non-numeric value in an unguarded case
        // throws out of this method and skips every later value and report in this call. Values
        // already written stay as they are.
        for (StatsReport report : reports) {

            // The type checks are independent ifs. A report has one type, so only one branch
            // applies to it.
            if ("googCandidatePair".equals(report.type)) {
                long googRtt = 0;
                long receivedBytes = 0;
                boolean currentActiveConnection = false;
                String localCandidateId = null, remoteCandidateId = null;
                for (StatsReport.Value value : report.values) {
                    switch (value.name) {
                        case "currentRoundTripTime":
                            // The value arrives in seconds as a float string and is truncated to
                            // whole milliseconds. For example, "0.0456" becomes 45. This parse is
                            // outside the try block below, so a bad value throws out of the
                            // method.
                            googRtt = (long) (Float.parseFloat(value.value) * 1000);
                            if (isReceivedStreamerAvDelayInfo) {

                                // The try covers only the adjustment and the setter. The RTT parse
                                // above is not covered.
                                try {
                                    // Jitter is the absolute change in round-trip time between two
                                    // stats passes. For example, a previous 30 ms and a current 45
                                    // ms give 15. On the first pass lastRtt is 0, so the whole RTT
                                    // counts as jitter.
                                    int curNetJitter = (int) Math.abs(googRtt - lastRtt);
                                    curNetJitter = adjustNetJitterDelayInfo(curNetJitter);
                                    mFrameDelayInfo.setNetJitterDelay(curNetJitter);
                                } catch (Exception e) {
                                    Logging.w(TAG, "setNetJitterDelay Exception:" + e.toString());
                                }
                            }
                            // This is updated even while delay info is not yet being received, so
                            // the first jitter value is taken against a real earlier sample.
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
                // Only a pair marked active feeds the delay info. If several pairs in one pass are
                // active, the last one written wins.
                if (currentActiveConnection) {

                    // A zero RTT, whether the value was missing or under 1 ms after truncation,
                    // does not overwrite the stored round-trip time. The bitrate below is still
                    // updated.
                    if (googRtt > 0) {
                        mFrameDelayInfo.setCurrentRoundTripTime(googRtt);
                    }
                    // The received byte total is passed as a running count, together with the
                    // candidate ids of the active pair.
                    mFrameDelayInfo.updateTotalBitrate(receivedBytes, localCandidateId, remoteCandidateId, 1);

                }
            }


            if ("VideoBwe".equals(report.type)) {
                for (StatsReport.Value value : report.values) {
                    switch (value.name) {
                        case "privilinCpu":
                            // This is logged at error level on every report, regardless of the
                            // debug flag.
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

            if ("ssrc".equals(report.type)) {
                // The media kind is read by position: index 2 for audio and index 3 for video. A
                // report with fewer values throws ArrayIndexOutOfBoundsException out of the
                // method. Both checks run for every ssrc report.
                if ("audio".equals(report.values[2].value)) {
                    for (StatsReport.Value value : report.values) {
                        switch (value.name) {
                            case "googAvgJitterReceived":
                                if (HmRtcGlobalConfig.rtcEnableWeaklyNetDebug) {
                                    Logging.e(TAG, "googAvgJitterReceived:" + value.value);
                                }
                                // Each jitter statistic below follows the same pattern: log only
                                // with debug on, and store only when the weak network report
                                // exists and the value parses.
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
                            // This value is only logged and is never stored.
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
                                // The parse is unguarded; a non-numeric value aborts the rest of
                                // the pass.
                                long audioBytesReceived = Long.parseLong(value.value);
                                mFrameDelayInfo.setBytesAudioReceived(audioBytesReceived);
                                // Dividing by 1 leaves the value unchanged. It is the byte count
                                // since the stored last count; for example, 150000 - 120000 gives
                                // 30000. A counter that went backwards produces a negative value,
                                // and it is passed on as is.
                                long bitrateAudio = (audioBytesReceived - mFrameDelayInfo.getLastAudioBytesReceived()) / 1; // bytes since the previous report
                                mFrameDelayInfo.setBitrateAudio(bitrateAudio);
                                break;
                            case "packetsReceived":
                                if (weaklyNetworkReport != null) {
                                    // The parse is unguarded and only runs when the weak network
                                    // report exists.
                                    int curAudioPackets = Integer.parseInt(value.value);
                                    weaklyNetworkReport.setReceivingAudioPackets(curAudioPackets);
                                    // The rate is the packet delta since the stored last count.
                                    // For example, 5000 - 4950 gives 50.
                                    weaklyNetworkReport.setReceivingAudioPacketsRate(curAudioPackets - weaklyNetworkReport.getLastReceivingAudioPackets());
                                }
                                break;
                            case "privilinAudioDecodeDelay":
                                if (isReceivedStreamerAvDelayInfo) {
                                    try {
                                        int audioDecodeDelayInfo = Integer.parseInt(value.value);
                                        // Decoding is only attempted when delay info has been
                                        // received, and a parse failure is logged without touching
                                        // the stored value.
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
                                        // Same gating and failure handling as the decode delay
                                        // above.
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

                if ("video".equals(report.values[3].value)) {
                    // When a view switch has happened, the Ds renderers are skipped in favour of
                    // the plain ones. Ds renderers report an EGL frame rate of 0. The texture
                    // block below runs after this one and overwrites both values, so if surface
                    // and texture renderers are both set, the texture values are kept.
                    if (mSurfaceDsRenderer != null && !viewSwitchHappened) {
                        mFrameDelayInfo.setFrameRateEglRender(0);
                        if (isReceivedStreamerAvDelayInfo) {
                            // The renderer delay is narrowed from long to int before adjustment.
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

                    // With the plain surface renderer, the fps from the surface block above is
                    // replaced here whenever a texture renderer is also set.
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
                                // An empty string is read as 0. Any other non-numeric text throws.
                                long discardCount = value.value.isEmpty() ? 0 : Long.parseLong(value.value);
                                mFrameDelayInfo.setDiscardFrameCount(discardCount);
                                break;
                            case "renderDroppedRate":
                                // An empty string is read as 0. Any other non-numeric text throws.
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
                                // As with audio, dividing by 1 keeps the raw byte delta. A counter
                                // that went backwards gives a negative bitrate.
                                long bitrateVideo = (videoBytesReceived - mFrameDelayInfo.getLastVideoBytesReceived()) / 1; // bytes since the previous report

                                mFrameDelayInfo.setVideoBitrate(bitrateVideo);
                                break;
                            case "googFrameRateOutput":
                                int originFrameRate = Integer.parseInt(value.value);
                                // The displayed game fps is capped at 62 while the uncapped value
                                // is kept separately. For example, 75 stores 62 and 75.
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
                                // Same 62 cap as the game fps, with the raw receive rate kept
                                // alongside.
                                if (reciverRate > 62) {
                                    mFrameDelayInfo.setFrameRateOutput(62);
                                } else {
                                    mFrameDelayInfo.setFrameRateOutput(reciverRate);
                                }
                                mFrameDelayInfo.setRealFrameRateOutput(reciverRate);

                                break;
                            case "googFrameRateDecoded":
                                long decodeRate = Long.parseLong(value.value);

                                // Same 62 cap, with the raw decode rate kept alongside.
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
                                    // The intervals are passed on as the raw string, without
                                    // parsing.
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
                                    // The value is parsed here only for the log, so with debug on,
                                    // a bad value throws at this line instead of below.
                                    Logging.e(TAG, "privilinRemoteToLocalClockOffset: " + Integer.parseInt(value.value));
                                }

                                // The same offset goes to both sinks, so the frame delay info and
                                // the weak network report stay in agreement.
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
                                // The now-delay is read back from the getter, so it follows
                                // whatever setDelayTime stores, not the raw parsed value.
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
                            case "googFrameWidthReceived":
                            // These names get an explicit case only so that they skip the default
                            // branch and never reach fillJankInfo.
                            case "googFrameHeightReceived":
                                break;
                            // The content type is stored as given, including an empty string.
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
                                // A value of "unknow" in any letter case is skipped, which keeps
                                // the previously stored name.
                                if (!TextUtils.isEmpty(value.value) && !"unknow".equals(value.value.toLowerCase())) {
                                    mFrameDelayInfo.setCodecImplementationName(value.value);

                                }
                                break;

                            case "googCodecName":
                                // An empty or "unknow" value keeps the previously stored codec
                                // name.
                                if (!TextUtils.isEmpty(value.value) && !"unknow".equals(value.value.toLowerCase())) {
                                    mFrameDelayInfo.setCodecName(value.value);

                                }
                                break;
                            case "googRtt":
                                if (HmRtcGlobalConfig.rtcEnableWeaklyNetDebug) {
                                    Logging.e(TAG, "googRtt->" + value.value);
                                }
                                if (weaklyNetworkReport != null) {
                                    // This RTT is an integer already in milliseconds, unlike the
                                    // float seconds of the candidate pair. It is only parsed when
                                    // the weak network report exists.
                                    int googRtt = Integer.parseInt(value.value);
                                    weaklyNetworkReport.setReceivingRtt(googRtt);
                                }
                                break;
                            case "googTimingFrameInfo":
                                // The raw timing string is logged at error level on every report
                                // before it is parsed.
                                Logging.e(TAG, "googTimingFrameInfo->" + value.value);
                                ParseVideoTimingFrameInfo(value.value);

                                break;

                            default:
                                // Every value name not listed above is passed to fillJankInfo.
                                // Adding a new case here stops that name from reaching it.
                                mFrameDelayInfo.fillJankInfo(value.name, value.value);
                                break;
                        }


                    }

                }

            }

        }
    }
}
