package com.privilin.hmcp.utils.ping;

/**
 * What to ping and how: host, pings per round, pause between rounds (ms), the share of instances
 * that ping at all (percent), the source of the settings (1 = from the server, 0 = defaults) and
 * the waits before re-resolving an unknown host.
 */
public class PingPara implements Cloneable {
    public long[] UNKNOW_HOST_RETRY_INTERVALS = {1000L, 2000L, 4000L};
    public int pingCount = 4;
    public int pingGrayPercent;
    public String pingHost;
    public long pingInterval = 10000L;
    public int type;

    @Override
    public Object clone() throws CloneNotSupportedException {
        PingPara copy = (PingPara) super.clone();
        copy.UNKNOW_HOST_RETRY_INTERVALS = UNKNOW_HOST_RETRY_INTERVALS.clone();
        return copy;
    }
}
