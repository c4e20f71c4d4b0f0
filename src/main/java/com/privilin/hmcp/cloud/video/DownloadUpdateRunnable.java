/*
 * Defers one action on a single target: an empty update notice for an UpdateCallback, or an
 * observer release, a timer-job cancel or an inactive-WebSocket report on the DownloadTask$7, $8
 * or $9 object that the opcode expects.
 */
package com.privilin.hmcp.cloud.video;

import com.privilin.hmcp.listeners.UpdateCallback;

public final class DownloadUpdateRunnable implements Runnable {
    public final int opcode;
    public final Object target;

    public DownloadUpdateRunnable(Object target, int opcode) {
        this.opcode = opcode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                DownloadTask.notifyUpdateEmpty((UpdateCallback) this.target);
                break;
            case 1:
                DownloadTask$7.runReleaseAccessOpenObserver((DownloadTask$7) this.target);
                break;
            case 2:
                DownloadTask$8.runCancelWsServerOpenTimerJob((DownloadTask$8) this.target);
                break;
            // Opcode 3 and any higher value expect a DownloadTask$9.
            default:
                DownloadTask$9.runReportWsNotActive((DownloadTask$9) this.target);
                break;
        }
    }
}
