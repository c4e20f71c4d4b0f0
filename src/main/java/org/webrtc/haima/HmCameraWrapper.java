package org.webrtc.haima;

import android.app.Activity;
import org.webrtc.haima.beans.CameraConfig;
import org.webrtc.haima.listeners.HmPermissionHandler;

public class HmCameraWrapper {
    public static HmCameraWrapper getInstance() { return null; }
    public void installCamera(Activity activity) {}
    public void registerPermissionHandler(HmPermissionHandler hmPermissionHandler) {}
    public void setCameraConfig(CameraConfig cameraConfig) {}
    public static void startCameraInternal(HmCameraWrapper hmCameraWrapper) {}
    public static void stopCameraInternal(HmCameraWrapper hmCameraWrapper) {}
    public void unRegisterPermissionChecker() {}
    public void unRegisterPermissionHandler() {}
    public void uninstallCamera() {}
}
