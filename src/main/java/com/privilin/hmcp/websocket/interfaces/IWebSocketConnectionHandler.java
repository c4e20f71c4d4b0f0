package com.privilin.hmcp.websocket.interfaces;

/**
 * Callbacks of a {@link com.privilin.hmcp.websocket.WebSocketConnection}, delivered on the main
 * thread, with the close codes it reports.
 */
public interface IWebSocketConnectionHandler {
    /** Closed by this side or by the peer's close frame. */
    int CLOSE_NORMAL = 1;
    /** The connection could not be made. */
    int CLOSE_CANNOT_CONNECT = 2;
    /** An open connection broke (network error or missed pongs). */
    int CLOSE_CONNECTION_LOST = 3;
    /** The peer broke the protocol. */
    int CLOSE_PROTOCOL_ERROR = 4;

    /** What the automatic ping did. */
    enum HeartBeatState {
        SEND_PING_SUCCESS,
        SEND_PING_FAIL,
        RECEIVE_PANG_SUCCESS
    }

    void onOpen();

    void onClose(int code, String reason);

    void onMessage(String payload);

    void onMessage(byte[] payload, boolean isBinary);

    void onPing();

    void onPing(byte[] payload);

    void onPong();

    void onPong(byte[] payload);

    void onHeartBeat(HeartBeatState state, String heartBeatData);
}
