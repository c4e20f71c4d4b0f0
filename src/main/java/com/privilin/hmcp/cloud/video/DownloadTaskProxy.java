/*
 * Fronts a DownloadTask with argument and service-state checks: each IDownloadTask call either
 * fails fast to the caller's callback or is passed on to the inner task. Results coming back from
 * the inner task go through wrapper callbacks that log them, record an analytics event and only
 * then forward them to the caller, who may pass null. setCid and setHmcpRequest keep copies here
 * as well as pushing them into the inner task, because execute and getWorkingFiles check those
 * copies before delegating.
 */
package com.privilin.hmcp.cloud.video;

import android.content.Context;
import android.text.TextUtils;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.cloud.video.bean.DownloadConfig;
import com.privilin.hmcp.cloud.video.listener.TransferDataCallback;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.enums.CloudFileProtocol;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.enums.DownloadMode;
import com.privilin.hmcp.listeners.CancelCallback;
import com.privilin.hmcp.listeners.QueryCallback;
import com.privilin.hmcp.listeners.SearchCallback;
import com.privilin.hmcp.listeners.UpdateCallback;
import com.privilin.hmcp.listeners.WorkingFileCallback;
import com.privilin.hmcp.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadTaskProxy implements IDownloadTask {
    /**
     * Error codes sent to callbacks by this proxy's own checks: ILLEGAL_ARGUMENT for unsupported
     * operations or protocols, empty names or empty lists (and a missing cid in execute), and
     * ILLEGAL_SERVICE_STATA for a missing cid in scanFile and getWorkingFiles or a null or stopped
     * request in execute.
     */
    public static final int ERROR_CODE_ILLEGAL_ARGUMENT = 1002;
    public static final int ERROR_CODE_ILLEGAL_SERVICE_STATA = 1001;
    public static final int ERROR_CODE_IO = 1003;
    public static final int ERROR_CODE_NETWORK = 1004;
    public static final int ERROR_CODE_NOT_ENOUGH_DISK = 1005;
    public static final int ERROR_CODE_OTHER = 1006;
    public static final String TAG = DownloadTaskProxy.class.getSimpleName();
    /**
     * Prefixed to every log message in this class, so all download logs share one searchable
     * marker.
     */
    public static final String FILTER_TAG = "download-file: ";

    /**
     * 过程代码
     */
    public static final int IDLE = 0x0000;                         // 空闲

    /**
     * Application context, never an Activity, taken from the constructor argument; set to null by
     * release.
     */
    private Context mContext;
    /**
     * Created once in the constructor and never reassigned here; every operation that passes
     * validation ends up in this instance.
     */
    private IDownloadTask mDownloadTask;

    /**
     * Local copy checked by execute and getWorkingFiles; scanFile checks its own cid parameter
     * instead.
     */
    private String cid;

    /**
     * execute refuses to start while this is null or its isStopPlay flag is true.
     */
    private HmcpRequest mHmcpRequest;

    public DownloadTaskProxy(Context context) {
        // getApplicationContext is used so the proxy holds no reference to a short-lived
        // component; a null context argument throws NullPointerException here.
        mContext = context.getApplicationContext();
        mDownloadTask = new DownloadTask(mContext);
    }

    @Override
    public void setCid(String cid) {
        this.cid = cid;
        mDownloadTask.setCid(cid);
    }


    @Override
    public void setHmcpRequest(HmcpRequest hmcpRequest) {
        this.mHmcpRequest = hmcpRequest;
        mDownloadTask.setHmcpRequest(mHmcpRequest);
    }

    @Override
    public void setWebSocketManager(IWebSocket webSocketManager) {
        mDownloadTask.setWebSocketManager(webSocketManager);
    }

    @Override
    public void setUrl(String url) {
        mDownloadTask.setUrl(url);
    }

    @Override
    public void setConfig(DownloadConfig downloadConfig) {
        mDownloadTask.setConfig(downloadConfig);
    }

    @Override
    public boolean checkHangUpData() {
        return mDownloadTask.checkHangUpData();
    }

    @Override
    public boolean continueTask() {
        LogUtils.d(TAG, FILTER_TAG + "continue task");
        return mDownloadTask.continueTask();
    }

    @Override
    public DownloadMode getMode() {
        return mDownloadTask.getMode();
    }

    @Override
    public void getTransferData(TransferDataCallback callback) {
        // Without a callback the result would have nowhere to go, so the inner task is not asked
        // at all.
        if (callback == null) {
            return;
        }

        mDownloadTask.getTransferData(callback);
    }

    @Override
    public boolean isRunning() {
        return mDownloadTask.isRunning();
    }

    @Override
    public void keepAliveTimeUp() {
        mDownloadTask.keepAliveTimeUp();
    }

    @Override
    public void pauseTask() {
        LogUtils.d(TAG, FILTER_TAG + "pause task");
        mDownloadTask.pauseTask();
    }

    @Override
    public void queryFiles(final QueryCallback callback) {
        LogUtils.d(TAG, FILTER_TAG + "query video files");
        CountlyUtil.recordEvent("12646");
        // The wrapper always logs and records the result, even when the caller passed no callback,
        // and forwards it only if the caller's callback is non-null.
        mDownloadTask.queryFiles(new QueryCallback() {
            @Override
            public void onQueryFail(int errorCode, String message) {
                final String msg = errorCode + "-" + message;
                LogUtils.d(TAG, FILTER_TAG + "query video files result: " + msg);

                CountlyUtil.recordEvent("12647", "false; " + msg);
                if (callback != null) {
                    callback.onQueryFail(errorCode, message);
                }
            }

            @Override
            public void onQuery(List<CloudFile> files) {
                // Builds a log line such as " {a}  {b} ", one braced entry per file; the list must
                // be non-null or the loop throws.
                final StringBuffer buffer = new StringBuffer();
                for (CloudFile file : files) {
                    buffer.append(" {");
                    buffer.append(file);
                    buffer.append("} ");
                }
                LogUtils.d(TAG, FILTER_TAG + "query video files result: " + buffer);
                CountlyUtil.recordEvent("12647", "success; " + buffer.toString());

                if (callback != null) {
                    callback.onQuery(files);
                }
            }
        });
    }

    public void release() {
        // A null file asks cancelDownload to cancel the whole task, and the null callback means no
        // one is told. Clearing mHmcpRequest afterwards makes any later execute fail its
        // service-state check.
        cancelDownload(null, null);

        mContext = null;
        mHmcpRequest = null;
    }

    /**
     * @param cid      云机 Id
     * @param callback 扫描结果处理
     */
    @Override
    public void scanFile(String cid, final SearchCallback callback) {
        // Validates the cid parameter rather than the stored field, so scanning works even before
        // setCid.
        if (TextUtils.isEmpty(cid)) {
            final String msg = "Scan file fail cause: cid is null";
            LogUtils.d(TAG, FILTER_TAG + " " + msg);
            CountlyUtil.recordEvent("12630", msg);
            if (callback != null) {
                callback.onSearchFail(ERROR_CODE_ILLEGAL_SERVICE_STATA, "Cid is null");
            }
            return;
        }

        // 执行操作
        mDownloadTask.scanFile(cid, new SearchCallback() {
            @Override
            public void onSearchFail(int errorCode, String message) {
                final String msg = "Scan file fail cause: " + errorCode + "-" + message;
                LogUtils.d(TAG, FILTER_TAG + " " + msg);
                CountlyUtil.recordEvent("12651", "fail; " + msg);

                if (callback != null) {
                    callback.onSearchFail(errorCode, message);
                }
            }

            @Override
            public void onSearched(List<CloudFile> files) {
                if (callback != null) {
                    callback.onSearched(files);
                    final StringBuffer buffer = new StringBuffer();
                    for (CloudFile file : files) {
                        buffer.append(file);
                        buffer.append("; ");
                    }

                    String msg = "search result: ";
                    // An empty result list leaves the buffer empty, so the message reads "search
                    // result: no file".
                    msg += (TextUtils.isEmpty(buffer.toString()) ? "no file" : buffer.toString());
                    LogUtils.d(TAG, FILTER_TAG + " " + msg);
                    CountlyUtil.recordEvent("12651", "success; " + msg);
                }
            }
        });
    }

    @Override
    public void updateFiles(CloudOperation operation, List<CloudFile> files, final UpdateCallback callback) {
        LogUtils.d(TAG, FILTER_TAG + "update video download files");
        CountlyUtil.recordEvent("12644");

        // Only DOWNLOAD is handled. Any other operation, including null, fails at once with the
        // operation's name followed by " is not support".
        if (operation != CloudOperation.DOWNLOAD) {
            if (callback != null) {
                callback.onUpdateFail(ERROR_CODE_ILLEGAL_ARGUMENT,
                        operation + " is not support");
            }

            return;
        }

        // A non-empty list is delegated and the method returns. A null or empty list falls through
        // to the failure below.
        if (files != null && !files.isEmpty()) {
            mDownloadTask.updateFiles(operation, files, new UpdateCallback() {
                @Override
                public void onUpdateFail(int errorCode, String message) {
                    final String msg = "list updated fail: " + errorCode + "-" + message;
                    LogUtils.d(TAG, FILTER_TAG + msg);
                    CountlyUtil.recordEvent("12645", "fail; message=" + message);
                    if (callback != null) {
                        callback.onUpdateFail(errorCode, message);
                    }
                }

                @Override
                public void onUpdated(List<CloudFile> downloadFiles) {
                    // Formats the updated list the same way as the query results, one " {file} "
                    // entry per file.
                    final StringBuffer buffer = new StringBuffer();
                    for (CloudFile file : downloadFiles) {
                        buffer.append(" {");
                        buffer.append(file);
                        buffer.append("} ");
                    }

                    final String msg = "list updated: " + buffer;
                    LogUtils.d(TAG, FILTER_TAG + msg);
                    CountlyUtil.recordEvent("12645", "success; " + buffer);

                    if (callback != null) {
                        callback.onUpdated(downloadFiles);
                    }
                }
            });
            return;
        }

        if (callback != null) {
            callback.onUpdateFail(ERROR_CODE_ILLEGAL_ARGUMENT, "Update file list is null or length is 0");
        }
    }

    @Override
    public void execute(List<CloudFile> files, DownloadMode mode, DownloadLifeCycleCallback callback) {
        LogUtils.d(TAG, FILTER_TAG + "start to download");
        CountlyUtil.recordEvent("12631", "mode=" + mode);
        // Checks run in a fixed order: cid, request state, already running, mode default, empty
        // list, protocol filter. Because the running check comes before the list check, a call
        // with an empty list while a download runs reports onDownloading, not a failure.
        if (TextUtils.isEmpty(cid)) {
            LogUtils.d(TAG, FILTER_TAG + "cid is null");
            final String msg = "cid is null";
            CountlyUtil.recordEvent("12630", msg);
            if (callback != null) {
                callback.onFail(null, ERROR_CODE_ILLEGAL_ARGUMENT, "Not in service");
            }

            return;
        }

        // The message names which condition failed so the recorded event tells a missing request
        // apart from a stopped one.
        if (mHmcpRequest == null || mHmcpRequest.isStopPlay) {
            final String msg = (mHmcpRequest == null ? "mHmcpRequest is null" : "mHmcpRequest.isStopPlay is true");
            LogUtils.d(TAG, FILTER_TAG + msg);
            CountlyUtil.recordEvent("12630", msg);

            if (callback != null) {
                callback.onFail(null, ERROR_CODE_ILLEGAL_SERVICE_STATA, "Not in service");
            }

            return;
        }

        // A second execute while running does not restart or queue anything; it only tells the
        // caller a download is in progress.
        if (isRunning()) {
            LogUtils.d(TAG, FILTER_TAG + " Download task already running");

            if (callback != null) {
                callback.onDownloading();
            }
            return;
        }

        // The event above was recorded before this default, so a null mode is logged as
        // "mode=null" but runs as NORMAL.
        mode = (mode == null ? DownloadMode.NORMAL : mode);

        if (files == null || files.isEmpty()) {
            LogUtils.d(TAG, FILTER_TAG + " Download file list is null or length is 0");
            if (callback != null) {
                callback.onFail(null, ERROR_CODE_ILLEGAL_ARGUMENT, "File list is null");
            }
            return;
        }

        // Copies only HTTP files, leaving the caller's list untouched. Each other file gets its
        // own onDownloadFail and the rest continue: for three files with one non-HTTP, the caller
        // sees one onDownloadFail and two files are downloaded.
        final List<CloudFile> copyList = new ArrayList<>();
        for (CloudFile file : files) {
            if (file.getOperationMode() != CloudFileProtocol.HTTP) {
                final String msg = "The file operation mode: " + file.getOperationMode() + " is not support";
                LogUtils.d(TAG, FILTER_TAG + " " + msg);

                if (callback != null) {
                    callback.onDownloadFail(file, ERROR_CODE_ILLEGAL_ARGUMENT, msg);
                }

                continue;
            }

            copyList.add(file);
        }

        // When every file was rejected, the caller gets onFinish with null rather than onFail,
        // after having already received a per-file failure for each one.
        if (copyList.isEmpty()) {
            LogUtils.d(TAG, FILTER_TAG + " Download task is finish");
            if (callback != null) {
                callback.onFinish(null);
            }

            return;
        }

        mDownloadTask.execute(copyList, mode, callback);
    }

    @Override
    public void getWorkingFiles(CloudOperation operation, final WorkingFileCallback callback) {
        LogUtils.d(TAG, FILTER_TAG + "get files in video download");
        CountlyUtil.recordEvent("12648");

        // Same DOWNLOAD-only rule as updateFiles, but here the message is also logged.
        if (operation != CloudOperation.DOWNLOAD) {
            final String msg = operation + " is not support";
            LogUtils.d(TAG, FILTER_TAG + msg);

            if (callback != null) {
                callback.onWorkingFail(ERROR_CODE_ILLEGAL_ARGUMENT, msg);
            }
            return;
        }

        // Uses the stored cid, so this fails until setCid has been given a non-empty value.
        if (TextUtils.isEmpty(cid)) {
            if (callback != null) {
                callback.onWorkingFail(ERROR_CODE_ILLEGAL_SERVICE_STATA, "Cid is null");
            }
            return;
        }

        mDownloadTask.getWorkingFiles(operation, new WorkingFileCallback() {
            @Override
            public void onWorkingFail(int errorCode, String message) {
                final String msg = "get files in video download fail: message=" + message;
                LogUtils.d(TAG, FILTER_TAG + msg);
                CountlyUtil.recordEvent("12649", "fail; " + msg);
                if (callback != null) {
                    callback.onWorkingFail(errorCode, message);
                }
            }

            @Override
            public void onWorking(List<CloudFile> files) {
                String msg;
                // An empty list logs a fixed message instead of an empty buffer.
                if (files.isEmpty()) {
                    msg = "on file is working";
                } else {
                    final StringBuffer buffer = new StringBuffer();
                    for (CloudFile file : files) {
                        buffer.append(" {");
                        buffer.append(file);
                        buffer.append("} ");
                    }

                    msg = buffer.toString();
                }

                LogUtils.d(TAG, FILTER_TAG + "working files: " + msg);
                CountlyUtil.recordEvent("12649", "success; " + msg);

                if (callback != null) {
                    callback.onWorking(files);
                }
            }
        });
    }

    @Override
    public void cancelDownload(final CloudFile file, final CancelCallback callback) {
        // Cancelling when nothing runs counts as success: the callback gets onCanceled with a list
        // holding just the requested file, or an empty list when file is null.
        if (mDownloadTask == null || !mDownloadTask.isRunning()) {
            LogUtils.d(TAG, FILTER_TAG + "download task is not running, nothing to cancel");
            if (callback != null) {
                final ArrayList<CloudFile> list = new ArrayList<>();
                if (file != null) {
                    list.add(file);
                }
                callback.onCanceled(list);
            }
            return;
        }

        // A null file means the whole task is cancelled; a non-null one is logged by itself.
        String msg = (file == null ? "cancel video download task" : " file=" + file);
        LogUtils.d(TAG, FILTER_TAG + msg);
        CountlyUtil.recordEvent("12642", msg);

        // Per-file checks apply only to a specific file. A null file skips them and goes straight
        // to the inner task.
        if (file != null) {
            if (file.getOperationMode() != CloudFileProtocol.HTTP) {
                msg = (file.getOperationMode() + " is not support");
                LogUtils.d(TAG, FILTER_TAG + "cancel fail: " + msg);
                if (callback != null) {
                    callback.onCancelFail(file, ERROR_CODE_ILLEGAL_ARGUMENT,
                            msg);
                }

                return;
            }

            // A file is identified for cancellation by its name, so a null or empty name is
            // rejected before reaching the inner task.
            if (TextUtils.isEmpty(file.getName())) {
                msg = "name is null";
                LogUtils.d(TAG, FILTER_TAG + "cancel fail: " + msg);
                if (callback != null) {
                    callback.onCancelFail(file, ERROR_CODE_ILLEGAL_ARGUMENT,
                            msg);
                }

                return;
            }
        }

        mDownloadTask.cancelDownload(file, new CancelCallback() {
            @Override
            public void onCancelFail(CloudFile cancelFile, int errorCode, String message) {
                final String msg = "cancel fail, file=" + cancelFile + "; message=" + message;
                LogUtils.d(TAG, FILTER_TAG + msg);
                CountlyUtil.recordEvent("12643", msg);

                if (callback != null) {
                    callback.onCancelFail(cancelFile, errorCode, message);
                }
            }

            @Override
            public void onCanceled(List<CloudFile> cancelFiles) {
                // Joins the cancelled files as "a, b, " for the log, while the event records only
                // a fixed success message.
                final StringBuffer buffer = new StringBuffer();
                for (CloudFile file : cancelFiles) {
                    buffer.append(file);
                    buffer.append(", ");
                }

                LogUtils.d(TAG, FILTER_TAG + "cancel success: " + buffer);
                CountlyUtil.recordEvent("12643", "cancel success");

                if (callback != null) {
                    callback.onCanceled(cancelFiles);
                }
            }
        });
    }
}
