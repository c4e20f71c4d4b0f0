package org.zallenor;

/**
 * Stand-in for the settings of org.zallenor.MediaCodecVideoDecoderFactory of the renamed WebRTC,
 * which cannot be had here.
 */
public class MediaCodecVideoDecoderFactory {
    private static boolean sH265;
    private static boolean sForceVP8;
    private static boolean sForceH264;

    public static void turnOnH265(boolean on) {
        sH265 = on;
    }

    public static void forceMatchVP8(boolean force) {
        sForceVP8 = force;
    }

    public static void forceMatchH264(boolean force) {
        sForceH264 = force;
    }
}
