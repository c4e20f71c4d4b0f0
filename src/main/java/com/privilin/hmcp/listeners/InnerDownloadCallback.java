/*
 * Internal download callbacks on InnerCloudFile: per-file progress, retries, failures and moves,
 * plus query results, keep-alive start and stop, freezing, running files and the end of the
 * download. onProgressCheck is the only method that returns a value, a long the caller reads back.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.cloud.video.bean.InnerCloudFile;

import java.util.List;

public interface InnerDownloadCallback {
    void onDownload(InnerCloudFile file);
    void onDownloadFail(InnerCloudFile file, int code, String error);
    void onDownloaded(InnerCloudFile file);
    void onMovedFail(InnerCloudFile innerCloudFile, int value, String str);
    void onMovedSuccess(InnerCloudFile innerCloudFile);
    void onProgress(InnerCloudFile file, long progress, long downloadSize);
    long onProgressCheck();
    void onProgressFreeze();
    void onRetry(InnerCloudFile file, long retryTime);
    void onQuerySuccess(List<CloudFile> files);
    void onQueryFail(int errorCode, String errorMsg);
    void onQueryTimeOut();
    void onStartKeepAlive(boolean success);
    void onStopKeepAlive(boolean success);
    void onDownloadFail(int errorCode, String errorMsg);
    void onDownloadFinish();
    void onRunning(List<CloudFile> files);
}
