package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.CloudFile;

public interface IDownload {
    void onSuccess(int code, CloudFile cloudFile);
    void onProgress(CloudFile cloudFile);
    void onFailed(CloudFile cloudFile);
    void onCancel(CloudFile cloudFile);
}
