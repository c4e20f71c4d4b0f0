/*
 * A SurfaceView stub that hands out its holder's surface, records the frame size and events it is
 * given along with a render delay set from outside, and sizes itself through a measure helper; its
 * scaling type is stored but never read.
 */
package org.zallenor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Stand-in for org.zallenor.SurfaceViewDsRenderer of the renamed WebRTC, which cannot be had here:
 * a SurfaceView whose surface a decoder may draw into directly; it keeps frame timing and size.
 */
public class SurfaceViewDsRenderer extends SurfaceView implements VideoSink, DirectSurfaceHelper {
    private final FrameInfoAndEvents mFrameInfo = new FrameInfoAndEvents();
    private final MeasureHelper mMeasureHelper = new MeasureHelper(this);
    private RendererCommon.ScalingType mScalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    private long mRenderDelayMs;

    public SurfaceViewDsRenderer(Context context) {
        super(context);
    }

    public SurfaceViewDsRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(RendererCommon.RendererEvents rendererEvents) {
        mFrameInfo.setRendererEvents(rendererEvents);
    }

    @Override
    public void onFrame(VideoFrame frame) {
        mFrameInfo.updateFrameDimensionsAndReportEvents(frame);
    }

    @Override
    public Surface getSurface() {
        SurfaceHolder holder = getHolder();
        return holder == null ? null : holder.getSurface();
    }

    @Override
    public void releaseFromDirectSurface() {
    }

    @Override
    public void setRenderDelayMs(long delayMs) {
        this.mRenderDelayMs = delayMs;
    }

    public long getRenderDelayMs() {
        return mRenderDelayMs;
    }

    public String getRenderLayout() {
        return getLeft() + "," + getTop() + "," + getWidth() + "x" + getHeight();
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.mScalingType = scalingType;
    }

    public void setVideoRotation(int degree) {
        mMeasureHelper.setVideoRotation(degree);
        requestLayout();
    }

    public void setVideoSize(int width, int height) {
        mMeasureHelper.setVideoSize(width, height);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mMeasureHelper.getMeasuredWidth(), mMeasureHelper.getMeasuredHeight());
    }

    public void release() {
        mFrameInfo.setRendererEvents(null);
    }
}
