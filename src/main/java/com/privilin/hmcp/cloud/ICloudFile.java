/*
 * Cloud file worker contract: check reports its results to an IFileCheckListener, and execute
 * works through InternalCloudFiles over an IWebSocket, reporting to an IWorkListener; getStatus
 * returns a WorkStatus.
 */
package com.privilin.hmcp.cloud;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.beans.CloudFileConfig;
import com.privilin.hmcp.business.IWebSocket;
import java.util.List;

public interface ICloudFile {
    void check(List<CloudFile> cloudFileList, IFileCheckListener iFileCheckListener);
    void execute(IWebSocket webSocket, List<InternalCloudFile> ultiFile, CloudFileConfig config, IWorkListener iWorkListener);
    WorkStatus getStatus();
    void interrupt();
}
