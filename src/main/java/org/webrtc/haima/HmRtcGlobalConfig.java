/*
 * Holds the RTC settings as public static fields that other code reads directly. setHmNewRtcConfig
 * replaces the stored key-to-text map, and parseHmNewRtcConfig must run after it to reassign every
 * public field from that map; before the first parse the fields keep their initial values. Boolean
 * flags are decided by HmRtcSdkCloudCfg with the cloud id, while numbers and strings are read as
 * named fields of a key's text, and some keys feed both an enable flag and extra fields. Both
 * methods lock the class, so a parse never sees a half-replaced map.
 */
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
    /**
     * Raw texts by key as last handed in, guarded by the class lock that the two synchronized
     * methods take.
     */
    private static final Map<String, String> sConfigs = new HashMap<>();

    /**
     * The values here are initial defaults; every parse assigns each public field, and readers see
     * whatever the last parse wrote.
     */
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
    /**
     * These three objects are replaced by new instances on each parse, so a reader holding an old
     * reference keeps the old settings.
     */
    public static HmAVDelayCloudConfig.AVDelayParameters hmRtcAvDelaySdk = new HmAVDelayCloudConfig.AVDelayParameters();
    /**
     * Built from null text as the default before any parse.
     */
    public static OperationDelayConfig rtcOperationDelaySdk = new OperationDelayConfig(null);
    public static HmRtcStunRequestResendCfg rtcStunReqResendCfg = new HmRtcStunRequestResendCfg(null);
    /**
     * Private flags exposed only through the getters below; they stay false until a parse sets
     * them.
     */
    private static boolean sFlexFec;
    private static boolean sH265;
    private static boolean sDropClientCandidate;

    /** The operation-delay report settings ("enable, interval_ms, debug_log, max_delay_ms, salt_ms"). */
    public static class OperationDelayConfig extends HMRTConfig {
        public OperationDelayConfig(String data) {
            super(data, "rtcOperationDelaySdk", "enable:0", false);
        }

        /**
         * Reads interval_ms of the key's text through the outer intField, so a non-numeric value
         * gives 1000; getMaxDelayMs and getSaltMs widen the int result to long.
         */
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
        // Clearing first means keys missing from the new map are gone rather than carried over; a
        // null map leaves it empty, so the next parse's on() lookups find no text and return their
        // defaults.
        sConfigs.clear();
        if (configs != null) {
            // Entries are copied, so later changes to the caller's map do not reach sConfigs.
            sConfigs.putAll(configs);
        }
    }

    /**
     * No text for the key returns defaultValue; with text, HmRtcSdkCloudCfg decides from the key,
     * the text and the cloud id, and defaultValue is not consulted.
     */
    private static boolean on(String key, String cid, boolean defaultValue) {
        String data = sConfigs.get(key);
        return data == null ? defaultValue : new HmRtcSdkCloudCfg(key, data, cid).isEnable();
    }

    /**
     * Wraps the key's raw text, which is null when the key is absent; that null goes to the parser
     * as is.
     */
    private static FiledStringParser fields(String key) {
        return new FiledStringParser(sConfigs.get(key));
    }

    /**
     * If the parser yields "250" the result is 250; "fast" or "2.5" make parseInt throw
     * NumberFormatException and give defaultValue. The default is passed as text so a fallback
     * string parses back to the same number.
     */
    private static int intField(FiledStringParser parser, String name, int defaultValue) {
        try {
            return Integer.parseInt(parser.getStringValue(name, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Same scheme with Float.parseFloat: "1.2" gives 1.2f and "bright" gives defaultValue; the
     * default round-trips through String.valueOf, for example 1f as "1.0".
     */
    private static float floatField(FiledStringParser parser, String name, float defaultValue) {
        try {
            return Float.parseFloat(parser.getStringValue(name, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Applies the session's config for this cloud id. */
    public static synchronized void parseHmNewRtcConfig(String cid) {
        // A null cloud id becomes "" so HmRtcSdkCloudCfg is never handed null.
        String id = cid == null ? "" : cid;
        rtc_upload_audio_on = on("rtc_upload_audio_on", id, false);
        rtc_upload_video_on = on("rtc_upload_video_on", id, false);
        rtc_enable_transport_device = on("rtc_enable_transport_device", id, false);
        // Numeric keys have no enable check; only their value field is read, so a text such as
        // "value:5000" yields 5000.
        rtc_signalv2_signalv1delaytime = intField(fields("rtc_signalv2_signalv1delaytime"), "value", 3000);
        rtc_frame_buffer_size_limit = intField(fields("rtc_frame_buffer_size_limit"), "value", 3);
        rtc_frame_info_match_by_pts = on("rtc_frame_info_match_by_pts", id, false);
        useSoftwareDecoder = on("useSoftwareDecoder", id, false);
        useSharedContext = on("useSharedContext", id, false);
        useTextureCloningFlag = on("useTextureCloningFlag", id, false);
        rtcUseDirectSurfaceView = on("rtcUseDirectSurfaceView", id, false);
        rtcEnableSurfaceSwitch = on("rtcEnableSurfaceSwitch", id, false);
        rtcForceEgl10 = on("rtcForceEgl10", id, false);
        forceH264Format = on("forceH264Format", id, false);
        forceVP8Format = on("forceVP8Format", id, false);
        // The preferred codec is the raw value field, "" when the parser finds none.
        rtcPreferVideoCodec = fields("rtcPreferVideoCodec").getStringValue("value", "");
        no_audio_processing = on("no_audio_processing", id, false);
        disable_builtin_aec = on("disable_builtin_aec", id, false);
        disable_builtin_agc = on("disable_builtin_agc", id, false);
        disable_builtin_ns = on("disable_builtin_ns", id, false);
        disable_webrtc_agc_and_hpf = on("disable_webrtc_agc_and_hpf", id, false);
        // The rtcImageAdjust text supplies both the enable flag and the three ratios; the ratios
        // are read even when the flag ends up false.
        FiledStringParser image = fields("rtcImageAdjust");
        rtcImageAdjustable = on("rtcImageAdjust", id, false);
        rtcBrightnessRatio = floatField(image, "brightness", 1f);
        rtcContrastRatio = floatField(image, "contrast", 1f);
        rtcSaturationRatio = floatField(image, "saturation", 1f);
        rtcEglMonochromeOff = on("rtcEglMonochromeOff", id, false);
        // As with image adjustment, one key gives the interpolation switch and its three interval
        // fields.
        FiledStringParser interpolation = fields("rtcFrameInterpolation");
        rtcEnableFrameInterpolation = on("rtcFrameInterpolation", id, false);
        rtcFirstFrameInterpolationInterval = intField(interpolation, "first_interval", 0);
        rtcFollowingFrameInterpolationInterval = intField(interpolation, "following_interval", 0);
        rtcFrameInterpolationTopLimit = intField(interpolation, "top_limit", 0);
        rtcEnableMediaCodecOutputDropping = on("rtcEnableMediaCodecOutputDropping", id, false);
        rtcEnableMediaCodecVideoDecoderLowLatency = on("rtcEnableMediaCodecVideoDecoderLowLatency", id, false);
        // One key gives the switch plus interval_ms and not_decoded_threshold; the int interval
        // widens into the long field.
        FiledStringParser noOutput = fields("rtcNoOutputLongTimeRequestKeyFrame");
        rtcEnableNoOutputLongTimeRequestKeyFrame = on("rtcNoOutputLongTimeRequestKeyFrame", id, false);
        rtcNoOutputFramesIntervalMs = intField(noOutput, "interval_ms", 1000);
        rtcNumOfNotDecodedFramesThreshold = intField(noOutput, "not_decoded_threshold", 30);
        rtcHwDecoderBufferMode = intField(fields("rtcHwDecoderBufferMode"), "value", 0);
        isCloseDecoderLowLatency = on("isCloseDecoderLowLatency", id, false);
        // The default is this field's own current value, so when the key is absent the previous
        // setting stays, while every other flag here goes back to false.
        isNotRetryOrIgnoreAsDecoderConfigureIllegalStateException =
                on("isNotRetryOrIgnoreAsDecoderConfigureIllegalStateException", id, isNotRetryOrIgnoreAsDecoderConfigureIllegalStateException);
        rtcEnableTurnProtocol = on("rtcEnableTurnProtocol", id, false);
        // The TURN auth text is the auth field of the same key that switches TURN on.
        rtcTurnAuthInfo = fields("rtcEnableTurnProtocol").getStringValue("auth", "");
        rtcEnableWeaklyNetReport = on("rtcEnableWeaklyNetReport", id, false);
        // debug_log comes from the weak-net report key and is read even when the report is off.
        rtcEnableWeaklyNetDebug = fields("rtcEnableWeaklyNetReport").getBoolValue("debug_log", false);
        rtcEnableVideoFrameElapsedTimeReport = on("rtcEnableVideoFrameElapsedTimeReport", id, false);
        // The private flags are decided by on() like the public ones.
        sFlexFec = on("flexfec", id, false);
        sH265 = on("h265", id, false);
        sDropClientCandidate = on("dropClientCandidate", id, false);
        // A fresh parameter object is made on every parse; parseAVDelayCloudConfig fills it only
        // when text exists, otherwise that object's own defaults stand.
        String avDelay = sConfigs.get("hmRtcAvDelaySdk");
        hmRtcAvDelaySdk = new HmAVDelayCloudConfig.AVDelayParameters();
        if (avDelay != null) {
            new HmAVDelayCloudConfig().parseAVDelayCloudConfig(avDelay, hmRtcAvDelaySdk);
        }
        // These two constructors take the raw text, possibly null, and interpret it themselves.
        rtcOperationDelaySdk = new OperationDelayConfig(sConfigs.get("rtcOperationDelaySdk"));
        // The key name is supplied by HmRtcStunRequestResendCfg itself.
        rtcStunReqResendCfg = new HmRtcStunRequestResendCfg(sConfigs.get(HmRtcStunRequestResendCfg.getHMRTCCfgName()));
        Logging.i(TAG, "rtc config parsed for " + id + ": upload audio " + rtc_upload_audio_on + ", video " + rtc_upload_video_on);
    }

    /**
     * Return the values of the last parse; false before any parse.
     */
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
