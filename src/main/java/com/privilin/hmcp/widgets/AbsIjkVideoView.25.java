package com.privilin.hmcp.widgets;
import android.graphics.Point;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import androidx.core.view.MotionEventCompat;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.BaseWsMessage;
import com.privilin.hmcp.beans.ClientImeType;
import com.privilin.hmcp.beans.ClipBoardData;
import com.privilin.hmcp.beans.ClipBoardWsMessage;
import com.privilin.hmcp.beans.FPoint;
import com.privilin.hmcp.beans.GPSAuthWsMessage;
import com.privilin.hmcp.beans.GamePlatformType;
import com.privilin.hmcp.beans.IMESwitchCallbackResult;
import com.privilin.hmcp.beans.IntentWsMessage;
import com.privilin.hmcp.beans.MiscWsMessage;
import com.privilin.hmcp.beans.RequestPreCheck;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.ResponseWsMessage;
import com.privilin.hmcp.beans.SerializableMap;
import com.privilin.hmcp.beans.SwitchStreamTypeData;
import com.privilin.hmcp.beans.UpdateViewWsMessage;
import com.privilin.hmcp.business.GetCloudImeTransaction;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.cloud.video.DownloadTaskProxy;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.listeners.IStreamModel;
import com.privilin.hmcp.model.LocalKeyboardModel;
import com.privilin.hmcp.utils.CountDownUtil;
import com.privilin.hmcp.utils.DataUtils;
import com.privilin.hmcp.utils.HmIMEManager;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.utils.ping.PingManager;
import com.privilin.hmcp.virtual.views.HmVirtualTextureView;
import java.util.HashMap;
import org.zallenor.SeiDataReportEvent;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.listeners.HmPermissionHandler;

/**
 * Base view for a cloud-streamed game session: it gates resolution switches on session state,
 * turns socket payloads into message objects and forwards touch input to the remote side.
 */
public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView,
        HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent, ScreenShotManager.IScreenShotCallback,
        HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {

    public ResolutionInfo mCurResolution;

    public ResolutionInfo mSetResolution;
    public int mBitRate;
    public int mPlayerState;
    protected DownloadTaskProxy mDownloadTaskProxy;

    protected GetCloudImeTransaction mGetCloudImeTransaction;

    protected SerializableMap mTransmissionDataToSaas;
    public HmVirtualTextureView mVirtualDeviceLayout;

    protected int curCloudServiceState;
    protected int curConnectState;

    protected String currenteResolutionID;
    protected boolean isNeedShowSwitchSuccess;
    protected LocalKeyboardModel localKeyboardModel;
    protected IStreamModel streamModel;
    public TouchUtil mTouchUtil;
    protected PowerManager.WakeLock mWakeLock;
    public JSONObject object;
    protected HmcpRequest mRequestManager;
    protected HmcpManager mHmcpManager;
    protected SwitchStreamTypeData switchStreamTypeData;

    protected ClientImeType mClientImeType;
    public boolean mSwitchAuto;

    public GamePlatformType mGamePlatformType;
    public boolean isExchangeControl;
    protected HashMap<Integer, FPoint> mHistoryPoints;
    Point point;

    /**
     * Teardown after control is lost. The input panel is hidden even without a stream model; only
     * the stream-model steps and the cid cleanup are skipped when it is null.
     */
    public void onStopInternal() {
        resetState();
        stopRomRecord();
        disconnectWebSocket();
        if (isSwitchIMETiming()) {
            // The ack timer is cancelled before the failure callback so the pending IME switch is
            // reported once, with code "1003".
            cancelSwitchIMEAckTimer();
            IMESwitchCallbackResult result = new IMESwitchCallbackResult();
            result.result = 0;
            result.code = "1003";
            result.message = "control lost";
            result.reportMessage = "control lost";
            switchIMECallback(result);
        }
        if (mGetCloudImeTransaction != null) {
            mGetCloudImeTransaction.cancelGetCloudImeTypeTask("control lost");
        }
        stopReportClockDiffLatency();

        cleanTimer();
        PingManager.getInstance().stop();
        localKeyboardModel.hideInput();
        if (isModelNull()) {
            return;
        }
        streamModel.onStopInternal();
        CountDownUtil.cancel("cidCacheTimer");
        cleanCidForControlLost();
    }

    @Override
    public void onSwitchResolution(String resId) {
        recordLifeCycleEvent("onSwitchResolution_resId");
        // State 3 means playing. The switch is refused only when neither the cloud service state
        // nor the connect state is 3; either one being 3 passes this check.
        if (curCloudServiceState != 3 && curConnectState != 3) {
            sendSceneCredError();
            LogUtils.i("AbsIjkVideoView", "onSwitchResolution ConnectState not playing");
            return;
        }
        if (mPlayerState != 3) {
            sendSceneCredError();
            LogUtils.i("AbsIjkVideoView", "onSwitchResolution playState not playing");
            return;
        }
        switchResolutionId(resId, true);
    }

    @Override
    public boolean onSwitchResolution(int protocol, ResolutionInfo resolution, int sourceFrom) {
        recordLifeCycleEvent("onSwitchResolution_level");

        // Guards run in a fixed order: download-only mode, a pooled restart still waiting for its
        // stream URL, then exchange control. Each one returns false before any request is made.
        if (isInterceptStreaming()) {
            LogUtils.d("AbsIjkVideoView", "download-file: not allow switch resolution in download only mode");
            CountlyUtil.recordEvent("12630","not allow switch resolution in download only mode");
            JSONObject result = new JSONObject();
            try {
                result.put("error_code", 1);
                result.put("message", "download only mode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UiMessageSend(21, "");
            return false;
        } else if (isWaitStreamUrlPre()) {
            LogUtils.d("AbsIjkVideoView", "onSwitchResolution cancel because pooled restart receive op4.5 but not receive op5");
            CountlyUtil.recordEvent("12200", "onSwitchResolution cancel because pooled restart receive op4.5 but not receive op5");
            return false;
        } else if (isExchangeControl) {
            LogUtils.e("AbsIjkVideoView", "exchange control, can not switch resolution!");
            // Re-publishes the current resolution list so the UI falls back to the active
            // resolution.
            onSwitchResolutionError();
            return false;
        }
        if (mRequestManager == null) {
            callbackSwitchResolutionFailed();
            CountlyUtil.recordErrorEvent("onSwitchResolution() mRequestManager == null : " + android.util.Log.getStackTraceString(new Throwable()));
            return false;
        }
        // Even when the request manager exists, the pre-check for request 201 can still refuse the
        // switch.
        RequestPreCheck requestPreCheck = mRequestManager.preCheck(201);
        if (!requestPreCheck.requestAllow) {
            callbackSwitchResolutionFailed();
            CountlyUtil.recordErrorEvent("onSwitchResolution() failed, cause: quest pre check " + requestPreCheck);
            return false;
        }
        // A null resolution returns false without the failure callback that the earlier refusals
        // fire.
        if (resolution != null) {
            setSupportLiving(-1);
            // Old state is reset and the socket is disconnected before the switch request goes
            // out.
            resetState();
            this.mSetResolution = resolution;
            checkAccessState();
            disconnectSocketIo(true, true, true);

            isNeedShowSwitchSuccess = true;
            mRequestManager.switchResolution(resolution.id, sourceFrom);

            // The scene source is the current peak bit rate, or "" when no resolution is active
            // yet. Method is 1 for an automatic switch and 0 for a manual one.
            String curDes = "";
            String oldBitRate = "";
            if (null != mCurResolution) {
                oldBitRate = mCurResolution.bitRate;
                curDes = mCurResolution.peakBitRate;
            }
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put(ResourceManager.getString(R.string.privilin_hmcp_scene_source), curDes);
            jsonObject.put(ResourceManager.getString(R.string.privilin_hmcp_scene_des), resolution.peakBitRate);
            jsonObject.put(ResourceManager.getString(R.string.privilin_hmcp_scene_method), mSwitchAuto ? 1 : 0);
            sendSceneChangedMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_crst), jsonObject.toJSONString());
            // A manual switch keeps the bit rate the stream currently uses
            if (!mSwitchAuto) {
                if (null != streamModel) {
                    mBitRate = streamModel.getCurrentBitRate();
                }
            }
            // 每次切换码率后，恢复为false
            mSwitchAuto = false;
        } else {
            return false;
        }

        return true;
    }

    /**
     * Sends cloud state 3, then restores the list with the active resolution id before reporting
     * the failure.
     */
    public void onSwitchResolutionError() {
        CloudStateSend(3);
        setResolutionList(mHmcpManager.getResolutionDatas(), currenteResolutionID, false);
        callbackSwitchResolutionFailed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action;
        // Returning false while not playing leaves the event unconsumed.
        if (!isPlaying()) {
            return false;
        }

        action = MotionEventCompat.getActionMasked(event);
        // arm 多点触控
        if (mGamePlatformType == GamePlatformType.ARM) {
            int pointerID = 0;
            int val = 0;
            FPoint point = null;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN: {
                    LogUtils.d("AbsIjkVideoView", action == MotionEvent.ACTION_DOWN ? "ACTION_DOWN" : "ACTION_POINTER_DOWN");
                    val = 1;

                    point = calculatePoint(event);
                    pointerID = event.getPointerId(event.getActionIndex());
                    mHistoryPoints.put(pointerID, point);
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    LogUtils.d("AbsIjkVideoView", "ACTION_UP");
                    val = 2;
                    pointerID = event.getPointerId(event.getActionIndex());
                    point = calculateUpPointer(event);
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    LogUtils.d("AbsIjkVideoView", "ACTION_POINTER_UP");
                    val = 2;
                    point = calculateUpPointer(event);
                    pointerID = event.getPointerId(event.getActionIndex());
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // A move event carries every active pointer, so each pointer is sent and
                    // recorded on its own, then the method returns.
                    LogUtils.d("AbsIjkVideoView", "ACTION_MOVE");
                    int pointerCount = 0;
                    try {
                        pointerCount = event.getPointerCount();
                        for (int i = 0; i < pointerCount; i++) {
                            pointerID = event.getPointerId(i);
                            point = calculatePoint(event, i);
                            val = 3; //移动事件
                            sendMotionEvent(val, pointerID, point);
                            mHistoryPoints.put(pointerID, point);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                case MotionEvent.ACTION_CANCEL: {
                    // A cancel is sent to the remote side as an up event for every pointer still
                    // in the event.
                    LogUtils.d("AbsIjkVideoView", "ACTION_CANCEL " + MotionEventCompat.getActionIndex(event));
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        point = calculateUpPointer(event);
                        pointerID = event.getPointerId(i);
                        val = 2;
                        sendMotionEvent(val, pointerID, point);
                    }
                    return true;
                }
            }

            // 移动事件已处理
            if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL) {
                return true;
            }
            sendMotionEvent(val, pointerID, point);
        } else if ((event.getSource() & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                try {
                    mTouchUtil.sendMouseMove(event);
                } catch (Exception e) {
                }
            }
        } else {
            // Press and move events reach the virtual device layout first and the touch util
            // second. Exceptions from the touch util are swallowed so the event still counts as
            // consumed.
            if (event.getActionMasked() != MotionEvent.ACTION_UP
                    && event.getActionMasked() != MotionEvent.ACTION_POINTER_UP
                    && event.getActionMasked() != MotionEvent.ACTION_CANCEL) {
                if (mVirtualDeviceLayout != null) {
                    mVirtualDeviceLayout.touchEvent(event);
                }
                try {
                    mTouchUtil.touchEvent(event);
                } catch (Exception e) {
                }
            } else {
                // Release events go to the touch util before the virtual device layout
                try {
                    mTouchUtil.touchEvent(event);
                } catch (Exception e) {
                }
                if (mVirtualDeviceLayout != null) {
                    mVirtualDeviceLayout.touchEvent(event);
                }
            }
        }
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        LogUtils.d("AbsIjkVideoView", "onTrackballEvent #event:" + event);
        return true;
    }

    /**
     * Returns null for malformed JSON, for an unknown type that has data, and for error responses.
     */
    public BaseWsMessage parseData(String data) {
        BaseWsMessage wsMsg = null;
        try {
            JSONObject objData = new JSONObject(data);
            String type = objData.optString("type");
            String mid = objData.optString("mid");

            // A payload with "data" is a push message typed by "type". One without "data" is a
            // reply to an earlier request.
            if (objData.has("data")) {
                if ("intent".equals(type)) {
                    wsMsg = new IntentWsMessage();
                    wsMsg.data = objData.optString("data");
                } else if ("clipboard".equals(type)) {
                    wsMsg = new ClipBoardWsMessage();
                    ClipBoardData clipboardData = JSON.parseObject(objData.optString("data"), ClipBoardData.class);
                    wsMsg.data = clipboardData;
                } else if ("gps".equals(type)) {
                    wsMsg = new GPSAuthWsMessage();
                    wsMsg.data = objData.optString("data");
                } else if ("update_view".equals(type)) {
                    wsMsg = new UpdateViewWsMessage();
                    wsMsg.data = objData.optString("data");
                } else if (TextUtils.equals("misc", type)) {
                    wsMsg = new MiscWsMessage();
                    wsMsg.mid = mid;
                    wsMsg.data = objData.optString("data");
                } else {
                    // Unknown types are only logged, so wsMsg stays null.
                    LogUtils.d("AbsIjkVideoView", type + " has not handle");
                }
                if (wsMsg != null) {
                    wsMsg.mid = mid;
                }
            } else {
                int code = objData.optInt("code");
                String message = objData.optString("message");
                // A missing "code" reads as 0 and is treated as success, the same as 1000.
                if (code != 1000 && code != 0) {
                    // error message
                    String debugMsg = " type: " + type + " code: " + code + " message: " + message;
                    LogUtils.e("AbsIjkVideoView", "==WsMessage==" + debugMsg);
                    return null;
                } else {
                    wsMsg = new ResponseWsMessage();
                    wsMsg.type = type;
                    wsMsg.mid = mid;
                }
            }
        } catch (JSONException e) {
            LogUtils.e("AbsIjkVideoView", e);
        }

        return wsMsg;
    }

    /**
     * Reads launch options from the bundle. The IME type and the pass-through data are read only
     * when switchStreamTypeData is null. The cid and input-offset options apply on every call with
     * a bundle.
     */
    public void parseDebugConfig(Bundle bundle) {
        if (switchStreamTypeData == null && bundle != null) {
            mClientImeType.imeType = bundle.getInt("imeType", -1);
            // Only 0 and 1 are valid. Any other value, including the -1 default for a missing key,
            // is stored as -1, and that -1 is what gets recorded as the source.
            if (mClientImeType.imeType >= 0 && mClientImeType.imeType <= 1) {
                LogUtils.d("AbsIjkVideoView", "client_ime_type->client ime type: " + mClientImeType.imeType);
            } else {
                mClientImeType.imeType = -1;
                LogUtils.d("AbsIjkVideoView", "client_ime_type->client ime type: " + mClientImeType.imeType  + " is invalid and reset -1");
            }
            //只记录透传来的ime type类型，无论是否生效
            Constants.IME_TYPE_SOURCE = mClientImeType.imeTypeSource = mClientImeType.imeType;

            try {
                // Cleared first so no map from an earlier call survives, and a failed cast leaves
                // it null.
                mTransmissionDataToSaas = null;
                if (bundle.containsKey("transmissionDataToSaas")) {
                    mTransmissionDataToSaas = (SerializableMap) bundle.getSerializable("transmissionDataToSaas");
                }
            } catch (Exception exception) {
                LogUtils.e("AbsIjkVideoView", "get transmissionDataToSaas from bundle has Exception", exception);
            }
        }
        if (bundle != null) {
            // A value of 1 clears both cached cid preferences. Any other value keeps them.
            boolean cleanCacheCid = bundle.getInt("cleanCacheCid", 0) == 1;
            if (cleanCacheCid) {
                DataUtils.getSharedInstance(getContext()).putPreferences("HMCP_CID", "");
                DataUtils.getSharedInstance(getContext()).putPreferences("HMCP_CID_VALUE", "");
            }
            // Applied on every call, so a missing key resets the offset to 0.
            int showInputOffset = bundle.getInt("showInputOffset", 0);
            HmIMEManager.getInstance().setInputOffset(showInputOffset);
        }
    }

    /**
     * Returns null when the JSON is malformed and "" when it has no "link".
     */
    public String parseShare(String data) {
        String link = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            link = jsonObject.optString("link");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return link;
    }

    public void pauseDownloadTask() {
        // No-op when no download task proxy is set.
        if (mDownloadTaskProxy == null) {
            return;
        }
        mDownloadTaskProxy.pauseTask();
    }

    @Override
    public void pauseGame() {
        recordLifeCycleEvent("pauseGame");
        // The UI is told of the pause (callback 35) before sound, wake lock and player are
        // released.
        UiMessageSend(getCallbackData(35, ""));
        turnOffSound();

        // Released only while held, because releasing an unheld reference-counted wake lock
        // throws.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }

        // Connect state 5 is set before the player is released.
        curConnectState = 5;

        doPlayerRelease();
    }

    @Override
    public void play() {
        recordLifeCycleEvent("play");
        playInternal();
    }
}
