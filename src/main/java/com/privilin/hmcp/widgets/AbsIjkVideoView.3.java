package com.privilin.hmcp.widgets;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.VelteFenInfo;
import com.privilin.hmcp.beans.GamePlatformType;
import com.privilin.hmcp.beans.HmSysNotify;
import com.privilin.hmcp.beans.PlayStreamPayload;
import com.privilin.hmcp.beans.RequestPreCheck;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IMessage;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.business.SendSceneState;
import com.privilin.hmcp.business.SwitchControllerManager;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.cloud.video.DownloadTaskProxy;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.interfaces.IDeviceInput;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.enums.DownloadMode;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.IStreamModel;
import com.privilin.hmcp.proto.GSSDK;
import com.privilin.hmcp.utils.CacheUtil;
import com.privilin.hmcp.utils.ErrorInfo;
import com.privilin.hmcp.utils.GameActionUtil;
import com.privilin.hmcp.utils.HmInputDeviceManager;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.utils.TimeUtil;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import org.zallenor.SeiDataReportEvent;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.audio.HmAudioManager;
import org.webrtc.haima.listeners.HmPermissionCallback;
import org.webrtc.haima.listeners.HmPermissionHandler;

/**
 * Base view for a cloud streaming session. It turns server notifications and the stream URL
 * payload into state changes and player callbacks, routes key events to the remote side, and hands
 * out permission results to registered callbacks.
 */
public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView,
        HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent, ScreenShotManager.IScreenShotCallback,
        HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {
    protected Context mContext;
    public HmcpPlayerListener mListener;

    protected HmcpRequest mRequestManager;
    protected IMessage mMessageManager;
    protected HmcpManager mHmcpManager;
    protected IDeviceInput deviceInputManager;
    protected int currentNetType;
    public int currentApkType;
    protected String currenteResolutionID;
    protected DownloadTaskProxy mDownloadTaskProxy;
    public TouchUtil mTouchUtil;
    public int mPlayerState;

    protected boolean isGetContron;
    protected boolean mEntryQueue;
    protected boolean mIsNotifyConnectedWaitOP5;
    protected boolean isReconnectStream;
    protected boolean isFirstFrameArrived;//第一帧是否到达
    protected boolean isStartPlayCallBack;
    public boolean isRecordOn;

    public JSONObject object;
    public HashMap<String, String> mMetaInfos;
    private String mLastStatus;
    private String mCli;

    protected boolean isAudioMute;

    protected int curConnectState;
    protected int curCloudServiceState;
    private static long lastCallTime;
    public static VelteFenInfo velteFenInfo;


    public ResolutionInfo resolutionInfo;
    public GamePlatformType mGamePlatformType;

    protected HashMap<String, HmPermissionCallback> mPermissionCBs;
    protected ArrayBlockingQueue<String> mPermissionQueue;

    protected IStreamModel streamModel;

    public void doHmSysConfigNotify(String payloadStr) {
        LogUtils.i("AbsIjkVideoView", "payloadStr:" + payloadStr);
        if (TextUtils.isEmpty(payloadStr)) {
            return;
        }
        try {
            if (JsonUtil.isJsonObject(payloadStr)) {
                JSONObject jsonObject = new JSONObject(payloadStr);
                // optString gives "" when "data" is absent. doCli then returns at its empty check.
                String data = jsonObject.optString("data");
                doCli(WebSocketManager.WebSocketType.TYPE_ACCESS.name(), data);
            }
        } catch (JSONException e) {
            LogUtils.e("AbsIjkVideoView", e.getMessage());
        }
    }

    public void doCli(String socketId, String payloadStr) {
        LogUtils.i("AbsIjkVideoView", "hmSysConfigNotify:" + payloadStr);
        if (TextUtils.isEmpty(payloadStr)) {
            return;
        }
        HmSysNotify hmSysNotify = JsonUtil.parseObject(payloadStr, HmSysNotify.class);
        if (hmSysNotify != null) {
            HmSysNotify previous = CacheUtil.get(hmSysNotify.getSocketId(), HmSysNotify.class);
            String cur = hmSysNotify.getHm_sys_config_notify();
            String newCli = hmSysNotify.getCli();

            if (TextUtils.equals(mCli, newCli)) {
                if (TextUtils.isEmpty(newCli)) {
                    mLastStatus = cur;
                    // While the view is waiting for OP5, the status is only stored in mLastStatus.
                    // notifyAfterOP5 sends it later.
                    if (!mIsNotifyConnectedWaitOP5) {
                        if (MessageType.PAY_TYPE != getMessageType()) {
                            setMessageType(MessageType.PAY_TYPE);
                        }
                        sendSysNotify(cur);
                    }
                }
            }

            // This runs for every notification with an empty cli. It does not depend on the branch
            // above or on mIsNotifyConnectedWaitOP5.
            if (TextUtils.isEmpty(newCli)) {
                setMessageType(MessageType.PAY_TYPE);
                sendSysNotify(cur);
            }
            mCli = newCli;

            String key = socketId + "," + hmSysNotify.getSocketId() + ","
                    + hmSysNotify.getHm_sys_config_notify();
            // The cache entry lives for 60000 ms, which is 60 s. Its key joins three parts with
            // commas: the receiving socket, the notify's socket id and its status.
            CacheUtil.put(key, hmSysNotify, 60000L);
            // 处理不同类型的通知
            if ("disconnected".equals(cur)) {
                // A "disconnected" status is only forwarded when it arrives over the transfer
                // socket. "connected" is only logged here and is not sent from this method.
                if (WebSocketManager.WebSocketType.TYPE_TRANSFER.name().equals(socketId)) {
                    setMessageType(MessageType.PAY_TYPE);
                    sendSysNotify(cur);
                }
            } else if ("connected".equals(cur)) {
                if (null != previous && "disconnected".equals(previous.getHm_sys_config_notify())) {
                    LogUtils.i("AbsIjkVideoView", "receive disconnected before connect,ignore ");
                } else {
                    LogUtils.i("AbsIjkVideoView", "new Message sdk, wait channel deal");
                }

            }
        }
    }


    public void doOperationStreamUrl(final String payloadStr, com.alibaba.fastjson.JSONObject object, Integer code,
            String errorCode, String tipNotice) throws JSONException {
        if (mDownloadTaskProxy != null) {
            boolean check = mDownloadTaskProxy.checkHangUpData();
            DownloadMode modeType = mDownloadTaskProxy.getMode();
            if (check && modeType != null && modeType == DownloadMode.DOWNLOAD_ONLY) {
                curConnectState = 0;
            }
        }

        mPlayerState = 0;
        TimeUtil.StreamUrl = System.currentTimeMillis();
        this.object = new JSONObject();
        this.object.put("currentNetType", currentNetType);
        this.object.put("currentApkType", currentApkType);
        PlayStreamPayload btPayload = JSON.parseObject(payloadStr, PlayStreamPayload.class);
        if (btPayload != null && btPayload.data != null) {
            CountlyUtil.recordEvent("12242", "receive op5, reconnectStream = " + btPayload.data.reconnectStream);
            if (btPayload.data.reconnectStream) {
                // streamModel is dereferenced with no null check, so it must be set before this
                // method is called.
                if (streamModel.isSupportFirstFrameOptimization()) {
                    // With first-frame optimization, a reconnect keeps the current video. The
                    // turn-on block below is then skipped for this payload.
                    isReconnectStream = true;
                }
                LogUtils.d("AbsIjkVideoView", "reconnectStream call rePreparation() =OperationStream");
                rePreparation();
            }
            if (streamModel.isValidate(btPayload)) {
                cleanTimer();
            }
            if (isGetContron && mGamePlatformType == GamePlatformType.X86) {
                if (btPayload.data != null && btPayload.data.resolutionInfo != null) {
                    currenteResolutionID = btPayload.data.resolutionInfo.id;
                    setResolutionList(mHmcpManager.getResolutionDatas(), btPayload.data.resolutionInfo.id, false);
                }
            }
            // Code 55 is the pin-code control result. The "code" field of the fastjson object
            // decides between success and the pin-code error text.
            if (code == 55) {
                boolean result = object.getInteger("code") == 0;
                if (result) {
                    CountlyUtil.recordEvent("13313");
                    getContronResult(true, tipNotice);
                } else {
                    CountlyUtil.recordEvent("13314", errorCode);
                    getContronResult(false, ResourceManager.getString(R.string.privilin_hmcp_pin_code_error));
                }

                curCloudServiceState = 2;
                CloudStateSend(2);

                if (btPayload.data != null && btPayload.data.resolutionInfo != null) {
                    currenteResolutionID = btPayload.data.resolutionInfo.id;
                    setResolutionList(mHmcpManager.getResolutionDatas(), btPayload.data.resolutionInfo.id, false);
                }
            }

            // currentApkType is set to 2 inside this block. The block therefore runs at most once
            // until the type is set back to 1.
            if (currentApkType == 1 &&
                    !(streamModel.isSupportFirstFrameOptimization() && btPayload.data.reconnectStream)) {
                LogUtils.d("AbsIjkVideoView", "=OperationStream==turn on Video and Sound");
                if (!isAudioMute) turnOnSound();

                CountlyUtil.recordEvent("13063", "receive op5, turn on video");
                //增加打点显示，记录成功结果
                if (velteFenInfo != null) {
                    velteFenInfo.isTurnOnVideoSuccess = true;
                } else {
                    LogUtils.d("AbsIjkVideoView", "velteFenInfo == null,can't set velteFenInfo.isTurnOnVideoSuccess = true");
                }
                turnOnVideo();
                currentApkType = 2;
                // isStartPlayCallBack keeps UI message 2 from being sent more than once.
                if (streamModel.isSupportFirstFrameOptimization() && !isStartPlayCallBack) {
                    UiMessageSend(2, "");
                    isStartPlayCallBack = true;
                }

                // The first frame can arrive before OP5. In that case its arrival is reported
                // here, after the video is turned on.
                if (isFirstFrameArrived) {
                    LogUtils.d("AbsIjkVideoView", "=OperationStream==isFirstFrameArrived is true, firstFrameArrival");
                    CountlyUtil.recordEvent("12045");
                    SendSceneState.firstFrameArrival(getContext(), mListener);
                    UiMessageSend(102, "");

                    if (velteFenInfo != null) {
                        velteFenInfo.disable();
                        velteFenInfo.reset();
                    }
                }
            }

            LogUtils.e("AbsIjkVideoView", "OperationStream--OPERATION_STREAM_URL---5===" + curConnectState + "  " + currentApkType);
            // Preparation only runs when no connection is active.
            if (btPayload.data != null && curConnectState == 0) {
                playPreparation(2, btPayload.data);
            }

            UiMessageSend(getCallbackData(14, this.object.toString()));

            if (btPayload.data != null && !TextUtils.isEmpty(btPayload.data.kqiInfoList)) {
                UiMessageSend(48, btPayload.data.kqiInfoList);
                LogUtils.i("AbsIjkVideoView", "OP-5,KQIInfoList = " + btPayload.data.kqiInfoList);
            }

        }
    }

    @Override
    public void entryQueue() {
        if (mRequestManager != null) {
            // When the pre-check refuses, the queue is not entered. The refusal is reported as
            // error 29 instead.
            RequestPreCheck checkResult = mRequestManager.preCheck(201);
            if (checkResult.requestAllow) {
                mEntryQueue = true;
                mRequestManager.getCloudService(1, 0);
                CountlyUtil.recordEvent("12019");
            } else {
                String errorCode = "100201005";
                String ai = getCid();
                if (!TextUtils.isEmpty(ai)) {
                    // For example, a cid of "abc" gives "100201005-abc". With an empty cid the
                    // bare code is kept.
                    errorCode = errorCode + "-" + ai;
                }
                String errorMessage = errorCode + "[entryQueue failed, cause: " + checkResult.msg + "]";

                callbackHmcpError(new ErrorInfo()
                        .put("errorCode", errorCode)
                        .put("errorMessage", errorMessage), 29);
                CountlyUtil.recordErrorEvent(errorMessage);
                LogUtils.e("AbsIjkVideoView", errorCode);
            }
        } else{
            CountlyUtil.recordErrorEvent("entryQueue() mRequestManager == null : " + Log.getStackTraceString(new Throwable()));
        }
    }

    public String getMetaInfoByKey(String key, String replacement) {
        LogUtils.i("AbsIjkVideoView", "==getMetaInfoByKey====key===" + key + "===value===" + replacement);
        String value = "";
        if (mMetaInfos != null) {
            if (!TextUtils.isEmpty(key)) {
                value = mMetaInfos.get(key);

                //log打点
                if (TextUtils.isEmpty(value) && !"bw_check_large_file_url".equals(key)) {
                    CountlyUtil.recordErrorEvent("getMetaInfoByKey::key = " + key + "value is null");
                }
            }
        } else {
            LogUtils.e("AbsIjkVideoView", "==getMetaInfoByKey====mMetaInfos == null");
            // Without meta infos, only prompt_network_unavailable gets a local fallback text.
            // Other keys return whatever replaceString makes of "".
            if ("prompt_network_unavailable".equals(key)) {
                value = ResourceManager.getString(R.string.privilin_hmcp_network_unavailable_prompt);
            } else if (key.equals("revolveTime")) {
                //nothing to do
            }
            if (!"bw_check_large_file_url".equals(key)) {
                CountlyUtil.recordErrorEvent("getMetaInfoByKey::key = " + key + "value is null");
            }
        }

        value = StringUtils.replaceString(value, replacement);
        LogUtils.i("AbsIjkVideoView", "==getMetaInfoByKey====tip==value=" + value);
        return value;
    }

    /**
     * @param permission 权限
     * @param grant      是否已授予该权限
     */
    @Override
    public void handlePermissionResult(String permission, boolean grant) {
        // If the model is missing or declines, the registered callback is not invoked and stays in
        // mPermissionCBs.
        if (isModelNull()) return;
        if (!streamModel.handlePermissionResult()) return;

        if (mGamePlatformType == GamePlatformType.X86) {
            //打点
            if (!TextUtils.isEmpty(permission)) {
                boolean result = ContextCompat.checkSelfPermission(getContext(),
                        permission) == PackageManager.PERMISSION_GRANTED;
                CountlyUtil.recordEvent("12279", permission + ";" + result);
            }
            //申请的权限为录音权限且已授予时，开始录音并将录音标志置为true
            if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                // The recorder only starts when the permission check passes again, whatever the
                // grant flag says.
                if (GameActionUtil.isRecordPermissionAllowed(mContext)) {
                    HmAudioManager.getInstance().startRecord();
                    isRecordOn = true;
                } else {
                    LogUtils.d("AbsIjkVideoView", "RECORD_AUDIO isNotGranted");
                }
            }
            // The answered permission leaves the queue. poll then takes the next one out before it
            // is answered, and the listener is asked to request it.
            mPermissionQueue.remove(permission);
            String needPermission = mPermissionQueue.poll();
            if (!TextUtils.isEmpty(needPermission)) {
                LogUtils.i("AbsIjkVideoView", "need permission: " + needPermission);
                if (mListener != null) {
                    mListener.onPermissionNotGranted(needPermission);
                } else {
                    String errorMessage = "mListener is null";
                    LogUtils.e("AbsIjkVideoView", "mListener is null");
                    CountlyUtil.recordEvent("12200", errorMessage);
                }
            }
        }

        HmPermissionCallback mCB;
        // Each callback fires at most once. It is removed after use, so a repeated result for the
        // same permission finds nothing and returns. The callback runs while the map lock is held.
        synchronized (mPermissionCBs) {
            mCB = mPermissionCBs.get(permission);
            if (mCB == null) {
                Log.e("AbsIjkVideoView", "Permission of " + permission + " callback is null.");
                return;
            }
            mCB.handlePermissionResult(grant);
            mPermissionCBs.remove(permission);
        }
    }

    @Override
    public boolean inputText(String payload) {
        if (TextUtils.isEmpty(payload) || payload.length() > 256) {
            LogUtils.i("AbsIjkVideoView", "====inputText=====payload is invalid=====" + payload);
            // Rejected payloads do not touch lastCallTime, so an invalid call never delays the
            // next valid one.
            return false;
        }
        long currentTime = System.currentTimeMillis();
        // lastCallTime is static, so the one-second limit covers all instances together. For
        // example, if a call at 0 ms is accepted, a call at 800 ms is rejected and a call at 1000
        // ms is accepted, because 1000 is not below 1000. A rejected call does not move the
        // window.
        long temp = currentTime - lastCallTime;
        if (temp < 1000) {
            LogUtils.i("AbsIjkVideoView", "====inputText=====invalid input=====" + payload);
            return false;
        } else {
            lastCallTime = currentTime;
        }
        if (mMessageManager != null) {
            LogUtils.i("AbsIjkVideoView", "====inputText=====" + payload);
            return mMessageManager.inputText(payload);
        } else {
            CountlyUtil.recordErrorEvent("inputText() mMessageManager == null or payload == null; " + Log.getStackTraceString(new Throwable()));
            return false;
        }
    }

    public void notifyAfterOP5(int apkType) {
        LogUtils.d("AbsIjkVideoView", "apkType:" + apkType + ",mIsNotifyConnectedWaitOP5:" + mIsNotifyConnectedWaitOP5);
        if (2 == apkType) {
            if ("connected".equals(mLastStatus)) {
                // 延迟发送状态
                mIsNotifyConnectedWaitOP5 = false;
                sendSysNotify(mLastStatus);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.d("AbsIjkVideoView", "onKeyDown -----------: " + keyCode + ", "  + event.getKeyCode()
                + "\n event: " + event.getKeyCharacterMap()
                + "\n characters: " + event.getCharacters()
                + "\n unicode: " + event.getUnicodeChar()
                + "\n source: "+ event.getSource()
                + "\n string: " + event.toString()
                + "\n scan: " + event.getScanCode()
                + "\n number: " + event.getNumber()
        );
        // Gamepad device info is reported for every key before platform routing.
        SwitchControllerManager.getInstance().reportGamePadDeviceInfo(event);
        if (mGamePlatformType == GamePlatformType.X86) {
            // 手柄和鼠标键盘综合处理
            if (HmInputDeviceManager.isJoyStick(event)) {
                LogUtils.d("AbsIjkVideoView", "onKeyDown InputDevice = " + event.getDevice());
                sendGamePadData(event);
            } else if ((HmInputDeviceManager.isMouseInput(event)) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                mTouchUtil.sendMouseButtonEvent(GSSDK.OneInputOPData.InputOP.OP_MOUSE_BUTTON_RIGHT,
                        GSSDK.OneInputOPData.InputState.OP_STATE_DOWN);
            } else {
                if (HmInputDeviceManager.getRealInputOp(keyCode) != null) {
                    sendKeyCodeDown(HmInputDeviceManager.getRealInputOp(keyCode));
                } else {
                    LogUtils.i("AbsIjkVideoView", "this key is not support transfer  :" + keyCode);
                }
            }

            // X86 always returns false after forwarding, so the key still reaches the normal
            // Android handling.
            return false;
        }
        if (null != deviceInputManager) {
            // On other platforms the event counts as consumed only if the input manager handles
            // it.
            if (deviceInputManager.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        LogUtils.i("AbsIjkVideoView", "onKeyUp -----------: " + keyCode);
        if (mGamePlatformType == GamePlatformType.X86) {
            if (HmInputDeviceManager.isJoyStick(event)) {
                sendGamePadData(event);
            } else if ((HmInputDeviceManager.isMouseInput(event)) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                mTouchUtil.sendMouseButtonEvent(GSSDK.OneInputOPData.InputOP.OP_MOUSE_BUTTON_RIGHT,
                        GSSDK.OneInputOPData.InputState.OP_STATE_UP);
            } else {
                if (HmInputDeviceManager.getRealInputOp(keyCode) != null) {
                    sendKeyCodeUp(HmInputDeviceManager.getRealInputOp(keyCode));
                } else {
                    LogUtils.i("AbsIjkVideoView", "this key is not support transfer  :" + keyCode);
                }
            }
            // Like onKeyDown, X86 never consumes the key-up event.
            return false;
        }

        if (null != deviceInputManager) {
            if (deviceInputManager.onKeyUp(keyCode, event)) {
                return true;
            }
        }
        return false;
    }
}
