/*
 * Callback for a download run: per-file events (start, progress with amount so far and total,
 * done, failure with a code) and run-level start, finish and failure keyed by DownloadMode.
 */
package com.privilin.hmcp.cloud.video;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.enums.DownloadMode;

public interface DownloadLifeCycleCallback {
    void onDownload(CloudFile cloudFile);
    void onDownloadFail(CloudFile file, int eRROR_CODE_ILLEGAL_ARGUMENT, String sg);
    void onDownloaded(CloudFile cloudFile);
    void onDownloading();
    void onFail(DownloadMode downloadMode, int eRROR_CODE_ILLEGAL_ARGUMENT, String str);
    void onFinish(DownloadMode downloadMode);
    void onProgress(CloudFile cloudFile, long progress, long total);
    void onStart(DownloadMode downloadMode);
}
