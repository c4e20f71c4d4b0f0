package org.zallenor;


/**
 * Stand-in for FrameRenderDelayCallback of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public interface FrameRenderDelayCallback {
    void pushRenderedTime(long time);
    void setFrameCallback(Object obj);
}
