package com.privilin.hmcp.widgets;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.VelteFenInfo;
import com.privilin.hmcp.beans.GamePlatformType;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.SerializableMap;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.business.SendSceneState;
import com.privilin.hmcp.business.TransferHelper;
import com.privilin.hmcp.business.display.HmScreenMonitor;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.enums.ELivingCapabilityStatus;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.enums.StreamingMode;
import com.privilin.hmcp.enums.TouchMode;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.HmcpUIListener;
import com.privilin.hmcp.listeners.IRenderViewBase;
import com.privilin.hmcp.listeners.IStreamModel;
import com.privilin.hmcp.listeners.IStreamingModeCallback;
import com.privilin.hmcp.listeners.IVideoDelayCallback;
import com.privilin.hmcp.listeners.OnSendWsMessageListener;
import com.privilin.hmcp.listeners.OnSetStreamingModeListener;
import com.privilin.hmcp.rtc.widgets.IRenderView;
import com.privilin.hmcp.utils.ErrorInfo;
import com.privilin.hmcp.utils.FileDownloadUtil;
import com.privilin.hmcp.utils.FrameDataProxy;
import com.privilin.hmcp.utils.ImageUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.utils.Utils;
import com.privilin.hmcp.virtual.HmVirtualDeviceManager;
import com.privilin.hmcp.virtual.views.HmVirtualTextureView;
import com.privilin.hmcp.widgets.beans.VirtualOperateType;
import java.util.List;
import org.zallenor.SeiDataReportEvent;
import org.webrtc.haima.listeners.HmPermissionHandler;

/**
 * Base video view for cloud play. It holds the session, resolution, auto-bitrate and overlay state
 * shared by subclasses and handles the listener interfaces it implements.
 */
public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent,
		ScreenShotManager.IScreenShotCallback, HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {

	protected HmScreenMonitor mHmScreenMonitor;

	protected HmcpRequest mRequestManager;
	protected HmcpUIListener uiListener;
	protected IStreamModel streamModel;
	protected UserInfo mUserInfo;
	protected String promptMsg;
	protected int mSeiDataSwitch;
	protected String mUid;

	protected TransferHelper mTransferHelper;

	protected Bitmap mScreenShotBitmap;
	// 屏幕截图覆盖层，用于展示截图图片
	protected ImageView screenShotCover;
	// 黑色背景的屏幕覆盖层
	protected  ImageView screenCover;
	public boolean mSwitchAuto;

	/**
	 * The auto-bitrate and delay thresholds are kept as strings exactly as they were set. No
	 * parsing or range check happens here.
	 */
	protected String mAutoSwitchDuration; // 自动调码率 持续时间阈值。
	protected String mAutoSwitchFrozentime; // 自动调码率 卡顿时间阈值。
	protected String mAutoSwitchDetectInterval; //  自动调码率 检测间隔。
	protected String mAutoSwitchPlayTimeDelay; // 自动调码率 初始播放时间延迟阈值。
	protected String mDelayThresholdPercent; // 视频延迟占比阈值。
	protected String mDelayCalculateInterval; // 视频延迟计算时间间隔。

	protected FileDownloadUtil mFileDownloadUtil;

	// fps & 码率
	protected long mPlayerFPS;
	protected long mPlayerBitRate;

    protected long startPlayTime;
	protected int mShowWidth;
	protected int mShowHeight;

	public HmcpPlayerListener mListener;
	public int mPlayerState;

	// 是否在排队中
	protected boolean mEntryQueue;

	public int mCurrentState;
	protected int mTargetState;
	protected Context mAttachContext;
	protected Context mAppContext;
	public TouchUtil mTouchUtil;

	public GamePlatformType mGamePlatformType;
	public TouchMode mTouchMode;
	// 是否处于隐藏远端鼠标的模式
	private boolean mIsPCMouseMode;
	// 分辨率列表
	public List<ResolutionInfo> mResolutionList;
	//当前分辨率
	public ResolutionInfo mCurResolution;
	// 设置后的分辨率
	public ResolutionInfo mSetResolution;
	public static VelteFenInfo velteFenInfo;
	protected boolean isNeedShowSwitchSuccess;
	protected boolean isGetCloudServiceSuccess;

	protected ScreenOrientation mOrientation;

	protected ELivingCapabilityStatus mLivingCapabilityStatus;

	protected IVideoDelayCallback mVideoDelayCallback;

	protected OnSendWsMessageListener wsMessageListener;

	protected SurfaceTexture surfaceTexture;
	protected SerializableMap mTransmissionDataToSaas;
	public HmVirtualTextureView mVirtualDeviceLayout;
	public VirtualOperateType mDefaultOperateType;
	/**
	 * 请求切换推流模式，结果通过 callback 回调
	 */
	@Override
	public void setStreamingMode(final StreamingMode mode, final IStreamingModeCallback callback) {
		LogUtils.i("AbsIjkVideoView", "====setStreamingMode=====");
		// A null manager or mode returns without calling the callback, so callers get neither
		// success nor failure.
		if (mRequestManager == null || mode == null) {
			LogUtils.e("AbsIjkVideoView", "RequestManager or mode is null, setStreamingMode failure");
			CountlyUtil.recordErrorEvent("RequestManager or mode is null, setStreamingMode failure");
			return;
		}
		mRequestManager.setStreamingModeRequest(mode.getValue(), new OnSetStreamingModeListener() {
			@Override
			public void onSuccess() {
				LogUtils.i("AbsIjkVideoView", "====setStreamingModeRequest===onSuccess==");
				// The callback is optional; a null callback only skips the notification.
				if (callback != null){
					callback.onSuccess();
				}
			}

			@Override
			public void onFail(String msg) {
				LogUtils.i("AbsIjkVideoView", "====setStreamingModeRequest===onFail==" + msg);
				CountlyUtil.recordErrorEvent(msg);
				if (callback != null){
					callback.onFail(msg);
				}
			}
		});
	}

	/**
	 * 0 maps to unsupported and 1 to supported. Any other value maps to unknown.
	 */
	public void setSupportLiving(int supportLiving) {
		switch (supportLiving){
			case 0:
				mLivingCapabilityStatus = ELivingCapabilityStatus.UNSUPPORTED;
				break;

			case 1:
				mLivingCapabilityStatus = ELivingCapabilityStatus.SUPPORTED;
				break;

			default:
				mLivingCapabilityStatus = ELivingCapabilityStatus.UNKNOWN;
				break;

		}
	}

	public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
		this.surfaceTexture = surfaceTexture;
	}

	/**
	 * 设置触摸模式，仅 X86 平台支持
	 * @param touchMode 触摸模式
	 */
	@Override
	public boolean setTouchMode(TouchMode touchMode) {
		// Touch mode can change only on X86. In hidden remote mouse mode only TOUCH_MODE_SCREEN is
		// accepted, and every rejected case returns false with the mode unchanged.
		if (mGamePlatformType == GamePlatformType.X86) {
			if (mIsPCMouseMode && touchMode != TouchMode.TOUCH_MODE_SCREEN) {
				LogUtils.e("AbsIjkVideoView", "Not supported in hidden remote mouse mode");
				return false;
			}
			mTouchMode = touchMode;
			mTouchUtil.setMouseMode(touchMode);
			return true;
		}
		return false;
	}

	public void setTransferBack(boolean isBack) {
		// This is a no-op until a transfer helper exists.
		if(mTransferHelper != null) {
			mTransferHelper.setBackground(isBack);
		}
	}

	@Override
	public void setUIListener(HmcpUIListener uiListener) {
		this.uiListener = uiListener;
	}

	@Override
	public void setUserInfo(UserInfo userInfo) {
		// userInfo is required and a null value throws. The user id is also copied into
		// CountlyUtil for event reporting.
		if (userInfo == null) {
			throw new RuntimeException(this.getContext().toString() + " must set userInfo");
		}
		LogUtils.i("AbsIjkVideoView", "===setUserInfo===="+userInfo);
		CountlyUtil.mUID = mUid = userInfo.userId;
		mUserInfo = userInfo;
	}

	@Override
	public void setVideoDelayCallback(IVideoDelayCallback callback) {
		// A null callback is ignored and the previous callback stays in place.
		if (callback ==null) {
			LogUtils.d("AbsIjkVideoView", "parameter is invalid, callback is null");
			CountlyUtil.recordErrorEvent("parameter is invalid, callback is null");
			return;
		}
		mVideoDelayCallback = callback;
	}

	public void setVideoViewListener(){
		setHmcpIJKVideoViewListener();
	}
	@Override
	public void setVirtualStickAlpha(float alpha) {
		if (mGamePlatformType != GamePlatformType.X86){
			return;
		}
		// Alpha is clamped to [0, 1]. For example, -0.2 becomes 0 and 1.5 becomes 1.0.
		if (alpha < 0)
			alpha = 0;
		else if (alpha > 1){
			alpha = 1.0f;
		}
		if (mVirtualDeviceLayout != null){
			mVirtualDeviceLayout.setTransparency(alpha);
		}

	}

	@Override
	public void setWsMessageListener(OnSendWsMessageListener listener) {
		wsMessageListener = listener;
	}

	public void setmCurResolution(ResolutionInfo mCurResolution) {
		this.mCurResolution = mCurResolution;
	}

	public void setmAutoSwitchDetectInterval(String mAutoSwitchDetectInterval) {
		this.mAutoSwitchDetectInterval = mAutoSwitchDetectInterval;
	}

	public void setmAutoSwitchPlayTimeDelay(String mAutoSwitchPlayTimeDelay) {
		this.mAutoSwitchPlayTimeDelay = mAutoSwitchPlayTimeDelay;
	}

	public void setmAutoSwitchFrozentime(String mAutoSwitchFrozentime) {
		this.mAutoSwitchFrozentime = mAutoSwitchFrozentime;
	}

	public void setmAutoSwitchDuration(String mAutoSwitchDuration) {
		this.mAutoSwitchDuration = mAutoSwitchDuration;
	}

	public void setmDelayCalculateInterval(String mDelayCalculateInterval) {
		this.mDelayCalculateInterval = mDelayCalculateInterval;
	}

	public void setmDelayThresholdPercent(String mDelayThresholdPercent) {
		this.mDelayThresholdPercent = mDelayThresholdPercent;
	}

	public void setmSeiDataSwitch(int mSeiDataSwitch) {
		this.mSeiDataSwitch = mSeiDataSwitch;
	}

	public void setmTargetState(int mTargetState) {
		this.mTargetState = mTargetState;
	}

	public void setmShowWidth(int mShowWidth) {
		this.mShowWidth = mShowWidth;
	}

	public void setmShowHeight(int mShowHeight) {
		this.mShowHeight = mShowHeight;
	}

	public void setmPlayerFPS(long mPlayerFPS) {
		this.mPlayerFPS = mPlayerFPS;
	}

	public void setmSetResolution(ResolutionInfo mSetResolution) {
		this.mSetResolution = mSetResolution;
	}

	public void setmSwitchAuto(boolean mSwitchAuto) {
		this.mSwitchAuto = mSwitchAuto;
	}

	public void setmCurrentState(int mCurrentState) {
		this.mCurrentState = mCurrentState;
	}

	public void setmFrameDataProxy(FrameDataProxy mFrameDataProxy) {
		this.mFrameDataProxy = mFrameDataProxy;
	}

	public void setmResolutionList(List<ResolutionInfo> mResolutionList) {
		this.mResolutionList = mResolutionList;
	}

	public void setmPlayerBitRate(long mPlayerBitRate) {
		this.mPlayerBitRate = mPlayerBitRate;
	}

	protected FrameDataProxy mFrameDataProxy;

	/**
	 * 停止播放与云服务，并回调错误信息
	 */
	@Override
	public void showRetryPrompt(final String reason,String errorCode,String errorMsg) {
		LogUtils.i("AbsIjkVideoView", "====showRetryPrompt===" + "mOrientation = " + mOrientation + "; errorCode=" + errorCode + "; errorMsg=" + errorMsg);

		// Queue flag, player state, timers and state are reset before the model check. A view with
		// no stream model is therefore still left stopped, though it gets no error callback.
		mEntryQueue = false;
        mPlayerState = 4;

        if(mFileDownloadUtil != null){
            mFileDownloadUtil.stopSpeedTest();
        }
		CountlyUtil.recordEvent("12053", "2 ; " + currentStatusInfo());
		cleanTimer();
		resetState();
        if (isModelNull())
        	return;
		// 移除画面 停止播放
		stopPlay();
        // 断开websocket
        disconnectWebSocket();
		isNeedShowSwitchSuccess = false;
		isGetCloudServiceSuccess = false;
		if(velteFenInfo != null){
			velteFenInfo.reset();
		}
		if(mRequestManager != null) {
			mRequestManager.stopCloudService();
		}
		streamModel.stopFrameDataProxy();
		// An empty errorMsg falls back to the "prompt_hmcp_error" meta text.
		promptMsg = TextUtils.isEmpty(errorMsg) ? getMetaInfoByKey("prompt_hmcp_error") : errorMsg;
		callbackHmcpError(new ErrorInfo().put("errorCode", errorCode)
				.put("errorMessage", promptMsg), 29);
		recordStopGameError(errorCode,0);
		// Elapsed play time in whole seconds, truncated. For example, 90,500 ms becomes 90.
		sendSceneStopMessage((System.currentTimeMillis() - startPlayTime) / 1000, ResourceManager.getString(R.string.privilin_hmcp_scene_request_err));
	}

	/**
	 * 覆盖层显示
	 */
	public void showScreenCover() {
		if (screenCover == null) {
			// Insert right above a render view at index 0, otherwise at the bottom, so the cover
			// hides only the video and not overlays added later.
			int coverIndex = getChildAt(0) instanceof IRenderViewBase ? 1 : 0;
			screenCover = new ImageView(getContext());
			screenCover.setBackgroundColor(Color.BLACK);
			screenCover.setTag("screen_cover");
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			addView(screenCover, coverIndex, layoutParams);
		}
		// The cover is created once and reused; a second call while it is visible does nothing.
		if (screenCover.getVisibility() == View.VISIBLE)
			return;
		screenCover.setVisibility(View.VISIBLE);
	}


	/**
	 * 显示截图
	 */
	public void showScreenShot() {
		if (null == mScreenShotBitmap) {
			LogUtils.d("AbsIjkVideoView", "ScreenShot->nothing to show screen shot is null");
			return;
		}
		if(screenShotCover==null) {
			int coverIndex = 0;
			// With a render view at index 0, the screenshot view goes to index 2. Otherwise it
			// goes to index 0, beneath every other child.
			if(getChildAt(0) instanceof  IRenderView || getChildAt(0) instanceof com.privilin.hmcp.rtmp.widgets.IRenderView) {
				coverIndex = 2;
			}

			// Any ImageView tagged "screen_cover" at this index is reused as the screenshot view.
			// This includes the black cover from showScreenCover, which carries the same tag.
			View overlay = getChildAt(coverIndex);
			boolean isExist = false;
			if (overlay != null) {
				isExist = "screen_cover".equals(overlay.getTag());
			}
			String msg;
			if (isExist && overlay instanceof ImageView) {
				screenShotCover = (ImageView) overlay;
				msg = "ScreenShot->init screen shot view, already exist";
			} else {
				screenShotCover = new ImageView(getContext());
				screenShotCover.setTag("screen_cover");

				LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				addView(screenShotCover, coverIndex, layoutParams);
				msg = "ScreenShot->init screen shot view, to make one";
			}
			LogUtils.d("AbsIjkVideoView", msg);
		}
		Bitmap bitmap = null;
		// Lock on the shared bitmap and take a copy, so the rotation and display below never use
		// the shared instance. A recycled bitmap yields no copy, and the cover is then left
		// unchanged.
		synchronized (mScreenShotBitmap) {
			if (mScreenShotBitmap != null && !mScreenShotBitmap.isRecycled()) {
				bitmap = mScreenShotBitmap.copy(mScreenShotBitmap.getConfig(), mScreenShotBitmap.isMutable());
			}
		}
		String msg = "ScreenShot->screen shot bitmap is null or recycled when set to show";
		if (bitmap != null) {
			// Portrait defaults to 90 degrees. When the screen monitor is enabled and the system
			// orientation differs from mOrientation, the system orientation decides instead.
			int rotation = 0;
			if (mOrientation == ScreenOrientation.PORTRAIT) {
				rotation = 90;
			}

			if (mHmScreenMonitor != null && mHmScreenMonitor.isEnable()) {
				Context context = mAttachContext == null ? mAppContext : mAttachContext;
				int sysOrientationRotation = Utils.getSysOrientationRotation(context);
				ScreenOrientation sysScreenOrientation = getConvertOrientation(sysOrientationRotation);

				LogUtils.d(HmScreenMonitor.TAG, "sys orientation = " + sysScreenOrientation + "; mOrientation = " + mOrientation);

				if (sysScreenOrientation != null && sysScreenOrientation != mOrientation) {
					rotation = sysScreenOrientation == ScreenOrientation.PORTRAIT ? 90 : 0;
				}

			}

			if (rotation == 90) {
				bitmap = ImageUtil.adjustBitmapRotation(bitmap, 90); //图片旋转90度
			}

			screenShotCover.setImageBitmap(bitmap);
			screenShotCover.setVisibility(View.VISIBLE);
			msg = "ScreenShot->show screen shot";
		}

		LogUtils.d("AbsIjkVideoView", msg);
	}

	public void showVideoDialog() {
		LogUtils.i("AbsIjkVideoView", "timeframe==showVideoDialog = ");
		SendSceneState.startPlayingTitles(this.getContext(), mListener);
	}

	@Override
	public void showVirtualKeyboard(boolean isShow) {
		LogUtils.d("AbsIjkVideoView", "=VirtualDeviceTag= : " + isShow + " mDefaultOperateType: " + mDefaultOperateType);
		if (mGamePlatformType != GamePlatformType.X86){
			return;
		}
		// The requested type is recorded before the layout check. It therefore persists even when
		// there is no layout view to show.
		mDefaultOperateType = isShow ? VirtualOperateType.VIRTUAL_KEYBOARD : VirtualOperateType.NONE;
		LogUtils.i("AbsIjkVideoView", "==VirtualDeviceTag== showVirtualKeyboard=" + mDefaultOperateType);
		if (mVirtualDeviceLayout == null){
			LogUtils.e("AbsIjkVideoView","showVirtualKeyboard error : virtualLayout is null");
			return;
		}
		if (!isShow){
			mVirtualDeviceLayout.setVisibility(View.GONE);
			return;
		}
		// 1：键盘布局
		mVirtualDeviceLayout.setVirtualType(1);
		// A missing or empty keyboard layout hides the view instead of showing an empty one.
		if (HmVirtualDeviceManager.get().getKeyboardLayout() == null || HmVirtualDeviceManager.get().getKeyboardLayout().isEmpty()){
			LogUtils.e("AbsIjkVideoView"," error : KeyboardLayout is null");
			mVirtualDeviceLayout.setVisibility(View.GONE);
			return;
		}
		mVirtualDeviceLayout.loadVirtualData(HmVirtualDeviceManager.get().getKeyboardLayout(), 1);
		mVirtualDeviceLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void showVirtualStick(boolean isShow) {
		if (mGamePlatformType != GamePlatformType.X86){
			return;
		}
		// Same order as showVirtualKeyboard: the type is recorded first, then the layout view and
		// layout data are checked.
		mDefaultOperateType = isShow ? VirtualOperateType.VIRTUAL_STICK_XBOX : VirtualOperateType.NONE;
		LogUtils.i("AbsIjkVideoView", "==VirtualDeviceTag== showVirtualStick=" + mDefaultOperateType);
		if (mVirtualDeviceLayout == null){
			LogUtils.e("AbsIjkVideoView","showVirtualKeyboard error : virtualLayout is null");
			return;
		}
		if (!isShow){
			mVirtualDeviceLayout.setVisibility(View.GONE);
			return;
		}
		// 0：Xbox 手柄布局
		mVirtualDeviceLayout.setVirtualType(0);
		// A missing or empty Xbox layout hides the view.
		if (HmVirtualDeviceManager.get().getXboxLayout() == null || HmVirtualDeviceManager.get().getXboxLayout().isEmpty()){
			LogUtils.e("AbsIjkVideoView"," error : XboxLayout is null");
			mVirtualDeviceLayout.setVisibility(View.GONE);
			return;
		}
		mVirtualDeviceLayout.loadVirtualData(HmVirtualDeviceManager.get().getXboxLayout(), 0);
		mVirtualDeviceLayout.setVisibility(View.VISIBLE);
	}

	public void specialPlayRequest(Bundle bundle) {
		if (null != bundle) {
			// SEI data is enabled only when the switch equals 1; any other value writes false.
			bundle.putBoolean("h264_sei_data_enable", mSeiDataSwitch == 1);
			// The key is added only when there is transmission data, so a null map leaves the
			// bundle without it.
			if (mTransmissionDataToSaas != null) {
				bundle.putSerializable("transmissionDataToSaas", mTransmissionDataToSaas);
			}
		}
	}



}
