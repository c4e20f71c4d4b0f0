/*
 * Per-file download events (cancel, failure, progress, success), each carrying the CloudFile.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.CloudFile;

public interface DownloadCallback {
    void onCancel(CloudFile cloudFile);
    void onFailed(CloudFile cloudFile);
    void onProgress(CloudFile cloudFile);
    void onSuccess(CloudFile cloudFile);
}
