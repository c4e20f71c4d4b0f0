package org.zallenor;


/**
 * Stand-in for VideoSink of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public interface VideoSink {
    void onFrame(VideoFrame frame);
}
