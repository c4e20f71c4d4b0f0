/*
 * The setters only store values in private fields that nothing in this stub reads, so no decoding
 * changes.
 */
package org.zallenor;

/**
 * Stand-in for the settings of org.zallenor.AndroidVideoDecoder of the renamed WebRTC, which
 * cannot be had here.
 */
public class AndroidVideoDecoder {
    public static boolean isCloseDecoderLowLatency;
    public static boolean isNotRetryOrIgnoreAsDecoderConfigureIllegalStateException;
    public static boolean useMediaCodecVideoDecoderLowLatency;
    public static int rtcHwDecoderBufferMode;
    private static boolean sLossFrame;
    private static boolean sRequestKeyFrameOnNoOutput;
    private static long sNoOutputFramesIntervalMs;
    private static int sNotDecodedFramesThreshold;
    private static int sUseSharedContext;

    public static void setLossFrameFlag(boolean lossFrame) {
        sLossFrame = lossFrame;
    }

    public static void setNoOutputFramesIntervalMs(boolean requestKeyFrame, long intervalMs, int notDecodedThreshold) {
        sRequestKeyFrameOnNoOutput = requestKeyFrame;
        sNoOutputFramesIntervalMs = intervalMs;
        sNotDecodedFramesThreshold = notDecodedThreshold;
    }

    public static void setUseSharedContextFlag(int useSharedContext) {
        sUseSharedContext = useSharedContext;
    }
}
