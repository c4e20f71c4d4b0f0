package com.privilin.hmcp.websocket;

import com.privilin.hmcp.websocket.types.WebSocketOptions;

public class WebSocketConnection {
    public static String TAG;
    public String connect(String wsUri, WebSocketConnectionHandler webSocketHandler, WebSocketOptions options) { return null; }
    public String connect(String str, String[] strings, WebSocketConnectionHandler webSocketConnectionHandler, WebSocketOptions webSocketOptions, Object obj) { return null; }
    public void cutOff() {}
    public void cutOff(boolean enable) {}
    public long getPingPongCostTime() { return 0; }
    public String getTag() { return null; }
    public boolean isConnected() { return false; }
    public void reconnect() {}
    public void sendClose() {}
    public void sendMessage(String textMessage) {}
    public void sendMessage(byte[] bytes, boolean enable) {}
    public void setReconnected(boolean enable) {}
    public void setTag(String str) {}
}
