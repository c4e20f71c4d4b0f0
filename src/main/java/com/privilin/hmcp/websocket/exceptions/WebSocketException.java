package com.privilin.hmcp.websocket.exceptions;

/**
 * A connection could not be started.
 */
public class WebSocketException extends Exception {
    public WebSocketException(String message) {
        super(message);
    }
}
