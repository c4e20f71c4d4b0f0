package com.privilin.hmcp.widgets;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.ClientImeType;
import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.beans.VelteFenInfo;
import com.privilin.hmcp.beans.GamePlatformType;
import com.privilin.hmcp.beans.IMEConfig;
import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.beans.ReportBaseError;
import com.privilin.hmcp.beans.ReportExitQueueInBGCancelType;
import com.privilin.hmcp.beans.ReportInput;
import com.privilin.hmcp.beans.ReportTimer;
import com.privilin.hmcp.beans.SwitchStreamTypeData;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.business.TransferHelper;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.cloud.CloudFileManager;
import com.privilin.hmcp.cloud.video.DownloadTaskProxy;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.enums.ExitQueueInBGCancelType;
import com.privilin.hmcp.listeners.CancelCallback;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.IStreamModel;
import com.privilin.hmcp.listeners.OnStreamTypeChangeListener;
import com.privilin.hmcp.utils.DataUtils;
import com.privilin.hmcp.utils.ErrorInfo;
import com.privilin.hmcp.utils.HmIMEManager;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.websocket.WebSocketConnection;
import java.net.URLEncoder;
import java.util.Locale;
import org.zallenor.SeiDataReportEvent;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.HmDataChannelDeviceSwitch;
import org.webrtc.haima.listeners.HmPermissionHandler;

public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView,
        HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent, ScreenShotManager.IScreenShotCallback,
        HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {


    protected boolean isChangeStreamType;

    public JSONObject object;
    private static final String TAG = "AbsIjkVideoView";

    private WaitOperationFive mWaitOperationFive;
    private WaitOperationStreamingConfirm mWaitOperationStreamingConfirm;//等待收到operation_streaming_confirm的定时器
    private WaitOperationStreamingTimeOut mWaitOperationStreamingTimeOut;//等待operation_streaming_confirm超时定时器

    public static VelteFenInfo velteFenInfo;

    protected String mVInputUrl;//instance 连接地址

    //操作推流confirm
    protected boolean isOperationStreamUrlPreReceived = false;
    protected boolean isOperationStreamUrlReceived = false;

    protected boolean isBackground;
    protected boolean SASS_SERVER_MAINTENANCE;
    public GamePlatformType mGamePlatformType;
    protected Boolean enableHighBitrate;
    protected HmcpRequest mRequestManager;
    protected boolean checkAccessWhenSwitchResolution;

    protected OnStreamTypeChangeListener mOnStreamTypeChangeListener;
    protected IWebSocket mWebSocketManager;

    protected Handler mHandler;

    public HmcpPlayerListener mListener;

    protected TimeOutTask mTimeOutTask;//playerState超时任务定时器
    protected ReconnectAccess mReconnectAccess;//准入重连定时器
    protected int mInstanceReconnectCount;//instance 重连次数
    protected RefreshStokenTask mRefreshStokenTask;//refresh stoken定时器

    protected ExitQueueInBGTimer mExitQueueInBGTimer;//后台退出队列定时器

    protected ClientImeType mClientImeType;//输入法类型
    protected IMEConfig mIMEConfig;
    protected TransferHelper mTransferHelper;

    private SwitchIMEAckTimer switchIMEAckTimer;

    protected int curConnectState = 0;

    protected boolean isNetworkOk;
    protected SwitchStreamTypeData switchStreamTypeData;

    protected IStreamModel streamModel;

    public int mPlayerState;

    protected Bitmap mLastCapture;

    protected CloudFileManager mCloudFileManager;

    protected DownloadTaskProxy mDownloadTaskProxy;


    /**
     * 回调机房及显示信息
     */
    public void callbackSdkDisplayInfo(PlayStreamPayloadData payloadData) {
        // Needs both idcId and idcName, or a non-null sdkDisplayInfo; sdkDisplayInfo wins when
        // both are present.
        if ((!TextUtils.isEmpty(payloadData.idcId) && !TextUtils.isEmpty(payloadData.idcName)) || payloadData.sdkDisplayInfo != null) {
            JSONObject object = new JSONObject();
            try {
                if (payloadData.sdkDisplayInfo != null) {
                    object = new JSONObject(payloadData.sdkDisplayInfo);
                } else {
                    object.put("idcId", payloadData.idcId);
                    object.put("idcName", payloadData.idcName);
                }
            } catch (JSONException e) {
                // nothing to do here
            }
            UiMessageSend(getCallbackData(44,
                    object.toString()));
        }
    }


    /**
     * The error is reported before the UI callback 21 is sent.
     */
    public void callbackSwitchResolutionFailed() {
        sendSceneCredError();
        UiMessageSend(getCallbackData(21, ""));
    }

    @Override
    public void cancelDownload() {
        if (mGamePlatformType == GamePlatformType.X86) {
            internalCancelDownloadX86();
        } else {
            internalCancelDownload();
        }
        callbackCancel(CloudOperation.DOWNLOAD);
    }

    @Override
    public void cancelDownload(CloudFile cloudFile, CancelCallback callback) {
        mDownloadTaskProxy.cancelDownload(cloudFile, callback);
    }

    /**
     * 取消定时器
     */
    public void cancelExitQueueInBGTimer(ExitQueueInBGCancelType exitQueueInBGCancelType) {
        LogUtils.d(TAG, "cancelExitQueueInBGTimer exitQueueInBGCancelType:" + exitQueueInBGCancelType);
        if (mExitQueueInBGTimer != null) {
            mExitQueueInBGTimer.cancel();
            mExitQueueInBGTimer = null;
            //退出队列定时器被取消时 上报原因
            ReportExitQueueInBGCancelType reportExitQueueInBGCancelType = new ReportExitQueueInBGCancelType();
            // A null reason is reported as the text "null".
            reportExitQueueInBGCancelType.type = (exitQueueInBGCancelType == null ? "null" : exitQueueInBGCancelType.name());
            // The report is sent only when a timer was actually running.
            CountlyUtil.recordEvent("12282", JsonUtil.toJsonString(reportExitQueueInBGCancelType));
        }

    }

    /**
     * 取消定时器，主要是定时获取token
     */
    public void cancelRefreshStokenTask() {
        LogUtils.i(TAG, "===cancelRefreshStokenTask====");
        cancelTimer(mRefreshStokenTask);
        cancelTimer(mReconnectAccess);
    }

    private RequestImageListCountDown mRequestImageListTimer;

    public void cancelRequestImageListTimer() {
        if (mRequestImageListTimer != null) {
            // The event is recorded only when a timer existed; the field is cleared either way.
            CountlyUtil.recordEvent("12617", "request image list timer cancel");
            mRequestImageListTimer.cancelTimeCountDown();
        }
        mRequestImageListTimer = null;
    }


    /**
     * 取消切换输入法确认定时器
     */
    public void cancelSwitchIMEAckTimer() {
        // Returns early so nothing is reported when no timer is running. mIMEConfig must be set
        // whenever a timer exists; the timeout is reported in ms (seconds * 1000).
        if (switchIMEAckTimer == null) {
            return;
        }
        LogUtils.d(HmIMEManager.TAG, "cancel switch IME timer");
        CountlyUtil.recordErrorEventRaw(JsonUtil.toJsonString(
                new ReportTimer("SwitchIMEAckTimer", switchIMEAckTimer.hashCode() + "",
                        mIMEConfig.getSwitchIMEAckTimeout() * 1000, false, ReportTimer.Action.CANCEL)));
        switchIMEAckTimer.cancel();
        // The timer is also posted as a Runnable on this view, so the pending post is removed as
        // well as the timer cancelled.
        removeCallbacks(switchIMEAckTimer);
        switchIMEAckTimer = null;
    }

    /**
     * 取消定时器
     */
    public void cancelTimer(CountDownTimer timer) {
        if (timer == null) {
            return;
        }
        // Cancelling WaitOperationFive also clears both operation-stream flags, so the next wait
        // starts from nothing received.
        if (timer instanceof WaitOperationFive) {
            isOperationStreamUrlReceived = false;
            isOperationStreamUrlPreReceived = false;
        }
        // The reference is kept; callers that need it gone must clear the field themselves.
        timer.cancel();
    }


    @Override
    public void cancelUpload() {
        if (mGamePlatformType == GamePlatformType.X86) {
            internalCancelUploadX86();
        } else {
            internalCancelUpload();
        }
        callbackCancel(CloudOperation.UPLOAD);
    }

    @Override
    public void changeStreamType(int streamType, final PlayStreamPayloadData opt) {
        if (mRequestManager == null || isModelNull()) {
            return;
        }

        SwitchStreamTypeData switchStreamTypeData = streamModel.getSwitchStreamTypeData(streamType, opt);
        VelteFenInfo playInfo = new VelteFenInfo();
        switchStreamTypeData.velteFenInfo = playInfo;
        // Copies the status of the shared static velteFenInfo into a fresh instance for this
        // switch.
        playInfo.syncStatus(AbsIjkVideoView.velteFenInfo);
        switchStreamTypeData.resolutionId = opt.resolution;
        switchStreamTypeData.gamePlatformType = mGamePlatformType;
        switchStreamTypeData.extParam = getExtParam();
        switchStreamTypeData.clientImeType = mClientImeType;
        switchStreamTypeData.enableHighBitrate = enableHighBitrate;
        // isChangeStreamType is true only while releaseNotStop and the listener run, so code they
        // reach can tell a stream switch from a real stop.
        isChangeStreamType = true;
        releaseNotStop();
        //回调切流
        mOnStreamTypeChangeListener.onChange(switchStreamTypeData);
        isChangeStreamType = false;
    }

    public void checkAccessState() {
        if (!checkAccessWhenSwitchResolution) {
            LogUtils.d(TAG, "check-access-state: disable");
            return;
        }
        LogUtils.d(TAG, "check-access-state: check");
        if (mWebSocketManager == null) {
            LogUtils.d(TAG, "check-access-state: mWebSocketManager is null and return");
            return;
        }

        boolean isConnected = mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_ACCESS);
        boolean isHeartBeatNormal = mWebSocketManager.isHearBeatNormal(WebSocketManager.WebSocketType.TYPE_ACCESS);
        // Returns when the access socket is healthy. A socket that is connected but has a bad
        // heartbeat is reconnected even if isAccessConnecting is set.
        if (isConnected && isHeartBeatNormal) {
            LogUtils.d(TAG, "check-access-state: access connection is normal state");
            return;
        }

        boolean isAccessConnecting = mRequestManager != null && mRequestManager.isAccessConnecting;
        // Does not stack a second attempt on one already in progress.
        if (!isConnected && isAccessConnecting) {
            LogUtils.d(TAG, "check-access-state: access is connecting");
            return;
        }

        if (mRequestManager != null) {
            // The old access socket is dropped before a new connect.
            mWebSocketManager.disconnect2Access();
            mRequestManager.connect2Access(1, false);
            LogUtils.d(TAG, "check-access-state: reconnect access");
        } else {
            LogUtils.d(TAG, "check-access-state: reconnect access fail, cause RequestManager is null");
        }
    }

    /**
     * Recycles the previous capture, then keeps the given bitmap as mLastCapture, so a caller must
     * not use a bitmap after passing in the next one. Returns -1 for a null or recycled bitmap, 2
     * for a run of equal transparent pixels, 4 for opaque black repeats, 1 for any run of equal
     * pixels, and 3 when no threshold is reached.
     */
    @Override
    public int checkBitmap(Bitmap bitmap, float value) {
        if (mLastCapture != null) {
            mLastCapture.recycle();
        }
        if (bitmap == null || bitmap.isRecycled()) {
            LogUtils.e(TAG, "bitmap is null");
            return -1;
        }
        mLastCapture = bitmap;
        final int height = bitmap.getHeight();//获取bitmap的高
        final int width = bitmap.getWidth();//获取bitmap的宽
        int pixColor = 0;//上一个像素
        int pixNext;//下一个像素
        int blackNumber = 0;
        int blackEndNumber = 0;
        int sideBlackNumber = 0;

        //像素之间的间隔
        int intervalNumber = 10;

        //循环比对像素点
        for (int i = 0; i < width; ) {
            for (int j = 0; j < height; ) {
                pixNext = bitmap.getPixel(i, j);
                String hexColor = Integer.toHexString(pixNext);
                // pixColor starts at 0, so a transparent first sample already counts as a repeat.
                if (pixNext == pixColor) {
                    if (pixNext == 0) {
                        blackEndNumber++;
                    }
                    if ("ff000000".equals(hexColor)) {
                        sideBlackNumber++;
                    }
                    blackNumber++;
                } else {
                    // Only the two run counters reset on a change; sideBlackNumber keeps adding up
                    // over the whole scan.
                    blackEndNumber = 0;
                    blackNumber = 0;
                }
                pixColor = pixNext;
                // 判断连续出现透明像素的百分比
                if ((blackEndNumber * 100f / (height * width)) >= value) {
                    return 2;
                }
                // 判断不透明黑色像素百分比
                if ((sideBlackNumber * 100f / (height * width)) >= value) {
                    return 4;
                }
                // 判断连续相同像素百分比
                if (((blackNumber) * 100f / (height * width)) >= value) {
                    return 1;
                }
                j += intervalNumber;
            }
            i += intervalNumber;
        }
        return 3;
    }

    /**
     * 检查自定义数据上报状态
     */
    public boolean checkDataReportIsDisable() {
        final int dataReportStatus = HmcpManager.getInstance().getDataReportStatus(getContext());
        // Any status other than 1, unknown values included, counts as disabled and raises error
        // 46.
        boolean isDisable = dataReportStatus != 1;
        if (isDisable) {
            ErrorInfo errorInfo = new ErrorInfo()
                    .put("errorCode", "100099012")
                    .put("errorMessage", ResourceManager.getString(R.string.hmcp_fail_msg_with_disable_data_report));
            callbackHmcpError(errorInfo, 46);
        }
        return isDisable;
    }

    public void checkHangUpTask() {
        LogUtils.d(TAG, "cloud-file: hang up task check");
        // Uploads are resumed before downloads; each hang-up timer is cancelled before its task
        // restarts.
        if (mCloudFileManager.hasHangUpTask(CloudOperation.UPLOAD)) {
            LogUtils.d(TAG, "cloud-file: has hang up task and ready to upload");
            cancelhangUpTimer(CloudOperation.UPLOAD);
            internalUpload(mCloudFileManager.getHandUpContent(CloudOperation.UPLOAD));
        } else {
            LogUtils.d(TAG, "cloud-file: has not hang up task to upload");
        }

        if (mCloudFileManager.hasHangUpTask(CloudOperation.DOWNLOAD)) {
            LogUtils.d(TAG, "cloud-file: has hang up task and ready to download");
            cancelhangUpTimer(CloudOperation.DOWNLOAD);
            internalDownload(mCloudFileManager.getHandUpContent(CloudOperation.DOWNLOAD));
        } else {
            LogUtils.d(TAG, "cloud-file: has not hang up task to download");
        }
    }


    /**
     * 检查SDK是否未初始化，未初始化时回调错误
     */
    public boolean checkSdkNotInit() {
        // Returns true even when no listener is set to receive the error.
        boolean isSdkNotInit = !HmcpManager.INIT_SUCCESS;
        if (isSdkNotInit && mListener != null) {
            mListener.onPlayerError("100000003", ResourceManager.getString(R.string.Error_000003));
        }
        return isSdkNotInit;
    }


    public String chooseMsg(String text, String errorMsg) {
        // Falls back to errorMsg for both null and empty text.
        return TextUtils.isEmpty(text) ? errorMsg : text;
    }

    /**
     * 清除云端 cid
     */
    public void cleanCidForControlLost() {
        if (mRequestManager != null) {
            mRequestManager.clearCloudId();
        }
        //同时清理CID_VALUE
        DataUtils.getSharedInstance(getContext()).putPreferences("HMCP_CID_VALUE", "");
    }

    /**
     * 清除所有定时器
     */
    public void cleanTimer() {
        cancelTimer(mTimeOutTask);
        cancelTimer(mReconnectAccess);
        cancelTimer(mRefreshStokenTask);
        // Also resets the operation-stream flags (see cancelTimer).
        cancelTimer(mWaitOperationFive);
        cancelTimer(mWaitOperationStreamingConfirm);
        cancelTimer(mWaitOperationStreamingTimeOut);
        LogUtils.e(TAG, "cleanTimer");
    }

    /**
     * 清除所有定时器不包含access
     */
    public void cleanTimerNoAccess() {
        // Leaves mReconnectAccess and the operation-stream timers running.
        cancelTimer(mTimeOutTask);
        cancelTimer(mRefreshStokenTask);
        LogUtils.e("mTimeOutTask", "cleanTimerNoAccess");
    }


    public void connect2Instance(final String inputUrl) {
        // With an RTC stream over a data channel no instance socket is opened.
        if (HmcpManager.getInstance().isRtcStream() && HmDataChannelDeviceSwitch.getInstance().isDataChannelEnable()) {
            LogUtils.d(TAG, "connect2Instance use DataChannel");
            return;
        }

        if (mWebSocketManager == null) {
            CountlyUtil.recordErrorEvent("connect2Instance mWebSocketManager == null" + Log.getStackTraceString(new Throwable()));
            return;
        }

        //重连如果已经连接上就不需要再次连接
        if (mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE)) {
            LogUtils.i(TAG, "====start2Play====already connect start play==");
            return;
        }
        LogUtils.i(TAG, "====start2Play====start connect instance==");
        CountlyUtil.recordEvent("12085",
                JsonUtil.toJsonString(new ReportInput(URLEncoder.encode(inputUrl))));

        // One timestamp is shared by the success and failure reports of this attempt.
        final long time = System.currentTimeMillis();
        if (mRequestManager != null) {
            mRequestManager.setStartNetData("input", inputUrl, time);
        }


        LogUtils.e(WebSocketConnection.TAG, "start connect2Instance, retryTimes=" + mInstanceReconnectCount + ", inputUrl=" + inputUrl);

        // Connects to mVInputUrl, not inputUrl; inputUrl is used only for logging and reporting.
        mWebSocketManager.connect2Instance(mVInputUrl, new WebSocketManager.SimpleInstanceConnectionHandler() {
            @Override
            public void onConnect(boolean connected) {
                instanceConnect(time);
            }

            @Override
            public void onDisconnect(int code, String reason, boolean byClientProperly) {
                LogUtils.e(WebSocketConnection.TAG, "onDisconnect connect2Instance, inputUrl=" + inputUrl);
                LogUtils.i(TAG, "====start2Play===onDisconnect===");
                // In the background a drop is neither reported nor retried.
                if (isBackground) {
                    return;
                }
                String errorMsg = StringUtils.replaceSpecialStr(reason);
                if (mRequestManager != null) {
                    mRequestManager.setResultNetData("input", "fail", code + ":" + errorMsg, time);
                }
                // Evaluated before the network, maintenance and state checks below, and the
                // failure is reported before them, so every foreground drop is recorded even when
                // no retry follows.
                boolean needRefreshStoken = isNeedRefreshStoken(0);
                // Empty on the first failure, when the count is still 0.
                String retryDesc = mInstanceReconnectCount > 0 ? String.format(Locale.getDefault(), "第 %s 次重连失败", mInstanceReconnectCount) : "";
                ReportBaseError error = new ReportBaseError("" + code, errorMsg + "," + retryDesc);
                CountlyUtil.recordEvent("10022", JsonUtil.toJsonString(error));
                CountlyUtil.recordEvent("12049", JsonUtil.toJsonString(error));
                if (!isNetworkOk) {
                    LogUtils.d(TAG, "isNetworkOk=" + isNetworkOk + ",onDisconnect(), not refresh stoken");
                    return;
                }
                if (SASS_SERVER_MAINTENANCE) {
                    return;
                }
                // State 5 is the game-over state (see WaitOperationFive), so an ended session is
                // never reconnected.
                if (mPlayerState == 5 || curConnectState == 5) {
                    return;
                }
                // A token refresh replaces the direct retry; resetState runs first and the
                // instance socket is dropped before refreshStoken.
                if (needRefreshStoken) {
                    LogUtils.d(TAG, "start2Play disconnect and refreshStoken");
                    resetState();
                    CountlyUtil.recordErrorEvent("input disconnected and refresh stoken ,retry max time:" + Constants.WS_RETRY_MAX_TIMES);
                    disconnectSocketIo(true, false, false);
                    refreshStoken(0, "InstanceSocket connect lost", false);
                    return;
                }
                // The direct retry path: the count rises on each failure and the retry re-reads
                // mVInputUrl after 30 ms.
                mInstanceReconnectCount += 1;
                disconnectSocketIo(true, false, false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connect2Instance(mVInputUrl);
                    }
                }, 30L);
            }

            @Override
            public void onMessage(byte[] message, boolean isBinary) {

            }

            @Override
            public void onTextMessage(String payload) {
                instanceTextMessage(payload);
            }

            @Override
            public void onClockDiffChange(long delayMs, int diffMs) {
                streamModel.onClockDiffChange(diffMs);
            }

            @Override
            public void onFirstDiffClockSuccess(long diffMs) {
                streamModel.onFirstDiffClockSuccess();
            }

            @Override
            public void onHeartBeatSuccess() {

            }
        });
    }

    @Override
    public void connectAccProxy(String domain, int port, String key, String path) {
        if (streamModel != null) {
            streamModel.connectAccProxy(domain, port, key, path);
        }
    }

    public void connectTransferServer(String url) {
        LogUtils.i(TAG, "==== connect Transfer Server ====");
        if (mWebSocketManager != null && !TextUtils.isEmpty(url)) {
            // The transfer helper is created on first use; with no socket manager or an empty url
            // nothing happens.
            if (mTransferHelper == null) {
                getTransferDelegateInternal();
            }
            mWebSocketManager.connect2Transfer(url, mTransferHelper);
        }
    }

    public class WaitOperationFive extends CountDownTimer {

        public WaitOperationFive(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            if (mPlayerState == 5) {
                LogUtils.e(TAG, "=OperationStream===game over no WaitOperationFive ====");
                return;
            }
            //仍未获得控制权时重新申请
            if (!isGetContron) {
                LogUtils.e(TAG, "=OperationStream=WaitOperationFive time out, reapply 211");
                rePreparation();
                if (mRequestManager != null) {
                    mRequestManager.getReCloudServiceRequestV2();
                }
            }

        }
    }

}
