/*
 * Outcome callbacks for a cloud upload or download, each tagged with its CloudOperation: cancel,
 * error or stop with text, success with a file, and finish.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.enums.CloudOperation;

public interface CloudOperationListener {
    void onCancel(CloudOperation cloudOperation);
    void onError(CloudOperation cloudOperation, String str);
    void onFinish(CloudOperation cloudOperation);
    void onStop(CloudOperation cloudOperation, String str);
    void onSuccess(CloudOperation cloudOperation, CloudFile cloudFile);
}
