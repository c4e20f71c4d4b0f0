package com.privilin.hmcp.beans;

/** A gamepad as it was when connected: its device id and vendor id (hex). */
public class InputDeviceInfo {
    public int deviceId;
    public String vendorId;

    public InputDeviceInfo(int deviceId, String vendorId) {
        this.deviceId = deviceId;
        this.vendorId = vendorId;
    }

    public String getVendorId() { return vendorId; }
}
