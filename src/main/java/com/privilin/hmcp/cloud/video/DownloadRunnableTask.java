/*
 * Defers either opening the WebSocket server observer or starting the access timer for a
 * DownloadTask, and passes along a Runnable that the called method receives.
 */
package com.privilin.hmcp.cloud.video;

public final class DownloadRunnableTask implements Runnable {
    public final int opcode;
    public final Runnable action;
    public final DownloadTask task;



    public DownloadRunnableTask(DownloadTask downloadTask, Runnable runnable, int opcode) {
        this.opcode = opcode;
        this.task = downloadTask;
        this.action = runnable;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                DownloadTask.openWsServerObserver(this.task, this.action);
                break;
            // Every opcode other than 0 starts the access timer.
            default:
                DownloadTask.startAccessTimer(this.task, this.action);
                break;
        }
    }
}
