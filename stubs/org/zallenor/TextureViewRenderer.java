/*
 * Each frame passed to onFrame updates a wall-clock render delay and a per-second frame count,
 * then goes to the frame callback and the renderer events, and finally to a linked direct-surface
 * view, which also receives rotation and size. Apart from getBitmap, most setters only store
 * values that nothing here reads.
 */
package org.zallenor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.TextureView;

import org.zallenor.utils.PerfdogJankCounter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for org.zallenor.TextureViewRenderer of the renamed WebRTC, which cannot be had here: a TextureView
 * that takes frames (it keeps their timing and size and hands them to its direct-surface view and
 * listeners; drawing them is the native renderer's part and does not happen, so its picture is black).
 */
public class TextureViewRenderer extends TextureView implements VideoSink {

    private final FrameInfoAndEvents mFrameInfo = new FrameInfoAndEvents();
    private final MeasureHelper mMeasureHelper = new MeasureHelper(this);
    private EglBase.Context mEglContext;
    private RendererCommon.RendererEvents mRendererEvents;
    private RendererCommon.ScalingType mScalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    private EglRenderer.ErrorCallback mErrorCallback;
    private EglRenderer.FrameCallback mFrameCallback;
    private final List<EglRenderer.FrameListener> mFrameListeners = new ArrayList<>();
    private TextureViewDsRenderer mDsSurface;
    private PerfdogJankCounter mRecvJankCounter;
    private PerfdogJankCounter mEglJankCounter;
    private boolean mUseDirectSurface;
    private boolean mTextureCloning;
    private boolean mImageAdjustable;
    private boolean mMonochromeOff;
    private boolean mBlackWhite;
    private float mBrightness = 1f;
    private float mContrast = 1f;
    private float mSaturation = 1f;
    private boolean mInterpolation;
    private int mFirstInterpolationInterval;
    private int mFollowingInterpolationInterval;
    private int mInterpolationTopLimit;
    private long mLastFrameTime;
    private long mRenderDelayMs;
    private int mFramesInSecond;
    private int mFps;
    private long mFpsWindowStart;

    public TextureViewRenderer(Context context) {
        super(context);
    }

    public TextureViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context eglContext, RendererCommon.RendererEvents rendererEvents) {
        this.mEglContext = eglContext;
        this.mRendererEvents = rendererEvents;
        mFrameInfo.setRendererEvents(rendererEvents);
    }

    @Override
    public void onFrame(VideoFrame frame) {
        long now = System.currentTimeMillis();
        mRenderDelayMs = Math.max(0, now - frame.getInputTimestampMs());
        mLastFrameTime = now;
        if (now - mFpsWindowStart >= 1000) {
            mFps = mFramesInSecond;
            mFramesInSecond = 0;
            mFpsWindowStart = now;
        }
        mFramesInSecond++;
        if (mFrameCallback != null) {
            mFrameCallback.onFrame(frame);
        }
        mFrameInfo.updateFrameDimensionsAndReportEvents(frame);
        if (mDsSurface != null) {
            mDsSurface.onFrame(frame);
        }
    }

    /** The picture on the view: drawing is the native renderer's part, so once a frame has come it is black, at the view's size. */
    @Override
    public Bitmap getBitmap(int width, int height) {
        // Before any frame has arrived, or for a width or height of zero or less, the call falls
        // through to TextureView's own getBitmap.
        if (mLastFrameTime == 0 || width <= 0 || height <= 0) {
            return super.getBitmap(width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        return bitmap;
    }

    public void release() {
        mRendererEvents = null;
        mFrameListeners.clear();
        mFrameCallback = null;
        mDsSurface = null;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.mScalingType = scalingType;
        requestLayout();
    }

    public void setErrorCallback(EglRenderer.ErrorCallback errorCallback) {
        this.mErrorCallback = errorCallback;
    }

    public void setFrameCallback(EglRenderer.FrameCallback frameCallback) {
        this.mFrameCallback = frameCallback;
    }

    /**
     * The scale is ignored and listeners are only kept in a list and never called, unlike WebRTC,
     * where a listener is called with one bitmap of the next frame scaled by it.
     */
    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        mFrameListeners.add(listener);
    }

    public void setUseDirectSurface(boolean useDirectSurface) {
        this.mUseDirectSurface = useDirectSurface;
    }

    public void setDsSurface(TextureViewDsRenderer dsSurface) {
        this.mDsSurface = dsSurface;
    }

    public void setUseTextureCloningFlag(boolean enable) {
        this.mTextureCloning = enable;
    }

    public void setEglMonochromeOff(boolean off) {
        this.mMonochromeOff = off;
    }

    /** Turns black-and-white drawing on or off; true when the state changed. */
    public boolean setBlackWhiteDisplay(boolean blackWhite) {
        boolean changed = mBlackWhite != blackWhite;
        mBlackWhite = blackWhite;
        return changed;
    }

    public void setImageAdjustable(boolean adjustable) {
        this.mImageAdjustable = adjustable;
    }

    public void setBrightnessRatio(float ratio) {
        this.mBrightness = ratio;
    }

    public void setContrastRatio(float ratio) {
        this.mContrast = ratio;
    }

    public void setSaturationRatio(float ratio) {
        this.mSaturation = ratio;
    }

    public void setFrameInterpolationParameters(boolean enable, int firstInterval, int followingInterval, int topLimit) {
        this.mInterpolation = enable;
        this.mFirstInterpolationInterval = firstInterval;
        this.mFollowingInterpolationInterval = followingInterval;
        this.mInterpolationTopLimit = topLimit;
    }

    public void setJankMeasuringTool(PerfdogJankCounter recvJankCounter, PerfdogJankCounter eglJankCounter) {
        this.mRecvJankCounter = recvJankCounter;
        this.mEglJankCounter = eglJankCounter;
    }

    public void setRotateLayout(int degree) {
        mMeasureHelper.setVideoRotation(degree);
        requestLayout();
    }

    public void setDsVideoRotation(int degree) {
        if (mDsSurface != null) {
            mDsSurface.setVideoRotation(degree);
        }
    }

    public void setDsVideoSize(int width, int height) {
        mMeasureHelper.setVideoSize(width, height);
        if (mDsSurface != null) {
            mDsSurface.setVideoSize(width, height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mMeasureHelper.getMeasuredWidth(), mMeasureHelper.getMeasuredHeight());
    }

    public long getRenderDelayMs() {
        return mRenderDelayMs;
    }

    /**
     * Because nothing is drawn, this counts frames received in the last completed one-second
     * window; it stays 0 until a second after the first frame, since that frame closes the empty
     * window starting at time 0.
     */
    public int getEglRenderFps() {
        return mFps;
    }

    public String getRenderLayout() {
        return getLeft() + "," + getTop() + "," + getWidth() + "x" + getHeight();
    }
}
