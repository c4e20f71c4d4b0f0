package org.webrtc.haima;

import android.app.Activity;

import org.webrtc.haima.beans.CameraConfig;
import org.webrtc.haima.camera.HmCameraManager;
import org.webrtc.haima.listeners.HmPermissionHandler;

/**
 * The camera the instance may open: installed for an activity, started and stopped through the
 * camera manager's video source, with the handler that asks the app for the camera permission.
 */
public class HmCameraWrapper {
    private static final HmCameraWrapper INSTANCE = new HmCameraWrapper();
    private Activity activity;
    private CameraConfig cameraConfig;
    private HmPermissionHandler permissionHandler;
    private boolean started;

    public static HmCameraWrapper getInstance() { return INSTANCE; }

    public void installCamera(Activity activity) {
        this.activity = activity;
        HmCameraManager.getInstance().setContext(activity.getApplicationContext());
    }

    public void uninstallCamera() {
        stopCameraInternal(this);
        activity = null;
    }

    public void setCameraConfig(CameraConfig cameraConfig) { this.cameraConfig = cameraConfig; }
    public void registerPermissionHandler(HmPermissionHandler handler) { this.permissionHandler = handler; }
    public void unRegisterPermissionHandler() { this.permissionHandler = null; }
    public void unRegisterPermissionChecker() { this.permissionHandler = null; }

    /** Starts the camera once the permission is granted (asked through the handler when there is one). */
    public static void startCameraInternal(final HmCameraWrapper wrapper) {
        if (wrapper.started || wrapper.activity == null) {
            return;
        }
        HmPermissionHandler handler = wrapper.permissionHandler;
        if (handler == null || !handler.request(android.Manifest.permission.CAMERA, grant -> {
            if (grant) {
                wrapper.start();
            }
        })) {
            wrapper.start();
        }
    }

    private void start() {
        started = true;
        HmCameraManager.getInstance().startVideoSource();
    }

    public static void stopCameraInternal(HmCameraWrapper wrapper) {
        if (wrapper.started) {
            wrapper.started = false;
            HmCameraManager.getInstance().stopVideoSource();
        }
    }
}
