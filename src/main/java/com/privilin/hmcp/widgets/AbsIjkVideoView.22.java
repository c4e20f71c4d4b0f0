package com.privilin.hmcp.widgets;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.beans.BaseWsMessage;
import com.privilin.hmcp.beans.VelteFenInfo;
import com.privilin.hmcp.beans.GamePadId;
import com.privilin.hmcp.beans.MiscWsMessage;
import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.beans.ResponseWsMessage;
import com.privilin.hmcp.beans.VideoDelayInfo;
import com.privilin.hmcp.beans.WsUploadDownloadBean;
import com.privilin.hmcp.business.HmInputTransDevice;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IMessage;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.IWsMessage;
import com.privilin.hmcp.business.MessageManager;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.business.WsMessageManager;
import com.privilin.hmcp.cloud.CloudFileManager;
import com.privilin.hmcp.cloud.video.DownloadTaskProxy;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.interfaces.IDeviceInput;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.enums.DownloadMode;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.IRenderViewBase;
import com.privilin.hmcp.listeners.IStreamModel;
import com.privilin.hmcp.listeners.IVideoDelayCallback;
import com.privilin.hmcp.listeners.LocalKeyboardModelListener;
import com.privilin.hmcp.model.LocalKeyboardModel;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.utils.VolumeUtils;
import com.privilin.hmcp.websocket.WebSocketConnection;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import org.zallenor.SeiDataReportEvent;
import org.webrtc.haima.listeners.HmPermissionHandler;

import tv.privilin.ijk.media.player.IMediaPlayer;

public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent, ScreenShotManager.IScreenShotCallback, HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {

    private static final String TAG = "AbsIjkVideoView";
    public static VelteFenInfo velteFenInfo;
    public HmcpPlayerListener mListener;
    protected IMessage mMessageManager; // 消息管理器
    protected int mInstanceReconnectCount, mInstanceWsReconnectCount, mTransferReconnectCount;
    protected Handler mHmcpHandler; // 说明：多线程控制
    protected Context mAppContext;
    protected String mVInputUrl;
    protected ScreenOrientation mOrientation;
    protected long mBaseConnectInputTime; // 基准时间
    protected long mIntervalMillis;//发送延时间隔，ms
    protected boolean mBandwidthDetectionSwitch;

    protected ImageView screenCover;  //全局视频画面封面
    public int mPlayerState;//播放器状态
    protected boolean isNetworkOk;
    protected IWebSocket mWebSocketManager;  //WebSocket管理器
    protected IWsMessage mWsMessageManager;  //WebSocket消息流管理器
    protected HmcpRequest mRequestManager; // HTTP请求管理器
    protected boolean SASS_SERVER_MAINTENANCE;
    protected IVideoDelayCallback mVideoDelayCallback;//延迟回调接口
    /**
     * 设备输入监听类
     */
    protected IDeviceInput deviceInputManager;
    protected final static GamePadId[] __GAME_PAD_LIST = {
            new GamePadId(0x20BC, 0x5500),
    };
    protected LocalKeyboardModel localKeyboardModel;//本地键盘管理类
    protected String mEventContent;//键盘事件内容
    /**
     * 标识断开websocket时如果本地键盘还为显示状态,则发一次IM停止键盘输入命令。
     */
    protected boolean sendStopIMEOneShot;
    protected IStreamModel streamModel;
    public IRenderViewBase mRenderView;
    protected ImageView screenShotCover; // 截图用，图片展示
    protected Bitmap mScreenShotBitmap;
    protected ScreenShotManager mScreenShotManager;
    protected CountDownLatch screenShotCompletionLatch; // 截图线程同步
    /**
     * 切视频云服务返回是否成功标志
     */
    protected boolean isGetCloudServiceSuccess;
    /**
     * 获取CloudFileManager类属性
     */
    protected CloudFileManager mCloudFileManager;
    protected DownloadTaskProxy mDownloadTaskProxy;
    /**
     * 收发消息限制开关
     */
    protected boolean isStartPlayCallBack;
    /**
     * 标记是内置loading还是外部自定义loading
     */
    public boolean mLodingShow;

    protected boolean isReconnectStream = false;
    /**
     * 是否是自动切换点播 切换点账号
     */
    public boolean mSwitchAuto;
    public int mCurrentState;
    protected IMediaPlayer mMediaPlayer, mAudioPlayer;
    protected Context mContext;    //上下文
    protected float currentSound;
    protected boolean isAudioMute;
    private long webSocketUrlTimeStamp;


    public boolean handleWSMsg(String message) {
        boolean isConsume = false;
        // Only non-empty JSON objects are parsed. Any parse or handling exception is logged and
        // yields false.
        if (!TextUtils.isEmpty(message) && JsonUtil.isJsonObject(message)) {
            try {
                WsUploadDownloadBean beanDownload = JSON.parseObject(message, WsUploadDownloadBean.class);
                if (beanDownload != null && TextUtils.equals(beanDownload.type, "misc")) {
                    BaseWsMessage wsMessage = parseData(message);
                    // Nothing is handled without a listener, not even response bookkeeping.
                    if (wsMessage != null && mListener != null) {
                        // 多用于应用侧操作响应
                        if (wsMessage instanceof ResponseWsMessage && mWsMessageManager != null) {
                            // 处理intent miscResponse类型
                            if ("intent".equals(wsMessage.type) || "misc".equals(wsMessage.type)) {
                                mWsMessageManager.removeSendWsMessage(true, wsMessage.mid);
                            } else if ("clipboard".equals(wsMessage.type)) { //处理剪切板回复
                                mWsMessageManager.cancelCountDownTimer(true, wsMessage.mid);
                            }

                        } else if (wsMessage instanceof MiscWsMessage) {
                            MiscWsMessage mxRespData = (MiscWsMessage) wsMessage;
                            // 响应应用侧mid
                            mWsMessageManager.notifyResponse(mRequestManager.getCloudId(), mRequestManager.getAccessKeyId(), wsMessage.mid, "misc received", "misc");
                            // The payload of a misc message is expected to be a String.
                            mListener.onMiscResponse((String) mxRespData.data);
                            isConsume = true;
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        }
        return isConsume;
    }

    /**
     * 实名验证建议生命周期回调方法
     */
    public boolean hasOperatePermission() {
        return mHasOperatePermission;
    }

    public boolean mHasOperatePermission;

    /**
     * 判断输入设备是否存在
     *
     * @return true设备已存在
     */
    public boolean hidDeviceInsert() {
        // getDeviceList returns an empty map when nothing is attached, so the result is false.
        final UsbManager usbManager = (UsbManager) getContext().getSystemService(Context.USB_SERVICE);
        final HashMap<String, UsbDevice> list = usbManager.getDeviceList();
        final Collection<UsbDevice> values = list.values();

        for (UsbDevice device : values) {

            //判断手柄都支持哪些设备
            LogUtils.i(TAG, String.format(Locale.US, "hidDeviceInser inserted device: %s", device.toString()));

            if (isGamePad(device)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏全局视频画面屏幕封面
     */
    public void hideScreenCover() {
        if (screenCover == null) {
            return;
        }
        screenCover.setVisibility(View.GONE);
    }

    /**
     * 隐藏截图。
     */
    public void hideScreenShot() {
        if (screenShotCover == null) {
            LogUtils.d(TAG, "ScreenShot->screenCover is null when hide screen shot");
            return;
        }

        LogUtils.d(TAG, "ScreenShot->hide screen shot");
        // 释图片资源
        BitmapDrawable ImageView = (BitmapDrawable) (screenShotCover.getDrawable());
        if (ImageView != null) {
            Bitmap screenShotDrawable = ImageView.getBitmap();
            if (screenShotDrawable != null && !screenShotDrawable.isRecycled()) {
                screenShotDrawable.recycle();
            }
        }

        if (mScreenShotBitmap != null) {
            // The lock is the bitmap instance itself, not this view. Code that locks the same
            // bitmap cannot see it recycled mid-use.
            synchronized (mScreenShotBitmap) {
                mScreenShotBitmap.recycle();
                mScreenShotBitmap = null;
            }
        }
        screenShotCover.setImageDrawable(null);
        screenShotCover.setVisibility(View.GONE);
    }

    /**
     * 初始化Handler
     */
    public void initHandler() {
        // The handler is bound to the main looper, so every case runs on the UI thread whatever
        // thread sent the message.
        mHmcpHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        //播放器重新开始：网络异常走这里
                        if (mPlayerState <= 3 || !isNetworkOk) {
                            rePlay();
                        }
                        isNetworkOk = true;
                        break;
                    case 1:
                        doPlayerRelease();
                        break;
                    case 4:
                        reconnection();
                        break;
                    case 5:
                        // 周期性回调视频延迟信息
                        if (mVideoDelayCallback != null) {
                            VideoDelayInfo videoDelayInfo = getClockDiffVideoLatencyInfo();
                            if (videoDelayInfo != null) {
                                mVideoDelayCallback.onVideoDelayCallback(videoDelayInfo);
                            }
                            // Case 5 re-posts itself every mIntervalMillis while
                            // mVideoDelayCallback is set. Clearing the callback ends the loop on
                            // the next tick. With an interval of 0 it runs again on the next loop
                            // pass.
                            mHmcpHandler.sendEmptyMessageDelayed(5, mIntervalMillis);
                        }
                        break;
                    case 8:
                        // msg.obj must be a Float. Any other type throws a cast error, and null
                        // fails when it is unboxed.
                        setScreenBrightness((Float) msg.obj);
                        break;
                    case 7: {
                        setVisibility(VISIBLE);
                        setFocusable(true);
                        setFocusableInTouchMode(true);
                        requestFocus();
                        LogUtils.i(TAG, "第一帧到达:判断键盘状态");
                        // localKeyboardModel must already be set when the first-frame message 7
                        // arrives, since it is not null-checked here.
                        if (localKeyboardModel.isShowInput()) {
                            localKeyboardModel.requestFocus();
                        }
                        correctRenderRotation();
                        break;
                    }
                    case 222: {
                        if (isGetCloudServiceSuccess) {
                            // msg.obj must be non-null for toString(). The release, and the switch
                            // of mPlayerState to 4, only happen once the cloud service switch has
                            // succeeded.
                            release(msg.obj.toString());
                            mPlayerState = 4;
                        }
                        break;
                    }
                    case 10:
                        hideScreenShot();
                        break;
                    case 11:
                        if (!isAudioMute) {
                            turnOnSound();
                        }
                        turnOnVideo();
                        CountlyUtil.recordEvent("13063", "op5 reconnect, turn on video");
                        if (null != velteFenInfo) {
                            velteFenInfo.isTurnOnVideoSuccess = true;
                        } else {
                            LogUtils.d(TAG, "velteFenInfo == null,can't set velteFenInfo.isTurnOnVideoSuccess = true");
                        }
                        isReconnectStream = false;
                        // fall through
                    case 22:
                        CountlyUtil.recordEvent("13425", "volume change:" + VolumeUtils.getCurrentMediaVolume(mAppContext));
                        break;
                }
            }
        };
    }

    /**
     * IME初始化供外部调用
     *
     * @param context 上下文
     */
    public void initIME(Context context) {
        try {
            // A non-Activity context throws here. The error is caught and logged, and keyboard
            // setup still continues.
            Activity activity = (Activity) getContext();
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
            LogUtils.e(TAG, "键盘报错:" + e.getMessage());
            e.printStackTrace();
        }
        localKeyboardModel.init(context, new LocalKeyboardModelListener() {
            @Override
            public void onInputHide() {
                stopKeyboardListener();
            }

            @Override
            public void onSendText(String content) {
                LogUtils.d(TAG, "键盘 发送内容:" + content);
                HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager, content);
            }

            @Override
            public void onScreenOrientationForKeyboard(ScreenOrientation orientation) {
                setScreenOrientationForKeyboard(orientation, mRenderView);
            }

            @Override
            public void onKeyboardEvent(String keyboardType, String keyCode) {
                LogUtils.d(TAG, "键盘 发送事件: keyboardType = " + keyboardType + ", keyCode = " + keyCode);
                sendKeyboardEvent(keyboardType, keyCode);
            }

            @Override
            public void onKeyboardEvent(String keyboardType, int keyboardValue) {
                LogUtils.d(TAG, "键盘 发送事件: keyboardType = " + keyboardType + ", keyboardValue = " + keyboardValue);
                sendKeyboardEvent(keyboardType, keyboardValue);
            }

            @Override
            public void onSendKeyboardHeightPercent() {
                LogUtils.i(TAG, "startIM  保持键盘-键盘高度覆盖视频 百分比:" + mEventContent);
                sendKeyboardHeightPercent(mEventContent);
            }

            @Override
            public void onCallbackLocalKeyboardShow() {
                callbackLocalKeyboardShow();
            }
        });
        localKeyboardModel.bind(this);
        if (Constants.ANDROID_TYPE == 8) {
            localKeyboardModel.changeState(0);
        }
    }

    public void initManager() {
        LogUtils.i(TAG, "====initManager====");
        // The one WebSocket manager must exist first, because the request, message and ws-message
        // managers are all built on it.
        if (mWebSocketManager == null) {
            mWebSocketManager = new WebSocketManager(mAppContext);
        }
        // The request manager is a shared instance, so on every call this view takes over as its
        // listener. The WebSocket manager is only attached the first time.
        if (mRequestManager == null) {
            mRequestManager = HmcpRequest.getInstance(getContext());
            mRequestManager.setHmcpSaasRequestListener(this);
            mRequestManager.setWebSocketManager(mWebSocketManager);
        } else {
            mRequestManager.setHmcpSaasRequestListener(this);
        }
        // 初始化请求管理器数值
        mRequestManager.initConfigInfo();
        mRequestManager.setHmcpPlayerListener(mListener);
        if (mMessageManager == null) {
            mMessageManager = new MessageManager(mContext, mWebSocketManager);
        }

        if (mWsMessageManager == null) {
            mWsMessageManager = new WsMessageManager(mAppContext, mWebSocketManager);
        }
        // These casts require the managers to be the concrete MessageManager and WebSocketManager.
        // Other implementations assigned beforehand would throw here.
        if (null != mListener) {
            ((MessageManager) mMessageManager).setHmcpPlayerListener(mListener);
            ((WebSocketManager) mWebSocketManager).setHmcpPlayerListener(mListener);
        }

        initManagerSpecial();

        // Registration comes after initManagerSpecial, so whatever that method leaves in
        // mCloudFileManager is what gets registered.
        mWebSocketManager.addObserver(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER, mCloudFileManager);

        if (deviceInputManager != null) {
            deviceInputManager.setWebSocket(mWebSocketManager);
        }
    }

    public abstract void initManagerSpecial();

    /**
     * 初始化视图
     *
     * @param context 上下文
     */
    public void initView(final Context context) {
        if (context instanceof HmcpPlayerListener) {
            this.mListener = (HmcpPlayerListener) context;
        } else {
            LogUtils.e(TAG, "Notice：SDK Need Implement HmcpPlayerListenerD");
        }
        this.mOrientation = ScreenOrientation.LANDSCAPE;
    }

    /**
     * 初始化x86专用方法
     */
    public void initX86() {
        // The setup is queued on the view's UI thread rather than run in the caller's thread.
        post(new Runnable() {
            @Override
            public void run() {
                addVirtualDevice();
                initGamePadDevices();
                registGamePadListener();
                initKeyboardListener();
            }
        });
    }

    /**
     * 建立Instance连接
     *
     * @param duration 连接时间
     */
    public void instanceConnect(long duration) {
        LogUtils.e(WebSocketConnection.TAG, "onConnect connect2Instance, inputUrl=" + mVInputUrl);
        LogUtils.i(TAG, "====start2Play====onConnect==Success");
        // elapsedRealtime is monotonic, so this base time is not moved by wall-clock changes.
        mBaseConnectInputTime = SystemClock.elapsedRealtime();
        // The flag is cleared before sending, so StopIM goes out once per disconnect, and before
        // the keyboard is hidden.
        if (sendStopIMEOneShot) {
            sendStopIMEOneShot = false;
            HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager, "IME:StopIM");
        }
        //instance 断开重连时，隐藏软键盘
        localKeyboardModel.hideInput();

        if (mRequestManager != null) {
            mRequestManager.setResultNetData("input", "success", "", duration);
        }

        onInstanceConnected();
        CountlyUtil.recordEvent("10021", mBaseConnectInputTime + "");
        // Every successful instance connect clears the maintenance flag.
        SASS_SERVER_MAINTENANCE = false;

    }

    /**
     * 接收到instance端消息
     *
     * @param textMessage 消息内容
     */
    public void instanceTextMessage(String textMessage) {
        if (mListener != null) {
            mListener.onInputMessage(textMessage);
        }
        onInputMessage(textMessage, mRenderView);
    }

    /**
     * 是否拦截Key
     *
     * @param keyCode
     * @return true:拦截；false:不拦截
     */
    public boolean interceptKey(int keyCode) {
        // Back, Home and Menu are always intercepted. All other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return false;
    }

    public void internalPlayPreparation(int code, PlayStreamPayloadData payloadData) {
    }

    /**
     * 截取当前画面，先回收上一张截图
     */
    public void internalScreenShot() {
        // The previous capture is recycled and dropped first, so only one screenshot bitmap is
        // held at a time.
        if (mScreenShotBitmap != null && !mScreenShotBitmap.isRecycled()) {
            LogUtils.d(TAG, "ScreenShot->recycle last screen shot");
            mScreenShotBitmap.recycle();
            mScreenShotBitmap = null;
        }
        LogUtils.d(TAG, "ScreenShot->to capture frame");
        // Each capture gets a fresh latch before the request is issued. The capture callback then
        // counts down the latch of this capture, and waiters must read the field only after this
        // point.
        screenShotCompletionLatch = new CountDownLatch(1);
        mScreenShotManager.screenShot(this);
    }

    public boolean isAudioMute() {
        return isAudioMute;
    }

    public boolean isBandwidthDetectionSwitch() {
        return mBandwidthDetectionSwitch;
    }

    /**
     * 判断USB设备是否为手柄：已知厂商/产品ID，或含HID接口
     */
    public boolean isGamePad(UsbDevice device) {
        // The known vendor/product pairs are checked before the interface scan.
        for (GamePadId gamePadId : __GAME_PAD_LIST) {
            if (gamePadId.vendorId == device.getVendorId() && gamePadId.productId == device.getProductId()) {
                return true;
            }
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            // USB interface class 3 is HID, so any HID device counts as a gamepad here, including
            // keyboards and mice.
            if (device.getInterface(i).getInterfaceClass() == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * 播放状态判断
     */
    public boolean isInPlaybackState() {
        // Playback requires both players to be present and the state to be none of -1, 0 or 1.
        return !(mMediaPlayer == null || mAudioPlayer == null
                || mCurrentState == -1
                || mCurrentState == 0
                || mCurrentState == 1);

    }

    /**
     * 拦截流处理
     *
     * @return 是否是拦截状态  true:表示是拦截状态，false:表示非拦截状态
     */
    public boolean isInterceptStreaming() {
        boolean isIntercept = false;
        // Streaming is only intercepted while a download task is running in DOWNLOAD_ONLY mode.
        if (mDownloadTaskProxy != null && mDownloadTaskProxy.isRunning()) {
            DownloadMode mode = mDownloadTaskProxy.getMode();
            if (mode != null && mode == DownloadMode.DOWNLOAD_ONLY) {
                isIntercept = true;
            }
        }

        if (isIntercept) {
            LogUtils.d(TAG, "download-file: intercept rePlay()...");
            CountlyUtil.recordEvent("12630", "intercept rePlay() function");
        }

        return isIntercept;
    }

    /**
     * 判断输入设备是否是手柄
     *
     * @param device 输入设备
     * @return true:手柄；false:非手柄
     */
    public boolean isJoystick(InputDevice device) {
        if (null == device) {
            LogUtils.d(TAG, "isJoystick: InputDevice is null");
            return false;
        } else {
            int sources = device.getSources();
            LogUtils.d(TAG, "isJoystick: " + device.getName() + ", source: " + sources);
            // All bits of SOURCE_JOYSTICK must be present, not just one shared bit.
            return (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
        }
    }

    @Override
    public boolean isLoadingShow() {
        return mLodingShow;
    }

    /**
     * 判断streamModel是否为空
     */
    public boolean isModelNull() {
        if (streamModel == null) {
            LogUtils.e(TAG, "streamModel is null");
            CountlyUtil.recordEvent("12200", "streamModel is null");
            return true;
        }
        return false;
    }

    /**
     * 判断token是否需要更新
     *
     * @return true表示需要更新，false表示不需要更新
     */
    public boolean isNeedRefreshStoken(int connectType) {
        boolean isNeed = false;
        // While waiting for the stream URL, no refresh is ever requested, even if the token has
        // timed out.
        if (isWaitStreamUrlPre()) {
            LogUtils.d(TAG, "OperationStream===isWaitStreamUrlPre not refresh SToken");
            return isNeed;
        }
        long currentTime = System.currentTimeMillis();
        // The valid time is in seconds and is scaled to milliseconds. For example, a value of 600
        // means a URL stamped more than 600000 ms ago forces a refresh, whatever the retry counts
        // are.
        if (currentTime - webSocketUrlTimeStamp > Constants.REFRESH_STOKEN_VALID_TIME * 1000) {
            isNeed = true;
            CountlyUtil.recordErrorEvent("stoken timeout not valid,nedd refresh stoken");
        } else {
            // Types 0, 1 and 2 select the instance, instance-ws and transfer retry counters. Any
            // other type only refreshes on timeout.
            switch (connectType) {
                case 0:
                    if (mInstanceReconnectCount >= Constants.WS_RETRY_MAX_TIMES) {
                        isNeed = true;
                    }
                    break;
                case 1:
                    if (mInstanceWsReconnectCount >= Constants.WS_RETRY_MAX_TIMES) {
                        isNeed = true;
                    }
                    break;
                case 2:
                    if (mTransferReconnectCount >= Constants.WS_RETRY_MAX_TIMES) {
                        isNeed = true;
                    }
                    break;
            }
        }
        return isNeed;
    }

    /**
     * 是否网络通畅
     */
    @Override
    public boolean isNetworkOk() {
        return isNetworkOk;
    }

    @Override
    public boolean isOnSound() {
        // Sound counts as on only when the level is strictly above zero.
        return currentSound > 0;
    }

    /**
     * 判断是否是鼠标模式
     */
    public boolean isPCMouseMode() {
        return mIsPCMouseMode;
    }

    /**
     * 鼠标模式
     */
    private boolean mIsPCMouseMode;

    /**
     * 视频是否在播放
     */
    public boolean isPlaying() {
        // streamModel must be non-null here; isModelNull can check this first.
        return streamModel.isPlaying();
    }

    /**
     * 是否开始结果回调
     */
    public boolean isStartPlayCallBack() {
        return isStartPlayCallBack;
    }

    /**
     * 是否自动切换 点播 切换点
     */
    @Override
    public boolean isSwitchAuto() {
        return mSwitchAuto;
    }

}
