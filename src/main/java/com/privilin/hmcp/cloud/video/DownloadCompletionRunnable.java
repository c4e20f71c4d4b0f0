/*
 * Wraps one target object with an opcode so one of four DownloadTask-related actions can run later
 * as a Runnable. The opcode decides both the method called and the type target is cast to, so the
 * two must be chosen together.
 */
package com.privilin.hmcp.cloud.video;

import com.privilin.hmcp.cloud.video.listener.TransferDataCallback;
import com.privilin.hmcp.listeners.UpdateCallback;

public final class DownloadCompletionRunnable implements Runnable {
    public final int opcode;
    public final Object target;

    public DownloadCompletionRunnable(Object target, int opcode) {
        this.opcode = opcode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                DownloadTask.sendEmptyData((TransferDataCallback) this.target);
                break;
            case 1:
                DownloadTask.notifyUpdateNotRunning((UpdateCallback) this.target);
                break;
            case 2:
                DownloadTask$7.runCancelAccessOpenTimerJob((DownloadTask$7) this.target);
                break;
            // Every opcode outside 0 to 2 falls through to this branch and needs a DownloadTask$8
            // target.
            default:
                DownloadTask$8.runReleaseWsServerOpenObserver((DownloadTask$8) this.target);
                break;
        }
    }
}
