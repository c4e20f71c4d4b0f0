package org.zallenor;

/**
 * Stand-in for org.zallenor.VideoSink of the renamed WebRTC, which cannot be had here.
 */
public interface VideoSink {
    void onFrame(VideoFrame frame);
}
