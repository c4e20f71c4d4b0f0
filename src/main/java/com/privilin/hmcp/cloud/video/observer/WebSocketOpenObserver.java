/*
 * WebSocketObserver that ignores messages and calls its listener's onWebSocketOpenSuccess whenever
 * a state change arrives with code 1, until release clears the listener.
 */
package com.privilin.hmcp.cloud.video.observer;

import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.listeners.WebSocketObserver;

/** Waits for a web-socket to open (WebSocketManager reports code 1) and tells its listener once. */
public class WebSocketOpenObserver implements WebSocketObserver {
    private WebSocketOpenListener listener;

    public WebSocketOpenObserver(WebSocketOpenListener listener) { this.listener = listener; }

    public void release() { listener = null; }

    @Override
    public boolean hasHangUpTask(CloudOperation type) { return false; }

    @Override
    public void onMessage(WebSocketManager.WebSocketType type, String msg) {}

    @Override
    public void onObserver(WebSocketManager.WebSocketType type, int code) {
        // Copied to a local so a release between the check and the call cannot leave a null
        // listener. Each code 1 event calls it again.
        WebSocketOpenListener l = listener;
        if (code == 1 && l != null) {
            l.onWebSocketOpenSuccess();
        }
    }

    public interface WebSocketOpenListener {
        void onWebSocketOpenSuccess();
    }
}
