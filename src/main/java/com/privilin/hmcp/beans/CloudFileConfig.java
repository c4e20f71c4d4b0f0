package com.privilin.hmcp.beans;


/**
 * Settings of one cloud-file transfer: the socket url, bid and cid set per task, and the transfer's
 * sizes and timeouts (segments in KiB, cache in KiB, times in ms).
 */
public class CloudFileConfig {
    public String bid;
    public String cid;
    public String url;
    private long ackTimeout = 10 * 1000L;
    private int fileCacheSize = 64;
    private int fileSegmentCoefficient = 4;
    private int fileSegmentCount = 4;
    private long stokenValidTime = 120 * 1000L;

    public long getAckTimeout() { return ackTimeout; }
    public int getFileCacheSize() { return fileCacheSize; }
    public int getFileSegmentCoefficient() { return fileSegmentCoefficient; }
    public int getFileSegmentCount() { return fileSegmentCount; }
    public long getStokenValidTime() { return stokenValidTime; }
}
