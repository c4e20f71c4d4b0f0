package com.privilin.hmcp.beans;


public interface IMESwitchMessage {
    String message = null;
    String getCode();
    String getEvent();
    void setEvent(Object obj);
}
