/*
 * Carries a task, a file and an untyped extra argument so a per-file failure report or a
 * keep-alive retry can run later. The opcode fixes both the method and how extra is cast.
 */
package com.privilin.hmcp.cloud.video;

import com.privilin.hmcp.cloud.video.bean.InnerCloudFile;
import com.privilin.hmcp.cloud.video.strategy.KeepAliveWaitStrategy;

public final class DownloadFileExtraRunnable implements Runnable {
    public final int opcode;
    /**
     * Holds a String message for opcodes 0 and 1 and a KeepAliveWaitStrategy for any other opcode;
     * a different type throws ClassCastException in run.
     */
    public final Object extra;
    public final InnerCloudFile file;
    public final DownloadTask task;



    public DownloadFileExtraRunnable(DownloadTask downloadTask, InnerCloudFile innerCloudFile, Object obj, int opcode) {
        this.opcode = opcode;
        this.task = downloadTask;
        this.file = innerCloudFile;
        this.extra = obj;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                DownloadTask.failStorageCheck(this.task, this.file, (String) this.extra);
                break;
            case 1:
                DownloadTask.failPrepareFileWith(this.task, this.file, (String) this.extra);
                break;
            // Any opcode above 1 starts the keep-alive retry.
            default:
                DownloadTask.startKeepAliveRetry(this.task, this.file, (KeepAliveWaitStrategy) this.extra);
                break;
        }
    }
}
