package org.zallenor;

/**
 * Stand-in for org.zallenor.FrameInfoAndEvents of the renamed WebRTC, which cannot be had here:
 * tracks frame size and reports the first frame and size changes.
 */
public class FrameInfoAndEvents {
    private RendererCommon.RendererEvents mEvents;
    private boolean mFirstFrameReported;
    private int mWidth;
    private int mHeight;
    private int mRotation;

    public void setRendererEvents(RendererCommon.RendererEvents events) {
        this.mEvents = events;
        this.mFirstFrameReported = false;
    }

    public void updateFrameDimensionsAndReportEvents(VideoFrame frame) {
        if (frame == null || mEvents == null) {
            return;
        }
        if (!mFirstFrameReported) {
            mFirstFrameReported = true;
            mEvents.onFirstFrameRendered();
        }
        int width = frame.getRotatedWidth();
        int height = frame.getRotatedHeight();
        if (width != mWidth || height != mHeight || frame.getRotation() != mRotation) {
            mWidth = width;
            mHeight = height;
            mRotation = frame.getRotation();
            mEvents.onFrameResolutionChanged(frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), mRotation);
        }
    }
}
