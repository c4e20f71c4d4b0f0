package com.privilin.hmcp.listeners;

/**
 * Result of a remote capture request.
 */
public interface RemoteCaptureListener {
    void onResult(boolean success, String msg);
}
