package com.privilin.hmcp.cloud.video.strategy;

import com.privilin.hmcp.cloud.video.bean.DownloadConfig;

public class DownloadRetryStrategy {
    private DownloadConfig config;
    public String getInterval() { return null; }
    public DownloadRetryStrategy(DownloadConfig config) { this.config = config; }
}
