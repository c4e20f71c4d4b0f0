package com.privilin.hmcp.websocket.interfaces;


public interface IWebSocketConnectionHandler {
    public static class HeartBeatState {
        public String RECEIVE_PANG_SUCCESS;
        public String SEND_PING_FAIL;
        public String SEND_PING_SUCCESS;
    }
}
