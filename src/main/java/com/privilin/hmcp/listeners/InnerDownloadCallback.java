package com.privilin.hmcp.listeners;

import com.privilin.hmcp.cloud.video.bean.InnerCloudFile;

public interface InnerDownloadCallback {
    void onDownload(InnerCloudFile file);
    void onDownloadFail(InnerCloudFile file, int code, String error);
    void onDownloaded(InnerCloudFile file);
    String onMovedFail(InnerCloudFile innerCloudFile, int value, String str);
    void onMovedSuccess(InnerCloudFile innerCloudFile);
    void onProgress(InnerCloudFile file, long progress, long downloadSize);
    long onProgressCheck();
    void onProgressFreeze();
    void onRetry(InnerCloudFile file, long retryTime);
}
