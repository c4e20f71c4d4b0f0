/*
 * Holds a CancelCallback and a list and, when run, hands both to one of two DownloadTask cancel
 * notifications chosen by opcode.
 */
package com.privilin.hmcp.cloud.video;

import com.privilin.hmcp.listeners.CancelCallback;

import java.util.ArrayList;

public final class DownloadTaskCancelRunnable implements Runnable {
	public final int opcode;
	public final CancelCallback callback;
	public final ArrayList list;

	public DownloadTaskCancelRunnable(CancelCallback callback, ArrayList list, int opcode) {
		this.opcode = opcode;
		this.callback = callback;
		this.list = list;
	}

	@Override
	public final void run() {
		// Only 0 selects notifyCanceledList; every other value goes to notifyCancelTask.
		if (opcode == 0) {
			DownloadTask.notifyCanceledList(callback, list);
		} else {
			DownloadTask.notifyCancelTask(callback, list);
		}
	}
}
