/*
 * Carries a task, a file, an int code and a text message, and forwards all four to one of two
 * DownloadTask failure reports.
 */
package com.privilin.hmcp.cloud.video;

import com.privilin.hmcp.cloud.video.bean.InnerCloudFile;

public final class DownloadTaskFileStatusRunnable implements Runnable {
	public final int opcode;
	public final DownloadTask task;
	public final InnerCloudFile file;
	public final int code;
	public final String text;

	public DownloadTaskFileStatusRunnable(DownloadTask task, InnerCloudFile file, int code, String text, int opcode) {
		this.opcode = opcode;
		this.task = task;
		this.file = file;
		this.code = code;
		this.text = text;
	}

	@Override
	public final void run() {
		// Only 0 selects notifyMovedFail; every other value calls reportDownloadFail with the same
		// four arguments.
		if (opcode == 0) {
			DownloadTask.notifyMovedFail(task, file, code, text);
		} else {
			DownloadTask.reportDownloadFail(task, file, code, text);
		}
	}
}
