package com.privilin.hmcp.listeners;

/**
 * Result of a request to relaunch the game on the instance.
 */
public interface OnRelaunchGameListener {
    void onRelaunchResult(boolean success, String msg);
}
