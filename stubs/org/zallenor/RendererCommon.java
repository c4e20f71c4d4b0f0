package org.zallenor;

/**
 * Stand-in for org.zallenor.RendererCommon of the renamed WebRTC, which cannot be had here.
 */
public class RendererCommon {
    /** Events of a renderer. */
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }

    /** How a frame is fitted into its view. */
    public enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }
}
