/*
 * A TextureView that gives its SurfaceTexture out as a Surface for other code to draw into,
 * instead of drawing frames itself. When the texture becomes available, a Surface is wrapped
 * around it and exposed through getSurface. When the texture is destroyed, that Surface is
 * released and cleared. Incoming frames only stamp a render time on the optional delay callback
 * and feed frame dimensions to FrameInfoAndEvents, whose events come back through this view and
 * are forwarded to the listener given to init. Measuring is delegated to MeasureHelper, which is
 * fed by setVideoSize and setVideoRotation, and most layout and sizing methods assert that they
 * run on the main thread.
 */
package org.zallenor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

public class TextureViewDsRenderer extends TextureView implements TextureView.SurfaceTextureListener, VideoSink, RendererCommon.RendererEvents, DirectSurfaceHelper {
    private static final String TAG = "TextureViewDsRenderer";
    /**
     * Static, so one lock is shared by every instance. It guards frameRenderDelayCallback, which
     * onFrame reads while setFrameCallback and release replace or clear it.
     */
    public static final Object frameRenderDelayLock = new Object();
    /**
     * Only stored by setRenderDelayMs and returned by getRenderDelayMs; nothing else in this class
     * reads it.
     */
    private long directSurfaceRenderDelayMs;
    private boolean enableFixedSize;
    private FrameInfoAndEvents frameInfoAndEvents;
    private FrameRenderDelayCallback frameRenderDelayCallback;
    private MeasureHelper mMeasureHelper;
    /**
     * Wraps the current SurfaceTexture. It is null before the texture becomes available and after
     * it is destroyed.
     */
    public Surface mSurface;
    private final String resourceName;
    private RendererCommon.RendererEvents rendererEvents;
    private int rotatedFrameHeight;
    private int rotatedFrameWidth;
    /**
     * Together with surfaceWidth, holds the size computed by updateSurfaceSize; 0x0 means no fixed
     * size applies.
     */
    private int surfaceHeight;
    private int surfaceWidth;
    private final boolean uiThreadTestsEnable;
    private int viewHeight;
    private int viewWidth;

    public TextureViewDsRenderer(Context context) {
        super(context);
        // Resolved once here. A view built without attributes has no id yet, so the lookup fails
        // and its log prefix is empty.
        this.resourceName = getResourceName();
        this.frameInfoAndEvents = new FrameInfoAndEvents();
        this.uiThreadTestsEnable = false;
        // Registers this view for its own texture lifecycle callbacks; without this, mSurface
        // would never be created.
        setSurfaceTextureListener(this);
        this.mMeasureHelper = new MeasureHelper(this);
    }

    public TextureViewDsRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.resourceName = getResourceName();
        this.frameInfoAndEvents = new FrameInfoAndEvents();
        this.uiThreadTestsEnable = false;
        setSurfaceTextureListener(this);
        this.mMeasureHelper = new MeasureHelper(this);
    }

    /**
     * Stores the frame size after rotation, recomputes the surface size from it and asks for a new
     * layout.
     */
    private void updateFrameResolution(int rotatedFrameWidth, int rotatedFrameHeight) {
        this.rotatedFrameWidth = rotatedFrameWidth;
        this.rotatedFrameHeight = rotatedFrameHeight;
        updateSurfaceSize();
        requestLayout();
    }

    /**
     * Picks the largest region of the frame that matches the view's aspect ratio and fits inside
     * the view, and stores it in surfaceWidth and surfaceHeight. Example: a 1080x1920 view (ratio
     * 0.5625) and a 1280x720 frame (ratio 1.78) take the wider branch, giving 405x720, which the
     * caps leave unchanged.
     */
    private void updateSurfaceSize() {
        ThreadUtils.checkIsOnMainThread();
        // If the hardware scaler is off, or any frame or view dimension is zero, control falls
        // through to reset the size to 0x0.
        if (this.enableFixedSize && this.rotatedFrameWidth != 0 && this.rotatedFrameHeight != 0 && getWidth() != 0 && getHeight() != 0) {
            // Crop the frame to the layout's aspect ratio, capped at the layout size.
            float layoutAspectRatio = ((float) getWidth()) / ((float) getHeight());
            float frameAspectRatio = ((float) this.rotatedFrameWidth) / ((float) this.rotatedFrameHeight);
            int drawnFrameWidth;
            int drawnFrameHeight;
            // When the frame is wider than the view, it keeps its full height and the width is
            // narrowed. Otherwise it keeps its full width and the height is shortened.
            if (frameAspectRatio > layoutAspectRatio) {
                drawnFrameWidth = (int) (((float) this.rotatedFrameHeight) * layoutAspectRatio);
                drawnFrameHeight = this.rotatedFrameHeight;
            } else {
                drawnFrameWidth = this.rotatedFrameWidth;
                drawnFrameHeight = (int) (((float) this.rotatedFrameWidth) / layoutAspectRatio);
            }
            // Caps the result at the view's own size so the requested surface never exceeds the
            // layout.
            drawnFrameWidth = Math.min(getWidth(), drawnFrameWidth);
            drawnFrameHeight = Math.min(getHeight(), drawnFrameHeight);
            StringBuilder append = new StringBuilder().append("updateSurfaceSize. Layout size: ").append(getWidth()).append("x").append(getHeight()).append(", frame size: ").append(this.rotatedFrameWidth).append("x").append(this.rotatedFrameHeight).append(", requested surface size: ").append(drawnFrameWidth).append("x").append(drawnFrameHeight).append(", old surface size: ");
            logD(String.valueOf(append.append(this.surfaceWidth).append("x").append(this.surfaceHeight)));
            // The new size is stored only when it differs. Both branches end the method, which
            // skips the reset below.
            if (drawnFrameWidth != this.surfaceWidth || drawnFrameHeight != this.surfaceHeight) {
                this.surfaceWidth = drawnFrameWidth;
                this.surfaceHeight = drawnFrameHeight;
                return;
            }
            return;
        }
        this.surfaceHeight = 0;
        this.surfaceWidth = 0;
    }

    /**
     * Looks up the resource entry name of the view's id for log prefixes. An id with no matching
     * resource entry gives an empty name.
     */
    private String getResourceName() {
        try {
            return getResources().getResourceEntryName(getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    private void logD(String string) {
        Logging.d(TAG, this.resourceName + ": " + string);
    }

    /**
     * Runs the task at once when already on the main thread; otherwise it is queued on the view's
     * message queue through post.
     */
    private void postOrRun(Runnable r) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            r.run();
        } else {
            post(r);
        }
    }

    public long getRenderDelayMs() {
        return this.directSurfaceRenderDelayMs;
    }

    public String getRenderLayout() {
        return "width: " + this.viewWidth + ",height: " + this.viewHeight;
    }

    /**
     * Always reports no rotation, even after setVideoRotation has rotated the view.
     */
    public int getRotateDegree() {
        return 0;
    }

    public Surface getSurface() {
        return this.mSurface;
    }

    /**
     * Must be called on the main thread. It clears the known frame size and makes this view the
     * receiver of FrameInfoAndEvents events, which are then forwarded to the given listener when
     * it is non-null.
     */
    public void init(RendererCommon.RendererEvents rendererEvents) {
        ThreadUtils.checkIsOnMainThread();
        this.rendererEvents = rendererEvents;
        this.rotatedFrameHeight = 0;
        this.rotatedFrameWidth = 0;
        this.frameInfoAndEvents.setRendererEvents(this);
    }

    public void onFirstFrameRendered() {
        if (this.rendererEvents != null) {
            this.rendererEvents.onFirstFrameRendered();
        }
    }

    public void onFrame(VideoFrame videoFrame) {
        // The timestamp is taken under the shared lock, so a concurrent setFrameCallback or
        // release cannot swap the callback out between the null check and the call.
        synchronized (frameRenderDelayLock) {
            if (this.frameRenderDelayCallback != null) {
                this.frameRenderDelayCallback.pushRenderedTime(System.currentTimeMillis());
            }
        }
        this.frameInfoAndEvents.updateFrameDimensionsAndReportEvents(videoFrame);
    }

    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
        if (this.rendererEvents != null) {
            this.rendererEvents.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
        }
    }

    /**
     * Records the laid-out size for getRenderLayout and reports it through
     * HmAndroidCallbackDirectly only when the bounds changed. It then recomputes the surface size
     * for the new view size.
     */
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ThreadUtils.checkIsOnMainThread();
        this.viewWidth = right - left;
        this.viewHeight = bottom - top;
        if (changed) {
            HmAndroidCallbackDirectly.hmRecordCountlyEvent(13283, "onLayout: " + getRenderLayout());
        }
        updateSurfaceSize();
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ThreadUtils.checkIsOnMainThread();
        // The measured size comes from MeasureHelper, which has been given the video size and
        // rotation through setVideoSize and setVideoRotation; the incoming specs are only passed
        // on to it.
        this.mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(this.mMeasureHelper.getMeasuredWidth(), this.mMeasureHelper.getMeasuredHeight());
    }

    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        ThreadUtils.checkIsOnMainThread();
        // Clears the previous size so that updateSurfaceSize compares against 0x0 for the new
        // texture.
        this.surfaceWidth = 0;
        this.surfaceHeight = 0;
        updateSurfaceSize();
        Logging.d(TAG, "surfaceCreated");
        // A new Surface is wrapped each time the texture becomes available; the previous one is
        // released in onSurfaceTextureDestroyed.
        this.mSurface = new Surface(surface);
    }

    public boolean onSurfaceTextureDestroyed(SurfaceTexture arg0) {
        Logging.e(TAG, "beginning onSurfaceTextureDestroyed(). ");
        if (this.mSurface != null) {
            this.mSurface.release();
            this.mSurface = null;
        }
        Logging.d(TAG, "surfaceDestroyed done");
        // Returning true tells TextureView to release the SurfaceTexture itself, so nothing may
        // draw into it after this point.
        return true;
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Detaches the frame callback from the delay tracker and drops it under the shared lock, so
     * later frames stop stamping render times.
     */
    public void release() {
        synchronized (frameRenderDelayLock) {
            if (this.frameRenderDelayCallback != null) {
                this.frameRenderDelayCallback.setFrameCallback(null);
                this.frameRenderDelayCallback = null;
            }
        }
    }

    public void releaseFromDirectSurface() {
    }

    public void setEnableHardwareScaler(boolean enabled) {
        ThreadUtils.checkIsOnMainThread();
        this.enableFixedSize = enabled;
        updateSurfaceSize();
    }

    /**
     * A non-null callback gets a fresh FrameRenderDelayCallback wrapping it, which replaces any
     * previous one. Null removes delay tracking.
     */
    public void setFrameCallback(EglRenderer.FrameCallback frameCallback) {
        synchronized (frameRenderDelayLock) {
            if (frameCallback != null) {
                this.frameRenderDelayCallback = new FrameRenderDelayCallback();
                this.frameRenderDelayCallback.setFrameCallback(frameCallback);
            } else {
                this.frameRenderDelayCallback = null;
            }
        }
    }

    public void setRenderDelayMs(long delayMs) {
        this.directSurfaceRenderDelayMs = delayMs;
    }

    /**
     * The scaling type is ignored; only a new layout is requested. The two-argument overload below
     * does the same.
     */
    public void setScalingType(RendererCommon.ScalingType scalingType) {
        ThreadUtils.checkIsOnMainThread();
        requestLayout();
    }

    public void setScalingType(RendererCommon.ScalingType scalingTypeMatchOrientation, RendererCommon.ScalingType scalingTypeMismatchOrientation) {
        ThreadUtils.checkIsOnMainThread();
        requestLayout();
    }

    public void setVideoRotation(int degree) {
        this.mMeasureHelper.setVideoRotation(degree);
        // Besides informing MeasureHelper, this rotates the whole view by the same number of
        // degrees.
        setRotation((float) degree);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        // Non-positive sizes are ignored, which leaves the previous video size in MeasureHelper.
        if (videoWidth > 0 && videoHeight > 0) {
            this.mMeasureHelper.setVideoSize(videoWidth, videoHeight);
            requestLayout();
        }
    }
}
