/*
 * Timer callback for when waiting on the ws-server socket runs out. It queues release of the
 * observer and cancel of the timer job, then queues the continuation if the task's manager still
 * reports the ws-server socket connected. Otherwise it records a Countly event and reports query
 * failure 1004 to the task's query callback. Unlike the access-socket timeout, this failure goes
 * to mQueryCallback on the main thread, not to onDownloadFail through the step queue.
 */
package com.privilin.hmcp.cloud.video;

import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.cloud.video.job.WebSocketOpenTimerJob;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.utils.LogUtils;

/**
 * 等待ws-server打开超时回调
 */
class DownloadTask$9 implements WebSocketOpenTimerJob.WebSocketOpenTimerCallback {
    final DownloadTask downloadTask;
    final Runnable runnable;

    public DownloadTask$9(DownloadTask task, Runnable runnable) {
        this.downloadTask = task;
        this.runnable = runnable;
    }

    @Override
    public void onTimeOut() {
        downloadTask.nextStepPost(() -> releaseWsServerOpenObserver());
        downloadTask.nextStepPost(() -> cancelWsServerOpenTimerJob());
        // A null manager counts as not connected and leads to the failure report.
        if (downloadTask.mWebSocketManager != null && downloadTask.mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER)) {
            LogUtils.d(DownloadTask.TAG, "download-file: wait ws-server` open time out, but ws-server is connected and task continue");
            downloadTask.nextStepPost(runnable);
        } else {
            LogUtils.d(DownloadTask.TAG, "download-file: query cloud file error: wait ws-server open time out");
            CountlyUtil.recordEvent("12647", "fail; query cloud file error: wait ws-server open time out");
            // The failure is dispatched to the main thread rather than queued with nextStepPost.
            downloadTask.dispatchMainThread(() -> reportWsNotActive());
        }
    }

    public static void runCancelWsServerOpenTimerJob(DownloadTask$9 callback) {
        callback.cancelWsServerOpenTimerJob();
    }

    public static void runReportWsNotActive(DownloadTask$9 callback) {
        callback.reportWsNotActive();
    }

    public static void runReleaseWsServerOpenObserver(DownloadTask$9 callback) {
        callback.releaseWsServerOpenObserver();
    }

    /**
     * 释放 监控
     */
    private void releaseWsServerOpenObserver() {
        downloadTask.releaseWsServerOpenObserver();
    }

    /**
     * 取消轮询  CancelWsServerOpenTimerJob
     */
    private void cancelWsServerOpenTimerJob() {
        downloadTask.cancelWsServerOpenTimerJob();
    }

    /**
     * 回调查询失败：web-socket 未激活
     */
    private void reportWsNotActive() {
        // Without a query callback the failure is only logged and recorded in Countly.
        if (downloadTask.mQueryCallback != null) {
            downloadTask.mQueryCallback.onQueryFail(1004, "web-socket is not active");
        }
    }
}
