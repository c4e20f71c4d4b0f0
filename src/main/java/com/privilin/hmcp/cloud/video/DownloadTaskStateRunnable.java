/*
 * Binds a DownloadTask to one of six state-change steps chosen by opcode, called with the task
 * alone when run.
 */
package com.privilin.hmcp.cloud.video;

public final class DownloadTaskStateRunnable implements Runnable {
	public final int opcode;
	public final DownloadTask task;

	public DownloadTaskStateRunnable(DownloadTask task, int opcode) {
		this.opcode = opcode;
		this.task = task;
	}

	@Override
	public final void run() {
		// Opcode 5 and any value outside 0 to 4 take the default branch and call hangUpLater.
		switch (opcode) {
			case 0:
				DownloadTask.scheduleTaskNow(task);
				break;
			case 1:
				DownloadTask.notifyDownloading(task);
				break;
			case 2:
				DownloadTask.stopKeepAliveLater(task);
				break;
			case 3:
				DownloadTask.notifyWsServerQueryFail(task);
				break;
			case 4:
				DownloadTask.failDownloadUrlNull(task);
				break;
			default:
				DownloadTask.hangUpLater(task);
		}
	}
}
