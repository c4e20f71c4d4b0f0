/*
 * WebSocketObserver that parses each message with fastjson and forwards keep-alive start or stop
 * results to an InnerDownloadCallback. State-change events are ignored. release detaches the
 * callback, after which messages do nothing.
 */
package com.privilin.hmcp.cloud.video.observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privilin.hmcp.beans.KeepAlivePayload;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.listeners.InnerDownloadCallback;
import com.privilin.hmcp.listeners.WebSocketObserver;

/**
 * Listens on the access socket for the answers to the download's keep-alive requests: operation 41
 * (keep-alive started) and 43 (stopped), each with data.flag.
 */
public class KeepAliveObserver implements WebSocketObserver {
    private InnerDownloadCallback callback;

    public KeepAliveObserver(InnerDownloadCallback callback) { this.callback = callback; }

    public void release() { callback = null; }

    @Override
    public boolean hasHangUpTask(CloudOperation type) { return false; }

    @Override
    public void onObserver(WebSocketManager.WebSocketType type, int code) {}

    @Override
    public void onMessage(WebSocketManager.WebSocketType type, String msg) {
        // Read once into a local so that the null check and the call below use the same callback
        // even if release runs meanwhile.
        InnerDownloadCallback c = callback;
        if (c == null || msg == null) {
            return;
        }
        try {
            JSONObject message = JSON.parseObject(msg);
            String payload = message.getString("payload");
            // The operation sits either inside a payload string, which is parsed a second time, or
            // directly in the message.
            JSONObject operation = payload != null ? JSON.parseObject(payload) : message;
            KeepAlivePayload data = operation.getObject("data", KeepAlivePayload.class);
            // A missing data object counts as flag false.
            boolean flag = data != null && data.flag;
            // getIntValue yields 0 when the key is absent, and 0 matches neither branch, so such
            // messages are dropped.
            int op = operation.getIntValue("operation");
            if (op == 41) {
                c.onStartKeepAlive(flag);
            } else if (op == 43) {
                c.onStopKeepAlive(flag);
            }
        } catch (RuntimeException ignored) {
            // not an operation message
        }
    }
}
