package org.zallenor;


/**
 * Stand-in for AndroidVideoDecoder of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class AndroidVideoDecoder {
    public static boolean isCloseDecoderLowLatency;
    public static boolean isNotRetryOrIgnoreAsDecoderConfigureIllegalStateException;
    public int rtcHwDecoderBufferMode;
    public static String useMediaCodecVideoDecoderLowLatency;
    public static void setLossFrameFlag(String rtcEnableMediaCodecOutputDropping) {}
    public static long setNoOutputFramesIntervalMs(String str, long time, String str2) { return 0; }
    public static void setUseSharedContextFlag(int value) {}
}
