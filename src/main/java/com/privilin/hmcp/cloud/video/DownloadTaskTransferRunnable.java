/*
 * Dispatches one of two DownloadTask notifications: for opcode 0, a CancelCallback with the
 * missing CloudFile, and for any other opcode, a TransferDataCallback with its
 * DownloadTransferData.
 */
package com.privilin.hmcp.cloud.video;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.cloud.video.bean.DownloadTransferData;
import com.privilin.hmcp.cloud.video.listener.TransferDataCallback;
import com.privilin.hmcp.listeners.CancelCallback;

public final class DownloadTaskTransferRunnable implements Runnable {
	public final int opcode;
	public final Object first;
	public final Object second;

	public DownloadTaskTransferRunnable(Object first, Object second, int opcode) {
		this.opcode = opcode;
		this.first = first;
		this.second = second;
	}

	@Override
	public final void run() {
		// first and second are cast to different types in each branch, so the objects passed to
		// the constructor must match the opcode, or run throws ClassCastException.
		if (opcode == 0) {
			DownloadTask.notifyCancelFileMissing((CancelCallback) first, (CloudFile) second);
		} else {
			DownloadTask.notifyTransferData((TransferDataCallback) first, (DownloadTransferData) second);
		}
	}
}
