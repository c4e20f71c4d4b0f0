package org.zallenor;


/**
 * Stand-in for SurfaceTextureHelper of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class SurfaceTextureHelper {
    public static void a(SurfaceTextureHelper surfaceTextureHelper, int value) {}
}
