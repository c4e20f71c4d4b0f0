package org.zallenor;

import android.content.Context;

/**
 * Stand-in for org.zallenor.Camera2Capturer of the renamed WebRTC, which cannot be had here: the
 * capturer of one camera, named by its Camera2 id. The camera is a device: no frames are taken
 * here; starting and stopping the capture are logged.
 */
public class Camera2Capturer implements VideoCapturer {
    private final String mCameraName;

    public Camera2Capturer(Context context, String cameraName) {
        this.mCameraName = cameraName;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        Logging.d("Camera2Capturer", "camera " + mCameraName + " capturing " + width + "x" + height + "@" + framerate);
    }

    @Override
    public void stopCapture() {
        Logging.d("Camera2Capturer", "camera " + mCameraName + " stopped");
    }

    @Override
    public void dispose() {
        stopCapture();
    }
}
