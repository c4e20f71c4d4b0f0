package com.privilin.hmcp.cloud.video.job;


public class WebSocketOpenTimerJob {
    public void cancel() {}
    public interface WebSocketOpenTimerCallback {
        void onTimeOut();
    }
    public interface WebSocketOpenTimerListener {
        void onWebSocketOpenTimeOut();
    }
}
