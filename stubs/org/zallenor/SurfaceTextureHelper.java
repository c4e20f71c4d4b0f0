package org.zallenor;

/**
 * Stand-in for org.zallenor.SurfaceTextureHelper of the renamed WebRTC, which cannot be had here.
 */
public class SurfaceTextureHelper {
    private int mTextureSize;

    /** Sets the helper's texture size (the renamed WebRTC's obfuscated setter). */
    public static void a(SurfaceTextureHelper helper, int size) {
        if (helper != null) {
            helper.mTextureSize = size;
        }
    }
}
