/*
 * Binds a DownloadTask to one of eleven task-level steps chosen by opcode and runs that step with
 * the task as the only argument.
 */
package com.privilin.hmcp.cloud.video;

public final class DownloadTaskOpRunnable implements Runnable {
	public final int opcode;
	public final DownloadTask task;

	public DownloadTaskOpRunnable(DownloadTask task, int opcode) {
		this.opcode = opcode;
		this.task = task;
	}

	@Override
	public final void run() {
		// Opcode 6, and any value above 10 or below 0, all call scheduleTaskNow. Opcode 7 is the
		// only branch that calls an instance method, onDownloadFinish, directly on task instead of
		// a static DownloadTask helper.
		switch (opcode) {
			case 0:
				DownloadTask.scheduleTaskAgain(task);
				break;
			case 1:
				DownloadTask.stopKeepAliveLater(task);
				break;
			case 2:
				DownloadTask.cancelMoveLater(task);
				break;
			case 3:
				DownloadTask.releaseQueryAfterSuccess(task);
				break;
			case 4:
				DownloadTask.notifyQueryTimeOut(task);
				break;
			case 5:
				DownloadTask.notifyTaskStart(task);
				break;
			case 6:
				DownloadTask.scheduleTaskNow(task);
				break;
			case 7:
				task.onDownloadFinish();
				break;
			case 8:
				DownloadTask.notifyQueryWaiting(task);
				break;
			case 9:
				DownloadTask.failNotInService(task);
				break;
			case 10:
				DownloadTask.checkWebSocketForMap(task);
				break;
			default:
				DownloadTask.scheduleTaskNow(task);
		}
	}
}
