package com.privilin.hmcp.cloud.video.strategy;

import com.privilin.hmcp.cloud.video.bean.DownloadConfig;

public class KeepAliveWaitStrategy {
    private DownloadConfig config;
    public long getInterval() { return 0; }
    public boolean isValid() { return false; }
    public KeepAliveWaitStrategy(DownloadConfig config) { this.config = config; }
}
