/*
 * Streaming-mode set: success, or failure with a message.
 */
package com.privilin.hmcp.listeners;


public interface OnSetStreamingModeListener {
    void onSuccess();
    void onFail(String msg);
}
