/*
 * Message send outcome: a result flag and the message id.
 */
package com.privilin.hmcp.listeners;


public interface OnSendMessageListener {
    void result(boolean sendResult, String id);
}
