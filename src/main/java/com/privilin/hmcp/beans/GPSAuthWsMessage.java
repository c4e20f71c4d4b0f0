package com.privilin.hmcp.beans;


public class GPSAuthWsMessage {
    public String data;
}
