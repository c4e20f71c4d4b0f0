package com.privilin.hmcp.websocket;

/*?HeartBeatState */
import com.privilin.hmcp.websocket.interfaces.IWebSocketConnectionHandler;

public interface WebSocketConnectionHandler {
    void onOpen();
    void onClose(int code, String reason);
    void onMessage(String payload);
    void onMessage(byte[] payload, boolean isBinary);
    void onHeartBeat(IWebSocketConnectionHandler.HeartBeatState state, String heartBeatData);
    void onPing();
    void onPing(byte[] payload);
    void onPong(byte[] payload);
    void onPong();
}
