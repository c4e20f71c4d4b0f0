package com.privilin.hmcp.beans;


public class IMESwitchMessage {
    public String message;
    public String getCode() { return null; }
    public String getEvent() { return null; }
    public void setEvent(Object obj) {}
}
