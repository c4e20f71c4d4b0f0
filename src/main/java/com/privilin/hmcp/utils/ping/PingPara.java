package com.privilin.hmcp.utils.ping;


public class PingPara {
    public int UNKNOW_HOST_RETRY_INTERVALS;
    public int pingCount;
    public int pingGrayPercent;
    public String pingHost;
    public long pingInterval;
    public int type;
}
