/*
 * Runnable that, unless cancelled first, passes its InnerCloudFile and the attached
 * KeepAliveWaitStrategy to a timeout callback when it runs.
 */
package com.privilin.hmcp.cloud.video.job;

import com.privilin.hmcp.cloud.video.bean.InnerCloudFile;
import com.privilin.hmcp.cloud.video.strategy.KeepAliveWaitStrategy;

/** Posted with the keep-alive wait: if no keep-alive answer cancelled it, the wait timed out for the file. */
public class KeepAliveTimerJob implements Runnable {
    private final InnerCloudFile file;
    private final KeepAliveTimerCallback keepAliveTimerCallback;
    /**
     * Not final, unlike the other fields: it is set after construction and is passed on as null if
     * setStrategy was never called.
     */
    private KeepAliveWaitStrategy strategy;
    /**
     * Volatile so that a cancel from another thread is seen by run; a cancel after run has passed
     * its check no longer stops the callback.
     */
    private volatile boolean cancel;

    public KeepAliveTimerJob(InnerCloudFile file, KeepAliveTimerCallback keepAliveTimerCallback) { this.file = file; this.keepAliveTimerCallback = keepAliveTimerCallback; }

    public void cancel() { cancel = true; }
    public InnerCloudFile getInnerCloudFile() { return file; }
    public KeepAliveWaitStrategy getStrategy() { return strategy; }
    public void setStrategy(KeepAliveWaitStrategy waitStrategy) { this.strategy = waitStrategy; }

    @Override
    public void run() {
        // A null callback turns run into a no-op.
        if (!cancel && keepAliveTimerCallback != null) {
            keepAliveTimerCallback.onTimeOut(file, strategy);
        }
    }

    public interface KeepAliveTimerCallback {
        void onTimeOut(InnerCloudFile file, KeepAliveWaitStrategy strategy);
    }
}
