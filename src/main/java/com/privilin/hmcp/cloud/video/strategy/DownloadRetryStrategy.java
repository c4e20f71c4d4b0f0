package com.privilin.hmcp.cloud.video.strategy;


public class DownloadRetryStrategy {
    public String getInterval() { return null; }
}
