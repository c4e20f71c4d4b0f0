/*
 * Defers one of two per-file DownloadTask steps, binding the task and the InnerCloudFile at
 * construction so run can pass both to the chosen static method.
 */
package com.privilin.hmcp.cloud.video;

import com.privilin.hmcp.cloud.video.bean.InnerCloudFile;

public final class DownloadFileActionRunnable implements Runnable {
    public final int opcode;
    public final InnerCloudFile file;
    public final DownloadTask task;



    public DownloadFileActionRunnable(DownloadTask downloadTask, InnerCloudFile innerCloudFile, int opcode) {
        this.opcode = opcode;
        this.task = downloadTask;
        this.file = innerCloudFile;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                DownloadTask.checkStorageLater(this.task, this.file);
                break;
            // Only opcode 0 checks storage; every other value, not just 1, sends the
            // download-begin notice.
            default:
                DownloadTask.notifyDownloadBegin(this.task, this.file);
                break;
        }
    }
}
