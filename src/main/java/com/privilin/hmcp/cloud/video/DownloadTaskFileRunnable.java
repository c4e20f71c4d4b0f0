/*
 * Pairs a DownloadTask with one InnerCloudFile and, when run, passes both to one of five per-file
 * DownloadTask steps chosen by opcode.
 */
package com.privilin.hmcp.cloud.video;

import com.privilin.hmcp.cloud.video.bean.InnerCloudFile;

public final class DownloadTaskFileRunnable implements Runnable {
	public final int opcode;
	public final InnerCloudFile file;
	public final DownloadTask task;

	public DownloadTaskFileRunnable(DownloadTask task, InnerCloudFile file, int opcode) {
		this.opcode = opcode;
		this.task = task;
		this.file = file;
	}

	@Override
	public final void run() {
		// Opcode 4 and any value not matched above call notifyDownloaded, so an out-of-range
		// opcode reports the file as downloaded.
		switch (opcode) {
			case 0:
				DownloadTask.checkBreakPointAfterMap(task, file);
				break;
			case 1:
				DownloadTask.failKeepAliveResponseTimeout(task, file);
				break;
			case 2:
				DownloadTask.deleteTmpFileLater(task, file);
				break;
			case 3:
				DownloadTask.checkDiskStorageLater(task, file);
				break;
			default:
				DownloadTask.notifyDownloaded(task, file);
		}
	}
}
