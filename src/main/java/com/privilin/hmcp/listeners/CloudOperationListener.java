package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.enums.CloudOperation;

public interface CloudOperationListener {
    void onCancel(CloudOperation op);
    void onError(CloudOperation op, String sg);
    void onFinish(CloudOperation op);
    void onStop(CloudOperation op, String str);
    void onSuccess(CloudOperation op, CloudFile file);
}
