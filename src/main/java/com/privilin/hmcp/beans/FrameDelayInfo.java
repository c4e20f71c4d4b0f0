package com.privilin.hmcp.beans;


public class FrameDelayInfo {
    public long getDecodeTime() { return 0; }
    public long getDelayTime(long time) { return 0; }
    public int getFrameSize() { return 0; }
    public long getNowDelayTime(long time) { return 0; }
    public int getReceiveFrameSize() { return 0; }
    public int getReciveFrameCount() { return 0; }
    public long getRenderTime() { return 0; }
}
