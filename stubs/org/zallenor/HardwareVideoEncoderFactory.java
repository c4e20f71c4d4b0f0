package org.zallenor;

/**
 * Stand-in for the settings of org.zallenor.HardwareVideoEncoderFactory of the renamed WebRTC,
 * which cannot be had here.
 */
public class HardwareVideoEncoderFactory {
    private static boolean sH265;
    private static boolean sEnableEncoder;

    public static void turnOnH265(boolean on) {
        sH265 = on;
    }

    public static void setEnableEncoder(boolean enable) {
        sEnableEncoder = enable;
    }
}
