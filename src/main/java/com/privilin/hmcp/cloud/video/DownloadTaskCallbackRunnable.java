/*
 * Defers one of six DownloadTask notifications or actions until it is run: the int opcode chosen
 * at construction selects the static method, and the two stored Object fields become its
 * arguments. The fields are final, so the call is fixed when the instance is created.
 */
package com.privilin.hmcp.cloud.video;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.enums.DownloadMode;
import com.privilin.hmcp.listeners.CancelCallback;
import com.privilin.hmcp.listeners.SearchCallback;
import com.privilin.hmcp.listeners.WorkingFileCallback;

import java.util.ArrayList;
import java.util.List;

public final class DownloadTaskCallbackRunnable implements Runnable {
	public final int opcode;
	public final Object first;
	public final Object second;

	public DownloadTaskCallbackRunnable(Object first, Object second, int opcode) {
		this.opcode = opcode;
		this.first = first;
		this.second = second;
	}

	@Override
	public final void run() {
		// Each case casts first and second to the types its target method takes, so a pair that
		// does not match the opcode throws ClassCastException here rather than in the constructor.
		// Opcode 5, any larger value and any negative value all reach
		// DownloadTask$5.notifySearched.
		switch (opcode) {
			case 0:
				DownloadTask.notifyCancelNameNull((CancelCallback) first, (CloudFile) second);
				break;
			case 1:
				DownloadTask.notifyCanceledBatch((CancelCallback) first, (ArrayList) second);
				break;
			case 2:
				DownloadTask.notifyDownloadFinish((DownloadTask) first, (DownloadMode) second);
				break;
			case 3:
				DownloadTask.startCheckedTask((DownloadTask) first, (ArrayList) second);
				break;
			case 4:
				DownloadTask.notifyWorking((WorkingFileCallback) first, (List) second);
				break;
			default:
				DownloadTask$5.notifySearched((SearchCallback) first, (List) second);
				break;
		}
	}
}
