package org.webrtc.haima;

import org.zallenor.Logging;
import org.zallenor.utils.FiledStringParser;

import java.util.HashMap;
import java.util.Map;

/**
 * The RTC settings of the current session. The SDK hands over the RTC config it received (one
 * "field:value,..." text per key, see {@link HmRtcSdkCloudCfg}); parseHmNewRtcConfig turns it into
 * these flags for a cloud id. Keys that are absent keep their defaults.
 */
public class HmRtcGlobalConfig {
    private static final String TAG = "HmRtcGlobalConfig";
    private static final Map<String, String> sConfigs = new HashMap<>();

    public static boolean rtc_upload_audio_on = false;
    public static boolean rtc_upload_video_on = false;
    public static boolean rtc_enable_transport_device = false;
    public static int rtc_signalv2_signalv1delaytime = 3000;
    public static int rtc_frame_buffer_size_limit = 3;
    public static boolean rtc_frame_info_match_by_pts = false;
    public static boolean useSoftwareDecoder = false;
    public static boolean useSharedContext = false;
    public static boolean useTextureCloningFlag = false;
    public static boolean rtcUseDirectSurfaceView = false;
    public static boolean rtcEnableSurfaceSwitch = false;
    public static boolean rtcForceEgl10 = false;
    public static boolean forceH264Format = false;
    public static boolean forceVP8Format = false;
    public static String rtcPreferVideoCodec = "";
    public static boolean no_audio_processing = false;
    public static boolean disable_builtin_aec = false;
    public static boolean disable_builtin_agc = false;
    public static boolean disable_builtin_ns = false;
    public static boolean disable_webrtc_agc_and_hpf = false;
    public static boolean rtcImageAdjustable = false;
    public static float rtcBrightnessRatio = 1f;
    public static float rtcContrastRatio = 1f;
    public static float rtcSaturationRatio = 1f;
    public static boolean rtcEglMonochromeOff = false;
    public static boolean rtcEnableFrameInterpolation = false;
    public static int rtcFirstFrameInterpolationInterval = 0;
    public static int rtcFollowingFrameInterpolationInterval = 0;
    public static int rtcFrameInterpolationTopLimit = 0;
    public static boolean rtcEnableMediaCodecOutputDropping = false;
    public static boolean rtcEnableMediaCodecVideoDecoderLowLatency = false;
    public static boolean rtcEnableNoOutputLongTimeRequestKeyFrame = false;
    public static long rtcNoOutputFramesIntervalMs = 1000L;
    public static int rtcNumOfNotDecodedFramesThreshold = 30;
    public static int rtcHwDecoderBufferMode = 0;
    public static boolean isCloseDecoderLowLatency = false;
    public static boolean isNotRetryOrIgnoreAsDecoderConfigureIllegalStateException = false;
    public static boolean rtcEnableTurnProtocol = false;
    public static String rtcTurnAuthInfo = "";
    public static boolean rtcEnableWeaklyNetReport = false;
    public static boolean rtcEnableWeaklyNetDebug = false;
    public static boolean rtcEnableVideoFrameElapsedTimeReport = false;
    public static HmAVDelayCloudConfig.AVDelayParameters hmRtcAvDelaySdk = new HmAVDelayCloudConfig.AVDelayParameters();
    public static OperationDelayConfig rtcOperationDelaySdk = new OperationDelayConfig(null);
    public static HmRtcStunRequestResendCfg rtcStunReqResendCfg = new HmRtcStunRequestResendCfg(null);
    private static boolean sFlexFec;
    private static boolean sH265;
    private static boolean sDropClientCandidate;

    /** The operation-delay report settings ("enable, interval_ms, debug_log, max_delay_ms, salt_ms"). */
    public static class OperationDelayConfig extends HMRTConfig {
        public OperationDelayConfig(String data) {
            super(data, "rtcOperationDelaySdk", "enable:0", false);
        }

        public int getIntervalMs() {
            return intField(getFieldParser(), "interval_ms", 1000);
        }

        public boolean isDebugLog() {
            return getFieldParser().getBoolValue("debug_log", false);
        }

        public long getMaxDelayMs() {
            return intField(getFieldParser(), "max_delay_ms", 500);
        }

        public long getSaltMs() {
            return intField(getFieldParser(), "salt_ms", 0);
        }
    }

    /** Takes the RTC config texts of the session, by key. */
    public static synchronized void setHmNewRtcConfig(Map<String, String> configs) {
        sConfigs.clear();
        if (configs != null) {
            sConfigs.putAll(configs);
        }
    }

    private static boolean on(String key, String cid, boolean defaultValue) {
        String data = sConfigs.get(key);
        return data == null ? defaultValue : new HmRtcSdkCloudCfg(key, data, cid).isEnable();
    }

    private static FiledStringParser fields(String key) {
        return new FiledStringParser(sConfigs.get(key));
    }

    private static int intField(FiledStringParser parser, String name, int defaultValue) {
        try {
            return Integer.parseInt(parser.getStringValue(name, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static float floatField(FiledStringParser parser, String name, float defaultValue) {
        try {
            return Float.parseFloat(parser.getStringValue(name, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Applies the session's config for this cloud id. */
    public static synchronized void parseHmNewRtcConfig(String cid) {
        String id = cid == null ? "" : cid;
        rtc_upload_audio_on = on("rtc_upload_audio_on", id, rtc_upload_audio_on);
        rtc_upload_video_on = on("rtc_upload_video_on", id, rtc_upload_video_on);
        rtc_enable_transport_device = on("rtc_enable_transport_device", id, rtc_enable_transport_device);
        rtc_signalv2_signalv1delaytime = intField(fields("rtc_signalv2_signalv1delaytime"), "value", rtc_signalv2_signalv1delaytime);
        rtc_frame_buffer_size_limit = intField(fields("rtc_frame_buffer_size_limit"), "value", rtc_frame_buffer_size_limit);
        rtc_frame_info_match_by_pts = on("rtc_frame_info_match_by_pts", id, rtc_frame_info_match_by_pts);
        useSoftwareDecoder = on("useSoftwareDecoder", id, useSoftwareDecoder);
        useSharedContext = on("useSharedContext", id, useSharedContext);
        useTextureCloningFlag = on("useTextureCloningFlag", id, useTextureCloningFlag);
        rtcUseDirectSurfaceView = on("rtcUseDirectSurfaceView", id, rtcUseDirectSurfaceView);
        rtcEnableSurfaceSwitch = on("rtcEnableSurfaceSwitch", id, rtcEnableSurfaceSwitch);
        rtcForceEgl10 = on("rtcForceEgl10", id, rtcForceEgl10);
        forceH264Format = on("forceH264Format", id, forceH264Format);
        forceVP8Format = on("forceVP8Format", id, forceVP8Format);
        rtcPreferVideoCodec = fields("rtcPreferVideoCodec").getStringValue("value", rtcPreferVideoCodec);
        no_audio_processing = on("no_audio_processing", id, no_audio_processing);
        disable_builtin_aec = on("disable_builtin_aec", id, disable_builtin_aec);
        disable_builtin_agc = on("disable_builtin_agc", id, disable_builtin_agc);
        disable_builtin_ns = on("disable_builtin_ns", id, disable_builtin_ns);
        disable_webrtc_agc_and_hpf = on("disable_webrtc_agc_and_hpf", id, disable_webrtc_agc_and_hpf);
        FiledStringParser image = fields("rtcImageAdjust");
        rtcImageAdjustable = on("rtcImageAdjust", id, rtcImageAdjustable);
        rtcBrightnessRatio = floatField(image, "brightness", rtcBrightnessRatio);
        rtcContrastRatio = floatField(image, "contrast", rtcContrastRatio);
        rtcSaturationRatio = floatField(image, "saturation", rtcSaturationRatio);
        rtcEglMonochromeOff = on("rtcEglMonochromeOff", id, rtcEglMonochromeOff);
        FiledStringParser interpolation = fields("rtcFrameInterpolation");
        rtcEnableFrameInterpolation = on("rtcFrameInterpolation", id, rtcEnableFrameInterpolation);
        rtcFirstFrameInterpolationInterval = intField(interpolation, "first_interval", rtcFirstFrameInterpolationInterval);
        rtcFollowingFrameInterpolationInterval = intField(interpolation, "following_interval", rtcFollowingFrameInterpolationInterval);
        rtcFrameInterpolationTopLimit = intField(interpolation, "top_limit", rtcFrameInterpolationTopLimit);
        rtcEnableMediaCodecOutputDropping = on("rtcEnableMediaCodecOutputDropping", id, rtcEnableMediaCodecOutputDropping);
        rtcEnableMediaCodecVideoDecoderLowLatency = on("rtcEnableMediaCodecVideoDecoderLowLatency", id, rtcEnableMediaCodecVideoDecoderLowLatency);
        FiledStringParser noOutput = fields("rtcNoOutputLongTimeRequestKeyFrame");
        rtcEnableNoOutputLongTimeRequestKeyFrame = on("rtcNoOutputLongTimeRequestKeyFrame", id, rtcEnableNoOutputLongTimeRequestKeyFrame);
        rtcNoOutputFramesIntervalMs = intField(noOutput, "interval_ms", (int) rtcNoOutputFramesIntervalMs);
        rtcNumOfNotDecodedFramesThreshold = intField(noOutput, "not_decoded_threshold", rtcNumOfNotDecodedFramesThreshold);
        rtcHwDecoderBufferMode = intField(fields("rtcHwDecoderBufferMode"), "value", rtcHwDecoderBufferMode);
        isCloseDecoderLowLatency = on("isCloseDecoderLowLatency", id, isCloseDecoderLowLatency);
        isNotRetryOrIgnoreAsDecoderConfigureIllegalStateException =
                on("isNotRetryOrIgnoreAsDecoderConfigureIllegalStateException", id, isNotRetryOrIgnoreAsDecoderConfigureIllegalStateException);
        rtcEnableTurnProtocol = on("rtcEnableTurnProtocol", id, rtcEnableTurnProtocol);
        rtcTurnAuthInfo = fields("rtcEnableTurnProtocol").getStringValue("auth", rtcTurnAuthInfo);
        rtcEnableWeaklyNetReport = on("rtcEnableWeaklyNetReport", id, rtcEnableWeaklyNetReport);
        rtcEnableWeaklyNetDebug = fields("rtcEnableWeaklyNetReport").getBoolValue("debug_log", rtcEnableWeaklyNetDebug);
        rtcEnableVideoFrameElapsedTimeReport = on("rtcEnableVideoFrameElapsedTimeReport", id, rtcEnableVideoFrameElapsedTimeReport);
        sFlexFec = on("flexfec", id, sFlexFec);
        sH265 = on("h265", id, sH265);
        sDropClientCandidate = on("dropClientCandidate", id, sDropClientCandidate);
        String avDelay = sConfigs.get("hmRtcAvDelaySdk");
        if (avDelay != null) {
            new HmAVDelayCloudConfig().parseAVDelayCloudConfig(avDelay, hmRtcAvDelaySdk);
        }
        rtcOperationDelaySdk = new OperationDelayConfig(sConfigs.get("rtcOperationDelaySdk"));
        rtcStunReqResendCfg = new HmRtcStunRequestResendCfg(sConfigs.get(HmRtcStunRequestResendCfg.getHMRTCCfgName()));
        Logging.i(TAG, "rtc config parsed for " + id + ": upload audio " + rtc_upload_audio_on + ", video " + rtc_upload_video_on);
    }

    public static boolean isFlexFecOpen() {
        return sFlexFec;
    }

    public static boolean openH265() {
        return sH265;
    }

    /** Whether this client's own candidates are left out for the room. */
    public static boolean dropClientCandidate(String roomId) {
        return sDropClientCandidate;
    }
}
