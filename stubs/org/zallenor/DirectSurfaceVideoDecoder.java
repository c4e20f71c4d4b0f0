package org.zallenor;


/**
 * Stand-in for DirectSurfaceVideoDecoder of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class DirectSurfaceVideoDecoder {
    public static boolean isCloseDecoderLowLatency;
    public static String useMediaCodecVideoDecoderLowLatency;
    public static void setEnableSurfaceSwitch(boolean isEnableViewSwitch) {}
    public static void setLossFrameFlag(String rtcEnableMediaCodecOutputDropping) {}
    public static long setNoOutputFramesIntervalMs(String str, long time, String str2) { return 0; }
}
