package com.privilin.hmcp.cloud.video.strategy;


public class KeepAliveRetryStrategy {
    public long getInterval() { return 0; }
}
