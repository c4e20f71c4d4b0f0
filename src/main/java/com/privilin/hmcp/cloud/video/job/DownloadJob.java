/*
 * Runs one HTTP download of a cloud file into its temp file and relays each download event to an
 * InnerDownloadCallback. The caller sets the url and config before the job runs, since run reads
 * both. run records an analytics event, builds a DownloadFileInfo from the cloud size, the bytes
 * already downloaded, the temp path, the url and the retry interval, and starts IHttp.download
 * with a listener. Status becomes downloading once download returns, and the listener sets finish
 * or error. cancel clears the request and drops the callback, so later events go nowhere.
 */
package com.privilin.hmcp.cloud.video.job;

import android.content.Context;

import com.privilin.hmcp.business.DownloadFileInfo;
import com.privilin.hmcp.business.DownloadResponseListener;
import com.privilin.hmcp.business.HttpVolleyImpl;
import com.privilin.hmcp.business.IHttp;
import com.privilin.hmcp.cloud.video.bean.DownloadConfig;
import com.privilin.hmcp.cloud.video.bean.InnerCloudFile;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.listeners.InnerDownloadCallback;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
**网络请求下载单个文件Job
*/
public class DownloadJob implements Runnable {

    private static final String TAG = DownloadJob.class.getSimpleName();

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_FINISH = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_CANCEL = 4;

    private final InnerCloudFile mFile;
    //已下载文件大小
    private long mDownloadSize;
    /**
     * Set to null by cancel; every listener method checks it before forwarding.
     */
    private InnerDownloadCallback mCallback;
    //网络请求下载接口类
    private IHttp mHttpImpl;
    private String mCid;
    //下载文件的url
    private String mUrl;
    //下载文件需要额外的配置
    private DownloadConfig mDownloadConfig;
    //下载Job的当前状态
    private int status = STATUS_IDLE;


    public DownloadJob(Context context, InnerCloudFile file, InnerDownloadCallback callback) {
        this.mFile = file;
        this.mCallback = callback;
        mHttpImpl = new HttpVolleyImpl(context,0);
    }

    /**
     * Status is read by isDownloading and by cancel, which uses STATUS_CANCEL to run its clean-up
     * only once.
     */
    private void setStatus(int status) {
        this.status = status;
    }
    //退出下载文件Job
    public void cancel() {
        // Repeated cancels return here; after the first one mHttpImpl is null, so the request is
        // cleared at most once.
        if (status == STATUS_CANCEL) {
            return;
        }
        setStatus(STATUS_CANCEL);

        if (mHttpImpl != null) {
            LogUtils.d(TAG, "download-file: file download request cancel");
            mHttpImpl.clear();
        }

        mHttpImpl = null;
        mCallback = null;

        LogUtils.d(TAG, "download-file: file download executor cancel");
    }

    public InnerCloudFile getFile() {
        return mFile;
    }

    /**
     * Last downloadSize reported through onProgress; 0 until the first progress event.
     */
    public long getProgress() {
        return mDownloadSize;
    }

    public boolean isDownloading() {
        return status == STATUS_DOWNLOADING;
    }

    @Override
    public void run() {
        LogUtils.d(TAG, "download-file: file download executor start");

        // Local copy, so a cancel that nulls mHttpImpl while run is in progress does not null the
        // instance used below. A job cancelled before it runs stops here.
        final IHttp httpImpl = mHttpImpl;
        if (httpImpl == null) {
            return;
        }

        JSONObject logObject = new JSONObject();
        try {
            logObject.put("event", "request download url");
            logObject.put("file", mFile);
            // The url is logged Base64-encoded; a JSONException stops the remaining puts, but the
            // event is still recorded.
            logObject.put("url", StringUtils.encodeToBase64String(mUrl));
        } catch (JSONException ignored) {
        }
        CountlyUtil.recordEvent("12630", logObject.toString());

        // Carries both the full cloud size and the bytes already downloaded for this file;
        // mDownloadConfig must have been set, since the next line reads it.
        DownloadFileInfo downloadFileInfo = new DownloadFileInfo(mFile.cloudFile.getSize(),mFile.downloadedSize,
                                            mFile.getTempFileNameWithPath(), mUrl,mFile.downloadRetryStrategy.getInterval());
        downloadFileInfo.setContentTypeList(mDownloadConfig.contentTypeList);

        //请求下载文件
        httpImpl.download(downloadFileInfo, new DownloadResponseListener() {

            @Override
            public void onSuccess() {
                LogUtils.d(TAG, "download-file: request download file success");
                // onDownload is sent when the request succeeds; onDownloaded follows separately
                // from onFinish.
                if (mCallback != null) {
                    mCallback.onDownload(mFile);
                }
            }

            @Override
            public void onHeaders(HashMap<String, String> headers) {
                LogUtils.d(TAG, "download-file: " + JsonUtil.toJsonString(headers));

                CountlyUtil.recordEvent("12630", JsonUtil.toJsonString(headers));
            }

            @Override
            public void onFinish() {
                LogUtils.d(TAG, "download-file: file download is complete");
                setStatus(STATUS_FINISH);
                if (mCallback != null) {
                    mCallback.onDownloaded(mFile);
                }
            }

            @Override
            public void onError(int code, String error, String request) {
                LogUtils.d(TAG, "download-file: file download error: " + error);
                setStatus(STATUS_ERROR);
                if (mCallback != null) {
                    mCallback.onDownloadFail(mFile, code, error);
                }

                // The request string from the error is recorded as its own analytics event.
                CountlyUtil.recordEvent("12630", request);
            }
            //下载文件重试回调
            @Override
            public void onRetry(long retryTime) {
                if (mCallback != null) {
                    mCallback.onRetry(mFile, retryTime);
                }
            }

            @Override
            public void onProgress(long progress, long downloadSize) {
                // Stored before forwarding, so getProgress reflects it even after cancel.
                mDownloadSize = downloadSize;
                if (mCallback != null) {
                    mCallback.onProgress(mFile, progress, downloadSize);
                }
            }
        });
        //Job当前状态设置为下载中
        setStatus(STATUS_DOWNLOADING);

        LogUtils.d(TAG, "download-file: to request download file");
    }

    public void setCid(String cid) {
        this.mCid = cid;
    }

    public void setConfig(DownloadConfig config) {
        this.mDownloadConfig = config;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}
