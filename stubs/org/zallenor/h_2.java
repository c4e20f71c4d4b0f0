package org.zallenor;


/**
 * Stand-in for h_2 of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class h_2 {
    public static String e(String rtcForceEgl10) { return null; }
}
