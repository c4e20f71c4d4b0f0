package com.privilin.hmcp.widgets;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.beans.ButtonMappings;
import com.privilin.hmcp.beans.ColorMode;
import com.privilin.hmcp.beans.GameArchitectureType;
import com.privilin.hmcp.beans.GamePlatformType;
import com.privilin.hmcp.beans.IntentExtraData;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.PluginContext;
import com.privilin.hmcp.business.RecordHelper;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.business.display.HmScreenMonitor;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.interfaces.IDeviceInput;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.enums.WsMessageType;
import com.privilin.hmcp.listeners.AudioRecordSourceCallback;
import com.privilin.hmcp.listeners.CloudOperationListener;
import com.privilin.hmcp.listeners.ColorModeListener;
import com.privilin.hmcp.listeners.HmFrameCallback;
import com.privilin.hmcp.listeners.HmStreamerIPCallback;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.HmcpVideoPlayerListener;
import com.privilin.hmcp.listeners.IOperationDelayCallback;
import com.privilin.hmcp.listeners.IRenderViewBase;
import com.privilin.hmcp.listeners.ISeiListener;
import com.privilin.hmcp.listeners.IStreamModel;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnSendWsMessageListener;
import com.privilin.hmcp.listeners.OnStreamTypeChangeListener;
import com.privilin.hmcp.model.LocalKeyboardModel;
import com.privilin.hmcp.rtmp.widgets.IHmcpIJKVideoView;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.utils.SoftKeyBoardListener;
import com.privilin.hmcp.utils.ping.PingManager;
import com.privilin.hmcp.virtual.HmVirtualDeviceManager;
import java.util.List;
import org.zallenor.SeiDataReportEvent;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.HmCameraWrapper;
import org.webrtc.haima.listeners.HmPermissionHandler;

public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView,
        HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent,
        ScreenShotManager.IScreenShotCallback, HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {
    protected Context mAttachContext;
    protected PluginContext mPluginContext;

    public List<ResolutionInfo> mResolutionList;
    public ResolutionInfo mSetResolution;
    protected OnStreamTypeChangeListener mOnStreamTypeChangeListener;
    protected HmcpRequest mRequestManager;
    protected boolean mHasDealChannel;
    protected String mResfreshStokenReasons;


    protected IntentExtraData mExtraData;
    protected CloudOperationListener mCloudOperationListener;
    public ImageView mCursorImageView;
    public TouchUtil mTouchUtil;
    public HmcpPlayerListener mListener;

    public int mPlayerState;
    protected IStreamModel streamModel;
    public IRenderViewBase mRenderView;
    private MessageType mMessageType;
    protected IDeviceInput deviceInputManager;//用于管理外设
    protected LocalKeyboardModel localKeyboardModel;
    public boolean mLodingShow;
    public GamePlatformType mGamePlatformType;
    protected ColorMode mColorMode;
    protected int mCursorWidth;
    protected int mCursorHeight;

    public ResolutionInfo resolutionInfo;

    protected float currentSound;
    protected boolean isAudioMute;
    protected boolean isStartIM;
    public boolean mHasOperatePermission;

    protected ScreenOrientation mOrientation;
    protected ScreenOrientation mOrientationOrigin;
    public int screenWidth;
    public int screenHeight;
    protected HmScreenMonitor mHmScreenMonitor;
    protected IWebSocket mWebSocketManager;
    public int currentApkType;
    protected boolean isChangeStreamType;
    protected String currenteResolutionID;
    public boolean isGameStart;
    private Activity mScreenActivity;
    protected boolean isReconnectStream;
    protected boolean isStartPlayCallBack;
    protected boolean isFirstFrameArrived;
    protected Handler mHmcpHandler;


    @Override
    public void setAudioMute(boolean mute) {
        // The flag is stored before toggling, so later checks, such as the reconnect path, see the
        // new state.
        this.isAudioMute = mute;
        if (mute) {
            turnOffSound();
        } else {
            turnOnSound();
        }
    }

    public void sendScreenBrightness() {
        // Only values in (0, 1] are forwarded. Zero, negative or larger values send nothing.
        if (Constants.SCREEN_BRIGHTNESS > 0 && Constants.SCREEN_BRIGHTNESS <= 1) {
            Message msg = Message.obtain();
            msg.what = 8;
            msg.obj = Constants.SCREEN_BRIGHTNESS;
            // The float value travels in msg.obj, and mHmcpHandler must already be set.
            mHmcpHandler.sendMessage(msg);
        }
    }

    public void sendScreenOrientation() {
        if (mHmScreenMonitor != null && mHmScreenMonitor.isEnable()) {
            mHmScreenMonitor.sendScreenOrientation();
        }
    }

    /**
     * 消息发送通道
     *
     * @param msg
     * @param type
     * @param listener
     * @return
     */
    @Override
    public boolean sendWsMessage(String msg, WsMessageType type, OnSendWsMessageListener listener) {
        // Every platform type other than X86, including null, takes the ARM path.
        if (mGamePlatformType == GamePlatformType.X86) {
            return x86SendMessage(msg, type, listener);
        } else {
            return armSendMessage(msg, type, listener);
        }
    }


    public void sendWsMessageRecord(byte[] data) {
        // Data is dropped without notice when the instance socket is missing or not connected.
        if (mWebSocketManager != null && mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER)) {
            mWebSocketManager.sendBinaryMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER, data);
        }
    }

    @Override
    public void setAttachContext(Context context) {
        // A null context leaves the stored context and plugin context unchanged.
        if (context != null) {
            mAttachContext = context;
            mPluginContext = new PluginContext(mAttachContext);
        }
        if (context instanceof Activity) {
            HmCameraWrapper.getInstance().installCamera((Activity) context);
            // localKeyboardModel must already exist whenever an Activity is passed.
            localKeyboardModel.setAttachContext((Activity) context);
        }
    }


    @Override
    public void setAudioRecordCallback(AudioRecordSourceCallback audioSourceCallback) {
        RecordHelper.getsInstance().setAudioRecordCallback(audioSourceCallback);
    }

    /**
     * 设置按键映射数据
     *
     * @param buttonMappings
     */
    @Override
    public void setButtonMapping(ButtonMappings buttonMappings) {
        if (deviceInputManager != null) {
            deviceInputManager.setButtonMapping(buttonMappings);
        }
    }

    @Override
    public boolean setButtonMappingMode(int mode) {
        if (deviceInputManager != null) {
            // The current game-start flag is passed along. Without a device input manager the
            // result is false.
            return deviceInputManager.setButtonMappingMode(isGameStart, mode);
        }
        return false;
    }


    @Override
    public void setChangeStreamStatus(boolean isChangeStreamType) {
        this.isChangeStreamType = isChangeStreamType;
    }

    /**
     * 参数改变监听
     *
     * @param mListener
     */
    @Override
    public void setCloudOperationListener(CloudOperationListener mListener) {
        mCloudOperationListener = mListener;
    }

    /**
     * 设置颜色模式
     *
     * @param mode
     * @param colorModeListener
     */
    @Override
    public void setColorMode(final ColorMode mode, final ColorModeListener colorModeListener) {
        if (streamModel != null) {
            streamModel.setColorMode(mode, new ColorModeListener() {
                @Override
                public void onColorModeResult(boolean result, String message) {
                    if (result) {
                        // The cached mode changes only on success and only if a ColorMode object
                        // already exists. The caller's listener is always notified.
                        if (mColorMode != null) {
                            mColorMode.setMode(mode.getMode());
                        }
                    }
                    if (colorModeListener != null) {
                        colorModeListener.onColorModeResult(result, message);
                    }
                }
            });
        } else {
            LogUtils.d("AbsIjkVideoView", "stream mode is not init");
            // Without a stream model the caller gets an immediate failure and no request is made.
            if (colorModeListener != null) {
                colorModeListener.onColorModeResult(false, "stream mode is not init");
            }
        }
    }

    @Override
    public final void setControlListener(OnContronListener mListener) {
        HmcpVideoViewDefaults.setOnControlListener(this, mListener);
    }

    public void setCurrentApkType(int currentApkType) {
        this.currentApkType = currentApkType;
    }

    public void setCurrentSound(float currentSound) {
        this.currentSound = currentSound;
    }

    public void setCurrenteResolutionID(String currenteResolutionID) {
        this.currenteResolutionID = currenteResolutionID;
    }

    /**
     * 设置云游戏鼠标图标大小
     *
     * @param cursorWidth  云游戏鼠标图标的宽，单位为 px
     * @param cursorHeight 云游戏鼠标图标的高，单位为 px
     *                     Game cursor image width and height, unit:px
     */
    @Override
    public void setCursorSize(int cursorWidth, int cursorHeight) {
        // Zero or negative sizes are rejected and nothing changes.
        if (cursorWidth <= 0 || cursorHeight <= 0) {
            LogUtils.e("AbsIjkVideoView", "setCursorSizeRatio failure, parameter is invalid");
            return;
        }
        if (mCursorImageView != null) {
            // This assumes the cursor view sits in a FrameLayout, or the cast fails.
            FrameLayout.LayoutParams imgParams = (LayoutParams) mCursorImageView.getLayoutParams();
            imgParams.width = cursorWidth;
            imgParams.height = cursorHeight;
            // The stored size changes only when a cursor view exists.
            mCursorWidth = cursorWidth;
            mCursorHeight = cursorHeight;
            mCursorImageView.setLayoutParams(imgParams);
            mCursorImageView.requestLayout();
        }
    }

    @Override
    public void setCustomVideoView(IHmcpIJKVideoView videoPlayer) {
        // The argument is ignored. The render view always comes from the stream model.
        setPlayerRenderview();
    }

    @Override
    public void setDevicePixelRatio(int devicePixelRatio) {
        // Only x86 games accept a pixel ratio. Other platforms just log and return.
        if (mGamePlatformType != GamePlatformType.X86) {
            LogUtils.e("AbsIjkVideoView", "setDevicePixelRatio only support x86");
            return;
        }
        if (mRequestManager != null) {
            mRequestManager.setDevicePixelRatio(devicePixelRatio);
        } else {
            LogUtils.e("AbsIjkVideoView", "setDevicePixelRatio mRequestManager = null");
        }
    }

    public void setExtParam(String extparam) {

    }

    @Override
    public void setExtraData(IntentExtraData extraData) {
        // The log shows true when mRequestManager is null.
        LogUtils.i("AbsIjkVideoView", "setExtraData = " + extraData + " mRequestManager is " + (mRequestManager == null));
        this.mExtraData = extraData;
    }

    @Override
    public void setGamePlatformType(GamePlatformType mode) {
        this.mGamePlatformType = mode;
        LogUtils.i("AbsIjkVideoView", "platformType = " + mode.name());
        // Every value other than ARM, including X86, maps to the X86 architecture. A null mode
        // throws at name().
        HmcpManager.getInstance().setGameArchitectureType(mGamePlatformType == GamePlatformType.ARM ? GameArchitectureType.ARM : GameArchitectureType.X86);
    }

    public void setHasOperatePermission(boolean hasOperatePermission) {
        this.mHasOperatePermission = hasOperatePermission;
    }


    @Override
    public void setHmFrameCallback(HmFrameCallback hmFrameCallback) {
        if (streamModel != null) {
            streamModel.setHmFrameCallback(hmFrameCallback);
        }
    }

    @Override
    public void setHmStreamerIPCallback(HmStreamerIPCallback hmStreamerIPCallback) {
        if (streamModel != null) {
            streamModel.setHmStreamerIPCallback(hmStreamerIPCallback);
        }
    }

    public void setHmcpIJKVideoViewListener() {
        // Before the stream model exists this is a no-op, and no player listener is installed.
        if (isModelNull()) {
            return;
        }
        streamModel.setHmcpVideoPlayerListener(new HmcpVideoPlayerListener() {
            @Override
            public void onError(int what, int extra) {
                // -2: error raised while switching stream type
                if (what == -2) {
                    getSwitchStreamTypeResult();
                } else {
                    LogUtils.i("AbsIjkVideoView", "=====play======onError=====");
                    resetState();
                    streamModel.onPLayerError();
                }
            }

            @Override
            public void onFirstFrameArrival() {
                LogUtils.d("AbsIjkVideoView", "=OperationStream==HmcpRtcVideoView onFirstFrameArrival");
                onInnerFirstFrameArrival();
                isChangeStreamType = false;
                mHmcpHandler.sendEmptyMessage(10);
                cleanTimerNoAccess();
                PingManager.getInstance().start();
                mPlayerState = 3;
                // Only apk type 1 records that a first frame has arrived.
                if (currentApkType == 1) {
                    isFirstFrameArrived = true;
                }
                mResfreshStokenReasons = "";
                if (streamModel.isSupportFirstFrameOptimization()) {
                    //允许刷新画面
                    if (isReconnectStream || currentApkType == 2) {
                        LogUtils.d("AbsIjkVideoView", "=OperationStream==turn on Video and Sound");
                        mHmcpHandler.sendEmptyMessage(11);
                    }
                    if (isReconnectStream) {
                        LogUtils.d("AbsIjkVideoView", "=OperationStream==turn on Video and Sound");
                        // After a reconnect, sound comes back only if the user has not muted.
                        // Video always comes back.
                        if (!isAudioMute()) {
                            turnOnSound();
                        }
                        turnOnVideo();
                        // The flag is cleared so a later first frame does not re-enable sound and
                        // video a second time.
                        isReconnectStream = false;
                    }
                }
                ((WebSocketManager) mWebSocketManager).sendPing2();
                sendScreenBrightness();
                mHmcpHandler.sendEmptyMessage(7);
                streamModel.onFirstFrameArrival();

                // Clipboard handling is delayed 500 ms so it runs after the first-frame work
                // queued above.
                mHmcpHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleClipboard();
                    }
                }, 500);
            }

            @Override
            public void onPlayerRelease() {
                // Releasing the player stops clock-difference latency reporting.
                stopReportClockDiffLatency();
            }

            @Override
            public void onPlayerStop() {
                // A player stop is reported to the UI as callback code 3 with an empty payload.
                UiMessageSend(getCallbackData(3, ""));
            }
        });
    }

    /**
     * 设置播放器状态监听器
     *
     * @param listener
     */
    @Override
    public void setHmcpPlayerListener(HmcpPlayerListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setImageSize() {
        if (isModelNull()) {
            return;
        }
        streamModel.setImageSize();
    }

    public void setIsStartPlayCallBackFlag(boolean flag) {
        this.isStartPlayCallBack = flag;
    }

    @Override
    public void setKeyPressedVibrator(boolean isToMeet) {
        if (mGamePlatformType == GamePlatformType.X86) {
            // This writes a static flag, so it affects every view in the process. Non-x86
            // platforms ignore the call.
            HmVirtualDeviceManager.ableVibrator = isToMeet;
        }
    }

    @Override
    public void setLoadingShow(boolean show) {
        this.mLodingShow = show;
    }

    public void setMessageType(MessageType type) {
        LogUtils.d("AbsIjkVideoView", "messageType:" + type);
        // The check reads mMessageType before it is overwritten. So the latch turns on when the
        // type switches away from a previous TRANSFER, and nothing here ever resets it.
        if (!mHasDealChannel && MessageType.TRANSFER == mMessageType) {
            mHasDealChannel = true;
        }
        this.mMessageType = type;
    }

    /**
     * 设置鼠标灵敏度
     *
     * @param sensitivity 鼠标灵敏度
     *                    Set mouse sensitivity
     */
    @Override
    public void setMouseSensitivity(float sensitivity) {
        // Sensitivity applies only on x86, and mTouchUtil must be set then.
        if (mGamePlatformType == GamePlatformType.X86)
            mTouchUtil.setSensitivity(sensitivity);
    }

    @Override
    public void setStreamTypeChangeListener(OnStreamTypeChangeListener onStreamTypeChangeListener) {
        this.mOnStreamTypeChangeListener = onStreamTypeChangeListener;
    }

    /**
     * 输入指令延时测试回调
     *
     * @param operationDelayCallback
     */
    @Override
    public void setOperationDelayCallback(IOperationDelayCallback operationDelayCallback) {
        if (streamModel != null) {
            streamModel.setOperationDelayCallback(operationDelayCallback);
        }
    }

    public void setOrientationInit(ScreenOrientation orientation) {
        // Both the current and the original orientation start from the same value.
        this.mOrientation = orientation;
        this.mOrientationOrigin = orientation;
    }

    public void setPlayerRenderview() {
        // streamModel must be non-null here, since there is no null check.
        this.mRenderView = streamModel.getRenderView();
    }

    @Override
    public void setPlayerState(int playerState) {
        this.mPlayerState = playerState;
    }

    public void setRenderView(IRenderViewBase renderView) {
        this.mRenderView = renderView;
    }

    public void setResolutionInfo(ResolutionInfo resolutionInfo) {
        this.resolutionInfo = resolutionInfo;
    }

    public void setResolutionList(List<ResolutionInfo> mResolutionList, String currentID, boolean isAuto) {
        // A null or empty list keeps the previously stored list. So the lookup below may run
        // against an older list.
        if (mResolutionList != null && mResolutionList.size() > 0) {
            this.mResolutionList = mResolutionList;
        }
        // The lookup always uses the stored field, so it can resolve the id from the previous
        // list.
        mSetResolution = getResolution(this.mResolutionList, null, currentID);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("switchResolution", isAuto);
            jsonObject.put("defaultChoiceId", currentID);
            // This reads the parameter, not the field. A null argument reports false, but an empty
            // list reports true even though the field kept its old list.
            jsonObject.put("resolutionList", mResolutionList != null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The resolution settings reach the UI as callback code 20, carrying a JSON string.
        UiMessageSend(getCallbackData(20, jsonObject.toString()));
    }

    public void setScreenBrightness(float brightness) {
        try {
            // The activity is looked up once and cached. Later calls reuse it even if another
            // activity becomes current.
            if (mScreenActivity == null) {
                mScreenActivity = getCurActOrNull();
            }
            if (mScreenActivity != null) {
                Window window = mScreenActivity.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.screenBrightness = brightness;
                window.setAttributes(layoutParams);
            }

        } catch (Exception e) {
            LogUtils.i("AbsIjkVideoView", "setScreenBrightness error：" + e.getLocalizedMessage());
        }
    }

    public void setScreenBrightness(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(msg);
            com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
            // A missing inner "data" object makes this line throw. Malformed JSON throws at the
            // parse. Both are caught below and recorded as an error event instead of changing
            // brightness.
            int dataInt = data.getIntValue("data");
            // The server sends brightness on a 0..255 scale, mapped here to the window's 0..1
            // range. For example, 128 becomes 128 / 255 ≈ 0.502 and 255 becomes 1.0. Any negative
            // value becomes -1, which tells the window to stop overriding and follow the system
            // brightness.
            float percent = dataInt < 0 ? -1 : (float) dataInt / 255;
            setScreenBrightness(percent);
        } catch (Exception e) {
            CountlyUtil.recordErrorEvent("screen message format is error:" + e.getLocalizedMessage());
            LogUtils.i("AbsIjkVideoView", "setScreenBrightness：" + e.getLocalizedMessage());
        }
    }

    @Override
    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    @Override
    public void setScreenOrientation(ScreenOrientation orientation) {
        this.mOrientation = orientation;
    }

    /**
     * 外设键盘的弹起处理
     *
     * @param orientation
     * @param renderView
     */
    public void setScreenOrientationForKeyboard(ScreenOrientation orientation, IRenderViewBase renderView) {
        if (renderView == null) return;
        // The render view is stored before the early returns, so it is updated even when no
        // rotation happens.
        this.mRenderView = renderView;
        //若是开启了屏幕监听功能，不需要在键盘中做处理，将后续用屏幕监听通知的屏幕旋转方向
        if (mHmScreenMonitor != null && mHmScreenMonitor.isEnable()) {
            LogUtils.d(HmScreenMonitor.TAG, "screen orientation change is enable, don`t need to change screen orientation for keyboard");
            return;
        }
        if (orientation == mOrientation) {
            LogUtils.i("AbsIjkVideoView", "====键盘方向====不变:" + orientation);
            return;
        }
        LogUtils.i("AbsIjkVideoView", "====键盘方向====更改:" + orientation);
        CountlyUtil.recordEvent("13424", "orientation to change:" + orientation);
        SoftKeyBoardListener.clearVisibleHeight();

        Activity activity = getCurActOrNull();

		/* 业务横竖屏触发优先级：
        1：采用activity的横竖屏-可返回代码执行状态
        2：组件设置的横竖屏状态
        */
        if (orientation == ScreenOrientation.PORTRAIT) {
            mOrientation = ScreenOrientation.PORTRAIT;
            // Portrait rotates the video by 90 degrees, and landscape (below) resets it to 0.
            this.mRenderView.setVideoRotation(90);
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else if (getContext() instanceof Activity) {
                activity = (Activity) getContext();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } else {
            mOrientation = ScreenOrientation.LANDSCAPE;
            this.mRenderView.setVideoRotation(0);
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (getContext() instanceof Activity) {
                activity = (Activity) getContext();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        LogUtils.i("AbsIjkVideoView", "====键盘方向====更改:" + orientation + ",横竖屏切换：代码执行完成;");
        // This runs 50 ms later, after the requested orientation has had time to apply.
        postDelayed(new TaskRunnable(this, 1), 50);
    }

    @Override
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    @Override
    public void setSeiListener(ISeiListener seiListener) {
    }

    public void setStartIM(boolean startIM) {
        this.isStartIM = startIM;
    }


}
