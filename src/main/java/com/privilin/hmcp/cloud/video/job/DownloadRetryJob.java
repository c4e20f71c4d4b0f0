package com.privilin.hmcp.cloud.video.job;

import com.privilin.hmcp.cloud.video.bean.InnerCloudFile;

public class DownloadRetryJob {
    private InnerCloudFile file;
    private Object obj;
    public void cancel() {}
    public InnerCloudFile getFile() { return null; }
    public DownloadRetryJob(InnerCloudFile file, Object obj) { this.file = file; this.obj = obj; }
}
