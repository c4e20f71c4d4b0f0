package com.privilin.hmcp.business;

/**
 * Which websocket a message came in on; its number is sent along with countly data from the
 * cloud.
 */
public enum WebSocketInstanceType {
    ACCESS(1),
    INPUT(2),
    SCREEN(3),
    TRANSFER(4);

    private final int type;

    WebSocketInstanceType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
