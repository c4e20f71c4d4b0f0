/*
 * Holds a task and two untyped arguments whose types depend on the opcode. Opcodes 0 and 1 take an
 * InnerCloudFile and a String message for a prepare-file failure; any other opcode takes a
 * CloudFile and a CancelCallback for a deferred cancel.
 */
package com.privilin.hmcp.cloud.video;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.cloud.video.bean.InnerCloudFile;
import com.privilin.hmcp.listeners.CancelCallback;

public final class DownloadFileStringRunnable implements Runnable {
    public final int opcode;
    public final Object second;
    public final Object first;
    public final DownloadTask task;



    public DownloadFileStringRunnable(DownloadTask downloadTask, Object obj, Object obj2, int opcode) {
        this.opcode = opcode;
        this.task = downloadTask;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                DownloadTask.failPrepareFileMsg(this.task, (InnerCloudFile) this.first, (String) this.second);
                break;
            case 1:
                DownloadTask.failPrepareFileNow(this.task, (InnerCloudFile) this.first, (String) this.second);
                break;
            // Reached by any opcode other than 0 and 1, so first and second must then be a
            // CloudFile and a CancelCallback.
            default:
                DownloadTask.cancelFileLater(this.task, (CloudFile) this.first, (CancelCallback) this.second);
                break;
        }
    }
}
