package com.privilin.hmcp.beans;


public class InputDeviceInfo {
    public String getVendorId() { return null; }
}
