package com.privilin.hmcp.cloud.job;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.listeners.CloudOperationListener;

/** One x86 file job: the file and the listener its result goes to. */
public class CloudFileJob {
    private CloudFile cloudFile;
    private CloudOperationListener cloudOperationListener;
    public CloudFile getmCloudFile() { return cloudFile; }
    public CloudOperationListener getmListener() { return cloudOperationListener; }
    public CloudFileJob(CloudFile cloudFile, CloudOperationListener cloudOperationListener) { this.cloudFile = cloudFile; this.cloudOperationListener = cloudOperationListener; }
}
