package com.privilin.hmcp.device.input.parse;


public class DeviceMappingParse {
    public static DeviceMappingParse getInstance() { return null; }
    public boolean isNativeDpadGame() { return false; }
}
