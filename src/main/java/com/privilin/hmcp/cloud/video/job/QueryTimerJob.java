package com.privilin.hmcp.cloud.video.job;

import com.privilin.hmcp.listeners.InnerDownloadCallback;

/** Posted when a file query starts: if the answer has not come when it runs, the query times out. */
public class QueryTimerJob implements Runnable {
    private final InnerDownloadCallback downloadTask;
    private volatile boolean cancel;

    public QueryTimerJob(InnerDownloadCallback downloadTask) { this.downloadTask = downloadTask; }

    public void cancel() { cancel = true; }

    @Override
    public void run() {
        if (!cancel && downloadTask != null) {
            downloadTask.onQueryTimeOut();
        }
    }
}
