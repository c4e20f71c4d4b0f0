package com.privilin.hmcp.websocket.exceptions;


public class WebSocketException {
    public String getMessage() { return null; }
    public void printStackTrace() {}
}
