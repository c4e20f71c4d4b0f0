package com.privilin.hmcp.cloud.video.job;

import com.privilin.hmcp.cloud.video.bean.InnerCloudFile;

/** Posted with the retry delay: when it runs (not cancelled) the file's download is retried. */
public class DownloadRetryJob implements Runnable {
    private final InnerCloudFile file;
    private final RetryCallback callback;
    private volatile boolean cancel;

    public DownloadRetryJob(InnerCloudFile file, RetryCallback callback) { this.file = file; this.callback = callback; }

    public void cancel() { cancel = true; }

    public InnerCloudFile getFile() { return file; }

    @Override
    public void run() {
        if (!cancel && callback != null) {
            callback.onRetry(file);
        }
    }

    public interface RetryCallback {
        void onRetry(InnerCloudFile file);
    }
}
