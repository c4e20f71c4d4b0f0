/*
 * Ws message send: success, or failure with a reason.
 */
package com.privilin.hmcp.listeners;


public interface OnSendWsMessageListener {
    void sendWsMessageSuccess();
    void sendWsMessageFail(String reason);
}
