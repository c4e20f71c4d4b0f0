package org.zallenor;

import android.view.Surface;

/**
 * Stand-in for org.zallenor.DirectSurfaceHelper of the renamed WebRTC, which cannot be had here:
 * a view whose surface a decoder may draw into directly.
 */
public interface DirectSurfaceHelper {
    Surface getSurface();

    void releaseFromDirectSurface();

    void setRenderDelayMs(long delayMs);
}
