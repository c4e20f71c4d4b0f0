/*
 * The setters only store values in private fields nothing here reads; no decoding changes.
 */
package org.zallenor;

/**
 * Stand-in for the settings of org.zallenor.DirectSurfaceVideoDecoder of the renamed WebRTC, which
 * cannot be had here.
 */
public class DirectSurfaceVideoDecoder {
    public static boolean isCloseDecoderLowLatency;
    public static boolean useMediaCodecVideoDecoderLowLatency;
    private static boolean sLossFrame;
    private static boolean sEnableSurfaceSwitch;
    private static boolean sRequestKeyFrameOnNoOutput;
    private static long sNoOutputFramesIntervalMs;
    private static int sNotDecodedFramesThreshold;

    public static void setLossFrameFlag(boolean lossFrame) {
        sLossFrame = lossFrame;
    }

    public static void setEnableSurfaceSwitch(boolean enable) {
        sEnableSurfaceSwitch = enable;
    }

    public static void setNoOutputFramesIntervalMs(boolean requestKeyFrame, long intervalMs, int notDecodedThreshold) {
        sRequestKeyFrameOnNoOutput = requestKeyFrame;
        sNoOutputFramesIntervalMs = intervalMs;
        sNotDecodedFramesThreshold = notDecodedThreshold;
    }
}
