/*
 * Receives per-file errors and successes, the finished file list, or a stop code and message;
 * onHangUp returns a boolean.
 */
package com.privilin.hmcp.cloud;

import java.util.ArrayList;
import java.util.List;

public interface IWorkListener {
    void onError(InternalCloudFile cloudFile, String msg);
    void onFinish(ArrayList<InternalCloudFile> files);
    void onSuccess(InternalCloudFile cloudFile);
    void onStop(int code, String msg, List<InternalCloudFile> checkedCloudFiles);
    boolean onHangUp();
}
