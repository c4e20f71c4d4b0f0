/*
 * Two-way callback for cloud operations: it supplies the cid, bid, web socket and upload/download
 * URLs, and receives per-file success or failure, stops with a file list, errors, completion and
 * hang-up state.
 */
package com.privilin.hmcp.cloud;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.enums.CloudOperation;
import java.util.List;

public interface IUpDownloadListener {
    String getCid();
    String getBid();
    IWebSocket getWebSocket();
    String getUploadUrl();
    String getDownloadUrl();
    void onSuccess(CloudOperation operation, CloudFile file);
    void onStop(CloudOperation operation, String reason, List<CloudFile> data);
    void onError(CloudOperation operation, String errorMsg);
    void onFail(CloudFile file, String message);
    void onComplete(CloudOperation operation);
    void onHangUp(boolean isHangUp);
}
