package org.webrtc.haima;


public class WebSocketSignalClient {
    public void connect() {}
    public void disconnect() {}
    public void sendMessage(String message) {}
    public interface IWebSocketSignalClientCallback {

    }
    public interface IWebSocketSignalClientEvent {

    }
}
