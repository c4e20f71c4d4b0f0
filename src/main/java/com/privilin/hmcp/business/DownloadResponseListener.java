/*
 * Receives a download's events: response headers, byte progress, a retry delay in milliseconds,
 * success, an error with code and detail, and finish.
 */
package com.privilin.hmcp.business;

import java.util.HashMap;

public interface DownloadResponseListener {
    void onSuccess();
    void onRetry(long timeOutMS);
    void onProgress(long fileSize, long downloadSize);
    void onHeaders(HashMap<String, String> headers);
    void onFinish();
    void onError(int code, String msg, String detailInfo);
}
