package com.privilin.hmcp.cloud.video.job;

import com.privilin.hmcp.cloud.video.bean.InnerCloudFile;
import com.privilin.hmcp.cloud.video.strategy.KeepAliveWaitStrategy;

public class KeepAliveTimerJob {
    private InnerCloudFile file;
    private KeepAliveTimerCallback keepAliveTimerCallback;
    public void cancel() {}
    public InnerCloudFile getInnerCloudFile() { return null; }
    public KeepAliveWaitStrategy getStrategy() { return null; }
    public void setStrategy(KeepAliveWaitStrategy waitStrategy) {}
    public KeepAliveTimerJob(InnerCloudFile file, KeepAliveTimerCallback keepAliveTimerCallback) { this.file = file; this.keepAliveTimerCallback = keepAliveTimerCallback; }
    public interface KeepAliveTimerCallback {
        void onTimeOut(InnerCloudFile file, KeepAliveWaitStrategy strategy);
    }
}
