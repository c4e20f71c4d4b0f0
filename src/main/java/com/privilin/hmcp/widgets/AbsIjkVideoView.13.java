package com.privilin.hmcp.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.media.a_2;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.beans.ColorMode;
import com.privilin.hmcp.beans.FPoint;
import com.privilin.hmcp.beans.FileUploadBean;
import com.privilin.hmcp.beans.GamePlatformType;
import com.privilin.hmcp.beans.InputDeviceInfo;
import com.privilin.hmcp.beans.X86TouchConfig;
import com.privilin.hmcp.business.GetCloudImeTransaction;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.display.HmScreenMonitorConfig;
import com.privilin.hmcp.business.sensor.HmSensorManager;
import com.privilin.hmcp.business.sensor.IHmSensorStatusListener;
import com.privilin.hmcp.cloud.CloudFileManager;
import com.privilin.hmcp.cloud.job.CloudFileJob;
import com.privilin.hmcp.cloud.job.DownloadHelper;
import com.privilin.hmcp.cloud.job.JobExecutor;
import com.privilin.hmcp.cloud.video.DownloadTaskProxy;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.listeners.OnRequestAliveListener;
import com.privilin.hmcp.model.LocalKeyboardModel;
import com.privilin.hmcp.proto.GSSDK;
import com.privilin.hmcp.utils.HmIMEManager;
import com.privilin.hmcp.utils.HmInputDeviceManager;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.PermissionUtil;
import com.privilin.hmcp.utils.ScreenShotManager;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import org.zallenor.SeiDataReportEvent;
import org.json.JSONObject;
import org.webrtc.haima.listeners.HmPermissionHandler;

public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView,
        HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent,
        ScreenShotManager.IScreenShotCallback, HmPermissionHandler, DeviceInputListener,
        HmcpManager.OnUpdateDataReportStatusListener {

    protected LocalKeyboardModel localKeyboardModel;
    protected Context mAppContext;
    protected CloudFileManager mCloudFileManager;
    protected ColorMode mColorMode;
    protected Context mContext;
    public ImageView mCursorImageView;
    protected HashSet<Integer> mDownPointers;
    protected CloudFileJob mDownloadJob;
    protected DownloadTaskProxy mDownloadTaskProxy;
    protected JobExecutor mDownloadX86JobExecutor;
    protected FileUploadBean mFileUploadBean;
    protected GetCloudImeTransaction mGetCloudImeTransaction;
    protected Handler mHandler;
    protected HashMap<Integer, FPoint> mHistoryPoints;
    private HmSensorManager mHmSensorManager;
    //震动器
    private HmVibratorManager mHmVibratorManager;
    protected HmcpManager mHmcpManager;
    protected HashMap<Integer, FPoint> mLastPoints;
    public String mPackageName;
    protected HmScreenMonitorConfig mScreenMonitorConfig;
    protected ScreenShotManager.ScreenShotConfig mScreenShotConfig;
    protected ScreenShotManager mScreenShotManager;
    public TouchUtil mTouchUtil;
    protected CloudFileJob mUploadJob;
    protected JobExecutor mUploadX86JobExecutor;
    protected PowerManager.WakeLock mWakeLock;
    protected IWebSocket mWebSocketManager;
    public JSONObject object;
    private X86TouchConfig x86TouchConfig;
    protected int mCursorWidth;
    protected int mCursorHeight;
    public GamePlatformType mGamePlatformType;
    private boolean hasWakeLockPermission;
    // 虚拟键盘事件回调
    private final HmIMEManager.HmKeyBoardListener hmKeyBoardListener;


    /**
     * Acts only on XInput messages of type 1; other types are logged and ignored. Nothing is
     * parsed when the system API cannot drive vibration.
     */
    private void handleVibrator(byte[] result) {
        if (!HmInputDeviceManager.isSystemAPISupportVibrator()) {
            LogUtils.d("AbsIjkVideoView_VIBRATOR", "handleVibrator failed:SystemAPISupportVibrator is unsupported");
            return;
        }
        LogUtils.d("AbsIjkVideoView_VIBRATOR", "handleVibrator " + Arrays.toString(result));
        GSSDK.XInputMSG xInputMSG = GSSDK.XInputMSG.parseFrom(result);
        if (xInputMSG == null) {
            LogUtils.e("AbsIjkVideoView_VIBRATOR", "XInputMSG is empty.");
            CountlyUtil.recordErrorEvent("XInputMSG is empty.");
            return;
        }
        LogUtils.d("AbsIjkVideoView_VIBRATOR", "XInputMSG is " + xInputMSG);
        if (xInputMSG.getMsgType() == 1) {
            int userIndex = xInputMSG.getUserIndex();//手柄id
            int vendors = xInputMSG.getVendor();//手柄类型
            // Vendor 1 maps to PS and 0 to XBOX. Any other value leaves vendor null, and that null
            // is passed on to both stop and start.
            HmInputDeviceManager.Vendor vendor = null;
            if (vendors == 1) {
                vendor = HmInputDeviceManager.Vendor.PS;
            } else if (vendors == 0) {
                vendor = HmInputDeviceManager.Vendor.XBOX;
            }
            int leftMotorSpeed = xInputMSG.getLeftMotorSpeed();
            int rightMotorSpeed = xInputMSG.getRightMotorSpeed();
            // Both motor speeds at zero stops vibration for this pad instead of starting one at
            // zero amplitude.
            if (leftMotorSpeed == 0 && rightMotorSpeed == 0) {
                HmInputDeviceManager.stopVibrator(userIndex, vendor, mAppContext);
            } else {
                // The duration is multiplied by 1000 and truncated toward zero, so 0.25 becomes
                // 250 and 0.0004 becomes 0.
                int duration = (int) (xInputMSG.getDuration() * 1000);
                // Only one amplitude is sent. The left speed is used only when the left motor runs
                // alone. Otherwise, including when both motors run, the right speed is used. The
                // result is stored back into leftMotorSpeed.
                if (leftMotorSpeed != 0 && rightMotorSpeed == 0) {
                    leftMotorSpeed = transAmplitude(leftMotorSpeed);
                } else {
                    leftMotorSpeed = transAmplitude(rightMotorSpeed);
                }
                HmInputDeviceManager.startVibrator(userIndex, vendor, leftMotorSpeed, duration, mAppContext);
            }
        }
    }


    /**
     * 处理X86 同步的图片下载内容回来
     */
    private void handleX86ImageDownloadResponse(byte[] result) {
        // A response that cannot be parsed goes through the same error path as a failed download.
        GSSDK.FileDownload_R fileDownloadR = GSSDK.FileDownload_R.parseFrom(result);
        if (fileDownloadR == null) {
            LogUtils.e("AbsIjkVideoView", "internalDownloadX86=error: fileDownloadR is empty.");
            CountlyUtil.recordErrorEvent("internalDownloadX86=error: fileDownloadR is empty.");
            handleDownloadError("internalDownloadX86=error: fileDownloadR is empty.");
            return;
        }
        LogUtils.e("AbsIjkVideoView", "internalDownloadX86=url=" + fileDownloadR.getUrl());
        // Codes are matched against enum ordinals, so reordering that enum changes which branch
        // runs. A code not listed here produces no callback and no handleDownloadError call.
        if (fileDownloadR.getCode() == GSSDK.FileDownload_R.ErrorCode.SUCCESS.ordinal()) {
            LogUtils.e("AbsIjkVideoView", "internalDownloadX86=: fileDownloadR is SUCCESS.");
            httpDownload(fileDownloadR);
        } else {
            if (fileDownloadR.getCode() == GSSDK.FileDownload_R.ErrorCode.NOT_FOUND.ordinal()) {
                handleDownloadError(GSSDK.FileDownload_R.ErrorCode.NOT_FOUND.name());
            } else if (fileDownloadR.getCode() == GSSDK.FileDownload_R.ErrorCode.TIMEOUT.ordinal()) {
                handleDownloadError(GSSDK.FileDownload_R.ErrorCode.TIMEOUT.name());
            } else if (fileDownloadR.getCode() == GSSDK.FileDownload_R.ErrorCode.PARSE_MSG_ERROR.ordinal()) {
                handleDownloadError(GSSDK.FileDownload_R.ErrorCode.PARSE_MSG_ERROR.name());
            } else if (fileDownloadR.getCode() == GSSDK.FileDownload_R.ErrorCode.DOWNLOAD_PATH_NOT_EXIST.ordinal()) {
                handleDownloadError(GSSDK.FileDownload_R.ErrorCode.DOWNLOAD_PATH_NOT_EXIST.name());
            } else if (fileDownloadR.getCode() == GSSDK.FileDownload_R.ErrorCode.GS_ERROR.ordinal()) {
                handleDownloadError(GSSDK.FileDownload_R.ErrorCode.GS_ERROR.name());
            }
        }
    }

    /**
     * 上传部分返回结果的信息处理
     */
    private void handleX86ImageUploadResponse(byte[] result) {
        // A response that cannot be parsed is only logged and reported. No failure callback is
        // made and the upload executor does not advance.
        GSSDK.FileUpload_R fileUploadR = GSSDK.FileUpload_R.parseFrom(result);
        if (fileUploadR == null) {
            LogUtils.e("AbsIjkVideoView", "error: fileUploadR is empty.");
            CountlyUtil.recordErrorEvent("error: fileUploadR is empty.");
            return;
        }
        // Every acknowledged block arrives here as SUCCESS. mFileUploadBean must already be set,
        // because it is read on every success.
        if (fileUploadR.getCode() == GSSDK.FileUpload_R.ErrorCode.SUCCESS.ordinal()) {
            LogUtils.d("AbsIjkVideoView", "internalUploadX86->fileUploadData success= index=" + fileUploadR.getAckIndex()
                    + " mFileUploadBean.totalBlocks=" + mFileUploadBean.totalBlocks);
            // Only the acknowledgement of the last block completes the job. With totalBlocks 4,
            // that is ackIndex 3. Acks 0 to 2 are only logged.
            if (fileUploadR.getAckIndex() == mFileUploadBean.totalBlocks - 1L) {
                LogUtils.e("AbsIjkVideoView", "internalUploadX86=: fileUploadR is SUCCESS.");
                // A missing job is reported as an upload failure, and the executor is not
                // advanced.
                if (mUploadJob == null) {
                    callbackError(CloudOperation.UPLOAD, "upload failure, mUploadJob is null");
                    return;
                }
                LogUtils.e("AbsIjkVideoView", "fileUploadR is SUCCESS and msg is ==" + fileUploadR.getMsg());
                if (mUploadJob.getmCloudFile() != null) {
                    // The server's message becomes the file's cloud path before the success
                    // callback reads it.
                    mUploadJob.getmCloudFile().setCloudPath(fileUploadR.getMsg());
                }
                callbackSuccess(CloudOperation.UPLOAD, mUploadJob.getmCloudFile());
                // The next queued upload starts only after the current file fully succeeds.
                if (mUploadX86JobExecutor != null) {
                    mUploadX86JobExecutor.startNextJob();
                }
            }
        } else if (fileUploadR.getCode() == GSSDK.FileUpload_R.ErrorCode.CHECK_BLOCK_HASH_FAIL.ordinal()) {
            // a failed block hash is not reported as an upload failure
        } else if (fileUploadR.getCode() == GSSDK.FileUpload_R.ErrorCode.CHECK_FILE_HASH_FAIL.ordinal()) {
            // The remaining failure codes go through callBackUploadX86Failure. A code not listed
            // here is silently dropped.
            callBackUploadX86Failure("internalUploadX86=: fileUploadR is CHECK_HASH_FAIL.");
        } else if (fileUploadR.getCode() == GSSDK.FileUpload_R.ErrorCode.PARSE_MSG_ERROR.ordinal()) {
            callBackUploadX86Failure("internalUploadX86=: fileUploadR is PARSE_MSG_ERROR.");
        } else if (fileUploadR.getCode() == GSSDK.FileUpload_R.ErrorCode.UPLOAD_PATH_NOT_EXIST.ordinal()) {
            callBackUploadX86Failure("internalUploadX86=: fileUploadR is UPLOAD_PATH_NOT_EXIST.");
        } else if (fileUploadR.getCode() == GSSDK.FileUpload_R.ErrorCode.DIRECTORY_PATH_INVALID.ordinal()) {
            callBackUploadX86Failure("internalUploadX86=: fileUploadR is DIRECTORY_PATH_INVALID.");
        } else if (fileUploadR.getCode() == GSSDK.FileUpload_R.ErrorCode.SAVE_FILE_ERROR.ordinal()) {
            callBackUploadX86Failure("internalUploadX86=: fileUploadR is SAVE_FILE_ERROR.");
        }
    }


    private boolean hasExtraListener(CloudFileJob cloudFileJob) {
        return cloudFileJob != null && cloudFileJob.getmListener() != null;
    }


    private void httpDownload(GSSDK.FileDownload_R fileDownloadR) {
        // If the response, job, cloud file or URL is missing, the method logs and returns without
        // starting the download or advancing the download executor.
        if (fileDownloadR == null || mDownloadJob == null || mDownloadJob.getmCloudFile() == null || TextUtils.isEmpty(fileDownloadR.getUrl())) {
            String log = "internalDownloadX86=: fileDownloadR is = " + fileDownloadR + " mDownloadJob is = " + mDownloadJob + " fileDownloadR.getUrl() is = " + fileDownloadR.getUrl();
            LogUtils.e("AbsIjkVideoView", log);
            CountlyUtil.recordErrorEvent(log);
            return;
        }
        // The helper is initialised with the application context before each download.
        DownloadHelper.getInstance().init(mAppContext);
        File filesDir = mAppContext.getFilesDir();
        mDownloadJob.getmCloudFile().setUrl(fileDownloadR.getUrl());

        // The local file is named after the cloud file and placed directly under the app's files
        // directory.
        mDownloadJob.getmCloudFile().setPath(filesDir + "/" + mDownloadJob.getmCloudFile().getName());
        mDownloadJob.getmCloudFile().setSize(fileDownloadR.getSize());

        // The executor advances on both success and error, so one failed file does not hold up the
        // queued downloads.
        DownloadHelper.getInstance().download(mDownloadJob.getmCloudFile(), mDownloadJob.getmListener(), new DownloadHelper.onDownloadListener() {
            @Override
            public void onSuccess() {
                if (mDownloadX86JobExecutor != null) {
                    mDownloadX86JobExecutor.startNextJob();
                }
            }

            @Override
            public void onError() {
                if (mDownloadX86JobExecutor != null) {
                    mDownloadX86JobExecutor.startNextJob();
                }
            }
        });
    }

    // 对外提供的 onRequestKeepAliveResult 方法。
    public static void dispatchKeepAliveResult(AbsIjkVideoView videoView, OnRequestAliveListener onRequestAliveListener, boolean isSuccess, String message) {
        // Static entry point that forwards to the instance method. videoView must be non-null.
        videoView.onRequestKeepAliveResult(onRequestAliveListener, isSuccess, message);
    }


    @SuppressLint("InvalidWakeLockTag")
    private void init(Context context) {
        mContext = context;
        mAppContext = context.getApplicationContext();
        mHmcpManager = HmcpManager.getInstance();
        mCloudFileManager = CloudFileManager.getInstance();
        // The singleton file manager is given the context passed to this view.
        mCloudFileManager.setContext(context);
        mUploadX86JobExecutor = new JobExecutor();
        mDownloadX86JobExecutor = new JobExecutor();
        mScreenShotConfig = new ScreenShotManager.ScreenShotConfig();
        mScreenShotManager = ScreenShotManager.getInstance();
        localKeyboardModel = new LocalKeyboardModel();
        mGetCloudImeTransaction = new GetCloudImeTransaction(context);
        mDownloadTaskProxy = new DownloadTaskProxy(context);
        mColorMode = new ColorMode(0);
        mScreenMonitorConfig = new HmScreenMonitorConfig();
        // Registers this view with the HmcpManager singleton for data-report status updates.
        HmcpManager.getInstance().addOnUpdateDataReportStatusListener(this);
        // report the view size once after the first layout pass
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the size is reported only once, after the
                // first layout.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int measuredWidth = getMeasuredWidth();
                int measuredHeight = getMeasuredHeight();
                int width = getWidth();
                int height = getHeight();
                String sizeLog = a_2.t("HmcpVideoView size: measuredWidth=", measuredWidth, ", measuredHeight=",
                        measuredHeight, ", width=").append(width).append(", height=").append(height).toString();
                CountlyUtil.recordEvent("13420", sizeLog);
                LogUtils.d("AbsIjkVideoView", sizeLog);
            }
        });
        // Handler is created on the thread running init.
        mHandler = new Handler();
        mWakeLock = ((PowerManager) mAppContext.getSystemService("power")).newWakeLock(26, "My Lock");
        // The permission result is read once here and kept for later use.
        hasWakeLockPermission = PermissionUtil.checkSelfPermission(getContext(), "android.permission.WAKE_LOCK");
        mHistoryPoints = new HashMap<>();
        mLastPoints = new HashMap<>();
        mDownPointers = new HashSet<>();
        mTouchUtil = new TouchUtil();
        mTouchUtil.setView(this);
        // An existing cursor view is kept as is. A new one takes mCursorWidth and mCursorHeight as
        // they stand at this point.
        if (mCursorImageView == null) {
            mCursorImageView = new ImageView(getContext());
            // addView must come first. It attaches default FrameLayout params, which makes the
            // cast on the next line valid and non-null.
            addView(mCursorImageView);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCursorImageView.getLayoutParams();
            layoutParams.width = mCursorWidth;
            layoutParams.height = mCursorHeight;
            mCursorImageView.setLayoutParams(layoutParams);
            mCursorImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        x86TouchConfig = new X86TouchConfig();
        // Must run after mContext is set above, because initVibrator gives up when mContext is
        // null.
        initVibrator();
    }


    /**
     * init device manager
     * 初始化检测手柄设备
     */
    private void initGamePadDevices() {
        HmInputDeviceManager.initGamePadDevices(new HmInputDeviceManager.OnDeviceConnectStatusListener() {
            @Override
            public void deviceConnected(InputDevice inputDevice, int deviceNum) {
                handleDeviceConnected(inputDevice, deviceNum);
            }

            @Override
            public void deviceDisconnected(InputDeviceInfo inputDeviceInfo, int deviceNum) {
                LogUtils.e("AbsIjkVideoView", "initGamePadDevices deviceDisconnected inputDeviceInfo:" + inputDeviceInfo + ",index:" + deviceNum);
                handleDeviceDisConnected(inputDeviceInfo, deviceNum);
            }
        });
    }


    private void initKeyboardListener() {
        // X86 platforms get no local keyboard listener.
        if (mGamePlatformType != GamePlatformType.X86) {
            localKeyboardModel.setHmKeyBoardListener(mGamePlatformType, hmKeyBoardListener);
        }
    }


    private void initPackageName(GSSDK.GSNotification gsNotification) {
        if (gsNotification == null) {
            LogUtils.e("AbsIjkVideoView", "gsNotification is null");
            CountlyUtil.recordErrorEvent("gsNotification is null");
            return;
        }
        // pkgName is read from the extInfo JSON. A missing key leaves mPackageName unchanged. A
        // parse failure is logged and reported but not rethrown.
        String extInfo = gsNotification.getExtInfo();
        try {
            com.alibaba.fastjson.JSONObject extRes = JSON.parseObject(extInfo);
            if (extRes != null && extRes.containsKey("pkgName")) {
                mPackageName = extRes.getString("pkgName");
                LogUtils.e("AbsIjkVideoView", "initPackageName: " + mPackageName);
            }
        } catch (com.alibaba.fastjson.JSONException e) {
            String error = "parse pkgName error" + extInfo;
            LogUtils.e("AbsIjkVideoView", error);
            CountlyUtil.recordErrorEvent(error);
        }
    }


    private void initSensor() {
        if (mHmSensorManager == null) {
            // The sensor manager is created once with the current mWebSocketManager. Later calls
            // reuse it even if the socket manager has since changed.
            mHmSensorManager = HmSensorManager.newInstance(getContext(), mWebSocketManager);
            mHmSensorManager.setSensorStatusListener(new IHmSensorStatusListener() {
                @Override
                public void onSensorFailure(String errMsg) {
                    // Sensor failures are forwarded to the UI as a callback with code 301.
                    UiMessageSend(getCallbackData(301, errMsg));
                }
            });
        }
        // Every call re-requests the sensor list, including the first.
        mHmSensorManager.sendToGetSensorList();
    }

    /**
     * 初始化震动器
     */
    private void initVibrator() {
        // Created lazily once. Later calls keep the existing instance.
        if (mHmVibratorManager == null) {
            if (mContext == null) {
                LogUtils.e("AbsIjkVideoView", "initVibrator failed: mContext is null");
                return;
            }
            mHmVibratorManager = HmVibratorManager.newInstance(mContext.getApplicationContext());
        }
    }


    private void internalCancelDownload() {
        mCloudFileManager.cancel(CloudOperation.DOWNLOAD);
    }

    private void internalCancelDownloadX86() {
        // Clears the queued X86 downloads and then cancels the download the helper is currently
        // running.
        if (mDownloadX86JobExecutor != null) {
            mDownloadX86JobExecutor.cancelAllJobs();
        }
        DownloadHelper.getInstance().cancel();
    }

    private void internalCancelUpload() {
        mCloudFileManager.cancel(CloudOperation.UPLOAD);
    }


    private void internalCancelUploadX86() {
        // Only clears the queued X86 uploads. Nothing else is cancelled here.
        if (mUploadX86JobExecutor != null) {
            mUploadX86JobExecutor.cancelAllJobs();
        }
    }

}
