/*
 * Keeps a receive-side jank counter per session, an externally supplied EGL-render counter and the
 * latest native renderer figures. createJankTool builds it around a counter that
 * createEglRenderJankCounter can supply; create starts a session by storing the cloud id and
 * resetting the receive counter, update replaces the stored native figures, and destroy resets the
 * counter and drops them.
 */
package org.webrtc.haima;

import org.zallenor.utils.PerfdogJankCounter;

/**
 * Counts janks of the received stream per session (cloud id) and takes the native renderer's
 * figures.
 */
public class JankStatisticsTool {
    /** Jank figures of the native renderer. */
    public static class NativeJankInfo {
        public int fps;
        public int jankCount;
        public long jankDuration;
        public int bigJankCount;
        public long bigJankDuration;
    }

    /**
     * Owned here and reset on each create and destroy; the EGL counter is never reset by this
     * class.
     */
    private final PerfdogJankCounter mRecvJankCounter = new PerfdogJankCounter();
    private final PerfdogJankCounter mEglJankCounter;
    private final boolean mTextureView;
    private String mCid;
    private NativeJankInfo mLastNativeInfo;

    private JankStatisticsTool(boolean textureView, PerfdogJankCounter eglJankCounter) {
        this.mTextureView = textureView;
        this.mEglJankCounter = eglJankCounter;
    }

    public static PerfdogJankCounter createEglRenderJankCounter() {
        return new PerfdogJankCounter();
    }

    public static JankStatisticsTool createJankTool(boolean textureView, PerfdogJankCounter eglJankCounter) {
        return new JankStatisticsTool(textureView, eglJankCounter);
    }

    public void create(String cid) {
        this.mCid = cid;
        mRecvJankCounter.reset();
    }

    public PerfdogJankCounter getRecvJankCounter() {
        return mRecvJankCounter;
    }

    public void update(NativeJankInfo info) {
        this.mLastNativeInfo = info;
    }

    public void destroy() {
        mRecvJankCounter.reset();
        mLastNativeInfo = null;
    }
}
