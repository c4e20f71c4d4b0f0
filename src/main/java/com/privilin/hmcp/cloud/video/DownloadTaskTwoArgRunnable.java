/*
 * Holds a task plus two untyped arguments and, when run, calls one of three DownloadTask steps: a
 * delayed list update, a keep-alive retry or a prepare-file failure. The arguments are cast to the
 * types that step needs.
 */
package com.privilin.hmcp.cloud.video;

import com.privilin.hmcp.cloud.video.bean.InnerCloudFile;
import com.privilin.hmcp.cloud.video.strategy.KeepAliveRetryStrategy;
import com.privilin.hmcp.listeners.UpdateCallback;

import java.util.List;

public final class DownloadTaskTwoArgRunnable implements Runnable {
	public final int opcode;
	public final DownloadTask task;
	public final Object firstArg;
	public final Object secondArg;

	public DownloadTaskTwoArgRunnable(DownloadTask task, Object firstArg, Object secondArg, int opcode) {
		this.opcode = opcode;
		this.task = task;
		this.firstArg = firstArg;
		this.secondArg = secondArg;
	}

	@Override
	public final void run() {
		// Expected argument types depend on the opcode: 0 takes a List and an UpdateCallback, 1
		// takes an InnerCloudFile and a KeepAliveRetryStrategy, and any other value takes an
		// InnerCloudFile and a String. A mismatch throws ClassCastException only when run.
		switch (opcode) {
			case 0:
				DownloadTask.updateFilesLater(task, (List) firstArg, (UpdateCallback) secondArg);
				break;
			case 1:
				DownloadTask.retryKeepAlive(task, (InnerCloudFile) firstArg, (KeepAliveRetryStrategy) secondArg);
				break;
			default:
				DownloadTask.failPrepareFileLater(task, (InnerCloudFile) firstArg, (String) secondArg);
		}
	}
}
