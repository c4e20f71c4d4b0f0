/*
 * Binds a DownloadTask and one InnerCloudFile so that one of five per-file steps runs when the
 * Runnable executes: a keep-alive timeout failure, file preparation, a media scan, a map insert,
 * or starting the download job. The opcode, fixed at construction, picks the step.
 */
package com.privilin.hmcp.cloud.video;

import com.privilin.hmcp.cloud.video.bean.InnerCloudFile;

public final class DownloadFileRunnable implements Runnable {
    public final int opcode;
    public final InnerCloudFile file;
    public final DownloadTask task;



    public DownloadFileRunnable(DownloadTask downloadTask, InnerCloudFile innerCloudFile, int opcode) {
        this.opcode = opcode;
        this.task = downloadTask;
        this.file = innerCloudFile;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                DownloadTask.failKeepAliveTimeout(this.task, this.file);
                break;
            case 1:
                DownloadTask.prepareFileLater(this.task, this.file);
                break;
            case 2:
                DownloadTask.scanMediaLater(this.task, this.file);
                break;
            case 3:
                DownloadTask.insertMapLater(this.task, this.file);
                break;
            // Opcode 4 and any value above it start the download job.
            default:
                DownloadTask.startDownloadJobLater(this.task, this.file);
                break;
        }
    }
}
