package com.privilin.hmcp.widgets;
import android.Manifest;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.beans.ClientImeType;
import com.privilin.hmcp.beans.GlobalConfig;
import com.privilin.hmcp.beans.HMCameraConfig;
import com.privilin.hmcp.beans.IMEConfig;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.RecordCmdResult;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.SwitchStreamTypeData;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.beans.X86TouchConfig;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.RecordHelper;
import com.privilin.hmcp.business.display.HmScreenMonitorConfig;
import com.privilin.hmcp.cloud.video.DownloadTaskProxy;
import com.privilin.hmcp.cloud.video.bean.DownloadConfig;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.interfaces.IDeviceInput;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.device.input.manager.DeviceInputManager;
import com.privilin.hmcp.enums.TouchMode;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.IStreamModel;
import com.privilin.hmcp.model.LocalKeyboardModel;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.utils.Utils;
import com.privilin.hmcp.virtual.bean.HmVirtualLayoutBean;
import com.privilin.hmcp.widgets.beans.VirtualOperateType;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.zallenor.SeiDataReportEvent;
import org.webrtc.haima.listeners.HmPermissionHandler;

/**
 * 游戏流播放器，可集成到开发者视图当中使用
 * Game flow player, can be integrated into the developer view to use.
 */
public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent
        , ScreenShotManager.IScreenShotCallback, HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {
    private static final String TAG = "AbsIjkVideoView";

    /**
     * HmcpPlayerListener，Player related callbacks when playing video streams
     */
    public HmcpPlayerListener mListener;
    protected SwitchStreamTypeData switchStreamTypeData;
    protected int mSeiDataSwitch;
    /**
     * 服务端Sei上报间隔
     */
    protected int mSeiDataReportInterval;
    /**
     * 是否是后台状态
     */
    protected boolean isBackground;
    
    protected IWebSocket mWebSocketManager;
    protected IDeviceInput deviceInputManager;
    protected CountDownLatch screenShotCompletionLatch;
    protected HmScreenMonitorConfig mScreenMonitorConfig;
    protected DownloadTaskProxy mDownloadTaskProxy;

    public List<TipsInfo> mTipsInfo;
    /**
     * ime配置
     * ime Configuration
     */
    protected IMEConfig mIMEConfig;
    /**
     * 截图返回的bitmap
     * Bitmap Return for Screenshots
     */
    protected Bitmap mScreenShotBitmap;
    protected boolean checkAccessWhenSwitchResolution;
    public IntroImageInfo mIntroImageInfo;
    protected LocalKeyboardModel localKeyboardModel;
    protected RecordCmdResult mRecordResult;
    /**
     * 全局配置
     * Global configuration
     */
    public GlobalConfig mGlobalConfig;
    protected String mAppName;
    public HashMap<String, String> mMetaInfos;
    public TouchUtil mTouchUtil;
    protected IStreamModel streamModel;
    private X86TouchConfig x86TouchConfig;
    protected HMCameraConfig mCameraConfig;
    protected ClientImeType mClientImeType;
    protected int mTouchUpPolicy;
    public TouchMode mTouchMode;
    public VirtualOperateType mDefaultOperateType;
    private boolean isRelease;

    @Override
    public void onReceiveMetaInfos(int resultCode, HashMap<String, String> metaInfos, List<TipsInfo> tipsInfo, Map<String, List<ResolutionInfo>> resolutionInfo, List<IntroImageInfo> introImageInfoList) {
        // Each meta info delivery marks the view as not released.
        isRelease = false;
        if (switchStreamTypeData != null && switchStreamTypeData.clientImeType != null) {
            ClientImeType imeType = switchStreamTypeData.clientImeType;
            mClientImeType = imeType;
            int defaultType = mGlobalConfig.getServerImeType(metaInfos);
            boolean clientImeTypeEnable = mGlobalConfig.parseClientImeTypeEnable(metaInfos);
            boolean useClientType = false;
            // An imeTypeSource of -1 means the client gave no source, so the server default is
            // used even when client types are enabled.
            if (clientImeTypeEnable && mClientImeType.imeTypeSource != -1) {
                useClientType = true;
            }
            if (useClientType) {
                // Constants.CONFIG_IME_TYPE is a static field, so this choice is shared by every
                // instance, not just this view.
                Constants.CONFIG_IME_TYPE = mClientImeType.imeTypeSource;
                mIMEConfig.setClientImeType(Constants.CONFIG_IME_TYPE);
            } else {
                Constants.CONFIG_IME_TYPE = defaultType;
                mIMEConfig.setClientImeType(-1);
            }
            LogUtils.d(TAG, "client_ime_type-> after switch to rtmp, Constants.CONFIG_IME_TYPE=" + Constants.CONFIG_IME_TYPE);
            mIMEConfig.parseConfig(metaInfos);
            mIMEConfig.setCurrentIMEType(Constants.CONFIG_IME_TYPE);
        }
        mGlobalConfig.configs = metaInfos;
        if (metaInfos.containsKey("h264SeiDataReportInterval")) {
            String seiDataReportInterval = metaInfos.get("h264SeiDataReportInterval");
            LogUtils.d(TAG, "sei data-> saas sei interval: " + seiDataReportInterval);
            try {
                mSeiDataReportInterval = Integer.parseInt(seiDataReportInterval);
            } catch (NumberFormatException ex) {
                LogUtils.d(TAG, "sei data-> saas sei interval is not validate");
            }
            // Clamps the interval to 1..5, so "10" gives 5 and "0" gives 1. If parsing fails, the
            // previous value is kept and still clamped, so an initial 0 becomes 1.
            mSeiDataReportInterval = Math.max(mSeiDataReportInterval, 1);
            mSeiDataReportInterval = Math.min(mSeiDataReportInterval, 5);
        } else {
            LogUtils.d(TAG, "sei data-> no have saas sei interval config");
        }
        LogUtils.d(TAG, "sei data-> mSeiDataReportInterval: " + mSeiDataReportInterval + "; sdk Sei enable: " + (mSeiDataSwitch == 1 ? "on" : "off"));
        if (metaInfos.containsKey("h264SeiDataReportEnable")) {
            String seiDataReportEnable = metaInfos.get("h264SeiDataReportEnable");
            boolean sdkSeiDataReportEnable;
            if (!TextUtils.isEmpty(seiDataReportEnable)) {
                LogUtils.d(TAG, "sei data-> saas sei enable: " + seiDataReportEnable);
                sdkSeiDataReportEnable = Boolean.parseBoolean(seiDataReportEnable);
            } else {
                LogUtils.d(TAG, "sei data-> saas sei enable not found and sdk set default true");
                sdkSeiDataReportEnable = false;
            }
            // SEI reporting stays on only if the SDK switch was already 1 and the server value
            // parses as true. A value of 0 is never turned back to 1 here. An empty value also
            // turns it off.
            mSeiDataSwitch = mSeiDataSwitch == 1 && sdkSeiDataReportEnable ? 1 : 0;
        }
        if (metaInfos.containsKey("open_camera_permission_check_by_server")) {
            String isOpenCheckPermissionByServerStr = metaInfos.get("open_camera_permission_check_by_server");
            LogUtils.d(TAG, "Camera Open Permission->Server config: " + isOpenCheckPermissionByServerStr);
            boolean openCheckPermissionByServer = false;
            try {
                // Only a positive integer enables the per-time server check. "0", negative or
                // non-numeric values store false.
                int result = Integer.parseInt(isOpenCheckPermissionByServerStr);
                if (result > 0) {
                    openCheckPermissionByServer = true;
                }
            } catch (NumberFormatException ex) {
                // Nothing Care now
            }
            mCameraConfig.permissionCheckEachTimeServer = openCheckPermissionByServer;
        }
        if (metaInfos.containsKey("rtc_surface_renderer_screen_shot_enable")) {
            String rtcSurfaceRendererScreenShotEnableStr = metaInfos.get("rtc_surface_renderer_screen_shot_enable");
            LogUtils.d(TAG, "rtc surface renderer screen shot enable: " + rtcSurfaceRendererScreenShotEnableStr);
            // Only the exact string "1" enables this, and a missing key turns it off. So "true" or
            // "01" count as disabled.
            boolean isEnable = "1".equals(rtcSurfaceRendererScreenShotEnableStr);
            mGlobalConfig.rtcSurfaceRendererScreenShotEnable = isEnable;
        } else {
            mGlobalConfig.rtcSurfaceRendererScreenShotEnable = false;
        }
        // The client imeType overrides the server type only when the server enables client IME
        // types and the client value is not -1. This assumes mClientImeType is already set.
        boolean useClientImeSource = mGlobalConfig.parseClientImeTypeEnable(metaInfos) && mClientImeType.imeType != -1;
        if (useClientImeSource
                && Constants.CONFIG_IME_TYPE != mClientImeType.imeType) {
            Constants.CONFIG_IME_TYPE = mClientImeType.imeType;
            LogUtils.d(TAG, "client_ime_type-> client ime type enable and different with 108 config, use client ime type: " + Constants.CONFIG_IME_TYPE);
        }
        int serverImeType = mGlobalConfig.getServerImeType(metaInfos);
        // When the client type is not used, the server type is written back into mClientImeType,
        // so later reads see the type actually in effect.
        if (!useClientImeSource) {
            mClientImeType.imeType = serverImeType;
        }
        mIMEConfig.parseConfig(metaInfos);
        mIMEConfig.setClientImeType(useClientImeSource ? mClientImeType.imeType : -1);
        String valueStr;
        // A non-numeric value keeps the previous setting. A missing or empty value resets it to
        // false.
        if (metaInfos.containsKey("switch_resolution_check_access_stata_enable")
                && !TextUtils.isEmpty(valueStr = metaInfos.get("switch_resolution_check_access_stata_enable"))) {
            try {
                int value = Integer.parseInt(valueStr);
                checkAccessWhenSwitchResolution = value > 0;
            } catch (NumberFormatException ex) {
                // Nothing Care now
            }
        } else {
            checkAccessWhenSwitchResolution = false;
        }
        DownloadConfig config = new DownloadConfig(metaInfos);
        mDownloadTaskProxy.setConfig(config);
        LogUtils.d(TAG, "sei data-> mSeiDataReportInterval: " + mSeiDataReportInterval + "; sdk Sei enable: " + (mSeiDataSwitch == 1 ? "on" : "off"));
        // Everything above is applied for every result code. The steps below, including storing
        // mMetaInfos, run only for this one code.
        if (resultCode != -16711936) {
            return;
        }
        this.mMetaInfos = metaInfos;
        if (this.streamModel != null) {
            this.streamModel.initMetaInfo(metaInfos);
        }
        this.mTipsInfo = tipsInfo;
        // The manager is built once, from the first accepted meta infos. Later calls reuse it and
        // only refresh the web socket.
        if (deviceInputManager == null) {
            deviceInputManager = new DeviceInputManager(mMetaInfos, this);
        }
        if (mWebSocketManager != null) {
            deviceInputManager.setWebSocket(mWebSocketManager);
        }
        if (isModelNull()) {
            return;
        }
        this.streamModel.onReceiveMetaInfos(resolutionInfo);
        // Only the first intro image is kept. An empty or null list leaves the previous value.
        if (introImageInfoList != null && introImageInfoList.size() > 0) {
            mIntroImageInfo = introImageInfoList.get(0);
        }

        UiMessageSend(getCallbackData(33, ""));
        LogUtils.i(TAG, "--------------onReceiveMetaInfos--------" + getMetaInfoByKey("key_map_content_tv"));
        mTouchUpPolicy = mGlobalConfig.getTouchUpPolicy(metaInfos);
        LogUtils.d(TAG, "touch up policy: " + mTouchUpPolicy);
        mScreenMonitorConfig.setEnable(mGlobalConfig.getScreenOrientationChangeEnable(metaInfos));
        mScreenMonitorConfig.setTimeout(mGlobalConfig.getScreenOrientationChangeOrderTimeout(metaInfos));
        registerScreenMonitor();
        // x86 touch util config
        x86TouchConfig.mouseSlideTouchTime = mGlobalConfig.getMouseSlideTouchTime(metaInfos);
        x86TouchConfig.mouseSlideOffset = mGlobalConfig.getMouseSlideOffset(metaInfos);
        x86TouchConfig.touchScreenModeClickDelayTime = mGlobalConfig.getTouchScreenModeClickDelay(metaInfos);
        mTouchUtil.setConfig(x86TouchConfig);
        // x86 virtual layout config
        HmVirtualLayoutBean tmp = mGlobalConfig.getX86VirtualLayoutConfig(metaInfos, getContext(), mAppName);
        if (tmp != null) {
            if (tmp.getConfig() != null) {
                // A default operate type that is already set wins over the server's
                // default_layout. Values other than "xbox" or "keyboard" leave it unset.
                if (mDefaultOperateType == null) {
                    String virtualLayoutType = tmp.getConfig().getDefault_layout();
                    LogUtils.i(TAG, "x86 virtual operate type config is: " + virtualLayoutType);
                    if (!TextUtils.isEmpty(virtualLayoutType)) {
                        if ("xbox".equals(virtualLayoutType)) {
                            mDefaultOperateType = VirtualOperateType.VIRTUAL_STICK_XBOX;
                        } else if ("keyboard".equals(virtualLayoutType)) {
                            mDefaultOperateType = VirtualOperateType.VIRTUAL_KEYBOARD;
                        } else {
                            LogUtils.i(TAG, "x86 virtual operate type config is not support: " + virtualLayoutType);
                        }
                    } else {
                        LogUtils.i(TAG, "x86 virtual operate type config is null");
                    }
                } else {
                    LogUtils.i(TAG, "x86 virtual operate type config is missed, mDefaultOperateType is already has value: " + mDefaultOperateType);
                }
            } else {
                LogUtils.i(TAG, "x86 virtual config is null");
            }

            if (tmp.getMouse() != null) {
                // A mouse config always replaces the current touch mode and sensitivities,
                // whatever was set before.
                mTouchMode = TouchMode.parse(tmp.getMouse().getMode());
                setTouchMode(mTouchMode);
                setMouseSensitivity(tmp.getMouse().getSensitivity());
                mTouchUtil.setBtnSensitivity(tmp.getMouse().getBtn_sensitivity());
            } else {
                LogUtils.i(TAG, "x86 virtual mouse config is null");
            }
        } else {
            LogUtils.i(TAG, "x86 virtual layout config is null");
        }

        localKeyboardModel.setDigits(mGlobalConfig.getImeDigits(metaInfos));
        mGlobalConfig.parseKeyboardMapConfigs(metaInfos);
    }


    @Override
    public void onScreenShot(Bitmap bitmap) {
        // The latch is counted down before the bitmap is checked, so a waiter is released even
        // when the capture is null or recycled.
        if (screenShotCompletionLatch != null) {
            screenShotCompletionLatch.countDown();
        }
        if (bitmap == null || bitmap.isRecycled()) {
            LogUtils.d(TAG, "ScreenShot->get capture failed, cause bitmap is null");
            return;
        }
        LogUtils.d(TAG, "ScreenShot->get capture frame success");
        // The copy is made only if the allocation check allows bitmap.getByteCount() more bytes.
        // Otherwise the previous screenshot is left as it is.
        if (Utils.isAllowAllocate(bitmap.getByteCount())) {
            int checkResult = checkBitmap(bitmap, 100.0F);
            LogUtils.d(TAG, "ScreenShot->get capture frame check pure color result: " + checkResult);
            // A pure-color result is only logged; the bitmap is still stored.
            if (checkResult == 4) {
                LogUtils.d(TAG, "ScreenShot->get capture frame is pure color");
            }
            // The old screenshot is recycled before it is replaced, so at most one stored copy
            // holds pixel memory.
            if (mScreenShotBitmap != null) {
                synchronized (mScreenShotBitmap) {
                    if (!mScreenShotBitmap.isRecycled()) {
                        mScreenShotBitmap.recycle();
                    }
                    mScreenShotBitmap = null;
                }
            }
            synchronized (bitmap) {
                if (!bitmap.isRecycled()) {
                    // A copy is stored, so later recycling of the passed bitmap does not affect
                    // mScreenShotBitmap.
                    mScreenShotBitmap = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
                }
            }
        } else {
            LogUtils.d(TAG, "ScreenShot->not enough memory to allocate for bitmap");
        }
    }

    @Override
    public void onScreenShotFailed(String error) {
        LogUtils.d(TAG, "ScreenShot->get capture frame failed: " + error);
        // Failure also releases the latch, so a waiting caller never blocks on a capture that will
        // not arrive.
        if (screenShotCompletionLatch != null) {
            screenShotCompletionLatch.countDown();
        }
    }

    public void parseRecordMessage(String cmd) {
        // Commands that arrive in the background are dropped, not queued.
        if (isBackground) {
            LogUtils.d(TAG, "Audio-Record: parse record cmd no handle, cause isBackground. cmd: " + cmd);
            return;
        }
        LogUtils.e(TAG, "Audio-Record: parse record cmd: " + cmd);

        RecordCmdResult result = null;
        if (!TextUtils.isEmpty(cmd) && cmd.contains("cmd")) {
            // Matches each brace-delimited run with no '}' inside, so concatenated flat objects
            // such as {"cmd":0}{"cmd":1} are handled one by one, in order. A nested object yields
            // invalid JSON and goes to the catch below.
            String pattern = "\\{([^}])*\\}";
            Pattern pat = Pattern.compile(pattern);
            final Matcher m = pat.matcher(cmd);
            while (m.find()) {
                try {
                    result = JSON.parseObject(m.group(), RecordCmdResult.class);
                    // Commands: 0 enables recording, 1 starts it or reports the missing
                    // RECORD_AUDIO permission, 2 stops it, 3 disables it after an error.
                    if (result.getCmd() == 0) {
                        CountlyUtil.recordEvent("13201");
                        RecordHelper.getsInstance().setEnable(true);
                    }
                    if (result.getCmd() == 1) {
                        CountlyUtil.recordEvent("13203", RecordHelper.getsInstance().getSource().name() + "," + result.getParameter());
                        // The start command is stored before the permission check, so it is kept
                        // even when recording cannot start yet.
                        mRecordResult = result;
                        if (RecordHelper.getsInstance().isPermissionAllowed(getContext())) {
                            startRecord(result);
                        } else {
                            LogUtils.d(TAG, "need permission: Manifest.permission.RECORD_AUDIO");
                            if (mListener != null) {
                                mListener.onPermissionNotGranted(Manifest.permission.RECORD_AUDIO);
                            }
                        }
                    }
                    if (result.getCmd() == 2) {
                        CountlyUtil.recordEvent("13207");
                        RecordHelper.getsInstance().stop(true);
                    }
                    if (result.getCmd() == 3) {
                        CountlyUtil.recordEvent("13202", result.getMsg());
                        LogUtils.e(TAG, "====RecordMessage Err=====" + result.getMsg());
                        RecordHelper.getsInstance().setEnable(false);
                    }
                } catch (com.alibaba.fastjson.JSONException e) {
                    CountlyUtil.recordErrorEvent("parseRecordMessage err: " + cmd);
                }
            }
        }
    }
    /**
     * 分辨率解析
     */
    public int parseScreenResolution(String screenResolution) {
        if (TextUtils.isEmpty(screenResolution)) {
            LogUtils.d(TAG, "parse screen resolution is null");
            return 0;
        }
        LogUtils.d(TAG, "parse screen resolution: " + screenResolution);
        try {
            // The value is parsed as a float and truncated, so "1080.9" gives 1080. Text such as
            // "720p" throws and gives 0, the same as an empty input.
            return (int) Float.parseFloat(screenResolution);
        } catch (NumberFormatException ex) {
            LogUtils.d(TAG, "parse screen resolution exception: " + ex.getMessage());
            return 0;
        }
    }
}
