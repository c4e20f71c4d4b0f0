/*
 * Runs the cloud picture upload in two phases: check wraps each CloudFile as an InternalCloudFile
 * and hands the list to a PictureFileCheckTask, then execute sends the checked files through an
 * UploadTask over the given web socket. Each phase keeps one task reference, and a new call
 * replaces the earlier task. Status goes to RUNNING when a check starts and back to IDLE when the
 * upload ends by error, finish or stop, or on interrupt. Socket messages that mention upload_image
 * are passed to the running upload task as order acknowledgements.
 */
package com.privilin.hmcp.cloud;

import android.text.TextUtils;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.beans.CloudFileConfig;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.listeners.OrderListener;
import com.privilin.hmcp.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

class UploadWork implements ICloudFile, OrderListener {

    private static final String TAG = "UploadWork";

    private ITask mCheckTask;
    private ITask mUploadTask;

    /**
     * Working list for the current check; it is reused, cleared on each check call and handed to
     * the check task.
     */
    private List<InternalCloudFile> mCheckFiles;

    /**
     * Written by check, by execute's error, finish and stop callbacks and by interrupt; getStatus
     * returns it.
     */
    private WorkStatus mWorkStatus = WorkStatus.IDLE;

    public UploadWork() {
        mCheckFiles = new ArrayList<>();
    }

    private void setWorkStatus(WorkStatus status) {
        LogUtils.d(TAG, "cloud-file: setWorkStatus: " + status);
        mWorkStatus = status;
    }

    @Override
    public void check(List<CloudFile> cloudFiles, final IFileCheckListener listener) {
        setWorkStatus(WorkStatus.RUNNING);

        LogUtils.d(TAG, "cloud-file: source files size: " + cloudFiles.size());
        // Clearing first drops files from any earlier check, so a repeated call checks only the
        // new list; a null cloudFiles already throws at size() above.
        mCheckFiles.clear();
        for (CloudFile f : cloudFiles) {
            mCheckFiles.add(new InternalCloudFile(f));
        }

        // Any earlier check task is stopped before the new one is created.
        if (mCheckTask != null) {
            mCheckTask.stop();
            mCheckTask = null;
        }

        mCheckTask = new PictureFileCheckTask();
        // Only onError and onFinish reach the caller's listener; success and stop events are
        // dropped, and onHangUp always answers false.
        mCheckTask.start(mCheckFiles, new IWorkListener() {
            @Override
            public void onError(InternalCloudFile cloudFile, String msg) {
                if (listener != null) {
                    listener.onFail(cloudFile, msg);
                }
            }

            @Override
            public void onFinish(ArrayList<InternalCloudFile> files) {
                if (listener != null) {
                    listener.onCheckComplete(files);
                }
            }

            @Override
            public void onSuccess(InternalCloudFile cloudFile) {

            }

            @Override
            public void onStop(int code, String msg, List<InternalCloudFile> checkedCloudFiles) {

            }

            @Override
            public boolean onHangUp() {
                return false;
            }
        });
    }

    @Override
    public void execute(IWebSocket webSocket, List<InternalCloudFile> files, CloudFileConfig config, final IWorkListener listener) {

        // Unlike check, the old upload task is stopped only while it still reports running; a
        // finished one is simply replaced.
        if (mUploadTask != null && mUploadTask.isRunning()) {
            mUploadTask.stop();
            mUploadTask = null;
        }

        mUploadTask = new UploadTask(webSocket, config);

        // Each event is forwarded to the caller's listener; error, finish and stop also set the
        // status to IDLE, while onSuccess leaves it as is.
        mUploadTask.start(files, new IWorkListener() {
            @Override
            public void onError(InternalCloudFile cloudFile, String msg) {
                if (listener != null) {
                    listener.onError(cloudFile, msg);
                }
                UploadWork.this.setWorkStatus(WorkStatus.IDLE);
            }

            @Override
            public void onFinish(ArrayList<InternalCloudFile> checkedCloudFiles) {
                if (listener != null) {
                    listener.onFinish(checkedCloudFiles);
                }
                UploadWork.this.setWorkStatus(WorkStatus.IDLE);
            }

            @Override
            public void onSuccess(InternalCloudFile cloudFile) {
                if (listener != null) {
                    listener.onSuccess(cloudFile);
                }
            }

            @Override
            public void onStop(int code, String msg, List<InternalCloudFile> inImageFiles) {
                if (listener != null) {
                    listener.onStop(code, msg, inImageFiles);
                }
                UploadWork.this.setWorkStatus(WorkStatus.IDLE);
            }

            @Override
            public boolean onHangUp() {
                // With no listener the answer is false.
                return listener != null && listener.onHangUp();
            }
        });
    }

    @Override
    public WorkStatus getStatus() {
        if (mCheckTask != null) {
            mCheckTask.getStatus();
        }

        if (mUploadTask != null) {
            mUploadTask.getStatus();
        }

        return mWorkStatus;
    }

    @Override
    public void interrupt() {
        // Status is set to IDLE first, then the upload and check tasks are stopped and dropped;
        // with no tasks only the status changes.
        setWorkStatus(WorkStatus.IDLE);
        if (mUploadTask != null) {
            mUploadTask.stop();
            mUploadTask = null;
        }

        if (mCheckTask != null) {
            mCheckTask.stop();
            mCheckTask = null;
        }
    }

    @Override
    public void onMessage(String text) {

        // Null or empty text and text without upload_image are ignored, so other socket messages
        // never reach the task.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (!text.contains("upload_image")) {
            return;
        }

        // Messages that arrive while no upload is running are dropped; the cast holds because
        // execute only ever assigns an UploadTask.
        if (mUploadTask != null && mUploadTask.isRunning()) {

            UploadTask task = (UploadTask) mUploadTask;

            task.orderAckDispatcher(text);
        }
    }
}
