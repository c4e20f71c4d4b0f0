package com.privilin.hmcp.cloud.video.strategy;

import com.privilin.hmcp.cloud.video.bean.DownloadConfig;

/** The intervals for retrying a failed keep-alive request (DownloadConfig.keepAliveRetryStrategy). */
public class KeepAliveRetryStrategy extends IntervalStrategy {
    public KeepAliveRetryStrategy(DownloadConfig config) { super(config != null ? config.keepAliveRetryStrategy : null); }
}
