package com.privilin.hmcp.cloud.video.job;

import com.privilin.hmcp.cloud.video.DownloadTask;

public class QueryTimerJob {
    private DownloadTask downloadTask;
    public void cancel() {}
    public QueryTimerJob(DownloadTask downloadTask) { this.downloadTask = downloadTask; }
}
