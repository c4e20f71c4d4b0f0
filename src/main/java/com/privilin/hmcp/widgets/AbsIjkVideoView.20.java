package com.privilin.hmcp.widgets;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.beans.ClientImeType;
import com.privilin.hmcp.beans.CommonPayload;
import com.privilin.hmcp.beans.CommonPayloadData;
import com.privilin.hmcp.beans.GamePlatformType;
import com.privilin.hmcp.beans.GetSwitchStreamTypeResult;
import com.privilin.hmcp.beans.HMCameraConfig;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.beans.ReportBaseError;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.SwitchStreamTypeData;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.beans.VideoDelayInfo;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.PluginContext;
import com.privilin.hmcp.business.TransferHelper;
import com.privilin.hmcp.business.VideoViewDelayReportManager;
import com.privilin.hmcp.cloud.CloudFileManager;
import com.privilin.hmcp.cloud.video.DownloadTaskProxy;
import com.privilin.hmcp.cloud.video.bean.DownloadTransferData;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.enums.ELivingCapabilityStatus;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.enums.TouchMode;
import com.privilin.hmcp.listeners.HmcpUIListener;
import com.privilin.hmcp.listeners.IRenderViewBase;
import com.privilin.hmcp.listeners.IStreamModel;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnGetSwitchStreamTypeResultListener;
import com.privilin.hmcp.listeners.OnStreamTypeChangeListener;
import com.privilin.hmcp.listeners.WorkingFileCallback;
import com.privilin.hmcp.utils.FrameDataProxy;
import com.privilin.hmcp.utils.HmIMEManager;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.virtual.HmVirtualDeviceManager;
import com.privilin.hmcp.widgets.beans.VirtualOperateType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.zallenor.SeiDataReportEvent;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.listeners.HmPermissionHandler;

/**
 * Abstract base video view holding state shared by subclasses, with default implementations of the
 * video view, request, SEI, screenshot, permission and input callbacks.
 */
public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView,
        HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent, ScreenShotManager.IScreenShotCallback,
        HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {

    /**
     * current state of ijkVideoView
     */
    public int mCurrentState;
    /**
     * target state of the ijkVideoView
     */
    protected int mTargetState;
    protected String encryption; //开启加密时使用
    protected OnContronListener mOnContronListener;
    protected PluginContext mPluginContext;
    protected ScreenOrientation mOrientation = ScreenOrientation.LANDSCAPE;      //视频窗达的旋转状态
    protected int mSeiDataSwitch;//sei消息
    protected ELivingCapabilityStatus mLivingCapabilityStatus; // 获取直播权益状态
    protected ScreenShotManager mScreenShotManager;//截图管理类
    protected ScreenShotManager.ScreenShotConfig mScreenShotConfig;//截图配置
    protected String screenUrl;//用于上传信息
    public String screenResolution;//上传图片的分辨率信息
    protected CloudFileManager mCloudFileManager;//云文件管理器
    protected DownloadTaskProxy mDownloadTaskProxy;//下载任务代理类
    protected String mVInputUrl;
    protected ClientImeType mClientImeType;//键盘类型
    protected OnStreamTypeChangeListener mOnStreamTypeChangeListener;//回调接口
    protected boolean isBackground;//App 是否进入后台
    protected FrameDataProxy mFrameDataProxy;
    protected Boolean enableHighBitrate;
    protected Bitmap mLastCapture;
    protected HmcpUIListener uiListener;
    protected IStreamModel streamModel;
    protected IWebSocket mWebSocketManager;
    public TouchUtil mTouchUtil;//触屏事件类
    public ResolutionInfo resolutionInfo;
    public ResolutionInfo mSetResolution;//手动设置等物理分辨率
    protected SurfaceTexture surfaceTexture;
    public List<TipsInfo> mTipsInfo;
    /**
     * 视频窗口大小
     */
    protected int mShowWidth;
    protected int mShowHeight;
    protected int mClockDiffUse;
    protected int mBandWidthPeriod;//吞吐量上报时间间隔
    protected int mFPSPeriod;//帧率上报时间间隔
    protected int mDecodeTimePeriod;
    protected int mBandWidthPeak;//网络峰值
    protected String mAutoSwitchDuration;
    protected String mAutoSwitchPlayTimeDelay;
    protected String mAutoSwitchDetectInterval;//检测间隔
    protected String mAutoSwitchFrozentime;//卡顿时间
    protected String mDelayThresholdPercent;//延迟上报阈值百分比
    protected String mDelayCalculateInterval;//延迟上报值时间间隔
    protected long mPlayerBitRate;
    protected long mPlayerFPS;
    protected Context mAppContext;
    protected TransferHelper mTransferHelper;
    //obj对象组成的map，用于转换传输数据
    private Map<String, Object> jsonMap;
    protected HMCameraConfig mCameraConfig;

    protected HmcpRequest mRequestManager;

    public IRenderViewBase mRenderView;

    /**
     * 消息类型
     */
    private MessageType mMessageType;

    // 云机ID
    protected String mCloudId;

    /**
     * getMetaInfos returns this map itself, so changes by callers affect later lookups.
     */
    public HashMap<String, String> mMetaInfos = new HashMap<String, String>();

    public IntroImageInfo mIntroImageInfo;
    private long mLastOperationTimestamp;
    public List<ResolutionInfo> mResolutionList;
    public JSONObject object;
    public int screenWidth;
    public int screenHeight;
    public GamePlatformType mGamePlatformType;
    public TouchMode mTouchMode;
    public VirtualOperateType mDefaultOperateType;
    /**
     * Volatile, so a manager assigned on another thread is visible to readers here without
     * locking.
     */
    protected volatile VideoViewDelayReportManager videoViewDelayReportManager;

    /**
     * 返回提示
     */
    public String getIntervalTimePrompt(CommonPayload commonPayload, String defaultPrompt) {
        // A missing payload or payload data yields an empty string, not defaultPrompt.
        if (commonPayload == null) {
            return "";
        }
        if (commonPayload.data == null) {
            return "";
        }
        String prompt = "";
        // There are four prompt variants: total count zero or not, crossed with an empty or
        // non-empty time string. When both are present, the count is substituted before the time.
        if (commonPayload.data.waitTotalNum == 0) {
            if (TextUtils.isEmpty(commonPayload.data.timeStr)) {
                prompt = chooseMsg(defaultPrompt, getMetaInfoByKey("prompt_wait_message", String.valueOf(commonPayload.data.index)));
            } else {
                prompt = chooseMsg(defaultPrompt, getMetaInfoByKey("prompt_wait_man_time", String.valueOf(commonPayload.data.index)));
                prompt = StringUtils.replaceString(prompt, commonPayload.data.timeStr);
            }
        } else {
            if (TextUtils.isEmpty(commonPayload.data.timeStr)) {
                prompt = chooseMsg(defaultPrompt, getMetaInfoByKey("prompt_wait_message_total_num", String.valueOf(commonPayload.data.index)));
                prompt = StringUtils.replaceString(prompt, String.valueOf(commonPayload.data.waitTotalNum));
            } else {
                prompt = chooseMsg(defaultPrompt, getMetaInfoByKey("prompt_wait_man_time_total_num", String.valueOf(commonPayload.data.index)));
                prompt = StringUtils.replaceString(prompt, String.valueOf(commonPayload.data.waitTotalNum));
                prompt = StringUtils.replaceString(prompt, commonPayload.data.timeStr);
            }
        }
        return prompt;
    }
    @Override
    public IntroImageInfo getIntroImageInfo() {
        return mIntroImageInfo;
    }
    public Bitmap getLastCapture() {
        return mLastCapture;
    }

    @Override
    public long getLastUserOperationTimestamp() {
        LogUtils.i("AbsIjkVideoView", "====getLastUserOperationTimestamp=====");
        return mLastOperationTimestamp;
    }

    @Override
    public ELivingCapabilityStatus getLivingCapabilityStatus() {
        // Without a stream model the status is UNKNOWN rather than derived from the stored value.
        if (isModelNull()) return ELivingCapabilityStatus.UNKNOWN;
        return streamModel.getLivingCapabilityStatus(mLivingCapabilityStatus);
    }

    public String getMessage(String str) {
        // The map is reused across calls and cleared first, so the JSON holds only the message
        // key.
        jsonMap.clear();
        jsonMap.put("message", str);
        return JsonUtil.getJsonObj(jsonMap).toString();
    }

    public MessageType getMessageType() {
        LogUtils.d("AbsIjkVideoView", "mMessageType:" + mMessageType);
        return mMessageType;
    }

    public String getMetaInfoByKey(String key) {
        LogUtils.i("AbsIjkVideoView", "==getMetaInfoByKey====" + key);
        return getMetaInfoByKey(key, "");
    }

    @Override
    public HashMap<String, String> getMetaInfos() {
        return mMetaInfos;
    }

    @Override
    public float getMouseSensitivity() {
        if (mTouchUtil != null) {
            return mTouchUtil.getSensitivity();
        }
        // Returns 0 while no touch handler exists.
        return 0;
    }

    @Override
    public final void getMouseSensitivity(float volume) {
        HmcpVideoViewDefaults.setSoundVolume(this, volume);
    }

    @Override
    public ArrayList getNetText() {
        if (mRequestManager != null) {
            return mRequestManager.getNetText();
        }
        // Returns null, not an empty list, when there is no request manager.
        return null;
    }
    @Override
    public VirtualOperateType getOperateType() {
        LogUtils.i("AbsIjkVideoView", "==VirtualDeviceTag== getOperateType=" + mDefaultOperateType);
        // A null default operate type is reported as NONE.
        return mDefaultOperateType == null ? VirtualOperateType.NONE : mDefaultOperateType;
    }
    @Override
    public ScreenOrientation getOrientation() {
        return mOrientation;
    }

    @Override
    public void getPinCode(OnContronListener contronListener) {
        // Ignored while the app is in the background. The listener is stored and requestPrepare
        // runs before the pin code request, which is skipped without a request manager.
        if (isBackground) {
            return;
        }
        mOnContronListener = contronListener;
        requestPrepare();
        if (mRequestManager != null) {
            mRequestManager.requestPinCode(HmcpManager.getInstance().getCloudId(), contronListener);
        }
    }

    public PluginContext getPluginContext() {
        // The context is created lazily from the current activity and cached. When no activity is
        // available, null is returned and an error is recorded, and the next call tries again.
        if (mPluginContext != null) {
            return mPluginContext;
        }

        Activity activity = HmIMEManager.getInstance().getCurrentActivity();
        if (activity == null) {
            LogUtils.e("AbsIjkVideoView", "getPluginContext is null because getGlobleActivity error");
            CountlyUtil.recordErrorEvent("getPluginContext is null because getGlobleActivity error");
            return null;
        } else {
            mPluginContext = new PluginContext(activity);
            return mPluginContext;
        }
    }

    /**
     * 获取二维码数据
     */
    @Override
    public String getQRCodeData() {
        JSONObject object = new JSONObject();
        try {
            // 增加变量开关
            if (Constants.GET_QR_CODE_DATA) {
                object.put("screenShotUrl", screenUrl);
                object.put("screenResolution", screenResolution);
                object.put("inputUrl", mVInputUrl);
            }
            object.put("encryption", encryption);
            // 0 means landscape; every other orientation is sent as 1.
            object.put("orientation", this.mOrientation == ScreenOrientation.LANDSCAPE ? 0 : 1);
        } catch (JSONException e) {
            // On a JSON error, the fields already put are still returned.
            LogUtils.e("AbsIjkVideoView", e.getLocalizedMessage());
        }
        return object.toString();
    }

    public String getQueuePrompt(CommonPayload commonPayload) {
        if (commonPayload == null || commonPayload.data == null) {
            return "";
        }
        String prompt;
        if (commonPayload.data.waitTotalNum == 0) {
            prompt = getMetaInfoByKey("toast_wait_choose", "" + commonPayload.data.index);
        } else {
            prompt = getMetaInfoByKey("toast_wait_choose_total_num", "" + commonPayload.data.index);
            prompt = StringUtils.replaceString(prompt, String.valueOf(commonPayload.data.waitTotalNum));
        }
        return prompt;

    }
    @Override
    public IRenderViewBase getRenderView() {
        return mRenderView;
    }

    @Override
    public VideoDelayInfo getReportDelayInfo() {
        if (videoViewDelayReportManager == null) {
            return null;
        }
        return videoViewDelayReportManager.getReportDelayInfo();
    }

    @Override
    public ResolutionInfo getResolution(List<ResolutionInfo> list, String chooseDefinition, String autoDefinition) {
        return streamModel.getResolution(list, chooseDefinition, autoDefinition);
    }

    @Override
    public ResolutionInfo getResolutionInfo() {
        return resolutionInfo;
    }

    @Override
    public List<ResolutionInfo> getResolutionList() {
        return mResolutionList;
    }
    public float getScreenBrightness(Activity activity) {
        int nowBrightnessValue = 0;

        ContentResolver resolver = activity.getContentResolver();
        try {

            nowBrightnessValue = android.provider.Settings.System.getInt(
                    resolver, android.provider.Settings.System.SCREEN_BRIGHTNESS);
            LogUtils.i("AbsIjkVideoView", "setLight.screenBrightness = " + nowBrightnessValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Maps the 0..255 system brightness to 0..1, so 128 gives about 0.502 and 255 gives 1.0.
        // If the setting cannot be read, the result is 0.
        return (float) nowBrightnessValue * (1 / (float) 255);
    }
    @Override
    public int getScreenHeight() {
        return this.screenHeight;
    }

    @Override
    public ScreenOrientation getScreenOrientation() {
        return mOrientation;
    }

    @Override
    public int getScreenWidth() {
        return screenWidth;
    }

    @Override
    public ResolutionInfo getSetResolution() {
        return mSetResolution;
    }

    @Override
    public Bitmap getShortcut() {
        return streamModel.getShortcut();
    }

    public IStreamModel getStreamModel() {
        return streamModel;
    }

    @Override
    public String getStreamUrl() {
        if (isModelNull()) return null;
        return streamModel.getStreamUrl();
    }

    @Override
    public String getStreamingDomain() {
        if (isModelNull()) return null;
        return streamModel.getStreamingDomain();
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public void getSwitchStreamTypeResult() {
        // The download task is paused before any of the early returns, so it stays paused even
        // when no switch request is sent.
        pauseDownloadTask();
        // Nothing is requested in the background, without a request manager or stream model, or
        // when the model disables stream type switching.
        if (isBackground || mRequestManager == null || isModelNull()) {
            return;
        }
        if (!streamModel.isEnableSwitchStreamType()) {
            return;
        }
        mRequestManager.getSwitchStreamTypeRequest(new OnGetSwitchStreamTypeResultListener() {
            @Override
            public void getSwitchStreamTypeResult(GetSwitchStreamTypeResult result) {
                // A null or unrecognised apkType stays at 3. PooledWithRestart maps to 1,
                // PooledWithoutRestart to 2 and NotPooled to 3.
                int apkType = 3;
                if (result.apkType != null) {
                    if (result.apkType.equals("PooledWithRestart")) {
                        apkType = 1;
                    } else if (result.apkType.equals("PooledWithoutRestart")) {
                        apkType = 2;
                    } else if (result.apkType.equals("NotPooled")) {
                        apkType = 3;
                    }
                }
                // With no listener registered nothing is handed on, but display info below is
                // still passed on.
                if (mOnStreamTypeChangeListener != null) {
                    SwitchStreamTypeData switchStreamTypeData = new SwitchStreamTypeData();
                    switchStreamTypeData.mCloudId = CountlyUtil.mCloudID;
                    switchStreamTypeData.type = "RTMP";
                    switchStreamTypeData.apkType = apkType;
                    switchStreamTypeData.playData = result.addressInfo;
                    switchStreamTypeData.resolutionId = result.addressInfo.resolution;
                    switchStreamTypeData.gamePlatformType = mGamePlatformType;
                    switchStreamTypeData.switchCode = 2;
                    switchStreamTypeData.extParam = getExtParam();
                    switchStreamTypeData.clientImeType = mClientImeType;
                    switchStreamTypeData.enableHighBitrate = enableHighBitrate;

                    // With a download proxy, the listener fires only after the transfer data
                    // arrives in the callback, so the switch carries the download state. Without
                    // one, it fires at once with no transfer data.
                    if (mDownloadTaskProxy != null) {
                        mDownloadTaskProxy.getTransferData((DownloadTransferData data) -> {
                            switchStreamTypeData.downloadTransferData = data;
                            mOnStreamTypeChangeListener.onChange(switchStreamTypeData);
                        });
                    } else {
                        mOnStreamTypeChangeListener.onChange(switchStreamTypeData);
                    }
                }
                if (result.addressInfo != null) {
                    callbackSdkDisplayInfo(result.addressInfo);
                }
            }
        });


    }

    @Override
    public List<TipsInfo> getTipsInfo() {
        return mTipsInfo;
    }

    @Override
    public TouchMode getTouchMode() {
        return mTouchMode;
    }

    @Override
    public TransferHelper getTransferDelegate() {
        // Callers get the helper only while the request manager reports transfer open;
        // getTransferDelegateInternal creates it regardless.
        if (mRequestManager != null && mRequestManager.getTransferOpen()) {
            return getTransferDelegateInternal();
        } else {
            return null;
        }
    }

    public TransferHelper getTransferDelegateInternal() {
        // The helper is built once and cached. The web socket manager is bound only at creation,
        // so a later change to mWebSocketManager does not reach an existing helper.
        if (this.mTransferHelper == null) {
            this.mTransferHelper = new TransferHelper(this.mAppContext);
            this.mTransferHelper.setVideoView(this);
            this.mTransferHelper.setWebSocketManager(this.mWebSocketManager);
        }
        return this.mTransferHelper;
    }

    public HmcpUIListener getUiListener() {
        return uiListener;
    }

    public String getUploadUrl() {
        return screenUrl;
    }

    public int getValidSpeed(Bundle bundle) {
        if (bundle == null) {
            return 0;
        }
        int speed = bundle.getInt("internetSpeed");
        // Bundle.getInt yields 0 when the key is absent. Values are clamped into 0..2147400000, so
        // 2147483647 becomes 2147400000 and -5 becomes 0.
        if (speed > 2147400000) speed = 2147400000;
        return speed < 0 ? 0 : speed;
    }

    @Override
    public int getVideoLatency() {
        // Reports 0 unless playing with a stream model whose getVideoLatency() is false. A missing
        // delay manager or delay info also gives 0, and a negative net delay is raised to 0.
        if (isPlaying() && !isModelNull() && !streamModel.getVideoLatency())
            return Math.max(0, videoViewDelayReportManager != null && videoViewDelayReportManager.getReportDelayInfo() != null ? videoViewDelayReportManager.getReportDelayInfo().getNetDelay() : 0);
        else return 0;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public boolean getVirtualKeyVibrate() {
        return HmVirtualDeviceManager.ableVibrator;
    }

    @Override
    public float getVirtualDeviceAlpha() {
        return HmVirtualDeviceManager.transparency;
    }

    @Override
    public ViewGroup getViewGroup() {
        return this;
    }

    public IWebSocket getWebSocket() {
        return mWebSocketManager;
    }

    @Override
    public void getWorkingFile(CloudOperation cloudOperation, WorkingFileCallback workingFileCallback) {
        mDownloadTaskProxy.getWorkingFiles(cloudOperation, workingFileCallback);
    }

    public String getmAutoSwitchDetectInterval() {
        return mAutoSwitchDetectInterval;
    }

    public String getmAutoSwitchDuration() {
        return mAutoSwitchDuration;
    }

    public String getmAutoSwitchFrozentime() {
        return mAutoSwitchFrozentime;
    }

    public String getmAutoSwitchPlayTimeDelay() {
        return mAutoSwitchPlayTimeDelay;
    }

    public int getmBandWidthPeak() {
        return mBandWidthPeak;
    }

    public int getmBandWidthPeriod() {
        return mBandWidthPeriod;
    }

    public HMCameraConfig getmCameraConfig() {
        return mCameraConfig;
    }

    public int getmClockDiffUse() {
        return mClockDiffUse;
    }

    public CloudFileManager getmCloudFileManager() {
        return mCloudFileManager;
    }

    public int getmCurrentState() {
        return mCurrentState;
    }

    public int getmDecodeTimePeriod() {
        return mDecodeTimePeriod;
    }

    public String getmDelayCalculateInterval() {
        return mDelayCalculateInterval;
    }

    public String getmDelayThresholdPercent() {
        return mDelayThresholdPercent;
    }

    public int getmFPSPeriod() {
        return mFPSPeriod;
    }

    public FrameDataProxy getmFrameDataProxy() {
        return mFrameDataProxy;
    }

    public long getmPlayerBitRate() {
        return mPlayerBitRate;
    }

    public long getmPlayerFPS() {
        return mPlayerFPS;
    }

    public ScreenShotManager.ScreenShotConfig getmScreenShotConfig() {
        return mScreenShotConfig;
    }

    public ScreenShotManager getmScreenShotManager() {
        return mScreenShotManager;
    }

    public int getmSeiDataSwitch() {
        return mSeiDataSwitch;
    }

    public int getmShowHeight() {
        return mShowHeight;
    }

    public int getmShowWidth() {
        return mShowWidth;
    }

    public int getmTargetState() {
        return mTargetState;
    }
    public void handleLinkMessage(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // The contains check skips JSON parsing for messages without opType. Only source LINK with
        // opType "1" leads to stopButNotReleaseCid.
        if (str.contains("opType")) {
            String opType = "0";
            try {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(str);
                opType = jsonObject.getString("opType");
                String source = jsonObject.getString("source");
                if ("LINK".equals(source) && "1".equals(opType)) {
                    stopButNotReleaseCid();
                }

            } catch (Exception e) {
                // Parse failures are logged and reported as event 12230 with code -1000; the
                // message is otherwise ignored.
                LogUtils.e("AbsIjkVideoView", e.getLocalizedMessage());
                CountlyUtil.recordEvent("12230", JsonUtil.toJsonString(new ReportBaseError("-1000", e.getMessage())));
            }
        }

    }

}
