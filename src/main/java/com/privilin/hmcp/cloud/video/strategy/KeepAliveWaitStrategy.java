package com.privilin.hmcp.cloud.video.strategy;

import com.privilin.hmcp.cloud.video.bean.DownloadConfig;

/** The intervals for waiting for the keep-alive answer (DownloadConfig.keepAliveWaitStrategy). */
public class KeepAliveWaitStrategy extends IntervalStrategy {
    public KeepAliveWaitStrategy(DownloadConfig config) { super(config != null ? config.keepAliveWaitStrategy : null); }
}
