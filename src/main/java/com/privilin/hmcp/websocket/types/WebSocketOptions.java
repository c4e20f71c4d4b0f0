package com.privilin.hmcp.websocket.types;


public class WebSocketOptions {
    public void setAutoPingInterval(int pING_INTERVAL) {}
    public void setAutoPingTimeout(int pING_INTERVAL) {}
    public void setAutoPingTimeoutCountMax(int pING_TIME_OUT_COUNT_MAX) {}
    public void setMaxFramePayloadSize(int framePayloadMaxSize) {}
    public void setMaxMessagePayloadSize(int messagePayloadMaxSize) {}
}
