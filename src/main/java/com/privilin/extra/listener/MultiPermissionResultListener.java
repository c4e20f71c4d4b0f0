package com.privilin.extra.listener;

/**
 * Called once when every permission of a multiple request has been granted.
 */
public interface MultiPermissionResultListener {
    void allGranted();
}
