package com.privilin.hmcp.beans;

/** Whether the camera permission is checked each time the instance opens the camera: asked by the app (local) or the server. */
public class HMCameraConfig {
    public boolean permissionCheckEachTimeLocal;
    public boolean permissionCheckEachTimeServer;

    public boolean allowPermissionCheck() { return permissionCheckEachTimeLocal || permissionCheckEachTimeServer; }
}
