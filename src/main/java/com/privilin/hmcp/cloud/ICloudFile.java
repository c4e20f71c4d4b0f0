package com.privilin.hmcp.cloud;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.beans.CloudFileConfig;
import com.privilin.hmcp.business.IWebSocket;
import java.util.List;

public interface ICloudFile {
    String check(List<CloudFile> cloudFileList, IFileCheckListener iFileCheckListener);
    String execute(IWebSocket webSocket, List<InternalCloudFile> ultiFile, CloudFileConfig config, IWorkListener iWorkListener);
    int getStatus();
    void interrupt();
}
