package com.privilin.hmcp.cloud.video.job;

/** Posted when a web-socket starts opening: if it runs before being cancelled, the opening timed out. */
public class WebSocketOpenTimerJob implements Runnable {
    private final WebSocketOpenTimerListener webSocketOpenTimerListener;
    private volatile boolean cancel;

    public WebSocketOpenTimerJob(WebSocketOpenTimerListener webSocketOpenTimerListener) { this.webSocketOpenTimerListener = webSocketOpenTimerListener; }

    public void cancel() { cancel = true; }

    @Override
    public void run() {
        if (!cancel && webSocketOpenTimerListener != null) {
            webSocketOpenTimerListener.onWebSocketOpenTimeOut();
        }
    }

    public interface WebSocketOpenTimerListener {
        void onWebSocketOpenTimeOut();
    }
}
