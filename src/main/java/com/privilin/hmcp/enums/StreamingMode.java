package com.privilin.hmcp.enums;


public enum StreamingMode {
    ;
    public String getValue() { return null; }
}
