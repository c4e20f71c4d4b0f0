package org.zallenor;


/**
 * Stand-in for RendererCommon of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class RendererCommon {
    public interface RendererEvents {
        void onFirstFrameRendered();
        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
    public static class ScalingType {
        public String SCALE_ASPECT_FILL;
    }
}
