package com.privilin.hmcp.cloud.job;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.listeners.CloudOperationListener;

public class CloudFileJob {
    public CloudFile getmCloudFile() { return null; }
    public CloudOperationListener getmListener() { return null; }
}
