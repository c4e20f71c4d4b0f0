/*
 * Observer callback for the ws-server socket opening. On open it logs, records a Countly event and
 * queues cancel of the ws-server timer job, release of the ws-server observer and then the
 * continuation, in that order. onClose does nothing, and the static helpers run the private
 * cleanup steps for a given instance.
 */
package com.privilin.hmcp.cloud.video;

import com.privilin.hmcp.cloud.video.observer.WebSocketOpenObserver;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.utils.LogUtils;

/**
 * 监听ws-server是否打开成功
 */
class DownloadTask$8 implements WebSocketOpenObserver.WebSocketStateCallback {
    final DownloadTask downloadTask;
    final Runnable runnable;

    public DownloadTask$8(DownloadTask task, Runnable runnable) {
        this.downloadTask = task;
        this.runnable = runnable;
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onOpen() {
        //ws server is open and continue
        LogUtils.d(DownloadTask.TAG, "download-file: ws-server is open and continue");
        CountlyUtil.recordEvent("12630", "ws-server is open and continue");
        // As in the access-socket callback, cleanup is queued before the continuation, so the next
        // download step follows it in the task's step queue.
        downloadTask.nextStepPost(() -> cancelWsServerOpenTimerJob());
        downloadTask.nextStepPost(() -> releaseWsServerOpenObserver());
        downloadTask.nextStepPost(runnable);
    }

    public static void runReleaseWsServerOpenObserver(DownloadTask$8 callback) {
        callback.releaseWsServerOpenObserver();
    }

    public static void runCancelWsServerOpenTimerJob(DownloadTask$8 callback) {
        callback.cancelWsServerOpenTimerJob();
    }

    /**
     * 取消打开 CancelWsServerOpenTimerJob
     */
    private void cancelWsServerOpenTimerJob() {
        downloadTask.cancelWsServerOpenTimerJob();
    }

    /**
     * 释放 监控 WS_SERVER_OPEN_OBSERVER
     */
    private void releaseWsServerOpenObserver() {
        downloadTask.releaseWsServerOpenObserver();
    }
}
