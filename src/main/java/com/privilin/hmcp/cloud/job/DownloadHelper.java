/*
 * Singleton that downloads one cloud file over HTTP. init builds the HttpVolleyImpl,
 * DownloadConfig and DownloadRetryStrategy once into static fields, so init must run before
 * download, which reads all three. download builds a DownloadFileInfo from the file's size, path
 * and url plus the strategy's interval and the default content types, then maps the HTTP callbacks
 * onto the CloudOperationListener, the onDownloadListener and Countly events. cancel clears
 * pending requests on that same HTTP object.
 */
package com.privilin.hmcp.cloud.job;

import android.content.Context;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.business.DownloadFileInfo;
import com.privilin.hmcp.business.DownloadResponseListener;
import com.privilin.hmcp.business.HttpVolleyImpl;
import com.privilin.hmcp.business.IHttp;
import com.privilin.hmcp.cloud.video.bean.DownloadConfig;
import com.privilin.hmcp.cloud.video.strategy.DownloadRetryStrategy;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.listeners.CloudOperationListener;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class DownloadHelper {
    private static final String TAG = "DownloadHelper";

    private DownloadHelper() {
    }

    /**
     * The context, HTTP object, config and retry strategy are static, so every reference shares
     * them, and only init sets them.
     */
    private static Context mContext;

    private static IHttp mHttpImpl;

    private static DownloadConfig mConfig;
    private static DownloadRetryStrategy mDownloadRetryStrategy;

    /**
     * download default content type
     */
    public final static String[] CONTENT_LIST_DEFAULT = new String[]{"all"};

    /**
     * The holder class loads on the first call, which creates the single instance.
     */
    public static DownloadHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * cancel downloadHelper request
     */
    public void cancel() {

        // Before init there is no HTTP object, so cancel does nothing.
        if (mHttpImpl != null) {
            mHttpImpl.clear();
        }
    }

    public interface onDownloadListener {
        /**
         * download success
         */
        void onSuccess();

        /**
         * download error
         */
        void onError();
    }

    public void download(final CloudFile cloudFile, final CloudOperationListener listener, final onDownloadListener downloadListener) {

        // If init has not run, mDownloadRetryStrategy is still null and this throws
        // NullPointerException.
        DownloadFileInfo fileInfo = new DownloadFileInfo(cloudFile.getSize(), 0L, cloudFile.getPath(), cloudFile.getUrl(), mDownloadRetryStrategy.getInterval());
        // Each call resets the shared config's content list to a fresh copy of
        // CONTENT_LIST_DEFAULT, overwriting earlier changes, and gives that list to the file info.
        mConfig.contentTypeList = new ArrayList<>(Arrays.asList(CONTENT_LIST_DEFAULT));
        fileInfo.setContentTypeList(mConfig.contentTypeList);
        mHttpImpl.download(fileInfo, new DownloadResponseListener() {
            @Override
            public void onSuccess() {
                LogUtils.d(TAG, "download-file: request download file success");
            }

            @Override
            public void onRetry(long timeOutMS) {

            }

            @Override
            public void onProgress(long fileSize, long downloadSize) {
                LogUtils.d(TAG, "download-file: file download progress: fileSize=" + fileSize + ", downloadedSize=" + downloadSize);
                // Success is reported only when the downloaded size reaches the file size, e.g.
                // fileSize 1024 and downloadSize 1024; the HTTP layer's own onSuccess only logs.
                if (fileSize == downloadSize) {
                    //success
                    CountlyUtil.recordEvent("12612");
                    if (listener != null) {
                        listener.onSuccess(CloudOperation.DOWNLOAD, cloudFile);
                    }

                    if (downloadListener != null) {
                        downloadListener.onSuccess();
                    }
                }
            }

            @Override
            public void onHeaders(HashMap<String, String> headers) {
                LogUtils.d(TAG, "download-file: " + JsonUtil.toJsonString(headers));
            }

            @Override
            public void onFinish() {
                LogUtils.d(TAG, "download-file: file download is complete");
                CountlyUtil.recordEvent("12616");
                // Finish reaches only the CloudOperationListener, not the onDownloadListener.
                if (listener != null) {
                    listener.onFinish(CloudOperation.DOWNLOAD);
                }
            }

            @Override
            public void onError(int code, String msg, String detailInfo) {
                LogUtils.d(TAG, "download-file: file download error: " + msg);
                CountlyUtil.recordEvent("12615", detailInfo);
                if (listener != null) {
                    listener.onError(CloudOperation.DOWNLOAD, "detailInfo=" + detailInfo);
                }
                if (downloadListener != null) {
                    downloadListener.onError();
                }
            }
        });
    }

    private static boolean isInited = false;

    /**
     * init instance param
     *
     * @param context context
     */
    public void init(Context context) {
        // Later calls are ignored, even with another context, so the first context and config stay
        // in use.
        if (!isInited) {
            // Writes the static field through this.
            this.mContext = context;
            mHttpImpl = new HttpVolleyImpl(context, 0);

            mConfig = new DownloadConfig();
            mDownloadRetryStrategy = new DownloadRetryStrategy(mConfig);
            isInited = true;
        }
    }

    /**
     * 单例模式
     */
    public static class InstanceHolder {
        public static DownloadHelper instance = new DownloadHelper();

        private InstanceHolder() {
        }
    }
}
