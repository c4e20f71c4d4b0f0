/*
 * Drives a queue of cloud files through a download pipeline, running most steps as Runnables on
 * one private HandlerThread and reporting to the app through Runnables posted to the main looper.
 * execute checks the session and seeds the queue. Each file then goes through validation, a
 * break-point lookup, a disk-space check, a forced keep-alive handshake over the access
 * web-socket, a map-file entry, a DownloadJob and a MoveFileJob, after which scheduleTask takes
 * the next file until the queue is empty. The same worker thread also serves cloud-file queries
 * over the ws-server socket, pause and resume through HangUpData, cancels, list updates and
 * temp-folder scans. Timers, observers and jobs are kept in fields so any step can cancel the
 * others, and mFiles, mCurrentInnerCloudFile and the active job together record which file is in
 * progress.
 */
package com.privilin.hmcp.cloud.video;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.cloud.video.bean.DownloadConfig;
import com.privilin.hmcp.cloud.video.bean.DownloadTransferData;
import com.privilin.hmcp.cloud.video.bean.HangUpData;
import com.privilin.hmcp.cloud.video.bean.InnerCloudFile;
import com.privilin.hmcp.cloud.video.bean.KeepAliveResponseValidation;
import com.privilin.hmcp.cloud.video.job.CheckDownloadProgressJob;
import com.privilin.hmcp.cloud.video.job.DownloadJob;
import com.privilin.hmcp.cloud.video.job.DownloadRetryJob;
import com.privilin.hmcp.cloud.video.job.KeepAliveTimerJob;
import com.privilin.hmcp.cloud.video.job.MoveFileJob;
import com.privilin.hmcp.cloud.video.job.QueryTimerJob;
import com.privilin.hmcp.cloud.video.job.ScanFileJob;
import com.privilin.hmcp.cloud.video.job.WebSocketOpenTimerJob;
import com.privilin.hmcp.cloud.video.listener.TransferDataCallback;
import com.privilin.hmcp.cloud.video.observer.KeepAliveObserver;
import com.privilin.hmcp.cloud.video.observer.QueryObserver;
import com.privilin.hmcp.cloud.video.observer.WebSocketOpenObserver;
import com.privilin.hmcp.cloud.video.strategy.DownloadRetryStrategy;
import com.privilin.hmcp.cloud.video.strategy.KeepAliveRetryStrategy;
import com.privilin.hmcp.cloud.video.strategy.KeepAliveWaitStrategy;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.enums.DownloadMode;
import com.privilin.hmcp.listeners.CancelCallback;
import com.privilin.hmcp.listeners.InnerDownloadCallback;
import com.privilin.hmcp.listeners.OnForceKeepAliveListener;
import com.privilin.hmcp.listeners.QueryCallback;
import com.privilin.hmcp.listeners.SearchCallback;
import com.privilin.hmcp.listeners.UpdateCallback;
import com.privilin.hmcp.listeners.WebSocketObserver;
import com.privilin.hmcp.listeners.WorkingFileCallback;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.MediaUtil;
import com.privilin.hmcp.utils.NetworkUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the public task interface and InnerDownloadCallback, so the jobs and observers
 * it creates are handed this same instance as their callback; most of those callback methods only
 * post the next step onto the worker handler.
 */
class DownloadTask implements IDownloadTask, InnerDownloadCallback{

    public static final String TAG = DownloadTask.class.getSimpleName();
    /**
     * Token attached to the delayed keep-alive retries posted by handleKeepAliveResponse, so
     * removeMessage can drop a pending retry on cancel or pause without touching any other posted
     * work.
     */
    private static final String TOKEN_START_KEEP_ALIVE_RETRY = "token_start_keep_alive_retry";

    /**
     * buffer per write to file
     * */
    private static final int FILE_WRITE_BUFFER = 3 * 2048;

    /**
     * Prefix put on every log line of this class, so all its messages can be filtered together.
     */
    public final static String FILTER_TAG = "download-file: ";

    /**
     * Null until the first checkStatus; only WORKING counts as running, so null behaves like IDLE.
     * checkStatus sets WORKING, while releaseDownload, releaseTask and internalPauseTask set IDLE.
     */
    private DownloadState mState;
    private CheckDownloadProgressJob mCheckDownloadProgressJob;
    private DownloadJob mDownloadJob;
    private QueryTimerJob mQueryTimerJob;
    private DownloadRetryJob mDownloadRetryJob;

    /**
     * Files still waiting to start; scheduleTask removes from the head. Cancel, update, pause and
     * working-file reads lock it while iterating or replacing its contents.
     */
    private final ArrayList<InnerCloudFile> mFiles = new ArrayList<>();
    /**
     * File taken from the queue but not yet handed to a DownloadJob, or one restarted by a retry;
     * startDownloadJob and both onDownloadFail overloads clear it. Keep-alive requests for any
     * other file are dropped, and cancel, pause, update and working-file lookups fall back to it
     * when no job is downloading.
     */
    private InnerCloudFile mCurrentInnerCloudFile;
    private DownloadLifeCycleCallback mCallbackToApp;
    private MoveFileJob mMoveFileJob;
    private File defaultDownloadFolder;
    private final Context mContext;
    /**
     * Handler on mHandlerThread; every nextStepPost goes through it, so steps run one at a time in
     * posting order. The cancel methods also use it to remove job Runnables that are still
     * pending.
     */
    private DownloadHandler mDownloadHandler;
    /**
     * Main-looper handler used only by dispatchMainThread.
     */
    private Handler mainHandler;
    private KeepAliveTimerJob mKeepAliveTimerJob;
    /**
     * Starts as a default config and is replaced by setConfig; strategies, jobs and the progress
     * checker are built from it when they are created, so a new config only affects later work.
     */
    private DownloadConfig mConfig = new DownloadConfig();
    /**
     * DOWNLOAD_TEMP_FILE_PATH followed by the cid, set by initTask; the temp files and the map
     * file live under it.
     */
    private String mTempDownloadPath;
    private String mCid;
    /**
     * Written by internalHangUp; non-null means a paused task waits for continueTask. Retries that
     * fire while paused add their file to it, and internalContinueTask sets it back to null before
     * resuming.
     */
    private HangUpData mHangUpData;
    private QueryObserver mQueryObserver;
    private KeepAliveObserver mKeepAliveObserver;
    private HmcpRequest mHmcpRequest;
    private HandlerThread mHandlerThread;
    private ScanFileJob mScanFileJob;
    private WebSocketOpenTimerJob mWsServerOpenTimerJob;
    private WebSocketOpenTimerJob mAccessOpenTimerJob;
    private DownloadMode mDownloadMode;
    /**
     * Identifies the latest keep-alive request; handleKeepAliveResponse ignores a response when
     * this is null or rejects it, and cancel and pause set it to null so a late response cannot
     * restart work.
     */
    private KeepAliveResponseValidation keepAliveResponseValidation;
    private String url;
    private WebSocketOpenObserver mWsServerOpenObserver;
    private WebSocketOpenObserver mAccessOpenObserver;
    /**
     * Set by createMapFile; the other map-file methods compute the name again from
     * mTempDownloadPath.
     */
    private String mTempMapFileName;
    /**
     * Callback of the query in flight; the query timer, the open-wait timeout and the query
     * observer results are all delivered to it.
     */
    QueryCallback mQueryCallback;
    IWebSocket mWebSocketManager;

    public enum DownloadState {
        IDLE,
        WORKING
    }

    /**
     * Returns whether a resume was posted; the actual resume runs later on the worker thread in
     * internalContinueTask.
     */
    @Override
    public boolean continueTask() {
        LogUtils.d(TAG, FILTER_TAG + "continue task");
        return checkContinueTask();
    }

    /**
     * The worker thread is started right away, so each instance owns a running looper from
     * construction on and nextStepPost works at once.
     */
    public DownloadTask(Context context) {
        mContext = context;
        mainHandler = new Handler(Looper.getMainLooper());
        mHandlerThread = new HandlerThread("download-task-thread");
        mHandlerThread.start();
        mDownloadHandler = new DownloadHandler(mHandlerThread.getLooper());
    }

    /**
     * A task that is not WORKING has nothing to hang up, so the call is ignored; otherwise the
     * snapshot is taken on the worker thread, after steps posted earlier.
     */
    @Override
    public void pauseTask() {
        if (!isRunning()) {
            return;
        }
        LogUtils.d(TAG, FILTER_TAG + "hang up task");
        nextStepPost(this::internalHangUp);
    }


    /**
     * The job gets this task as its callback; onMovedSuccess and onMovedFail then clean up and
     * schedule the next file.
     */
    private void startMoveFileJob(InnerCloudFile file) {
        mMoveFileJob = new MoveFileJob(mContext, mCid, file, this);
        nextStepPost(mMoveFileJob);
    }

    /**
     * Central loop step: each finished, failed or canceled file leads back here. An empty queue
     * ends the task through onDownloadFinish; otherwise the head is removed, made the current file
     * and validated by prepareDownloadFile.
     */
    private void scheduleTask() {
        if (mFiles.isEmpty()) {
            nextStepPost(this::onDownloadFinish);
            return;
        }
        LogUtils.d(TAG, FILTER_TAG + "get download file from file list");
        InnerCloudFile file = mCurrentInnerCloudFile = mFiles.remove(0);
        nextStepPost(() -> prepareDownloadFile(file));
    }

    /**
     * Needed space is fileSize − downloadedSize + fileSize when resuming and 2 × fileSize
     * otherwise, plus a fixed 20971520 bytes (20 MiB). Example: a 100 MB file with 40 MB already
     * downloaded needs 160 MB plus 20 MiB; a fresh one needs 200 MB plus 20 MiB.
     */
    private void checkDiskStorage(InnerCloudFile file) {
        long fileSize = file.cloudFile.getSize();
        long needStorage = file.downloadedSize > 0 ? fileSize - file.downloadedSize + fileSize : 2 * fileSize;
        needStorage += 20971520L;
        long totalAvailableStorage = getDiskAvailableStorage();
        // getDiskAvailableStorage returns -1 when the external files dir is missing, the storage
        // is not mounted or StatFs throws; the file then fails with code 1003 and the queue moves
        // on.
        if (totalAvailableStorage == -1) {
            String error = "external storage state error, state: " + Environment.getExternalStorageState();
            LogUtils.d(TAG, FILTER_TAG + error);
            CountlyUtil.recordEvent("12630", error);
            nextStepPost(() -> onDownloadFail(file, 1003, error));
            return;
        }
        String msg = "check external storage: block available total=" + totalAvailableStorage +
                "; file size=" + fileSize + "; download need storage=" + needStorage;
        LogUtils.d(TAG, FILTER_TAG + msg);
        CountlyUtil.recordEvent("12630", msg);
        // The comparison is strict, so free space exactly equal to the need does not pass. The
        // shortage branch calls the task-level onDownloadFail, which releases the whole task
        // rather than moving to the next file.
        if (needStorage < totalAvailableStorage) {
            nextStepPost(() -> startKeepAlive(file, new KeepAliveRetryStrategy(mConfig), new KeepAliveWaitStrategy(mConfig)));
        } else {
            msg = "is not enough storage to download file: " + file;
            LogUtils.d(TAG, FILTER_TAG + msg);
            nextStepPost(() -> onDownloadFail(1005, "Not enough external storage"));
        }
    }

    /**
     * Free bytes on the volume holding the app's external files dir, as block size times available
     * blocks; e.g. 4096-byte blocks × 1000 free blocks = 4096000. The cast to long comes before
     * multiplying, so the product is computed in long arithmetic.
     */
    private long getDiskAvailableStorage() {
        long availableStorage = -1;
        try {
            String state = Environment.getExternalStorageState();
            File externalFilesDir = mContext.getExternalFilesDir(null);
            if (externalFilesDir == null) {
                return -1;
            }
            StatFs statFs = new StatFs(externalFilesDir.getPath());
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                availableStorage = (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
            } else {
                String msg = "external storage state is not MEDIA_MOUNTED";
                LogUtils.d(TAG, FILTER_TAG + msg);
                CountlyUtil.recordEvent("12630", msg);
            }
        } catch (Exception e) {
            String error = "get external storage exception: " + e;
            LogUtils.d(TAG, FILTER_TAG + error);
            CountlyUtil.recordEvent("12630", error);
        }
        return availableStorage;
    }

    /**
     * Runs on the caller's thread and repeats its checks in internalContinueTask, which reads
     * mHangUpData again on the worker thread. An empty snapshot is discarded; a cid that differs
     * from the current one drops the snapshot and fails the whole task with 1002.
     */
    private boolean checkContinueTask() {
        if (mHangUpData == null) {
            LogUtils.d(TAG, FILTER_TAG + "no paused task");
            return false;
        }
        if (mHangUpData.mHangUpFiles.isEmpty()) {
            mHangUpData = null;
            LogUtils.d(TAG, FILTER_TAG + "no file to continue task");
            return false;
        }
        if (!TextUtils.equals(mHangUpData.mHangUpCid, mCid)) {
            LogUtils.d(TAG, FILTER_TAG + "not match cid to continue task");
            nextStepPost(() -> {
                mHangUpData = null;
                onDownloadFail(1002, "cid not match for task");
            });
            return false;
        }
        nextStepPost(this::internalContinueTask);
        return true;
    }

    private void internalContinueTask() {
        if (mHangUpData == null) {
            LogUtils.d(TAG, FILTER_TAG + "no paused task");
            return;
        }
        if (mHangUpData.mHangUpFiles.isEmpty()) {
            mHangUpData = null;
            LogUtils.d(TAG, FILTER_TAG + "no file to continue task");
            return;
        }
        if (!TextUtils.equals(mHangUpData.mHangUpCid, mCid)) {
            LogUtils.d(TAG, FILTER_TAG + "not match cid to continue task");
            nextStepPost(() -> {
                mHangUpData = null;
                onDownloadFail(1002, "cid not match for task");
            });
            return;
        }
        // The paused list is logged and reported before it is resumed.
        StringBuffer filesInfo = new StringBuffer("check hang up files: ");
        for (CloudFile cloudFile : mHangUpData.mHangUpFiles) {
            filesInfo.append("[");
            filesInfo.append(cloudFile);
            filesInfo.append("], ");
        }
        LogUtils.d(TAG, FILTER_TAG + filesInfo);
        CountlyUtil.recordEvent("12630", filesInfo.toString());
        // The list is copied before mHangUpData is cleared; checkStatus then rebuilds the queue,
        // since internalPauseTask left the state IDLE.
        ArrayList<CloudFile> files = new ArrayList<>(mHangUpData.mHangUpFiles);
        mHangUpData = null;
        nextStepPost(() -> checkStatus(files));
    }

    @Override
    public DownloadMode getMode() {
        return mDownloadMode;
    }

    /**
     * Looks the file up by cloud name in the map file. A hit replaces the fresh temp name from
     * prepareDownloadFile with the recorded one, so a resumed download reuses its old temp file; a
     * miss keeps the new name and starts from zero. Any exception fails the file with 1003.
     */
    private void checkBreakPoint(InnerCloudFile file) {
        LogUtils.d(TAG, FILTER_TAG + "check file break-point, file name: " + file.cloudFile.getName());
        String msg;
        file.downloadedSize = 0;
        try {
            CloudFile cloudFile = file.cloudFile;
            String cloudFileName = cloudFile.getName();
            Map<String, InnerCloudFile> fileMap = getDownloadMaps(1);
            InnerCloudFile fileInMap = fileMap.get(cloudFileName);
            if (fileInMap != null) {
                msg = "check file break-point, the " + cloudFileName + " find in file-map, tmp name: "
                        + fileInMap.tempFileName;
                LogUtils.d(TAG, FILTER_TAG + msg);
                final String tempFileName = fileInMap.tempFileName;
                file.tempFileName = tempFileName;
                if (!TextUtils.isEmpty(tempFileName)) {
                    File[] downloadedFiles = defaultDownloadFolder.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            return name.equals(tempFileName);
                        }
                    });
                    if (downloadedFiles != null && downloadedFiles.length > 0) {
                        LogUtils.d(TAG, FILTER_TAG + "find tmp file from sdcard");
                        File downloadedFile = downloadedFiles[0];
                        long size = downloadedFile.length();
                        // Resume offset is the temp length rounded down to a FILE_WRITE_BUFFER
                        // multiple, and 0 unless the file is longer than one buffer. Example:
                        // 10000 bytes → 10000 − 3856 = 6144; 6144 bytes or fewer → 0.
                        long mod = size % FILE_WRITE_BUFFER;
                        file.downloadedSize = size > FILE_WRITE_BUFFER ? (size - mod) : 0;
                        msg = "the tmp file break point: " + file.downloadedSize;
                    } else {
                        msg = "not find tmp file from sdcard";
                    }
                    LogUtils.d(TAG, FILTER_TAG + msg);
                }
            } else {
                msg = "check file break-point, the " + cloudFileName + " not find in file-map";
                LogUtils.d(TAG, FILTER_TAG + msg);
            }
        } catch (Exception e) {
            msg = Log.getStackTraceString(e);
            LogUtils.d(TAG, FILTER_TAG + "check file break-point exception： " + msg);
            CountlyUtil.recordEvent("12630", msg);
            nextStepPost(() -> onDownloadFail(file, 1003, "IO error"));
            return;
        }
        nextStepPost(() -> checkDiskStorage(file));
    }

    /**
     * Only posts waitKeepAliveResult, so every keep-alive attempt, first or retried, enters
     * through one queued step.
     */
    private void startKeepAlive(InnerCloudFile file,
                                      KeepAliveRetryStrategy retryStrategy, KeepAliveWaitStrategy waitStrategy) {
        nextStepPost(() -> { waitKeepAliveResult(file, retryStrategy, waitStrategy); });
    }

    /**
     * Order matters: the timer starts first, and if the wait strategy is exhausted
     * startKeepAliveTimerJob has already failed the file, so nothing else is set up. Then any old
     * keep-alive observer is replaced by a new one before the request is sent.
     */
    private void waitKeepAliveResult(InnerCloudFile file, KeepAliveRetryStrategy retryStrategy,
                                     KeepAliveWaitStrategy waitStrategy) {
        if (mWebSocketManager == null || !mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_ACCESS)) {
            LogUtils.d(TAG, FILTER_TAG + "WebSocketManager is null or is not connect");
            nextStepPost(() -> onDownloadFail(file, 1001, "web-socket is not ready"));
            return;
        }
        if (!startKeepAliveTimerJob(file, retryStrategy, waitStrategy)) {
            return;
        }
        releaseKeepAliveObserver();
        mWebSocketManager.addObserver(WebSocketManager.WebSocketType.TYPE_ACCESS, createKeepAliveObserver());
        nextStepPost(() -> { toRequestKeepAlive(file, retryStrategy, waitStrategy); });
    }

    /**
     * Only one retry can be pending, so an earlier one is canceled first. After delay ms the job
     * calls startDownloadRetryNow with its file.
     */
    private void startDownloadRetryJob(InnerCloudFile file, long delay) {
        cancelDownloadRetryJob();
        String msg = "start download retry job, file=" + file + ", delay=" + delay;
        CountlyUtil.recordEvent("12630", msg);
        LogUtils.d(TAG, FILTER_TAG + msg);
        mDownloadRetryJob = new DownloadRetryJob(file, item -> startDownloadRetryNow(item));
        nextStepPost(mDownloadRetryJob, delay);
    }

    /**
     * While paused, the file is merged into the hang-up list, matched by cloud path + name,
     * instead of downloading, so continueTask picks it up later. Otherwise it becomes current
     * again and restarts at checkBreakPoint, which finds the temp name recorded in the map so the
     * download can resume from the partial file.
     */
    private void startDownloadRetryNow(InnerCloudFile file) {
        String msg = "to retry download retry, file=" + file;
        LogUtils.d(TAG, FILTER_TAG + msg);
        if (mHangUpData != null) {
            LogUtils.d(TAG, FILTER_TAG + "the task is hang up, don`t to download retry");
            if (mHangUpData.mHangUpFiles.isEmpty()) {
                mHangUpData.mHangUpFiles.add(file.cloudFile);
                LogUtils.d(TAG, FILTER_TAG + "no file in hang up task, add retry file into hang up task");
            } else {
                boolean isInHangUpTask = false;
                for (CloudFile cloudFile : mHangUpData.mHangUpFiles) {
                    if ((cloudFile.getCloudPath() + cloudFile.getName())
                            .equals((file.cloudFile.getCloudPath() + file.cloudFile.getName()))) {
                        isInHangUpTask = true;
                    }
                }
                if (!isInHangUpTask) {
                    LogUtils.d(TAG, FILTER_TAG + "retry file is not in hang up task list, add retry file into hang up task");
                    mHangUpData.mHangUpFiles.add(file.cloudFile);
                }
            }
            cancelDownloadRetryJob();
        } else {
            mCurrentInnerCloudFile = file;
            nextStepPost(() -> checkBreakPoint(file));
        }
    }

    /**
     * Fails the whole task with 1004 when the request object is missing or play has stopped, after
     * removing the timer, observer and validation. A request for a file that is no longer
     * mCurrentInnerCloudFile is dropped silently; a null current file does not block the request.
     */
    private void toRequestKeepAlive(InnerCloudFile innerCloudFile,
                                    KeepAliveRetryStrategy retryStrategy,
                                    KeepAliveWaitStrategy waitStrategy) {
        if (mHmcpRequest == null || mHmcpRequest.isStopPlay) {
            LogUtils.d(TAG, FILTER_TAG + "request keep alive, mHmcpRequest is null or mHmcpRequest.isStopPlay is true");
            CountlyUtil.recordEvent("12630",
                    "mHmcpRequest is null or mHmcpRequest.isStopPlay is true");
            cancelKeepAliveTimerJob();
            releaseKeepAliveObserver();
            keepAliveResponseValidation = null;
            nextStepPost(() -> onDownloadFail(1004, "Network status error"));
            return;
        }
        if (!isSameFile(mCurrentInnerCloudFile, innerCloudFile) && (mCurrentInnerCloudFile != null)) {
            String msg = "before request keep alive, the file is check failed: " + innerCloudFile;
            LogUtils.d(TAG, FILTER_TAG + msg);
            CountlyUtil.recordEvent("12630", msg);
            return;
        }
        LogUtils.d(TAG, FILTER_TAG + "before request keep alive, check file is same");
        long startTime = innerCloudFile.cloudFile.getDownloadTime();
        String msg = "time: " + startTime + ", strategy: " + retryStrategy + "; " + waitStrategy;
        LogUtils.d(TAG, FILTER_TAG + "request keep alive, " + msg);
        CountlyUtil.recordEvent("12634", msg);
        // A new validation object per request replaces the old one, so only a response carrying
        // this request time and file passes checkResponseValidity. The time sent is the keep-alive
        // duration clamped by prepareDownloadFile.
        if (keepAliveResponseValidation != null) {
            keepAliveResponseValidation = null;
        }
        keepAliveResponseValidation = new KeepAliveResponseValidation();
        final long requestTime = System.currentTimeMillis();
        keepAliveResponseValidation.setRequestTime(requestTime);
        keepAliveResponseValidation.setCloudFile(innerCloudFile.cloudFile);
        mHmcpRequest.requestStartForceKeepAlive(mCid, startTime, new OnForceKeepAliveListener() {
            @Override
            public void onKeepAlive(boolean success, String message) {
                LogUtils.d(TAG, FILTER_TAG + "success:" + success + "; message:" + message);
                // Handling is posted to the worker thread so it runs in order with the other
                // steps.
                nextStepPost(() -> { handleKeepAliveResponse(requestTime, success, message, innerCloudFile, retryStrategy, waitStrategy); });
            }
        });
    }

    /**
     * A successful response only logs: the file moves on when onStartKeepAlive arrives and finds
     * it through the still-running timer job. On failure the retry strategy yields the next delay,
     * or -1 once it is exhausted.
     */
    private void handleKeepAliveResponse(long requestTime, boolean success, String message, InnerCloudFile innerCloudFile, KeepAliveRetryStrategy retryStrategy, KeepAliveWaitStrategy waitStrategy) {
        if (keepAliveResponseValidation == null) {
            LogUtils.d(TAG, FILTER_TAG + "a invalid keep alive response");
            return;
        }
        if (!keepAliveResponseValidation.checkResponseValidity(requestTime, innerCloudFile.cloudFile)) {
            LogUtils.d(TAG, FILTER_TAG  + "a invalid keep alive response");
            return;
        }
        CountlyUtil.recordEvent("12634", "response: " + success);
        String logInfo;
        if (success) {
            logInfo = "request download keep alive success, request time-stamp: " + requestTime;
            LogUtils.d(TAG,  FILTER_TAG  + logInfo);
        } else {
            long interval = retryStrategy.getInterval();
            if (interval != -1) {
                logInfo = "request keep alive fail and retry; cause: " + message + "; retry interval: " + interval + " ms";
                LogUtils.d(TAG, FILTER_TAG + logInfo);
                // The teardown is posted ahead of the delayed restart, and the restart carries
                // TOKEN_START_KEEP_ALIVE_RETRY so cancel and pause can remove it. The restart gets
                // a fresh wait strategy but the same retry strategy object.
                nextStepPost(() -> {
                    cancelKeepAliveTimerJob();
                    releaseKeepAliveObserver();
                });
                nextStepPost(() -> startKeepAlive(innerCloudFile, retryStrategy, new KeepAliveWaitStrategy(mConfig)),
                        interval, TOKEN_START_KEEP_ALIVE_RETRY);
            } else {
                logInfo = "request download keep alive retry over limit";
                LogUtils.d(TAG,  FILTER_TAG  + logInfo);
                // Retries exhausted: the file fails with 1004 and the queue moves on.
                cancelKeepAliveTimerJob();
                releaseKeepAliveObserver();
                nextStepPost(() -> onDownloadFail(innerCloudFile, 1004, "Network request timeout"));
            }
        }
    }

    @Override
    public boolean isRunning() {
        return mState == DownloadState.WORKING;
    }

    /**
     * Looks in three places in order: the queue, matched by name and also by path unless the
     * request's path is empty; then the active or retrying download, by name only; then the
     * current file between steps. A hit is reported canceled and, unless other files still wait
     * for the access link, the next file is scheduled.
     */
    private void internalCancel(CloudFile cloudFile, CancelCallback callback) {
        if (TextUtils.isEmpty(cloudFile.getName())) {
            dispatchMainThread(() -> {
                if (callback != null) {
                    callback.onCancelFail(cloudFile, 1002, "The file name is null");
                }
            });
            return;
        }
        ArrayList<CloudFile> result = new ArrayList<>();
        result.add(cloudFile);
        int index = -1;
        if (!mFiles.isEmpty()) {
            synchronized (mFiles) {
                int size = mFiles.size();
                InnerCloudFile searchFile;
                for (int i = 0; i < size; i++) {
                    searchFile = mFiles.get(i);
                    boolean isNameSame = searchFile.cloudFile.getName().equals(cloudFile.getName());
                    boolean isPathSame = TextUtils.isEmpty(cloudFile.getPath()) ||
                            searchFile.cloudFile.getPath().equals(cloudFile.getPath());
                    if (isNameSame && isPathSame) {
                        index = i;
                        break;
                    }
                }
                // Example: queue [a, b], cancel b with an empty path → index 1 is found, b is
                // removed, a keeps its place and the callback reports b.
                if (index > -1 && index < mFiles.size()) {
                    mFiles.remove(index);
                } else {
                    index = -1;
                }
            }
        }
        // cancel file in the mFiles list
        if (index != -1) {
            dispatchMainThread(() -> {
                if (callback != null) {
                    callback.onCanceled(result);
                }
            });
            return;
        }
        // cancel downloading file or retrying file
        if (!cancelDownloadingFile(cloudFile)) {
            // Neither active nor retrying, so the file may be between dequeue and download, for
            // example waiting for keep-alive; removing the timer and observer and clearing the
            // validation object makes any late response for it be ignored.
            if (mCurrentInnerCloudFile != null) {
                boolean isNameSame = mCurrentInnerCloudFile.cloudFile.getName().equals(cloudFile.getName());
                boolean isPathSame = TextUtils.isEmpty(cloudFile.getPath()) ||
                        mCurrentInnerCloudFile.cloudFile.getPath().equals(cloudFile.getPath());
                if (!isNameSame || !isPathSame) {
                    dispatchMainThread(() -> {
                        if (callback != null) {
                            callback.onCancelFail(cloudFile, 1006, "The file is not exist");
                        }
                    });
                    return;
                }
                cancelKeepAliveTimerJob();
                releaseKeepAliveObserver();
                keepAliveResponseValidation = null;
            } else {
                dispatchMainThread(() -> {
                    if (callback != null) {
                        callback.onCancelFail(cloudFile, 1006, "The file is not exist");
                    }
                });
                return;
            }
        }
        dispatchMainThread(() -> {
            if (callback != null) {
                callback.onCanceled(result);
            }
        });
        // While the task still waits for the access socket, the waiting runnable will run
        // scheduleTask itself, so scheduling here is skipped; only when the queue is now empty are
        // that observer and timer dropped.
        if (mAccessOpenObserver != null && mAccessOpenTimerJob != null) {
            // other files still wait for the access link, keep waiting
            if (!mFiles.isEmpty()) {
                return;
            }
            releaseAccessOpenObserver();
            cancelAccessOpenTimerJob();
        }
        // A pending keep-alive retry for the canceled file must not fire after the next file has
        // started.
        removeMessage(TOKEN_START_KEEP_ALIVE_RETRY);
        nextStepPost(this::scheduleTask);
    }

    /**
     * Adds nothing to Handler; it only binds the posts to the worker looper.
     */
    public class DownloadHandler extends Handler {

        public DownloadHandler(Looper looper) {
            super(looper);
        }
    }

    /**
     * Rejects the file with 1002, then moves to the next one, when its name, local folder, cloud
     * path or size is unusable; a missing local folder is created. The keep-alive time is then
     * clamped and the file gets a temp name built from the current time in milliseconds.
     */
    private void prepareDownloadFile(InnerCloudFile file) {
        LogUtils.d(TAG, FILTER_TAG + "prepare to download file: " + file);
        if (file == null) {
            nextStepPost(() -> onDownloadFail(null, 1002, "The file is null"));
            return;
        }
        CloudFile cloudFile = file.cloudFile;
        if (TextUtils.isEmpty(cloudFile.getName())) {
            nextStepPost(() -> onDownloadFail(file, 1002, "illegal argument error: name is null"));
            return;
        }
        File filePath = new File(cloudFile.getPath());
        if (filePath.exists()) {
            if (!filePath.canWrite()) {
                LogUtils.d(TAG, FILTER_TAG + "illegal argument error: path can`t write, " + cloudFile.getPath());
                nextStepPost(() -> onDownloadFail(file, 1002, "illegal argument error: path can`t write"));
                return;
            }
        } else {
            if (!filePath.mkdirs()) {
                LogUtils.d(TAG, FILTER_TAG + "illegal argument error: path can`t write, " + cloudFile.getPath());
                nextStepPost(() -> onDownloadFail(file, 1002, "illegal argument error: path can`t write"));
                return;
            }
        }
        if (TextUtils.isEmpty(cloudFile.getCloudPath())) {
            nextStepPost(() -> onDownloadFail(file, 1002, "illegal argument error: cloudPath is null"));
            return;
        }
        if (cloudFile.getSize() <= 0) {
            nextStepPost(() -> onDownloadFail(file, 1002, "illegal argument error: size is 0"));
            return;
        }
        boolean illegalSize = false;
        try {
            illegalSize = cloudFile.getSize() <= 0;
        } catch (NumberFormatException ignore) {
        }
        if (illegalSize) {
            String sizeError = "illegal argument error: size=" + cloudFile.getSize();
            nextStepPost(() -> onDownloadFail(file, 1002, sizeError));
            return;
        }
        long time = file.cloudFile.getDownloadTime();
        // Clamped into [60, 3600]: e.g. 30 → 60 and 7200 → 3600; a value of 0 is replaced by
        // mConfig.keepAliveDefaultTime.
        if (time != 0) {
            time = Math.max(time, 60);
            time = Math.min(time, 60 * 60);
            file.cloudFile.setDownloadTime(time);
            String msg = "reset keep alive time: " + file.cloudFile.getDownloadTime();
            LogUtils.d(TAG, FILTER_TAG + msg);
        } else {
            file.cloudFile.setDownloadTime(mConfig.keepAliveDefaultTime);
        }
        // checkBreakPoint may replace this name with one recorded in the map file.
        file.tempFileName = System.currentTimeMillis() + ".tmp";
        nextStepPost(() -> checkBreakPoint(file));
    }

    /**
     * 5000 ms guard for the access socket to open. On timeout the observer and timer are dropped;
     * the waiting step still runs when the socket is connected, otherwise the whole task fails
     * with 1001.
     */
    private void startAccessOpenTimerJob(Runnable runnable){
        LogUtils.d(TAG, FILTER_TAG + "start access open timer-out job, delay: 5000");
        CountlyUtil.recordEvent("12630",
                "start access open timer-out job, delay: 5000");
        mAccessOpenTimerJob = new WebSocketOpenTimerJob(new WebSocketOpenTimerJob.WebSocketOpenTimerListener() {
            @Override
            public void onWebSocketOpenTimeOut() {
                LogUtils.d(TAG, FILTER_TAG + "access link open time out");
                CountlyUtil.recordEvent("12630","access link open time out");
                releaseAccessOpenObserver();
                cancelAccessOpenTimerJob();
                // The access socket may have connected without the observer reporting it.
                if (mWebSocketManager != null && mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_ACCESS)) {
                    nextStepPost(runnable);
                } else {
                    nextStepPost(() -> onDownloadFail(1001, "web-socket is not ready"));
                }
            }
        });
        nextStepPost(mAccessOpenTimerJob, 5000L);
    }

    /**
     * Removing the Runnable from the handler stops a pending timeout from firing; clearing the
     * field is what internalCancel checks to see whether an access wait is in progress.
     */
    final void cancelAccessOpenTimerJob() {
        if (mAccessOpenTimerJob != null) {
            LogUtils.d(TAG, FILTER_TAG + "cancel access open timer job");
            mAccessOpenTimerJob.cancel();
            if (mDownloadHandler != null) {
                mDownloadHandler.removeCallbacks(mAccessOpenTimerJob);
            }
            mAccessOpenTimerJob = null;
        }
    }

    /**
     * When the access socket is down, an open observer and a timeout are registered in two posted
     * steps; whichever fires first cancels the other before the runnable is posted. A missing
     * manager fails the whole task with 1001.
     */
    private void checkWebSocketState(Runnable runnable){
        String msg;
        LogUtils.d(TAG, FILTER_TAG + "check web-socket state");
        if (mWebSocketManager == null) {
            LogUtils.d(TAG, FILTER_TAG + "WebSocketManager is null or is not connect");
            nextStepPost(() -> onDownloadFail(1001, "web-socket is not ready"));
            return;
        }
        if (!mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_ACCESS)) {
            msg = "access is not connect and wait access`s open";
            LogUtils.d(TAG, FILTER_TAG + msg);
            CountlyUtil.recordEvent("12630", msg);
            nextStepPost(() -> {
                releaseAccessOpenObserver();
                mWebSocketManager.addObserver(WebSocketManager.WebSocketType.TYPE_ACCESS, createAccessOpenObserver(runnable));
            });
            nextStepPost(() -> {
                cancelAccessOpenTimerJob();
                startAccessOpenTimerJob(runnable);
            });
            return;
        }
        nextStepPost(runnable);
    }

    /**
     * Does nothing when no observer is held, so callers invoke it without checking first.
     */
    final void releaseAccessOpenObserver(){
        if (mAccessOpenObserver != null) {
            String msg = "release access open observer";
            LogUtils.d(TAG, FILTER_TAG + msg);
            CountlyUtil.recordEvent("12630", msg);
            if (mWebSocketManager != null) {
                mWebSocketManager.removeObserver(WebSocketManager.WebSocketType.TYPE_ACCESS, mAccessOpenObserver);
            }
            mAccessOpenObserver.release();
            mAccessOpenObserver = null;
        }
    }

    /**
     * Stored in mAccessOpenObserver before being returned, so releaseAccessOpenObserver and
     * internalCancel can find it.
     */
    private WebSocketObserver createAccessOpenObserver(Runnable runnable) {
        String msg = "create access link open observer";
        LogUtils.d(TAG, FILTER_TAG + msg);
        CountlyUtil.recordEvent("12630", msg);
        mAccessOpenObserver = new WebSocketOpenObserver(new WebSocketOpenObserver.WebSocketOpenListener() {
            @Override
            public void onWebSocketOpenSuccess() {
                LogUtils.d(TAG, FILTER_TAG + "access link open success and cancel open timer-out job");
                CountlyUtil.recordEvent("12630",
                        "access link open success and cancel open timer-out job");
                cancelAccessOpenTimerJob();
                releaseAccessOpenObserver();
                nextStepPost(runnable);
            }
        });
        return mAccessOpenObserver;
    }

    /**
     * Same wait as checkWebSocketState but for the ws-server socket used by queries; its failures
     * go to mQueryCallback, not to the download callbacks.
     */
    private void checkWsServerSocketState(Runnable runnable){
        LogUtils.d(TAG, FILTER_TAG + "check ws-server socket state");
        if (mWebSocketManager == null) {
            LogUtils.d(TAG, FILTER_TAG + "WebSocketManager is null");
            dispatchMainThread(() -> {
                if (mQueryCallback != null) {
                    mQueryCallback.onQueryFail(1004, "web-socket is not init");
                }
            });
            return;
        }
        boolean abnormal = !mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER);
        if (abnormal) {
            String msg = "ws-server is not connect and wait ws-server`s open";
            LogUtils.d(TAG, FILTER_TAG + msg);
            CountlyUtil.recordEvent("12630", msg);
            nextStepPost(() -> {
                releaseWsServerOpenObserver();
                mWebSocketManager.addObserver(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER,
                        createWsServerOpenObserver(runnable));
            });
            nextStepPost(() -> {
                cancelWsServerOpenTimerJob();
                startWsServerOpenTimerJob(runnable);
            });
            return;
        }
        nextStepPost(runnable);
    }

    /**
     * On timeout a connected ws-server still runs the step; otherwise the query fails with 1004.
     */
    private void startWsServerOpenTimerJob(Runnable runnable){
        LogUtils.d(TAG, FILTER_TAG + "start ws-server open timer-out job, delay: 5000");
        CountlyUtil.recordEvent("12630",
                "start ws-server open timer-out job, delay: 5000");
        mWsServerOpenTimerJob = new WebSocketOpenTimerJob(new WebSocketOpenTimerJob.WebSocketOpenTimerListener() {
            @Override
            public void onWebSocketOpenTimeOut() {
                LogUtils.d(TAG, FILTER_TAG + "ws-server open time out");
                CountlyUtil.recordEvent("12630","ws-server open time out");
                releaseWsServerOpenObserver();
                cancelWsServerOpenTimerJob();
                if (mWebSocketManager != null && mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER)) {
                    nextStepPost(runnable);
                } else {
                    dispatchMainThread(() -> {
                        if (mQueryCallback != null) {
                            mQueryCallback.onQueryFail(1004, "web-socket is not active");
                        }
                    });
                }
            }
        });
        nextStepPost(mWsServerOpenTimerJob, 5000L);
    }

    /**
     * internalQueryFiles treats a non-null timer as a query in progress, so clearing the field
     * here lets the re-entered query pass that check.
     */
    final void cancelWsServerOpenTimerJob() {
        if (mWsServerOpenTimerJob != null) {
            LogUtils.d(TAG, FILTER_TAG + "cancel ws-server open timer job");
            mWsServerOpenTimerJob.cancel();
            if (mDownloadHandler != null) {
                mDownloadHandler.removeCallbacks(mWsServerOpenTimerJob);
            }
            mWsServerOpenTimerJob = null;
        }
    }

    final void releaseWsServerOpenObserver(){
        if (mWsServerOpenObserver != null) {
            String msg = "release ws-server open observer";
            LogUtils.d(TAG, FILTER_TAG + msg);
            CountlyUtil.recordEvent("12630", msg);
            if (mWebSocketManager != null) {
                mWebSocketManager.removeObserver(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER, mWsServerOpenObserver);
            }
            mWsServerOpenObserver.release();
            mWsServerOpenObserver = null;
        }
    }

    /**
     * Kept in mWsServerOpenObserver so the timeout and release paths can detach it.
     */
    private WebSocketObserver createWsServerOpenObserver(Runnable runnable) {
        String msg = "create ws-server open observer";
        LogUtils.d(TAG, FILTER_TAG + msg);
        CountlyUtil.recordEvent("12630", msg);
        mWsServerOpenObserver = new WebSocketOpenObserver(new WebSocketOpenObserver.WebSocketOpenListener() {
            @Override
            public void onWebSocketOpenSuccess() {
                LogUtils.d(TAG, FILTER_TAG + "ws-server open success and cancel open timer-out job");
                CountlyUtil.recordEvent("12630",
                        "ws-server open success and cancel open timer-out job");
                cancelWsServerOpenTimerJob();
                releaseWsServerOpenObserver();
                nextStepPost(runnable);
            }
        });
        return mWsServerOpenObserver;
    }

    /**
     * Replaces any previous checker and posts the first check after progressCheckInterval;
     * onProgressCheck posts the same job again while a download runs.
     */
    private void startProgressChecker() {
        cancelProgressChecker();
        String msg = "start file download progress checker, interval: "
                + mConfig.progressCheckInterval;
        LogUtils.d(TAG, FILTER_TAG + msg);
        mCheckDownloadProgressJob = new CheckDownloadProgressJob(mConfig, this);
        nextStepPost(mCheckDownloadProgressJob, mConfig.progressCheckInterval);
    }

    private void cancelProgressChecker() {
        if (mCheckDownloadProgressJob != null) {
            LogUtils.d(TAG, FILTER_TAG + "cancel progress check job");
            mCheckDownloadProgressJob.cancel();
            if (mDownloadHandler != null) {
                mDownloadHandler.removeCallbacks(mCheckDownloadProgressJob);
            }
            mCheckDownloadProgressJob = null;
        }
    }

    /**
     * 5000 ms limit on a query answer; onQueryTimeOut then reports the failure and releases the
     * observer.
     */
    private void startQueryTimerJob() {
        cancelQueryTimerJob();
        LogUtils.d(TAG, FILTER_TAG + "start query timer; time=5000");
        mQueryTimerJob = new QueryTimerJob(this);
        nextStepPost(mQueryTimerJob, 5000L);
    }

    @Override
    public boolean checkHangUpData(){
        return mHangUpData != null;
    }

    private void cancelQueryTimerJob() {
        if (mQueryTimerJob != null) {
            LogUtils.d(TAG, FILTER_TAG + "cancel query timer");
            mQueryTimerJob.cancel();
            if (mDownloadHandler != null) {
                mDownloadHandler.removeCallbacks(mQueryTimerJob);
            }
            mQueryTimerJob = null;
        }
    }

    /**
     * Pause, cancel and update detect a pending retry by this field being non-null, so it must be
     * cleared along with removing the job from the handler.
     */
    private void cancelDownloadRetryJob() {
        if (mDownloadRetryJob == null) {
            return;
        }
        String msg = "cancel download retry job";
        LogUtils.d(TAG, FILTER_TAG + msg);
        CountlyUtil.recordEvent("12630", msg);
        mDownloadRetryJob.cancel();
        if (mDownloadHandler != null) {
            mDownloadHandler.removeCallbacks(mDownloadRetryJob);
        }
        mDownloadRetryJob = null;
    }

    private void cancelDownloadJob() {
        if (mDownloadJob != null) {
            LogUtils.d(TAG, FILTER_TAG + "cancel download job");
            mDownloadJob.cancel();
            if (mDownloadHandler != null) {
                mDownloadHandler.removeCallbacks(mDownloadJob);
            }
            mDownloadJob = null;
        }
    }

    /**
     *
     * @param tag  具体的任务 非null
     */
    private void removeMessage(String tag) {
        // removeCallbacksAndMessages with a token drops only posts made with that same token
        // object, which here are the keep-alive retries from nextStepPost(runnable, delay, token).
        if (mDownloadHandler == null) {
            return;
        }
        LogUtils.d(TAG, FILTER_TAG + "remove job token: " + tag);
        mDownloadHandler.removeCallbacksAndMessages(tag);
    }

    private void cancelKeepAliveTimerJob() {
        if (mKeepAliveTimerJob != null) {
            LogUtils.d(TAG, FILTER_TAG + "cancel keep alive timer job");
            mKeepAliveTimerJob.cancel();
            if (mDownloadHandler != null) {
                mDownloadHandler.removeCallbacks(mKeepAliveTimerJob);
            }
            mKeepAliveTimerJob = null;
        }
    }

    /**
     * A leftover timer is logged as an error and replaced. If the wait strategy returns -1 the
     * file is failed directly, not posted, and false tells the caller to stop. Otherwise the timer
     * fires after the strategy's interval.
     */
    private boolean startKeepAliveTimerJob(InnerCloudFile file,
                                           KeepAliveRetryStrategy retryStrategy,
                                           KeepAliveWaitStrategy waitStrategy) {
        if (mKeepAliveTimerJob != null) {
            InnerCloudFile currentFile = mKeepAliveTimerJob.getInnerCloudFile();
            mKeepAliveTimerJob.cancel();
            if (mDownloadHandler != null) {
                mDownloadHandler.removeCallbacks(mKeepAliveTimerJob);
            }
            mKeepAliveTimerJob = null;
            String error = "has a keep alive timer when wait keep alive result, file: " + currentFile;
            LogUtils.e(TAG, FILTER_TAG + error);
            CountlyUtil.recordErrorEvent(error);
        }
        long timeout = waitStrategy.getInterval();
        String msg = "to start keep alive timer, timeout=" + timeout + "; file=" + file;
        LogUtils.d(TAG, FILTER_TAG + msg);
        if (timeout == -1) {
            String error = "keep alive result strategy over limit: " + waitStrategy;
            LogUtils.e(TAG, FILTER_TAG + error);
            CountlyUtil.recordEvent("12630", error);
            keepAliveResponseValidation = null;
            onDownloadFail(file, 1004, "Keep alive over limit");
            return false;
        }
        // On timeout the keep-alive restarts with the strategy handed back by the timer and the
        // same retry strategy, through the posted startKeepAlive step.
        mKeepAliveTimerJob = new KeepAliveTimerJob(file, new KeepAliveTimerJob.KeepAliveTimerCallback() {
            @Override
            public void onTimeOut(InnerCloudFile file, KeepAliveWaitStrategy strategy) {
                String msg = "start keep alive time out, strategy: " + strategy;
                LogUtils.d(TAG, FILTER_TAG + msg);
                CountlyUtil.recordEvent("12637", msg);
                nextStepPost(() -> {
                    cancelKeepAliveTimerJob();
                    startKeepAlive(file, retryStrategy, strategy);
                });
            }
        });
        mKeepAliveTimerJob.setStrategy(waitStrategy);
        nextStepPost(mKeepAliveTimerJob, timeout);
        return true;
    }

    /**
     * Runs on the calling thread up to the post. The file currently downloading, if any, is handed
     * to the job; onScanFinish clears the job before replying, so another scan can start.
     */
    private void startScanFileJob(String cid, SearchCallback callback) {
        InnerCloudFile currentFile = null;
        if (mDownloadJob != null && mDownloadJob.isDownloading()) {
            currentFile = mDownloadJob.getFile();
        }
        LogUtils.d(TAG, FILTER_TAG + "start scan file job");
        mScanFileJob = new ScanFileJob(currentFile, new ScanFileJob.ScanFileCallback() {
            @Override
            public void onScanFinish(final List<CloudFile> files) {
                String msg = "scan file finish, result size=";
                msg += files == null ? 0 : files.size();
                LogUtils.d(TAG, FILTER_TAG + msg);
                cancelScanFileJob();
                dispatchMainThread(() -> {
                    if (callback != null) {
                        callback.onSearched(files);
                    }
                });
            }
        });

        // An empty temp folder setting is answered with an empty list rather than a failure.
        String tmpFolder = InnerCloudFile.DOWNLOAD_TEMP_FILE_PATH;
        if (TextUtils.isEmpty(tmpFolder)) {
            String msg = "scan file exception, cause tmp folder is null";
            LogUtils.d(TAG, FILTER_TAG + msg);
            CountlyUtil.recordEvent("12630", msg);
            dispatchMainThread(() -> {
                if (callback != null) {
                    callback.onSearched(new ArrayList<>());
                }
            });
            return;
        }

        mScanFileJob.setCid(cid);
        mScanFileJob.setScanPath(tmpFolder);
        nextStepPost(mScanFileJob);
    }

    /**
     * Teardown for the query and scan side, used by releaseTask.
     */
    private void releaseJob() {
        cancelScanFileJob();
        cancelQueryTimerJob();
    }

    private void releaseQueryObserver() {
        if (mQueryObserver != null) {
            LogUtils.d(TAG, FILTER_TAG + "release query observer");
            if (mWebSocketManager != null) {
                mWebSocketManager.removeObserver(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER, mQueryObserver);
            }
            mQueryObserver.release();
            mQueryObserver = null;
        }
    }

    private void releaseKeepAliveObserver() {
        if (mKeepAliveObserver != null) {
            LogUtils.d(TAG, FILTER_TAG + "release keep alive observer");
            if (mWebSocketManager != null) {
                mWebSocketManager.removeObserver(WebSocketManager.WebSocketType.TYPE_ACCESS, mKeepAliveObserver);
            }
            mKeepAliveObserver.release();
            mKeepAliveObserver = null;
        }
    }

    /**
     * Teardown after the task finishes or fails: clears the mode, cancels the download, checker,
     * move, keep-alive timer and retry jobs, empties the queue and goes IDLE.
     */
    private void releaseDownload() {
        LogUtils.d(TAG, FILTER_TAG + " release download task...");
        mDownloadMode = null;
        cancelDownloadJob();
        cancelProgressChecker();
        cancelMoveFileJob();
        cancelKeepAliveTimerJob();
        cancelDownloadRetryJob();
        mFiles.clear();
        LogUtils.d(TAG, FILTER_TAG + "clear download files");
        mState = DownloadState.IDLE;
    }

    /**
     * Teardown used by handleExceptionStata: stops the scan and query timer, empties the queue and
     * goes IDLE.
     */
    private void releaseTask() {
        LogUtils.d(TAG, FILTER_TAG + " release download task...");
        releaseJob();
        mFiles.clear();
        LogUtils.d(TAG, FILTER_TAG + "clear download files");
        mState = DownloadState.IDLE;
    }

    private void cancelMoveFileJob() {
        if (mMoveFileJob != null) {
            LogUtils.d(TAG, FILTER_TAG + "cancel move file job");
            mMoveFileJob.cancel();
            if (mDownloadHandler != null) {
                mDownloadHandler.removeCallbacks(mMoveFileJob);
            }
            mMoveFileJob = null;
        }
    }

    final void cancelScanFileJob() {
        if (mScanFileJob != null) {
            mScanFileJob.cancel();
            if (mDownloadHandler != null) {
                mDownloadHandler.removeCallbacks(mScanFileJob);
            }
            mScanFileJob = null;
        }
    }

    /**
     * A running task does not take the new files; the app only hears onDownloading. Otherwise the
     * state becomes WORKING before initTask, the app gets onStart with the mode, and the map file
     * is created before the first file is scheduled.
     */
    private void checkStatus(List<CloudFile> files) {
        if (mState == DownloadState.WORKING) {
            LogUtils.d(TAG, FILTER_TAG + "download task is running...");
            onRunning(files);
        } else {
            LogUtils.d(TAG, FILTER_TAG + "download task init");
            mState = DownloadState.WORKING;
            if (!initTask(files)) {
                LogUtils.d(TAG, FILTER_TAG + "task init fail");
                nextStepPost(() -> onDownloadFail(1003, "IO exception"));
            } else {
                dispatchMainThread(() -> {
                    if (mCallbackToApp != null) {
                        mCallbackToApp.onStart(mDownloadMode);
                    }
                });
                nextStepPost(this::createMapFile);
            }
        }
    }

    /**
     * One query at a time: a held query observer or ws-server open timer means one is pending. The
     * callback is stored before waiting for the socket, and the re-entered call passes
     * mQueryCallback so the same callback gets the answer.
     */
    private void internalQueryFiles(QueryCallback callback) {
        if (mWebSocketManager == null) {
            LogUtils.e(TAG, "cloud-file: query cloud file error: WebSocketManager is null");
            CountlyUtil.recordEvent("12647", "fail; query cloud file error: WebSocketManager is null");
            if (callback != null) {
                callback.onQueryFail(1001,"web-socket is not init");
            }
            return;
        }
        if (mQueryObserver != null || mWsServerOpenTimerJob != null) {
            dispatchMainThread(() -> {
                if (callback != null) {
                    callback.onQueryFail(1001, "wait for query result");
                }
            });
            return;
        }
        mQueryCallback = callback;
        if (!mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER)) {
            nextStepPost(() -> checkWsServerSocketState(() -> internalQueryFiles(mQueryCallback)));
            return;
        }
        String message = null;
        JSONObject messageObj = null;
        // The request is a JSON object with type download_file and event download_file_list.
        try {
            messageObj = new JSONObject();
            messageObj.put("type", "download_file");
            messageObj.put("event", "download_file_list");
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (messageObj != null) {
                message = messageObj.toString();
            }
        }
        LogUtils.d(TAG, FILTER_TAG + "query cloud file order: " + message);
        // Timer and observer are in place before sending, so both a quick reply and no reply are
        // handled.
        startQueryTimerJob();
        mWebSocketManager.addObserver(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER, createQueryObserver());
        mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER, message);
    }

    @Override
    public void queryFiles(QueryCallback callback) {
        nextStepPost(() -> internalQueryFiles(callback));
    }

    /**
     * Appends one JSON line per started file: tmp_file_name, tmp_file_map_name holding the cloud
     * name, and a data object with name, path, cloudPath, size, duration and type. getDownloadMaps
     * and deleteDownloadMap read this format back. A JSON build failure skips the file without an
     * app callback and schedules the next; write errors are only printed.
     */
    private void insertDownloadMap(final InnerCloudFile file){
        String error ="";
        LogUtils.d(TAG, FILTER_TAG + "insert map data: " + file.tempFileName);
        String tmpFileMapName = InnerCloudFile.getDownloadMapFile(mTempDownloadPath);
        if (TextUtils.isEmpty(tmpFileMapName)) {
            error = "insert download map data fail, cause: tmp map file name is null";
            LogUtils.d(TAG, FILTER_TAG + error);
            CountlyUtil.recordEvent("12630", error);
            onDownloadFail(file, 1003, "IO error");
            return;
        }
        String mapData = null;
        try {
            CloudFile cloudFile = file.cloudFile;
            JSONObject dataObj = new JSONObject();
            dataObj.put("name", cloudFile.getName());
            dataObj.put("path", cloudFile.getPath());
            dataObj.put("cloudPath", cloudFile.getCloudPath());
            dataObj.put("size", cloudFile.getSize());
            dataObj.put("duration", cloudFile.getVideoDuration());
            dataObj.put("type", cloudFile.getFileType());
            JSONObject mapObj = new JSONObject();
            mapObj.put("tmp_file_name", file.tempFileName);
            mapObj.put("tmp_file_map_name", file.cloudFile.getName());
            mapObj.put("data", dataObj);
            mapData = mapObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            error = e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            error = e.getMessage();
        }
        if (TextUtils.isEmpty(mapData)) {
            error = "make map data error when insert download map data, cause " + error;
            LogUtils.d(TAG, FILTER_TAG + error);
            CountlyUtil.recordEvent("12630", error);
            nextStepPost(this::scheduleTask);
            return;
        }
        BufferedWriter writer = null;
        try {
            // Append mode keeps earlier lines; a file that passes through here twice, e.g. after a
            // retry, gets two lines, and the later one wins in getDownloadMaps.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmpFileMapName, true), "UTF-8"));
            writer.write(mapData);
            writer.newLine();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        nextStepPost(() -> startDownloadJob(file));
    }

    /**
     * Sends the stop request and only logs and reports the response; onStopKeepAlive has no body.
     */
    private void stopKeepAlive() {
        if (mHmcpRequest == null) {
            String msg = "stop keep alive error: mHmcpRequest is null";
            LogUtils.d(TAG, FILTER_TAG + msg);
            CountlyUtil.recordErrorEvent(msg);
            return;
        }
        LogUtils.d(TAG, FILTER_TAG + "request stop download keep alive");
        CountlyUtil.recordEvent("12635", "request");
        mHmcpRequest.requestStopForceKeepAlive(mCid, new OnForceKeepAliveListener() {
            @Override
            public void onKeepAlive(boolean success, String message) {
                CountlyUtil.recordEvent("12635",
                        "response: " + success);
                LogUtils.d(TAG, FILTER_TAG + "request stop download keep alive response: " +
                        "success=" + success + "; message=" + message);
            }
        });
    }

    /**
     * The final path is the local folder followed by the downloaded name, relying on initFiles
     * having ended the folder with '/'.
     */
    private void scanMediaNow(InnerCloudFile file){
        String path = file.cloudFile.getPath() + file.cloudFile.getDownloadedName();
        LogUtils.d(TAG, FILTER_TAG + "scan move success file: " + path);
        MediaUtil.scanMedia(mContext, path);
    }

    /**
     * Reads every line of the map file and rebuilds InnerCloudFile entries, keyed by cloud name
     * when report is 1 and by temp name otherwise. An unreadable file gives an empty map; lines
     * without data or with bad JSON are skipped; a later line with the same key replaces an
     * earlier one.
     */
    private Map<String, InnerCloudFile> getDownloadMaps(final int report) {
        Map<String, InnerCloudFile> fileMap = new HashMap<>();
        // 1、读取数据
        String tmpFileMapName = InnerCloudFile.getDownloadMapFile(mTempDownloadPath);
        if (TextUtils.isEmpty(tmpFileMapName)) {
            LogUtils.d(TAG, FILTER_TAG  + "get download maps fail, cause: tmp map file name is null");
            CountlyUtil.recordEvent("12630","get download maps fail, cause: tmp map file name is null");
            return fileMap;
        }
        ArrayList<String> mapData = new ArrayList<>();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(tmpFileMapName),
                    "UTF-8"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                mapData.add(line);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (mapData.isEmpty()) {
            return fileMap;
        } else {
            for (String data : mapData) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject mapObj = new JSONObject(data);
                        InnerCloudFile file = new InnerCloudFile();
                        file.tempFileName = mapObj.optString("tmp_file_name", "");
                        // tempPath is rebuilt from the current cid rather than read from the line.
                        file.tempPath = InnerCloudFile.DOWNLOAD_TEMP_FILE_PATH + mCid;
                        CloudFile cloudFile = new CloudFile();
                        String dataObjValue = mapObj.optString("data");
                        if (TextUtils.isEmpty(dataObjValue)) {
                            continue;
                        }
                        JSONObject dataObj = new JSONObject(dataObjValue);
                        cloudFile.setName(dataObj.optString("name", ""));
                        cloudFile.setPath(dataObj.optString("path", ""));
                        cloudFile.setCloudPath(dataObj.optString("cloudPath", ""));
                        cloudFile.setSize(dataObj.optLong("size", 0));
                        // A missing or non-numeric duration leaves the CloudFile's duration at its
                        // default.
                        try {
                            cloudFile.setVideoDuration(Double.parseDouble(dataObj.optString("duration", "")));
                        } catch (NumberFormatException ignored) {
                        }
                        cloudFile.setFileType(dataObj.optString("type", ""));
                        file.cloudFile = cloudFile;
                        fileMap.put(report == 1 ? cloudFile.getName() : file.tempFileName, file);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            mapData.clear();
            return fileMap;
        }
    }

    /**
     * Removes the first line whose name, cloudPath, size and duration all equal the file's, then
     * rewrites the whole file. No match or a missing file leaves it untouched; if parsing stops on
     * an exception after reading, the lines read are written back as they were.
     */
    private void deleteDownloadMap(InnerCloudFile file){
        LogUtils.d(TAG, FILTER_TAG + "delete map data: " + file.tempFileName);
        String tmpFileMapName = InnerCloudFile.getDownloadMapFile(mTempDownloadPath);
        if (TextUtils.isEmpty(tmpFileMapName)) {
            String error = "delete download map data fail, cause: tmp map file name is null";
            LogUtils.d(TAG, FILTER_TAG + error);
            CountlyUtil.recordEvent("12630", error);
            onDownloadFail(file, 1003, "IO error");
            return;
        }
        boolean removed = false;
        ArrayList<String> mapData = new ArrayList<>();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(tmpFileMapName),
                    "UTF-8"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                mapData.add(line);
            }
            bufferedReader.close();
            int index = -1;
            CloudFile tmpCloudFile = file.cloudFile;
            int size = mapData.size();
            for (int i = 0; i < size; i++) {
                String data = mapData.get(i);
                JSONObject mapObj = new JSONObject(data);
                String value = mapObj.optString("data");
                JSONObject dataObj = new JSONObject(value);
                String name = dataObj.optString("name", "");
                boolean isNameMatch = name.equals(tmpCloudFile.getName());
                String path = dataObj.optString("cloudPath", "");
                boolean isPathMatch = path.equals(tmpCloudFile.getCloudPath());
                String sizeValue = dataObj.optString("size", "");
                long sizeLong = Long.parseLong(sizeValue);
                boolean isSizeMatch = sizeLong == tmpCloudFile.getSize();
                double duration = dataObj.optDouble("duration", 0);
                boolean isDurationMatch = duration == tmpCloudFile.getVideoDuration();
                dataObj.optString("type", "");
                if (isNameMatch && isPathMatch && isSizeMatch && isDurationMatch) {
                    LogUtils.d(TAG, FILTER_TAG + "match delete mapping file, index: " + i);
                    index = i;
                    break;
                }
            }
            if (index > -1 && index < mapData.size()) {
                LogUtils.d(TAG, FILTER_TAG + "match mapping file and delete, index: " + index);
                mapData.remove(index);
                removed = true;
            } else {
                LogUtils.d(TAG, FILTER_TAG + "no mapping file to delete");
                mapData.clear();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The rewrite is skipped when nothing was read or nothing matched.
        if (mapData.isEmpty() && !removed) {
            return;
        }
        BufferedWriter writer = null;
        try {
            // Without the append flag the file is truncated and holds only the remaining lines.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmpFileMapName), "UTF-8"));
            for (String data : mapData) {
                writer.write(data);
                writer.newLine();
            }
            writer.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes the map entry first and then the temp file on disk; a file without a temp name is
     * left alone.
     */
    private void deleteTmpFile(InnerCloudFile file){
        if (file == null) {
            return;
        }
        String tmpFileName = file.getTempFileNameWithPath();
        if (TextUtils.isEmpty(tmpFileName)) {
            return;
        }
        String msg = "delete tmp file: " + tmpFileName;
        LogUtils.d(TAG, FILTER_TAG + msg);
        deleteDownloadMap(file);
        File tmpFile = new File(tmpFileName);
        if (tmpFile.exists()) {
            msg = "delete tmp file: " + tmpFile.delete();
        } else {
            msg = "no tmp file to delete";
        }
        LogUtils.d(TAG, FILTER_TAG + msg);
    }

    /**
     * Starts the progress checker and tells the app the file has begun.
     */
    @Override
    public void onDownload(InnerCloudFile file) {
        startProgressChecker();
        dispatchMainThread(() -> {
            if (mCallbackToApp != null) {
                mCallbackToApp.onDownload(file.cloudFile);
            }
        });
    }

    /**
     * Ignored once mDownloadJob is cleared by a cancel or failure, so a late retry request cannot
     * bring back a canceled file. Otherwise the checker and job are dropped and a retry job waits
     * time ms.
     */
    @Override
    public void onRetry(InnerCloudFile file, long time) {
        if (mDownloadJob == null) {
            return;
        }
        CountlyUtil.recordEvent("12630",
                "download retry, file=" + file + ", delay=" + time);
        cancelProgressChecker();
        cancelDownloadJob();
        startDownloadRetryJob(file, time);
    }

    /**
     * Releases the keep-alive observer, which is created anew for each request, and decides the
     * next step on the worker thread.
     */
    @Override
    public void onStartKeepAlive(boolean success) {
        LogUtils.d(TAG, FILTER_TAG + "start keep alive result: " + success);
        releaseKeepAliveObserver();
        nextStepPost(() -> { handleStartKeepAliveOperationMessage(success); });
    }

    /**
     * The timer job is the only record of which file and wait strategy this result belongs to;
     * taking them also cancels the timeout. Without a timer (already fired or canceled),
     * keep-alive is stopped and the next file scheduled. A failure restarts with a fresh retry
     * strategy while the wait strategy is valid, else fails the file; success writes the map
     * entry.
     */
    private void handleStartKeepAliveOperationMessage(boolean success) {
        InnerCloudFile matchFile = null;
        KeepAliveWaitStrategy strategy = null;
        if (mKeepAliveTimerJob != null) {
            LogUtils.d(TAG, FILTER_TAG + "get file from keep alive timer job");
            matchFile = mKeepAliveTimerJob.getInnerCloudFile();
            strategy = mKeepAliveTimerJob.getStrategy();
            cancelKeepAliveTimerJob();
        }
        final InnerCloudFile keepAliveFile = matchFile;
        final KeepAliveWaitStrategy waitStrategy = strategy;
        Runnable runnable = null;
        if (keepAliveFile == null || waitStrategy == null) {
            String msg = keepAliveFile == null ? "file is null when start keep alive response" : "strategy is null when start keep alive response";
            CountlyUtil.recordEvent("12630", msg);
            LogUtils.d(TAG, FILTER_TAG + msg);
            stopKeepAlive();
            runnable = this::scheduleTask;
        } else if (!success) {
            if (waitStrategy.isValid()) {
                runnable = () -> startKeepAlive(keepAliveFile, new KeepAliveRetryStrategy(mConfig), waitStrategy);
            } else {
                String msg = "wait strategy invalid when op 41 is false";
                LogUtils.d(TAG, FILTER_TAG + msg);
                CountlyUtil.recordEvent("12630", msg);
                runnable = () -> onDownloadFail(keepAliveFile, 1004, "Network error");
            }
        } else {
            runnable = () -> insertDownloadMap(keepAliveFile);
        }
        nextStepPost(runnable);
    }

    @Override
    public void onStopKeepAlive(boolean status) {
    }

    /**
     * The four steps are posted in order, so the checker and job are gone and keep-alive is
     * stopped before the move starts.
     */
    @Override
    public void onDownloaded(InnerCloudFile file) {
        nextStepPost(this::cancelProgressChecker);
        nextStepPost(this::cancelDownloadJob);
        nextStepPost(this::stopKeepAlive);
        nextStepPost(() -> startMoveFileJob(file));
    }

    /**
     * The app gets the code with the fixed message I/O error; the map entry is left in place and
     * the queue moves on.
     */
    @Override
    public void onMovedFail(final InnerCloudFile file, int code, final String message) {
        LogUtils.e(TAG, FILTER_TAG + "move temp file fail: " + message);
        CountlyUtil.recordEvent("12630", message);
        nextStepPost(this::cancelMoveFileJob);
        dispatchMainThread(() -> {
            if (mCallbackToApp != null) {
                mCallbackToApp.onDownloadFail(file.cloudFile, code, "I/O error");
            }
        });
        nextStepPost(() -> scheduleTask());
    }

    /**
     * Media scanning runs only for suffixes MediaUtil supports as video or picture. The map entry
     * is removed, so a later file with the same cloud name does not resume from this one's temp
     * name.
     */
    @Override
    public void onMovedSuccess(InnerCloudFile file) {
        LogUtils.d(TAG, FILTER_TAG + "move temp file success");
        String fileType = file.getFileSuffix();
        if (MediaUtil.isSupportVideo(fileType) || MediaUtil.isSupportPicture(fileType)) {
            nextStepPost(() -> scanMediaNow(file));
        }
        nextStepPost(this::cancelMoveFileJob);
        nextStepPost(() -> deleteDownloadMap(file));
        dispatchMainThread(() -> {
            if (mCallbackToApp != null) {
                mCallbackToApp.onDownloaded(file.cloudFile);
            }
        });
        nextStepPost(() -> scheduleTask());
    }

    /**
     * Cancels the stalled job and fails its file with 1004, which also stops keep-alive, deletes
     * the temp file and map entry and schedules the next.
     */
    @Override
    public void onProgressFreeze() {
        LogUtils.d(TAG, FILTER_TAG + "file download progress freeze");
        InnerCloudFile file = mDownloadJob.getFile();
        mDownloadJob.cancel();
        nextStepPost(() -> onDownloadFail(file, 1004, "Network error"));
    }

    /**
     * File-level failure: the task keeps running. The app is told first, then keep-alive stop, job
     * and checker cancel, temp and map cleanup and the next scheduleTask are posted in that order.
     */
    @Override
    public void onDownloadFail(InnerCloudFile file, int errorCode, String errorMsg) {
        LogUtils.d(TAG, FILTER_TAG + " download " + file.cloudFile.getName() + " fail: " + errorMsg);
        mCurrentInnerCloudFile = null;
        dispatchMainThread(() -> {
            if (mCallbackToApp != null) {
                mCallbackToApp.onDownloadFail(file.cloudFile, errorCode, errorMsg);
            }
        });
        nextStepPost(this::stopKeepAlive);
        nextStepPost(() -> {
            cancelProgressChecker();
            if (mDownloadJob != null) {
                mDownloadJob.cancel();
                mDownloadJob = null;
            }
        });
        nextStepPost(() -> deleteTmpFile(file));
        nextStepPost(this::scheduleTask);
    }

    /**
     * Task-level failure: the whole task is released instead of moving to the next file.
     */
    @Override
    public void onDownloadFail(int errorCode, String errorMsg) {
        LogUtils.d(TAG, FILTER_TAG + " download task fail: " + errorMsg);
        mCurrentInnerCloudFile = null;
        // releaseDownload clears the mode, keep it for the callback
        DownloadMode downloadMode = mDownloadMode;
        releaseDownload();
        dispatchMainThread(() -> {
            if (mCallbackToApp != null) {
                mCallbackToApp.onFail(downloadMode, errorCode, errorMsg);
            }
        });
    }

    /**
     * Reports 1004 and drops the timer and observer, so a new query can start.
     */
    @Override
    public void onQueryTimeOut() {
        dispatchMainThread(() -> {
            if (mQueryCallback != null) {
                mQueryCallback.onQueryFail(1004, "Query time out");
            }
        });
        cancelQueryTimerJob();
        releaseQueryObserver();
    }

    @Override
    public void onDownloadFinish() {
        LogUtils.d(TAG, FILTER_TAG + "download task finish, DownloadMode: " + mDownloadMode);
        DownloadMode downloadMode = mDownloadMode;
        dispatchMainThread(() -> {
            if (mCallbackToApp != null) {
                mCallbackToApp.onFinish(downloadMode);
            }
        });
        releaseDownload();
    }

    /**
     * Returns -1 when no download is active. While one is, the same job is posted again, so checks
     * repeat every progressCheckInterval until cancelProgressChecker removes them.
     */
    @Override
    public long onProgressCheck() {
        long interval;
        long progress = -1;
        if (mDownloadJob != null && mDownloadJob.isDownloading()) {
            progress = mDownloadJob.getProgress();
            interval = mConfig.progressCheckInterval;
            nextStepPost(mCheckDownloadProgressJob, interval);
        }
        return progress;
    }

    /**
     * The result goes to the stored callback; cleanup is posted so the next query sees no
     * observer.
     */
    @Override
    public void onQuerySuccess(List<CloudFile> files) {
        dispatchMainThread(() -> {
            if (mQueryCallback != null) {
                mQueryCallback.onQuery(files);
            }
        });
        nextStepPost(() -> {
            cancelQueryTimerJob();
            releaseQueryObserver();
        });
    }

    @Override
    public void onQueryFail(int errorCode, String errorMsg){
        dispatchMainThread(() -> {
            if (mQueryCallback != null) {
                mQueryCallback.onQueryFail(errorCode, errorMsg);
            }
        });
        nextStepPost(() -> {
            cancelQueryTimerJob();
            releaseQueryObserver();
        });
    }

    @Override
    public void onProgress(final InnerCloudFile file, final long progress, final long total) {
        dispatchMainThread(() -> {
            if (mCallbackToApp != null) {
                mCallbackToApp.onProgress(file.cloudFile, progress, total);
            }
        });
    }

    /**
     * The list is not used; the app only hears that a task is already downloading.
     */
    @Override
    public void onRunning(List<CloudFile> files) {
        dispatchMainThread(() -> {
            if (mCallbackToApp != null) {
                mCallbackToApp.onDownloading();
            }
        });
    }

    /**
     * Clears mCurrentInnerCloudFile, since from here the job holds the file and cancel, pause,
     * update and working-file lookups read it from mDownloadJob. A leftover job is canceled, and
     * logged when it was still downloading.
     */
    private void startDownloadJob(InnerCloudFile file) {
        String cloudPath = file.cloudFile.getCloudPath();
        String name = file.cloudFile.getName();
        // Example: url "base", cloudPath "/videos", name "a.mp4" → "base/videos/a.mp4"; a
        // cloudPath that already ends in '/' is used as it is.
        if (!cloudPath.endsWith("/")) {
            cloudPath = cloudPath.concat("/");
        }
        String downloadUrl = url + cloudPath + name;
        String msg = "download url: " + downloadUrl;
        LogUtils.d(TAG, FILTER_TAG + msg);
        CountlyUtil.recordEvent("12630", msg);
        if (mDownloadJob != null) {
            if (mDownloadJob.isDownloading()) {
                String error = mDownloadJob.getFile().cloudFile.getName() + " is downloading when the next file to download";
                LogUtils.e(TAG, FILTER_TAG + " " + error);
                CountlyUtil.recordEvent("12630", error);
            }
            mDownloadJob.cancel();
            mDownloadJob = null;
        }
        mCurrentInnerCloudFile = null;
        mDownloadJob = new DownloadJob(mContext, file, this);
        mDownloadJob.setUrl(downloadUrl);
        mDownloadJob.setCid(mCid);
        mDownloadJob.setConfig(mConfig);
        nextStepPost(mDownloadJob);
    }

    /**
     * Replaces the queue with the given list, except for the file already in progress, found by
     * cloud path + name, which only gets its local folder updated. The in-progress file is the
     * active job's, else a pending retry's, else the current file. The reply lists it first, then
     * the new queue.
     */
    private void internalUpdateFiles(List<CloudFile> files, UpdateCallback callback) {
        Runnable runnable;
        if ((files != null) && !files.isEmpty()) {
            if (!isRunning()) {
                runnable = () -> {
                    if (callback != null) {
                        callback.onUpdateFail(1001, "The download task is not running");
                    }
                };
            } else {
                InnerCloudFile downloadingFile = null;
                if (mDownloadJob != null && mDownloadJob.isDownloading()) {
                    downloadingFile = mDownloadJob.getFile();
                } else if (mDownloadRetryJob != null) {
                    // A pending retry is kept, and its file stands for the file in progress.
                    downloadingFile = mDownloadRetryJob.getFile();
                } else {
                    // Without an active download or retry, the current file between steps stands
                    // for the file in progress.
                    downloadingFile = mCurrentInnerCloudFile;
                }
                String downloadingFilePath = downloadingFile != null ? (downloadingFile.cloudFile.getCloudPath() + downloadingFile.cloudFile.getName()) : "";
                ArrayList<CloudFile> callbackFiles = new ArrayList<>();
                for (CloudFile cloudFile : files) {
                    String updateUrl = cloudFile.getCloudPath() + cloudFile.getName();
                    // Example: in progress /v/ + a.mp4, update [a.mp4 with folder /x, b.mp4] → a's
                    // folder becomes /x/, the queue is [b] and the reply is [a, b].
                    if (downloadingFilePath.equals(updateUrl)) {
                        String downloadingPath = downloadingFile.cloudFile.getPath();
                        String updatePath = cloudFile.getPath();
                        if (TextUtils.isEmpty(downloadingPath)) {
                            downloadingPath = InnerCloudFile.DOWNLOAD_DEFAULT_PATH;
                            downloadingFile.cloudFile.setPath(downloadingPath);
                        }
                        if (TextUtils.isEmpty(updatePath)) {
                            updatePath = InnerCloudFile.DOWNLOAD_DEFAULT_PATH;
                            cloudFile.setPath(updatePath);
                        }
                        String msg = "downloading path=" + downloadingPath + ", update path=" + updatePath;
                        LogUtils.d(TAG, FILTER_TAG + msg);
                        if (!downloadingPath.equals(updatePath)) {
                            if (!updatePath.endsWith("/")) {
                                updatePath += File.separator;
                            }
                            downloadingFile.cloudFile.setPath(updatePath);
                            msg = "update downloading file path";
                            LogUtils.d(TAG, FILTER_TAG + msg);
                        } else if (!downloadingPath.endsWith("/")) {
                            downloadingPath += File.separator;
                            downloadingFile.cloudFile.setPath(downloadingPath);
                            msg = "reset downloading file path";
                            LogUtils.d(TAG, FILTER_TAG + msg);
                        }
                    } else {
                        callbackFiles.add(cloudFile);
                    }
                }
                // initFiles normalises folders and gives each entry a fresh retry strategy, so
                // queued entries keep no earlier per-file state.
                synchronized (mFiles) {
                    mFiles.clear();
                    mFiles.addAll(initFiles(callbackFiles));
                }
                // The in-progress file is put first even when the update list did not contain it,
                // since it keeps downloading.
                if (downloadingFile != null) {
                    callbackFiles.add(0, downloadingFile.cloudFile);
                }
                runnable = () -> {
                    if (callback != null) {
                        callback.onUpdated(callbackFiles);
                    }
                };
            }
        } else {
            LogUtils.d(TAG, FILTER_TAG + " update files callback is null");
            runnable = () -> {
                if (callback != null) {
                    callback.onUpdateFail(1002, "The file list is null or size is 0");
                }
            };
        }
        dispatchMainThread(runnable);
    }

    /**
     * The checks run on the calling thread: a null callback is dropped and a stopped task is
     * answered synchronously; the update itself runs on the worker thread.
     */
    @Override
    public void updateFiles(CloudOperation operation, List<CloudFile> files, UpdateCallback callback) {
        if (callback == null) {
            LogUtils.d(TAG, FILTER_TAG + " update files callback is null");
            return;
        }
        if (!isRunning()) {
            LogUtils.d(TAG, FILTER_TAG + "download task is not running");
            callback.onUpdateFail(1001, "The download task is not ready");
            return;
        }
        nextStepPost(() -> internalUpdateFiles(files, callback));
    }

    /**
     * The list is built on the worker thread, after steps posted earlier, and delivered on the
     * main thread.
     */
    @Override
    public void getWorkingFiles(CloudOperation operation, WorkingFileCallback callback) {
        if (mDownloadHandler == null) {
            LogUtils.d(TAG, FILTER_TAG + "DownloadHandler is null");
            callback.onWorkingFail(1001, "The download task is not ready");
            return;
        }
        nextStepPost(() -> {
            List<CloudFile> workingFiles = internalWorkingFiles();
            dispatchMainThread(() -> {
                if (callback != null) {
                    callback.onWorking(workingFiles);
                }
            });
        });
    }

    /**
     * The in-progress file comes first (active job, else the current file between steps), followed
     * by the queue in order.
     */
    private List<CloudFile> internalWorkingFiles() {
        List<CloudFile> result = new ArrayList<>();
        if (mDownloadJob != null && mDownloadJob.isDownloading()) {
            LogUtils.d(TAG, FILTER_TAG + "get downloading file");
            InnerCloudFile file = mDownloadJob.getFile();
            result.add(file.cloudFile);
        } else if (mCurrentInnerCloudFile != null) {
            result.add(mCurrentInnerCloudFile.cloudFile);
        }
        synchronized (mFiles) {
            for (InnerCloudFile file : mFiles) {
                result.add(file.cloudFile);
            }
        }
        return result;
    }

    @Override
    public void getTransferData(TransferDataCallback callback) {
        LogUtils.d(TAG, FILTER_TAG + "transfer data");
        nextStepPost(() -> internalTransferData(callback));
    }

    /**
     * Only a download in progress is failed, with 1006; files waiting for keep-alive or still
     * queued carry on.
     */
    @Override
    public void keepAliveTimeUp() {
        if (mDownloadHandler == null) {
            LogUtils.d(TAG, FILTER_TAG + " The task is not ready");
            return;
        }
        if (mDownloadJob != null && mDownloadJob.isDownloading()) {
            InnerCloudFile file = mDownloadJob.getFile();
            String msg = "Cancel " + file.cloudFile.getName() + " download cause: Keep alive is time out";
            LogUtils.d(TAG, FILTER_TAG + " " + msg);
            CountlyUtil.recordEvent("12630", msg + "; " + file.cloudFile);
            nextStepPost(() -> onDownloadFail(file, 1006, "Download time is use up"));
            return;
        }
        LogUtils.d(TAG, FILTER_TAG + " No file is downloading");
    }

    @Override
    public void setCid(String cid) {
        mCid = cid;
    }

    /**
     * Takes effect for strategies, jobs and checkers created afterwards.
     */
    @Override
    public void setConfig(DownloadConfig config) {
        mConfig = config;
        String msg = "config: " + config;
        LogUtils.d(TAG, FILTER_TAG + msg);
    }

    @Override
    public void setWebSocketManager(IWebSocket manager) {
        mWebSocketManager = manager;
    }

    @Override
    public void setHmcpRequest(HmcpRequest request) {
        mHmcpRequest = request;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A second scan is refused with 1006 while mScanFileJob is set.
     */
    @Override
    public void scanFile(String cid, SearchCallback callback) {
        if (mDownloadHandler == null) {
            LogUtils.d(TAG, FILTER_TAG + " Scan file fail cause: the task is not ready");
            if (callback != null) {
                callback.onSearchFail(1001,
                        "Scan file fail cause: the task is not ready");
            }
            return;
        }
        if (mScanFileJob != null) {
            LogUtils.d(TAG, FILTER_TAG + " Scan file task is running");
            if (callback != null) {
                callback.onSearchFail(1006,
                        "Scan file task is running");
            }
            return;
        }
        startScanFileJob(cid, callback);
    }

    /**
     * Cancels everything at once: keep-alive, its timer, the access-open wait, the active or
     * retrying download and every queued file, all reported in one onCanceled list. Only when
     * something was canceled is scheduleTask posted, which finds an empty queue and finishes the
     * task.
     */
    private void cancelTask(CancelCallback callback) {
        ArrayList<CloudFile> result = new ArrayList<>();
        stopKeepAlive();
        cancelKeepAliveTimerJob();
        releaseAccessOpenObserver();
        cancelAccessOpenTimerJob();
        if ((mDownloadJob != null) && mDownloadJob.isDownloading()) {
            InnerCloudFile file = mDownloadJob.getFile();
            CloudFile cloudFile = file.cloudFile;
            if (cancelDownloadingFile(cloudFile)) {
                result.add(cloudFile);
            }
        } else if (mDownloadRetryJob != null) {
            result.add(mDownloadRetryJob.getFile().cloudFile);
            cancelDownloadRetryJob();
        }
        synchronized (mFiles) {
            for (InnerCloudFile file : mFiles) {
                result.add(file.cloudFile);
            }
            mFiles.clear();
        }
        dispatchMainThread(() -> {
            if (callback != null) {
                callback.onCanceled(result);
            }
        });
        if (!result.isEmpty()) {
            nextStepPost(this::scheduleTask);
        }
    }

    /**
     * A null cloudFile cancels the whole task; any other value cancels that one file.
     */
    @Override
    public void cancelDownload(CloudFile cloudFile, CancelCallback callback) {
        if (mDownloadHandler == null) {
            if (callback != null) {
                callback.onCancelFail(cloudFile, 1001, "The download task is not ready");
            }
            return;
        }
        if (cloudFile != null) {
            nextStepPost(() -> internalCancel(cloudFile, callback));
        } else {
            nextStepPost(() -> cancelTask(callback));
        }
    }

    /**
     * An active download or a pending retry job is matched by name only, ignoring path.
     */
    private boolean cancelDownloadingFile(CloudFile cloudFile) {
        // Returns true only when something was canceled, and then also stops keep-alive and its
        // timer. An active job is checked before a retry job.
        boolean result;
        if (mDownloadJob != null && mDownloadJob.isDownloading()) {
            LogUtils.d(TAG, FILTER_TAG + "prepare to cancel downloading file");
            CloudFile downloadCloudFile = mDownloadJob.getFile().cloudFile;
            LogUtils.d(TAG, FILTER_TAG + "downloading file=" + downloadCloudFile + "; cancel file=" + cloudFile);
            result = downloadCloudFile.getName().equals(cloudFile.getName());
            if (result) {
                mDownloadJob.cancel();
                mDownloadJob = null;
            }
        } else if (mDownloadRetryJob != null) {
            LogUtils.d(TAG, FILTER_TAG + "cancel retry download file");
            result = mDownloadRetryJob.getFile().cloudFile.getName().equals(cloudFile.getName());
            if (result) {
                cancelDownloadRetryJob();
            }
        } else {
            LogUtils.d(TAG, FILTER_TAG + "no downloading file to cancel");
            result = false;
        }
        if (result) {
            stopKeepAlive();
            cancelKeepAliveTimerJob();
        }
        return result;
    }

    /**
     * Gives null data when nothing is paused or the paused list is empty; otherwise a copy of the
     * paused files with the cid and current mode.
     */
    private void internalTransferData(TransferDataCallback callback) {
        if (mHangUpData == null) {
            LogUtils.d(TAG, FILTER_TAG + "not data to transfer");
            dispatchMainThread(() -> {
                if (callback != null) {
                    callback.onData(null);
                }
            });
        } else if (mHangUpData.mHangUpFiles == null || mHangUpData.mHangUpFiles.isEmpty()) {
            LogUtils.d(TAG, FILTER_TAG + "no file to transfer");
            dispatchMainThread(() -> {
                if (callback != null) {
                    callback.onData(null);
                }
            });
        } else {
            DownloadTransferData downloadTransferData = new DownloadTransferData();
            downloadTransferData.cid = mCid;
            downloadTransferData.files = new ArrayList<>(mHangUpData.mHangUpFiles);
            downloadTransferData.downloadMode = getMode();
            dispatchMainThread(() -> {
                if (callback != null) {
                    callback.onData(downloadTransferData);
                }
            });
        }
    }

    /**
     * Reached when a step cannot be posted; the task-level failure is sent to the main thread, and
     * the queue plus the query and scan jobs are released at once.
     */
    private void handleExceptionStata(String errorLog){
        dispatchMainThread(() -> onDownloadFail(1006, "Download task error"));
        releaseTask();
        LogUtils.d(TAG, FILTER_TAG + "download task is exception stata: " + errorLog);
        CountlyUtil.recordEvent("12630", errorLog);
    }

    /**
     * Ties the paused files to the current cid; checkContinueTask refuses to resume under another
     * cid.
     */
    private void internalHangUp(){
        List<CloudFile> files = internalPauseTask();
        mHangUpData = new HangUpData();
        mHangUpData.mHangUpCid = mCid;
        mHangUpData.mHangUpFiles = new ArrayList<>(files);
        StringBuffer filesInfo = new StringBuffer();
        filesInfo.append("hang up files: ");
        for (CloudFile downloadBean : files) {
            filesInfo.append("[").append(downloadBean).append("]").append(", ");
        }
        LogUtils.d(TAG, FILTER_TAG + filesInfo);
        CountlyUtil.recordEvent("12630", filesInfo.toString());
    }

    /**
     * Gathers each unfinished file (a pending retry, the active download or current file, and the
     * queue) keyed by toString to drop duplicates, cancels all keep-alive work including pending
     * retries, and goes IDLE. The stop request is only sent with a network connection. HashMap
     * values have no defined order, so the resumed order can differ from the queue order.
     */
    private ArrayList<CloudFile> internalPauseTask() {
        ArrayList<CloudFile> files = new ArrayList<>();
        if (mContext != null && NetworkUtil.isNetworkConnected(mContext)) {
            stopKeepAlive();
        }
        cancelAccessOpenTimerJob();
        releaseAccessOpenObserver();
        cancelKeepAliveTimerJob();
        releaseKeepAliveObserver();
        keepAliveResponseValidation = null;
        removeMessage(TOKEN_START_KEEP_ALIVE_RETRY);
        HashMap<String, CloudFile> pausedFiles = new HashMap<>();
        if (mDownloadRetryJob != null) {
            InnerCloudFile retryFile = mDownloadRetryJob.getFile();
            if (retryFile != null) {
                CloudFile cloudFile = retryFile.cloudFile;
                if (cloudFile != null) {
                    String key = cloudFile.toString();
                    if (!pausedFiles.containsKey(key)) {
                        pausedFiles.put(key, retryFile.cloudFile);
                    }
                }
            }
            cancelDownloadRetryJob();
        }
        if (mDownloadJob != null && mDownloadJob.isDownloading()) {
            CloudFile cloudFile = mDownloadJob.getFile().cloudFile;
            if (cancelDownloadingFile(cloudFile)) {
                String key = cloudFile.toString();
                if (!pausedFiles.containsKey(key)) {
                    pausedFiles.put(key, cloudFile);
                }
            }
        } else if (mCurrentInnerCloudFile != null) {
            String key = mCurrentInnerCloudFile.cloudFile.toString();
            if (!pausedFiles.containsKey(key)) {
                pausedFiles.put(key, mCurrentInnerCloudFile.cloudFile);
            }
        }
        synchronized (mFiles) {
            for (InnerCloudFile file : mFiles) {
                String key = file.toString();
                if (!pausedFiles.containsKey(key)) {
                    pausedFiles.put(key, file.cloudFile);
                }
            }
            mFiles.clear();
        }
        for (CloudFile cloudFile : pausedFiles.values()) {
            files.add(cloudFile);
        }
        mState = DownloadState.IDLE;
        return files;
    }

    /**
     * App callbacks go through here, so they run on the main thread after the worker step that
     * produced them.
     */
    final void dispatchMainThread(Runnable runnable) {
        if (runnable == null) {
            LogUtils.d(TAG, FILTER_TAG + "dispatchMainThread fail, cause: runnable is null");
            return;
        }
        if (mainHandler != null) {
            mainHandler.post(runnable);
        } else {
            LogUtils.d(TAG, FILTER_TAG + "dispatchMainThread fail, cause: mainHandler is null");
        }
    }

    /**
     * Every step is posted through one of these three overloads; a null runnable or missing
     * handler ends the task through handleExceptionStata instead of dropping the step.
     */
    final void nextStepPost(Runnable runnable) {
        if (runnable != null && mDownloadHandler != null) {
            mDownloadHandler.post(runnable);
            return;
        }
        handleExceptionStata("download handler is null when post runnable");
    }

    private void nextStepPost(Runnable runnable, long delay){
        if (runnable != null && mDownloadHandler != null) {
            mDownloadHandler.postDelayed(runnable, delay);
            return;
        }
        handleExceptionStata("download handler is null when post runnable");
    }

    /**
     * postAtTime with a token lets removeMessage remove the post; the delay becomes an uptime
     * deadline, the same clock postDelayed uses.
     */
    private void nextStepPost(Runnable runnable, long delay, String token) {
        if (runnable != null && mDownloadHandler != null) {
            mDownloadHandler.postAtTime(runnable, token, SystemClock.uptimeMillis() + delay);
            return;
        }
        handleExceptionStata("download handler is null when post runnable");
    }

    /**
     * Wraps each non-null CloudFile with a fresh retry strategy and the task's temp path. An empty
     * local path becomes the default folder and marks isSaveToGallery; other paths gain a trailing
     * '/', e.g. "Movies" → "Movies/". The CloudFile objects passed in are changed in place.
     */
    private List<InnerCloudFile> initFiles(List<CloudFile> files) {
        List<InnerCloudFile> result = new ArrayList<>();
        for (CloudFile cloudFile : files) {
            if (cloudFile == null) {
                continue;
            }
            InnerCloudFile file = new InnerCloudFile();
            file.cloudFile = cloudFile;
            file.downloadRetryStrategy = new DownloadRetryStrategy(mConfig);
            if (TextUtils.isEmpty(file.cloudFile.getPath())) {
                file.isSaveToGallery = true;
                file.cloudFile.setPath(InnerCloudFile.DOWNLOAD_DEFAULT_PATH);
            } else {
                String path = file.cloudFile.getPath();
                if (!path.endsWith("/")) {
                    path = path.concat("/");
                }
                file.cloudFile.setPath(path);
            }
            file.tempPath = mTempDownloadPath;
            result.add(file);
        }
        return result;
    }

    /**
     * @return true is init success and false to the opposite
     */
    private boolean initTask(List<CloudFile> files) {
        // Fails only when a folder setting is empty; otherwise the cid temp folder is created if
        // missing and the queue is replaced by the new files.
        String error;
        if (TextUtils.isEmpty(InnerCloudFile.DOWNLOAD_DEFAULT_PATH)) {
            error = "DOWNLOAD_DEFAULT_PATH folder is null";
            LogUtils.d(TAG, FILTER_TAG + error);
            CountlyUtil.recordEvent("12630", error);
            return false;
        }
        mTempDownloadPath = InnerCloudFile.DOWNLOAD_TEMP_FILE_PATH + mCid;
        if (TextUtils.isEmpty(mTempDownloadPath)) {
            error = "create cid folder error: " + (TextUtils.isEmpty(mCid) ? "cid is null" : "folder is null");
            LogUtils.d(TAG, FILTER_TAG + error);
            CountlyUtil.recordEvent("12630", error);
            return false;
        }
        defaultDownloadFolder = new File(mTempDownloadPath);
        if (!defaultDownloadFolder.exists()) {
            defaultDownloadFolder.mkdirs();
        }
        mFiles.clear();
        mFiles.addAll(initFiles(files));
        return true;
    }

    /**
     * Compares CloudFile.toString() values; a null file or null CloudFile on either side counts as
     * different.
     */
    private boolean isSameFile(InnerCloudFile file1, InnerCloudFile file2) {
        return file1 != null && file2 != null
                && file1.cloudFile != null
                && file2.cloudFile != null
                && file1.cloudFile.toString().equals(file2.cloudFile.toString());
    }

    /**
     * Kept in mKeepAliveObserver so releaseKeepAliveObserver can detach it; it receives this task
     * as its callback.
     */
    private WebSocketObserver createKeepAliveObserver() {
        mKeepAliveObserver = new KeepAliveObserver(this);
        return mKeepAliveObserver;
    }

    /**
     * Makes sure the map file exists before any file is scheduled; failure ends the task with
     * 1003. Then the first scheduleTask waits for the access socket.
     */
    private void createMapFile() {
        mTempMapFileName = InnerCloudFile.getDownloadMapFile(mTempDownloadPath);
        if (TextUtils.isEmpty(mTempMapFileName)) {
            LogUtils.d(TAG, FILTER_TAG + "download map file name is null");
            CountlyUtil.recordEvent("12630", "download map file name is null");
            onDownloadFail(1003, "IO exception");
            return;
        }
        File mapFile = null;
        try {
            mapFile = new File(mTempMapFileName);
            if (!mapFile.exists()) {
                mapFile.createNewFile();
            }
        } catch (IOException e) {
            mapFile = null;
        }
        if (mapFile == null) {
            LogUtils.d(TAG, FILTER_TAG + "download map file create fail");
            CountlyUtil.recordEvent("12630", "download map file create fail");
            onDownloadFail(1003, "IO exception");
            return;
        }
        nextStepPost(() -> checkWebSocketState(() -> scheduleTask()));
    }

    /**
     * Its presence is what internalQueryFiles treats as a query in progress.
     */
    private WebSocketObserver createQueryObserver(){
        mQueryObserver = new QueryObserver(this);
        return mQueryObserver;
    }

    /**
     * Stores the app callback and mode first, so even the early failures reach onFail with the
     * mode. Session, cid and url are checked before checkStatus, which runs on the calling thread.
     */
    @Override
    public void execute(List<CloudFile> files, DownloadMode downloadMode, DownloadLifeCycleCallback callbackToApp){
        LogUtils.d(TAG, FILTER_TAG + "download task execute...");
        mCallbackToApp = callbackToApp;
        mDownloadMode = downloadMode;
        if (mHmcpRequest == null) {
            LogUtils.d(TAG, FILTER_TAG + "The download task fail, cause mHmcpRequest is null");
            nextStepPost(() -> onDownloadFail(1001, "Not in service"));
            return;
        }
        if (mHmcpRequest.isStopPlay) {
            LogUtils.d(TAG, FILTER_TAG + "The download task fail, cause mHmcpRequest.isStopPlay is true");
            nextStepPost(() -> onDownloadFail(1001, "Not in service"));
            return;
        }
        if (TextUtils.isEmpty(mCid)) {
            LogUtils.d(TAG, FILTER_TAG + "The download task fail, cause cid is null");
            nextStepPost(() -> onDownloadFail(1002, "cid is null"));
            return;
        }
        if (TextUtils.isEmpty(url)) {
            LogUtils.d(TAG, FILTER_TAG + "The download task fail, download url is null");
            nextStepPost(() -> onDownloadFail(1002, "download url is null"));
            return;
        }
        checkStatus(files);
    }
}
