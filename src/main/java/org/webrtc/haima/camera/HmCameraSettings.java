/*
 * Immutable capture format of the local camera: width, height and frames per second are fixed at
 * construction and go unchecked to the capturer's startCapture. To change the format, callers hand
 * a new instance to HmCameraManager.
 */
package org.webrtc.haima.camera;

/**
 * Capture format of the local camera.
 */
public class HmCameraSettings {
    private final int width;
    private final int height;
    private final int frameRate;

    public HmCameraSettings(int width, int height, int frameRate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameRate() {
        return frameRate;
    }
}
