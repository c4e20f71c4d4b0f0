/*
 * Reports a prepare-file failure for one file with a fixed message saying its size is null,
 * deferred as a Runnable.
 */
package com.privilin.hmcp.cloud.video;

import com.privilin.hmcp.cloud.video.bean.InnerCloudFile;

public final class IllegalSizeRunnable implements Runnable {
    public final DownloadTask task;
    public final InnerCloudFile file;



    public IllegalSizeRunnable(DownloadTask downloadTask, InnerCloudFile innerCloudFile) {
        this.task = downloadTask;
        this.file = innerCloudFile;
    }

    @Override
    public final void run() {
        // The message is constant; this class never checks the size itself.
        DownloadTask.failPrepareFile(this.task, this.file, "illegal argument error: size is null");
    }
}
