package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.cloud.video.DownloadLifeCycleCallback;
import com.privilin.hmcp.enums.DownloadMode;

/**
 * The video view's per-file view of a download. As a DownloadLifeCycleCallback it turns the
 * download task's steps into these: a downloaded file is a success (code 0), progress carries the
 * bytes so far (progress) and the total (fileSize), a failure carries its message (failErrorMsg).
 */
public interface IDownload extends DownloadLifeCycleCallback {
    void onSuccess(int code, CloudFile cloudFile);
    void onProgress(CloudFile cloudFile);
    void onFailed(CloudFile cloudFile);
    void onCancel(CloudFile cloudFile);

    @Override
    default void onDownload(CloudFile cloudFile) {}

    @Override
    default void onDownloadFail(CloudFile file, int code, String msg) {
        CloudFile failed = file != null ? file : new CloudFile();
        failed.failErrorMsg = code + ": " + msg;
        onFailed(failed);
    }

    @Override
    default void onDownloaded(CloudFile cloudFile) { onSuccess(0, cloudFile); }

    @Override
    default void onDownloading() {}

    @Override
    default void onFail(DownloadMode downloadMode, int code, String msg) { onDownloadFail(null, code, msg); }

    @Override
    default void onFinish(DownloadMode downloadMode) {}

    @Override
    default void onProgress(CloudFile cloudFile, long progress, long total) {
        cloudFile.progress = String.valueOf(progress);
        cloudFile.fileSize = (int) total;
        onProgress(cloudFile);
    }

    @Override
    default void onStart(DownloadMode downloadMode) {}
}
