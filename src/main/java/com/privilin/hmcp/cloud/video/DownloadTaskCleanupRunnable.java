/*
 * Runs one cleanup step on a DownloadTask$6, DownloadTask$7 or DownloadTask$9 instance chosen by
 * opcode, with target cast in run to the type that opcode expects.
 */
package com.privilin.hmcp.cloud.video;

public final class DownloadTaskCleanupRunnable implements Runnable {
	public final int opcode;
	public final Object target;

	public DownloadTaskCleanupRunnable(Object target, int opcode) {
		this.opcode = opcode;
		this.target = target;
	}

	@Override
	public final void run() {
		// Opcode 2 and any value other than 0 or 1 take the default branch, so target must then be
		// a DownloadTask$9.
		switch (opcode) {
			case 0:
				DownloadTask$6.runReleaseAccessOpenObserver((DownloadTask$6) target);
				break;
			case 1:
				DownloadTask$7.runFailWebSocketNotReady((DownloadTask$7) target);
				break;
			default:
				DownloadTask$9.runCancelWsServerOpenTimerJob((DownloadTask$9) target);
				break;
		}
	}
}
