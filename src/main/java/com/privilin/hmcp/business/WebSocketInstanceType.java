package com.privilin.hmcp.business;


public enum WebSocketInstanceType {
    TRANSFER, ACCESS, SCREEN, INPUT;
    public int getType() { return 0; }
}
