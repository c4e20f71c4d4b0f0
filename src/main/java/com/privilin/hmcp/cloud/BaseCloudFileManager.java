/*
 * Holds a manager's single upload work and single download work, creating each lazily on first
 * request. It forwards cloud messages to a work only while that work is not IDLE. isRunning first
 * asks the subclass about hung-up tasks and then checks the work's status. getCloudFile converts
 * internal file records to public CloudFile objects, and getMessage wraps text into a one-field
 * JSON reply.
 */
package com.privilin.hmcp.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.beans.CloudFileConfig;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理云端传输的上传下载信息。
 */
abstract class BaseCloudFileManager {
    public static final String TAG = "CloudFileManager";

    public static final int ERROR_PARAM_NULL = 1;               // 传入参数为null或者无效
    public static final int ERROR_FILE_PATH_NAME = 2;           // 文件路径或者文件名称为null
    public static final int ERROR_FILE_NOT_EXISTS = 3;          // 文件不存在
    public static final int ERROR_FILE_TYPE_NOT_SUPPORT = 4;    // 文件类型不支持
    public static final int ERROR_FILE_SIZE_OUT_OF_GAUGE = 5;   // 文件大小超过规定范围（大于10M或者小于1K）
    public static final int ERROR_FILE_MD5 = 6;                 // 文件MD5校验异常
    public static final int ERROR_SYSTEM = 7;                   // 系统故障

    public static final int INTERNAL_ERROR = 2;                 // SDK自身错误
    public static final int EXTERNAL_ERROR = 1;                 // 外部错误

    // 文件断点续传分段数最小值
    public static final int FILE_SEGMENT_COUNT = 2;
    // 文件断点续传分段系数
    public static final int FILE_SEGMENT_COEFFICIENT = 2;
    // 文件断点续传分段数最大值
    public static final int FILE_SEGMENT_MAX_COUNT = 128;
    // 文件缓存大小缺省值
    public static final int FILE_CACHE_SIZE_DEFAULT = 1;
    // 文件缓存大小最大值
    public static final int FILE_CACHE_SIZE_MAX = 2;
    // 文件上传限制
    public static final long FILE_SIZE_MAX = 10 * 1024 * 1024;
    /**
     * This is 1024 bytes. Together with FILE_SIZE_MAX (10 * 1024 * 1024 = 10,485,760 bytes), it
     * bounds the inclusive size range the file check task accepts.
     */
    public static final long FILE_SIZE_MIN = 1024;
    // 消息中的字段名
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_CODE = "code";
    // S-Token验证超时条件
    public static final long STOKEN_VALID_TIME = 120 * 1000;
    // 获取云端响应最大超时时间
    public static final long ACK_TIMEOUT = 3 * 1000;

    public static final int STATUS_RUNNING = 1;

    public static final String FILTER_TAG = "cloud-file: ";

    /**
     * One map is reused by every getMessage call instead of allocating a new one each time.
     */
    private Map<String, Object> jsonMap = new HashMap<>();

    protected Context mContext;

    CloudFileConfig mConfig;

    /**
     * Both works stay null until getInternalCloudFile first asks for them. Message routing and
     * isRunning treat null as not running.
     */
    private UploadWork mUploadWork;

    private DownloadWork mDownloadWork;

    public BaseCloudFileManager() {
    }

    /**
     * Converts each element through makeCloudFile in list order. A null list yields an empty list
     * rather than null.
     */
    public List<CloudFile> getCloudFile(List<InternalCloudFile> internalCloudFile) {
        List<CloudFile> cloudFiles = new ArrayList<>();

        if (internalCloudFile == null) {
            return cloudFiles;
        }

        for (InternalCloudFile file :
                internalCloudFile) {
            cloudFiles.add(file.makeCloudFile());
        }

        return cloudFiles;
    }

    /**
     * Synchronized, so concurrent first calls create just one work per operation. Any operation
     * other than UPLOAD gets the download work, which captures whatever mContext holds when it is
     * created.
     */
    public synchronized ICloudFile getInternalCloudFile(CloudOperation operation) {
        if (operation == CloudOperation.UPLOAD) {
            if (mUploadWork == null) {
                mUploadWork = new UploadWork();
            }
            return mUploadWork;
        } else {
            if (mDownloadWork == null) {
                mDownloadWork = new DownloadWork(mContext);
            }
            return mDownloadWork;
        }
    }

    /**
     * SDK返回给云端的上传下载消息。
     *
     * @param message
     * @return
     */
    public String getMessage(String message) {
        // Cleared first, so the reply always holds only the message key, e.g. {"message":"..."}.
        jsonMap.clear();
        jsonMap.put(KEY_MESSAGE, message);
        return JsonUtil.getJsonObj(jsonMap).toString();
    }

    public void handleDownloadMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // The message is dropped unless the download work exists and is not IDLE.
        if (mDownloadWork == null || mDownloadWork.getStatus() == WorkStatus.IDLE) {
            LogUtils.d(TAG, "download work is running");
            return;
        }
        mDownloadWork.onMessage(message);

    }

    public void handleUploadMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // The message is dropped unless the upload work exists and is not IDLE.
        if (mUploadWork == null || mUploadWork.getStatus() == WorkStatus.IDLE) {
            LogUtils.d(TAG, "upload work is running");
            return;
        }

        mUploadWork.onMessage(message);
    }

    public abstract boolean hasHangUpTask(CloudOperation operation);

    /**
     * 是否正在上传下载中。
     *
     * @param operation
     * @return
     */
    public boolean isRunning(CloudOperation operation) {
        //有挂起任务时，返回 true
        if (hasHangUpTask(operation)) {
            return true;
        }

        // With no hung-up task, the result is the upload or download work's status. A work that
        // was never created counts as not running.
        if (operation == CloudOperation.UPLOAD) {
            if (mUploadWork == null) {
                return false;
            }

            return mUploadWork.getStatus() != WorkStatus.IDLE;
        }

        if (mDownloadWork == null) {
            return false;
        }

        return mDownloadWork.getStatus() != WorkStatus.IDLE;
    }

    public void setConfig(CloudFileConfig config) {
        mConfig = config;
    }

}
