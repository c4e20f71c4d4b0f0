/*
 * Observer callback for the access web socket opening. On open it logs, records a Countly event
 * and queues three steps on the task: cancel the access-open timer job, release the access-open
 * observer, then run the continuation given at construction. onClose does nothing, and the static
 * run helpers call the same private steps for a given instance.
 */
package com.privilin.hmcp.cloud.video;

import com.privilin.hmcp.cloud.video.observer.WebSocketOpenObserver;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.utils.LogUtils;

/**
 * 监听access是否打开成功
 */
class DownloadTask$6 implements WebSocketOpenObserver.WebSocketStateCallback {
    final DownloadTask downloadTask;
    final Runnable runnable;

    public DownloadTask$6(DownloadTask task, Runnable runnable) {
        this.downloadTask = task;
        this.runnable = runnable;
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onOpen() {
        //access is open and task continue
        LogUtils.d(DownloadTask.TAG, "download-file: access is open and task continue");
        CountlyUtil.recordEvent("12630", "access is open and task continue");
        // Steps go through nextStepPost instead of running inline, and both cleanup steps are
        // queued ahead of the continuation.
        downloadTask.nextStepPost(() -> cancelAccessOpenTimerJob());
        downloadTask.nextStepPost(() -> releaseAccessOpenObserver());
        downloadTask.nextStepPost(runnable);
    }

    public static void runReleaseAccessOpenObserver(DownloadTask$6 callback) {
        callback.releaseAccessOpenObserver();
    }

    public static void runCancelAccessOpenTimerJob(DownloadTask$6 callback) {
        callback.cancelAccessOpenTimerJob();
    }

    /**
     * 取消 access 打开计时任务
     */
    private void cancelAccessOpenTimerJob() {
        downloadTask.cancelAccessOpenTimerJob();
    }

    /**
     * 释放 监控实例
     */
    private void releaseAccessOpenObserver() {
        downloadTask.releaseAccessOpenObserver();
    }
}
