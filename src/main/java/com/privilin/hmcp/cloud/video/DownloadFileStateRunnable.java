/*
 * Defers one of seven per-file DownloadTask operations, capturing the task and the file when the
 * Runnable is built. The operations cover keep-alive and progress-freeze failures, breakpoint
 * checks and IO failures, moving the file and deleting its map entry. Opcodes 0 through 5 each map
 * to one method.
 */
package com.privilin.hmcp.cloud.video;

import com.privilin.hmcp.cloud.video.bean.InnerCloudFile;

public final class DownloadFileStateRunnable implements Runnable {
    public final int opcode;
    public final InnerCloudFile file;
    public final DownloadTask task;



    public DownloadFileStateRunnable(DownloadTask downloadTask, InnerCloudFile innerCloudFile, int opcode) {
        this.opcode = opcode;
        this.task = downloadTask;
        this.file = innerCloudFile;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                DownloadTask.failWaitKeepAlive(this.task, this.file);
                break;
            case 1:
                DownloadTask.startMoveLater(this.task, this.file);
                break;
            case 2:
                DownloadTask.failProgressFreeze(this.task, this.file);
                break;
            case 3:
                DownloadTask.failBreakPointIo(this.task, this.file);
                break;
            case 4:
                DownloadTask.deleteMapLater(this.task, this.file);
                break;
            case 5:
                DownloadTask.failKeepAliveNetwork(this.task, this.file);
                break;
            // Opcode 6 and every unlisted value run the breakpoint check, so an unexpected opcode
            // triggers the check and does not raise an error.
            default:
                DownloadTask.checkBreakPointLater(this.task, this.file);
                break;
        }
    }
}
