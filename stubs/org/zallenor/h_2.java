package org.zallenor;

/**
 * Stand-in for the renamed WebRTC's EglBase factory (org.zallenor.h_2), which cannot be had here.
 */
public class h_2 {
    /** Creates an EglBase, EGL 1.0 when forced. */
    public static EglBase e(boolean forceEgl10) {
        return new EglBase(forceEgl10);
    }
}
