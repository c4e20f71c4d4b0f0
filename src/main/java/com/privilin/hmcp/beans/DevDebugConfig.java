package com.privilin.hmcp.beans;

/** Developer debug switches of the cloud-file transfer: skip or delay the ws-service connection, ignore order acks. All off by default. */
public class DevDebugConfig {
    public boolean notConnectWsService;
    public boolean delayConnectWsService;
    public long delayConnectWsServiceTime;
    public boolean ignoreStartOrderAck;
    public boolean ignoreEndOrderAck;

    public long getDelayConnectWsServiceTime() { return delayConnectWsServiceTime; }
    public boolean ignoreEndOrderAck() { return ignoreEndOrderAck; }
    public boolean ignoreStartOrderAck() { return ignoreStartOrderAck; }
    public boolean isDelayConnectWsService() { return delayConnectWsService; }
    public boolean isNotConnectWsService() { return notConnectWsService; }
}
