/*
 * Observer of WebSocketManager sockets: it gets messages and status codes for each socket type,
 * and answers whether it holds a hung-up task for an operation.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.business.WebSocketManager.WebSocketType;
import com.privilin.hmcp.enums.CloudOperation;

public interface WebSocketObserver {
    boolean hasHangUpTask(CloudOperation type);
    void onMessage(WebSocketManager.WebSocketType type, String msg);
    void onObserver(WebSocketManager.WebSocketType type, int code);
}
