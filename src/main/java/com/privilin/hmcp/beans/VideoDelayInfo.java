package com.privilin.hmcp.beans;


public class VideoDelayInfo {
    public String getPacketsLostRate() { return null; }
    public long getNetDelay() { return 0; }
    public int getReceiveFrameSize() { return 0; }
    public int getReciveFrameCount() { return 0; }
    public int getVideoFps() { return 0; }
    public boolean isVaild() { return false; }
    public void setBitRate(int value) {}
    public void setVideoFps(int value) {}
    public String toReportString() { return null; }
}
