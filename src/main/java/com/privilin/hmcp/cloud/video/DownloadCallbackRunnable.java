/*
 * Packs a target, a payload and an integer opcode into one Runnable so a DownloadTask static
 * method can run later. When run executes, the opcode selects the method, and target and payload
 * are cast to the types that method takes. Callers must pair each opcode with matching object
 * types, because a mismatch only shows up as a ClassCastException inside run.
 */
package com.privilin.hmcp.cloud.video;

import com.privilin.hmcp.listeners.UpdateCallback;
import com.privilin.hmcp.listeners.WorkingFileCallback;

import java.util.ArrayList;
import java.util.List;

public final class DownloadCallbackRunnable implements Runnable {
    public final int opcode;
    public final Object target;
    public final Object payload;

    public DownloadCallbackRunnable(Object target, Object payload, int opcode) {
        this.opcode = opcode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                DownloadTask.notifyQuerySuccess((DownloadTask) this.target, (List) this.payload);
                break;
            case 1:
                DownloadTask.notifyWorkingFiles((DownloadTask) this.target, (WorkingFileCallback) this.payload);
                break;
            case 2:
                DownloadTask.openAccessObserver((DownloadTask) this.target, (Runnable) this.payload);
                break;
            // Any opcode other than 0, 1 or 2 lands here, so target must then be an
            // UpdateCallback, not a DownloadTask.
            default:
                DownloadTask.notifyUpdated((UpdateCallback) this.target, (ArrayList) this.payload);
                break;
        }
    }
}
