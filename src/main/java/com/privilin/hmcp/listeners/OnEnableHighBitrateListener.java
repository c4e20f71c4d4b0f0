/*
 * High-bitrate enable result: success, or failure with a message.
 */
package com.privilin.hmcp.listeners;


public interface OnEnableHighBitrateListener {
    void onSuccess();
    void onFail(String msg);
}
