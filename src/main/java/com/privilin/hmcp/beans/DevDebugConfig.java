package com.privilin.hmcp.beans;


public class DevDebugConfig {
    public zzmark.__M_DevDebugConfig_getDelayConnectWsServiceTime_0 getDelayConnectWsServiceTime() { return null; }
    public boolean ignoreEndOrderAck() { return false; }
    public boolean ignoreStartOrderAck() { return false; }
    public zzmark.__M_DevDebugConfig_isDelayConnectWsService_0 isDelayConnectWsService() { return null; }
    public zzmark.__M_DevDebugConfig_isNotConnectWsService_0 isNotConnectWsService() { return null; }
}
