/*
 * Streaming start: success, or failure with a message.
 */
package com.privilin.hmcp.listeners;


public interface OnStartStreamingListener {
    void onSuccess();
    void onFail(String message);
}
