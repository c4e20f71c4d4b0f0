package org.webrtc.haima.camera;


public class HmCameraSettings {
    public int getFrameRate() { return 0; }
    public int getHeight() { return 0; }
    public int getWidth() { return 0; }
}
