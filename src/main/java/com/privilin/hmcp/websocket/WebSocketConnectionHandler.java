/*
 * Implements every IWebSocketConnectionHandler callback as an empty method, so a caller can
 * subclass it and override only the events it needs. WebSocketConnection invokes these methods on
 * the main thread.
 */
package com.privilin.hmcp.websocket;

import com.privilin.hmcp.websocket.interfaces.IWebSocketConnectionHandler;

/**
 * {@link IWebSocketConnectionHandler} that ignores every event; callers override what they need.
 */
public class WebSocketConnectionHandler implements IWebSocketConnectionHandler {

    @Override
    public void onOpen() {
    }

    @Override
    public void onClose(int code, String reason) {
    }

    @Override
    public void onMessage(String payload) {
    }

    @Override
    public void onMessage(byte[] payload, boolean isBinary) {
    }

    @Override
    public void onPing() {
    }

    @Override
    public void onPing(byte[] payload) {
    }

    @Override
    public void onPong() {
    }

    @Override
    public void onPong(byte[] payload) {
    }

    @Override
    public void onHeartBeat(HeartBeatState state, String heartBeatData) {
    }
}
