/*
 * Update result: error code and message, or the downloaded files.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.CloudFile;
import java.util.List;

public interface UpdateCallback {
    void onUpdateFail(int errorCode, String message);
    void onUpdated(List<CloudFile> downloadFiles);
}
