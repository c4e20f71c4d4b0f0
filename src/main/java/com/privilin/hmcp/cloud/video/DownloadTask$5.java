/*
 * Scan-file job callback: once the scan is done it cancels the task's scan job, then posts the
 * result to the main thread, where it reaches the SearchCallback if one was given. notifySearched
 * and dispatchSearched are static, so delivering a result needs no instance.
 */
package com.privilin.hmcp.cloud.video;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.cloud.video.job.ScanFileJob;
import com.privilin.hmcp.listeners.SearchCallback;

import java.util.List;

/**
 * 扫描云文件回调，在主线程分发查询结果
 */
class DownloadTask$5 implements ScanFileJob.ScanFileJobCallback {
    final DownloadTask downloadTask;
    final SearchCallback searchCallback;
    public DownloadTask$5(DownloadTask task, SearchCallback callback) {
        this.downloadTask = task;
        this.searchCallback = callback;
    }

    @Override
    public void onDone(List<CloudFile> res) {
        // The scan job is cancelled before the result is posted.
        downloadTask.cancelScanFileJob();
        /**
         * 查询结果回调
         **/
        downloadTask.dispatchMainThread(() -> notifySearched(searchCallback, res));
    }

    public static void notifySearched(SearchCallback callback, List<CloudFile> files) {
        dispatchSearched(callback, files);
    }

    private static void dispatchSearched(SearchCallback searchCallback, List<CloudFile> res) {
        // With a null callback the result is dropped.
        if (searchCallback != null) {
            searchCallback.onSearched(res);
        }
    }
}
