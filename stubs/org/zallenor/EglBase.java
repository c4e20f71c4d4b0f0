package org.zallenor;

/**
 * Stand-in for org.zallenor.EglBase of the renamed WebRTC, which cannot be had here: an EGL
 * context handle with no native context behind it.
 */
public class EglBase {
    /** The shareable context of an EglBase. */
    public interface Context {
    }

    private final boolean mEgl10;
    private final Context mContext = new Context() {
    };

    public EglBase(boolean egl10) {
        this.mEgl10 = egl10;
    }

    public boolean isEgl10() {
        return mEgl10;
    }

    public Context getEglBaseContext() {
        return mContext;
    }
}
