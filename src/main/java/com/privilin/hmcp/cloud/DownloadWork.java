/*
 * Carries out a download by wrapping a DownloadTask and tracking whether the work is IDLE or
 * RUNNING. execute() marks the work running, stops any task still running, and starts a new task.
 * That task's callbacks set the status back to IDLE on error, stop or finish before passing them
 * on. Hang-up decisions are left to the caller's listener. Order messages arriving through
 * onMessage() are routed to the running task.
 */
package com.privilin.hmcp.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.beans.CloudFileConfig;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.listeners.OrderListener;
import com.privilin.hmcp.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to download files from the cloud, and return the status.
 */
class DownloadWork implements ICloudFile, OrderListener {
    private static final String TAG = DownloadWork.class.getSimpleName();

    private ITask mDownloadTask;

    private WorkStatus mWorkStatus;
    private Context mContext;

    public DownloadWork(Context context) {
        mWorkStatus = WorkStatus.IDLE;
        mContext = context;
    }

    private void setWorkStatus(WorkStatus workStatus) {
        LogUtils.d(TAG, "cloud-file: setWorkStatus: " + workStatus);
        this.mWorkStatus = workStatus;
    }

    /**
     * Downloads have no file check; the listener passed here is never called.
     */
    @Override
    public void check(List<CloudFile> cloudFiles, IFileCheckListener listener) {

    }

    @Override
    public void execute(IWebSocket webSocket, List<InternalCloudFile> multiFile, CloudFileConfig config, final IWorkListener listener) {
        // RUNNING is set before the task starts, so a second download() call made meanwhile sees
        // the work as busy.
        setWorkStatus(WorkStatus.RUNNING);
        LogUtils.d(TAG, "cloud-file: source files size: " + multiFile.size());
        if (mDownloadTask != null && mDownloadTask.isRunning()) {
            mDownloadTask.stop();
            mDownloadTask = null;
        }
        mDownloadTask = new DownloadTask(mContext, webSocket, config);
        mDownloadTask.start(multiFile, new IWorkListener() {
            @Override
            public void onError(InternalCloudFile file, String reason) {
                setWorkStatus(WorkStatus.IDLE);
                if (listener != null) listener.onError(file, reason);
            }

            @Override
            public boolean onHangUp() {
                // Without a listener, a hang-up is never retried.
                return listener != null && listener.onHangUp();
            }

            @Override
            public void onStop(int code, String reason, List<InternalCloudFile> files) {
                setWorkStatus(WorkStatus.IDLE);
                if (listener != null) listener.onStop(code, reason, files);
            }

            @Override
            public void onFinish(ArrayList<InternalCloudFile> multiFile) {
                setWorkStatus(WorkStatus.IDLE);
                if (listener != null) listener.onFinish(multiFile);
            }

            // One file's success leaves the status unchanged; only finish, stop or error end the
            // work.
            @Override
            public void onSuccess(InternalCloudFile file) {
                if (listener != null) listener.onSuccess(file);
            }
        });
    }

    @Override
    public WorkStatus getStatus() {
        if (mDownloadTask != null) {
            int status = mDownloadTask.getStatus();
        }
        return mWorkStatus;
    }

    @Override
    public void interrupt() {
        // The status becomes IDLE before the task is stopped, and the task reference is dropped,
        // so getStatus() reports idle at once.
        setWorkStatus(WorkStatus.IDLE);
        if (mDownloadTask != null) {
            mDownloadTask.stop();
            mDownloadTask = null;
        }
    }

    @Override
    public void onMessage(String orderId) {
        // Only ids containing download_image are forwarded, and only while a task is running. The
        // cast holds because execute() only ever creates a DownloadTask.
        if (TextUtils.isEmpty(orderId)) return;
        //Process order id message
        if (orderId.contains("download_image")) {
            if (mDownloadTask != null && mDownloadTask.isRunning()) ((DownloadTask) mDownloadTask).orderAckDispatcher(orderId);
        }
    }


}
