/*
 * Runs as a repeated progress watchdog for one download. Each run asks the callback for the
 * current progress and counts the consecutive runs in which it did not grow. When that count
 * reaches the configured limit, it calls onProgressFreeze. Once cancel is called, or a reading of
 * -1 arrives, later runs return at once and the callback is dropped.
 */
package com.privilin.hmcp.cloud.video.job;

import com.privilin.hmcp.cloud.video.bean.DownloadConfig;
import com.privilin.hmcp.listeners.InnerDownloadCallback;
import com.privilin.hmcp.utils.LogUtils;

public class CheckDownloadProgressJob implements Runnable {

    private static final String TAG = CheckDownloadProgressJob.class.getSimpleName();

    private int mFreezeCountMax;
    private int mProgressFreezeCount;
    private long mCheckedProgress;
    private boolean cancel = false;
    private InnerDownloadCallback mCallback;


    public CheckDownloadProgressJob(DownloadConfig config, InnerDownloadCallback callback) {
        this.mCallback = callback;
        // Without a config the limit is 10 runs.
        this.mFreezeCountMax = config != null ? config.progressFreezeCounts : 10;
    }

    @Override
    public void run() {
        if (cancel||mCallback == null) {
            LogUtils.d(TAG, "download-file: file download progress checker is canceled when running");
            return;
        }

        long currentProgress = mCallback.onProgressCheck();
        if (currentProgress == -1) {
            LogUtils.d(TAG, "download-file: file download progress checker error: progress == -1");
            cancel();
            return;
        }


        // mCheckedProgress starts at 0, so a first reading of 0 already counts as a frozen run.
        if (currentProgress > mCheckedProgress) {
            mProgressFreezeCount = 0;
        } else {
            mProgressFreezeCount++;
        }

        LogUtils.d(TAG, "download-file: file download progress checker: lastProgress="
                + mCheckedProgress + ", currentProgress=" + currentProgress
                + ", progressFreezeCount=" + mProgressFreezeCount);

        mCheckedProgress = currentProgress;

        // Exact match: with a limit of 3 and readings 100, 100, 100, 100, the count goes 0, 1, 2,
        // 3 and fires on the fourth run. It then restarts from 0, so another three stalled runs
        // fire again.
        if (mProgressFreezeCount == mFreezeCountMax) {
            if (mCallback != null) {
                mCallback.onProgressFreeze();
            }
            mProgressFreezeCount = 0;
        }
    }

    public void cancel() {
        LogUtils.d(TAG, "download-file: file download progress checker canceled");
        cancel = true;
        mProgressFreezeCount = 0;
        mCallback = null;
    }
}
