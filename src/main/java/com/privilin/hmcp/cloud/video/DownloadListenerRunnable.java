/*
 * Defers an action on a single object, chosen by the opcode. It either sends an empty-result
 * notice to a search or transfer listener, or acts on a DownloadTask$6, $7 or $9 object. target
 * must have the type that the chosen branch casts to.
 */
package com.privilin.hmcp.cloud.video;

import com.privilin.hmcp.cloud.video.listener.TransferDataCallback;
import com.privilin.hmcp.listeners.SearchCallback;

public final class DownloadListenerRunnable implements Runnable {
    public final int opcode;
    public final Object target;

    public DownloadListenerRunnable(Object target, int opcode) {
        this.opcode = opcode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                DownloadTask.notifyEmptySearch((SearchCallback) this.target);
                break;
            case 1:
                DownloadTask.notifyEmptyTransfer((TransferDataCallback) this.target);
                break;
            case 2:
                DownloadTask$6.runCancelAccessOpenTimerJob((DownloadTask$6) this.target);
                break;
            case 3:
                DownloadTask$7.runNextStepAfterTimeOut((DownloadTask$7) this.target);
                break;
            // Opcode 4 and any higher value land here and require a DownloadTask$9 target.
            default:
                DownloadTask$9.runReleaseWsServerOpenObserver((DownloadTask$9) this.target);
                break;
        }
    }
}
