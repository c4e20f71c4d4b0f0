package org.zallenor;

/*?RenderEventCallback */
import org.webrtc.privilin.HmRtcAdapterImpl;

/**
 * Stand-in for SurfaceViewDsRenderer of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class SurfaceViewDsRenderer {
    public int getRenderDelayMs() { return 0; }
    public String getRenderLayout() { return null; }
    public void init(HmRtcAdapterImpl.RenderEventCallback renderEventCallback) {}
    public void release() {}
    public void setScalingType(String sCALE_ASPECT_FILL) {}
    public void setVisibility(int gONE) {}
    public void setZOrderOnTop(boolean enable) {}
}
