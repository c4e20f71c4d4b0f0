package org.webrtc.haima;


public class HmDataChannelDeviceSwitch {
    public static HmDataChannelDeviceSwitch getInstance() { return null; }
    public boolean isDataChannelEnable() { return false; }
    public void setCloudId(String str) {}
    public void setEnablePara(String str) {}
}
