package org.webrtc.haima;


public class HmRtcGlobalConfig {
    public static String disable_builtin_aec;
    public static String disable_builtin_agc;
    public static String disable_builtin_ns;
    public static String disable_webrtc_agc_and_hpf;
    public static String forceH264Format;
    public static String forceVP8Format;
    public static zzmark.__M_HmRtcGlobalConfig_hmRtcAvDelaySdk hmRtcAvDelaySdk;
    public static boolean isCloseDecoderLowLatency;
    public static boolean isNotRetryOrIgnoreAsDecoderConfigureIllegalStateException;
    public static String no_audio_processing;
    public static String rtcBrightnessRatio;
    public static String rtcContrastRatio;
    public static String rtcEglMonochromeOff;
    public static String rtcEnableFrameInterpolation;
    public static String rtcEnableMediaCodecOutputDropping;
    public static String rtcEnableMediaCodecVideoDecoderLowLatency;
    public static String rtcEnableNoOutputLongTimeRequestKeyFrame;
    public static boolean rtcEnableSurfaceSwitch;
    public static boolean rtcEnableTurnProtocol;
    public static boolean rtcEnableVideoFrameElapsedTimeReport;
    public static boolean rtcEnableWeaklyNetDebug;
    public static boolean rtcEnableWeaklyNetReport;
    public static String rtcFirstFrameInterpolationInterval;
    public static String rtcFollowingFrameInterpolationInterval;
    public static String rtcForceEgl10;
    public static String rtcFrameInterpolationTopLimit;
    public static int rtcHwDecoderBufferMode;
    public static String rtcImageAdjustable;
    public static long rtcNoOutputFramesIntervalMs;
    public static String rtcNumOfNotDecodedFramesThreshold;
    public static zzmark.__M_HmRtcGlobalConfig_rtcOperationDelaySdk rtcOperationDelaySdk;
    public static String rtcPreferVideoCodec;
    public static String rtcSaturationRatio;
    public static zzmark.__M_HmRtcGlobalConfig_rtcStunReqResendCfg rtcStunReqResendCfg;
    public static String rtcTurnAuthInfo;
    public static boolean rtcUseDirectSurfaceView;
    public static boolean rtc_enable_transport_device;
    public static String rtc_frame_buffer_size_limit;
    public static String rtc_frame_info_match_by_pts;
    public static int rtc_signalv2_signalv1delaytime;
    public static boolean rtc_upload_audio_on;
    public static boolean rtc_upload_video_on;
    public static boolean useSharedContext;
    public static String useSoftwareDecoder;
    public static boolean useTextureCloningFlag;
    public static boolean dropClientCandidate(String roomId) { return false; }
    public static boolean isFlexFecOpen() { return false; }
    public static boolean openH265() { return false; }
    public static void parseHmNewRtcConfig(String cid) {}
}
