package com.privilin.hmcp.widgets;
import android.Manifest;
import android.os.CountDownTimer;
import android.support.v4.media.a_2;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.activity.n_2;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.beans.BaseWsMessage;
import com.privilin.hmcp.beans.ClipBoardWsMessage;
import com.privilin.hmcp.beans.GPSAuthWsMessage;
import com.privilin.hmcp.beans.GamePlatformType;
import com.privilin.hmcp.beans.IntentWsMessage;
import com.privilin.hmcp.beans.ResponseWsMessage;
import com.privilin.hmcp.beans.WsUploadDownloadBean;
import com.privilin.hmcp.business.GetCloudImeTransaction;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.IWsMessage;
import com.privilin.hmcp.business.RecordHelper;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.enums.TouchMode;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.IStreamModel;
import com.privilin.hmcp.listeners.OnCloudImageListListener;
import com.privilin.hmcp.proto.GSSDK;
import com.privilin.hmcp.rtc.widgets.RtcModel;
import com.privilin.hmcp.rtc.widgets.beans.BaseRtcPlayer;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ProtoBufUtil;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.virtual.HmVirtualDeviceManager;
import org.zallenor.SeiDataReportEvent;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.HmRtcAdapter;
import org.webrtc.haima.listeners.HmPermissionHandler;

/**
 * Base view for a cloud-streamed game. It holds the session's request, websocket and stream models
 * and dispatches instance messages to the player listener.
 */
public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView,
        HmcpManager.OnUpdateDataReportStatusListener,
        HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent,
        ScreenShotManager.IScreenShotCallback, HmPermissionHandler, DeviceInputListener {

    protected HmcpRequest mRequestManager;
    public HmcpPlayerListener mListener;
    protected IStreamModel streamModel;
    protected String mConfigInfo;
    protected IWebSocket mWebSocketManager;
    protected IWsMessage mWsMessageManager;
    public GamePlatformType mGamePlatformType;
    public TouchUtil mTouchUtil;
    public JSONObject object;

    private boolean mIsPCMouseMode;
    protected boolean mEntryQueue;
    protected ExitQueueInBGTimer mExitQueueInBGTimer;
    protected GetCloudImeTransaction mGetCloudImeTransaction;
    public int mPlayerState;
    protected boolean mBandwidthDetectionSwitch;

    private HmVibratorManager mHmVibratorManager;

    @Override
    public void setConfigInfo(String configInfo) {
        n_2.E("===setConfigInfo====", configInfo, "AbsIjkVideoView");
        mConfigInfo = configInfo;
    }

    @Override
    public void setPCMouseMode(boolean mode) {
        a_2.A("setPCMouseMode:", mode, "AbsIjkVideoView");
        mIsPCMouseMode = mode;

        // Turning PC mouse mode on forces screen touch mode. Turning it off leaves the touch mode
        // as it is and only refreshes the mouse state.
        if (mode) {
            setTouchMode(TouchMode.TOUCH_MODE_SCREEN);
        } else {
            if (mTouchUtil != null) {
                mTouchUtil.updateMouse();
            }
        }
    }

    @Override
    public void setShowVirtualRawKey(boolean showRawKey) {
        // Raw-key display applies only to X86 games; for other platforms the call is ignored
        // without a log.
        if (mGamePlatformType != GamePlatformType.X86) {
            return;
        }
        a_2.A("setShowVirtualRawKey = ", showRawKey, "AbsIjkVideoView");
        HmVirtualDeviceManager.showRawKey = showRawKey;
    }

    @Override
    public void switchKeyboard(boolean open) {
        // Only X86 games take keyboard switching; other platforms get a warning and no change.
        if (mGamePlatformType != GamePlatformType.X86) {
            LogUtils.w("AbsIjkVideoView", "only x86 games support input-keyboard");
            return;
        }
        a_2.A("switchKeyboard:", open, "AbsIjkVideoView");
        showFullKeyboard(open);
    }

    @Override
    public void switchLocalKeyboard(boolean open) {
        if (mGamePlatformType != GamePlatformType.X86) {
            LogUtils.w("AbsIjkVideoView", "only x86 games support input-switchLocalKeyboard");
            return;
        }
        a_2.A("switchLocalKeyboard:", open, "AbsIjkVideoView");
        showLocalKeyboard(open);
    }

    protected int mClockDiffUse;

    public void setmClockDiffUse(int clockDiffUse) {
        mClockDiffUse = clockDiffUse;
        n_2.y("setmClockDiffUse:", clockDiffUse, "AbsIjkVideoView");
    }

    public void startExitQueueInBGTimer() {
        a_2.B(new StringBuilder("startExitQueueInBGTimer timeout time:")
                .append(Constants.EXIT_QUEUE_IN_BG_TIMEOUT_SECOND).append(",mEntryQueue:").append(mEntryQueue)
                .append(",mPlayerState:"), mPlayerState, "AbsIjkVideoView");
        // The timer runs only when the timeout is positive, the view is in the queue and
        // mPlayerState is below 3. Any earlier timer is cancelled first, so at most one countdown
        // is ever pending.
        if (Constants.EXIT_QUEUE_IN_BG_TIMEOUT_SECOND > 0L && mEntryQueue && mPlayerState < 3) {
            if (mExitQueueInBGTimer != null) {
                mExitQueueInBGTimer.cancel();
            }
            // Both arguments are the same, so the countdown is one-shot and onFinish fires once
            // after the full timeout; for example, a 30 second timeout gives 30000 ms for both the
            // duration and the tick interval.
            mExitQueueInBGTimer = new ExitQueueInBGTimer(Constants.EXIT_QUEUE_IN_BG_TIMEOUT_SECOND * 1000L, Constants.EXIT_QUEUE_IN_BG_TIMEOUT_SECOND * 1000L);
            mExitQueueInBGTimer.start();
            CountlyUtil.recordEvent("12281");
        }
    }

    @Override
    public boolean switchBandWidthDetection(boolean switchinfo) {
        a_2.A("switchBandWidthDetection:", switchinfo, "AbsIjkVideoView");
        // The flag is kept even when there is no stream model, and in that case the call returns
        // false.
        mBandwidthDetectionSwitch = switchinfo;
        boolean result = false;
        if (streamModel != null) {
            result = streamModel.switchBandWidthDetection(switchinfo);
        }
        CountlyUtil.recordEvent("13344", "streamModel is null?=" + (streamModel == null) + ",switchBandWidthDetection:" + switchinfo + ",result:" + result);
        return result;
    }

    public void syncCapLock(boolean status) {
        LogUtils.d("AbsIjkVideoView", "cap status: " + (status ? "cap lock" : "cap unlock"));
        // The send result is only logged; a failed send is not retried.
        boolean ret = sendEvent(ProtoBufUtil.sendCapLockStatus(status ? GSSDK.OneInputOPData.InputState.OP_VK_TOGGLED : GSSDK.OneInputOPData.InputState.OP_VK_UNTOGGLED));
        a_2.C(new StringBuilder("cap status: ").append(status ? "cap lock" : "cap unlock"),
                ret ? " success" : " fail", "AbsIjkVideoView");
    }

    // Gives up the queue once it has been waited on in the background for too long.
    public class ExitQueueInBGTimer extends CountDownTimer {

        /**
         * The tick interval is meant to equal the duration, so onTick has nothing to do.
         */
        public ExitQueueInBGTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clearing mEntryQueue here means a later startExitQueueInBGTimer call does nothing
            // until the queue is entered again.
            mPlayerState = 5;
            mEntryQueue = false;
            CountlyUtil.recordEvent("12283");
            final String cloudId = getCid();
            String devCode = "100099080";
            // The error code carries the cloud id when there is one; for example, cid "abc" gives
            // "100099080-abc", and an empty or null cid leaves "100099080".
            if (!TextUtils.isEmpty(cloudId)) {
                devCode = "100099080-" + cloudId;
            }
            removeScene(1L);
            showRetryPrompt("prompt_hmcp_error", devCode, "queue timeout in bg");
            // Dropping the reference stops a later start from cancelling a timer that has already
            // finished.
            mExitQueueInBGTimer = null;
        }

        @Override
        public void onTick(long l) {

        }
    }

    protected OnCloudImageListListener mCloudImageListListener;
    protected boolean isRequestImageListTimeout;

    /**
     * Routes one instance websocket message by its "type" field. Unknown types are treated as
     * audio-recording messages.
     */
    public void wsServerMessageDispatcher(String eventContent) {
        n_2.E("====onInputMessageWsServer=====", eventContent, "AbsIjkVideoView");

        WsUploadDownloadBean bean = null;
        try {
            // Parse errors are swallowed, and an unparsable or null message ends dispatch
            // silently.
            bean = JSON.parseObject(eventContent, WsUploadDownloadBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null) {
            return;
        }
        if (TextUtils.equals(bean.type, "share_link")) {
            LogUtils.i("AbsIjkVideoView", "cloud-file: " + eventContent);
            // The listener gets the raw message, not the parsed url; the url is only checked for
            // being non-empty.
            String url = parseShare(eventContent);
            if (TextUtils.isEmpty(url)) {
                CountlyUtil.recordErrorEvent("onShare is empty data");
                return;
            } else {
                if (mListener == null) {
                    return;
                }
                CountlyUtil.recordEvent("12621");
                mListener.onCloudDeviceStatus(eventContent);
            }
        } else if (TextUtils.equals(bean.type, "open_camera")) {
            n_2.E("cloud-file: ", eventContent, "AbsIjkVideoView");
            if (mListener == null) {
                return;
            }
            CountlyUtil.recordEvent("12622");
            mListener.onCloudDeviceStatus(eventContent);
        } else if (TextUtils.equals(bean.type, "open_gallery")) {
            n_2.E("cloud-file: ", eventContent, "AbsIjkVideoView");
            if (mListener == null) {
                return;
            }
            CountlyUtil.recordEvent("12623");
            mListener.onCloudDeviceStatus(eventContent);
        } else if (TextUtils.equals(bean.type, "screen_cap")) {
            n_2.E("cloud-file: ", eventContent, "AbsIjkVideoView");
            if (mListener == null) {
                return;
            }
            CountlyUtil.recordEvent("12624");
            mListener.onCloudDeviceStatus(eventContent);
        } else if (TextUtils.equals(bean.type, "image_list")) {
            LogUtils.i("AbsIjkVideoView", "cloud-file: " + eventContent);
            // The timer is cancelled before the listener check, so it stops even when no listener
            // is set.
            cancelRequestImageListTimer();
            if (mListener == null) {
                return;
            }
            CountlyUtil.recordEvent("12626", eventContent);
            if (mCloudImageListListener != null) {
                // A list that arrives after the request timed out is logged and dropped, not
                // passed to the image-list listener.
                if (!isRequestImageListTimeout) {
                    mCloudImageListListener.onSuccess(eventContent);
                } else {
                    LogUtils.e("AbsIjkVideoView", "cloud-file: request image list time out:" + eventContent);
                    CountlyUtil.recordEvent("12626", "request image list time out");
                }
            }
        } else if (TextUtils.equals(bean.type, "download_file")) {
            LogUtils.e("AbsIjkVideoView", "download-file: parse vide payload");
            String payload = null;
            String event = null;
            String fileName = "";
            try {
                final JSONObject jsonObject = new JSONObject(eventContent);
                event = jsonObject.optString("event", "");
                // Only download_file and create_file events go on; any other event returns without
                // logging.
                if (!"download_file".equals(event) && !"create_file".equals(event)) {
                    return;
                }
                String inner = jsonObject.optString("data", "");
                JSONObject obj = null;
                try {
                    obj = new JSONObject(inner);
                    String name = obj.optString("name", "");
                    String path = obj.optString("path", "");
                    // For download_file the acknowledged file name is path + "/" + name, for
                    // example "/sdcard/Movies" and "a.mp4" give "/sdcard/Movies/a.mp4". If both
                    // fields are missing, the name is just "/". For create_file the data is cut
                    // down to name and path only.
                    if ("download_file".equals(event)) {
                        fileName = path + "/" + name;
                    } else {
                        final JSONObject innerObj = new JSONObject();
                        innerObj.put("name", name);
                        innerObj.put("path", path);
                        inner = innerObj.toString();
                    }
                } catch (JSONException e) {
                    // data is not a JSON object; it is passed on as it is
                }

                // Empty data leaves payload null, so no ack is sent and the listener is not
                // called.
                if (!TextUtils.isEmpty(inner)) {
                    final JSONObject simpleObj = new JSONObject();
                    simpleObj.put("type", "download_file");
                    simpleObj.put("event", event);
                    simpleObj.put("data", inner);
                    payload = simpleObj.toString();
                    LogUtils.e("AbsIjkVideoView", "download-file: parse vide payload success: " + simpleObj);
                } else {
                    LogUtils.e("AbsIjkVideoView", "download-file: parse vide payload fail, cause data is null");
                }
            } catch (JSONException e) {
                // A malformed outer message also leaves payload null, so nothing further happens.
                LogUtils.e("AbsIjkVideoView", "download-file: parse vide payload error: " + Log.getStackTraceString(e));
            }
            final String countlyData = payload;
            final String command = event;
            if (!TextUtils.isEmpty(payload)) {
                if ("download_file".equals(command)) {
                    // acknowledge the saved file to the instance
                    if (mWebSocketManager != null) {
                        final JSONObject acceObj = new JSONObject();
                        try {
                            // Without a request manager the ack is still sent, but without cid and
                            // bid.
                            if (mRequestManager != null) {
                                acceObj.put("cid", mRequestManager.getCloudId());
                                acceObj.put("bid", mRequestManager.getAccessKeyId());
                            }
                            acceObj.put("code", 1000);
                            acceObj.put("type", "download_file");
                            acceObj.put("event", "ack");
                            acceObj.put("fileName", fileName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER, acceObj.toString());
                    }
                    final String countlyDataLabel = "save file=" + countlyData;
                    final String logTipLabel = "download-file: a video file saved from rom; file=" + countlyData;
                    LogUtils.d("AbsIjkVideoView", logTipLabel);
                    CountlyUtil.recordEvent("12627", countlyDataLabel);
                } else {
                    final String countlyDataLabel = "create file=" + countlyData;
                    final String logTipLabel = "download-file: a video file create from rom; file=" + countlyData;
                    LogUtils.d("AbsIjkVideoView", logTipLabel);
                    CountlyUtil.recordEvent("12627", countlyDataLabel);
                }

                if (mListener != null) {
                    mListener.onCloudDeviceStatus(payload);
                }
            }
        } else if (TextUtils.equals(bean.type, "intent")
                || TextUtils.equals(bean.type, "clipboard")
                || TextUtils.equals(bean.type, "gps")
                || TextUtils.equals(bean.type, "update_view")) {
            LogUtils.i("AbsIjkVideoView", "====onInputMessageWsServer=====" + eventContent);
            CountlyUtil.recordEvent("12904", getMessage("===receive WsMessage===" + eventContent));

            // This early return is needed because the intent branch below reads the cloud id and
            // access key from mRequestManager.
            if (mRequestManager == null) {
                return;
            }
            final BaseWsMessage wsMessage = parseData(eventContent);

            if (wsMessage == null || mListener == null) {
                return;
            }
            // Responses end the handling here. Intent and update_view responses remove the pending
            // sent message, and clipboard responses cancel its countdown timer. Other response
            // types are ignored.
            if (wsMessage instanceof ResponseWsMessage && mWsMessageManager != null) {
                if ("intent".equals(wsMessage.type) || "update_view".equals(wsMessage.type)) {
                    mWsMessageManager.removeSendWsMessage(true, wsMessage.mid);
                } else if ("clipboard".equals(wsMessage.type)) {
                    mWsMessageManager.cancelCountDownTimer(true, wsMessage.mid);
                }
                return;
            } else if (wsMessage instanceof IntentWsMessage) {
                // The instance gets its response before the intent goes to the listener.
                mWsMessageManager.notifyResponse(mRequestManager.getCloudId(),
                        mRequestManager.getAccessKeyId(), wsMessage.mid);
                IntentWsMessage i = (IntentWsMessage) wsMessage;
                mListener.onInterceptIntent(i.data);
                return;
            } else if (wsMessage instanceof ClipBoardWsMessage) {
                ClipBoardWsMessage bm = (ClipBoardWsMessage) wsMessage;
                if (bm.dataIsValid()) {
                    notifyClipBoard(bm.data);
                } else {
                    LogUtils.d("AbsIjkVideoView", "clipboard message is not valid");
                    CountlyUtil.recordErrorEvent("clipboard message is not valid");
                }
                return;
            } else if (wsMessage instanceof GPSAuthWsMessage) {
                GPSAuthWsMessage gm = (GPSAuthWsMessage) wsMessage;
                notifyGPSAuth(gm.data);
            }
        } else if (TextUtils.equals(bean.type, "android_share") || TextUtils.equals(bean.type, "weixin_share") ||
                TextUtils.equals(bean.type, "qq_share") || TextUtils.equals(bean.type, "weibo_share")) {
            processShareMessage(eventContent);
        } else if (TextUtils.equals(bean.type, "screen")) {
            setScreenBrightness(eventContent);
        } else if (TextUtils.equals(bean.type, "switch_ime")) {
            parseSwitchIMEMessage(eventContent);
        } else if (TextUtils.equals(bean.type, "cloud_ime")) {
            if (mGetCloudImeTransaction != null) {
                mGetCloudImeTransaction.parseGetCloudImeTypeMessage(eventContent);
            }
        } else if ("sensor".equals(bean.type)) {
            processSensorSingle(eventContent);
        } else if ("getSensorList".equals(bean.type)) {
            processSensorList(eventContent);
        } else if (TextUtils.equals(bean.type, "storage")) {
            processStorageStatus(eventContent);
        } else if (TextUtils.equals(bean.type, "type_screen_orientation")) {
            processScreenOrientation(eventContent);
        } else if (TextUtils.equals(bean.type, "vibrator_on")) {
            // Vibrator messages are ignored while no vibrator manager is set.
            if (mHmVibratorManager != null)
                mHmVibratorManager.processVibratorOn(eventContent);
        } else if (TextUtils.equals(bean.type, "vibrator_off")) {
            if (mHmVibratorManager != null)
                mHmVibratorManager.processVibratorOff(eventContent);
        } else {
            // any other message is audio recording; the rtc channel takes it when configured for it
            boolean isRtcHandleAudio = false;
            if (streamModel != null) {
                // Stream type 1 is cast to RtcModel without a check, so any other model that
                // reports type 1 would throw ClassCastException here.
                if (streamModel.getStreamType() == 1) {
                    RtcModel rtcModel = (RtcModel) streamModel;
                    BaseRtcPlayer rtcPlayer = rtcModel.getRtcPlayer();
                    HmRtcAdapter mHmRtcAdapter = rtcPlayer != null ? rtcPlayer.getmHmRtcAdapter() : null;
                    isRtcHandleAudio = mHmRtcAdapter != null && mHmRtcAdapter.isRtcUploadAudioChannelConfigOn();
                    a_2.A("rtc handle audio available: ", isRtcHandleAudio, "AbsIjkVideoView");
                }
            }
            if (!isRtcHandleAudio) {
                LogUtils.d("AbsIjkVideoView", "sdk handle audio");
                parseRecordMessage(eventContent);
            } else {
                // When the rtc channel takes the audio, the SDK does not parse the message. It
                // only reports a missing RECORD_AUDIO permission to the listener and does not
                // request it.
                if (!RecordHelper.getsInstance().isPermissionAllowed(getContext())) {
                    LogUtils.d("AbsIjkVideoView", "need permission: Manifest.permission.RECORD_AUDIO");
                    if (mListener != null) {
                        mListener.onPermissionNotGranted(Manifest.permission.RECORD_AUDIO);
                    }
                }
                LogUtils.d("AbsIjkVideoView", "rtc handle audio");
            }
        }
    }

}
