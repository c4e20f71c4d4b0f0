package com.privilin.hmcp.widgets;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.core.view.MotionEventCompat;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.ClipBoardData;
import com.privilin.hmcp.beans.FPoint;
import com.privilin.hmcp.beans.GamePlatformType;
import com.privilin.hmcp.beans.IMEConfig;
import com.privilin.hmcp.beans.IMESwitchCallbackResult;
import com.privilin.hmcp.beans.ReportTimer;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.cloud.job.JobExecutor;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.enums.CloudPlayerKeyboardStatus;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.enums.WsMessageType;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.HmcpUIListener;
import com.privilin.hmcp.listeners.IRenderViewBase;
import com.privilin.hmcp.listeners.IStreamModel;
import com.privilin.hmcp.listeners.OnSendWsMessageListener;
import com.privilin.hmcp.model.LocalKeyboardModel;
import com.privilin.hmcp.proto.GSSDK;
import com.privilin.hmcp.utils.ErrorInfo;
import com.privilin.hmcp.utils.HmIMEManager;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ProtoBufUtil;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.virtual.HmVirtualDeviceManager;
import com.privilin.hmcp.virtual.bean.HmVirtualLayoutBean;
import com.privilin.hmcp.virtual.views.HmVirtualTextureView;
import com.privilin.hmcp.widgets.beans.VirtualOperateType;
import java.util.HashSet;
import java.util.Map;
import org.zallenor.SeiDataReportEvent;
import org.json.JSONObject;
import org.webrtc.haima.listeners.HmPermissionHandler;

public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent, ScreenShotManager.IScreenShotCallback, HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {
    private static final String TAG = "AbsIjkVideoView";
    protected HashSet<Integer> mDownPointers;
    public HmcpPlayerListener mListener;
    public IRenderViewBase mRenderView;
    protected JobExecutor mUploadX86JobExecutor;
    public TouchUtil mTouchUtil;
    protected Context mAppContext;
    protected String mAppName;
    protected IStreamModel streamModel;
    protected float streamScale;
    protected ScreenOrientation mOrientation;
    protected HmcpUIListener uiListener;
    protected Handler mHmcpHandler;
    protected LocalKeyboardModel localKeyboardModel;
    protected IMEConfig mIMEConfig;
    protected long scene;
    private SwitchIMEAckTimer switchIMEAckTimer;
    public String mPackageName;

    protected long mBaseConnectInputTime;
    public GamePlatformType mGamePlatformType;

    public HmVirtualTextureView mVirtualDeviceLayout;
    public VirtualOperateType mDefaultOperateType;
    private String mCli;

    /**
     * Posted as a delayed task for an IME switch; once cancel() is called, run() does nothing, and
     * switchIMECheck no longer treats the switch as in progress.
     */
    public class SwitchIMEAckTimer implements Runnable {
        private String ime;
        private boolean cancel = false;

        public SwitchIMEAckTimer(String ime) {
            this.ime = ime;
        }

        public void cancel() {
            cancel = true;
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
            CountlyUtil.recordErrorEventRaw(JsonUtil.toJsonString(new ReportTimer("SwitchIMEAckTimer", hashCode() + "", mIMEConfig.getSwitchIMEAckTimeout() * 1000, false, ReportTimer.Action.EXECUTE)));
            switchIMETimeout(ime);
        }
    }

    private void stopKeyboardListener(){
        // X86 sessions skip this, so their keyboard listener is not cleared here.
        if (mGamePlatformType == GamePlatformType.X86) {
            return;
        }
        localKeyboardModel.setHmKeyBoardListener(mGamePlatformType, null);
    }

    private void stopPlay() {
        streamModel.stopPlay(true,true);
    }

    private void stopSendVideoDelay() {
        // A missing handler is logged and reported rather than left to throw.
        if (mHmcpHandler == null) {
            LogUtils.d(TAG, "mHmcpHandler is null");
            CountlyUtil.recordErrorEvent("mHmcpHandler is null");
            return;
        }
        // Drops any pending what==5 messages from the handler queue.
        mHmcpHandler.removeMessages(5);
    }

    /**
     * Returns null when a switch may go ahead; otherwise returns a result to report. Order
     * matters: disabled (1001) is checked before unsupported (1002), and only then a pending
     * uncancelled timer (result 2, no code).
     */
    private IMESwitchCallbackResult switchIMECheck() {
        IMESwitchCallbackResult imeSwitchCallbackResult = null;
        String stringBuffer = null;
        if (!mIMEConfig.isEnableSwitchIME()) {
            imeSwitchCallbackResult = new IMESwitchCallbackResult();
            imeSwitchCallbackResult.result = 0;
            imeSwitchCallbackResult.code = "1001";
            imeSwitchCallbackResult.message = "IME switch disable";
            stringBuffer = imeSwitchCallbackResult.message;
        } else if (!mIMEConfig.isSupportSwitchIME()) {
            imeSwitchCallbackResult = new IMESwitchCallbackResult();
            imeSwitchCallbackResult.result = 0;
            imeSwitchCallbackResult.code = "1002";
            imeSwitchCallbackResult.message = "IME switch not support";
            stringBuffer = new StringBuffer().append(imeSwitchCallbackResult.message).append("; config IME: ").append(Constants.CONFIG_IME_TYPE).toString();
        } else if (switchIMEAckTimer != null && !switchIMEAckTimer.isCancel()) {
            imeSwitchCallbackResult = new IMESwitchCallbackResult();
            imeSwitchCallbackResult.result = 2;
            imeSwitchCallbackResult.message = "IME switching";
            stringBuffer = imeSwitchCallbackResult.message;
        } else {
            return null;
        }
        imeSwitchCallbackResult.reportMessage = stringBuffer;
        return imeSwitchCallbackResult;
    }

    private void switchIMETimeout(String ime) {
        LogUtils.d(HmIMEManager.TAG, "switch IME timeout");
        IMESwitchCallbackResult imeSwitchCallbackResult = new IMESwitchCallbackResult();
        imeSwitchCallbackResult.result = 0;
        imeSwitchCallbackResult.code = "1003";
        imeSwitchCallbackResult.message = "timeout";
        // The timeout in this message is the configured value in seconds; the timer report in
        // SwitchIMEAckTimer.run multiplies the same value by 1000.
        imeSwitchCallbackResult.reportMessage = new StringBuffer("switch IME ack timeout; switch IME: ").append(TextUtils.isEmpty(ime) ? "unknow" : switchIMEAckTimer.getIME()).append("; switch IME timeout: ").append(mIMEConfig.getSwitchIMEAckTimeout()).toString();
        switchIMECallback(imeSwitchCallbackResult);
        // Clearing the timer after the callback ends the "IME switching" state, so switchIMECheck
        // lets the next switch through.
        switchIMEAckTimer = null;
    }

    /**
     * Scales by 255/65535 and clamps to 1..255, so 65535 gives 255, 32768 gives 127, and anything
     * below 257 (including 0 and negatives) still gives 1, never 0.
     */
    private int transAmplitude(int value) {
        return Math.max(1, Math.min(255, (int) (value * 0.0038910506F)));
    }

    /**
     * forceDown adds the pointer id and otherwise removes it; a null set makes this a no-op.
     */
    private void updateDownPointers(int pointerId, boolean forceDown) {
        if (mDownPointers == null) {
            return;
        }
        if (forceDown && !mDownPointers.contains(pointerId)) {
            mDownPointers.add(pointerId);
        } else if (!forceDown && mDownPointers.contains(pointerId)) {
            mDownPointers.remove(pointerId);
        }

    }

    private boolean x86SendMessage(String payload, WsMessageType type, OnSendWsMessageListener onSendMessageListener) {
        LogUtils.d(TAG, "x86 send message: payload = " + payload + ", type = " + type);
        boolean result = false;
        // Every failure path returns false; the listener is optional and, when present, hears
        // exactly one success or failure.
        if (WsMessageType.CLIPBOARD_TYPE == type) {
            if (TextUtils.isEmpty(payload)) {
                if (onSendMessageListener != null) {
                    onSendMessageListener.sendWsMessageFail("parameter is null or empty");
                }
                return result;
            }
            final String text = JsonUtil.getClipBoardText(payload);
            if (TextUtils.isEmpty(text)) {
                if (onSendMessageListener != null) {
                    onSendMessageListener.sendWsMessageFail("json parse error");
                }
                return result;
            }
            // Text over CLIPBOARD_DATA_SIZE is rejected before sending; the event is recorded only
            // when a listener is present.
            if (text.length() > ClipBoardData.CLIPBOARD_DATA_SIZE) {
                LogUtils.i(TAG, "====sendWsMessage===== parameter is not valid");
                if (onSendMessageListener != null) {
                    CountlyUtil.recordEvent("12903", getMessage("====sendWsMessage===== parameter is not valid" + text));
                    onSendMessageListener.sendWsMessageFail(getMessage(ResourceManager.getString(R.string.privilin_hmcp_parameter_error)));
                }
                return result;
            }

            final byte[] message = ProtoBufUtil.sendClipBoardText(text);
            result = sendEvent(message);
            if (onSendMessageListener != null) {
                if (result) {
                    onSendMessageListener.sendWsMessageSuccess();
                } else {
                    onSendMessageListener.sendWsMessageFail("send fail");
                }
            }
        } else if (WsMessageType.SHELL_TYPE == type) {
            if (TextUtils.isEmpty(payload)) {
                if (onSendMessageListener != null) {
                    onSendMessageListener.sendWsMessageFail("parameter is null or empty");
                }
                return false;
            }
            final byte[] message = ProtoBufUtil.getShellCommandData(payload);
            result = sendEvent(message);
            if (onSendMessageListener != null) {
                if (result) {
                    onSendMessageListener.sendWsMessageSuccess();
                } else {
                    onSendMessageListener.sendWsMessageFail("send fail");
                }
            }
        } else {
            if (onSendMessageListener != null) {
                // 其他type值不支持，马上回复该type值不支持
                onSendMessageListener.sendWsMessageFail(type + " is not support");
            }
        }
        return result;
    }

    public void CloudStateSend(int state) {
        // Nothing is delivered when no uiListener is set.
        if (null != uiListener) {
            uiListener.CloudServiceState(state);
        }
    }

    public void UiMessageSend(int state, String msg) {
        String data = getCallbackData(state, msg);
        UiMessageSend(data);
    }

    public void UiMessageSend(String data) {
        // Empty data is dropped; mListener always gets the status, and uiListener also gets it
        // when set.
        if (!TextUtils.isEmpty(data)) {
            CountlyUtil.recordEvent("13504", data);
            if (null == uiListener) {
                if (null != mListener) {
                    mListener.HmcpPlayerStatusCallback(data);
                }
            } else {
                if (null != mListener) {
                    mListener.HmcpPlayerStatusCallback(data);
                }
                uiListener.HmcpPlayerStatus(data);
            }
        }
    }

    /**
     * @Description: 发送断开连接信息
     */
    public void accessDisconnect() {
        // The notification is sent only while mCli is null or empty.
        if (TextUtils.isEmpty(mCli)) {
            sendSysNotify("disconnected");
        }
    }

    public void addScene(long _scene) {
        // Scene values are bit flags OR-ed together, e.g. 0b001 then 0b100 gives 0b101; adding a
        // flag again changes nothing. Negative values are ignored.
        if (_scene < 0) {
            return;
        }
        this.scene = this.scene | _scene;
        LogUtils.d(TAG, "handle scene->: add : " + _scene);
    }

    public void addVirtualDevice() {
        LogUtils.i(TAG, "==VirtualDeviceTag==addVirtualDevice()");

        try {
            HmVirtualLayoutBean layoutBean = null;
            // Builds the overlay only once; later calls return while mVirtualDeviceLayout is set.
            if (mVirtualDeviceLayout != null) {
                LogUtils.i(TAG, "==VirtualDeviceTag==virtualDevice is exist");
                return;
            }
            // A package name that differs from the app name picks the layout by package; otherwise
            // the meta-info layout wins over the one stored for the app name.
            if (!TextUtils.isEmpty(mPackageName) && !TextUtils.equals(mPackageName, mAppName)) {
                layoutBean = HmVirtualDeviceManager.get().loadingLayoutFromJson(getVirLayoutJson(mPackageName), mPackageName, mAppContext, false);
            } else {
                String configLayoutJson = getMetaInfoByKey("x86_key_map_content");
                // 优先使用元信息中的布局json
                if (!TextUtils.isEmpty(configLayoutJson)) {
                    layoutBean = HmVirtualDeviceManager.get().loadingLayoutFromJson(configLayoutJson, mAppName, this.getContext());
                } else {
                    layoutBean = HmVirtualDeviceManager.get().loadingLayoutFromJson(getVirLayoutJson(mAppName), mAppName, mAppContext, true);
                }
            }

            if (layoutBean == null) {
                LogUtils.e(TAG, "addVirtualDevice error : layout is empty");
                return;
            }

            // Portrait is refused only after a layout has been loaded, so no view is added in
            // portrait.
            if(mOrientation == ScreenOrientation.PORTRAIT){
                LogUtils.e(TAG, "PORTRAIT don't support virtual device");
                return;
            }
            // The manager gets the container size before the overlay view is created.
            HmVirtualDeviceManager.get().updateContainerWH(getWidth(), getHeight());

            mVirtualDeviceLayout = new HmVirtualTextureView(getPluginContext());
            addView(mVirtualDeviceLayout);

            mVirtualDeviceLayout.setOpaque(false);

            // The cast works because addView has just given the child FrameLayout params; the
            // overlay takes the container size as it is at this call.
            ViewGroup.LayoutParams params = mVirtualDeviceLayout.getLayoutParams();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
            layoutParams.width = getWidth();
            layoutParams.height = getHeight();
            mVirtualDeviceLayout.setLayoutParams(layoutParams);

            //添加占位的空view
            View placeHolder = new View(getContext());
            placeHolder.setTag("place_holder");
            addView(placeHolder);
            // 1 px wide and -1 (MATCH_PARENT) high.
            placeHolder.setLayoutParams(new FrameLayout.LayoutParams(1, -1));

            //默认显示虚拟设备
            if (mDefaultOperateType != null) {
                switch (mDefaultOperateType) {
                    case NONE:
                        mVirtualDeviceLayout.setVisibility(GONE);
                        break;
                    case VIRTUAL_KEYBOARD:
                        showVirtualKeyboard(true);
                        break;
                    case VIRTUAL_STICK_XBOX:
                        showVirtualStick(true);
                        break;
                }
            } else {
                showVirtualDeviceByConfig(layoutBean);
            }

            mVirtualDeviceLayout.setListener(new HmVirtualTextureView.DataListener() {
                @Override
                public void onReceiveMouseValue(int state, int moveOffsetX, int moveOffsetY, GSSDK.OneInputOPData.InputOP inputOp) {
                    LogUtils.d(HmVirtualDeviceManager.TAG, "onReceiveMouseValue :x=" + moveOffsetX + ";y=" + moveOffsetY + ";state=" + state + ";inputOp=" + inputOp.toString());
                    //state : 0 down ,1 ,up,2 move
                    switch (state) {
                        case 0:
                            mTouchUtil.sendMouseButtonEvent(inputOp, GSSDK.OneInputOPData.InputState.OP_STATE_DOWN);
                            break;
                        case 2:
                            mTouchUtil.sendMouseFromVirMouse(moveOffsetX, moveOffsetY);
                            break;
                        default:
                            mTouchUtil.sendMouseButtonEvent(inputOp, GSSDK.OneInputOPData.InputState.OP_STATE_UP);
                            break;
                    }
                }

                @Override
                public void onReceiveStickRockerValue(float offsetX, float offsetY, int inputOP) {
                    // Scales the stick offset to a signed 16-bit range: 1.0 gives 32767, -0.5
                    // gives -16383 because the int cast truncates toward zero.
                    int sendGamePadStickX = (int) (32767 * offsetX);
                    int sendGamePadStickY = (int) (32767 * offsetY);
                    LogUtils.i(HmVirtualDeviceManager.TAG, " send stickRockerValue = " + sendGamePadStickX + "==" + sendGamePadStickY + "; offset =" + offsetX + ";" + offsetY);
                    //发送摇杆数据
                    if (inputOP == 4) {
                        sendEvent(ProtoBufUtil.getGamePadStickData(new Point(sendGamePadStickX, sendGamePadStickY), "", -1));
                    } else if (inputOP == 5) {
                        sendEvent(ProtoBufUtil.getGamepadThumbRData(new Point(sendGamePadStickX, sendGamePadStickY), "", -1));
                    }
                }

                @Override
                public void onReceiveKeyboardBtnValue(int keyCode, int actionType, int scanCode) {
                    LogUtils.d(HmVirtualDeviceManager.TAG, "onReceiveKeyboardBtnValue = " + keyCode + ";" + actionType);

                    // forNumber returns null for a number that is not a defined InputOP, so
                    // unknown key codes are logged and ignored.
                    GSSDK.OneInputOPData.InputOP inputOp = GSSDK.OneInputOPData.InputOP.forNumber(keyCode);
                    if (inputOp == null) {
                        LogUtils.e(HmVirtualDeviceManager.TAG, "get keyCode inputOp error :" + keyCode);
                        return;
                    }
                    // 515: 鼠标滚轮
                    if (keyCode == 515) {
                        // On press, scanCode 11 scrolls +1 and any other scanCode scrolls -1; any
                        // non-zero actionType sends 0.
                        if (actionType == 0) {
                            if (scanCode == 11) {
                                sendEvent(ProtoBufUtil.getMouseWheelData(1));
                            } else {
                                sendEvent(ProtoBufUtil.getMouseWheelData(-1));
                            }
                        } else {
                            sendEvent(ProtoBufUtil.getMouseWheelData(0));
                        }
                    } else {
                        if (actionType == 0) {
                            sendKeyCodeDown(inputOp);
                        } else {
                            sendKeyCodeUp(inputOp);
                        }
                    }
                }

                @Override
                public void onReceiveLTRTValue(int offset, String LRKey) {
                    // An offset of 0 sends 255 and any other offset sends 0.
                    int sendValue = offset == 0 ? 255 : 0;
                    LogUtils.i(HmVirtualDeviceManager.TAG, " onReceiveLTRTValue = " + LRKey + ";" + sendValue);

                    // Only "LT" and "L2" go to the left trigger; every other key, including null,
                    // goes to the right trigger.
                    if ("LT".equals(LRKey) || "L2".equals(LRKey)) {
                        sendEvent(ProtoBufUtil.getGamePadLTData(sendValue, "", -1));
                    } else {
                        sendEvent(ProtoBufUtil.getGamePadRTData(sendValue, "", -1));
                    }
                }

                @Override
                public void onReceiveStickBtnValue(int value) {
                    LogUtils.i(HmVirtualDeviceManager.TAG, " stickBtnValue = " + value);
                    sendEvent(ProtoBufUtil.getGamePadData(value, "", -1));
                }
            });


        } catch (Exception e) {
            LogUtils.e(TAG, "addVirtualDevice error =" + e.getMessage());
        }
    }

    @Override
    public void backToGame() {
        LogUtils.i(TAG, "====backToGame=====");
        bringForeground(mAppName);
    }

    public void calcWindowStreamScale(String resolution) {
        if (mGamePlatformType != GamePlatformType.X86) {
            return;
        }

        // Expects "WIDTHxHEIGHT", e.g. "1920x1080"; both parts must parse as floats or parseFloat
        // throws.
        if (!(resolution != null && resolution.contains("x"))) {
            return;
        }
        String[] splitArray = resolution.split("x");
        float windowWidth = Float.parseFloat(splitArray[0]);
        float windowHeight = Float.parseFloat(splitArray[1]);


        // 获取横竖屏
        boolean isShow = mAppContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // 获取容器宽高
        int width = getWidth();
        int height = getHeight();
        // 横屏时保证宽大于高
        if (isShow && width < height) {
            width = getHeight();
            height = getWidth();
        }
        // Stops before dividing by a zero size, e.g. before the first layout pass.
        if (width == 0 || height == 0) {
            return;
        }

        float scaleX = windowWidth / width;
        float scaleY = windowHeight / height;
        //竖屏时宽高互换计算
        if (mOrientation == ScreenOrientation.PORTRAIT) {
            scaleX = windowWidth / height;
            scaleY = windowHeight / width;
        }

        LogUtils.d(TAG, "scaleX:" + scaleX + ",scaleY:" + scaleY + ";resolution=" + resolution + ";width=" + width + ";height=" + height + ";measureHeight = " + getMeasuredHeight());

        // Keeps the larger ratio: "1920x1080" on a 1280x800 container gives scaleX 1.5 and scaleY
        // 1.35, so streamScale is 1.5.
        this.streamScale = scaleX > scaleY ? scaleX : scaleY;

        // TouchUtil is created lazily here when nothing else has set it.
        if (mTouchUtil == null) {
            mTouchUtil = new TouchUtil();
            mTouchUtil.setView(this);
        }
        //设置缩放倍数
        mTouchUtil.setScale(streamScale);
    }

    public FPoint calculatePoint(MotionEvent event) {
        // Uses the pointer that caused the action, e.g. the new finger on ACTION_POINTER_DOWN.
        int pointerIndex = MotionEventCompat.getActionIndex(event);
        return calculatePoint(event, pointerIndex);
    }

    public FPoint calculatePoint(MotionEvent event, int index) {
        float mX = MotionEventCompat.getX(event, index);
        float mY = MotionEventCompat.getY(event, index);

        float x, y;
        // The render view maps view coordinates into stream coordinates, with a separate mapping
        // for each orientation.
        if (mOrientation == ScreenOrientation.PORTRAIT) {
            x = mRenderView.getPortaitX(mX, mY);
            y = mRenderView.getPortaitY(mX, mY);
        } else {
            x = mRenderView.getLandscapeX(mX, mY);
            y = mRenderView.getLandscapeY(mX, mY);
        }

        LogUtils.d(TAG, mX + ", " + mY + ", " + x + ", sendTextMessage==send success" + y);

        FPoint pShow = new FPoint();
        pShow.x = formatValue(x);
        pShow.y = formatValue(y);
        // Timestamp in ms since mBaseConnectInputTime on the monotonic elapsedRealtime clock, so
        // wall-clock changes do not affect it.
        pShow.ts = SystemClock.elapsedRealtime() - mBaseConnectInputTime;
        return pShow;
    }

    public abstract void callbackCloudPlayerKeyboardStatusChanged(CloudPlayerKeyboardStatus cloudPlayerKeyboardStatus);

    public void callBackUploadX86Failure(String msg) {
        LogUtils.e(TAG, msg);
        callbackError(CloudOperation.UPLOAD, msg);
        // The next queued upload starts after a failure, so one failure does not stall the queue.
        if (mUploadX86JobExecutor != null) {
            mUploadX86JobExecutor.startNextJob();
        }
    }

    public JSONObject callbackHmcpError(ErrorInfo errorInfo, int callBackStatus) {
        JSONObject jsObj = new JSONObject();
        // A null or empty error map sends no callback and returns an empty JSON object.
        if (null != errorInfo && errorInfo.getErrorMap().size() != 0) {
            LogUtils.i(TAG, "callbackHmcpError：" + errorInfo.getErrorMap().toString());
            CountlyUtil.recordEvent("13504", "status:" + callBackStatus + ",data:" + JsonUtil.toJsonString(errorInfo.getErrorMap()));
            try {
                for (Map.Entry<String, Object> entry : errorInfo.getErrorMap().entrySet()) {
                    jsObj.put(entry.getKey(), entry.getValue());
                    if("errorCode".equals(entry.getKey())){
                        String errorCode = (String) entry.getValue();
                        // Strips the suffix after the first '-': "1234-abc" gives "1234"; a code
                        // without '-' is kept whole.
                        if(errorCode.split("-").length > 1){
                            errorCode = errorCode.split("-")[0];
                        }
                        jsObj.put("errorCodeWithoutCid",errorCode);
                    }
                }
                jsObj.put("status", callBackStatus);
            } catch (Exception e) {
                LogUtils.i(TAG, "callbackHmcpError：" + e.getMessage());
                e.printStackTrace();
            }
            // Unlike UiMessageSend, mListener is told only when there is no uiListener.
            if (null == uiListener) {
                if (null != mListener) {
                    mListener.HmcpPlayerStatusCallback(getCallbackData(callBackStatus, jsObj.toString()));
                }
            } else {
                uiListener.HmcpPlayerStatus(getCallbackData(callBackStatus, jsObj.toString()));
            }
        }
        return jsObj;
    }

    public abstract void callbackCloudDeviceStatus(String status);
    public abstract void callbackLocalKeyboardShow();

}
