package com.privilin.hmcp.utils;


public class FrameNetDelayInfo {
    public long getAvgNetMs() { return 0; }
    public long getClockDiffTime() { return 0; }
    public int getGamePtsFps() { return 0; }
    public static FrameNetDelayInfo getInstance() { return null; }
    public int getPingPongTime() { return 0; }
    public long getScreenStreamStartTime() { return 0; }
    public boolean isResetDiffTime() { return false; }
    public void setDiffTime(long clockDiffTime, int value, long streamStartTime) {}
    public void updateNetPts(long netPtsMs, long localPtsMs) {}
}
