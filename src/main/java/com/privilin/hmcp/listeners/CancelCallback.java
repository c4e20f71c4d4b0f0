/*
 * Cancel result: the failing file with its code and message, or the cancelled files.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.CloudFile;
import java.util.List;

public interface CancelCallback {
    void onCancelFail(CloudFile cancelFile, int errorCode, String message);
    void onCanceled(List<CloudFile> cancelFiles);
}
