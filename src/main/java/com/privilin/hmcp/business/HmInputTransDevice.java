package com.privilin.hmcp.business;


public class HmInputTransDevice {
    public static HmInputTransDevice getInstance() { return null; }
    public boolean isTransDeviceEnable(String cid) { return false; }
    public boolean sendInputDataToInstance(IWebSocket webSocketManager, String str) { return false; }
    public void stopSendPing() {}
}
