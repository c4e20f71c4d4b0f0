package org.zallenor;

/**
 * Stand-in for org.zallenor.FrameRenderDelayCallback of the renamed WebRTC, which cannot be had
 * here: remembers when frames were rendered for the frame callback.
 */
public class FrameRenderDelayCallback {
    private EglRenderer.FrameCallback mFrameCallback;
    private long mLastRenderedTime;

    public void setFrameCallback(EglRenderer.FrameCallback frameCallback) {
        this.mFrameCallback = frameCallback;
    }

    public void pushRenderedTime(long timeMs) {
        this.mLastRenderedTime = timeMs;
    }

    public long getLastRenderedTime() {
        return mLastRenderedTime;
    }
}
