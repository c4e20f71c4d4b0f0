package com.privilin.hmcp.rtc.widgets.beans;


public interface IWebSocketConnectionEvent {
    void onWebSocketConnectStatus(String str);
    void onWebSocketConnected();
    void onWebSocketDisconnected(int value);
    void onWebSocketRecvMessage(String payload);
}
