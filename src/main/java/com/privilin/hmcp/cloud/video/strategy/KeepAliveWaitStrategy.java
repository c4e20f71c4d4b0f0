package com.privilin.hmcp.cloud.video.strategy;


public class KeepAliveWaitStrategy {
    public long getInterval() { return 0; }
    public boolean isValid() { return false; }
}
