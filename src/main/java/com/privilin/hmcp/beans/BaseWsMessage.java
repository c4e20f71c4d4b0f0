package com.privilin.hmcp.beans;


public class BaseWsMessage {
    public String bid;
    public String cid;
    public String data;
    public String mid;
    public String type;
    public boolean dataIsValid() { return false; }
}
