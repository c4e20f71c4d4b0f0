package com.privilin.hmcp.cloud.video.job;

import com.privilin.hmcp.cloud.video.bean.InnerCloudFile;

public class DownloadRetryJob {
    public void cancel() {}
    public InnerCloudFile getFile() { return null; }
}
