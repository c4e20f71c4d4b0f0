/*
 * Forced keep-alive result: a success flag and a message.
 */
package com.privilin.hmcp.listeners;


public interface OnForceKeepAliveListener {
    void onKeepAlive(boolean success, String message);
}
