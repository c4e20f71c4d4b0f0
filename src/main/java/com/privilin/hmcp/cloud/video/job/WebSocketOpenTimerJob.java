package com.privilin.hmcp.cloud.video.job;


public class WebSocketOpenTimerJob {
    private WebSocketOpenTimerListener webSocketOpenTimerListener;
    public void cancel() {}
    public WebSocketOpenTimerJob(WebSocketOpenTimerListener webSocketOpenTimerListener) { this.webSocketOpenTimerListener = webSocketOpenTimerListener; }
    public interface WebSocketOpenTimerCallback {
        void onTimeOut();
    }
    public interface WebSocketOpenTimerListener {
        void onWebSocketOpenTimeOut();
    }
}
