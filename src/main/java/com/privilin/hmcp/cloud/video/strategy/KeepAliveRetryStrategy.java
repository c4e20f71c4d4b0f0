package com.privilin.hmcp.cloud.video.strategy;

import com.privilin.hmcp.cloud.video.bean.DownloadConfig;

public class KeepAliveRetryStrategy {
    private DownloadConfig config;
    public long getInterval() { return 0; }
    public KeepAliveRetryStrategy(DownloadConfig config) { this.config = config; }
}
