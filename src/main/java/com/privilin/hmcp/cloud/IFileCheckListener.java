/*
 * Receives a check's InternalCloudFile list, or a failing CloudFile with its reason.
 */
package com.privilin.hmcp.cloud;

import com.privilin.hmcp.beans.CloudFile;
import java.util.List;

public interface IFileCheckListener {
    void onCheckComplete(List<InternalCloudFile> processCloudFiles);
    void onFail(CloudFile cloudFile, String reason);
}
