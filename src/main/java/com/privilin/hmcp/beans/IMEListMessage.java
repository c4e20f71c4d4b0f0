package com.privilin.hmcp.beans;


public class IMEListMessage {
    public String getList(String str) { return null; }
}
