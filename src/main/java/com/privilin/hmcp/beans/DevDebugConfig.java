package com.privilin.hmcp.beans;


public class DevDebugConfig {
    public long getDelayConnectWsServiceTime() { return 0; }
    public boolean ignoreEndOrderAck() { return false; }
    public boolean ignoreStartOrderAck() { return false; }
    public boolean isDelayConnectWsService() { return false; }
    public boolean isNotConnectWsService() { return false; }
}
