/*
 * Streaming-mode callback: failure with a reason, or success.
 */
package com.privilin.hmcp.listeners;


public interface IStreamingModeCallback {
    void onFail(String str);
    void onSuccess();
}
