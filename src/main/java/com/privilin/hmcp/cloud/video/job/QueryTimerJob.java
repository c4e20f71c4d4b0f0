package com.privilin.hmcp.cloud.video.job;


public class QueryTimerJob {
    public void cancel() {}
}
