package org.zallenor;

import android.graphics.Bitmap;

/**
 * Stand-in for the callback types of org.zallenor.EglRenderer of the renamed WebRTC, which cannot
 * be had here.
 */
public class EglRenderer {
    /** Errors of the render thread. */
    public interface ErrorCallback {
        void onGlOutOfMemory(Exception e);

        void onRuntimeException(Exception e);
    }

    /** Receives each frame before it is drawn. */
    public interface FrameCallback {
        void onFrame(VideoFrame frame);
    }

    /** Receives a drawn frame as a bitmap. */
    public interface FrameListener {
        void onFrame(Bitmap bitmap);
    }
}
