/*
 * Posts a task-wide DownloadTask action that needs no per-file data. The opcode picks among twelve
 * static methods that re-query, release, cancel, schedule or continue the task, or report one of
 * several failures. Each method is called with the task captured at construction.
 */
package com.privilin.hmcp.cloud.video;

public final class DownloadTaskActionRunnable implements Runnable {
    /**
     * Set at construction; values 0 to 10 each select one case below.
     */
    public final int opcode;
    public final DownloadTask task;



    public DownloadTaskActionRunnable(DownloadTask downloadTask, int opcode) {
        this.opcode = opcode;
        this.task = downloadTask;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                DownloadTask.queryFilesAgain(this.task);
                break;
            case 1:
                DownloadTask.releaseQuery(this.task);
                break;
            case 2:
                DownloadTask.cancelDownloadLater(this.task);
                break;
            case 3:
                DownloadTask.scheduleTaskAfterFail(this.task);
                break;
            case 4:
                DownloadTask.continueTaskLater(this.task);
                break;
            case 5:
                DownloadTask.releaseKeepAliveLater(this.task);
                break;
            case 6:
                DownloadTask.failDownloadError(this.task);
                break;
            case 7:
                DownloadTask.cancelProgressAndJob(this.task);
                break;
            case 8:
                DownloadTask.cancelMoveLater(this.task);
                break;
            case 9:
                DownloadTask.scheduleTaskNow(this.task);
                break;
            case 10:
                DownloadTask.failWebSocketNotReady(this.task);
                break;
            // Opcode 11 and any value outside 0 to 10 report the null-cid failure, so an
            // out-of-range opcode is not rejected.
            default:
                DownloadTask.failCidNull(this.task);
                break;
        }
    }
}
