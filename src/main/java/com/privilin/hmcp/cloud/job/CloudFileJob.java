package com.privilin.hmcp.cloud.job;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.listeners.CloudOperationListener;

public class CloudFileJob {
    private CloudFile cloudFile;
    private CloudOperationListener cloudOperationListener;
    public CloudFile getmCloudFile() { return null; }
    public CloudOperationListener getmListener() { return null; }
    public CloudFileJob(CloudFile cloudFile, CloudOperationListener cloudOperationListener) { this.cloudFile = cloudFile; this.cloudOperationListener = cloudOperationListener; }
}
