/*
 * Binds a DownloadTask to one of eleven static DownloadTask actions, mostly scheduling and failure
 * steps, chosen by opcode and called with the task as the only argument when run.
 */
package com.privilin.hmcp.cloud.video;

public final class DownloadTaskControlRunnable implements Runnable {
	public final int opcode;
	public final DownloadTask task;

	public DownloadTaskControlRunnable(DownloadTask task, int opcode) {
		this.opcode = opcode;
		this.task = task;
	}

	@Override
	public final void run() {
		// Cases 0 to 9 are explicit; 10 and any other value fall to failNotInServiceLater. No
		// argument casts happen here, so any opcode is accepted with the stored task.
		switch (opcode) {
			case 0:
				DownloadTask.cancelProgressLater(task);
				break;
			case 1:
				DownloadTask.clearHangUpAndFail(task);
				break;
			case 2:
				DownloadTask.createMapFileLater(task);
				break;
			case 3:
				DownloadTask.failKeepAliveStatus(task);
				break;
			case 4:
				DownloadTask.scheduleTaskNow(task);
				break;
			case 5:
				DownloadTask.failNoStorage(task);
				break;
			case 6:
				DownloadTask.scheduleTaskLater(task);
				break;
			case 7:
				DownloadTask.retryQueryFiles(task);
				break;
			case 8:
				DownloadTask.runControlAction(task);
				break;
			case 9:
				DownloadTask.failFileNull(task);
				break;
			default:
				DownloadTask.failNotInServiceLater(task);
		}
	}
}
