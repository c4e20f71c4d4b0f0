package org.webrtc.haima.listeners;

/** Asks the app for a permission (e.g. the camera) on the engine's behalf; the answer comes to the callback. */
public interface HmPermissionHandler {
    boolean request(String permissionName, HmPermissionCallback callback);
}
