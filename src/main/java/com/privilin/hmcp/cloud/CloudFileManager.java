/*
 * Coordinates cloud file uploads and downloads through one shared manager instance. upload() first
 * has the upload worker check the files asynchronously. After that, it follows the same steps as
 * download(): it copies the web-socket URL, bid and cid from the caller's listener into the shared
 * inherited config, takes the socket from the listener, and passes the file list to
 * internalExecute(). internalExecute() turns the worker's callbacks into listener callbacks. Every
 * failed precondition reports onStop, and most also call cancel() to interrupt that direction's
 * worker. Each direction keeps its own hang-up retry counter and its own stored hang-up file, and
 * a stored file silences stop callbacks until getHandUpContent() takes it.
 */
package com.privilin.hmcp.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.beans.CloudFileConfig;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.listeners.WebSocketObserver;
import com.privilin.hmcp.utils.FileUtil;
import com.privilin.hmcp.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * To support cloud file upload and download
 * This class use to manage cloud file upload and download
 * Support hang up task
 * Such as the app to the background can call hangUp() function to hang up task
 * Or use upload() to continue a hang up task
 */
public class CloudFileManager extends BaseCloudFileManager implements WebSocketObserver {

    //Upload file web socket retry count limit
    private static final int RETRY_MAX = 1;

    /**
     * Private, so the only instance comes from getInstance().
     */
    private CloudFileManager() {
    }

    //Lazy pattern singleton
    public static CloudFileManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each building an instance.
        if (mCloudFileManager == null) {
            synchronized (CloudFileManager.class) {
                if (mCloudFileManager == null) {
                    mCloudFileManager = new CloudFileManager();
                }
            }
        }
        return mCloudFileManager;
    }

    /**
     * Set back to null by release(), so the next getInstance() builds a new manager with zero
     * retry counts and no stored hang-up files.
     */
    private static CloudFileManager mCloudFileManager;

    /**
     * current upload web socket retry count
     */
    private int uploadSocketRetryCount = 0;

    /**
     * current download web socket retry count
     */
    private int downloadSocketRetryCount = 0;

    /**
     * hang up upload task
     */
    private CloudFile mHandUpUploadFile;

    /**
     * hang up download task
     */
    private CloudFile mHandUpDownloadFile;

    private void getStatus(CloudOperation type) {
        getInternalCloudFile(type).getStatus();
    }

    /**
     * internal execute work
     * @param type
     * @param webSocket
     * @param config
     * @param multiFile
     * @param listener
     */
    private void internalExecute(final CloudOperation type, IWebSocket webSocket, CloudFileConfig config, List<InternalCloudFile> multiFile,final IUpDownloadListener listener) {
        // getInternalCloudFile() is inherited. A null worker for this direction is reported as
        // onStop, with the files converted back to CloudFiles by the inherited getCloudFile().
        ICloudFile cloudFile = getInternalCloudFile(type);
        if (cloudFile == null) {
            LogUtils.d(TAG, "cloud-file: : need call checkFile() first");
            if (listener != null)
                listener.onStop(type, getMessage("need call checkFile() first"), getCloudFile(multiFile));
            return;
        }
        // The anonymous listener adapts worker callbacks: errors and stops are passed through
        // getMessage(), finish becomes onComplete, and per-file success is reduced to a plain
        // CloudFile.
        cloudFile.execute(webSocket, multiFile, config, new IWorkListener() {
            @Override
            public void onError(InternalCloudFile file, String reason) {
                if (listener != null) listener.onError(type, getMessage(reason));
            }

            @Override
            public boolean onHangUp() {
                LogUtils.d(TAG, "cloud-file: onHangUp->socketRetryCount: " + uploadSocketRetryCount + "; RETRY_MAX:" + RETRY_MAX);
                // The count is compared before it is incremented. With RETRY_MAX of 1, the first
                // hang-up sees 0 and retries. The second sees 1 and does not, and every later one
                // also returns false until resetUploadRetry() or resetDownloadRetry() sets the
                // count back to 0.
                boolean retried = false;
                if (type == CloudOperation.UPLOAD) {
                    retried = uploadSocketRetryCount < RETRY_MAX;
                    uploadSocketRetryCount++;
                } else {
                    retried = downloadSocketRetryCount < RETRY_MAX;
                    downloadSocketRetryCount++;
                }
                // The listener is told whether a retry will follow, and the same answer goes back
                // to the worker, which decides whether to continue.
                if (listener != null) listener.onHangUp(retried);
                return retried;
            }

            @Override
            public void onStop(int code, String reason, List<InternalCloudFile> files) {
                //To intercept files stop callback when task is hang up
                boolean hasHangUpTask = hasHangUpTask(type);
                // While a hang-up file is stored for this direction, stop callbacks are swallowed,
                // so the caller does not see a stop for a task it means to resume.
                if (hasHangUpTask) {
                    LogUtils.d(TAG, "cloud-file: has hang up task and intercept stop callback");
                } else {
                    LogUtils.d(TAG, "cloud-file: " + reason);
                    if (listener != null) listener.onStop(type, getMessage(reason), getCloudFile(files));
                }
            }

            @Override
            public void onFinish(ArrayList<InternalCloudFile> multiFile) {
                if (listener != null) listener.onComplete(type);
            }

            // Only name and path are copied, so the listener never gets the cloud path or image
            // type of the finished file.
            @Override
            public void onSuccess(InternalCloudFile file) {
                //Callback local path file name and path only
                CloudFile cloudFile = new CloudFile();
                cloudFile.setName(file.getName());
                cloudFile.setPath(file.getPath());
                if (listener != null) listener.onSuccess(type, cloudFile);
            }
        });
    }

    private void interrupt(CloudOperation type) {
        getInternalCloudFile(type).interrupt();
    }

    /**
     * release
     */
    public static void release() {
        // Both directions are interrupted while the instance still exists. Only then are the
        // context and the static reference cleared, so later getInstance() calls start fresh.
        if (mCloudFileManager != null) {
            mCloudFileManager.cancel(CloudOperation.UPLOAD);
            mCloudFileManager.cancel(CloudOperation.DOWNLOAD);
            mCloudFileManager.mContext = null;
            mCloudFileManager = null;
        }
    }

    /**
     * interrupt running task
     */
    public void cancel(CloudOperation type) {
        // Cancelling just interrupts the worker for that direction. Stored hang-up files and retry
        // counts are left as they are.
        interrupt(type);
    }

    /**
     * check cloud file stoken valid
     * @param stokenCreatedTime stoken created timestamp
     * @return
     */
    public boolean checkTokenValid(long stokenCreatedTime) {
        // With no config yet, the limit is 120 000 ms. For example, a token created 125 000 ms ago
        // is invalid and one created 119 999 ms ago is valid. With a config, the age in
        // milliseconds is compared to its stoken valid time. Both comparisons use >=, so an age
        // exactly equal to the limit counts as expired.
        long threshold = 120 * 1000L;
        long current = System.currentTimeMillis();
        boolean valid = true;
        long checkTime = current - stokenCreatedTime;
        if (mConfig == null) {
            LogUtils.d(TAG, "cloud-file: valid time:" + threshold + "; check time:" + checkTime);
            if (System.currentTimeMillis() - stokenCreatedTime >= threshold) valid = false;
        } else {
            LogUtils.d(TAG, "cloud-file: valid time:" + mConfig.getStokenValidTime() + "; check time:" + checkTime);
            if (checkTime >= mConfig.getStokenValidTime()) {
                valid = false;
            }
        }
        return valid;
    }

    /**
     * cloud file download
     * @param cloudFileList cloud files to download
     * @param listener callback listener
     */
    public void download(List<CloudFile> cloudFileList, final IUpDownloadListener listener) {
        // Without a listener nothing can be reported, so the call returns with only a log line.
        if (listener == null) {
            LogUtils.d(TAG, "cloud-file: prepare upload fail: IUploadListener is null");
            return;
        }
        // A download already in progress is refused and left running. Unlike the later failures,
        // cancel() is not called here.
        if (getInternalCloudFile(CloudOperation.DOWNLOAD).getStatus() != WorkStatus.IDLE) {
            LogUtils.d(TAG, "cloud-file: download task is running");
            listener.onStop(CloudOperation.DOWNLOAD, "download task is running", cloudFileList);
            return;
        }
        // A null or empty list is reported as a stop, and the download worker is still
        // interrupted.
        if (cloudFileList == null || cloudFileList.size() == 0) {
            listener.onStop(CloudOperation.DOWNLOAD, getMessage("no files to download"), cloudFileList);
            cancel(CloudOperation.DOWNLOAD);
            LogUtils.d(TAG, "cloud-file: no files to download");
            return;
        }

        LogUtils.d(TAG, "cloud-file: to prepare download");
        // The config is created lazily and shared by upload and download, so each call overwrites
        // url, bid and cid set by the other direction.
        if (mConfig == null) {
            mConfig = new CloudFileConfig();
        }

        //Set web socket url, return to user if null
        String url = listener.getDownloadUrl();
        // Checks run in the order URL, socket, bid, cid, and only the first missing value is
        // reported. The URL is stored before the later checks, so a call that fails on the bid
        // still leaves the new URL in the shared config.
        if (TextUtils.isEmpty(url)) {
            LogUtils.d(TAG, "cloud-file: web-socket url is null");
            listener.onStop(CloudOperation.DOWNLOAD, getMessage("web-socket url is null"), cloudFileList);
            cancel(CloudOperation.DOWNLOAD);
            return;
        }
        mConfig.url = url;

        //Check web socket instance, return to user if null
        IWebSocket webSocket = listener.getWebSocket();
        if (webSocket == null) {
            LogUtils.d(TAG, "cloud-file: web-socket instance is null");
            listener.onStop(CloudOperation.DOWNLOAD, getMessage("web-socket instance is null"), cloudFileList);
            cancel(CloudOperation.DOWNLOAD);
            return;
        }

        //Check bid, return to user if null
        String bid = listener.getBid();
        if (TextUtils.isEmpty(bid)) {
            LogUtils.d(TAG, "cloud-file: access key is null");
            listener.onStop(CloudOperation.DOWNLOAD, getMessage("access key is null"), cloudFileList);
            cancel(CloudOperation.DOWNLOAD);
            return;
        }
        mConfig.bid = bid;

        String cid = listener.getCid();
        if (TextUtils.isEmpty(cid)) {
            LogUtils.d(TAG, "cloud-file: cid is null");
            listener.onStop(CloudOperation.DOWNLOAD, getMessage("cid is null"), cloudFileList);
            cancel(CloudOperation.DOWNLOAD);
            return;
        }
        mConfig.cid = cid;


        // Each caller CloudFile is wrapped in a new InternalCloudFile for the worker.
        ArrayList<InternalCloudFile> list = new ArrayList<>();
        for (CloudFile cloudFile : cloudFileList) {
            InternalCloudFile file = new InternalCloudFile();
            file.setName(cloudFile.getName());
            //Cloud file's path is null
            //File will save to gallery
            if (TextUtils.isEmpty(cloudFile.getPath())) {
                // An empty local path marks the file for the gallery and writes the default
                // storage path into the caller's own CloudFile object, so the caller sees its path
                // changed.
                file.isSaveToGallery = true;
                cloudFile.setPath(FileUtil.S_DEFAULT_STORAGE_PATH);
            }
            file.setPath(cloudFile.getPath());
            file.setCloudPath(cloudFile.getCloudPath());
            // The link to the caller's object is what InternalCloudFile.getFileSuffix() reads the
            // name from.
            file.cloudFile = cloudFile;
            list.add(file);
        }
        internalExecute(CloudOperation.DOWNLOAD, webSocket, mConfig, list, listener);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * If task hang up call getHandUpContent() to return hang up task params
     * The stored hang up task is cleared after it is returned
     */
    public CloudFile getHandUpContent(CloudOperation type) {
        // Each call hands back a new CloudFile and clears the stored one, so a second call returns
        // null. hasHangUpTask() then turns false, and stop callbacks reach the listener again. The
        // upload copy carries the image type, and the download copy carries the cloud path.
        if (type == CloudOperation.UPLOAD) {
            if (mHandUpUploadFile == null) {
                return null;
            }
            CloudFile cloudFile = new CloudFile();
            cloudFile.setName(mHandUpUploadFile.getName());
            cloudFile.setPath(mHandUpUploadFile.getPath());
            cloudFile.setImageType(mHandUpUploadFile.getImageType());
            mHandUpUploadFile = null;
            return cloudFile;
        } else {
            if (mHandUpDownloadFile == null) {
                return null;
            }
            CloudFile cloudFile = new CloudFile();
            cloudFile.setName(mHandUpDownloadFile.getName());
            cloudFile.setPath(mHandUpDownloadFile.getPath());
            cloudFile.setCloudPath(mHandUpDownloadFile.getCloudPath());
            mHandUpDownloadFile = null;
            return cloudFile;
        }
    }

    public WebSocketObserver getObserver() {
        return this;
    }

    /**
     * Hang up local file name and path to use next time
     * @param file name and path
     */
    public void hangUp(CloudOperation type, CloudFile file) {
        // An upload hang-up needs both name and path, while a download hang-up needs only a name.
        // Invalid input keeps any previously stored file. Valid input replaces it with a copy, so
        // later changes to the caller's object do not affect it.
        if (type == CloudOperation.UPLOAD) {
            if (file == null) {
                LogUtils.d(TAG, "cloud-file: hang up file fail because file is null");
                return;
            }
            if (TextUtils.isEmpty(file.getName()) || TextUtils.isEmpty(file.getPath())) {
                LogUtils.d(TAG, "cloud-file: hang up file fail because name or path is null");
                return;
            }
            LogUtils.d(TAG, "cloud-file: task is hang up");
            mHandUpUploadFile = new CloudFile();
            mHandUpUploadFile.setName(file.getName());
            mHandUpUploadFile.setPath(file.getPath());
            mHandUpUploadFile.setImageType(file.getImageType());
        } else {
            if (file == null || TextUtils.isEmpty(file.getName())) {
                LogUtils.d(TAG, "cloud-file: hang up file fail because file is null");
                return;
            }
            LogUtils.d(TAG, "cloud-file: task is hang up");
            mHandUpDownloadFile = new CloudFile();
            mHandUpDownloadFile.setName(file.getName());
            mHandUpDownloadFile.setPath(file.getPath());
            mHandUpDownloadFile.setCloudPath(file.getCloudPath());
        }
    }

    /**
     * has hang up task
     */
    @Override
    public boolean hasHangUpTask(CloudOperation type) {
        // Any type other than UPLOAD is treated as download.
        if (type == CloudOperation.UPLOAD) {
            return mHandUpUploadFile != null;
        }
        return mHandUpDownloadFile != null;
    }

    @Override
    public void onMessage(WebSocketManager.WebSocketType type, String msg) {
        if (type == WebSocketManager.WebSocketType.TYPE_INSTANCE) ;
    }

    @Override
    public void onObserver(WebSocketManager.WebSocketType type, int code) {

    }

    /**
     * Nothing in this manager resets the counters itself. A caller must reset them before a new
     * task, or later hang-ups will not be retried.
     */
    public void resetDownloadRetry() {
        downloadSocketRetryCount = 0;
    }

    public void resetUploadRetry() {
        uploadSocketRetryCount = 0;
    }

    /**
     * The application context is kept rather than the one passed in. A null argument throws
     * NullPointerException.
     */
    public void setContext(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * cloud file upload
     * @param cloudFileList cloud files to upload
     * @param listener callback listener
     */
    public void upload(List<CloudFile> cloudFileList, final IUpDownloadListener listener) {
        // Unlike download(), the worker status is checked before anything else. The listener is
        // only checked for null after the asynchronous file check completes, so files are checked
        // even with a null listener.
        final ICloudFile cloudFile = getInternalCloudFile(CloudOperation.UPLOAD);
        if (cloudFile.getStatus() == WorkStatus.IDLE) {
            cloudFile.check(cloudFileList, new IFileCheckListener() {
                @Override
                public void onCheckComplete(List<InternalCloudFile> processCloudFiles) {
                    LogUtils.d(TAG, "cloud-file: file check complete and to prepare upload");
                    if (listener == null) {
                        LogUtils.d(TAG, "cloud-file: prepare upload fail: IUploadListener is null");
                        return;
                    }
                    // The check may remove every file, so an empty or null result stops the upload
                    // and interrupts the worker.
                    if (processCloudFiles == null || processCloudFiles.size() == 0) {
                        if (listener != null)
                            listener.onStop(CloudOperation.UPLOAD, getMessage("no files to upload after file check"), getCloudFile(processCloudFiles));
                        cancel(CloudOperation.UPLOAD);
                        LogUtils.d(TAG, "cloud-file: no files to upload after file check");
                        return;
                    }
                    LogUtils.d(TAG, "cloud-file: to prepare upload");
                    //Set web socket url
                    //Check null and return to user
                    String url = listener.getUploadUrl();
                    if (TextUtils.isEmpty(url)) {
                        LogUtils.d(TAG, "cloud-file: web-socket url is null");
                        if (listener != null)
                            listener.onStop(CloudOperation.UPLOAD, getMessage("web-socket url is null"), getCloudFile(processCloudFiles));
                        cancel(CloudOperation.UPLOAD);
                        return;
                    }
                    // Here the config is created only after the URL has been found non-empty.
                    if (mConfig == null) {
                        mConfig = new CloudFileConfig();
                    }
                    mConfig.url = url;

                    //Check web socket instance, return to user if null
                    IWebSocket webSocket = listener.getWebSocket();
                    if (webSocket == null) {
                        LogUtils.d(TAG, "cloud-file: web-socket instance is null");
                        if (listener != null)
                            listener.onStop(CloudOperation.UPLOAD, getMessage("web-socket instance is null"), getCloudFile(processCloudFiles));
                        cancel(CloudOperation.UPLOAD);
                        return;
                    }

                    //Check bid, return to user if null
                    String bid = listener.getBid();
                    if (TextUtils.isEmpty(bid)) {
                        LogUtils.d(TAG, "cloud-file: access key is null");
                        if (listener != null)
                            listener.onStop(CloudOperation.UPLOAD, getMessage("access key is null"), getCloudFile(processCloudFiles));
                        cancel(CloudOperation.UPLOAD);
                        return;
                    }
                    mConfig.bid = bid;

                    //Check cid, return to user if null
                    String cid = listener.getCid();
                    if (TextUtils.isEmpty(cid)) {
                        LogUtils.d(TAG, "cloud-file: cid is null");
                        if (listener != null)
                            listener.onStop(CloudOperation.UPLOAD, getMessage("cid is null"), getCloudFile(processCloudFiles));
                        cancel(CloudOperation.UPLOAD);
                        return;
                    }
                    mConfig.cid = cid;

                    // Only files that passed the check reach the upload worker.
                    internalExecute(CloudOperation.UPLOAD, webSocket, mConfig, processCloudFiles, listener);
                }

                @Override
                public void onFail(CloudFile cloudFile, String reason) {
                    // A single file that fails the check is reported through onFail, separately
                    // from the stop callbacks.
                    if (listener != null) listener.onFail(cloudFile, reason);
                }
            });
        } else {
            // A running upload is refused. This message is sent as is, without getMessage(), and
            // no cancel() is made.
            LogUtils.d(TAG, "cloud-file: upload task is running");
            if (listener != null)
                listener.onStop(CloudOperation.UPLOAD, "upload task is running", cloudFileList);
        }
    }
}
