package com.privilin.hmcp.volley;


public class Header {
    public String getName() { return null; }
    public String getValue() { return null; }
}
