package com.privilin.hmcp.cloud.video.strategy;

import com.privilin.hmcp.cloud.video.bean.DownloadConfig;

/** The intervals for retrying a failed download (DownloadConfig.downloadRetryStrategy). */
public class DownloadRetryStrategy extends IntervalStrategy {
    public DownloadRetryStrategy(DownloadConfig config) { super(config != null ? config.downloadRetryStrategy : null); }
}
