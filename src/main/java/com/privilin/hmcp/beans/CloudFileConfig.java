package com.privilin.hmcp.beans;


public class CloudFileConfig {
    public String bid;
    public String cid;
    public String url;
    public long getAckTimeout() { return 0; }
    public int getFileCacheSize() { return 0; }
    public int getFileSegmentCoefficient() { return 0; }
    public int getFileSegmentCount() { return 0; }
    public long getStokenValidTime() { return 0; }
}
