package org.zallenor;


/**
 * Stand-in for FrameInfoAndEvents of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public interface FrameInfoAndEvents {
    void setRendererEvents(TextureViewDsRenderer textureViewDsRenderer);
    void updateFrameDimensionsAndReportEvents(VideoFrame videoFrame);
}
