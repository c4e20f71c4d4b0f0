package com.privilin.hmcp.widgets;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.VelteFenInfo;
import com.privilin.hmcp.beans.IMEConfig;
import com.privilin.hmcp.beans.ReportTimer;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.business.SendSceneState;
import com.privilin.hmcp.cloud.CloudFileManager;
import com.privilin.hmcp.cloud.CountDownTimerWrapper;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.enums.NetWorkState;
import com.privilin.hmcp.listeners.CloudOperationListener;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.IStreamModel;
import com.privilin.hmcp.listeners.OnCloudImageListListener;
import com.privilin.hmcp.utils.ConfigUtil;
import com.privilin.hmcp.utils.ErrorInfo;
import com.privilin.hmcp.utils.FileDownloadUtil;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.utils.VolumeUtils;
import org.zallenor.SeiDataReportEvent;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.listeners.HmPermissionHandler;

/**
 * Abstract base view for a cloud-play session. The inner timer and receiver classes are
 * non-static, so they read and write this view's fields directly. State changes made by one timer,
 * such as setting mPlayerState to 5, are seen by all the others.
 */
public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent,
        ScreenShotManager.IScreenShotCallback, HmPermissionHandler, DeviceInputListener,
        HmcpManager.OnUpdateDataReportStatusListener {
    protected HmcpRequest mRequestManager;
    protected boolean mEntryQueue;
    /**
     * When this is 5, the refresh, streaming-wait and WaitOperationFive timers return without
     * acting. ExitQueueInBGTimer sets it to 5 itself when it finishes.
     */
    public int mPlayerState;
    protected String mAppName;
    protected String mGid;
    public JSONObject object;
    /**
     * Static, so it is shared by every instance of this view. It can be null, and TimeOutTask
     * checks for that before reading it.
     */
    public static VelteFenInfo velteFenInfo;
    protected boolean isBackground;
    protected boolean isNetworkOk;
    protected int currentNetType;
    protected long startPlayTime;
    protected IStreamModel streamModel;
    public HmcpPlayerListener mListener;
    protected ExitQueueInBGTimer mExitQueueInBGTimer;

    /**
     * Ends queueing after the view has stayed in the background too long. It fires once on finish
     * and ignores ticks.
     */
    public class ExitQueueInBGTimer extends CountDownTimer {

        /**
         * @param millisInFuture
         *            The number of millis in the future from the call to
         *            {@link #start()} until the countdown is done and
         *            {@link #onFinish()} is called.
         * @param countDownInterval
         *            The interval along the way to receive
         */
        public ExitQueueInBGTimer(
                long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//退出排队错误，不使用错误codeCallback回调， 使用showRetryPrompt
            mPlayerState = 5;
            mEntryQueue = false;
            CountlyUtil.recordEvent("12283");
            // The cloud id is appended when present. For example, a cid of "abc" gives
            // "100099080-abc"; an empty cid leaves just "100099080".
            String errCode = getCid();
            if (!TextUtils.isEmpty(errCode)) {
                errCode = "100099080-" + errCode;
            } else {
                errCode = "100099080";
            }
            // The scene is removed before the retry prompt is shown.
            removeScene(1);
            showRetryPrompt("prompt_hmcp_error", errCode,
                    "queue timeout in bg");
            // The field is cleared so that a null field means no background-queue timer is
            // pending, and a new one must be created to start again.
            mExitQueueInBGTimer = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            /** do nothing */

        }

    }

    /**
     * 切换输入法确认超时
     */
    public class SwitchIMEAckTimer implements Runnable {
        private String ime;
        private boolean cancel = false;

        public SwitchIMEAckTimer(String ime) {
            this.ime = ime;
        }

        public void cancel() {
            this.cancel = true;
        }

        public String getIME() {
            return ime;
        }

        public boolean isCancel() {
            return cancel;
        }

        @Override
        public void run() {
            if (cancel) {
                return;
            }
            // mIMEConfig must be set by the time an uncancelled timer runs. The timeout is
            // reported in milliseconds, so a configured 5 is logged as 5000.
            CountlyUtil.recordErrorEventRaw(JsonUtil.toJsonString(new ReportTimer("SwitchIMEAckTimer", this.hashCode() + "", mIMEConfig.getSwitchIMEAckTimeout() * 1000, false, ReportTimer.Action.EXECUTE)));
            switchIMETimeout(ime);

        }
    }

    /**
     * On finish it either reports a network timeout or asks the manager to re-request the cloud
     * service. It never does both.
     */
    public class TimeOutTask extends CountDownTimer {

        private String rootCause;

        /**
         * @param millisInFuture
         *            The number of millis in the future from the call to
         *            {@link #start()} until the countdown is done and
         *            {@link #onFinish()} is called.
         * @param countDownInterval
         *            The interval along the way to receive
         */
        public TimeOutTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // The root cause defaults to an empty string, so the error info always gets a string
            // rather than null.
            rootCause = "";
        }

        public TimeOutTask(long millisInFuture, long countDownInterval, String rootCause) {
            super(millisInFuture, countDownInterval);
            this.rootCause = rootCause;
        }

        @Override
        public void onFinish() {
            HmcpRequestManager manager = mRequestManager;
            if (manager == null) {
                return;
            }
            // Once control has been obtained or play is stopped, the timeout becomes an error.
            // Otherwise it triggers another service request.
            if (isGetContron || manager.isStopPlay) {
                String errCode;
                // A failing ping-pong selects 100099099, otherwise 100099009. A cloud id of "c1"
                // then gives "100099009-c1".
                if (velteFenInfo != null && !velteFenInfo.isPingPongNormal()) {
                    errCode = "100099099";
                } else {
                    errCode = "100099009";
                }

                if (!TextUtils.isEmpty(mRequestManager.getCloudId())) {
                    errCode = errCode + "-" + mRequestManager.getCloudId(); //拼上cloudid
                }
                // The result is kept in the public field object, and its string form is also sent
                // to the handler as message 222.
                object = callbackHmcpError(
                        new ErrorInfo()
                                .put("errorCode", errCode)
                                .put("rootCause", rootCause)
                                .put("errorMessage", ResourceManager.getString(R.string.privilin_hmcp_net_timeout)), 23);
                if (mHmcpHandler != null) {
                    Message msg = mHmcpHandler.obtainMessage();
                    msg.what = 222;
                    msg.obj = object.toString();
                    mHmcpHandler.sendMessage(msg);
                }
                LogUtils.e("AbsIjkVideoView", "imeOutTask extends TimerTask");
            } else {
                manager.getReCloudServiceRequestV2();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            /** do nothing */
        }

    }

    protected IMEConfig mIMEConfig;// IME配置信息

    /**
     * Refreshes the session token when the countdown ends.
     */
    public class RefreshStokenTask extends CountDownTimer { // 刷新stoken定时器

        /**
         * @param millisInFuture
         *            The number of millis in the future from the call to
         *            {@link #start()} until the countdown is done and
         *            {@link #onFinish()} is called.
         * @param countDownInterval
         *            The interval along the way to receive
         */
        public RefreshStokenTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            LogUtils.i("AbsIjkVideoView", "===RefreshStokenTask implements Runnable====");
            // Nothing is refreshed if either the player state or the connect state is 5.
            if (mPlayerState == 5 || curConnectState == 5) {
                LogUtils.e("AbsIjkVideoView", "===game over no refresh ====");
                return;
            }
            // Skipped while a pooled restart has received op4.5 but not yet op5, as the log text
            // states.
            if (isWaitStreamUrlPre()) {
                LogUtils.d("AbsIjkVideoView", "refreshStoken cancel because pooled restart receive op4.5 but not receive op5");
                CountlyUtil.recordEvent("12200", "refreshStoken cancel because pooled restart receive op4.5 but not receive op5");
                return;
            }
            if (null != mRequestManager) {
                // The socket is disconnected and the UI notified with callback 8 before the new
                // service request is made.
                disconnectSocketIo(true, true, true);
                UiMessageSend(getCallbackData(8, ""));
                mRequestManager.getCloudService(0, 1);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            /** do nothing */
        }
    }

    /**
     * Calls beginReconnect() once when the countdown ends; ticks are ignored.
     */
    public class ReconnectAccess extends CountDownTimer {

        /**
         * @param millisInFuture
         *            The number of millis in the future from the call to
         *            {@link #start()} until the countdown is done and
         *            {@link #onFinish()} is called.
         * @param countDownInterval
         *            The interval along the way to receive
         */
        public ReconnectAccess(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            beginReconnect();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            /** do nothing */
        }

    }

    protected int curConnectState; // 网络状态返回

    private int currentVolume;

    /**
     * Reacts to media volume changes only. Broadcasts are ignored before an app name or gid is
     * set, and while the view is in the background.
     */
    public class VolumeChangeReceiver extends BroadcastReceiver {
        private VolumeChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("AbsIjkVideoView", "==volumeChangeReceiver-----");
            if (TextUtils.isEmpty(mAppName) && TextUtils.isEmpty(mGid)) {
                LogUtils.d("AbsIjkVideoView", "==volumeChangeReceiver appName && mGid isEmpty -----");
                return;
            }
            if (isBackground) {
                return;
            }
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                // Stream type 3 is AudioManager.STREAM_MUSIC, the media stream.
                if (streamType == 3) {
                    int newVolume = VolumeUtils.getCurrentMediaVolumeInt(context);
                    // Broadcasts that report an unchanged level are dropped.
                    if (currentVolume != newVolume) {
                        currentVolume = newVolume;
                        // Debounce: any pending message 22 is removed and a new one queued. A
                        // burst of volume presses therefore yields one message, 2000 ms after the
                        // last change.
                        mHmcpHandler.removeMessages(22);
                        mHmcpHandler.sendEmptyMessageDelayed(22, 2000L);
                    }
                }
            }
        }

    }

    /**
     * Tracks connectivity. In the background it only refreshes the network type and returns, so no
     * UI callbacks or scene messages are sent there.
     */
    public class HmNetworkBroadcastReceiver extends BroadcastReceiver {
        private HmNetworkBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("AbsIjkVideoView", "==networkReceiver-----");
            if (TextUtils.isEmpty(mAppName) && TextUtils.isEmpty(mGid)) {
                LogUtils.d("AbsIjkVideoView", "==networkReceiver appName && mGid isEmpty -----");
                return;
            }
            if (isBackground) {
                getCurrentNetType();
                if (isNetworkOk) {
                    if (mRequestManager != null && !mRequestManager.isStopPlay) { // 还在播放
                        // If the network is usable and play has not stopped, state 4 is put back
                        // to 0.
                        if (mPlayerState == 4) {
                            mPlayerState = 0;
                        }
                    }
                } else {
                    pauseDownloadTask();
                }
                return;
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {//监听网络连接，包括wifi和移动数据的打开和关闭,以及连接上可用的连接都会接到监
                ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                // This logs the previous type, and any type other than wifi is printed as
                // "mobile".
                LogUtils.e("AbsIjkVideoView", "==networkReceiver currentNetType = " + (currentNetType == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile"));
                if (activeNetwork != null && activeNetwork.isAvailable()) {//网络连接的情况下
                    int checkNetType = activeNetwork.getType();
                    LogUtils.e("AbsIjkVideoView", "networkReceiver=>TYPE_WIFI== ok ===>" + checkNetType);
                    boolean replay = false;
                    // Only wifi-to-mobile and mobile-to-wifi switches notify the UI. Other type
                    // changes pass silently.
                    if (checkNetType == ConnectivityManager.TYPE_WIFI && currentNetType == ConnectivityManager.TYPE_MOBILE) {
                        LogUtils.e("AbsIjkVideoView", "==networkReceiver networkReceiver=>mobile to wifif and isNetworkOk is " + isNetworkOk);
                        UiMessageSend(getCallbackData(4, ""));
                        CountlyUtil.recordEvent("12018");
                        SendSceneState.networkCuts(mListener, NetWorkState.ISWIFI);
                    } else if (checkNetType == ConnectivityManager.TYPE_MOBILE && currentNetType == ConnectivityManager.TYPE_WIFI) {
                        LogUtils.e("AbsIjkVideoView", "==networkReceiver=>wifi to mobile and isNetworkOk is " + isNetworkOk);
                        UiMessageSend(getCallbackData(5, getMetaInfoByKey("tips_change_wifi_to_4g")));
                        CountlyUtil.recordEvent("12017");
                        SendSceneState.networkCuts(mListener, NetWorkState.NOTWIFI);
                    }
                    // A replay (message 0) is sent only when the network was previously marked not
                    // ok. This receiver never sets isNetworkOk back to true itself.
                    if (!isNetworkOk) {
                        LogUtils.e("AbsIjkVideoView", "==networkReceiver=>set replay is true");
                        replay = true;
                    }
                    if (replay) {
                        LogUtils.e("AbsIjkVideoView", "==networkReceiver=>to replay");
                        mHmcpHandler.sendEmptyMessage(0);
                    }
                    // A running speed test is stopped on any change of network type and recorded
                    // as stopped by the network, not by the app.
                    if (currentNetType != checkNetType && mFileDownloadUtil != null) {
                        mFileDownloadUtil.stopSpeedTest();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("status", "stop");
                            jsonObject.put("stopByApp", "0");
                            jsonObject.put("msg", "network change");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        CountlyUtil.recordEvent("13704", jsonObject.toString());
                    }
                    // Updated only after the comparisons above, which need the old type.
                    currentNetType = checkNetType;
                    ConfigUtil.updateNetInfo(getContext());
                } else {// 网络不可用的情况下
                    // With no usable network, downloads are paused, listeners are told and any
                    // speed test is stopped.
                    isNetworkOk = false;// 不可使用,这里是自己的变量
                    LogUtils.e("AbsIjkVideoView", "==networkReceiver=>TYPE_WIFI==not ok and isNetworkOk:" + isNetworkOk);
                    pauseDownloadTask();
                    notifyNetworkChanged();
                    if (mFileDownloadUtil != null) {
                        mFileDownloadUtil.stopSpeedTest();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("status", "stop");
                            jsonObject.put("stopByApp", "0");
                            jsonObject.put("msg", "no network");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        CountlyUtil.recordEvent("13704", jsonObject.toString());
                    }
                    SendSceneState.networkCuts(mListener, NetWorkState.NO_NETWORK);
                }
            }
        }
    }

    protected FileDownloadUtil mFileDownloadUtil;

    /**
     * If streaming has not started in time, play is stopped, state reset and the timeout reported
     * to the listener.
     */
    public class WaitOperationStreamingTimeOut extends CountDownTimer {
        public WaitOperationStreamingTimeOut(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (mPlayerState == 5) {
                LogUtils.e("AbsIjkVideoView", "=OperationStream===game over no WaitOperationStreamingConfirm ====");
                return;
            }
            if (streamModel != null) {
                streamModel.stopPlay(false, true);
            }
            resetState();
            SendSceneState.waitStreamingTimeout(getContext(), mListener);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            /** do nothing */
        }
    }

    public class WaitOperationStreamingConfirm extends CountDownTimer {
        /**
         * @param millisInFuture
         *            The number of millis in the future from the call to
         *            {@link #start()} until the countdown is done and
         *            {@link #onFinish()} is called.
         * @param countDownInterval
         *            The interval along the way to receive
         *            {@link #onTick(long)} callbacks.
         */
        public WaitOperationStreamingConfirm(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (mPlayerState == 5) {
                LogUtils.e("AbsIjkVideoView", "=OperationStream===game over no WaitOperationStreamingConfirm ====");
                return;
            }
            if (streamModel != null) {
                streamModel.stopPlay(false, true);
            }
            resetState();
            // Elapsed play time is sent in whole seconds, truncated. For example, 10999 ms since
            // startPlayTime is reported as 10.
            sendSceneStopMessage((System.currentTimeMillis() - startPlayTime) / 1000, ResourceManager.getString(R.string.privilin_hmcp_scene_stream_ready_timeout));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            /** do nothing */
        }
    }

    /** 超时仍未获取到控制权则重新申请 */
    public class WaitOperationFive extends CountDownTimer {
        public WaitOperationFive(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {
            if (mPlayerState == 5) {
                LogUtils.e("AbsIjkVideoView", "=OperationStream===game over no WaitOperationFive ====");
                return;
            }
            if (!isGetContron) {//获取不到contron
                LogUtils.e("AbsIjkVideoView", "=OperationStream=WaitOperationFive time out, reapply 211");
                // Preparation is redone before the service is requested again, and only while
                // control has still not been obtained.
                rePreparation();
                if (mRequestManager != null) {
                    mRequestManager.getReCloudServiceRequestV2();//重新申请接口
                }
            }
        }
        @Override
        public void onTick(long millisUntilFinished) {
            /** do nothing */
        }
    }

    protected CloudFileManager mCloudFileManager;// 云存储上传下载器
    protected OnCloudImageListListener mCloudImageListListener;// 云存储图片列表回调接口
    protected boolean isRequestImageListTimeout;
    protected CloudOperationListener mCloudOperationListener;// 云存储操作回调接口
    protected boolean isGetContron;
    protected Handler mHmcpHandler;

    /**
     * 请求图片列表超时计时
     */
    public class RequestImageListCountDown extends CountDownTimerWrapper<String> {
        @Override
        public void onTimeOut(String callbackId) {
            // The flag is set before onError is called, so code checking it afterwards sees the
            // timeout.
            isRequestImageListTimeout = true;
            CountlyUtil.recordEvent("12626", "request image list time out");
            LogUtils.e("AbsIjkVideoView", "cloud-file: request image list time out");
            if (mCloudImageListListener != null) {
                mCloudImageListListener.onError("request image list time out");
            }
        }
    }

    /**
     * 上传挂起计时
     */
    public class HangUpUpCountDown extends CountDownTimerWrapper<String> {
        @Override
        public void onTimeOut(String callbackId) {
            CountlyUtil.recordEvent("12607", "hang up time out");
            LogUtils.d("AbsIjkVideoView", "cloud-file: upload task hang up is time out");
            if (mCloudFileManager != null) {
                // The return value is discarded.
                mCloudFileManager.getHandUpContent(CloudOperation.UPLOAD);
                LogUtils.d("AbsIjkVideoView", "cloud-file: clean hang up content");
            }
            if (mCloudOperationListener != null) {
                // The app is told the upload stopped even when no cloud file manager exists.
                mCloudOperationListener.onStop(CloudOperation.UPLOAD, getMessage("upload task is time out"));
                LogUtils.d("AbsIjkVideoView", "cloud-file: callback app to stop task");
            }
        }
    }

    /**
     * 下载挂起计时
     */
    public class HangUpDownCountDown extends CountDownTimerWrapper<String> {
        @Override
        public void onTimeOut(String callbackId) {
            CountlyUtil.recordEvent("12617", "hang up time out");
            LogUtils.d("AbsIjkVideoView", "cloud-file: download task hang up is time out");
            if (mCloudFileManager != null) {
                mCloudFileManager.getHandUpContent(CloudOperation.DOWNLOAD);
                LogUtils.d("AbsIjkVideoView", "cloud-file: clean hang up content");
            }
            if (mCloudOperationListener != null) {
                // The app is told the download stopped even when no cloud file manager exists.
                mCloudOperationListener.onStop(CloudOperation.DOWNLOAD, getMessage("download task is time out"));
                LogUtils.d("AbsIjkVideoView", "cloud-file: callback app to stop task");
            }
        }
    }
}
