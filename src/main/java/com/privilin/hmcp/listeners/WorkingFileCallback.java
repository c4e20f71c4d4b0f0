/*
 * Working-files result: error code and message, or the files.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.CloudFile;
import java.util.List;

public interface WorkingFileCallback {
    void onWorkingFail(int errorCode, String message);
    void onWorking(List<CloudFile> files);
}
