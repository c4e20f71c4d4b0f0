package com.privilin.hmcp.beans;


public class IntentWsMessage {
    public String data;
}
