package org.zallenor;

import android.graphics.Bitmap;

/**
 * Stand-in for EglRenderer of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class EglRenderer {
    public interface ErrorCallback {
        void onGlOutOfMemory(Exception e);
        void onRuntimeException(Exception e);
    }
    public interface FrameCallback {

    }
    public interface FrameListener {
        void onFrame(Bitmap bitmap);
    }
}
