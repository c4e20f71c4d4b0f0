/*
 * One callback that receives, as a boolean, whether a permission was granted.
 */
package org.webrtc.haima.listeners;


public interface HmPermissionCallback {
    void handlePermissionResult(boolean grant);
}
