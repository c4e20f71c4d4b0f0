/*
 * Packs a target and a payload so one of five deferred DownloadTask operations can run: fetching
 * transfer data, querying files, reporting that a file to cancel does not exist, cancelling the
 * task, or starting the WebSocket server timer. For opcodes 0, 1 and 3 and the default, target is
 * the DownloadTask. For opcode 2, target is a CancelCallback and payload is the CloudFile.
 */
package com.privilin.hmcp.cloud.video;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.cloud.video.listener.TransferDataCallback;
import com.privilin.hmcp.listeners.CancelCallback;
import com.privilin.hmcp.listeners.QueryCallback;

public final class DownloadQueryRunnable implements Runnable {
    public final int opcode;
    public final Object target;
    public final Object payload;



    public DownloadQueryRunnable(Object target, Object payload, int opcode) {
        this.opcode = opcode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                DownloadTask.getTransferDataLater((DownloadTask) this.target, (TransferDataCallback) this.payload);
                break;
            case 1:
                DownloadTask.queryFilesLater((DownloadTask) this.target, (QueryCallback) this.payload);
                break;
            case 2:
                DownloadTask.notifyCancelFileNotExist((CancelCallback) this.target, (CloudFile) this.payload);
                break;
            case 3:
                DownloadTask.cancelTaskLater((DownloadTask) this.target, (CancelCallback) this.payload);
                break;
            // Opcode 4 and any higher value start the timer, handing it payload as the Runnable.
            default:
                DownloadTask.startWsServerTimer((DownloadTask) this.target, (Runnable) this.payload);
                break;
        }
    }
}
