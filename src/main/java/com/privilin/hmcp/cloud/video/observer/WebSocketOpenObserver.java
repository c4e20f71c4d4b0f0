package com.privilin.hmcp.cloud.video.observer;


public interface WebSocketOpenObserver {
    void release();
    public interface WebSocketOpenListener {
        void onWebSocketOpenSuccess();
    }
    public interface WebSocketStateCallback {
        void onClose();
        void onOpen();
    }
}
