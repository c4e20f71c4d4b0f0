/*
 * Timer callback for when waiting on the access socket runs out. It queues release of the
 * access-open observer and cancel of the timer job, then checks the task's WebSocketManager. If
 * the access socket is connected anyway the continuation is queued; otherwise a Countly event is
 * recorded and a step is queued that in turn queues onDownloadFail with code 1001. The static run
 * helpers expose each private step for a given instance.
 */
package com.privilin.hmcp.cloud.video;

import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.cloud.video.job.WebSocketOpenTimerJob;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.utils.LogUtils;

/**
 * 等待access打开超时回调
 */
class DownloadTask$7 implements WebSocketOpenTimerJob.WebSocketOpenTimerCallback {
    final DownloadTask downloadTask;
    final Runnable runnable;

    public DownloadTask$7(DownloadTask task, Runnable runnable) {
        this.downloadTask = task;
        this.runnable = runnable;
    }

    @Override
    public void onTimeOut() {
        // Here the observer is released before the timer is cancelled, the reverse of the order
        // used on open.
        downloadTask.nextStepPost(() -> releaseAccessOpenObserver());
        downloadTask.nextStepPost(() -> cancelAccessOpenTimerJob());
        // A null manager counts as not connected and leads to the failure path.
        if (downloadTask.mWebSocketManager != null && downloadTask.mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_ACCESS)) {
            LogUtils.d(DownloadTask.TAG, "download-file: wait access` open time out, but access is connected and task continue");
            downloadTask.nextStepPost(runnable);
        } else {
            LogUtils.d(DownloadTask.TAG, "download-file: wait access open time out");
            CountlyUtil.recordEvent("12630", "wait access open time out");
            // Failure takes two queue hops: this step queues failWebSocketNotReady, which then
            // calls onDownloadFail.
            downloadTask.nextStepPost(() -> nextStepAfterTimeOut());
        }
    }

    public static void runFailWebSocketNotReady(DownloadTask$7 callback) {
        callback.failWebSocketNotReady();
    }

    public static void runCancelAccessOpenTimerJob(DownloadTask$7 callback) {
        callback.cancelAccessOpenTimerJob();
    }

    public static void runReleaseAccessOpenObserver(DownloadTask$7 callback) {
        callback.releaseAccessOpenObserver();
    }

    public static void runNextStepAfterTimeOut(DownloadTask$7 callback) {
        callback.nextStepAfterTimeOut();
    }

    /**
     * 下载失败
     */
    private void failWebSocketNotReady() {
        // Always reports code 1001 with a fixed message.
        downloadTask.onDownloadFail(1001, "web-socket is not ready");
    }

    /**
     * 释放 监控 ACCESS_OPEN_OBSERVER
     */
    private void releaseAccessOpenObserver() {
        downloadTask.releaseAccessOpenObserver();
    }

    /**
     * 超时取消轮询 ACCESS_OPEN_TIMER
     */
    private void cancelAccessOpenTimerJob() {
        downloadTask.cancelAccessOpenTimerJob();
    }

    /**
     * 超时后下一步回调下载失败
     */
    private void nextStepAfterTimeOut() {
        downloadTask.nextStepPost(() -> failWebSocketNotReady());
    }
}
