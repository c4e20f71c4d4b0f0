package com.privilin.hmcp.widgets;
import android.content.Context;
import android.support.v4.media.a_2;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.activity.n_2;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.beans.FileUploadBean;
import com.privilin.hmcp.beans.IMEConfig;
import com.privilin.hmcp.beans.IMEListMessage;
import com.privilin.hmcp.beans.IMESwitchCallbackResult;
import com.privilin.hmcp.beans.IMESwitchMessage;
import com.privilin.hmcp.beans.RecordStreamInfo;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.cloud.CloudFileManager;
import com.privilin.hmcp.cloud.IUpDownloadListener;
import com.privilin.hmcp.cloud.job.CloudFileJob;
import com.privilin.hmcp.cloud.job.JobExecutor;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.CloudOperationListener;
import com.privilin.hmcp.listeners.OnRequestAliveListener;
import com.privilin.hmcp.listeners.OnUpdateInstanceTimeListener;
import com.privilin.hmcp.listeners.StartRecordStreamListener;
import com.privilin.hmcp.listeners.StopRecordStreamListener;
import com.privilin.hmcp.model.LocalKeyboardModel;
import com.privilin.hmcp.utils.HmIMEManager;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ProtoBufUtil;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.zallenor.SeiDataReportEvent;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.HmDataChannelDeviceSwitch;
import org.webrtc.haima.listeners.HmPermissionHandler;

/**
 * Base view for a cloud session. It routes cloud file transfer, keep-alive results, screen
 * orientation logging, recording and instance-time notifications, and input method switch replies
 * to the listeners supplied by subclasses.
 */
public abstract class AbsIjkVideoView extends FrameLayout implements
        IHmcpVideoView,
        HmcpRequestManager.OnHmcpSaasRequestListener,
        SeiDataReportEvent,
        ScreenShotManager.IScreenShotCallback,
        HmPermissionHandler,
        DeviceInputListener,
        HmcpManager.OnUpdateDataReportStatusListener {

    protected Context mContext;
    protected Context mAppContext;
    protected Context mAttachContext;

    protected LocalKeyboardModel localKeyboardModel;
    protected String screenUrl;

    // 文件下载相关
    protected CloudFileManager mCloudFileManager;
    /**
     * The value -1 means the web-socket URL time was never marked, so uploads and downloads stop
     * early. Otherwise token validity is checked against this time.
     */
    private long webSocketUrlTimeStamp;

    // x86 上传下载文件相关
    protected CloudFileJob mDownloadJob;
    protected CloudFileJob mUploadJob;
    protected JobExecutor mDownloadX86JobExecutor;
    protected JobExecutor mUploadX86JobExecutor;

    protected IWebSocket mWebSocketManager;
    protected FileUploadBean mFileUploadBean;

    /**
     * 云文件相关回调
     */
    protected CloudOperationListener mCloudOperationListener;

    /**
     * IME default config
     */
    protected IMEConfig mIMEConfig;

    /**
     * keep alive timer
     */
    protected Runnable mRequestAliveTimer;

    /**
     * stop keep alive timer
     */
    protected Runnable mStopAliveTimer;


    private void internalDownload(CloudFile file) {
        if (mCloudOperationListener == null) {
            CountlyUtil.recordEvent("12613",
                    "callback interface is null");
            LogUtils.d("AbsIjkVideoView", "CloudOperationListener is null, do not execute download task");
            return;
        }
        // A download needs only a file name. An empty path skips directory creation, whereas an
        // upload also requires a path.
        if (file == null || TextUtils.isEmpty(file.getName())) {
            callbackStop(CloudOperation.DOWNLOAD, getMessage("files is null or size = 0"));
            LogUtils.d("AbsIjkVideoView", "cloud-file: files is null or size = 0");
            return;
        }

        if (!TextUtils.isEmpty(file.getPath())) {
            try {
                // A trailing separator is forced on the path because onFail builds the full name
                // as path plus name with no separator between them.
                if (!file.getPath().endsWith(File.separator)) {
                    file.setPath(file.getPath() + File.separator);
                }
                File filePath = new File(file.getPath());
                // Missing directories are created up front, so a failure here is reported as an
                // error before any transfer starts.
                if (!filePath.exists()) {
                    boolean success = filePath.mkdirs();
                    if (!success) {
                        String msg = "make file path failed, please check download file path or permission!";
                        callbackError(CloudOperation.DOWNLOAD, getMessage(msg));
                        LogUtils.e("AbsIjkVideoView", "cloud-file: " + msg);
                        return;
                    } else {
                        LogUtils.i("AbsIjkVideoView", "cloud-file: make file path success:" + file.getPath());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                String msg = "file path make faile:" + e.getMessage();
                callbackError(CloudOperation.DOWNLOAD, getMessage(msg));
                LogUtils.e("AbsIjkVideoView", "cloud-file: " + msg);
                return;
            }

        }
        // Only one download runs at a time. A second request stops with "Task already running" and
        // does not queue.
        if (mCloudFileManager.isRunning(CloudOperation.DOWNLOAD)) {
            callbackStop(CloudOperation.DOWNLOAD, getMessage("Task already running"));
            LogUtils.d("AbsIjkVideoView", "cloud-file: Task already running");
            return;
        }
        // The -1 check must come before checkTokenValid, because a time that was never marked
        // cannot be judged for expiry.
        if (webSocketUrlTimeStamp == -1L) {
            LogUtils.d("AbsIjkVideoView", "cloud-file: never mark web-socket url time stamp");
            callbackStop(CloudOperation.DOWNLOAD, getMessage("web-socket url is null"));
            return;
        }
        // With an expired token the file is handed to the manager with hangUp instead of being
        // reported as failed. A token refresh and a hang-up timer are started together.
        if (!mCloudFileManager.checkTokenValid(webSocketUrlTimeStamp)) {
            LogUtils.d("AbsIjkVideoView", "cloud-file: web-socket token valid time is expire");
            refreshStoken(0,
                    "download file web-socket stoken expire", false);
            CountlyUtil.recordEvent("12617",
                    "download task is hang up");
            mCloudFileManager.hangUp(CloudOperation.DOWNLOAD, file);
            startHangUpTimer(CloudOperation.DOWNLOAD);
            return;
        }

        ArrayList<CloudFile> files = new ArrayList<>();
        files.add(file);

        // The context is set again on every call before download starts.
        mCloudFileManager.setContext(mContext);
        mCloudFileManager.download(
                files, new IUpDownloadListener() {
                    @Override
                    public String getCid() {
                        return AbsIjkVideoView.this.getCid();
                    }

                    @Override
                    public String getBid() {
                        return AbsIjkVideoView.this.getBid();
                    }

                    @Override
                    public IWebSocket getWebSocket() {
                        return AbsIjkVideoView.this.getWebSocket();
                    }

                    @Override
                    public String getUploadUrl() {
                        // Only the direction in use supplies a URL. The download listener returns
                        // null for upload, and the upload listener does the reverse.
                        return null;
                    }

                    @Override
                    public String getDownloadUrl() {
                        return AbsIjkVideoView.this.getDownloadUrl();
                    }

                    @Override
                    public void onSuccess(CloudOperation operation, CloudFile file) {
                        callbackSuccess(operation, file);
                    }

                    @Override
                    public void onStop(CloudOperation operation, String reason,
                            List<CloudFile> data) {
                        callbackStop(operation, getMessage(reason));
                    }

                    @Override
                    public void onError(CloudOperation operation, String errorMsg) {
                        callbackError(operation, errorMsg);
                    }

                    @Override
                    public void onFail(CloudFile file, String message) {
                        String errorMsg;
                        if (file != null) {
                            errorMsg = file.getPath() + file.getName() + "[" + message + "]";
                        } else {
                            errorMsg = message;
                        }
                        String msg = getMessage(errorMsg);
                        n_2.z("cloud-file: ", msg, "AbsIjkVideoView");
                        callbackError(CloudOperation.DOWNLOAD, msg);
                    }

                    @Override
                    public void onComplete(CloudOperation operation) {
                        callbackFinish(operation);
                    }

                    @Override
                    public void onHangUp(boolean isHangUp) {
                        LogUtils.i("cloud-file: ", "download task hang up :" + isHangUp);
                        // A false hang-up is only logged. When it is true, the file is parked, the
                        // running download is cancelled, the token is refreshed and the timer is
                        // restarted.
                        if (!isHangUp) {
                            return;
                        }
                        mCloudFileManager.hangUp(CloudOperation.DOWNLOAD, file);
                        mCloudFileManager.cancel(CloudOperation.DOWNLOAD);
                        refreshStoken(0,
                                "web-socket connect fail and retry", false);
                        CountlyUtil.recordEvent("12607",
                                "download task is hang up");
                        startHangUpTimer(CloudOperation.DOWNLOAD);
                    }
                }
        );
    }

    /**
     * 文件下载内部是向服务器发送命令, 等待回调
     *
     * @param file 下载文件
     * @param listener 回调
     */
    private void internalDownloadX86(final CloudFile file,
            final CloudOperationListener listener) {
        // This path checks the listener passed in, not mCloudOperationListener. With a null file
        // or listener it records an error event and returns without any callback.
        if (file == null || listener == null) {
            LogUtils.d("AbsIjkVideoView", "parameter is invalid, file is null or cloudOperationListener is null");
            CountlyUtil.recordErrorEvent("parameter is invalid, file is null or cloudOperationListener is null");
            return;
        }
        Runnable downloadTask = new Runnable() {
            @Override
            public void run() {
                mDownloadJob = new CloudFileJob(file, listener);
                // The first request always asks for block 0. Later blocks are not requested in
                // this method.
                int startBlock = 0;
                byte[] firstData = ProtoBufUtil.getFileDownloadData(file.getName(),
                        file.getCloudPath(), startBlock);
                boolean sendResult = sendEvent(firstData);
                a_2.A(
                        "internalDownloadX86->sendResult=", sendResult, "AbsIjkVideoView");
                // Only a failed send is reported here. A successful send waits for the server
                // reply.
                if (!sendResult) {
                    callbackError(CloudOperation.DOWNLOAD,
                            "download file failure,internalDownload error please retry");
                }
            }
        };

        // Jobs are added to the queue. startNextJob is called only when the executor is not
        // already running, so a job in progress is not replaced.
        if (mDownloadX86JobExecutor != null) {
            mDownloadX86JobExecutor.addJob(downloadTask);
            if (!mDownloadX86JobExecutor.isRunning()) {
                mDownloadX86JobExecutor.startNextJob();
            }
        }
    }

    /**
     * 文件上传
     *
     * @param file 传输数据
     */
    private void internalUpload(final CloudFile file) {
        if (mCloudOperationListener == null) {
            CountlyUtil.recordEvent("12603", "callback interface is null");
            LogUtils.d("AbsIjkVideoView", "CloudOperationListener is null, do not execute upload task");
            return;
        }
        if (file == null || TextUtils.isEmpty(file.getName()) || TextUtils
                .isEmpty(file.getPath())) {
            callbackStop(CloudOperation.UPLOAD, getMessage("files is null or size = 0"));
            LogUtils.d("AbsIjkVideoView", "cloud-file: files is null or size = 0");
            return;
        }

        if (mCloudFileManager.isRunning(CloudOperation.UPLOAD)) {
            // The stop message tells a genuinely running upload apart from a task whose upload
            // web-socket has dropped.
            String errorMsg = mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_UPLOAD) ? "Task already running" : "upload web-socket is disconnect";
            callbackStop(CloudOperation.UPLOAD, getMessage(errorMsg));
            LogUtils.d("AbsIjkVideoView", "cloud-file: " + errorMsg);
            return;
        }
        if (webSocketUrlTimeStamp == -1L) {
            LogUtils.d("AbsIjkVideoView", "cloud-file: never mark web-socket url time stamp");
            callbackStop(CloudOperation.UPLOAD, getMessage("web-socket url is null"));
            return;
        }
        // As with download, an expired token parks the upload with hangUp and starts the refresh
        // and hang-up timer.
        if (!mCloudFileManager.checkTokenValid(webSocketUrlTimeStamp)) {
            LogUtils.d("AbsIjkVideoView", "cloud-file: web-socket token valid time is expire");
            refreshStoken(0,
                    "upload file web-socket stoken expire", false);
            CountlyUtil.recordEvent("12607",
                    "upload task is hang up");
            mCloudFileManager.hangUp(CloudOperation.UPLOAD, file);
            startHangUpTimer(CloudOperation.UPLOAD);
            return;
        }

        ArrayList<CloudFile> files = new ArrayList<>();
        files.add(file);

        mCloudFileManager.upload(files, new IUpDownloadListener() {
            @Override
            public String getCid() {
                return AbsIjkVideoView.this.getCid();
            }

            @Override
            public String getBid() {
                return AbsIjkVideoView.this.getBid();
            }

            @Override
            public IWebSocket getWebSocket() {
                return AbsIjkVideoView.this.getWebSocket();
            }

            @Override
            public String getUploadUrl() {
                return AbsIjkVideoView.this.getUploadUrl();
            }

            @Override
            public String getDownloadUrl() {
                return null;
            }

            @Override
            public void onSuccess(CloudOperation operation, CloudFile file) {
                callbackSuccess(operation, file);
            }

            @Override
            public void onStop(CloudOperation operation, String reason, List<CloudFile> data) {
                callbackStop(operation, getMessage(reason));
            }

            @Override
            public void onError(CloudOperation operation, String errorMsg) {
                callbackError(operation, errorMsg);
            }

            @Override
            public void onFail(CloudFile file, String message) {
                String errorMsg;
                if (file != null) {
                    errorMsg =
                            file.getPath() + file.getName() + "[" + message + "]";
                } else {
                    errorMsg = message;
                }
                String msg = getMessage(errorMsg);
                callbackError(CloudOperation.UPLOAD, msg);
                LogUtils.d("AbsIjkVideoView", "cloud-file: " + msg);
            }

            @Override
            public void onComplete(CloudOperation operation) {
                callbackFinish(operation);
            }

            @Override
            public void onHangUp(boolean isHangUp) {
                if (!isHangUp) {
                    return;
                }
                // The file is parked before the upload is cancelled, so the manager still holds it
                // after the cancel.
                mCloudFileManager.hangUp(CloudOperation.UPLOAD, file);
                mCloudFileManager.cancel(CloudOperation.UPLOAD);
                refreshStoken(0,
                        "web-socket connect fail and retry", false);
                CountlyUtil.recordEvent("12607",
                        "upload task is hang up");
                startHangUpTimer(CloudOperation.UPLOAD);
            }
        });

    }

    /**
     * 文件上传, x86实例适用
     *
     * @param file 传输数据
     * @param listener 回调
     */
    private void internalUploadX86(final CloudFile file,
            final CloudOperationListener listener) {
        if (listener == null) {
            CountlyUtil.recordEvent("12603", "callback interface is null");
            LogUtils.d("AbsIjkVideoView", "CloudOperationListener is null, do not execute upload task");
            return;
        }
        if (file == null || TextUtils.isEmpty(file.getName()) || TextUtils
                .isEmpty(file.getPath())) {
            CountlyUtil.recordEvent("12603", "files is null or size = 0");
            listener.onStop(CloudOperation.UPLOAD, getMessage("files is null or size = 0"));
            LogUtils.d("AbsIjkVideoView", "files is null or size = 0");
            return;
        }
        // Preparation is deferred into the job, so file size and existence are read only when the
        // executor runs it.
        Runnable uploadJob = () -> prepareUploadX86(file, listener);
        if (mUploadX86JobExecutor != null) {
            mUploadX86JobExecutor.addJob(uploadJob);
            if (!mUploadX86JobExecutor.isRunning()) {
                mUploadX86JobExecutor.startNextJob();
            }
        }

    }

    private void prepareUploadX86(CloudFile file, CloudOperationListener listener) {
        // mFileUploadBean and mUploadJob are replaced by each job. They describe only the upload
        // currently being prepared.
        mFileUploadBean = new FileUploadBean();
        mFileUploadBean.name = file.getName();
        mFileUploadBean.path = file.getPath();
        mFileUploadBean.cloudPath = file.getCloudPath();
        mUploadJob = new CloudFileJob(file, listener);
        File uploadFile = new File(mFileUploadBean.getPathName());
        if (!uploadFile.exists()) {
            String msg = "internalUploadX86->file not exists";
            callBackUploadX86Failure(msg);
            return;
        }
        // Block count is a ceiling division by 204800. For example, 500000 bytes gives (500000 +
        // 204799) / 204800 = 3 blocks, and an empty file gives 0 blocks.
        mFileUploadBean.size = uploadFile.length();
        // 按 204800 字节分片, 向上取整
        mFileUploadBean.totalBlocks = (mFileUploadBean.size
                + 204800L - 1L)
                / 204800L;
        // Files above CONFIG_UPLOAD_FILE_SIZE_X86 fail before any slice is sent.
        if (uploadFile.length() > Constants.CONFIG_UPLOAD_FILE_SIZE_X86) {
            String msg = "internalUploadX86->file is larger than config size";
            callBackUploadX86Failure(msg);
            return;
        }
        // Slices are sent starting from index 0.
        sendFileInSlices(0);
    }

    private void reconnectTransferServer() {
        connectTransferServer(screenUrl);
    }

    // keep-alive request timed out without a saas message
    private static void onKeepAliveTimeout(OnRequestAliveListener listener) {
        if (listener != null) {
            listener.onRequestAliveResult(false, "time out because no saasMsg");
        }
        CountlyUtil.recordEvent("13319", "time out because no saasMsg");
    }

    // reports a failed keep-alive request and cancels its timer
    private void onKeepAliveResult(OnRequestAliveListener listener, boolean isSuccess,
            String errorMsg) {
        // Only failures are handled here. On success neither the listener nor the timer is
        // touched, and a failure also cancels the pending keep-alive timeout.
        if (!isSuccess && listener != null) {
            listener.onRequestAliveResult(false, errorMsg);
            if (mRequestAliveTimer != null) {
                removeCallbacks(mRequestAliveTimer);
            }
        }
    }

    // stop keep-alive request timed out without a saas message
    private static void onStopKeepAliveTimeout(OnRequestAliveListener listener) {
        if (listener != null) {
            listener.onStopAliveResult(false, "time out because no saasMsg");
        }
        CountlyUtil.recordEvent("13326", "stopRequestAlive time out because no saasMsg");
    }

    // reports a failed stop keep-alive request and cancels its timer
    private void onStopKeepAliveResult(OnRequestAliveListener listener, boolean isSuccess,
            String errorMsg) {
        // Same rule as for keep-alive: only a failure reaches the listener and removes
        // mStopAliveTimer.
        if (!isSuccess && listener != null) {
            listener.onStopAliveResult(false, errorMsg);
            if (mStopAliveTimer != null) {
                removeCallbacks(mStopAliveTimer);
            }
        }
    }

    private void logScreenOrientationChange() {
        // The attached context is preferred, and the application context is used when it is null.
        int systemScreenRotation = Utils
                .getSysOrientationRotation(mAttachContext != null ? mAttachContext : mAppContext);
        ScreenOrientation screenOrientation = getConvertOrientation(systemScreenRotation);
        // A rotation that cannot be mapped is recorded as an error event together with the raw
        // rotation value.
        if (screenOrientation != null) {
            StringBuilder orientationMsg = new StringBuilder(
                    "after orientation changed, the activity orientation is: ");
            orientationMsg.append(screenOrientation == ScreenOrientation.PORTRAIT
                    ? "LANDSCAPE" : "PORTRAIT");
            CountlyUtil.recordEvent("13424",
                    orientationMsg.toString());
            LogUtils.d("AbsIjkVideoView", orientationMsg.toString());
        } else {
            CountlyUtil.recordErrorEvent(
                    "get OS orientation error, OS rotation = " + systemScreenRotation);
        }
    }

    /**
     * 通知客户端已经开始录屏
     *
     * @param listener listener
     */
    private static void notifyStartRecord(StartRecordStreamListener listener, boolean isSuccess, String msg) {
        if (listener != null) {
            listener.startRecord(isSuccess, msg);
        }
    }

    /**
     * 通知客户端已经停止录屏
     *
     * @param listener listener
     * @param recordInfo 录屏信息
     */
    private static void notifyStopRecord(StopRecordStreamListener listener,
            boolean isSuccess, String code,
            RecordStreamInfo recordInfo) {
        if (listener != null) {
            listener.stopRecord(isSuccess, code, recordInfo);
        }
    }

    /**
     * 通知刷新实例时间结果
     *
     * @param listener listener
     */
    private static void notifyUpdateInstanceTime(OnUpdateInstanceTimeListener listener,
            boolean isSuccess, String msg) {
        if (listener != null) {
            listener.onUpdateInstanceTimeResult(isSuccess, msg);
        }
    }

    private void parseSwitchIMEMessage(String message) {
        LogUtils.d(HmIMEManager.TAG, "parse switch IME message: " + message);
        // The ack timer is cancelled before parsing, so even an unparseable reply stops it.
        cancelSwitchIMEAckTimer();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(message);
        } catch (JSONException e) {
            // parse error
            IMESwitchCallbackResult result = new IMESwitchCallbackResult();
            // All three parse-failure branches report result 0 with code "1003". The raw payload
            // is kept in reportMessage.
            result.result = 0;
            result.code = "1003";
            result.message = "parse error";
            result.reportMessage = new StringBuffer("ack parse error; payload: ").append(
                    message).toString();
            switchIMECallback(result);
            return;
        }

        String event = jsonObject.optString("event", null);
        // An "ime_list" message updates the IME list and returns. It never calls
        // switchIMECallback.
        boolean isImeListMessage = TextUtils.equals(event, "ime_list");
        if (isImeListMessage) {
            // 实例上的输入法列表消息
            IMEListMessage imeListMessage = localKeyboardModel.toIMEListBean(jsonObject);

            // When the list cannot be converted, the IME list is set to null.
            mIMEConfig.setIMEList(imeListMessage != null ?
                    imeListMessage.getList(mIMEConfig.getInstanceDefaultIMEConfig())
                    : null);

            JSONObject jsonObjectNeedReport = new JSONObject();
            try {
                jsonObjectNeedReport.put("support", mIMEConfig.isSupportSwitchIME() ? 1 : 0);
            } catch (JSONException e2) {
                // 不会到这里的
            }

            LogUtils.d(HmIMEManager.TAG, "support: " + mIMEConfig.isSupportSwitchIME() + "; " + message);

            CountlyUtil.recordEvent("12705", jsonObjectNeedReport.toString());
            // The support flag reported above is read after setIMEList, so it reflects the new
            // list.
            checkClientImeType();
            return;
        }

        // 切换输入法的回复
        IMESwitchCallbackResult result = new IMESwitchCallbackResult();
        IMESwitchMessage resultBean = localKeyboardModel.toIMESwitchBean(jsonObject);
        if (resultBean == null) {
            // null
            result.result = 0;
            // On a parse failure the reported IME is the one currently active: the instance name
            // for type 1, otherwise the local name.
            result.ime = mIMEConfig.getCurrentIMEType() == 1
                    ? mIMEConfig.getInstanceIMEName() : mIMEConfig.getLocalIMEName();
            result.code = "1003";
            result.message = "parse error";
            result.reportMessage = new StringBuffer("switch ime result parse error; payload: ").append(
                    message).toString();
            switchIMECallback(result);
            return;
        }

        if (TextUtils.isEmpty(resultBean.getEvent())) {
            // event is null
            result.result = 0;
            result.ime = mIMEConfig.getCurrentIMEType() == 1
                    ? mIMEConfig.getInstanceIMEName() : mIMEConfig.getLocalIMEName();
            result.code = "1003";
            result.message = "parse error";
            result.reportMessage = new StringBuffer("event is null; payload: ").append(
                    message).toString();
            switchIMECallback(result);
            return;
        }

        // The type is 1 only when the event equals this exact component string. Any other
        // non-empty event gives 0.
        int imeType = "com.heshle.holderime/.HMHolderKeyboard".equals(resultBean.getEvent()) ? 1 : 0;
        if ("1".equals(resultBean.getCode())) {
            // 切换成功
            result.result = 1;

            // The local keyboard is hidden only for a successful switch to type 0 over an RTC
            // stream with the data channel enabled.
            if (HmcpManager.getInstance().isRtcStream() &&
                    HmDataChannelDeviceSwitch.getInstance().isDataChannelEnable() &&
                    imeType == 0) {
                LogUtils.d(HmIMEManager.TAG, "DC通道切换实例键盘后关闭本地键盘");
                (HmIMEManager.getInstance()).hideInput();
            }
        } else {
            // 切换失败
            result.result = 0;
            result.code = resultBean.getCode();
            result.message = resultBean.message;
        }
        switchIMECallback(result);
        // The current type is updated after the callback and in both the success and failure
        // branches.
        mIMEConfig.setCurrentIMEType(imeType);

    }

}
