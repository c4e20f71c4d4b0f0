package com.privilin.hmcp.business;


public class IntervalUtils {
    public int getIntervalTimeByUseTime(long pingpongTime) { return 0; }
    public boolean isInitSuccess() { return false; }
}
