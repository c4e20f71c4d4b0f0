package org.zallenor;

/**
 * Stand-in for org.zallenor.VideoCapturer of the renamed WebRTC, which cannot be had here.
 */
public interface VideoCapturer {
    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void dispose();
}
