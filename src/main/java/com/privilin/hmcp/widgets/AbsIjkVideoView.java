package com.privilin.hmcp.widgets;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.beans.VelteFenInfo;
import com.privilin.hmcp.beans.ColorMode;
import com.privilin.hmcp.beans.FPoint;
import com.privilin.hmcp.beans.FileUploadBean;
import com.privilin.hmcp.beans.GamePadId;
import com.privilin.hmcp.beans.IntentExtraData;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.RecordCmdResult;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.business.GetCloudImeTransaction;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IMessage;
import com.privilin.hmcp.business.PluginContext;
import com.privilin.hmcp.business.display.HmScreenMonitor;
import com.privilin.hmcp.business.display.HmScreenMonitorConfig;
import com.privilin.hmcp.business.sensor.HmSensorManager;
import com.privilin.hmcp.cloud.CloudFileManager;
import com.privilin.hmcp.cloud.CountDownTimerWrapper;
import com.privilin.hmcp.cloud.job.CloudFileJob;
import com.privilin.hmcp.cloud.job.JobExecutor;
import com.privilin.hmcp.cloud.video.DownloadTaskProxy;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.interfaces.IDeviceInput;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.CloudOperationListener;
import com.privilin.hmcp.listeners.HmFrameCallback;
import com.privilin.hmcp.listeners.HmStreamerIPCallback;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.IOperationDelayCallback;
import com.privilin.hmcp.listeners.IRenderViewBase;
import com.privilin.hmcp.listeners.OnCloudImageListListener;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnLivingListener;
import com.privilin.hmcp.listeners.OnRequestAliveListener;
import com.privilin.hmcp.listeners.OnStreamTypeChangeListener;
import com.privilin.hmcp.model.LocalKeyboardModel;
import com.privilin.hmcp.proto.GSSDK;
import com.privilin.hmcp.utils.FileDownloadUtil;
import com.privilin.hmcp.utils.FrameDataProxy;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.virtual.dialogs.HmVirInputKBDialog;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import org.zallenor.SeiDataReportEvent;
import org.webrtc.haima.listeners.HmPermissionHandler;
import text.TextJoiner;
import android.content.BroadcastReceiver;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.os.PowerManager;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.ClientImeType;
import org.webrtc.haima.beans.GamePlatformType;
import com.privilin.hmcp.beans.GlobalConfig;
import com.privilin.hmcp.beans.HMCameraConfig;
import com.privilin.hmcp.beans.IMEConfig;
import com.privilin.hmcp.beans.IMESwitchCallbackResult;
import com.privilin.hmcp.beans.InstanceMessage;
import com.privilin.hmcp.beans.ReportScreenUrl;
import com.privilin.hmcp.beans.ReportSysNotifyStatus;
import com.privilin.hmcp.beans.ReportTimer;
import com.privilin.hmcp.beans.SerializableMap;
import com.privilin.hmcp.beans.SwitchStreamTypeData;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.beans.X86TouchConfig;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.IWsMessage;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.business.SendSceneState;
import com.privilin.hmcp.business.TransferHelper;
import com.privilin.hmcp.business.VideoViewDelayReportManager;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.ELivingCapabilityStatus;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.enums.TouchMode;
import com.privilin.hmcp.listeners.HmcpUIListener;
import com.privilin.hmcp.listeners.ISeiListener;
import com.privilin.hmcp.listeners.IStreamModel;
import com.privilin.hmcp.listeners.IVideoDelayCallback;
import com.privilin.hmcp.listeners.OnSendWsMessageListener;
import com.privilin.hmcp.listeners.SwitchIMECallback;
import com.privilin.hmcp.utils.HmIMEManager;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.ProtoBufUtil;
import com.privilin.hmcp.virtual.views.HmVirtualTextureView;
import com.privilin.hmcp.widgets.beans.VirtualOperateType;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import org.zallenor.HmDataReportToSaasSdk;
import org.json.JSONObject;
import org.webrtc.haima.listeners.HmPermissionCallback;
import tv.privilin.ijk.media.player.IMediaPlayer;
import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.KeyEvent;
import androidx.core.content.ContextCompat;
import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.beans.HmSysNotify;
import com.privilin.hmcp.beans.PlayStreamPayload;
import com.privilin.hmcp.beans.RequestPreCheck;
import com.privilin.hmcp.business.SwitchControllerManager;
import com.privilin.hmcp.enums.DownloadMode;
import com.privilin.hmcp.utils.CacheUtil;
import com.privilin.hmcp.utils.ErrorInfo;
import com.privilin.hmcp.utils.GameActionUtil;
import com.privilin.hmcp.utils.HmInputDeviceManager;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.utils.TimeUtil;
import org.json.JSONException;
import org.webrtc.haima.audio.HmAudioManager;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.business.RecordHelper;
import com.privilin.hmcp.cloud.video.bean.DownloadConfig;
import com.privilin.hmcp.device.input.manager.DeviceInputManager;
import com.privilin.hmcp.utils.Utils;
import com.privilin.hmcp.virtual.bean.HmVirtualLayoutBean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.view.View;
import com.privilin.hmcp.ConstantsInternal;
import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.beans.ReportBaseError;
import com.privilin.hmcp.beans.ReportGetStreamSuc;
import com.privilin.hmcp.beans.SdkStreamPayloadData;
import com.privilin.hmcp.business.HmInputTransDevice;
import com.privilin.hmcp.business.WebSocketManager.WebSocketType;
import com.privilin.hmcp.enums.ExitQueueInBGCancelType;
import java.util.Arrays;
import java.util.Locale;
import android.support.v4.media.a_2;
import androidx.activity.n_2;
import com.privilin.hmcp.beans.BaseWsMessage;
import com.privilin.hmcp.beans.ClipBoardWsMessage;
import com.privilin.hmcp.beans.GPSAuthWsMessage;
import com.privilin.hmcp.beans.IntentWsMessage;
import com.privilin.hmcp.beans.ResponseWsMessage;
import com.privilin.hmcp.beans.WsUploadDownloadBean;
import com.privilin.hmcp.rtc.widgets.RtcModel;
import com.privilin.hmcp.rtc.widgets.beans.BaseRtcPlayer;
import com.privilin.hmcp.virtual.HmVirtualDeviceManager;
import org.webrtc.haima.HmRtcAdapter;
import android.content.res.Configuration;
import android.os.SystemClock;
import com.privilin.hmcp.beans.ReportInput;
import com.privilin.hmcp.enums.CloudPlayerKeyboardStatus;
import com.privilin.hmcp.utils.ConfigUtil;
import com.privilin.hmcp.websocket.WebSocketConnection;
import android.util.AttributeSet;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.enums.WsMessageType;
import com.privilin.hmcp.utils.SpeedGather;
import android.graphics.BitmapFactory;
import android.view.InputDevice;
import android.view.Surface;
import com.google.protobuf.InvalidProtocolBufferException;
import com.privilin.hmcp.beans.ClipBoardData;
import com.privilin.hmcp.beans.ClipBoardItemData;
import com.privilin.hmcp.beans.InputDeviceInfo;
import com.privilin.hmcp.beans.ReportImEvent;
import com.privilin.hmcp.beans.ReportSaasWSMessage;
import com.privilin.hmcp.virtual.views.HmVirFullKeyBoardLayout;
import java.util.ArrayList;
import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;
import com.privilin.hmcp.business.sensor.IHmSensorStatusListener;
import com.privilin.hmcp.cloud.job.DownloadHelper;
import com.privilin.hmcp.utils.PermissionUtil;
import java.io.File;
import com.privilin.hmcp.beans.IMEListMessage;
import com.privilin.hmcp.beans.IMESwitchMessage;
import com.privilin.hmcp.beans.RecordStreamInfo;
import com.privilin.hmcp.cloud.IUpDownloadListener;
import com.privilin.hmcp.listeners.OnUpdateInstanceTimeListener;
import com.privilin.hmcp.listeners.StartRecordStreamListener;
import com.privilin.hmcp.listeners.StopRecordStreamListener;
import org.webrtc.haima.HmDataChannelDeviceSwitch;
import android.content.ClipData;
import android.content.DialogInterface;
import android.os.Message;
import android.view.InputEvent;
import android.widget.TextView;
import com.privilin.hmcp.beans.JoyStickBean;
import com.privilin.hmcp.beans.VideoDelayInfo;
import com.privilin.hmcp.utils.ClipboardUtils;
import com.privilin.hmcp.utils.VibratorUtil;
import java.io.FileInputStream;
import java.io.IOException;
import android.view.ViewGroup;
import androidx.core.view.MotionEventCompat;
import com.privilin.hmcp.beans.ReportExitQueueInBGCancelType;
import com.privilin.hmcp.listeners.CancelCallback;
import com.privilin.hmcp.utils.DataUtils;
import com.privilin.hmcp.beans.CommonPayload;
import com.privilin.hmcp.beans.CommonPayloadData;
import com.privilin.hmcp.beans.CommonPayloadDataQueues;
import com.privilin.hmcp.beans.Control;
import com.privilin.hmcp.beans.ControlInfo;
import com.privilin.hmcp.beans.ContronResult;
import com.privilin.hmcp.beans.PauseServicePayload;
import com.privilin.hmcp.beans.StopServicePayload;
import com.privilin.hmcp.cloud.video.bean.DownloadTransferData;
import com.privilin.hmcp.listeners.OnGetControlResultListener;
import com.privilin.hmcp.utils.DisplayUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.privilin.hmcp.beans.GameArchitectureType;
import com.privilin.hmcp.beans.StateChangePayload;
import com.privilin.hmcp.beans.StateChangePayloadData;
import com.privilin.hmcp.enums.CloudFileProtocol;
import com.privilin.hmcp.enums.NetWorkState;
import com.privilin.hmcp.listeners.DownloadCallback;
import com.privilin.hmcp.listeners.GetCloudIMECallback;
import com.privilin.hmcp.listeners.IDownload;
import com.privilin.hmcp.listeners.OnEnableHighBitrateListener;
import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.Settings;
import com.privilin.hmcp.beans.GetSwitchStreamTypeResult;
import com.privilin.hmcp.listeners.OnGetSwitchStreamTypeResultListener;
import com.privilin.hmcp.listeners.WorkingFileCallback;
import com.privilin.hmcp.beans.KeepAlivePayload;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.WindowManager;
import com.privilin.hmcp.beans.MiscWsMessage;
import com.privilin.hmcp.business.MessageManager;
import com.privilin.hmcp.business.WsMessageManager;
import com.privilin.hmcp.listeners.LocalKeyboardModelListener;
import com.privilin.hmcp.utils.VolumeUtils;
import java.util.Collection;
import android.graphics.Canvas;
import android.hardware.input.InputManager;
import com.privilin.hmcp.beans.CapScreenData;
import com.privilin.hmcp.beans.CapScreenWsMessage;
import com.privilin.hmcp.beans.FrameDelayInfo;
import com.privilin.hmcp.beans.GPSData;
import com.privilin.hmcp.beans.GPSWsMessage;
import com.privilin.hmcp.beans.MessagePayload;
import com.privilin.hmcp.beans.UpdateViewWsMessage;
import com.privilin.hmcp.dns.DnsManager;
import com.privilin.hmcp.rtc.widgets.beans.RtcVideoDelayInfo;
import com.privilin.hmcp.rtmp.widgets.beans.RtmpVideoDelayInfo;
import com.privilin.hmcp.utils.ConnectivityCheck;
import com.privilin.hmcp.utils.CountDownUtil;
import com.privilin.hmcp.utils.FrameNetDelayInfo;
import com.privilin.hmcp.utils.ping.PingManager;
import org.webrtc.haima.HmCameraWrapper;
import org.webrtc.haima.HmDataChannelManager;
import org.webrtc.haima.HmFrameDelayInfo;
import org.webrtc.haima.util.RtcProtoBufUtil;
import com.privilin.hmcp.beans.PlayNotification;
import com.privilin.hmcp.beans.RtcSeiData;
import java.util.concurrent.TimeUnit;
import org.zallenor.SeiData;
import com.privilin.hmcp.beans.PlayTestData;
import com.privilin.hmcp.beans.ReportBaseFailed;
import com.privilin.hmcp.enums.Source;
import com.privilin.hmcp.listeners.QueryCallback;
import android.content.IntentFilter;
import com.privilin.hmcp.beans.RemoteCaptureParameters;
import com.privilin.hmcp.beans.ReportChangeResolutionEnd;
import com.privilin.hmcp.beans.ReportChangeResolutionInfo;
import com.privilin.hmcp.beans.ReportChangeResolutionStart;
import com.privilin.hmcp.business.display.HmScreenOrientationListener;
import com.privilin.hmcp.listeners.OnRelaunchGameListener;
import com.privilin.hmcp.listeners.RemoteCaptureListener;
import com.google.android.exoplayer2.b0_2;
import com.privilin.hmcp.beans.HMInputOpData;
import com.privilin.hmcp.device.input.enums.KeyType;
import com.privilin.hmcp.listeners.OnSendMessageListener;
import com.privilin.hmcp.listeners.SearchCallback;
import com.privilin.hmcp.utils.KeyMapUtil;
import org.webrtc.haima.PrivilinDataChannel;
import android.content.pm.ActivityInfo;
import android.view.Window;
import com.privilin.hmcp.beans.ButtonMappings;
import com.privilin.hmcp.listeners.AudioRecordSourceCallback;
import com.privilin.hmcp.listeners.ColorModeListener;
import com.privilin.hmcp.listeners.HmcpVideoPlayerListener;
import com.privilin.hmcp.rtmp.widgets.IHmcpIJKVideoView;
import com.privilin.hmcp.utils.SoftKeyBoardListener;
import android.graphics.Color;
import com.privilin.hmcp.enums.StreamingMode;
import com.privilin.hmcp.listeners.IStreamingModeCallback;
import com.privilin.hmcp.listeners.OnSetStreamingModeListener;
import com.privilin.hmcp.rtc.widgets.IRenderView;
import com.privilin.hmcp.utils.ImageUtil;
import com.privilin.hmcp.listeners.IBaseStreamModel;
import com.privilin.hmcp.listeners.OnInitCallBackListener;
import com.privilin.hmcp.listeners.OnStartStreamingListener;
import com.privilin.hmcp.utils.DevDebugManager;
import lombok.SneakyThrows;
import org.webrtc.haima.HmRtcGlobalConfig;
import com.privilin.hmcp.listeners.OnUpdataGameUIDListener;
import com.privilin.hmcp.listeners.UpdateCallback;
import android.content.Intent;

/**
 * 游戏流播放器，可集成到开发者视图当中使用
 * Game flow player, can be integrated into the developer view to use.
 * 基于ijkplayer的视频显示控件
 *
 * Abstract base for the cloud-play video view: a FrameLayout that takes SaaS request, SEI data,
 * screenshot, permission, device-input and data-report callbacks, and holds the session state
 * those callbacks share.
 */
public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent, ScreenShotManager.IScreenShotCallback, HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {
    public static final int STATE_DEFAULT = 0;
    /**
     * STATE_IDLE has the same value as STATE_DEFAULT, so mPlayerState cannot tell the two apart;
     * code that compares against either one matches both.
     */
    public static final int STATE_IDLE = 0;
    /**
     * STATE_CONNECT_PREPARED and STATE_PREPARING are both 1, so a check for one is also true for
     * the other.
     */
    public static final int STATE_CONNECT_PREPARED = 1;
    public static final int STATE_PLAYING = 3;
    public static final int TOUCH_UP_POLICY_NORMAL = 1;
    public static final int TOUCH_UP_POLICY_SPECIAL = 2;
    public static final int FIRST_FRAME_ARRIVAL = 7;
    public static final int FRAME_COVER_OFF = 11;
    public static final int MSG_HMCP_VIDEO_DELAY = 5;//instance 连接地址

    //操作推流confirm
    protected boolean isOperationStreamUrlPreReceived = false;
    protected boolean isOperationWaitStreamingConfirmReceived;
    protected boolean isOperationStreamUrlReceived = false;
    protected static final int RECONNECT_ACCESS = 1;
    /**
     * The queue and error states are negative (STATE_QUEUING -3, STATE_QUEUE_CONFIRM -2,
     * STATE_ERROR -1), so they sit below every non-negative session state.
     */
    public static final int STATE_QUEUE_CONFIRM = -2;
    protected static final int STATE_ERROR = -1;
    protected static final int STATE_PREPARING = 1;
    public static final long SCENE_IN_QUEUE = 1L;
    protected static final int REFRESH_STOKEN_TYPE_INPUT_URL = 0;
    protected static final int REFRESH_STOKEN_TYPE_TRANSFER_URL = 2;

    public static final int STATE_CLOUD_SERVICE_PREPARED = 2;

    public String mPackageName;
    protected PluginContext mPluginContext;
    protected Bitmap mLastCapture;
    public static final int STATE_SHOW_PROMPT = 4;

    public static final int GAMEPAD_MODE_DPAD = 5;
    public static final int GAMEPAD_MODE_MAP = 4;
    public static final int GAMEPAD_MODE_MOUSE = 2;
    public static final int GAMEPAD_MODE_NONE = 1;
    public static final int INPUT_DEVICE_VIRTUAL_GAMEPAD = 4;
    public static final int INPUT_DEVICE_GAMEPAD = 3;
    public static final int INPUT_DEVICE_KEY_MOUSE = 2;
    public static final int INPUT_DEVICE_NONE = 0;
    public static final int INPUT_DEVICE_OPERATION_TYPE_BUTTON = 1;
    public static final int INPUT_DEVICE_OPERATION_TYPE_VIRTUAL_BUTTON = 2;
    public static final int INPUT_DEVICE_OPERATION_TYPE_VIRTUAL_TOUCH = 3;
    protected static final int OPERATION_SYS_NOTIFY = 201;
    protected static final int WAIT_OPERATION_FIVE = 3;
    protected static final int WAIT_OPERATION_STREAMING_CONFIRM = 4;
    protected static final int WAIT_OPERATION_STREAMING_TIMEOUT = 5;

    public static final String CID_DATA = "encryption";
    public static final String INPUT_URL = "inputUrl";
    public static final String USER_ID = "userid";

    public static final String C_ID = "cid";
    public static final String C_TOKEN = "cToken";


    public static final String TIPS_MSG = "message";
    public static final int OPERATION_GAME_TIME_COUNT_DOWN = 35;
    public static final int OPERATION_GAME_TIME_UPDATE = 36;
    public static final int OPERATION_GAME_TIME_HIGHLIGHT = 37;

    public static final int OPERATION_KEEP_ALIVE_TIME_START = 41;

    public static final String VERTICAL_BACKGROUND = "verticalBackground";

    public static final int MIN_BITRATE = 0;
    /**
     * Kept just below Integer.MAX_VALUE (2147483647), a gap of 83647, so it fits in an int field
     * such as mBitRate.
     */
    public static final int MAX_BITRATE = 2147400000;
    public static final int DEFAULT_CURSOR_WIDTH = 40;
    public static final int DEFAULT_CURSOR_HEIGHT = 40;
    /**
     * A compile-time constant, so any branch on it is decided when the code is compiled rather
     * than at run time.
     */
    protected static final boolean IS_RECORD_LIFE_CYCLE_EVENT = true;

    public static final String CLIENT_ISP = "clientISP";
    public static final String CLIENT_PROVINCE = "clientProvince";
    public static final String CLIENT_CITY = "clientCity";


    public static final int NO_SELF_TEST_SPEED = -1;
    public static final int NO_SELF_RESOLUTION = -1;
    private static final int RTC_CONNECT_TIMEOUT_ERROR = -2;


    public static final String PRIORITY = "priority";
    public static final String MY_LOCK = "My Lock";
    public static final String SOURCE = "source";
    public static final String OP_TYPE = "opType";
    public static final String APP_ID = "appId";
    public static final String APP_NAME = "appName";
    public static final String APP_CHANNEL = "appChannel";
    public static final String RESOLUTION_ID = "resolutionId";
    public static final String INTERNET_SPEED = "internetSpeed";


    public static final String SCREEN_RESOLUTION = "screenResolution";
    public static final String BAND_WIDTH_PEAK = "bandWidthPeak";
    public static final String BAND_WIDTH_PERIOD = "bandWidthPeriod";
    public static final String FPS_PERIOD = "fpsPeriod";
    public static final String IS_SHOW_TIME = "isShowTime";
    public static final String PLAY_TIME = "playTime";
    public static final int MSG_UPLOAD_FILE_RESPONSE = 33;

    //设置音量指令 22
    public static final int MSG_VOLUME_SEND = 22;
    public static final String ARCHIVED = "archived";
    public static final String ARCHIVE_FROM_BID = "archiveFromBid";
    public static final String ARCHIVE_FROM_USER_ID = "archiveFromUserId";
    public static final String ORIENTATION = "orientation";
    public static final String LINK_OPTYPE = "1";
    public static final String ALLOW_COMPATIBLE_IPV6 = "allowCompatibleIpv6";
    public static final String SCREEN_SHOT_URL = "screenShotUrl";


    public static final int MSG_SHOW_SCREEN_SHOT = 9;
    public static final int MSG_HIDE_SCREEN_SHOT = 10;

    public static final String LINK = "LINK";
    private static final String TAG = "AbsIjkVideoView";

    private String mCli;

    protected int mPriority;
    public ResolutionInfo mCurResolution;
    protected String mPayStr;
    protected String mProtoData;
    protected String mAction;
    protected String mEventContent;


    protected String mGid;
    public HmcpPlayerListener mListener;


    protected String mConfigInfo;
    public List<ResolutionInfo> mResolutionList;
    protected RecordCmdResult mRecordResult;


    protected String mCloudId;

    protected int mAppId;
    private String mLastStatus;
    public boolean mCursorShowOrHide;

    public GSSDK.GameCursor mGameCursor;
    private static String STATUS = "status";

    private static String DATA = "data";
    protected int mDecodeTimePeriod;


    public boolean mIsFirstGetCloudService;
    public static final String PAY_STR = "payStr";
    public static final String PAY_PROTO_DATA = "protoData";

    protected boolean mHasDealChannel;
    protected OnCloudImageListListener mCloudImageListListener;
    protected String mExtraId;

    public Bitmap mCustomizationMouseBitmap;
    protected OnContronListener mOnContronListener;

    public static final String EXTRA_ID = "extraId";
    private static final String VIBRATOR_TAG = "AbsIjkVideoView_VIBRATOR";
    protected IDeviceInput deviceInputManager;
    protected LocalKeyboardModel localKeyboardModel;
    private HmSensorManager mHmSensorManager;
    private HmVibratorManager mHmVibratorManager;

    protected boolean mBandwidthDetectionSwitch;

    public InputEditDialog localKeyBoardDialog;

    public boolean mNeedToSwitchRtmp;

    public HmStreamerIPCallback mHmStreamerIPCallback;

    protected boolean isChangeStreamType;
    protected IntentExtraData mExtraData;

    public IntroImageInfo mIntroImageInfo;
    protected Handler mHmcpHandler;
    public HmVirInputKBDialog fullKeyBoardDialog;

    public static final int OPERATION_PAUSED_SAAS_SERVER = 16;

    private HangUpUpCountDown mHangUpUpCountDown;
    private HangUpDownCountDown mHangUpDownCountDown;
    protected ColorMode mColorMode;

    /**
     * getMetaInfos returns this map itself, so changes by callers affect later lookups.
     */
    public HashMap<String, String> mMetaInfos = new HashMap<String, String>();
    public static final int TIMER_RUN = 222;

    /**
     * Static, so every view instance reads and writes the same VelteFenInfo; the last one
     * assigned is the one all views see.
     */
    public static VelteFenInfo velteFenInfo;
    protected static final int REFRESH_STOKEN_TASK = 0;


    /**
     * Delay in milliseconds: 5 * 1000 = 5000 ms, that is 5 seconds.
     */
    private static final int DELAY_TIME_TO_REFRESH_STOKEN = 5 * 1000;

    private RequestImageListCountDown mRequestImageListTimer;
    private long mResolutionSwitchStartTime;

    protected boolean mEntryQueue;
    protected static final int SCENE_NO = 0;
    protected static final int SCENE_YES = 1;

    protected int mBandWidthPeriod;
    public ImageView mCursorImageView;
    /**
     * Values set in this class are 0, 3, 4 and 5. State 3 is kept by operation 15.
     */
    public int mPlayerState = 0;
    public static final int MSG_HMCP_REPLAY = 0;
    public static final int MSG_HMCP_STOP = 1;
    public static final int MSG_HMCP_GAMEOVER = 2;
    public static final int MSG_HMCP_REFRESH_STOKEN = 3;
    public static final int CLICK_BUTTON_REPLAY = 4;
    public static final int CLICK_BUTTON_NOINPUT = 6;
    public static final int OPERATION_KICKED = 2;
    public static final int OPERATION_STREAM_URL = 5;
    public static final int OPERATION_STREAM_URL_PRE = 62;
    public static final int OPERATION_QUEUE = 6;
    public static final int OPERATION_REFUSE_QUEUE = 7;
    public static final int OPERATION_INTERVAL_TIME = 1;
    public static final int OPERATION_INSTANCE_CRASH = 8;
    public static final int OPERATION_WAITING = 9;
    public static final int OPERATION_INSTANCE_INITIATING = 10;
    public static final int OPERATION_GAME_CRASH = 18;
    public static final int OPERATION_GAME_RESTART = 19;
    public static final int OPERATION_STOP_LIVING = 53;
    public static final int OPERATION_OPEN_MORE_SAME_GAME = 21;
    protected ScreenOrientation mOrientation = ScreenOrientation.LANDSCAPE;
    protected static final int TIME_OUT_TASK = 2;
    public static final int APK_TYPE_POOL_BINTANG = 1;
    public static final int APK_TYPE_POOL_NON_BINTANG = 2;
    public static final int APK_TYPE_NON_POOL = 3;//非池化Apk
    public int mBitRate;
    public static final String BITE_RATE = "bitRate";
    public static final String ENABLE_HIGH_BITRATE_TAG = "enable high bitrate-> ";
    public static final int MORE_POINT_CLICK_TYPE = 2;
    public static final int MORE_POINT_MOVEANDCLICK_TYPE = 3;
    public boolean mLodingShow;
    protected String mDelayCalculateInterval;
    protected String mDelayThresholdPercent;
    protected String mAutoSwitchDetectInterval;
    protected String mAutoSwitchDuration;
    protected String mAutoSwitchFrozentime;
    protected String mAutoSwitchPlayTimeDelay;
    protected CloudOperationListener mCloudOperationListener;

    /**
     * Multi-point touch types run from 0 (end) to 3 (move and click). They are separate from the
     * ACTION_* codes even where the numbers match.
     */
    public static final int MORE_POINT_END_TYPE = 0;
    public static final int MORE_POINT_MOVE_TYPE = 1;
    protected String currenteResolutionID;
    protected boolean mArchived;
    protected String mArchiveFromBid;
    protected String mArchiveFromUserId;
    protected int mFPSPeriod;
    protected boolean isGetCloudServiceSuccess;
    protected boolean mIsNotifyConnectedWaitOP5;
    protected boolean mDisableAutoStream;
    private boolean mIsNotifyDisConnected;
    private boolean mIsNotifyConnected;
    protected CloudFileManager mCloudFileManager;


    protected Runnable mRequestAliveTimer;
    protected HmFrameCallback mHmFrameCallback;

    public static final long SCENE_CONTROL_LOST = 2L;
    protected Handler mHandler;
    protected String mAppName;
    protected String mAppChannel;
    protected Context mContext;
    protected Context mAttachContext;
    protected HmcpRequest mRequestManager;
    protected HmcpManager mHmcpManager;
    public static final int MSG_SET_SCREEN_BRIGHTNESS = 8;
    protected OnLivingListener mOnLivingListener;
    protected OnStreamTypeChangeListener mOnStreamTypeChangeListener;
    /**
     * Completes the INPUT_DEVICE_* range from 0 (none) through 4 (virtual gamepad); each value
     * stands for exactly one device kind.
     */
    public static final int INPUT_DEVICE_REMOTE_CONTROL = 1;
    protected RefreshStokenTask mRefreshStokenTask;
    protected ScreenOrientation mOrientationOrigin;
    private Activity mScreenActivity;

    public static final int ACTION_DEFAULT_TYPE = 0;
    /**
     * These action codes do not follow MotionEvent (there ACTION_UP is 1 and ACTION_MOVE is 2;
     * here UP is 2 and MOVE is 3). Platform actions must be mapped to them, not passed through.
     */
    public static final int ACTION_DOWN_TYPE = 1;
    public static final int ACTION_MOVE_TYPE = 3;
    public static final int ACTION_UP_TYPE = 2;
    public static final String DECODE_TIME_PERIOD = "decodeTimePeriod";
    protected static final int INPUT_STATUS_VIRTUAL_GAMEPAD_CONNECTED = 200;
    public static final int INPUT_TEXT_CALL_INTERVAL = 1000;
    /**
     * Maximum length for text input, given in characters.
     */
    public static final int INPUT_TEXT_LENGTH = 256;
    public static final String JSON_TAG_DATA = "data";
    public static final String JSON_TAG_ERROR_CODE = "errorCode";
    public static final String JSON_TAG_ERROR_MESSAGE = "errorMsg";
    public static final String JSON_TAG_MESSAGE = "msg";
    public static final String JSON_TAG_OPERATION = "operation";
    public static final String JSON_TAG_STATE_CHANGE_REASON = "stateChangeReason";
    public static final String JSON_TAG_STATUS = "status";
    public static final int MAX_CONNECT_WS_SERVER_COUNT = 5;
    public static final String NO_INPUT_LIMIT_TIME = "noInputLimitTime";
    public static final int OPERATION_DEBUG_SWITCH = 100;
    public static final int OPERATION_EXCHANGE_CONTROL = 57;
    public static final int OPERATION_FORCED_OFFLINE = 22;
    public static final int OPERATION_GAME_ARCHIVING = 32;
    public static final int OPERATION_GAME_OVER = 4;
    public static final int OPERATION_GET_CONTRON = 55;
    public static final int OPERATION_HMCP_ERROR = 3;
    public static final int OPERATION_KEEP_ALIVE_TIME_STOP = 43;
    public static final int OPERATION_KEEP_ALIVE_TIME_UP = 42;
    public static final int OPERATION_LOST_CONTRON = 54;
    public static final int OPERATION_NETWORK_ERROR = 999;
    public static final int OPERATION_NET_TRACE_ROUTE = 45;
    public static final int OPERATION_NO_INPUT_TIMEOUT = 40;
    public static final int OPERATION_PAUSE_SAAS_SERVER = 15;
    public static final int OPERATION_PIN_CODE = 52;
    public static final int OPERATION_QUEUING = 1000;
    public static final int OPERATION_READY_PAUSE_SAAS_SERVER = 14;
    public static final int OPERATION_REFRESH_STOKEN = 11;
    public static final int OPERATION_RESUME_SAAS_SERVER = 13;
    public static final int OPERATION_START_LIVING = 51;
    public static final int OPERATION_STATE_CHANGE_REASON = 58;
    public static final int OPERATION_SWITCHING_RESOLUTION = 12;
    public static final int OPERATION_TOAST_NO_INPUT = 50;
    public static final int OPERATION_TOAST_TIMEOUT = 99;
    public static final int OPERATION_WAIT_STREAMING_CONFIRM = 68;
    public static final int OPERATION_WAIT_STREAMING_TIMEOUT = 69;
    protected static final int REFRESH_STOKEN_TYPE_SCREEN_URL = 1;
    public static final int STATE_GAME_OVER = 5;
    /**
     * Negative like the other queue states, so it cannot collide with the non-negative play
     * states.
     */
    public static final int STATE_QUEUING = -3;
    public static final String STREAM_TYPE = "streamType";
    protected static final String VERSION = "1.0";
    public static final String VIEW_RESOLUTION_HEIGHT = "viewResolutionHeight";
    public static final String VIEW_RESOLUTION_WIDTH = "viewResolutionWidth";
    public static final String VIRTUAL_DEVICE_TYPE_KEYBOARD = "keyboard";
    public static final String VIRTUAL_DEVICE_TYPE_XBOX = "xbox";
    /**
     * Static, so the timestamp is shared by all views in the process rather than kept per view.
     */
    private static long lastCallTime;
    protected final static GamePadId[] __GAME_PAD_LIST = {
            new GamePadId(0x20BC, 0x5500),
    };
    protected ClipboardManager clipboardManager;
    protected String encryption;
    public long initTimestamp;
    protected boolean isNeedShowSwitchSuccess;
    protected Context mAppContext;
    protected int mBandWidthPeak;
    protected long mClipDataTimestamp;
    protected String mClipboardContent;
    protected String mComponentName;
    protected int mComponentType;
    public Bitmap mCursorBitmap;
    protected HashSet<Integer> mDownPointers;
    protected CloudFileJob mDownloadJob;
    protected DownloadTaskProxy mDownloadTaskProxy;
    protected JobExecutor mDownloadX86JobExecutor;
    protected ExitQueueInBGTimer mExitQueueInBGTimer;
    protected FileDownloadUtil mFileDownloadUtil;
    protected FileUploadBean mFileUploadBean;
    protected FrameDataProxy mFrameDataProxy;
    protected String mGSUrl;
    protected GetCloudImeTransaction mGetCloudImeTransaction;
    protected long mHPlayTime;
    protected HashMap<Integer, FPoint> mHistoryPoints;
    protected HmScreenMonitor mHmScreenMonitor;
    private long mLastOperationTimestamp;
    protected HashMap<Integer, FPoint> mLastPoints;
    protected IMessage mMessageManager;
    protected int mNoInputLimitTime;
    public IOperationDelayCallback mOperationDelayCallback;
    protected long mPlayerBitRate;
    protected long mPlayerFPS;
    protected ReconnectAccess mReconnectAccess;
    public IRenderViewBase mRenderView;
    protected OnRequestAliveListener mRequestKeepAliveListener;
    private ResolutionInfo mResolutionNow;
    protected HmScreenMonitorConfig mScreenMonitorConfig;
    protected final int SAAS_WS_MAX_TIMES; // 重连次数
    protected final int SAAS_WS_DELAY;

    /**
     * These prefixes are followed by GAMEPAD_STATUS_CONNECTED ("1") or GAMEPAD_STATUS_DISCONNECTED
     * ("0").
     */
    public final String GAMEPAD_CONNECTED = "startGamePad:";

    /**
     * Amplitudes are kept within 1..255, with 128 used as the default.
     */
    private final int MAX_AMPLITUDE = 255;
    private final int MIN_AMPLITUDE = 1;
    private final int DEFAULT_VIBRATOR_AMPLITUDE = 128;
    private final int MAX_X86_AMPLITUDE = 65535;
    /**
     * Equals 255 / 65535 (MAX_AMPLITUDE / MAX_X86_AMPLITUDE). It maps the 0..65535 X86 amplitude
     * onto the 0..255 range: 65535 becomes 255 and 32768 becomes about 127.5.
     */
    private final float VIBRATOR_CONVERSION = 0.0038910505836575876f;

    protected final String KEYBOARD_DOWN = "keyDown";
    protected final String KEYBOARD_UP = "keyUp";//当前输入设备
    protected ConcurrentHashMap<String, String> downEventMap = new ConcurrentHashMap<>();
    /**
     * Two cutout height fractions, both 0 until set.
     */
    private float[] mCutOutsHeightPercent = new float[]{0.0F, 0.0F};
    protected ImageView screenCover;
    /*启动提示信息*/
    public List<TipsInfo> mTipsInfo;//上报输入法类型

    protected int mSeiDataSwitch = 0;
    protected long startPlayTime;//摄像头信息
    public GlobalConfig mGlobalConfig = new GlobalConfig();
    private Map<String, Object> jsonMap = new HashMap<>();

    private MessageType mMessageType = MessageType.PAY_TYPE;
    public ResolutionInfo resolutionInfo;
    public ResolutionInfo mSetResolution;
    protected float streamScale;

    protected long mBaseConnectInputTime;
    protected JobExecutor mUploadX86JobExecutor;

    public TouchUtil mTouchUtil;

    // netchange/volchange receiver
    private BroadcastReceiver networkReceiver;
    private BroadcastReceiver volumeChangeReceiver;
    private int currentVolume = -1;

    // pc mouse mode
    private boolean mIsPCMouseMode;
    private int mSceneMethod = 0;
    protected Bitmap mScreenShotBitmap;
    protected ScreenShotManager.ScreenShotConfig mScreenShotConfig;
    protected ScreenShotManager mScreenShotManager;
    protected ISeiListener mSeiListener;
    protected HmDataReportToSaasSdk mSeiReportMgr;
    protected int mShowHeight;
    protected int mShowWidth;
    protected Runnable mStopAliveTimer;
    protected String mStreamType;
    protected SwitchIMECallback mSwitchIMECallback;
    protected TimeOutTask mTimeOutTask;
    protected String mToken;
    protected SerializableMap mTransmissionDataToSaas;
    protected String mUid;
    protected CloudFileJob mUploadJob;
    protected String mUserDeviceInfo;
    protected UserInfo mUserInfo;
    protected String mVInputUrl;
    protected IVideoDelayCallback mVideoDelayCallback;
    protected int mViewResolutionHeight;
    protected int mViewResolutionWidth;
    public HmVirtualTextureView mVirtualDeviceLayout;
    private WaitOperationFive mWaitOperationFive;
    private WaitOperationStreamingConfirm mWaitOperationStreamingConfirm;
    private WaitOperationStreamingTimeOut mWaitOperationStreamingTimeOut;
    protected PowerManager.WakeLock mWakeLock;
    protected IWebSocket mWebSocketManager;
    protected IWsMessage mWsMessageManager;
    public JSONObject object;
    protected ClipboardManager.OnPrimaryClipChangedListener primaryClipChangedListener;
    protected String promptMsg;
    protected ScreenOrientation screen;
    public String screenResolution;
    protected CountDownLatch screenShotCompletionLatch;
    protected ImageView screenShotCover;
    protected String screenUrl;
    protected IStreamModel streamModel;
    protected SurfaceTexture surfaceTexture;
    private SwitchIMEAckTimer switchIMEAckTimer;
    protected SwitchStreamTypeData switchStreamTypeData;
    protected HmcpUIListener uiListener;
    protected volatile VideoViewDelayReportManager videoViewDelayReportManager;
    protected OnSendWsMessageListener wsMessageListener;
    private X86TouchConfig x86TouchConfig;//上报手柄连接状态
    public final String GAMEPAD_DISCONNECTED = "stopGamePad:";//上报手柄未连接状态
    public final String GAMEPAD_STATUS_CONNECTED = "1";
    public final String GAMEPAD_STATUS_DISCONNECTED = "0";
    public final String CACHE_EVENT_DPAD_DIRECTION = "dpadDirection";
    public final String CACHE_EVENT_TRACKBALL_LEFT = "trackBallL";
    public final String CACHE_EVENT_TRACKBALL_RIGHT = "trackBallR";
    public final String CACHE_EVENT_TRACKBALL_RIGHT_MOVE = "trackBallRMove";
    public final String GAME_PAD_EVENT_TRACKBALL = "gamePadTrackBallL";
    public final String GAME_PAD_EVENT_TRACKBALR = "gamePadTrackBallR";
    public final String GAME_PAD_EVENT_ABS = "gamePadABS";
    public final String CACHE_EVENT_MORE_POINT_MOVE = "morePointMove";
    public final String CACHE_EVENT_KEYBOARD_DIRECTION = "keyboardDirection";
    public final String KEYBOARD_DOWN_FLAG = "1";
    public final String KEYBOARD_UP_FLAG = "0";//视频流本身的方向
    protected int mCurrentInputDevice = 0;//核心播放器状态
    protected boolean SASS_SERVER_MAINTENANCE = false;//SaaS服务是否处于“维护中”
    /**
     * Null means no keep-alive time has been set.
     */
    protected Integer mKeepAliveTimeSec = null;
    protected boolean isShowTime = true;
    protected boolean sendStopIMEOneShot = false;
    /**
     * -1 means unset.
     */
    protected int verticalBackground = -1;

    protected float mInternetSpeed = -1;
    /**
     * -1 means no resolution has been chosen yet.
     */
    public int mSelfResolutionId = -1;
    protected boolean mIsAllowCompatibleIPV6 = false;//是否支持IPV6
    protected boolean mIsCustomPlayer = false;

    protected String languageFromApp = null;//当前串流视频流地址
    protected int mStreamingMode = 0;//串流模式

    protected boolean isBackground = false;
    protected boolean isNetworkOk = true;//网络状况是否正常
    protected int currentNetType = -1;//当前网络状态
    protected boolean closeStream = true;//关闭串流
    protected int curConnectState = 0;//判断当前主程序连接状态
    protected int curCloudServiceState = 0;//判断当前玩家连接状态
    public boolean isRecordOn = false;//当前是否在录屏
    protected int mRefreshStokenCount = 0;//刷新用户信息次数
    protected int mInstanceReconnectCount = 0;
    protected int mInstanceWsReconnectCount = 0;
    protected int mTransferReconnectCount = 0;
    protected int mClockDiffUse = 0;
    protected long mIntervalMillis = 1000L;
    protected int mCursorWidth = 40;
    protected int mCursorHeight = 40;
    protected boolean isRequestImageListTimeout = false;//查询实例镜像列表请求是否超时
    protected HMCameraConfig mCameraConfig = new HMCameraConfig();//全局信息
    protected IMEConfig mIMEConfig = new IMEConfig();//输入法信息
    protected ClientImeType mClientImeType=new ClientImeType();
    protected int mSeiDataReportInterval = 1;


    //声音信息
    protected float currentSound = 1.0f;//当前声音大小
    protected boolean isAudioMute = false;//当前是否处于静音状态

    protected boolean checkAccessWhenSwitchResolution = false;//切换分辨率时是否需要校验区域码权限
    protected boolean isGetContron = false;//是否获取到控制权，是否可以操作游戏
    /**
     * Null means high bitrate has not been decided yet; true or false means it is set.
     */
    protected Boolean enableHighBitrate = null;  //是否开启高画质模式
    protected boolean enableHighBitrateRequesting = false;
    private long webSocketUrlTimeStamp = -1L;//当前播放器是否自定义

    protected boolean isStartIM = false;

    protected HashMap<String, HmPermissionCallback> mPermissionCBs = new HashMap<>();
    /**
     * Holds at most 20 pending permission requests, served in fair FIFO order.
     */
    protected ArrayBlockingQueue<String> mPermissionQueue = new ArrayBlockingQueue<String>(20, true);

    protected TransferHelper mTransferHelper = null;

    /**
     * 未确认收到WsMsg消息时，上报信息
     */
    private ReportSysNotifyStatus mReportSysNotifyStatus = new ReportSysNotifyStatus();

    protected long scene = 0L;
    protected boolean isReconnectStream = false;
    protected boolean isStartPlayCallBack = false;//直播时通道状态

    protected int mTouchUpPolicy = 1;
    protected boolean isFirstFrameArrived = false;

    public int screenWidth = 0;
    public int screenHeight = 0;

    public int currentApkType = 0;
    public boolean turnOffVideo = false; //app层控制是否关闭渲染
    public int decodeType = 1;

    public boolean mSwitchAuto = false;
    public boolean isGameStart = false;

    public int mCurrentState = 0;
    protected int mTargetState = 0;
    protected IMediaPlayer mMediaPlayer = null;
    protected IMediaPlayer mAudioPlayer = null;
    protected ELivingCapabilityStatus mLivingCapabilityStatus = ELivingCapabilityStatus.UNKNOWN;

    public GamePlatformType mGamePlatformType = GamePlatformType.ARM;//仿X86游戏标识
    public boolean mHasOperatePermission = true;
    public TouchMode mTouchMode = TouchMode.TOUCH_MODE_NONE;
    public VirtualOperateType mDefaultOperateType = null;
    public boolean isExchangeControl = false;
    private boolean isRelease;
    protected Integer dataTrafficOwner;
    protected Integer mDevicePixelRatio;
    private boolean hasWakeLockPermission;
    protected WebSocketManager.SimpleInstanceConnectionHandler simpleInstanceWsServerConnectionHandler;
    private final HmIMEManager.HmKeyBoardListener hmKeyBoardListener;
    protected int mWsReconnectCount;
    protected int waitingUsersNum;
    protected String mResfreshStokenReasons;
    private StringBuilder eventBuilder;
    private long intervalBegin;
    protected boolean morePointIsRun;
    protected int streamWidth;
    protected int streamHeight;
    Paint paint;

    Point point = new Point();
    protected float mSpeed;
    protected boolean mIsAhead;

    /**
     * Field defaults and both listeners are assigned before init(context) is called; keep
     * init(context) last.
     */
    public AbsIjkVideoView(Context context) {
        super(context);

        isRelease = false;
        mIsPCMouseMode = false;
        dataTrafficOwner = null;
        mDevicePixelRatio = null;
        hasWakeLockPermission = true;

        simpleInstanceWsServerConnectionHandler = new WebSocketManager.SimpleInstanceConnectionHandler() {

            @Override
            public void onConnect(boolean isReconnect) {
                LogUtils.e(WebSocketConnection.TAG, "onConnect connect2InstanceWsServer, screenUrl=" + screenUrl + "isReconnect=" + isReconnect);
                LogUtils.i(TAG, "====connectWsServer onConnect Success====");
                CountlyUtil.recordEvent("12402");
                sendWsMessageRecord("START_RECORD");
                requestIMEList();
                initSensor();
                sendScreenOrientation();
                registerScreenMonitor();
            }

            @Override
            public void onTextMessage(final String jsonMsg) {
                n_2.E("====onInputMessageWsServer7682=====", jsonMsg, TAG);
                CountlyUtil.recordEvent("12904", StringUtils.encodeToBase64String(getMessage("===receive WsMessage===" + jsonMsg)));
                // A true result means the message was consumed, and the general dispatcher is
                // skipped.
                if (handleWSMsg(jsonMsg)) {
                    return;
                }
                wsServerMessageDispatcher(jsonMsg);
            }

            @Override
            public void onDisconnect(int code, String description, boolean isReconnect) {
                LogUtils.e(WebSocketConnection.TAG, "onDisconnect connect2InstanceWsServer, screenUrl=" + screenUrl + "reason=" + description + "showPrompt=" + isReconnect);
                //连接断开,停止获取快录信息
                RecordHelper.getsInstance().stop(true);

                LogUtils.i(TAG, "==== connectWsServer onDisconnect====");
                // Evaluated before the background and network checks, so it runs on every
                // disconnect.
                boolean isRefreshStoken = isNeedRefreshStoken(1);
                // The retry note appears only after at least one reconnect, e.g. a count of 2
                // gives "第 2 次重连失败".
                String msgExt = mInstanceWsReconnectCount > 0 ? String.format(Locale.getDefault(), "第 %s 次重连失败", mInstanceWsReconnectCount) : "";
                ReportBaseError reportBaseError = new ReportBaseError("" + code, (description + "," + (msgExt)));
                if (!isBackground) {
                    CountlyUtil.recordEvent("12403", JsonUtil.toJsonString(reportBaseError));
                    if (isNetworkOk) {
                        CountlyUtil.recordEvent("12404", JsonUtil.toJsonString(new ReportInput(URLEncoder.encode(mVInputUrl))));
                        if (!SASS_SERVER_MAINTENANCE && mPlayerState != 5 && mCurrentState != 5) {
                            //判断是否需要刷新Token
                            if (isRefreshStoken) {//刷新token
                                // Token path: the state is reset and the socket dropped before the
                                // token refresh starts, rather than reconnecting with the current
                                // url.
                                resetState();
                                CountlyUtil.recordErrorEvent("screen disconnected and refresh stoken ,retry max time:" + Constants.WS_RETRY_MAX_TIMES);
                                disconnectSocketIo(false, true, false);
                                refreshStoken(0, "InstanceWsServer Socket connect lost", false);
                                LogUtils.d(TAG, "refresh token");
                            } else {
                                disconnectSocketIo(false, true, false);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The counter grows when the delayed reconnect actually
                                        // runs, so the next disconnect report carries the number
                                        // of attempts made.
                                        mInstanceWsReconnectCount++;
                                        connectWsServer(screenUrl);
                                    }
                                }, 30);
                            }
                        }
                    } else {
                        CountlyUtil.recordEvent("12305", JsonUtil.toJsonString(reportBaseError));
                    }
                }
                stopSensor();
            }

            @Override
            public void onMessage(byte[] data, boolean binary) {
                // Binary frames are handed to screen capture; text frames go through
                // onTextMessage.
                notifyCapScreen(data);
            }

            // Clock-diff and heartbeat events from this connection trigger no action.
            @Override
            public void onClockDiffChange(long clockDiff, int baseConnectInputTime) {

            }

            @Override
            public void onFirstDiffClockSuccess(long localSR) {

            }

            @Override
            public void onHeartBeatSuccess() {

            }

        };

        hmKeyBoardListener = new HmIMEManager.HmKeyBoardListener() {

            @Override
            public boolean onKeyBoardShowHeight(int height) {
                // On X86 the keyboard height is never sent, and false reports the event as not
                // handled.
                if (mGamePlatformType == GamePlatformType.X86) {
                    LogUtils.e(TAG, "==onKeyBoardShowHeight====");
                    return false;
                }
                //初始化设备尺寸
                if (screenWidth == 0) {
                    // Screen size is read once and then reused for as long as it is non-zero.
                    screenWidth = ConfigUtil.getScreenWidth(getContext());
                }
                if (screenHeight == 0) {
                    screenHeight = ConfigUtil.getScreenHeight(getContext());
                }
                // An unset view size falls back to the full screen size.
                mShowHeight = mShowHeight == 0 ? screenHeight : mShowHeight;
                mShowWidth = mShowWidth == 0 ? screenWidth : mShowWidth;
                LogUtils.i(TAG, "<==" + "开启键盘状态 高度: " + height + ";"
                        + "screenHeight: " + screenHeight + ";"
                        + "mShowHeight: " + mShowHeight + ";"
                        + "screenWidth: " + screenWidth + ";"
                        + "mShowWidth: " + mShowWidth);

                // A keyboard height equal to the gap between screen width and height is taken as a
                // rotation, not a keyboard, and is ignored. For example, on a 1080x2340 screen a
                // reported height of 1260 is dropped.
                if (height == Math.abs(screenWidth - screenHeight)) {
                    LogUtils.i(TAG, "横竖屏切换，忽略键盘状态；");
                    return false;

                }

                int currrentMode = mAppContext.getResources().getConfiguration().orientation;
                int screenSize = 0, currentSize = 0;
                //获取模拟区域高度
                if (currrentMode == Configuration.ORIENTATION_LANDSCAPE) {
                    screenSize = Math.min(screenHeight, screenWidth);
                    currentSize = Math.min(mShowHeight, mShowWidth);
                } else if (currrentMode == Configuration.ORIENTATION_PORTRAIT) {
                    screenSize = Math.max(screenHeight, screenWidth);
                    currentSize = Math.max(mShowHeight, mShowWidth);
                }

                //获取输入框偏移量
                int difference = (screenSize - currentSize) / 2;
                int inputShowOffset = HmIMEManager.getInstance().getInputOffset();

                /*keyBoardSize比例计算时添加容错逻辑*/
                float heightScale = 0.5f;
                // Guards the division against a zero size. If the orientation is neither landscape
                // nor portrait, both sizes stay 0, the offset is 0, and the scale keeps its 0.5
                // default. Example in landscape: screen 1080x2340 and view 1000x1800 give
                // screenSize 1080 and currentSize 1000, so the offset is 40; a height of 500 with
                // an input offset of 0 gives (500 - 40 + 0) / 1000 = 0.46.
                if (currentSize != 0) {
                    heightScale = (float) (height - difference + inputShowOffset) / currentSize;
                }

                //超出范围时使用默认值0.5
                if (heightScale > 1) {
                    // Values outside 0..1 are replaced by 0.5 and reported. Exactly 0 and exactly
                    // 1 are kept.
                    heightScale = 0.5f;
                    CountlyUtil.recordErrorEvent("heightScale error: inputShowOffset" + inputShowOffset + ",surfaceHeight:" + currentSize + ",height:" + height);
                } else if (heightScale < 0) {
                    heightScale = 0.5f;
                    CountlyUtil.recordErrorEvent("heightScale error: inputShowOffset" + inputShowOffset + ",surfaceHeight:" + currentSize + ",height:" + height);
                }
                // Locale.US forces a dot as the decimal separator, and %f prints six decimals,
                // e.g. "IME:KBH:0.460000".
                mEventContent = String.format(Locale.US, "IME:KBH:%f", heightScale);
                sendKeyboardHeightPercent(mEventContent);
                return true;
            }

            @Override
            public boolean onKeyBoardHide() {
                // On X86 only the local input dialog is closed; no IME stop message is sent.
                if (mGamePlatformType == GamePlatformType.X86) {
                    LogUtils.e(TAG, "===onKeyBoardHide====");
                    if (localKeyBoardDialog != null && localKeyBoardDialog.isShowing())
                        localKeyBoardDialog.dismiss();
                    return false;
                }
                // Non-X86 hide order: stop listening, tell the instance with "IME:StopIM", notify
                // the callback, and then restore the orientation.
                stopKeyboardListener();

                HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager, "IME:StopIM");
                callbackCloudPlayerKeyboardStatusChanged(CloudPlayerKeyboardStatus.CLOUD_PLAYER_KEYBOARD_STATUS_HIDE);
                // The orientation is restored only if it differs from the stream's own. With an
                // enabled screen monitor the current orientation is reapplied; otherwise the
                // stream's original one is.
                if (mOrientation != mOrientationOrigin) {
                    LogUtils.i(TAG, "隐藏键盘：切回原视频方向；" + mOrientationOrigin + "当前方向：" + mOrientation);
                    if (mHmScreenMonitor != null && mHmScreenMonitor.isEnable()) {
                        setScreenOrientationForKeyboard(mOrientation, mRenderView);
                    } else {
                        setScreenOrientationForKeyboard(mOrientationOrigin, mRenderView);
                    }
                }

                // Clears the local keyboard text and returns it to state 0 after each hide.
                localKeyboardModel.clearText();
                localKeyboardModel.changeState(0);
                return true;
            }

            @Override
            public void onKeyBoardFlowMode() {
                if (mGamePlatformType == GamePlatformType.X86) {
                    return;
                }
                LogUtils.i(TAG, "进入输入法软键盘悬浮模式");
                // Floating mode reports a height of zero, sent as "IME:KBH:0.000000".
                mEventContent = String.format(Locale.US, "IME:KBH:%f", 0.0f);
                sendKeyboardHeightPercent(mEventContent);
            }

            @Override
            public void onError() {
                LogUtils.e(TAG, "监听键盘状态失败");
            }
        };

        mWsReconnectCount = 0;
        waitingUsersNum = 0;
        mResfreshStokenReasons = "";
        eventBuilder = new StringBuilder();
        mBaseConnectInputTime = 0;
        intervalBegin = SystemClock.elapsedRealtime();
        morePointIsRun = false;
        streamWidth = 0;
        streamHeight = 0;
        paint = new Paint();
        mSpeed = 0;
        SAAS_WS_MAX_TIMES = 5;
        SAAS_WS_DELAY = 2;
        mIsAhead = false;

        init(context);
    }

    /**
     * Fields declared further down are set here before init(context), which runs last so that the
     * handlers and counters already exist.
     */
    public AbsIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isRelease = false;
        mIsPCMouseMode = false;
        dataTrafficOwner = null;
        mDevicePixelRatio = null;
        hasWakeLockPermission = true;

        simpleInstanceWsServerConnectionHandler = new WebSocketManager.SimpleInstanceConnectionHandler() {
            @Override
            public void onConnect(boolean reconnect) {
                LogUtils.e(WebSocketConnection.TAG, "onConnect connect2InstanceWsServer, screenUrl=" + screenUrl + "isReconnect=" + reconnect);

                LogUtils.i(TAG, "====connectWsServer onConnect Success====");
                CountlyUtil.recordEvent("12402");

                //连接成功后，向sass发送录屏操作
                sendWsMessageRecord("START_RECORD");

                //上报IME列表
                requestIMEList();
                //开启方向传感器
                initSensor();
                //发送屏幕初始方向
                sendScreenOrientation();

                registerScreenMonitor();
            }

            @Override
            public void onDisconnect(int code, String reason, boolean byUser) {
                LogUtils.e(WebSocketConnection.TAG, "onDisconnect connect2InstanceWsServer, screenUrl=" + screenUrl + "reason=" + reason + "showPrompt=" + byUser);
                // Recording stops on every disconnect, before deciding whether to reconnect.
                RecordHelper.getsInstance().stop(true);
                LogUtils.i(TAG, "==== connectWsServer onDisconnect====");

                // Evaluated on every disconnect, even in background, before the reconnect
                // decision.
                boolean isNeedRefresh = isNeedRefreshStoken(1);

                String wsKeepAliveTimes = "";
                // The retry note is added only after at least one reconnect, so the first loss
                // reports the reason plus an empty suffix.
                if (mInstanceWsReconnectCount > 0) {
                    wsKeepAliveTimes = String.format(Locale.getDefault(), "第 %s 次重连失败", mInstanceWsReconnectCount);
                }
                String exceptionReason = reason + "," + wsKeepAliveTimes;

                ReportBaseError reportBaseError = new ReportBaseError("" + code, exceptionReason);
                // In background nothing is reported and no reconnect is scheduled; only the sensor
                // is stopped.
                if (!isBackground) {
                    CountlyUtil.recordEvent("12403", JsonUtil.toJsonString(reportBaseError));
                    if (isNetworkOk) {
                        ReportInput reportInput = new ReportInput(URLEncoder.encode(mVInputUrl));
                        CountlyUtil.recordEvent("12404", JsonUtil.toJsonString(reportInput));
                        // No reconnect during maintenance or while either state is 5.
                        if (!SASS_SERVER_MAINTENANCE && mPlayerState != 5 && mCurrentState != 5) {
                            // The refresh path resets state and drops the socket before requesting
                            // a new stoken, instead of reconnecting with the old URL.
                            if (isNeedRefresh) {
                                resetState();
                                CountlyUtil.recordErrorEvent("screen disconnected and refresh stoken ,retry max time:" + Constants.WS_RETRY_MAX_TIMES);
                                disconnectSocketIo(false, true, false);
                                refreshStoken(0, "InstanceWsServer Socket connect lost", false);
                                LogUtils.d(TAG, "refresh token");
                            } else {
                                disconnectSocketIo(false, true, false);
                                // The counter rises inside the delayed task, so it counts only
                                // attempts actually started, 30 ms after the socket is dropped.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mInstanceWsReconnectCount++;//wsserver 重连次数
                                        connectWsServer(screenUrl);
                                    }
                                }, 30);
                            }
                        }
                    } else {
                        // A disconnect with the network down is reported under its own event and
                        // never retried here.
                        CountlyUtil.recordEvent("12305", JsonUtil.toJsonString(reportBaseError));
                    }
                }
                // The sensor is stopped on every disconnect; onConnect starts it again.
                stopSensor();
            }

            @Override
            public void onClockDiffChange(long newDiff, int newDiffExact) {

            }

            @Override
            public void onMessage(byte[] message, boolean isBinary) {
                // Binary frames go only to screen capture; text frames are handled below.
                notifyCapScreen(message);
            }

            @Override
            public void onTextMessage(String payload) {
                LogUtils.i(TAG, "====onInputMessageWsServer7682=====" + payload);
                // The payload is Base64-encoded before reporting.
                CountlyUtil.recordEvent("12904", StringUtils.encodeToBase64String(getMessage("===receive WsMessage===" + payload)));
                // Only payloads that handleWSMsg does not consume reach the general dispatcher.
                if (!handleWSMsg(payload)) {
                    wsServerMessageDispatcher(payload);
                }
            }

            @Override
            public void onFirstDiffClockSuccess(final long diff) {

            }

            @Override
            public void onHeartBeatSuccess() {

            }
        };

        hmKeyBoardListener = new HmIMEManager.HmKeyBoardListener() {
            /**
             * 获取当前键盘高度，有变化时重复回调
             * @param height  当前软键盘高度
             */
            @Override
            public boolean onKeyBoardShowHeight(int height) {

                // On X86 no height message is sent and false is returned.
                if (mGamePlatformType == GamePlatformType.X86) {
                    LogUtils.e(TAG, "==onKeyBoardShowHeight====");
                    return false;
                }
                // Sizes still 0 are filled lazily; the shown size falls back to the screen size so
                // the ratio can be computed.
                if (screenWidth == 0) {
                    screenWidth = ConfigUtil.getScreenWidth(getContext());
                }
                if (screenHeight == 0) {
                    screenHeight = ConfigUtil.getScreenHeight(getContext());
                }
                if (mShowHeight == 0) {
                    mShowHeight = screenHeight;
                }
                if (mShowWidth == 0) {
                    mShowWidth = screenWidth;
                }
                LogUtils.i(TAG, "<==开启键盘状态 高度: " + height + ";screenHeight: " + screenHeight + ";mShowHeight: " + mShowHeight + ";screenWidth: " + screenWidth + ";mShowWidth: " + mShowWidth);

                // A height equal to the gap between screen width and height is taken as a rotation
                // rather than a keyboard, and is ignored. For example, 2400 and 1080 give 1320.
                if (height == Math.abs(screenWidth - screenHeight)) {
                    LogUtils.i(TAG, "横竖屏切换，忽略键盘状态；");
                    return false;
                }
                int appSizeHeight, inputOffset = HmIMEManager.getInstance().getInputOffset();
                int surfaceHeight, heightOffset;
                int orientation = mAppContext.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    appSizeHeight = Math.min(screenHeight, screenWidth);
                    surfaceHeight = Math.min(mShowHeight, mShowWidth);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    appSizeHeight = Math.max(screenHeight, screenWidth);
                    surfaceHeight = Math.max(mShowHeight, mShowWidth);
                } else {
                    appSizeHeight = 0;
                    surfaceHeight = 0;
                }
                float remap = 0.5f;//默认软键盘占画面高度百分之五十
                // Offset is half the gap between the app height and the surface height. For
                // example, landscape screen 1080x2400 with surface 1000x2222 gives appSizeHeight
                // 1080, surfaceHeight 1000 and offset 40; a 540 keyboard with inputOffset 0 then
                // gives (540-40)/1000 = 0.5.
                heightOffset = (appSizeHeight - surfaceHeight) / 2;
                // A zero surface height (unknown orientation) keeps the 0.5 default and avoids
                // dividing by zero.
                if (surfaceHeight != 0) {
                    remap = (float) (height - heightOffset + inputOffset) / (float) surfaceHeight;
                }

                // Any ratio outside 0..1 is reported and replaced by the 0.5 default, so the
                // instance never receives an out-of-range fraction.
                if (remap > 1 || remap < 0) {
                    CountlyUtil.recordErrorEvent("heightScale error: " + "inputShowOffset" + inputOffset + ",surfaceHeight:" + surfaceHeight + ",height:" + height);
                    remap = 0.50f;
                }

                // Locale.US keeps the dot as decimal separator; %f sends six decimals, e.g.
                // "IME:KBH:0.500000".
                mEventContent = String.format(Locale.US, "IME:KBH:%f", remap);
                sendKeyboardHeightPercent(mEventContent);
                return true;
            }


            /**
             * 发生错误，监听键盘状态失败
             */
            @Override
            public void onError() {
                LogUtils.e(TAG, "监听键盘状态失败");
            }

            /**
             * 进入输入法软键盘悬浮模式
             */
            @Override
            public void onKeyBoardFlowMode() {
                if (mGamePlatformType == GamePlatformType.X86) {
                    return;
                }
                LogUtils.i(TAG, "进入输入法软键盘悬浮模式");
                // 发送键盘高度百分比为0
                mEventContent = String.format(Locale.US, "IME:KBH:%f", 0f);
                sendKeyboardHeightPercent(mEventContent);
            }

            /**
             * 关闭输入法软键盘
             */
            @Override
            public boolean onKeyBoardHide() {
                if (mGamePlatformType == GamePlatformType.X86) {
                    LogUtils.e(TAG, "===onKeyBoardHide====");
                    // On X86 hiding only dismisses the local input dialog; nothing is sent to the
                    // instance.
                    if (localKeyBoardDialog != null && localKeyBoardDialog.isShowing()) {
                        localKeyBoardDialog.dismiss();
                    }
                    return false;
                }
                // The listener is stopped before StopIM is sent, and the local keyboard text and
                // state are cleared last.
                stopKeyboardListener();
                // 发送StopIM指令关闭输入法软键盘。
                HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager, "IME:StopIM");
                callbackCloudPlayerKeyboardStatusChanged(CloudPlayerKeyboardStatus.CLOUD_PLAYER_KEYBOARD_STATUS_HIDE);
                if (mOrientation != mOrientationOrigin) {
                    LogUtils.i(TAG, "隐藏键盘：切回原视频方向；" + mOrientationOrigin + "当前方向：" + mOrientation);
                    // With an enabled screen monitor the current orientation is kept; otherwise
                    // the orientation from before the keyboard is restored.
                    setScreenOrientationForKeyboard(mHmScreenMonitor != null && mHmScreenMonitor.isEnable() ? mOrientation : mOrientationOrigin, mRenderView);
                }
                localKeyboardModel.clearText();
                localKeyboardModel.changeState(0);
                return true;
            }
        };

        mWsReconnectCount = 0;
        waitingUsersNum = 0;
        mResfreshStokenReasons = "";
        eventBuilder = new StringBuilder();
        mBaseConnectInputTime = 0;
        intervalBegin = SystemClock.elapsedRealtime();
        morePointIsRun = false;
        streamWidth = 0;
        streamHeight = 0;
        paint = new Paint();
        mSpeed = 0;
        SAAS_WS_MAX_TIMES = 5;
        SAAS_WS_DELAY = 2;
        mIsAhead = false;
        init(context);
    }

    /**
     * Listeners and counters are set up before init(context) runs last, so anything init triggers
     * already finds them in place.
     */
    public AbsIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isRelease = false;
        mIsPCMouseMode = false;
        dataTrafficOwner = null;
        mDevicePixelRatio = null;
        hasWakeLockPermission = true;
        simpleInstanceWsServerConnectionHandler = new WebSocketManager.SimpleInstanceConnectionHandler() {
            @Override
            public void onConnect(boolean isReconnect) {
                LogUtils.e(WebSocketConnection.TAG, "onConnect connect2InstanceWsServer, screenUrl=" + screenUrl + "isReconnect=" + isReconnect);
                LogUtils.i("AbsIjkVideoView", "====connectWsServer onConnect Success====");
                CountlyUtil.recordEvent("12402");
                // After a connection, recording starts, the IME list is requested and sensors
                // start. The current orientation is reported before the monitor is registered, so
                // the server gets a baseline before any change events.
                sendWsMessageRecord("START_RECORD");
                requestIMEList();
                initSensor();
                //开启成功上报当前屏幕状态
                sendScreenOrientation();
                //注册屏幕方向监听器
                registerScreenMonitor();
            }

            @Override
            public void onDisconnect(int code, String reason, boolean showPrompt) {
                LogUtils.e(WebSocketConnection.TAG, "onDisconnect connect2InstanceWsServer, screenUrl=" + screenUrl + "reason=" + reason + "showPrompt=" + showPrompt);
                RecordHelper.getsInstance().stop(true);
                LogUtils.i("AbsIjkVideoView", "==== connectWsServer onDisconnect====");
                // This result decides below whether a lost link refreshes the stoken or simply
                // reconnects.
                boolean isNeedRefreshStoken = isNeedRefreshStoken(1);
                String errTimes = "";
                // Retry text is only added after at least one reconnect, so a first drop reports
                // "reason," with an empty suffix.
                if (mInstanceWsReconnectCount > 0) {
                    String format = "第 %s 次重连失败";
                    errTimes = String.format(Locale.getDefault(), format, mInstanceWsReconnectCount);
                }
                ReportBaseError error = new ReportBaseError("" + code, reason + "," + errTimes);
                // In the background nothing is reported or retried; only the sensors are stopped
                // further down.
                if (!isBackground) {
                    //记录Socket断开事件
                    CountlyUtil.recordEvent("12403", JsonUtil.toJsonString(error));
                    if (isNetworkOk) {
                        // URLEncoder.encode throws on null, so mVInputUrl must be set before a
                        // foreground disconnect on a working network.
                        ReportInput entity = new ReportInput(URLEncoder.encode(mVInputUrl));
                        CountlyUtil.recordEvent("12404", JsonUtil.toJsonString(entity));
                        // No reconnect while the maintenance flag is set or when either state
                        // equals 5.
                        if (!SASS_SERVER_MAINTENANCE && mPlayerState != 5 && mCurrentState != 5) {
                            if (isNeedRefreshStoken) {
                                resetState();
                                CountlyUtil.recordErrorEvent("screen disconnected and refresh stoken ,retry max time:" + Constants.WS_RETRY_MAX_TIMES);
                                disconnectSocketIo(false, true, false);
                                refreshStoken(0, "InstanceWsServer Socket connect lost",false);
                                LogUtils.d(TAG, "refresh token");
                            } else {
                                disconnectSocketIo(false, true, false);
                                // The count is raised when the retry actually runs, 30 ms later,
                                // so the next failure message shows the attempt number. Each
                                // failed attempt schedules another one.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mInstanceWsReconnectCount++;
                                        connectWsServer(screenUrl);
                                    }
                                }, 30);
                            }

                        }
                    } else {
                        //记录Socket断开事件
                        CountlyUtil.recordEvent("12305", JsonUtil.toJsonString(error));
                    }
                }
                // Runs on every disconnect, including in the background and during maintenance.
                stopSensor();
            }

            @Override
            public void onHeartBeatSuccess() {
            }

            @Override
            public void onTextMessage(String message) {
                n_2.E("====onInputMessageWsServer7682=====", message, TAG);
                CountlyUtil.recordEvent("12904", StringUtils.encodeToBase64String(getMessage("===receive WsMessage===" + message)));
                // A true result means handleWSMsg consumed the message and the dispatcher must not
                // see it.
                if (handleWSMsg(message)) {
                    return;
                }

                wsServerMessageDispatcher(message);
            }

            @Override
            public void onFirstDiffClockSuccess(long millis) {
            }

            @Override
            public void onClockDiffChange(long millis, int rtt) {
            }

            @Override
            public void onMessage(byte[] message, boolean isString) {
                notifyCapScreen(message);
            }
        };
        hmKeyBoardListener = new HmIMEManager.HmKeyBoardListener(){
            @Override
            public boolean onKeyBoardShowHeight(int height) {
                //x86平台不处理输入法高度回调
                if (mGamePlatformType == GamePlatformType.X86 ) {
                    LogUtils.e(TAG, "==onKeyBoardShowHeight====");
                    return false;
                }
                // Screen size is read once lazily; after it is non-zero it is not recomputed here.
                if (screenWidth == 0) {
                    screenWidth = ConfigUtil.getScreenWidth(getContext());
                }
                if (screenHeight == 0) {
                    screenHeight = ConfigUtil.getScreenHeight(getContext());
                }
                // When no display size was set, the full screen is used, giving a zero black-bar
                // offset below.
                mShowHeight = mShowHeight == 0 ? screenHeight : mShowHeight;
                mShowWidth = mShowWidth == 0 ? screenWidth : mShowWidth;
                String info = "<==开启键盘状态 高度: " + height + ";screenHeight: " + screenHeight + ";mShowHeight: " + mShowHeight + ";screenWidth: " + screenWidth + ";mShowWidth: " + mShowWidth;
                LogUtils.i(TAG, info);
                //横竖屏方向变更导致键盘出现 忽略这次事件
                if (height == Math.abs(screenWidth - screenHeight)) {
                    LogUtils.i(TAG, "横竖屏切换，忽略键盘状态；");
                    return false;
                }

                int orientation = mAppContext.getResources().getConfiguration().orientation;
                int maxHeight = 0;
                int shouHeight = 0;
                // Any other orientation leaves shouHeight at 0 and falls back to 0.5.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    maxHeight = Math.min(screenHeight, screenWidth);
                    shouHeight = Math.min(mShowHeight, mShowWidth);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    maxHeight = Math.max(screenHeight, screenWidth);
                    shouHeight = Math.max(mShowHeight, mShowWidth);
                }
                // 上下黑边高度
                int inputOffset = (maxHeight - shouHeight) / 2;
                int inputShowOffset = HmIMEManager.getInstance().getInputOffset();
                float heightScale = 0.5f;
                // Guards the division; a zero height keeps the 0.5 default.
                if (shouHeight != 0) {
                    heightScale = (float) (height - inputOffset + inputShowOffset) / shouHeight;
                }

                //超出范围 或者小于0 则按默认值0.5处理
                if (heightScale > 1 || heightScale < 0) {
                    String tips = "heightScale error: inputShowOffset";
                    tips = new StringBuilder(tips).append(inputShowOffset)
                            .append(",surfaceHeight:").append(shouHeight)
                            .append(",height:").append(height).toString();
                    CountlyUtil.recordErrorEvent(tips);
                    heightScale = 0.5f;

                }

                // Locale.US keeps '.' as the decimal separator, e.g. "IME:KBH:0.343750"; a comma
                // locale would break the message.
                mEventContent = String.format(Locale.US, "IME:KBH:%f", heightScale);
                sendKeyboardHeightPercent(mEventContent);
                return true;
            }

            @Override
            public void onKeyBoardFlowMode() {
                //x86平台不处理悬浮模式
                if (mGamePlatformType == GamePlatformType.X86) {
                    return;
                }
                LogUtils.i(TAG, "进入输入法软键盘悬浮模式");
                // Floating mode reports a zero height so the remote side does not shift its
                // content.
                mEventContent = String.format(Locale.US, "IME:KBH:%f", 0.0f);
                sendKeyboardHeightPercent(mEventContent);
            }

            @Override
            public boolean onKeyBoardHide() {
                //x86平台只关闭本地输入弹窗
                if (mGamePlatformType == GamePlatformType.X86) {
                    LogUtils.e(TAG, "===onKeyBoardHide====");
                    if (localKeyBoardDialog != null && localKeyBoardDialog.isShowing()) {
                        localKeyBoardDialog.dismiss();
                    }
                    return false;
                }
                // Listening stops before StopIM is sent, so the hide is not processed again.
                stopKeyboardListener();
                HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager,"IME:StopIM");
                callbackCloudPlayerKeyboardStatusChanged(CloudPlayerKeyboardStatus.CLOUD_PLAYER_KEYBOARD_STATUS_HIDE);
                // 方向已变化时切回原屏幕方向
                if (mOrientation != mOrientationOrigin) {
                    LogUtils.i(TAG, "隐藏键盘：切回原视频方向；" + mOrientationOrigin + "当前方向：" + mOrientation);
                    // With the screen monitor enabled, the current orientation is kept; otherwise
                    // the original one is restored.
                    ScreenOrientation orientation = mHmScreenMonitor != null && mHmScreenMonitor.isEnable() ?mOrientation:mOrientationOrigin;
                    setScreenOrientationForKeyboard(orientation, mRenderView);
                }
                // localKeyboardModel is used without a null check, so it must exist before the
                // keyboard can hide.
                localKeyboardModel.clearText();
                localKeyboardModel.changeState(0);//隐藏键盘 重置本地键盘状态
                return true;
            }

            @Override
            public void onError() {
                LogUtils.e(TAG, "监听键盘状态失败");
            }
        };
        mWsReconnectCount = 0;
        waitingUsersNum = 0;
        mResfreshStokenReasons = "";
        eventBuilder = new StringBuilder();
        mBaseConnectInputTime = 0L;
        // elapsedRealtime is monotonic, so the interval survives wall-clock changes.
        intervalBegin = SystemClock.elapsedRealtime();
        morePointIsRun = false;
        streamWidth = 0;
        streamHeight = 0;
        paint = new Paint();
        mSpeed = 0.0F;
        SAAS_WS_MAX_TIMES = 5;
        SAAS_WS_DELAY = 2;
        mIsAhead = false;
        init(context);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, hence the LOLLIPOP
     * target.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AbsIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        isRelease = false;
        mIsPCMouseMode = false;
        dataTrafficOwner = null;
        mDevicePixelRatio = null;
        hasWakeLockPermission = true;
        // Handler for the instance WebSocket. onConnect starts recording, the IME list request,
        // sensors, orientation sync and the screen monitor, in that order.
        simpleInstanceWsServerConnectionHandler = new WebSocketManager.SimpleInstanceConnectionHandler() {

            @Override
            public void onConnect(boolean isReconnect) {
                LogUtils.e(WebSocketConnection.TAG, "onConnect connect2InstanceWsServer, screenUrl=" + screenUrl+ "isReconnect="+isReconnect);
                LogUtils.i("AbsIjkVideoView", "====connectWsServer onConnect Success====");
                CountlyUtil.recordEvent("12402");
                sendWsMessageRecord("START_RECORD");
                requestIMEList();
                initSensor();
                sendScreenOrientation();
                registerScreenMonitor();
            }

            @Override
            public void onClockDiffChange(long clockdDiff, int times) {

            }

            @Override
            public void onFirstDiffClockSuccess(long clockdDiff) {

            }

            @Override
            public void onHeartBeatSuccess() {
            }

            @Override
            public void onDisconnect(int mType, String reason, boolean showPrompt) {
                LogUtils.e(WebSocketConnection.TAG, "onDisconnect connect2InstanceWsServer, screenUrl=" + screenUrl+ "reason="+reason+ "showPrompt="+showPrompt);
                RecordHelper.getsInstance().stop(true);
                LogUtils.i("AbsIjkVideoView", "==== connectWsServer onDisconnect====");
                // Decided before any reporting so the branch below uses the state as it was at
                // disconnect time.
                boolean needResetStoken = isNeedRefreshStoken(1);
                // Empty on the first failure; after that it carries the retry count, e.g. "第 2
                // 次重连失败".
                String reason1 = mInstanceWsReconnectCount>0?String.format(Locale.getDefault()
                        , "第 %s 次重连失败",mInstanceWsReconnectCount):"";
                ReportBaseError errormsg = new ReportBaseError("" + mType, reason + "," + reason1);
                // In the background nothing is reported or retried, but sensors are still stopped
                // below.
                if (!isBackground) {
                    CountlyUtil.recordEvent("12403", JsonUtil.toJsonString(errormsg));
                    if (isNetworkOk) {
                        CountlyUtil.recordEvent("12404", JsonUtil.toJsonString(new ReportInput(URLEncoder.encode(mVInputUrl))));
                        // No reconnect while the maintenance flag is set or while either state
                        // equals 5.
                        if(!SASS_SERVER_MAINTENANCE&&mPlayerState!=5&&mCurrentState!=5){
                            if (needResetStoken) {
                                resetState();
                                CountlyUtil.recordErrorEvent("screen disconnected and refresh stoken ,retry max time:" + Constants.WS_RETRY_MAX_TIMES);
                                // The old socket is closed first, so the token refresh or the
                                // retry does not run alongside a live connection.
                                disconnectSocketIo(false, true,false);
                                refreshStoken(0, "InstanceWsServer Socket connect lost", false);//重新获取ws服务器地址
                                LogUtils.d(TAG, "refresh token");
                            } else {
                                //执行重连操作
                                disconnectSocketIo(false, true,false);
                                // Retry after 30 ms. The counter is incremented only when the
                                // retry actually runs, so a cancelled post does not count.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mInstanceWsReconnectCount++;
                                        connectWsServer(screenUrl);
                                    }
                                }, 30L);
                            }
                        }
                    } else {
                        CountlyUtil.recordEvent("12305", JsonUtil.toJsonString(errormsg));
                    }
                }
                // Runs for every disconnect, including the background and offline paths.
                stopSensor();

            }

            @Override
            public void onTextMessage(String message) {
                LogUtils.e("AbsIjkVideoView", "====onInputMessageWsServer7682=====" + message);
                // The received text is Base64 encoded before it is recorded as an event.
                CountlyUtil.recordEvent("12904", StringUtils.encodeToBase64String(getMessage("===receive WsMessage===" + message)));
                // A true result means the message was fully handled and must not reach the general
                // dispatcher.
                if (handleWSMsg(message)) return;
                wsServerMessageDispatcher(message);
            }

            @Override
            public void onMessage(byte[] data, boolean isText) {
                // Binary frames all go to screen capture handling, whether or not they are flagged
                // as text.
                notifyCapScreen(data);
            }

        };

        hmKeyBoardListener = new HmIMEManager.HmKeyBoardListener() {
            /**
             * 显示软键盘
             */
            @Override
            public boolean onKeyBoardShowHeight(int height) {
                // On X86 no height is sent, and false tells the caller the event was not consumed.
                if(mGamePlatformType == GamePlatformType.X86)
                {
                    LogUtils.e(TAG, "==onKeyBoardShowHeight====");
                    return    false;
                }
                // Screen size is fetched lazily and cached. A zero show size falls back to the
                // full screen.
                if(screenWidth==0){
                    screenWidth = ConfigUtil.getScreenWidth(getContext());
                }
                      if(screenHeight==0){
                    screenHeight = ConfigUtil.getScreenHeight(getContext());
                }
                      mShowHeight=mShowHeight==0?screenHeight:mShowHeight;
                      mShowWidth=mShowWidth==0?screenWidth:mShowWidth;
                // For a 1080 x 2340 screen, a reported height of exactly 1260 is treated as a
                // rotation. A real keyboard of that height is therefore ignored too.
                LogUtils.i("AbsIjkVideoView", "<==开启键盘状态 高度: " + height+";screenHeight: "+screenHeight+";mShowHeight: "+mShowHeight+";screenWidth: "+screenWidth+";mShowWidth: "+mShowWidth);
                //在横竖屏切换时忽略键盘状态
                if (height == Math.abs(screenWidth - screenHeight)) {
                    LogUtils.i("AbsIjkVideoView", "横竖屏切换，忽略键盘状态；");
                    return false;
                }

                float  heightScale = 0.5f;
                int screenSize = 0;
                int surfaceHeight = 0;
                int surfaceTop = 0;
                int inputShowOffset=0;
                // If the orientation is neither landscape nor portrait, both sizes stay 0. The
                // zero guard below then keeps the 0.5 default.
                int orientation = mAppContext.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    screenSize = Math.min(screenHeight, screenWidth);
                    surfaceHeight = Math.min(mShowHeight, mShowWidth);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    screenSize = Math.max(screenHeight, screenWidth);
                    surfaceHeight = Math.max(mShowHeight, mShowWidth);
                }
                // 画面在屏幕中居中时上方留出的距离
                surfaceTop = (screenSize - surfaceHeight) / 2;
                inputShowOffset= HmIMEManager.getInstance().getInputOffset();
                if(surfaceHeight!=0) {
                    // Keyboard top measured from the video top, as a fraction of the video height.
                    // Example: screenSize 1080, surfaceHeight 1000, surfaceTop 40, height 500,
                    // offset 0 gives (500 - 40) / 1000 = 0.46.
                    heightScale = (float) (height - surfaceTop + inputShowOffset)/(surfaceHeight);
                }

                // Anything outside 0..1 is reported as an error and replaced with the middle value
                // 0.5.
                if(heightScale>1||heightScale<0){
                    CountlyUtil.recordErrorEvent("heightScale error: inputShowOffset"+inputShowOffset+",surfaceHeight:"+surfaceHeight+",height:"+height);
                    heightScale=0.5f;
                }
                /**
                 * 下发给云端的数据
                 */
                mEventContent = String.format(Locale.US, "IME:KBH:%f", heightScale);
                // Locale.US keeps the decimal point as '.', so 0.46 is sent as IME:KBH:0.460000 in
                // every locale.
                sendKeyboardHeightPercent(mEventContent);
                return true;
            }

            @Override
            public void onError() {
                LogUtils.e("AbsIjkVideoView", "监听键盘状态失败");
            }

            @Override
            public void onKeyBoardFlowMode() {
                if(mGamePlatformType == GamePlatformType.X86)
                {
                    return ;
                }
                LogUtils.i("AbsIjkVideoView", "进入输入法软键盘悬浮模式");
                // A floating keyboard covers no fixed part of the video, so 0 is sent, i.e.
                // IME:KBH:0.000000.
                float  heightScale = 0f;
                /**
                 * 下发给云端的数据
                 */
                mEventContent = String.format(Locale.US, "IME:KBH:%f", heightScale);
                sendKeyboardHeightPercent(mEventContent);
            }

            /**
             * 软键盘隐藏
             */
            @Override
            public boolean onKeyBoardHide() {

                // On X86 hiding only closes the local input dialog. Nothing is sent to the
                // instance, and false is returned.
                if(mGamePlatformType == GamePlatformType.X86)
                {
                    LogUtils.e(TAG, "===onKeyBoardHide====");
                    if(localKeyBoardDialog!=null&&localKeyBoardDialog.isShowing())
                    {
                        localKeyBoardDialog.dismiss();
                    }
                    return   false;
                }
                /**
                 * 恢复改变
                 */
                stopKeyboardListener();

                /**
                 * 需要发送IME:StopIM给云应用 才能关闭输入框
                 */
                HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager, "IME:StopIM");
                callbackCloudPlayerKeyboardStatusChanged(CloudPlayerKeyboardStatus.CLOUD_PLAYER_KEYBOARD_STATUS_HIDE);
                // 软键盘隐藏，恢复原方向

                if (mOrientation != mOrientationOrigin) {
                    LogUtils.i(TAG, "隐藏键盘：切回原视频方向；" + mOrientationOrigin + "当前方向：" + mOrientation);
                    // While the screen monitor is enabled, the current orientation is kept.
                    // Otherwise the view returns to the orientation it had before the keyboard.
                    setScreenOrientationForKeyboard(mHmScreenMonitor != null && mHmScreenMonitor.isEnable()
                            ? mOrientation : mOrientationOrigin, mRenderView);
                }


                // Requires localKeyboardModel to be set before the keyboard can be hidden; here it
                // is dereferenced without a null check.
                localKeyboardModel.clearText();
                localKeyboardModel.changeState(0);
                return true;
            }
        };
        // Counters and helpers are reset after both listeners exist. init(context) runs last so it
        // can rely on all of them.
        mWsReconnectCount = 0;
        waitingUsersNum = 0;
        mResfreshStokenReasons = "";
        eventBuilder = new StringBuilder();
        mBaseConnectInputTime = 0;
        intervalBegin = SystemClock.elapsedRealtime();
        morePointIsRun = false;
        streamWidth = 0;
        streamHeight = 0;
        paint = new Paint();
        point = new Point();
        mSpeed = 0;
        SAAS_WS_MAX_TIMES = 5;
        SAAS_WS_DELAY = 2;
        mIsAhead = false;
        init(context);

    }

    private String getVirLayoutJson(String appName) {
        String layoutJson;
        // 当前应用优先使用元信息中的x86键位映射，没有时再取键位配置
        if (!TextUtils.equals(appName, mAppName) || TextUtils.isEmpty(layoutJson = getMetaInfoByKey("x86_key_map_content"))) {
            layoutJson = getKeyboardMapConfigs(appName);
        }
        LogUtils.d("AbsIjkVideoView", "getVirLayoutJson()= updateVirtualDevice" + layoutJson);
        return layoutJson;
    }

    private void handleShellCommandResult(byte[] data) throws InvalidProtocolBufferException {
        GSSDK.ShellCommands_R shellCommandR = GSSDK.ShellCommands_R.parseFrom(data);
        // A null parse result is logged and recorded, and the listener is not called.
        if (shellCommandR == null) {
            LogUtils.e("AbsIjkVideoView", "shellCommandR is empty.");
            CountlyUtil.recordErrorEvent("shellCommandR is empty.");
            return;
        }
        InstanceMessage instanceMessage = new InstanceMessage();
        instanceMessage.type = "ShellCommandR";
        // The result and output of the shell command are passed to the listener as one JSON
        // message of type "ShellCommandR".
        instanceMessage.result = shellCommandR.getResult();
        instanceMessage.message = shellCommandR.getOutput();
        String json = JsonUtil.toJsonString(instanceMessage);
        LogUtils.d("AbsIjkVideoView", "shellCommandR:" + json);
        if (mListener != null) {
            mListener.onInputMessage(json);
        }
    }

    /**
     * This overwrites the shared mFileUploadBean with the block before sending. Calls must not
     * overlap, or one block's size and data could be sent with another's. Type is always 0 here.
     */
    private int sendData(byte[] blockData) {
        mFileUploadBean.blockSize = blockData.length;
        mFileUploadBean.type = 0;
        mFileUploadBean.blockData = blockData;
        int sendResult = sendLargeData(ProtoBufUtil.getFileUploadData(mFileUploadBean), null);
        LogUtils.d("AbsIjkVideoView", "internalUploadX86->sendResult=" + sendResult);
        return sendResult;
    }

    private void sendInputDevice(int inputDevice, int deviceState) {
        LogUtils.d("AbsIjkVideoView", "sendInputDevice: " + inputDevice + " mCurrentInputDevice:" + mCurrentInputDevice
                + " mListener != null:" + (mListener != null));
        // Listeners hear only about a change of device. mCurrentInputDevice is updated only when a
        // listener exists, so a call made without a listener leaves the old value and the same
        // change is reported again later.
        if (mCurrentInputDevice != inputDevice) {
            if (mListener != null) {
                mListener.onInputDevice(inputDevice, deviceState);
                mCurrentInputDevice = inputDevice;
            }
        }
    }

    /**
     * Called when the instance socket server connects. It applies a pending client IME type at
     * most once.
     */
    public void checkClientImeType() {
        // -1 means no client IME type is waiting to be applied.
        if (mClientImeType.imeType == -1) {
            LogUtils.d("AbsIjkVideoView", "client_ime_type->check client ime type when ws server connected: don`t need");
            return;
        }
        // A non-null result means a switch has already ended. It is only reported, and no new
        // switch is started.
        IMESwitchCallbackResult imeSwitchCallbackResult = switchIMECheck();
        if (imeSwitchCallbackResult != null) {
            LogUtils.d("AbsIjkVideoView", "client_ime_type->end switch IME: " + imeSwitchCallbackResult.toCountlyString());
            CountlyUtil.recordEvent("12707", imeSwitchCallbackResult.toCountlyString());
            mClientImeType.imeType = -1;
            return;
        }
        // The requested type is flipped: a client type of 1 switches to 0, and any other value,
        // such as 0, switches to 1.
        int ime = 1;
        if (mClientImeType.imeType == 1) {
            ime = 0;
        }
        LogUtils.d("AbsIjkVideoView", "client_ime_type->check client ime type when ws server connected: switch ime: " + mClientImeType.imeType);
        // 切换IME
        mIMEConfig.setCurrentIMEType(ime);
        toSwitchIME();
        // Resetting to -1 makes this a one-shot check. Later calls return at the first test until
        // a new type is set.
        mClientImeType.imeType = -1;
    }

    public void checkSeiData() {
        // Only a switch value of exactly 1 enables SEI reporting; any other value initialises the
        // manager as disabled.
        boolean enable = mSeiDataSwitch == 1;
        LogUtils.d("AbsIjkVideoView", "sei data-> sei enable " + enable);
        // The manager is fetched once and then reused. initInstance still runs on every call, so a
        // changed interval or switch is applied again.
        if (mSeiReportMgr == null) {
            mSeiReportMgr = HmDataReportToSaasSdk.getInstance();
        }
        mSeiReportMgr.initInstance(enable, mSeiDataReportInterval, this);
    }

    public void connectWsServer(String screenUrl) {
        LogUtils.d("AbsIjkVideoView", "==== start2Play > connectWsServer==== " + screenUrl);
        // The socket manager is created lazily on the first connect and kept for later calls.
        if (null == mWebSocketManager) {
            mWebSocketManager = new WebSocketManager(mAppContext);
        }
        // An instance socket that is already connected is left alone, so calling this twice does
        // not open a second connection.
        if (mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER)) {
            LogUtils.i("AbsIjkVideoView", "==== start2Play ==== already connect start play== !");
            return;
        }
        // An empty URL only records an event and never connects. A non-empty URL is URL-encoded
        // before it goes into the report.
        if (TextUtils.isEmpty(screenUrl)) {
            CountlyUtil.recordEvent("12400");
        } else {
            // mInstanceWsReconnectCount is only logged here; this method does not change it.
            CountlyUtil.recordEvent("12401", JsonUtil.toJsonString(new ReportScreenUrl(URLEncoder.encode(screenUrl))));
            LogUtils.e("AbsIjkVideoView", "start connect2InstanceWsServer, retryTimes=" + mInstanceWsReconnectCount + ", screenUrl=" + screenUrl);
            mWebSocketManager.connect2InstanceWsServer(screenUrl, simpleInstanceWsServerConnectionHandler);
        }
    }

    @Override
    public void disconnectWSTest() {
        if (mWebSocketManager != null) {
            mWebSocketManager.disconnect2Instance();
            mVInputUrl = mVInputUrl + "abc";
            // Recovery is skipped during server maintenance or when mPlayerState is 5. Otherwise
            // the state is reset before the stoken refresh, which uses delay 0 and a fixed reason.
            if (!SASS_SERVER_MAINTENANCE && mPlayerState != 5) {
                resetState();
                refreshStoken(0, "InstanceSocket connect lost", false);
                LogUtils.d("AbsIjkVideoView", "refresh token");
            }
        }
    }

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
        com.privilin.hmcp.business.sensor.HmSensorConfig.getInstance().update(metaInfos);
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

    @Override
    public void playPreparation(int apkType, PlayStreamPayloadData payloadData) {
        removeScene(1L);
        mEntryQueue = false;
        cancelExitQueueInBGTimer(ExitQueueInBGCancelType.QUEUE_COMPLETE);

        // The scene, queue flag and background queue timer are cleared even when the payload is
        // rejected. A null payload or model only marks the stream URL as failed and leaves the
        // counters untouched.
        if (payloadData == null || isModelNull()) {
            if (velteFenInfo != null) {
                velteFenInfo.isGetStreamUrlSuccess = false;
            } else {
                LogUtils.d("AbsIjkVideoView", "velteFenInfo == null,can't set velteFenInfo.isGetStreamUrlSuccess = false");
            }
            return;
        }
        if (velteFenInfo != null) {
            velteFenInfo.isGetStreamUrlSuccess = true;
        } else {
            LogUtils.d("AbsIjkVideoView", "velteFenInfo == null,can't set velteFenInfo.isGetStreamUrlSuccess = true");
        }

        LogUtils.i("AbsIjkVideoView", "reset mRefreshStokenCount: " + mRefreshStokenCount + " -> 0" +
                "reset mInstanceReconnectCount: " + mInstanceReconnectCount + " -> 0" +
                "reset mInstanceWsReconnectCount: " + mInstanceWsReconnectCount + " -> 0");
        // Every successful preparation resets all four retry counters, so the refresh limit counts
        // consecutive failures only.
        mRefreshStokenCount = 0;
        mInstanceReconnectCount = 0;
        mInstanceWsReconnectCount = 0;
        mTransferReconnectCount = 0;

        /*x86时修改为webrtc*/
        if (mGamePlatformType == GamePlatformType.X86) {
            payloadData.streamType = "WEBRTC";
        }

        // On a type mismatch the socket manager is detached and changeStreamType takes over. None
        // of the URL, counter-dependent or resolution setup below runs on this call.
        if (!streamModel.isMatchStreamType(payloadData)) {
            if (velteFenInfo != null) {
                velteFenInfo.setWebSocketManager(null);
            } else {
                LogUtils.d("AbsIjkVideoView", "velteFenInfo == null,can't set velteFenInfo.setWebSocketManager(null)");

            }
            changeStreamType(apkType, payloadData);
            return;
        }

        if (mGamePlatformType == GamePlatformType.ARM) {
            mVInputUrl = payloadData.inputUrl;
            screenUrl = payloadData.screenUrl;
            streamModel.parseBoardType(mVInputUrl);
        } else {
            mGSUrl = payloadData.gsmUrl;
            streamModel.setGSMUrl(mGSUrl);
            calcWindowStreamScale(payloadData.resolutionInfo.resolution);
        }

        currentApkType = apkType;
        if (mRequestManager != null && !TextUtils.isEmpty(mRequestManager.getCloudId())) {
            mDownloadTaskProxy.setCid(mRequestManager.getCloudId());
        }
        mDownloadTaskProxy.setUrl(payloadData.screenRecordUrl);
        callbackSdkDisplayInfo(payloadData);
        markWebSocketUrlTimeStamp();
        checkHangUpTask();

        // The traffic owner must be put into the payload before initUrl reads it. An absent
        // sdkStreamPayloadData is created so the value is not lost.
        if (dataTrafficOwner != null) {
            if (payloadData.sdkStreamPayloadData == null) {
                payloadData.sdkStreamPayloadData = new SdkStreamPayloadData();
            }
            payloadData.sdkStreamPayloadData.dataTrafficOwner = dataTrafficOwner;
        }

        streamModel.initUrl(payloadData);
        setSupportLiving(payloadData.supportLiving);

        screenResolution = payloadData.resolutionInfo == null ? "" : payloadData.resolutionInfo.resolution;
        {
            if (!TextUtils.isEmpty(screenResolution)) {
                // For "1920x1080" this gives streamWidth 1920 and streamHeight 1080. Any string
                // that does not split into exactly two parts leaves the previous values.
                String[] split = screenResolution.split("x");
                if (split.length == 2) {
                    streamHeight = parseScreenResolution(split[1]);
                    streamWidth = parseScreenResolution(split[0]);
                    LogUtils.i("AbsIjkVideoView", "parse screen resolution streamWidth = " +
                            streamWidth + ", streamHeight" + streamHeight);
                }
            }
        }
        encryption = payloadData.encryption;
        String videoUrl = streamModel.getEncodeVideoUrl();
        String urlLabel;
        String streamType;
        if (streamModel.getStreamType() == 1) {
            urlLabel = "SignalUrl,CoTurnUrl,mRoomId = ";
            streamType = "WEBRTC";
        } else {
            urlLabel = "videoUrl = ";
            streamType = "RTMP";
        }
        CountlyUtil.recordEvent("12044",
                JsonUtil.toJsonString(new ReportGetStreamSuc(
                        urlLabel + StringUtils.encodeToBase64String(videoUrl)
                                + "; apkType = " + apkType
                                + "; " + currentStatusInfo(),
                        streamType)));
        // State 5 is kept as it is because refreshStoken and refreshTransferToken treat it as game
        // over. Any other state becomes 1.
        if (curConnectState != 5) {
            curConnectState = 1;
        }

        LogUtils.e("AbsIjkVideoView", "=OperationStream==playPreparation() curCloudServiceState : " + curCloudServiceState + " apkType : " + apkType);

        if (curCloudServiceState == 2) {
            syncSpeedVsPlay(payloadData.sdkStreamPayloadData);
            streamModel.updateRenderview();
        }
        notifyAfterOP5(apkType);
        internalPlayPreparation(apkType, payloadData);
    }

    public void recordLifeCycleEvent(final String logMsg) {
        CountlyUtil.recordEvent("12301",
                logMsg + " ; " + this.currentStatusInfo());
    }

    public void refreshStoken(final int timeOut, final String reason, final boolean isStopGame, boolean isClearNextImageList) {
        LogUtils.e("AbsIjkVideoView", "===start refresh stoken====" + reason);

        // Nothing happens in the background or after play was stopped, and the attempt is not
        // counted.
        if (isBackground) {
            return;
        }
        if (mRequestManager != null && mRequestManager.isStopPlay) {
            return;
        }
        // The token refresh and the optional stop happen before the game-over check, so they still
        // run in state 5. Only the retry accounting and the timer are skipped.
        streamModel.rfreshStoken();
        if (isGameStart && isStopGame) {
            streamModel.stopPlay(isClearNextImageList, true);
        }
        if (mPlayerState == 5 ||
                curConnectState == 5) {
            LogUtils.e("AbsIjkVideoView", "===game over no refresh ====");
            return;
        }

        //连续刷新stoken次数超过最大值后不再刷新
        if (mRefreshStokenCount >= Constants.REFRESH_STOKEN_MAX_TIMES) {
            String errorCode = (mRequestManager == null || TextUtils.isEmpty(mRequestManager.getCloudId())) ?
                    "100099010" :
                    "100099010-" + mRequestManager.getCloudId();
            object = callbackHmcpError(new ErrorInfo().put("errorCode", errorCode)
                    .put("rootCause", mResfreshStokenReasons)
                            .put("errorMessage", ResourceManager.getString(R.string.privilin_hmcp_refresh_stoken_over_max)),
                    23);
            release(object.toString()); // 返回游戏结束
            mPlayerState = 4;
            return;
        }
        // Reasons accumulate as "(0:reason)(1:reason)…" and are reported as rootCause once the
        // limit is hit. The count goes up before the timer is started.
        mResfreshStokenReasons = mResfreshStokenReasons + "(" + mRefreshStokenCount + ":" + reason + ")"; // 汇报失败原因
        mRefreshStokenCount++;
        setSupportLiving(-1);
        startTimer(timeOut, timeOut, 0, reason);
    }

    @Override
    public void refreshTransferToken(int code, String message) {
        if (isBackground) {
            return;
        }
        // When offline or in the background, neither the failure event nor any reconnect is
        // issued.
        if (!isNetworkOk) {
            LogUtils.d("AbsIjkVideoView", "isNetworkOk=" + isNetworkOk + ",refreshTransferToken(), not refresh stoken");
            return;
        }
        LogUtils.d("AbsIjkVideoView", "code:" + code + ",reason:" + message);
        String reconnectLog = "";
        // The message reads "第 N 次重连失败" only after at least one retry, as in "第 2 次重连失败" when the
        // count is 2.
        if (mTransferReconnectCount > 0) {
            reconnectLog = String.format(Locale.getDefault(), "第 %s 次重连失败", mTransferReconnectCount);
        }
        String errorCode = "" + code;
        CountlyUtil.recordEvent("12923",
                JsonUtil.toJsonString(new ReportBaseError(errorCode, message + "," + reconnectLog)));
        if (SASS_SERVER_MAINTENANCE ||
                mPlayerState == 5 ||
                curConnectState == 5) {
            // 服务维护或游戏已暂停时不重连
        } else {
            // Without a token refresh the transfer link is retried 30 ms later and counted.
            // Otherwise state is reset, sockets are dropped and a token refresh starts at once.
            boolean isNeedRefresh = isNeedRefreshStoken(2);
            LogUtils.i("AbsIjkVideoView", "isNeedRefreshSToken:" + isNeedRefresh);
            if (!isNeedRefresh) {
                mTransferReconnectCount ++;
                mHmcpHandler.postDelayed(new MultiTaskRunnable(this, 1), 30);
            } else {
                resetState();
                disconnectSocketIo(false, false, true);
                refreshStoken(0, "Transfer Socket connect lost", false);
                LogUtils.d("AbsIjkVideoView", "refresh token");
            }
        }
    }

    public void requestPermission(String permission) {
        if (mListener != null) {
            CountlyUtil.recordEvent("12278",permission);
            // Only the first queued permission is passed to the listener. Later ones wait in the
            // queue, and duplicates are dropped while it is not empty.
            if (mPermissionQueue.isEmpty()) {
                LogUtils.i("AbsIjkVideoView", "need permission: " + permission);
                mListener.onPermissionNotGranted(permission);
            } else {
                if (mPermissionQueue.contains(permission)) {
                    LogUtils.e("AbsIjkVideoView", "contains permission already");
                    return;
                }
            }
            mPermissionQueue.add(permission);
        } else {
            LogUtils.e("AbsIjkVideoView", "playerListener is empty");
            CountlyUtil.recordEvent("12200", "playerListener is empty");
        }
    }

    @Override
    public boolean requestRemoteImageList(
            int limit,
            int offset,
            OnCloudImageListListener callback) {
        // The listener and the timeout timer are set before the socket check, so a closed socket
        // still reports through onError and returns false.
        this.mCloudImageListListener = callback;
        this.isRequestImageListTimeout = false;
        this.startRequestImageListTimer();
        CountlyUtil.recordEvent("12625");
        IWebSocket webSocketManager = getWebSocket();
        if (webSocketManager == null || !webSocketManager.isConnect(WebSocketType.TYPE_INSTANCE_WS_SERVER)) {
            LogUtils.e("AbsIjkVideoView", "cloud-file: requestRemoteImageList: screen web-socket is not active");
            CountlyUtil.recordEvent("12626", "request image list screen web-socket is not active");
            LogUtils.e("AbsIjkVideoView", "cloud-file: request image list screen web-socket is not active");
            if (this.mCloudImageListListener != null) {
                this.mCloudImageListListener.onError("request image list screen web-socket is not active");
            }
            return false;
        }
        // If building the JSON fails, order stays null and null is sent.
        String order = null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("type", "image_list");
            jsonObject.put("limit", limit);
            jsonObject.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            order = jsonObject.toString();
        }
        LogUtils.i("AbsIjkVideoView", "cloud-file: requestRemoteImageList order: " + order);
        webSocketManager.sendTextMessage(WebSocketType.TYPE_INSTANCE_WS_SERVER, order);
        return true;
    }

    public boolean sendKeyCodeDown(GSSDK.OneInputOPData.InputOP inputOP) {
        String msg;
        // Key-down goes out only on X86 and returns false elsewhere without logging.
        boolean isWebRtc = mGamePlatformType == GamePlatformType.X86;
        if (!isWebRtc) {
            return false;
        }
        if (inputOP == null) {
            msg = "sendKeyCodeDown error: param is null";
        } else if (streamModel != null) {
            msg = "sendKeyCodeDown: " + inputOP.getNumber();
            LogUtils.d("AbsIjkVideoView", msg);
            boolean sendDataResult = sendEvent(ProtoBufUtil.sendKeyboard(inputOP, GSSDK.OneInputOPData.InputState.OP_STATE_DOWN));
            LogUtils.i("AbsIjkVideoView", "DataChannel sendUpKeyEventResult:" + sendDataResult);
            return sendDataResult;
        } else {
            msg = "streamModel is null";
        }
        LogUtils.e("AbsIjkVideoView", msg);
        return false;
    }

    public boolean sendKeyCodeUp(GSSDK.OneInputOPData.InputOP inputOP) {
        String msg = "RtcAdapter is null";
        if (inputOP == null) {
            msg = "sendKeyCodeUp error: param is null";
        } else {
            if (streamModel != null) {
                msg = "sendKeyCodeUp: " + inputOP.getNumber();
                LogUtils.d("AbsIjkVideoView", msg);
                boolean sendDataResult = sendEvent(ProtoBufUtil.sendKeyboard(inputOP, GSSDK.OneInputOPData.InputState.OP_STATE_UP));
                LogUtils.i("AbsIjkVideoView", "DataChannel sendUpKeyEventResult:" + sendDataResult);
                return sendDataResult;
            }
        }
        LogUtils.e("AbsIjkVideoView", msg);
        return false;
    }

    public void sendKeyboardEvent(String type, String code) {
        String sendtoString = "gamePad:" + code + ":" + type;
        LogUtils.d("AbsIjkVideoView", "sendKeyboardEvent---sendtoString==null:" + sendtoString);
        HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager, sendtoString);
        // Type "1" is key-down. The matching key-up text for each held code is kept, so code "A"
        // stores "gamePad:A:0". Any other type clears the entry.
        if ("1".equals(type)) {
            String keyUpMessage = "gamePad:" + code + ":0";
            downEventMap.put(code, keyUpMessage);
        } else {
            downEventMap.remove(code);
        }
    }

    public boolean sendMouse(int mouseX, int mouseY, int cursorX, int cursorY,
                             GSSDK.OneInputOPData.PositionMode positionMode,
                             GSSDK.OneInputOPData.InputOP inputOP,
                             GSSDK.OneInputOPData.InputState inputState) {
        if (streamModel == null) {
            LogUtils.e("AbsIjkVideoView", "RtcAdapter is null");
            return false;
        }
        String log = "sendMouse mouseX:" + mouseX +
                ",mouseY:" + mouseY + ",cursorX:" + cursorX + ",cursorY:" + cursorY +
                ",positionMode:" + positionMode + ";inputOP=" + inputOP.getNumber() + ";inputState=" + inputState;
        LogUtils.d("AbsIjkVideoView", log);
        byte[] data = ProtoBufUtil.getSendMouseData(mouseX, mouseY, cursorX, cursorY, positionMode, inputOP, inputState);
        boolean sendDataResult = sendEvent(data);
        log = "sendMouse sendDataResult:" + sendDataResult + ";data=" + Arrays.toString(data);
        LogUtils.d("AbsIjkVideoView", log);
        return sendDataResult;
    }

    public void sendSysNotify(String status) {
        LogUtils.d("AbsIjkVideoView", "status:" + status + ",mIsNotifyConnected:" + mIsNotifyConnected + ",mIsNotifyDisConnected:" + mIsNotifyDisConnected);
        // Only transitions are reported. A repeated status is ignored, and both flags start false,
        // so the first "connected" or "disconnected" is always recorded. Other status strings do
        // nothing.
        if ("connected".equals(status)) {
            if (mIsNotifyConnected) {
                return;
            }
            mIsNotifyConnected = true;
            mIsNotifyDisConnected = false;
            if (ConstantsInternal.IS_HM_SYS_CONFIG_NOTIFY_DEBUG_MODE) {
                SendSceneState.hmSysConfigNotify(getContext(), mListener, status, WebSocketType.TYPE_ACCESS.name());
            }
            mReportSysNotifyStatus.setCli(mCli);
            CountlyUtil.recordEvent("13333", JsonUtil.toJsonString(mReportSysNotifyStatus));
        } else if ("disconnected".equals(status)) {
            if (mIsNotifyDisConnected) {
                return;
            }
            mIsNotifyDisConnected = true;
            mIsNotifyConnected = false;
            if (ConstantsInternal.IS_HM_SYS_CONFIG_NOTIFY_DEBUG_MODE) {
                SendSceneState.hmSysConfigNotify(getContext(), mListener, status, WebSocketType.TYPE_ACCESS.name());
            }
            mReportSysNotifyStatus.setCli(mCli);
            CountlyUtil.recordEvent("13332", JsonUtil.toJsonString(mReportSysNotifyStatus));
        }
    }

    public void sendWsMessageRecord(String message) {
        WebSocketType webSocketType = WebSocketType.TYPE_INSTANCE_WS_SERVER;
        // When the instance socket is closed the message is dropped without notice. It is logged
        // either way.
        if (mWebSocketManager != null && mWebSocketManager.isConnect(webSocketType)) {
            mWebSocketManager.sendTextMessage(webSocketType, message);
        }
        LogUtils.e("AbsIjkVideoView", "Audio-Record: ====sendWsMessageRecord=====" + message);
    }

    public void setBackground() {
        LogUtils.d("AbsIjkVideoView", "setVerticalBackground setVerticalBackground start");
        // A positive value is used as a resource id on the parent view. If the parent is missing
        // or not a View, the exception is caught and the loading color is set on this view
        // instead.
        if (verticalBackground > 0) {
            try {
                View contentView = (View) getParent();
                contentView.setBackgroundResource(verticalBackground);
                LogUtils.d("AbsIjkVideoView", "setVerticalBackground setBackgroundResource:" + verticalBackground);
            } catch (Exception e) {
                LogUtils.d("AbsIjkVideoView", "setVerticalBackground exception:" + e.toString());
                setBackgroundColor(Constants.LOADING_BG);
                e.printStackTrace();
            }
        } else {
            LogUtils.i("AbsIjkVideoView", "setVerticalBackground setBackgroundResource default:" + Constants.LOADING_BG);
            setBackgroundColor(Constants.LOADING_BG);
        }
    }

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
  
  // Bodies of the tasks this view posts (TaskRunnable, MultiTaskRunnable, AliveCallbackRunnable)
  // and of the request callbacks that hand results back through the static bridges below.
  public static void setScreenOrientationForKeyboard2(AbsIjkVideoView view) {
    view.requestLayout();
  }

  public static void invokeRefreshTransferToken(AbsIjkVideoView view) {
    view.reconnectTransferServer();
  }

  public static void requestKeepAlive2(OnRequestAliveListener listener) {
    onKeepAliveTimeout(listener);
  }

  public static void requestStopKeepAlive2(OnRequestAliveListener listener) {
    onStopKeepAliveTimeout(listener);
  }

  private void refreshTransferTokenCallback() {
    reconnectTransferServer();
  }

  private void internalUploadX86Task(CloudFile file, CloudOperationListener listener) {
    internalUploadX86(file, listener);
  }

  private void requestStopKeepAliveCallback(OnRequestAliveListener listener, boolean isSuccess, String msg) {
    onStopKeepAliveResult(listener, isSuccess, msg);
  }

  private void onRequestKeepAliveResult(OnRequestAliveListener listener, boolean isSuccess, String msg) {
    onKeepAliveResult(listener, isSuccess, msg);
  }

  public static void invokeRefreshTransferTokenCallback(AbsIjkVideoView view) {
    view.refreshTransferTokenCallback();
  }
  
  public static void invokeInternalUploadX86Task(AbsIjkVideoView view, CloudFile file, CloudOperationListener listener) {
    view.internalUploadX86Task(file, listener);
  }
  
  public static void invokeRequestStopKeepAliveCallback(AbsIjkVideoView view, OnRequestAliveListener listener, boolean renewal, String msg) {
    view.requestStopKeepAliveCallback(listener, renewal, msg);
  }
  
  /**
   * The field is nulled even when no timer exists, so the next start always builds a fresh
   * countdown. Any non-UPLOAD operation clears the download timer.
   */
  private void cancelhangUpTimer(CloudOperation operation) {
    if (operation == CloudOperation.UPLOAD) {
      if (mHangUpUpCountDown != null) {
        CountlyUtil.recordEvent("12607", "hang up timer cancel");
        mHangUpUpCountDown.cancelTimeCountDown();
      }
      mHangUpUpCountDown = null;
    } else {
      if (mHangUpDownCountDown != null) {
        CountlyUtil.recordEvent("12617", "hang up timer cancel");
        mHangUpDownCountDown.cancelTimeCountDown();
      }
      mHangUpDownCountDown = null;
    }
  }
  
  /**
   * Sends only when the instance socket is connected and the request and message managers exist.
   * Otherwise it records the error with a stack trace, notifies the listener if one was given, and
   * returns false.
   */
  private boolean armSendMessage(String cmd, WsMessageType type, OnSendWsMessageListener listener) {
    LogUtils.d("AbsIjkVideoView", "arm send message: payload = " + cmd + ", type = " + type);
    WebSocketManager.WebSocketType socketType = WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER;
    if (mWebSocketManager == null || !mWebSocketManager.isConnect(socketType) || this.mRequestManager == null || mWsMessageManager == null) {
      String errorInfo = "sendWsMessage() mWsMessageManager == null or wsServer is not connect" + this.currentStatusInfo() + Log.getStackTraceString(new Throwable());
      CountlyUtil.recordErrorEvent(errorInfo);
      if (listener != null) {
        listener.sendWsMessageFail(getMessage("wsServer is not connect, please retry"));
      }
      return false;
    }
    BaseWsMessage wsMessage = obtainWsMessage(type, this.mRequestManager.getCloudId(), this.mRequestManager.getAccessKeyId(), cmd);
    if (wsMessage == null) {
      if (listener != null) {
        listener.sendWsMessageFail(type + " is not support");
      }
      return false;
    }
    mWsMessageManager.sendWsMessage(wsMessage, type, listener);
    return true;
  }
  
  /**
   * Player state 5 ends reconnection. A connect state of 5 is left untouched, and any other value
   * is reset to 0. The counter rises even when no request manager exists to connect.
   */
  private void beginReconnect() {
    if(mPlayerState== 5){
      LogUtils.e("AbsIjkVideoView","===game over no ReconnectAccess ====");
      return ;
    }
    LogUtils.e("AbsIjkVideoView","===ReconnectAccess  run====");
    if(curConnectState!=5){
      curConnectState=0;
    }
    // 1 when the cloud service request succeeded, otherwise 0.
    int account_status=isGetCloudServiceSuccess?1:0;
    mWsReconnectCount++;
    if(mRequestManager!=null)mRequestManager.connect2Access(account_status,true);
  }

  private void bringForeground(String packageName) {
    LogUtils.i("AbsIjkVideoView", "====bringForeground=====");
    String cmd = "udcmd:\"call=startapp&pkgname=" + packageName + "\"";
    HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager, cmd);
  }
  /**
   * Builds one touch command as
   * "mouse:action:x,y,ts:lastX,lastY,lastTs:pointerId:downIds:sdkTime". Action 1 always reports a
   * zero previous point. With protocol 1 and the delay switch off, a press at (0.5, 0.25) gives
   * "mouse:1:0.5000,0.2500,0:0.0000,0.0000,0:-1:-1:0".
   */
  private String buildEventContent(int action, int pointerId, FPoint movePoint, StringBuilder sb) {
    FPoint lastPoint;
    if (action == 1) {
      lastPoint = new FPoint(0f, 0f, 0L);
    } else {
      lastPoint = mLastPoints.get(pointerId);
      if (lastPoint == null) {
        lastPoint = new FPoint(0f, 0f, 0L);
      }
    }
    // The point is stored before the protocol check below, so zeroing movePoint.ts there also
    // zeroes the timestamp kept in mLastPoints.
    mLastPoints.put(pointerId, movePoint);
    // 更新下压点
    if (action == 1) {
      updateDownPointers(pointerId, true);
    } else if (action == 2) {
      updateDownPointers(pointerId, false);
    }
    //sdk2.0以下不支持多点触摸(强制pointerId上报-1)
    if (Constants.CONFIG_INPUT_PROTOCOL_VERSION != 2) {
      pointerId = -1;
      movePoint.ts = 0;
      lastPoint.ts = 0;
      lastPoint.x = 0f;
      lastPoint.y = 0f;
    }
    // The caller's builder is reused and cleared on every call, so only the returned string
    // survives the next event.
    sb.setLength(0);
    //CMD类型:
    sb.append("mouse:");
    //action:
    sb.append(action).append(":");
    //当次点:
    sb.append(String.format(Locale.US, "%.4f,%.4f,%d:", movePoint.x, movePoint.y, movePoint.ts));
    //上次点:
    sb.append(String.format(Locale.US, "%.4f,%.4f,%d:", lastPoint.x, lastPoint.y, lastPoint.ts));
    //指针ID:
    sb.append(pointerId);
    //按下的指针ID集合
    appendDownPointers(pointerId, sb);
    //客户端上报的时间(间隔内上报0，超过间隔上报真实时间)
    appendSDKTime(sb);
    //发送数据:
    String eventContent = sb.toString();
    return eventContent;
  }
  
  /**
   * Appends ":id1,id2,..." with the trailing comma dropped. HashSet order is unspecified. An empty
   * or null set, or any protocol other than 2, gives ":-1".
   */
  private void appendDownPointers(int pointId, StringBuilder sb) {
    if (mDownPointers != null && !mDownPointers.isEmpty() && Constants.CONFIG_INPUT_PROTOCOL_VERSION == 2) {
      sb.append(":");
      for (Integer id : mDownPointers) {
        sb.append(id).append(",");
      }
      sb.deleteCharAt(sb.length() - 1);
    } else {
      sb.append(":-1");
    }
  }
  
  /**
   * Reports elapsedRealtime at most once per interval and 0 otherwise. With interval 1000 and
   * intervalBegin 5000, a call at 5600 appends 0. A call at 6200 appends 6200 and restarts the
   * interval there. When the switch is off, 0 is always appended.
   */
  private void appendSDKTime(StringBuilder sb) {
    if (!Constants.CONFIG_COMPUTE_DELAY_TIME_SWITCH) {
      sb.append(":");
      sb.append(0);
      return;
    }
    long now = SystemClock.elapsedRealtime();
    long elapsed = now - intervalBegin;
    long interval = Constants.CONFIG_COMPUTE_DELAY_TIME_INTERVAL;
    sb.append(":");
    if (elapsed < interval) {
      sb.append(0);
    } else {
      sb.append(now);
      intervalBegin = now;
    }
  }
  
  /**
   * Policy 1 selects the plain path. Every other value selects the corrective path.
   */
  private FPoint calculateUpPointer(MotionEvent event) {
    if (mTouchUpPolicy == 1) {
      return calculateUpPointerNormal(event);
    }
    return calculateUpPointerSpecial(event);
  }
  
  /**
   * Below protocol 2, a move (action 3) to the up position is sent first. The history entry is
   * dropped so it cannot leak into the next touch with this ID.
   */
  private FPoint calculateUpPointerNormal(MotionEvent event) {
    FPoint movePoint = calculatePoint(event);
    if (Constants.CONFIG_INPUT_PROTOCOL_VERSION != 2) {
      sendMotionEvent(3, movePoint);
      LogUtils.d("AbsIjkVideoView", "send movePoint : " + movePoint);
    }
    Integer pointerId = event.getPointerId(event.getActionIndex());
    mHistoryPoints.remove(pointerId);
    return movePoint;
  }
  
  /**
   * The up coordinates are replaced by the last recorded point for this pointer, while the up
   * timestamp is kept. The entry is removed either way, so a later touch reusing the pointer ID
   * starts without history.
   */
  private FPoint calculateUpPointerSpecial(MotionEvent event) {
    FPoint movePoint = calculatePoint(event);
    LogUtils.d("AbsIjkVideoView", "send movePoint : " + movePoint);
    Integer pointerId = event.getPointerId(event.getActionIndex());
    if (mHistoryPoints.containsKey(pointerId)) {
      FPoint lastUpPoint = mHistoryPoints.get(pointerId);
      // 抬起点与最后一次移动点不一致时，用最后一次移动点修正抬起点
      if (lastUpPoint != null && !movePoint.equals(lastUpPoint)) {
        movePoint.x = lastUpPoint.x;
        movePoint.y = lastUpPoint.y;
        LogUtils.d("AbsIjkVideoView", "lastUpPoint != movePoint, and fix up point : " + movePoint);
      }
      mHistoryPoints.remove(pointerId);
    }
    return movePoint;
  }
  
  /**
   * A job-specific listener takes precedence, and the early return keeps the general listener from
   * also being notified. Any operation other than UPLOAD is treated as a download. The same rule
   * holds for the callbacks below.
   */
  private void callbackStop(CloudOperation op, String msg) {
    if (op == CloudOperation.UPLOAD) {
      CountlyUtil.recordEvent("12603", msg);
      if (hasExtraListener(mUploadJob)) {
        mUploadJob.getmListener().onStop(op, getMessage(msg));
        return;
      }
    } else {
      CountlyUtil.recordEvent("12613", msg);
      if (hasExtraListener(mDownloadJob)) {
        mDownloadJob.getmListener().onStop(op, getMessage(msg));
        return;
      }
    }
    if (mCloudOperationListener != null) {
      mCloudOperationListener.onStop(op, getMessage(msg));
    }
  }
  
  private void callbackFinish(CloudOperation op) {
    if (op == CloudOperation.UPLOAD) {
      CountlyUtil.recordEvent("12606");
      if (hasExtraListener(mUploadJob)) {
        mUploadJob.getmListener().onFinish(op);
        return;
      }
    } else {
      CountlyUtil.recordEvent("12616");
      if (hasExtraListener(mDownloadJob)) {
        mDownloadJob.getmListener().onFinish(op);
        return;
      }
    }
    if (mCloudOperationListener != null) {
      mCloudOperationListener.onFinish(op);
    }
  }
  
  private void callbackSuccess(CloudOperation op, CloudFile file) {
    if (op == CloudOperation.UPLOAD) {
      CountlyUtil.recordEvent("12602");
      if (hasExtraListener(mUploadJob)) {
        mUploadJob.getmListener().onSuccess(op, file);
        return;
      }
    } else {
      CountlyUtil.recordEvent("12612");
      if (hasExtraListener(mDownloadJob)) {
        mDownloadJob.getmListener().onSuccess(op, file);
        return;
      }
    }
    if (mCloudOperationListener != null) {
      mCloudOperationListener.onSuccess(op, file);
    }
  }
  
  private void callbackError(CloudOperation op, String msg) {
    if (op == CloudOperation.UPLOAD) {
      CountlyUtil.recordEvent("12605", msg);
      if (hasExtraListener(mUploadJob)) {
        mUploadJob.getmListener().onError(op, msg);
        return;
      }
    } else {
      CountlyUtil.recordEvent("12615", msg);
      if (hasExtraListener(mDownloadJob)) {
        mDownloadJob.getmListener().onError(op, msg);
        return;
      }
    }
    if (mCloudOperationListener != null) {
      mCloudOperationListener.onError(op, msg);
    }
  }
  
  private void callbackCancel(CloudOperation op) {
    if (op == CloudOperation.UPLOAD) {
      CountlyUtil.recordEvent("12604");
      if (hasExtraListener(mUploadJob)) {
        mUploadJob.getmListener().onCancel(op);
        return;
      }
    } else {
      CountlyUtil.recordEvent("12614");
      if (hasExtraListener(mDownloadJob)) {
        mDownloadJob.getmListener().onCancel(op);
        return;
      }
    }
    if (mCloudOperationListener != null) {
      mCloudOperationListener.onCancel(op);
    }
  }
  
  /**
   * The UI gets code 40 first, and only then is play info reset and the view stopped. If the put
   * fails, an empty JSON object is still sent.
   */
  private void controlFailed(String msg) {
    object = new JSONObject();
    try {
      object.put("errorMessage", msg);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    UiMessageSend(getCallbackData(40, object.toString()));
    if(velteFenInfo!=null)velteFenInfo.reset();
    setPlayerState(0);
    onStopInternal();
  }
  
  /**
   * Returns the target only when both are present and differ. A null result means no correction is
   * needed.
   */
  private ScreenOrientation correctOrientation(ScreenOrientation source, ScreenOrientation dest) {
    if (source == null) {
      LogUtils.d(HmScreenMonitor.TAG, "source orientation is null, can not correct");
      return null;
    }
    if (dest == null) {
      LogUtils.d(HmScreenMonitor.TAG, "dest orientation is null, can not correct");
      return null;
    }
    if (source != dest) {
      LogUtils.d(HmScreenMonitor.TAG, "correct orientation to " + dest);
      return dest;
    }
    LogUtils.d(HmScreenMonitor.TAG, "correct orientation is same to init, do not to correct");
    return null;
  }
  
  /**
   * Without a gatherer, mSpeed stays the raw speed and the statistics stay 0.0. For example, speed
   * 12.5 reports "12.5,12.5,0.0,0.0,0.0," followed by the resolution ID, an empty field and an
   * empty list.
   */
  private void choiceMaxResolution(float speed, SpeedGather speedGather) {
    mSpeed = speed;
    String speedListStr = "";
    float myStd = 0;
    float median = 0;
    float quarter = 0;
    if (speedGather != null) {
      speedListStr = speedGather.getListString();
      myStd = speedGather.myStd(speed);
      mSpeed = speedGather.getSpeed(speed, myStd);
      median = speedGather.getMedian();
      quarter = speedGather.getQuarter();
    }
    // 测速结果：当前测试速度，处理后速度，标准差，中位数，四分位数，分辨率ID，空字段，速度列表
    String extraInfo = speed + "," + mSpeed + "," + myStd + "," + median + "," + quarter + "," + currenteResolutionID + "," + "" + "," + speedListStr;
    long current = System.currentTimeMillis();
    // The cast truncates the logged speed, so 12.9 logs as 12.
    LogUtils.e("AbsIjkVideoView", "CloudTest>> business(speed_test): " + current + ", " + (int) mSpeed);
    CountlyUtil.recordEvent("12031", extraInfo);
  }//虚拟键盘默认展示方式

    /**
     * Frame layout: bytes 10 to 13 hold the business id and the protobuf payload starts at byte
     * 14. A buffer shorter than 14 bytes makes the payload copy throw; the catch at the end logs
     * it and the message is dropped. An id that matches no branch is ignored.
     */
    private void doOnMessage(byte[] protoBuf) {
        try {
            byte[] dataBusinessIdByte = Arrays.copyOfRange(protoBuf, 10, 14);
            byte[] dataProto = Arrays.copyOfRange(protoBuf, 14, protoBuf.length);
            LogUtils.i("AbsIjkVideoView", "dataBusinessIdByte:" + Arrays.toString(dataBusinessIdByte));
            if (Arrays.equals(ProtoBufUtil.PROTO_BUSINESS_CODE_6350, dataBusinessIdByte)) {
                mGameCursor = GSSDK.GameCursor.parseFrom(dataProto);
                if (null != mGameCursor) {
                    LogUtils.d("AbsIjkVideoView", "GameCursor:" + mGameCursor);
                    GSSDK.GameCursor.GameCursorFrameData cursorFrameData = mGameCursor.getGameCursorData();
                    boolean needUpdateCursor = false;
                    //更新鼠标的大小
                    if (mGameCursor.getCursorWidth() != 0 && mGameCursor.getCursorHeight() != 0) {
                        //如果有需要更新cursorSize的话
                        LayoutParams params_cursor = (LayoutParams) mCursorImageView.getLayoutParams();
                        // Resizing happens only when the server sends both a non-zero width and
                        // height, so a message carrying only a frame or a position keeps the
                        // current size.
                        params_cursor.width = mCursorWidth == 40 ? mGameCursor.getCursorWidth() : mCursorWidth;
                        params_cursor.height = mCursorHeight == 40 ? mGameCursor.getCursorHeight() : mCursorHeight;
                        mCursorImageView.setLayoutParams(params_cursor);
                        LogUtils.d("AbsIjkVideoView", "updateCursor width=" + params_cursor.width + ";height=" + params_cursor.height + ";rawWidth=" + mGameCursor.getCursorWidth() + ";rawHeight=" + mGameCursor.getCursorHeight());
                        needUpdateCursor = true;
                    }
                    if (null != cursorFrameData) {
                        List<GSSDK.GameCursor.CursorFrame> cursorFrames = cursorFrameData.getCursorFramesList();
                        if (null != cursorFrames && !cursorFrames.isEmpty()) {
                            // Only the first frame is used; any further frames in the list are
                            // ignored.
                            GSSDK.GameCursor.CursorFrame cursorFrame = cursorFrames.get(0);
                            byte[] imageData = cursorFrame.getFrameData().toByteArray();
                            // A custom mouse bitmap always wins over the server image, and the
                            // server frame is then not decoded.
                            if (null == mCustomizationMouseBitmap) {
                                LogUtils.d("AbsIjkVideoView", "mCursorBitmap");
                                mCursorBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                                // Without control the decoded image goes to mTouchUtil now. With
                                // control it is only stored, and GET_CONTROL applies mCursorBitmap
                                // later.
                                if (!isGetContron) {
                                    mTouchUtil.setCursorBitmap(mCursorBitmap);
                                }
                            } else {
                                mCursorBitmap = mCustomizationMouseBitmap;
                            }
                        }
                    }
                    if (mGameCursor.hasCursorPos()) {
                        GSSDK.CoordinatePos cursorPoint = mGameCursor.getCursorPos();
                        mTouchUtil.setInitPoint(new Point(cursorPoint.getX(), cursorPoint.getY()));
                    }

                    GSSDK.CoordinatePos hotSpotPos = mGameCursor.getIconCursorHotSpot();
                    LogUtils.d("AbsIjkVideoView", "hot spot  =" + hotSpotPos.toString() + " ; cursor Style = " + mGameCursor.getCursorStyle() + ";" + mGameCursor.hasShowOrHide());
                    // The hot spot is applied only together with a size change from this same
                    // message.
                    if (needUpdateCursor && !TextUtils.isEmpty(hotSpotPos.toString())) {
                        mTouchUtil.updateHotSpot(hotSpotPos.getX(), hotSpotPos.getY());
                    }

                    // Visibility changes only when the field is present, so a message without it
                    // keeps the last state. The style below is applied on every cursor message.
                    if (mGameCursor.hasShowOrHide()) {
                        mCursorShowOrHide = mGameCursor.getShowOrHide();
                        mTouchUtil.setIsShowMouse(mCursorShowOrHide);
                    }
                    mTouchUtil.setCursorStyle(mGameCursor.getCursorStyle());
                }
                return;
            } else if (Arrays.equals(ProtoBufUtil.PROTO_BUSINESS_CODE_6480, dataBusinessIdByte)) {
                GSSDK.GSNotification gsNotification = GSSDK.GSNotification.parseFrom(dataProto);
                LogUtils.d("AbsIjkVideoView", "gsNotification:" + gsNotification + ";" + gsNotification.getType());
                //没有写对应的gsNotification.getType()类型，会走switch中的default事件
                switch (gsNotification.getType()) {
                    // Ordering: permission and package info are set up before the cursor and
                    // virtual views are shown, and the listener is told last, once the view is
                    // ready for input.
                    case GET_CONTROL://获取权限
                        mHasOperatePermission = true;
                        initPackageName(gsNotification);
                        initX86();
                        if (mVirtualDeviceLayout != null) {
                            LogUtils.i("AbsIjkVideoView", "virtualDevice is exist");
                            if(mDefaultOperateType != VirtualOperateType.NONE){
                                mVirtualDeviceLayout.setVisibility(VISIBLE);
                            }
                        }

                        if(null != mCursorBitmap){
                            mTouchUtil.setCursorBitmap(mCursorBitmap);
                        }

                        if(mCursorImageView != null)
                            mCursorImageView.setVisibility(View.VISIBLE);

                        mTouchUtil.updateMouse();

                        if (null != mOnContronListener) {
                            mOnContronListener.contronResult(true, "get control");
                        }
                        break;
                    case LOST_CONTROL://丢失控制权
                        //停麦
                        stopRecord();
                        mHasOperatePermission = false;
                        if (mVirtualDeviceLayout != null) {
                            LogUtils.i("AbsIjkVideoView", "virtualDevice is exist");
                            mVirtualDeviceLayout.setVisibility(GONE);
                        }

                        // Clearing the bitmap before updateMouse makes the refresh remove the
                        // cursor image.
                        mTouchUtil.setCursorBitmap(null);


                        mTouchUtil.updateMouse();

                        if(mCursorImageView != null)
                            mCursorImageView.setVisibility(View.GONE);

                        if (null != mOnContronListener) {
                            mOnContronListener.contronLost();
                        }
                        break;
                    case GAME_QUIT://游戏结束退出
                        mHasOperatePermission = false;
                        String errorMessage = getMetaInfoByKey("prompt_game_over");
                        object = new JSONObject();
                        // The string passed to UiMessageSend is built before status and errorCode
                        // are added, so only release() sees those two keys.
                        object.put("errorMessage", errorMessage);
                        object.put("finishByServer", true);
                        object.put("finishTip", errorMessage);
                        UiMessageSend(15, object.toString());

                        mPlayerState = 5;
                        mCurrentState = -1;
                        object.put("status", 15);
                        object.put("errorCode", "0");
                        release(object.toString());
                        // Play time is in whole seconds, for example 125400 ms gives 125.
                        sendSceneStopMessage((System.currentTimeMillis() - startPlayTime) / 1000, ResourceManager.getString(R.string.privilin_hmcp_scene_normal));
                        break;
                    default:
                        break;
                }
                return;
            } else if (Arrays.equals(ProtoBufUtil.PROTO_BUSINESS_CODE_INPUT_MI_IME, dataBusinessIdByte)) {
                ReportImEvent reportImEvent = new ReportImEvent();
                GSSDK.IMEStatus imeStatus = GSSDK.IMEStatus.parseFrom(dataProto);
                if(imeStatus != null){
                    reportImEvent.setStatusType(imeStatus.getStatusType().name());
                    LogUtils.d("AbsIjkVideoView","imeStatus:"+ imeStatus);
                    // This flag decides whether the remote or the local keyboard is switched. The
                    // event below is recorded for both, with the input data naming the path taken.
                    if(!Constants.CONFIG_IS_LOCAL_IME_X86){
                        if(GSSDK.StatusType.STATUS_SHOW == imeStatus.getStatusType()){
                            reportImEvent.setInputData("IME:StartIM:0,0:0:0");
                            GSSDK.IMEType imeType = imeStatus.getImeType();
                            reportImEvent.setImeType(imeType.name());
                            LogUtils.d("AbsIjkVideoView","IMEType:"+imeType);
                            switchKeyboard(true);
                        }else{
                            reportImEvent.setInputData("stopIM");
                            switchKeyboard(false);
                        }
                    }else{
                        if(GSSDK.StatusType.STATUS_SHOW == imeStatus.getStatusType()){
                            reportImEvent.setInputData("IME:StartLocalIM:0,0:0:0");
                            switchLocalKeyboard(true);
                        }else{
                            reportImEvent.setInputData("stopLocalIM");
                            switchLocalKeyboard(false);
                        }
                    }
                }
                // Recorded even when imeStatus is null, so the event then carries only its
                // defaults.
                CountlyUtil.recordEvent("12701", JsonUtil.toJsonString(reportImEvent));
                return;
            }else if (Arrays.equals(ProtoBufUtil.PROTO_BUSINESS_CODE_64B0, dataBusinessIdByte)) {
                handleGSStateChanged(GSSDK.GSStateNotice.parseFrom(dataProto));
                return;
            }else if (Arrays.equals(ProtoBufUtil.PROTO_BUSINESS_CODE_6170, dataBusinessIdByte)) {
                GSSDK.RestNoInputTimer_R restNoInputTimerR = GSSDK.RestNoInputTimer_R.parseFrom(dataProto);
                if (restNoInputTimerR == null) {
                    LogUtils.e("AbsIjkVideoView", "restNoInputTimerR is null");
                    return;
                }
                // Example output: {"result":1,"msg":"ok"}. Result is inserted without quotes and
                // msg with quotes.
                String jsonString = String.format("{\"result\":%s,\"msg\":\"%s\"}", restNoInputTimerR.getResult(), restNoInputTimerR.getMsg());
                LogUtils.d("AbsIjkVideoView", "restNoInputTimerR:" + jsonString);
                ReportSaasWSMessage restMessage = new ReportSaasWSMessage("","",jsonString);
                CountlyUtil.recordEvent("12054", JsonUtil.toJsonString(restMessage));
                return;
            } else if (Arrays.equals(ProtoBufUtil.PROTO_BUSINESS_CODE_64C0, dataBusinessIdByte)) {
                GSSDK.GameSDKData gameSDKData = GSSDK.GameSDKData.parseFrom(dataProto);
                if (null != gameSDKData) {
                    LogUtils.d("AbsIjkVideoView", "gameSDKData = " + gameSDKData.getSdkData() + "; cid = " + gameSDKData.getCid());
                    if (null != mListener) {
                        //回调给应用
                        mListener.onMessage(gameSDKData.getSdkData());
                    } else {
                        LogUtils.e("AbsIjkVideoView", " error: playerListener is empty.");
                    }
                } else {
                    LogUtils.e("AbsIjkVideoView", " error: gameSDKData is empty.");
                }
                return;
            }else if(Arrays.equals(ProtoBufUtil.PROTO_BUSINESS_CODE_64G0, dataBusinessIdByte)){
                //通知剪切板变化
                GSSDK.ClipBoardData data = GSSDK.ClipBoardData.parseFrom(dataProto);
                if (null != data) {
                    // The payload is read as UTF-8 and wrapped as a single text/plain item with
                    // dataType 0. Data that fails isDataValid is logged and reported, not passed
                    // on.
                    String copyData = data.getData().toStringUtf8();
                    ClipBoardItemData clipBoardItemData = new ClipBoardItemData();
                    clipBoardItemData.itemType = "text/plain";
                    clipBoardItemData.itemData = copyData;
                    ArrayList<ClipBoardItemData> data1 = new ArrayList<>();
                    data1.add(clipBoardItemData);
                    ClipBoardData clipBoardData = new ClipBoardData();
                    clipBoardData.dataType = 0;
                    clipBoardData.data = data1;
                    if (ClipBoardData.isDataValid(clipBoardData)) {
                        notifyClipBoard(clipBoardData);
                    } else {
                        LogUtils.e("AbsIjkVideoView", " error: clipBoardData length is Invalid.");
                        CountlyUtil.recordErrorEvent(" error: clipBoardData length is Invalid.");
                    }
                }
                return;
            }else if (Arrays.equals(ProtoBufUtil.PROTO_BUSINESS_CODE_6700, dataBusinessIdByte)) {
                handleX86ImageUploadResponse(dataProto);
                return;
            } else if (Arrays.equals(ProtoBufUtil.PROTO_BUSINESS_CODE_6710, dataBusinessIdByte)) {
                handleX86ImageDownloadResponse(dataProto);
                return;
            } else if (Arrays.equals(ProtoBufUtil.PROTO_BUSINESS_CODE_6720, dataBusinessIdByte)) {
                handleShellCommandResult(dataProto);
                return;
            } else if (Arrays.equals(ProtoBufUtil.PROTO_BUSINESS_CODE_6090, dataBusinessIdByte)) {
                handleVibrator(dataProto);
                return;
            }
        } catch (InvalidProtocolBufferException e) {
            LogUtils.d("AbsIjkVideoView", e.getMessage());
        } catch (Exception e) {
            LogUtils.d("AbsIjkVideoView", e.getMessage());
        }
    }

    private void handleGSStateChanged(GSSDK.GSStateNotice gsNotification){
        if(gsNotification == null){
            LogUtils.e("AbsIjkVideoView","gsNotification is null");
            CountlyUtil.recordErrorEvent("gsNotification is null");
            return;
        }

        String logStr = "GsStateNotice = type= " + gsNotification.getType() + "; value= " + gsNotification.getValue()+"extInfo= "+gsNotification.getExtInfo();
        LogUtils.d("AbsIjkVideoView", logStr);
        CountlyUtil.recordEvent("13101", logStr);

        // Type 7 rebuilds the virtual device from extInfo. Type 1 sets caps state, where value 1
        // means upper case. Other types are only logged and reported.
        switch (gsNotification.getType()){
            case 7:
                updateVirtualDevice(gsNotification.getExtInfo());
                break;
            case 1:
                HmVirFullKeyBoardLayout.IS_UPPER = gsNotification.getValue() == 1;
                if(fullKeyBoardDialog != null){
                    fullKeyBoardDialog.updateKeyboardLayout();
                }
                break;
        }
    }

    /**
     * Clamps into [0, 0.9999], so the result stays below 1. Examples: -0.2 gives 0, 1.0 or 1.5
     * gives 0.9999, 0.5 is unchanged. NaN fails both checks and is returned as is.
     */
    private float formatValue(float input) {
        if (input < 0) {
            return 0.0f;
        } else if (input >= 1.0) {
            return 0.9999f;
        }
        return input;
    }

    /**
     * 根据横竖屏的角度转换成旋转角度
     * @param angle
     * @return
     */
    private ScreenOrientation getConvertOrientation(int angle){
        // 0 and 180 degrees map to portrait, 90 and 270 to landscape. Any other value gives null,
        // which callers must handle.
        switch (angle) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                return ScreenOrientation.PORTRAIT;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                return ScreenOrientation.LANDSCAPE;
            default:
                return null;
        }
    }

    /**
     * Two-step lookup in the same map: package name gives a config id, and that id gives the JSON
     * config. Returns an empty string when either step finds nothing or no config is loaded.
     */
    private String getKeyboardMapConfigs(String packageName){
        String x86KeyboardMapConfigs = "";
        if (mGlobalConfig != null && mGlobalConfig.x86KeyboardMapConfigs != null) {
            String keyboardMapConfigsId = (String) mGlobalConfig.x86KeyboardMapConfigs.get(packageName);
            com.alibaba.fastjson.JSONObject keyboardMapConfigs = (com.alibaba.fastjson.JSONObject) mGlobalConfig.x86KeyboardMapConfigs.get(keyboardMapConfigsId);
            if (keyboardMapConfigs != null) {
                x86KeyboardMapConfigs = String.valueOf(keyboardMapConfigs.toJSONString());
            }
        } else {
            LogUtils.e("AbsIjkVideoView", "getKeyboardMapConfigs error: config is not exist");
            CountlyUtil.recordErrorEvent("getKeyboardMapConfigs error: config is not exist");
        }

        return x86KeyboardMapConfigs;
    }

    private void handleClipboard(){
        if (Constants.CONFIG_IS_CLIPBOARD_AUTO_SEND) {
            clipboardManager = (ClipboardManager) mAppContext.getSystemService(Context.CLIPBOARD_SERVICE);
            sendClipboard(clipboardManager);

            if(clipboardManager == null){
                LogUtils.e("AbsIjkVideoView","clipboardManager is null");
                CountlyUtil.recordErrorEvent("clipboardManager is null");
                return;
            }

            // The old listener is removed before adding, so calling this again does not register
            // the same listener twice and send each clip change twice.
            clipboardManager.removePrimaryClipChangedListener(primaryClipChangedListener);

            // The listener is created once and reused, so the remove call above always matches the
            // instance added earlier.
            if(primaryClipChangedListener == null){
                primaryClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                    @Override
                    public void onPrimaryClipChanged() {
                        LogUtils.e("AbsIjkVideoView","clipboard is onPrimaryClipChanged");
                        sendClipboard(clipboardManager);
                    }
                };
            }
            clipboardManager.addPrimaryClipChangedListener(primaryClipChangedListener);
        }
    }

    private void handleDeviceConnected(InputDevice inputDevice, int index) {
        if(inputDevice == null){
            LogUtils.e("AbsIjkVideoView", "device is null do nothing");
            return;
        }
        String vendorId = HmInputDeviceManager.getVendorId(inputDevice);
        LogUtils.e("AbsIjkVideoView", "inputDevice deviceConnected index=" + index +" vendorId=" +vendorId+" deviceId="+inputDevice.getId());
        // Plug events are sent to the server only when hot swap is enabled; otherwise a connect is
        // only logged.
        if(Constants.CONFIG_IS_GAME_SUPPORT_GAMEPAD_HOT_SWAP){
            sendEvent(ProtoBufUtil.getGamepadStatusData(vendorId, index, GSSDK.GamepadState.State.PLUGGED));
        }
    }

    private void handleDeviceDisConnected(InputDeviceInfo inputDeviceInfo, int index) {
        LogUtils.d("AbsIjkVideoView","handleDeviceDisConnected   inputDeviceInfo="+ inputDeviceInfo+",index : "+index);
        if(inputDeviceInfo == null){
            LogUtils.e("AbsIjkVideoView", "handleDeviceDisConnected deviceInfo is null do nothing");
            return;
        }
        String vendorId = inputDeviceInfo.getVendorId();

        if(Constants.CONFIG_IS_GAME_SUPPORT_GAMEPAD_HOT_SWAP) {
            // Slot 0 is never left empty. A PS-family pad there is reported unplugged and then
            // replaced by the default vendor id as plugged. Any other vendor at slot 0 sends
            // nothing.
            if (index == 0) {
                if (Constants.CONFIG_GAMEPAD_PS_VENDOR_IDS.contains(vendorId)) {
                    sendEvent(ProtoBufUtil.getGamepadStatusData(vendorId, index, GSSDK.GamepadState.State.UNPLUGGED));
                    //换回默认手柄的vendorId
                    sendEvent(ProtoBufUtil.getGamepadStatusData("1118", index, GSSDK.GamepadState.State.PLUGGED));
                }
            } else {
                // Slots other than 0 are reported unplugged whatever the vendor.
                sendEvent(ProtoBufUtil.getGamepadStatusData(vendorId, index, GSSDK.GamepadState.State.UNPLUGGED));
            }
        }
    }

    private void handleDownloadError(String errorMessage){
        String message = "internalDownloadX86=: fileDownloadR is " + errorMessage;
        LogUtils.e("AbsIjkVideoView",message);
        callbackError(CloudOperation.DOWNLOAD, message);
        // The next queued job is still started after a failure, so one failed download does not
        // stall the rest of the queue.
        if (null != mDownloadX86JobExecutor) {
            mDownloadX86JobExecutor.startNextJob();
        }
    }


    /**
     * Acts only on XInput messages of type 1; other types are logged and ignored. Nothing is
     * parsed when the system API cannot drive vibration.
     */
    private void handleVibrator(byte[] result) throws InvalidProtocolBufferException {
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
    private void handleX86ImageDownloadResponse(byte[] result) throws InvalidProtocolBufferException {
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
    private void handleX86ImageUploadResponse(byte[] result) throws InvalidProtocolBufferException {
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


    private void internalDownload(CloudFile file) {
        if (mCloudOperationListener == null) {
            CountlyUtil.recordEvent("12613",
                    "callback interface is null");
            LogUtils.d("AbsIjkVideoView", "CloudOperationListener is null, do not execute download task");
            return;
        }
        // A download needs only a file name. An empty path skips directory creation, whereas an
        // upload also requires a path.
        if (file == null || TextUtils.isEmpty(file.getName())) {
            callbackStop(CloudOperation.DOWNLOAD, getMessage("files is null or size = 0"));
            LogUtils.d("AbsIjkVideoView", "cloud-file: files is null or size = 0");
            return;
        }

        if (!TextUtils.isEmpty(file.getPath())) {
            try {
                // A trailing separator is forced on the path because onFail builds the full name
                // as path plus name with no separator between them.
                if (!file.getPath().endsWith(File.separator)) {
                    file.setPath(file.getPath() + File.separator);
                }
                File filePath = new File(file.getPath());
                // Missing directories are created up front, so a failure here is reported as an
                // error before any transfer starts.
                if (!filePath.exists()) {
                    boolean success = filePath.mkdirs();
                    if (!success) {
                        String msg = "make file path failed, please check download file path or permission!";
                        callbackError(CloudOperation.DOWNLOAD, getMessage(msg));
                        LogUtils.e("AbsIjkVideoView", "cloud-file: " + msg);
                        return;
                    } else {
                        LogUtils.i("AbsIjkVideoView", "cloud-file: make file path success:" + file.getPath());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                String msg = "file path make faile:" + e.getMessage();
                callbackError(CloudOperation.DOWNLOAD, getMessage(msg));
                LogUtils.e("AbsIjkVideoView", "cloud-file: " + msg);
                return;
            }

        }
        // Only one download runs at a time. A second request stops with "Task already running" and
        // does not queue.
        if (mCloudFileManager.isRunning(CloudOperation.DOWNLOAD)) {
            callbackStop(CloudOperation.DOWNLOAD, getMessage("Task already running"));
            LogUtils.d("AbsIjkVideoView", "cloud-file: Task already running");
            return;
        }
        // The -1 check must come before checkTokenValid, because a time that was never marked
        // cannot be judged for expiry.
        if (webSocketUrlTimeStamp == -1L) {
            LogUtils.d("AbsIjkVideoView", "cloud-file: never mark web-socket url time stamp");
            callbackStop(CloudOperation.DOWNLOAD, getMessage("web-socket url is null"));
            return;
        }
        // With an expired token the file is handed to the manager with hangUp instead of being
        // reported as failed. A token refresh and a hang-up timer are started together.
        if (!mCloudFileManager.checkTokenValid(webSocketUrlTimeStamp)) {
            LogUtils.d("AbsIjkVideoView", "cloud-file: web-socket token valid time is expire");
            refreshStoken(0,
                    "download file web-socket stoken expire", false);
            CountlyUtil.recordEvent("12617",
                    "download task is hang up");
            mCloudFileManager.hangUp(CloudOperation.DOWNLOAD, file);
            startHangUpTimer(CloudOperation.DOWNLOAD);
            return;
        }

        ArrayList<CloudFile> files = new ArrayList<>();
        files.add(file);

        // The context is set again on every call before download starts.
        mCloudFileManager.setContext(mContext);
        mCloudFileManager.download(
                files, new IUpDownloadListener() {
                    @Override
                    public String getCid() {
                        return AbsIjkVideoView.this.getCid();
                    }

                    @Override
                    public String getBid() {
                        return AbsIjkVideoView.this.getBid();
                    }

                    @Override
                    public IWebSocket getWebSocket() {
                        return AbsIjkVideoView.this.getWebSocket();
                    }

                    @Override
                    public String getUploadUrl() {
                        // Only the direction in use supplies a URL. The download listener returns
                        // null for upload, and the upload listener does the reverse.
                        return null;
                    }

                    @Override
                    public String getDownloadUrl() {
                        return AbsIjkVideoView.this.getDownloadUrl();
                    }

                    @Override
                    public void onSuccess(CloudOperation operation, CloudFile file) {
                        callbackSuccess(operation, file);
                    }

                    @Override
                    public void onStop(CloudOperation operation, String reason,
                            List<CloudFile> data) {
                        callbackStop(operation, getMessage(reason));
                    }

                    @Override
                    public void onError(CloudOperation operation, String errorMsg) {
                        callbackError(operation, errorMsg);
                    }

                    @Override
                    public void onFail(CloudFile file, String message) {
                        String errorMsg;
                        if (file != null) {
                            errorMsg = file.getPath() + file.getName() + "[" + message + "]";
                        } else {
                            errorMsg = message;
                        }
                        String msg = getMessage(errorMsg);
                        n_2.z("cloud-file: ", msg, "AbsIjkVideoView");
                        callbackError(CloudOperation.DOWNLOAD, msg);
                    }

                    @Override
                    public void onComplete(CloudOperation operation) {
                        callbackFinish(operation);
                    }

                    @Override
                    public void onHangUp(boolean isHangUp) {
                        LogUtils.i("cloud-file: ", "download task hang up :" + isHangUp);
                        // A false hang-up is only logged. When it is true, the file is parked, the
                        // running download is cancelled, the token is refreshed and the timer is
                        // restarted.
                        if (!isHangUp) {
                            return;
                        }
                        mCloudFileManager.hangUp(CloudOperation.DOWNLOAD, file);
                        mCloudFileManager.cancel(CloudOperation.DOWNLOAD);
                        refreshStoken(0,
                                "web-socket connect fail and retry", false);
                        CountlyUtil.recordEvent("12607",
                                "download task is hang up");
                        startHangUpTimer(CloudOperation.DOWNLOAD);
                    }
                }
        );
    }

    /**
     * 文件下载内部是向服务器发送命令, 等待回调
     *
     * @param file 下载文件
     * @param listener 回调
     */
    private void internalDownloadX86(final CloudFile file,
            final CloudOperationListener listener) {
        // This path checks the listener passed in, not mCloudOperationListener. With a null file
        // or listener it records an error event and returns without any callback.
        if (file == null || listener == null) {
            LogUtils.d("AbsIjkVideoView", "parameter is invalid, file is null or cloudOperationListener is null");
            CountlyUtil.recordErrorEvent("parameter is invalid, file is null or cloudOperationListener is null");
            return;
        }
        Runnable downloadTask = new Runnable() {
            @Override
            public void run() {
                mDownloadJob = new CloudFileJob(file, listener);
                // The first request always asks for block 0. Later blocks are not requested in
                // this method.
                int startBlock = 0;
                byte[] firstData = ProtoBufUtil.getFileDownloadData(file.getName(),
                        file.getCloudPath(), startBlock);
                boolean sendResult = sendEvent(firstData);
                a_2.A(
                        "internalDownloadX86->sendResult=", sendResult, "AbsIjkVideoView");
                // Only a failed send is reported here. A successful send waits for the server
                // reply.
                if (!sendResult) {
                    callbackError(CloudOperation.DOWNLOAD,
                            "download file failure,internalDownload error please retry");
                }
            }
        };

        // Jobs are added to the queue. startNextJob is called only when the executor is not
        // already running, so a job in progress is not replaced.
        if (mDownloadX86JobExecutor != null) {
            mDownloadX86JobExecutor.addJob(downloadTask);
            if (!mDownloadX86JobExecutor.isRunning()) {
                mDownloadX86JobExecutor.startNextJob();
            }
        }
    }

    /**
     * 文件上传
     *
     * @param file 传输数据
     */
    private void internalUpload(final CloudFile file) {
        if (mCloudOperationListener == null) {
            CountlyUtil.recordEvent("12603", "callback interface is null");
            LogUtils.d("AbsIjkVideoView", "CloudOperationListener is null, do not execute upload task");
            return;
        }
        if (file == null || TextUtils.isEmpty(file.getName()) || TextUtils
                .isEmpty(file.getPath())) {
            callbackStop(CloudOperation.UPLOAD, getMessage("files is null or size = 0"));
            LogUtils.d("AbsIjkVideoView", "cloud-file: files is null or size = 0");
            return;
        }

        if (mCloudFileManager.isRunning(CloudOperation.UPLOAD)) {
            // The stop message tells a genuinely running upload apart from a task whose upload
            // web-socket has dropped.
            String errorMsg = mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_UPLOAD) ? "Task already running" : "upload web-socket is disconnect";
            callbackStop(CloudOperation.UPLOAD, getMessage(errorMsg));
            LogUtils.d("AbsIjkVideoView", "cloud-file: " + errorMsg);
            return;
        }
        if (webSocketUrlTimeStamp == -1L) {
            LogUtils.d("AbsIjkVideoView", "cloud-file: never mark web-socket url time stamp");
            callbackStop(CloudOperation.UPLOAD, getMessage("web-socket url is null"));
            return;
        }
        // As with download, an expired token parks the upload with hangUp and starts the refresh
        // and hang-up timer.
        if (!mCloudFileManager.checkTokenValid(webSocketUrlTimeStamp)) {
            LogUtils.d("AbsIjkVideoView", "cloud-file: web-socket token valid time is expire");
            refreshStoken(0,
                    "upload file web-socket stoken expire", false);
            CountlyUtil.recordEvent("12607",
                    "upload task is hang up");
            mCloudFileManager.hangUp(CloudOperation.UPLOAD, file);
            startHangUpTimer(CloudOperation.UPLOAD);
            return;
        }

        ArrayList<CloudFile> files = new ArrayList<>();
        files.add(file);

        mCloudFileManager.upload(files, new IUpDownloadListener() {
            @Override
            public String getCid() {
                return AbsIjkVideoView.this.getCid();
            }

            @Override
            public String getBid() {
                return AbsIjkVideoView.this.getBid();
            }

            @Override
            public IWebSocket getWebSocket() {
                return AbsIjkVideoView.this.getWebSocket();
            }

            @Override
            public String getUploadUrl() {
                return AbsIjkVideoView.this.getUploadUrl();
            }

            @Override
            public String getDownloadUrl() {
                return null;
            }

            @Override
            public void onSuccess(CloudOperation operation, CloudFile file) {
                callbackSuccess(operation, file);
            }

            @Override
            public void onStop(CloudOperation operation, String reason, List<CloudFile> data) {
                callbackStop(operation, getMessage(reason));
            }

            @Override
            public void onError(CloudOperation operation, String errorMsg) {
                callbackError(operation, errorMsg);
            }

            @Override
            public void onFail(CloudFile file, String message) {
                String errorMsg;
                if (file != null) {
                    errorMsg =
                            file.getPath() + file.getName() + "[" + message + "]";
                } else {
                    errorMsg = message;
                }
                String msg = getMessage(errorMsg);
                callbackError(CloudOperation.UPLOAD, msg);
                LogUtils.d("AbsIjkVideoView", "cloud-file: " + msg);
            }

            @Override
            public void onComplete(CloudOperation operation) {
                callbackFinish(operation);
            }

            @Override
            public void onHangUp(boolean isHangUp) {
                if (!isHangUp) {
                    return;
                }
                // The file is parked before the upload is cancelled, so the manager still holds it
                // after the cancel.
                mCloudFileManager.hangUp(CloudOperation.UPLOAD, file);
                mCloudFileManager.cancel(CloudOperation.UPLOAD);
                refreshStoken(0,
                        "web-socket connect fail and retry", false);
                CountlyUtil.recordEvent("12607",
                        "upload task is hang up");
                startHangUpTimer(CloudOperation.UPLOAD);
            }
        });

    }

    /**
     * 文件上传, x86实例适用
     *
     * @param file 传输数据
     * @param listener 回调
     */
    private void internalUploadX86(final CloudFile file,
            final CloudOperationListener listener) {
        if (listener == null) {
            CountlyUtil.recordEvent("12603", "callback interface is null");
            LogUtils.d("AbsIjkVideoView", "CloudOperationListener is null, do not execute upload task");
            return;
        }
        if (file == null || TextUtils.isEmpty(file.getName()) || TextUtils
                .isEmpty(file.getPath())) {
            CountlyUtil.recordEvent("12603", "files is null or size = 0");
            listener.onStop(CloudOperation.UPLOAD, getMessage("files is null or size = 0"));
            LogUtils.d("AbsIjkVideoView", "files is null or size = 0");
            return;
        }
        // Preparation is deferred into the job, so file size and existence are read only when the
        // executor runs it.
        Runnable uploadJob = () -> prepareUploadX86(file, listener);
        if (mUploadX86JobExecutor != null) {
            mUploadX86JobExecutor.addJob(uploadJob);
            if (!mUploadX86JobExecutor.isRunning()) {
                mUploadX86JobExecutor.startNextJob();
            }
        }

    }

    private void prepareUploadX86(CloudFile file, CloudOperationListener listener) {
        // mFileUploadBean and mUploadJob are replaced by each job. They describe only the upload
        // currently being prepared.
        mFileUploadBean = new FileUploadBean();
        mFileUploadBean.name = file.getName();
        mFileUploadBean.path = file.getPath();
        mFileUploadBean.cloudPath = file.getCloudPath();
        mUploadJob = new CloudFileJob(file, listener);
        File uploadFile = new File(mFileUploadBean.getPathName());
        if (!uploadFile.exists()) {
            String msg = "internalUploadX86->file not exists";
            callBackUploadX86Failure(msg);
            return;
        }
        // Block count is a ceiling division by 204800. For example, 500000 bytes gives (500000 +
        // 204799) / 204800 = 3 blocks, and an empty file gives 0 blocks.
        mFileUploadBean.size = uploadFile.length();
        // 按 204800 字节分片, 向上取整
        mFileUploadBean.totalBlocks = (mFileUploadBean.size
                + 204800L - 1L)
                / 204800L;
        // Files above CONFIG_UPLOAD_FILE_SIZE_X86 fail before any slice is sent.
        if (uploadFile.length() > Constants.CONFIG_UPLOAD_FILE_SIZE_X86) {
            String msg = "internalUploadX86->file is larger than config size";
            callBackUploadX86Failure(msg);
            return;
        }
        // Slices are sent starting from index 0.
        sendFileInSlices(0);
    }

    private void reconnectTransferServer() {
        connectTransferServer(screenUrl);
    }

    // keep-alive request timed out without a saas message
    private static void onKeepAliveTimeout(OnRequestAliveListener listener) {
        if (listener != null) {
            listener.onRequestAliveResult(false, "time out because no saasMsg");
        }
        CountlyUtil.recordEvent("13319", "time out because no saasMsg");
    }

    // reports a failed keep-alive request and cancels its timer
    private void onKeepAliveResult(OnRequestAliveListener listener, boolean isSuccess,
            String errorMsg) {
        // Only failures are handled here. On success neither the listener nor the timer is
        // touched, and a failure also cancels the pending keep-alive timeout.
        if (!isSuccess && listener != null) {
            listener.onRequestAliveResult(false, errorMsg);
            if (mRequestAliveTimer != null) {
                removeCallbacks(mRequestAliveTimer);
            }
        }
    }

    // stop keep-alive request timed out without a saas message
    private static void onStopKeepAliveTimeout(OnRequestAliveListener listener) {
        if (listener != null) {
            listener.onStopAliveResult(false, "time out because no saasMsg");
        }
        CountlyUtil.recordEvent("13326", "stopRequestAlive time out because no saasMsg");
    }

    // reports a failed stop keep-alive request and cancels its timer
    private void onStopKeepAliveResult(OnRequestAliveListener listener, boolean isSuccess,
            String errorMsg) {
        // Same rule as for keep-alive: only a failure reaches the listener and removes
        // mStopAliveTimer.
        if (!isSuccess && listener != null) {
            listener.onStopAliveResult(false, errorMsg);
            if (mStopAliveTimer != null) {
                removeCallbacks(mStopAliveTimer);
            }
        }
    }

    private void logScreenOrientationChange() {
        // The attached context is preferred, and the application context is used when it is null.
        int systemScreenRotation = Utils
                .getSysOrientationRotation(mAttachContext != null ? mAttachContext : mAppContext);
        ScreenOrientation screenOrientation = getConvertOrientation(systemScreenRotation);
        // A rotation that cannot be mapped is recorded as an error event together with the raw
        // rotation value.
        if (screenOrientation != null) {
            StringBuilder orientationMsg = new StringBuilder(
                    "after orientation changed, the activity orientation is: ");
            orientationMsg.append(screenOrientation == ScreenOrientation.PORTRAIT
                    ? "LANDSCAPE" : "PORTRAIT");
            CountlyUtil.recordEvent("13424",
                    orientationMsg.toString());
            LogUtils.d("AbsIjkVideoView", orientationMsg.toString());
        } else {
            CountlyUtil.recordErrorEvent(
                    "get OS orientation error, OS rotation = " + systemScreenRotation);
        }
    }

    /**
     * 通知客户端已经开始录屏
     *
     * @param listener listener
     */
    private static void notifyStartRecord(StartRecordStreamListener listener, boolean isSuccess, String msg) {
        if (listener != null) {
            listener.startRecord(isSuccess, msg);
        }
    }

    /**
     * 通知客户端已经停止录屏
     *
     * @param listener listener
     * @param recordInfo 录屏信息
     */
    private static void notifyStopRecord(StopRecordStreamListener listener,
            boolean isSuccess, String code,
            RecordStreamInfo recordInfo) {
        if (listener != null) {
            listener.stopRecord(isSuccess, code, recordInfo);
        }
    }

    /**
     * 通知刷新实例时间结果
     *
     * @param listener listener
     */
    private static void notifyUpdateInstanceTime(OnUpdateInstanceTimeListener listener,
            boolean isSuccess, String msg) {
        if (listener != null) {
            listener.onUpdateInstanceTimeResult(isSuccess, msg);
        }
    }

    private void parseSwitchIMEMessage(String message) {
        LogUtils.d(HmIMEManager.TAG, "parse switch IME message: " + message);
        // The ack timer is cancelled before parsing, so even an unparseable reply stops it.
        cancelSwitchIMEAckTimer();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(message);
        } catch (JSONException e) {
            // parse error
            IMESwitchCallbackResult result = new IMESwitchCallbackResult();
            // All three parse-failure branches report result 0 with code "1003". The raw payload
            // is kept in reportMessage.
            result.result = 0;
            result.code = "1003";
            result.message = "parse error";
            result.reportMessage = new StringBuffer("ack parse error; payload: ").append(
                    message).toString();
            switchIMECallback(result);
            return;
        }

        String event = jsonObject.optString("event", null);
        // An "ime_list" message updates the IME list and returns. It never calls
        // switchIMECallback.
        boolean isImeListMessage = TextUtils.equals(event, "ime_list");
        if (isImeListMessage) {
            // 实例上的输入法列表消息
            IMEListMessage imeListMessage = localKeyboardModel.toIMEListBean(jsonObject);

            // When the list cannot be converted, the IME list is set to null.
            mIMEConfig.setIMEList(imeListMessage != null ?
                    imeListMessage.getList(mIMEConfig.getInstanceDefaultIMEConfig())
                    : null);

            JSONObject jsonObjectNeedReport = new JSONObject();
            try {
                jsonObjectNeedReport.put("support", mIMEConfig.isSupportSwitchIME() ? 1 : 0);
            } catch (JSONException e2) {
                // 不会到这里的
            }

            LogUtils.d(HmIMEManager.TAG, "support: " + mIMEConfig.isSupportSwitchIME() + "; " + message);

            CountlyUtil.recordEvent("12705", jsonObjectNeedReport.toString());
            // The support flag reported above is read after setIMEList, so it reflects the new
            // list.
            checkClientImeType();
            return;
        }

        // 切换输入法的回复
        IMESwitchCallbackResult result = new IMESwitchCallbackResult();
        IMESwitchMessage resultBean = localKeyboardModel.toIMESwitchBean(jsonObject);
        if (resultBean == null) {
            // null
            result.result = 0;
            // On a parse failure the reported IME is the one currently active: the instance name
            // for type 1, otherwise the local name.
            result.ime = mIMEConfig.getCurrentIMEType() == 1
                    ? mIMEConfig.getInstanceIMEName() : mIMEConfig.getLocalIMEName();
            result.code = "1003";
            result.message = "parse error";
            result.reportMessage = new StringBuffer("switch ime result parse error; payload: ").append(
                    message).toString();
            switchIMECallback(result);
            return;
        }

        if (TextUtils.isEmpty(resultBean.getEvent())) {
            // event is null
            result.result = 0;
            result.ime = mIMEConfig.getCurrentIMEType() == 1
                    ? mIMEConfig.getInstanceIMEName() : mIMEConfig.getLocalIMEName();
            result.code = "1003";
            result.message = "parse error";
            result.reportMessage = new StringBuffer("event is null; payload: ").append(
                    message).toString();
            switchIMECallback(result);
            return;
        }

        // The type is 1 only when the event equals this exact component string. Any other
        // non-empty event gives 0.
        int imeType = "com.heshle.holderime/.HMHolderKeyboard".equals(resultBean.getEvent()) ? 1 : 0;
        if ("1".equals(resultBean.getCode())) {
            // 切换成功
            result.result = 1;

            // The local keyboard is hidden only for a successful switch to type 0 over an RTC
            // stream with the data channel enabled.
            if (HmcpManager.getInstance().isRtcStream() &&
                    HmDataChannelDeviceSwitch.getInstance().isDataChannelEnable() &&
                    imeType == 0) {
                LogUtils.d(HmIMEManager.TAG, "DC通道切换实例键盘后关闭本地键盘");
                (HmIMEManager.getInstance()).hideInput();
            }
        } else {
            // 切换失败
            result.result = 0;
            result.code = resultBean.getCode();
            result.message = resultBean.message;
        }
        switchIMECallback(result);
        // The current type is updated after the callback and in both the success and failure
        // branches.
        mIMEConfig.setCurrentIMEType(imeType);

    }
    
    private void startRequestImageListTimer () {
        // Cancel first so at most one image list timer runs; a restart resets the 3 second window.
        cancelRequestImageListTimer();
        mRequestImageListTimer = new RequestImageListCountDown();
        mRequestImageListTimer.startTimeCountDown(3000L, null);
        CountlyUtil.recordEvent("12617", "request image list timer start, count_down_time:3000");
    }
    
    private void startHangUpTimer(CloudOperation operation) {
        // Upload and the other operations use separate 30 second timers; the timer for this
        // operation is cancelled first so restarting it resets the countdown.
        cancelhangUpTimer(operation);
        if(operation == CloudOperation.UPLOAD) {
            mHangUpUpCountDown = new HangUpUpCountDown();
            mHangUpUpCountDown.startTimeCountDown(30000L, null);
            CountlyUtil.recordEvent("12607", "hang up timer start, count_down_time:30s");
        } else {
            mHangUpDownCountDown = new HangUpDownCountDown();
            mHangUpDownCountDown.startTimeCountDown(30000L, null);
            CountlyUtil.recordEvent("12617", "hang up timer start, count_down_time:30s");
        }
    }

    private void startRecord(RecordCmdResult result) {
        RecordHelper.getsInstance().start(result.getParm());
        // Each recorded data chunk is forwarded over the websocket as it arrives.
        RecordHelper.getsInstance().setRecordDataListener(new RecordHelper.RecordDataListener() {
            @Override
            public void onData(byte[] data) {
                sendWsMessageRecord(data);
            }
        });
    }

    /**
     * 回调视频延迟，并定时发送下一次
     */
    private void startSendVideoDelay () {
        // Without both the callback and the handler the periodic chain is not started.
        if (mVideoDelayCallback == null || mHmcpHandler == null) {
            LogUtils.d("AbsIjkVideoView", "mVideoDelayCallback is null or mHmcpHandler is null");
            CountlyUtil.recordErrorEvent("mVideoDelayCallback is null or mHmcpHandler is null");
            return;
        }

        // message 5: send video delay
        mHmcpHandler.removeMessages(5);
        VideoDelayInfo clockDiffVideoLatencyInfo = getClockDiffVideoLatencyInfo();
        if(clockDiffVideoLatencyInfo != null) {
            mVideoDelayCallback.onVideoDelayCallback(clockDiffVideoLatencyInfo);
        }
        // Rescheduled even when no latency info was available, so reports resume once it is.
        mHmcpHandler.sendEmptyMessageDelayed(5, mIntervalMillis);
    }
    
    /**
     * pass message to the handler
     *
     * @param encodeTime encodeTime
     */
    private void sendMSG(int encodeTime) {
        Message msg = Message.obtain();
        // The int is boxed into an Integer in msg.obj; the handler receives it under what 33.
        msg.obj = encodeTime;
        msg.what = 33;
        mHmcpHandler.sendMessage(msg);
    }

    private void processScreenOrientation(String msg) {
        if (mHmScreenMonitor != null && mHmScreenMonitor.isEnable()) {
            mHmScreenMonitor.parseMessage(msg);
        }
    }

    private void processSensorList(String msg) {
        if (mHmSensorManager != null) {
            mHmSensorManager.processSensorList(msg);
        }
    }

    private void processSensorSingle(String msg) {
        if (mHmSensorManager != null) {
            mHmSensorManager.processSensorSingle(msg);
        }
    }
    
    private void processStorageStatus(String msg) {
        if (TextUtils.isEmpty(msg)) {
            LogUtils.d("AbsIjkVideoView", "process storage status fail, cause payload is empty");
            return;
        }

        try {
            JSONObject dataJson = new JSONObject(msg);
            // The "data" field holds JSON encoded as a string, so it is parsed a second time; a
            // missing field gives "" and the parse throws, which lands in the catch.
            String dataStr = dataJson.optString("data", "");
            JSONObject statusJson = new JSONObject(dataStr);
            String action = statusJson.optString("action", "");
            // -1 marks a missing percentage; 0 is a valid value and is forwarded.
            int percentage = statusJson.optInt("usablePercentage", -1);
            if (!TextUtils.isEmpty(action) && percentage > -1) {
                JSONObject data = new JSONObject();
                data.put("action", action);
                data.put("usablePercentage", percentage);

                // The listener receives
                // {"type":"storage","data":{"action":...,"usablePercentage":...}}.
                JSONObject cloudDeviceStatus = new JSONObject();
                cloudDeviceStatus.put("type", "storage");
                cloudDeviceStatus.put("data", data);
                if (mListener != null) {
                    mListener.onCloudDeviceStatus(cloudDeviceStatus.toString());
                }
            } else {
                LogUtils.d("AbsIjkVideoView", "process storage status fail, cause action = " + action +
                        ", usablePercentage = " + percentage);
            }
        } catch (JSONException e) {
            LogUtils.d("AbsIjkVideoView", "process storage status fail, cause json exception");
        }
    }
    
    private void processShareMessage(String msg) {
        try {
            LogUtils.i("AbsIjkVideoView", "cloud-file: request share message:" + msg);
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(msg);
            // A null parse result is recorded as an error and not forwarded.
            if (jsonObject != null) {
                if (mListener != null) {
                    mListener.onCloudDeviceStatus(jsonObject.toJSONString());
                    LogUtils.i("AbsIjkVideoView", "cloud-file: share content:" + jsonObject.toJSONString());
                    // The event is recorded only when a listener received the message.
                    CountlyUtil.recordEvent("12621");
                }
            } else {
                CountlyUtil.recordErrorEvent("share message is empty data");
            }
        } catch (com.alibaba.fastjson.JSONException e) {
            CountlyUtil.recordErrorEvent("share message format is error:" + e.getLocalizedMessage());
            LogUtils.e("AbsIjkVideoView", "cloud-file: share content format error:" + e.getLocalizedMessage());
        }
    }
    
    /**
     * send Clipboard to Server
     */
    private void sendClipboard(ClipboardManager clipboardManager) {
        if (clipboardManager == null || !clipboardManager.hasPrimaryClip()) {
            return;
        }
        if (clipboardManager.getPrimaryClip() == null ||
                clipboardManager.getPrimaryClip().getItemAt(0) == null) {
            return;
        }
        // O以上版本，剪贴板时间戳相同时（同一份剪贴数据）不再处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            long timestamp = clipboardManager.getPrimaryClip().getDescription().getTimestamp();
            if (timestamp != mClipDataTimestamp) {
                // The timestamp is stored before the permission and content checks, so a clip
                // rejected below is not retried until the clipboard changes.
                mClipDataTimestamp = timestamp;
            } else {
                LogUtils.e("AbsIjkVideoView", "clipboard same clipdata, not handle");
                return;
            }
        }
        final ClipData sendClipData = clipboardManager.getPrimaryClip();
        if (sendClipData == null) {
            LogUtils.e("AbsIjkVideoView", "sendClipboard exception:clipData is null");
            return;
        }
        ClipData.Item item = sendClipData.getItemAt(0);
        if (item == null) {
            LogUtils.e("AbsIjkVideoView", "sendClipboard exception:item is null");
            return;
        }
        String clipboardContent = String.valueOf(item.getText());
        if (!hasOperatePermission()) {
            LogUtils.e("AbsIjkVideoView", "not hasOperatePermission, not send = " + clipboardContent);
            return;
        }
        // The clip was just written from the server; it is not echoed back, and the flag is
        // cleared so the next local copy is sent.
        if (ClipboardUtils.isClipboardReceived()) {
            LogUtils.e("AbsIjkVideoView", "clipboard is received, not send");
            ClipboardUtils.setClipboardReceived(false);
            return;
        }
        LogUtils.e("AbsIjkVideoView", "clipboard send Clipboard==" + clipboardContent);
        // Second guard for older versions without timestamps, and for a new clip with the same
        // text.
        if (TextUtils.equals(mClipboardContent, clipboardContent)) {
            LogUtils.e("AbsIjkVideoView", "clipboard not changed");
            return;
        }
        mClipboardContent = clipboardContent;
        ArrayList<ClipBoardItemData> sendList = new ArrayList<>();
        ClipBoardItemData itemData = new ClipBoardItemData();
        itemData.itemType = "text/plain";
        itemData.itemData = clipboardContent;
        sendList.add(itemData);

        ClipBoardData clipBoardData = new ClipBoardData();
        clipBoardData.data = sendList;
        // The payload always holds a single plain text item with code "paste".
        clipBoardData.dataType = 0;
        clipBoardData.code = "paste";

        String clipBoardStr = JsonUtil.toJsonString(clipBoardData);
        sendWsMessage(clipBoardStr, WsMessageType.CLIPBOARD_TYPE, new OnSendWsMessageListener() {
            @Override
            public void sendWsMessageSuccess() {
                LogUtils.e("AbsIjkVideoView", "clipboard sendWsMessageSuccess==");
            }
            
            @Override
            public void sendWsMessageFail(String reason) {
                LogUtils.e("AbsIjkVideoView", "clipboard handleClipboard sendWsMessageFail==" + reason);
                CountlyUtil.recordErrorEvent("handleClipboard, sendWsMessageFail=" + reason);
            }
        });
    }
    
    /**
     * send slices of file
     */
    private void sendFileInSlices(int blockIndex) {
        FileInputStream inputFileStream = null;
        int reSend = 0;
        try {
            inputFileStream = new FileInputStream(mFileUploadBean.getPathName());
            // Blocks are 200 KB, so totalBlocks is the file length divided by 204800, rounded up.
            byte[] data = new byte[204800]; // 1024x200=200k
            int dataLen = data.length;
            int readLen;
            while (blockIndex < mFileUploadBean.totalBlocks) {
                // The current block is stored on the bean before sending, so it names the block in
                // progress.
                mFileUploadBean.blockIndex = blockIndex;
                // Block n starts at n * 204800 bytes; for example block 3 starts at byte 614400.
                long offset = blockIndex * 204800;
                inputFileStream.getChannel().position(offset);
                readLen = inputFileStream.read(data, 0, dataLen);
                // Only the last block can be short. A 500000 byte file has 3 blocks; the last read
                // returns 90400 bytes, which are copied into an exact sized array.
                if (readLen < 204800) {
                    byte[] realData = new byte[readLen];
                    System.arraycopy(data, 0, realData, 0, readLen);
                    reSend = sendData(realData);
                } else {
                    reSend = sendData(data);
                }
                try {
                    // A 5 ms pause between sends, also between retries of one block.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    CountlyUtil.recordEvent("12605", "upload InterruptedException");
                    e.printStackTrace();
                }
                // sendData result: -1 aborts the upload with a failure callback, 1 resends the
                // same block, 0 moves to the next block.
                if (reSend == -1) {
                    callBackUploadX86Failure("fail to upload file, rtc send_ret_failed,internalUploadX86 failed");
                    break;
                }
                if (reSend == 1) {
                    LogUtils.d("AbsIjkVideoView", "upload file block,internalUploadX86 block, retring");
                } else if (reSend == 0) {
                    blockIndex++;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputFileStream != null) {
                    inputFileStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
    
    /**
     * send gamepad input to server
     *
     * @param event event
     */
    private void sendGamePadData(InputEvent event) {
        // The event must be a MotionEvent or a KeyEvent; anything else fails at the KeyEvent cast.
        int gamePadIndex = HmInputDeviceManager.getIndexByEvent(event);
        JoyStickBean joyValue = null;
        if (event instanceof MotionEvent) {
            joyValue = HmInputDeviceManager.parseJoyMotion((MotionEvent) event);
        } else {
            joyValue = HmInputDeviceManager.parseJoyKey((KeyEvent) event);
        }
        LogUtils.d("AbsIjkVideoView", "joyValue=" + joyValue.toString() + ";" + joyValue.getBtnValue());
        String vendorId = HmInputDeviceManager.getVendorId(event);
        LogUtils.d("AbsIjkVideoView", "sendGamePadData vendorId=" + vendorId);
        // Every call sends five packets in this order: buttons, left trigger, right trigger, left
        // stick, right stick. Values not pressed go out as 0, which also releases earlier input.
        sendEvent(ProtoBufUtil.getGamePadData(joyValue.getBtnValue(), vendorId, gamePadIndex));

        // L2是LT,R2是RT
        int lt = 0;
        int rt = 0;
        if (event instanceof MotionEvent) {
            if (joyValue.L2) {
                // Analog triggers scale the axis 0.0 to 1.0 onto 0 to 255; the cast truncates, so
                // 0.5 becomes 127.
                lt = (int) (255 * joyValue.L2AxisValue);
            }
            if (joyValue.R2) {
                rt = (int) (255 * joyValue.R2AxisValue);
            }
        } else {
            if (joyValue.L2) {
                // A key event has no axis value, so a pressed trigger is sent fully pressed.
                lt = 255;
            }
            if (joyValue.R2) {
                rt = 255;
            }
        }
        sendEvent(ProtoBufUtil.getGamePadLTData(lt, vendorId, gamePadIndex));
        sendEvent(ProtoBufUtil.getGamePadRTData(rt, vendorId, gamePadIndex));
        //L_X, L_Y左摇杆，R_X, R_Y右摇杆
        Point LT = new Point((int) (Short.MAX_VALUE * joyValue.L_X), (int) (Short.MAX_VALUE * joyValue.L_Y));
        sendEvent(ProtoBufUtil.getGamePadStickData(LT, vendorId, gamePadIndex));

        Point RT = new Point((int) (Short.MAX_VALUE * joyValue.R_X), (int) (Short.MAX_VALUE * joyValue.R_Y));
        sendEvent(ProtoBufUtil.getGamepadThumbRData(RT, vendorId, gamePadIndex));
    }
    
    /**
     * 根据操作类型显示虚拟键盘或虚拟手柄
     *
     * @param keyboard operate type
     */
    private void showVirtualDeviceByOperate(VirtualOperateType keyboard) {
        // NONE and VIRTUAL_KEYBOARD only toggle the keyboard, VIRTUAL_STICK_XBOX only shows the
        // stick; other types do nothing.
        if (keyboard == VirtualOperateType.NONE) {
            showVirtualKeyboard(false);
        } else if (keyboard == VirtualOperateType.VIRTUAL_KEYBOARD) {
            showVirtualKeyboard(true);
        } else if (keyboard == VirtualOperateType.VIRTUAL_STICK_XBOX) {
            showVirtualStick(true);
        }
    }
    
    /**
     * 设置监听
     *
     * @param listener listener
     */
    private void setRequestAliveListener(OnRequestAliveListener listener) {
        this.mRequestKeepAliveListener = listener;
    }
    
    private void showFullKeyboard(boolean isShow) {
        if (isShow) {
            PluginContext context = getPluginContext();
            if (context == null) {
                LogUtils.e("AbsIjkVideoView", "pluginContext is null");
                return;
            }
            // An open dialog is dismissed before it is replaced, so only one keyboard dialog is
            // shown.
            if (fullKeyBoardDialog != null && fullKeyBoardDialog.isShowing()) {
                fullKeyBoardDialog.dismiss();
            }
            fullKeyBoardDialog = new HmVirInputKBDialog(context, this);
            fullKeyBoardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // On dismiss the server is told the input method is hidden and the caps lock
                    // state is synced again.
                    sendEvent(ProtoBufUtil.getIMStatusData(GSSDK.StatusType.STATUS_HIDE));
                    boolean isTempUpper = HmVirFullKeyBoardLayout.IS_UPPER;
                    syncCapLock(isTempUpper);
                }
            });
            fullKeyBoardDialog.show();
            // SHOW and the caps lock sync are sent after show(), taking the state from the static
            // IS_UPPER of the full keyboard layout.
            sendEvent(ProtoBufUtil.getIMStatusData(GSSDK.StatusType.STATUS_SHOW));
            boolean isTempUpper = HmVirFullKeyBoardLayout.IS_UPPER;
            syncCapLock(isTempUpper);

        } else {
            if (fullKeyBoardDialog != null && fullKeyBoardDialog.isShowing()) {
                fullKeyBoardDialog.dismiss();
            }
        }
    }
    
    private void showLocalKeyboard(boolean isShow) {
        if (isShow) {
            PluginContext context = getPluginContext();
            if (context == null) {
                LogUtils.e("AbsIjkVideoView", "pluginContext is null");
                return;
            }
            // As with the full keyboard, an open local dialog is dismissed before a new one is
            // created.
            if (localKeyBoardDialog != null && localKeyBoardDialog.isShowing()) {
                localKeyBoardDialog.dismiss();
            }
            localKeyBoardDialog = new InputEditDialog(context, new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        int data = 8;
                        // Delete is sent as input op 8, key down at once when the key goes down.
                        sendKeyCodeDown(GSSDK.OneInputOPData.InputOP.forNumber(data));
                    } else if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                        // Key up is sent 16 ms after the release, so the server always sees a down
                        // before the matching up.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int data = 8;
                                sendKeyCodeUp(GSSDK.OneInputOPData.InputOP.forNumber(data));
                            }
                        },16);
                    }
                    // Returning false leaves the key to the edit field's own handling.
                    return false;
                }
            }, new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    return false;
                }
            }, "");
            localKeyBoardDialog.setOnTextSendListener(new InputEditDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String text) {
                    sendEvent(ProtoBufUtil.sendContent(text));
                }
            });
            localKeyBoardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            localKeyBoardDialog.show();

        } else {
            if (localKeyBoardDialog != null && localKeyBoardDialog.isShowing()) {
                localKeyBoardDialog.dismiss();
            }
        }
    }
    
    /**
     * @param bean 根据配置显示虚拟手柄或虚拟键盘
     */
    private void showVirtualDeviceByConfig(HmVirtualLayoutBean bean) {
        // A null config, an empty layout or any other value hides the stick; "xbox" shows the
        // stick, "keyboard" shows the keyboard.
        if (bean.getConfig() != null) {
            String defLayout = bean.getConfig().getDefault_layout();
            if (!TextUtils.isEmpty(defLayout)) {
                if ("xbox".equals(defLayout)) {
                    // 手柄
                    showVirtualStick(true);
                    return;
                } else if ("keyboard".equals(defLayout)) {
                    //虚拟键盘显示
                    showVirtualKeyboard(true);
                    return;
                }
            }
        }
        showVirtualStick(false);
    }
    
    /**
     * 动态注册手机摇杆监听
     */
    private void registGamePadListener() {
        // Registered with the application context, so the listener does not hold the view's
        // context.
        HmInputDeviceManager.registGamePadListener(mAppContext, new HmInputDeviceManager.OnDeviceConnectStatusListener() {
            @Override
            public void deviceConnected(InputDevice device, int deviceId) {
                handleDeviceConnected(device, deviceId);
            }
            
            @Override
            public void deviceDisconnected(InputDeviceInfo inputDeviceInfo, int deviceId) {
                LogUtils.e("AbsIjkVideoView", "registGamePadListener  deviceDisconnected inputDeviceInfo:" + inputDeviceInfo + ",index:" + deviceId);
                handleDeviceDisConnected(inputDeviceInfo, deviceId);
                
            }
        });
    }

    private void recordDeviceVibratorInfo() {
        // Any failure is only logged, so gathering this data never stops the caller.
        try {
            JSONObject data = new JSONObject();
            data.put("isSupportVibrator", VibratorUtil.isSupportVibratorAbility(mAppContext));
            data.put("isSupportDualVibrator", VibratorUtil.isSupportDualVibrator(mAppContext));
            CountlyUtil.recordEvent("13429", data.toString());
        } catch (Exception e) {
            LogUtils.e("AbsIjkVideoView", "recordDeviceVibratorInfo failed: " + e);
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


    /**
     * 回调机房及显示信息
     */
    public void callbackSdkDisplayInfo(PlayStreamPayloadData payloadData) {
        // Needs both idcId and idcName, or a non-null sdkDisplayInfo; sdkDisplayInfo wins when
        // both are present.
        if ((!TextUtils.isEmpty(payloadData.idcId) && !TextUtils.isEmpty(payloadData.idcName)) || payloadData.sdkDisplayInfo != null) {
            JSONObject object = new JSONObject();
            try {
                if (payloadData.sdkDisplayInfo != null) {
                    object = new JSONObject(payloadData.sdkDisplayInfo);
                } else {
                    object.put("idcId", payloadData.idcId);
                    object.put("idcName", payloadData.idcName);
                }
            } catch (JSONException e) {
                // nothing to do here
            }
            UiMessageSend(getCallbackData(44,
                    object.toString()));
        }
    }


    /**
     * The error is reported before the UI callback 21 is sent.
     */
    public void callbackSwitchResolutionFailed() {
        sendSceneCredError();
        UiMessageSend(getCallbackData(21, ""));
    }

    @Override
    public void cancelDownload() {
        if (mGamePlatformType == GamePlatformType.X86) {
            internalCancelDownloadX86();
        } else {
            internalCancelDownload();
        }
        callbackCancel(CloudOperation.DOWNLOAD);
    }

    @Override
    public void cancelDownload(CloudFile cloudFile, CancelCallback callback) {
        mDownloadTaskProxy.cancelDownload(cloudFile, callback);
    }

    /**
     * 取消定时器
     */
    public void cancelExitQueueInBGTimer(ExitQueueInBGCancelType exitQueueInBGCancelType) {
        LogUtils.d(TAG, "cancelExitQueueInBGTimer exitQueueInBGCancelType:" + exitQueueInBGCancelType);
        if (mExitQueueInBGTimer != null) {
            mExitQueueInBGTimer.cancel();
            mExitQueueInBGTimer = null;
            //退出队列定时器被取消时 上报原因
            ReportExitQueueInBGCancelType reportExitQueueInBGCancelType = new ReportExitQueueInBGCancelType();
            // A null reason is reported as the text "null".
            reportExitQueueInBGCancelType.type = (exitQueueInBGCancelType == null ? "null" : exitQueueInBGCancelType.name());
            // The report is sent only when a timer was actually running.
            CountlyUtil.recordEvent("12282", JsonUtil.toJsonString(reportExitQueueInBGCancelType));
        }

    }

    /**
     * 取消定时器，主要是定时获取token
     */
    public void cancelRefreshStokenTask() {
        LogUtils.i(TAG, "===cancelRefreshStokenTask====");
        cancelTimer(mRefreshStokenTask);
        cancelTimer(mReconnectAccess);
    }

    public void cancelRequestImageListTimer() {
        if (mRequestImageListTimer != null) {
            // The event is recorded only when a timer existed; the field is cleared either way.
            CountlyUtil.recordEvent("12617", "request image list timer cancel");
            mRequestImageListTimer.cancelTimeCountDown();
        }
        mRequestImageListTimer = null;
    }


    /**
     * 取消切换输入法确认定时器
     */
    public void cancelSwitchIMEAckTimer() {
        // Returns early so nothing is reported when no timer is running. mIMEConfig must be set
        // whenever a timer exists; the timeout is reported in ms (seconds * 1000).
        if (switchIMEAckTimer == null) {
            return;
        }
        LogUtils.d(HmIMEManager.TAG, "cancel switch IME timer");
        CountlyUtil.recordErrorEventRaw(JsonUtil.toJsonString(
                new ReportTimer("SwitchIMEAckTimer", switchIMEAckTimer.hashCode() + "",
                        mIMEConfig.getSwitchIMEAckTimeout() * 1000, false, ReportTimer.Action.CANCEL)));
        switchIMEAckTimer.cancel();
        // The timer is also posted as a Runnable on this view, so the pending post is removed as
        // well as the timer cancelled.
        removeCallbacks(switchIMEAckTimer);
        switchIMEAckTimer = null;
    }

    /**
     * 取消定时器
     */
    public void cancelTimer(CountDownTimer timer) {
        if (timer == null) {
            return;
        }
        // Cancelling WaitOperationFive also clears both operation-stream flags, so the next wait
        // starts from nothing received.
        if (timer instanceof WaitOperationFive) {
            isOperationStreamUrlReceived = false;
            isOperationStreamUrlPreReceived = false;
        }
        // The reference is kept; callers that need it gone must clear the field themselves.
        timer.cancel();
    }


    @Override
    public void cancelUpload() {
        if (mGamePlatformType == GamePlatformType.X86) {
            internalCancelUploadX86();
        } else {
            internalCancelUpload();
        }
        callbackCancel(CloudOperation.UPLOAD);
    }

    @Override
    public void changeStreamType(int streamType, final PlayStreamPayloadData opt) {
        if (mRequestManager == null || isModelNull()) {
            return;
        }

        SwitchStreamTypeData switchStreamTypeData = streamModel.getSwitchStreamTypeData(streamType, opt);
        VelteFenInfo playInfo = new VelteFenInfo();
        switchStreamTypeData.velteFenInfo = playInfo;
        // Copies the status of the shared static velteFenInfo into a fresh instance for this
        // switch.
        playInfo.syncStatus(AbsIjkVideoView.velteFenInfo);
        switchStreamTypeData.resolutionId = opt.resolution;
        switchStreamTypeData.gamePlatformType = mGamePlatformType;
        switchStreamTypeData.extParam = getExtParam();
        switchStreamTypeData.clientImeType = mClientImeType;
        switchStreamTypeData.enableHighBitrate = enableHighBitrate;
        // isChangeStreamType is true only while releaseNotStop and the listener run, so code they
        // reach can tell a stream switch from a real stop.
        isChangeStreamType = true;
        releaseNotStop();
        //回调切流
        mOnStreamTypeChangeListener.onChange(switchStreamTypeData);
        isChangeStreamType = false;
    }

    public void checkAccessState() {
        if (!checkAccessWhenSwitchResolution) {
            LogUtils.d(TAG, "check-access-state: disable");
            return;
        }
        LogUtils.d(TAG, "check-access-state: check");
        if (mWebSocketManager == null) {
            LogUtils.d(TAG, "check-access-state: mWebSocketManager is null and return");
            return;
        }

        boolean isConnected = mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_ACCESS);
        boolean isHeartBeatNormal = mWebSocketManager.isHearBeatNormal(WebSocketManager.WebSocketType.TYPE_ACCESS);
        // Returns when the access socket is healthy. A socket that is connected but has a bad
        // heartbeat is reconnected even if isAccessConnecting is set.
        if (isConnected && isHeartBeatNormal) {
            LogUtils.d(TAG, "check-access-state: access connection is normal state");
            return;
        }

        boolean isAccessConnecting = mRequestManager != null && mRequestManager.isAccessConnecting;
        // Does not stack a second attempt on one already in progress.
        if (!isConnected && isAccessConnecting) {
            LogUtils.d(TAG, "check-access-state: access is connecting");
            return;
        }

        if (mRequestManager != null) {
            // The old access socket is dropped before a new connect.
            mWebSocketManager.disconnect2Access();
            mRequestManager.connect2Access(1, false);
            LogUtils.d(TAG, "check-access-state: reconnect access");
        } else {
            LogUtils.d(TAG, "check-access-state: reconnect access fail, cause RequestManager is null");
        }
    }

    /**
     * Recycles the previous capture, then keeps the given bitmap as mLastCapture, so a caller must
     * not use a bitmap after passing in the next one. Returns -1 for a null or recycled bitmap, 2
     * for a run of equal transparent pixels, 4 for opaque black repeats, 1 for any run of equal
     * pixels, and 3 when no threshold is reached.
     */
    @Override
    public int checkBitmap(Bitmap bitmap, float value) {
        if (mLastCapture != null) {
            mLastCapture.recycle();
        }
        if (bitmap == null || bitmap.isRecycled()) {
            LogUtils.e(TAG, "bitmap is null");
            return -1;
        }
        mLastCapture = bitmap;
        final int height = bitmap.getHeight();//获取bitmap的高
        final int width = bitmap.getWidth();//获取bitmap的宽
        int pixColor = 0;//上一个像素
        int pixNext;//下一个像素
        int blackNumber = 0;
        int blackEndNumber = 0;
        int sideBlackNumber = 0;

        //像素之间的间隔
        int intervalNumber = 10;

        //循环比对像素点
        for (int i = 0; i < width; ) {
            for (int j = 0; j < height; ) {
                pixNext = bitmap.getPixel(i, j);
                String hexColor = Integer.toHexString(pixNext);
                // pixColor starts at 0, so a transparent first sample already counts as a repeat.
                if (pixNext == pixColor) {
                    if (pixNext == 0) {
                        blackEndNumber++;
                    }
                    if ("ff000000".equals(hexColor)) {
                        sideBlackNumber++;
                    }
                    blackNumber++;
                } else {
                    // Only the two run counters reset on a change; sideBlackNumber keeps adding up
                    // over the whole scan.
                    blackEndNumber = 0;
                    blackNumber = 0;
                }
                pixColor = pixNext;
                // 判断连续出现透明像素的百分比
                if ((blackEndNumber * 100f / (height * width)) >= value) {
                    return 2;
                }
                // 判断不透明黑色像素百分比
                if ((sideBlackNumber * 100f / (height * width)) >= value) {
                    return 4;
                }
                // 判断连续相同像素百分比
                if (((blackNumber) * 100f / (height * width)) >= value) {
                    return 1;
                }
                j += intervalNumber;
            }
            i += intervalNumber;
        }
        return 3;
    }

    /**
     * 检查自定义数据上报状态
     */
    public boolean checkDataReportIsDisable() {
        final int dataReportStatus = HmcpManager.getInstance().getDataReportStatus(getContext());
        // Any status other than 1, unknown values included, counts as disabled and raises error
        // 46.
        boolean isDisable = dataReportStatus != 1;
        if (isDisable) {
            ErrorInfo errorInfo = new ErrorInfo()
                    .put("errorCode", "100099012")
                    .put("errorMessage", ResourceManager.getString(R.string.hmcp_fail_msg_with_disable_data_report));
            callbackHmcpError(errorInfo, 46);
        }
        return isDisable;
    }

    public void checkHangUpTask() {
        LogUtils.d(TAG, "cloud-file: hang up task check");
        // Uploads are resumed before downloads; each hang-up timer is cancelled before its task
        // restarts.
        if (mCloudFileManager.hasHangUpTask(CloudOperation.UPLOAD)) {
            LogUtils.d(TAG, "cloud-file: has hang up task and ready to upload");
            cancelhangUpTimer(CloudOperation.UPLOAD);
            internalUpload(mCloudFileManager.getHandUpContent(CloudOperation.UPLOAD));
        } else {
            LogUtils.d(TAG, "cloud-file: has not hang up task to upload");
        }

        if (mCloudFileManager.hasHangUpTask(CloudOperation.DOWNLOAD)) {
            LogUtils.d(TAG, "cloud-file: has hang up task and ready to download");
            cancelhangUpTimer(CloudOperation.DOWNLOAD);
            internalDownload(mCloudFileManager.getHandUpContent(CloudOperation.DOWNLOAD));
        } else {
            LogUtils.d(TAG, "cloud-file: has not hang up task to download");
        }
    }


    /**
     * 检查SDK是否未初始化，未初始化时回调错误
     */
    public boolean checkSdkNotInit() {
        // Returns true even when no listener is set to receive the error.
        boolean isSdkNotInit = !HmcpManager.INIT_SUCCESS;
        if (isSdkNotInit && mListener != null) {
            mListener.onPlayerError("100000003", ResourceManager.getString(R.string.Error_000003));
        }
        return isSdkNotInit;
    }


    public String chooseMsg(String text, String errorMsg) {
        // Falls back to errorMsg for both null and empty text.
        return TextUtils.isEmpty(text) ? errorMsg : text;
    }

    /**
     * 清除云端 cid
     */
    public void cleanCidForControlLost() {
        if (mRequestManager != null) {
            mRequestManager.clearCloudId();
        }
        //同时清理CID_VALUE
        DataUtils.getSharedInstance(getContext()).putPreferences("HMCP_CID_VALUE", "");
    }

    /**
     * 清除所有定时器
     */
    public void cleanTimer() {
        cancelTimer(mTimeOutTask);
        cancelTimer(mReconnectAccess);
        cancelTimer(mRefreshStokenTask);
        // Also resets the operation-stream flags (see cancelTimer).
        cancelTimer(mWaitOperationFive);
        cancelTimer(mWaitOperationStreamingConfirm);
        cancelTimer(mWaitOperationStreamingTimeOut);
        LogUtils.e(TAG, "cleanTimer");
    }

    /**
     * 清除所有定时器不包含access
     */
    public void cleanTimerNoAccess() {
        // Leaves mReconnectAccess and the operation-stream timers running.
        cancelTimer(mTimeOutTask);
        cancelTimer(mRefreshStokenTask);
        LogUtils.e("mTimeOutTask", "cleanTimerNoAccess");
    }


    public void connect2Instance(final String inputUrl) {
        // With an RTC stream over a data channel no instance socket is opened.
        if (HmcpManager.getInstance().isRtcStream() && HmDataChannelDeviceSwitch.getInstance().isDataChannelEnable()) {
            LogUtils.d(TAG, "connect2Instance use DataChannel");
            return;
        }

        if (mWebSocketManager == null) {
            CountlyUtil.recordErrorEvent("connect2Instance mWebSocketManager == null" + Log.getStackTraceString(new Throwable()));
            return;
        }

        //重连如果已经连接上就不需要再次连接
        if (mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE)) {
            LogUtils.i(TAG, "====start2Play====already connect start play==");
            return;
        }
        LogUtils.i(TAG, "====start2Play====start connect instance==");
        CountlyUtil.recordEvent("12085",
                JsonUtil.toJsonString(new ReportInput(URLEncoder.encode(inputUrl))));

        // One timestamp is shared by the success and failure reports of this attempt.
        final long time = System.currentTimeMillis();
        if (mRequestManager != null) {
            mRequestManager.setStartNetData("input", inputUrl, time);
        }


        LogUtils.e(WebSocketConnection.TAG, "start connect2Instance, retryTimes=" + mInstanceReconnectCount + ", inputUrl=" + inputUrl);

        // Connects to mVInputUrl, not inputUrl; inputUrl is used only for logging and reporting.
        mWebSocketManager.connect2Instance(mVInputUrl, new WebSocketManager.SimpleInstanceConnectionHandler() {
            @Override
            public void onConnect(boolean connected) {
                instanceConnect(time);
            }

            @Override
            public void onDisconnect(int code, String reason, boolean byClientProperly) {
                LogUtils.e(WebSocketConnection.TAG, "onDisconnect connect2Instance, inputUrl=" + inputUrl);
                LogUtils.i(TAG, "====start2Play===onDisconnect===");
                // In the background a drop is neither reported nor retried.
                if (isBackground) {
                    return;
                }
                String errorMsg = StringUtils.replaceSpecialStr(reason);
                if (mRequestManager != null) {
                    mRequestManager.setResultNetData("input", "fail", code + ":" + errorMsg, time);
                }
                // Evaluated before the network, maintenance and state checks below, and the
                // failure is reported before them, so every foreground drop is recorded even when
                // no retry follows.
                boolean needRefreshStoken = isNeedRefreshStoken(0);
                // Empty on the first failure, when the count is still 0.
                String retryDesc = mInstanceReconnectCount > 0 ? String.format(Locale.getDefault(), "第 %s 次重连失败", mInstanceReconnectCount) : "";
                ReportBaseError error = new ReportBaseError("" + code, errorMsg + "," + retryDesc);
                CountlyUtil.recordEvent("10022", JsonUtil.toJsonString(error));
                CountlyUtil.recordEvent("12049", JsonUtil.toJsonString(error));
                if (!isNetworkOk) {
                    LogUtils.d(TAG, "isNetworkOk=" + isNetworkOk + ",onDisconnect(), not refresh stoken");
                    return;
                }
                if (SASS_SERVER_MAINTENANCE) {
                    return;
                }
                // State 5 is the game-over state (see WaitOperationFive), so an ended session is
                // never reconnected.
                if (mPlayerState == 5 || curConnectState == 5) {
                    return;
                }
                // A token refresh replaces the direct retry; resetState runs first and the
                // instance socket is dropped before refreshStoken.
                if (needRefreshStoken) {
                    LogUtils.d(TAG, "start2Play disconnect and refreshStoken");
                    resetState();
                    CountlyUtil.recordErrorEvent("input disconnected and refresh stoken ,retry max time:" + Constants.WS_RETRY_MAX_TIMES);
                    disconnectSocketIo(true, false, false);
                    refreshStoken(0, "InstanceSocket connect lost", false);
                    return;
                }
                // The direct retry path: the count rises on each failure and the retry re-reads
                // mVInputUrl after 30 ms.
                mInstanceReconnectCount += 1;
                disconnectSocketIo(true, false, false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connect2Instance(mVInputUrl);
                    }
                }, 30L);
            }

            @Override
            public void onMessage(byte[] message, boolean isBinary) {

            }

            @Override
            public void onTextMessage(String payload) {
                instanceTextMessage(payload);
            }

            @Override
            public void onClockDiffChange(long delayMs, int diffMs) {
                streamModel.onClockDiffChange(diffMs);
            }

            @Override
            public void onFirstDiffClockSuccess(long diffMs) {
                streamModel.onFirstDiffClockSuccess();
            }

            @Override
            public void onHeartBeatSuccess() {

            }
        });
    }

    @Override
    public void connectAccProxy(String domain, int port, String key, String path) {
        if (streamModel != null) {
            streamModel.connectAccProxy(domain, port, key, path);
        }
    }

    public void connectTransferServer(String url) {
        LogUtils.i(TAG, "==== connect Transfer Server ====");
        if (mWebSocketManager != null && !TextUtils.isEmpty(url)) {
            // The transfer helper is created on first use; with no socket manager or an empty url
            // nothing happens.
            if (mTransferHelper == null) {
                getTransferDelegateInternal();
            }
            mWebSocketManager.connect2Transfer(url, mTransferHelper);
        }
    }

    /**
     * 继续传入的下载任务；data 为空时继续当前任务
     */
    public boolean continueDownloadTask(DownloadTransferData data) {
        if (mDownloadTaskProxy == null) {
            return false;
        }
        // A null data resumes the proxy's current task instead of starting a new one.
        if (data == null) {
            return mDownloadTaskProxy.continueTask();
        }
        String msg;
        // The transfer is accepted only for the cid this view is currently connected to;
        // mRequestManager must be non-null here.
        if (!mRequestManager.getCloudId().equals(data.cid)) {
            msg = "download-file: transfer data cid is not match";
        } else {
            List<CloudFile> files = data.files;
            if (files != null && !files.isEmpty()) {
                if (data.downloadCallback != null) {
                    // A missing mode defaults to NORMAL and is written back into the caller's data
                    // object.
                    if (data.downloadMode == null) {
                        data.downloadMode = DownloadMode.NORMAL;
                        LogUtils.d("AbsIjkVideoView",
                                "download-file: transfer data download mode is set DownloadMode.NORMAL");
                    }
                    LogUtils.d("AbsIjkVideoView", "download-file: continue download transfer data");
                    // It returns true only after a download has been started from the transfer
                    // data. Every rejection path logs its reason and returns false.
                    download(data.files, data.downloadMode, data.downloadCallback);
                    return true;
                }
                msg = "download-file: transfer data DownloadCallback is null";
            } else {
                msg = "download-file: transfer data files is null or empty";
            }
        }
        LogUtils.d("AbsIjkVideoView", msg);
        return false;
    }

    /**
     * 控制
     */
    public void controlInternal(final Control control, final OnContronListener onContronListener) {
        // It returns silently in the background, and the listener receives no result.
        if (isBackground) {
            //app在后台不能添加control播放
            return;
        }

        // The reset runs before the init and null checks, so it happens even when the call returns
        // early.
        SwitchControllerManager.getInstance().reset();
        // 判断sdk是否初始化
        HmcpManager.getInstance();
        if (!HmcpManager.INIT_SUCCESS) {
            if (onContronListener != null) {
                onContronListener.contronResult(false, ResourceManager.getString(R.string.Error_000003));
            }
            return;
        }

        if (control == null) {
            if (onContronListener != null) {
                onContronListener.contronResult(false, "Control parameters is null");
            }
            CountlyUtil.recordErrorEvent("Control parameters is null");
            return;
        }

        // isGetContron is set only after resetState, and only once the SDK and control checks have
        // passed.
        resetState();

        // 设置获取success已经走完
        isGetContron = true;
        this.mOnContronListener = onContronListener;

        initManager();

        setPlayerRenderview();
        setVideoViewListener();

        if (mRequestManager != null) {
            mRequestManager.setUserInfo(mUserInfo);
        } else {
            LogUtils.e("AbsIjkVideoView", "mRequestManager is null!");
        }

        // These are static fields, so they are shared by every view, and the most recent control
        // call overwrites them.
        HmcpRequestManager.clientISP = control.clientISP;
        HmcpRequestManager.clientProvince = control.clientProvince;
        HmcpRequestManager.clientCity = control.clientCity;

        // isV6 always evaluates to false here because the empty literal makes isEmpty true, so
        // control.isIPV6 is never passed through as true.
        boolean isV6 = !TextUtils.isEmpty("") && control.isIPV6;
        // mCameraConfig is dereferenced without a check and must already be non-null here.
        mCameraConfig.permissionCheckEachTimeLocal = control.cameraOpenPermissionCheck;

        if (mRequestManager != null) {
            mRequestManager.requestControl(control.cid, control.pinCode, control.accessKeyID, isV6,
                    control.enableHighBitRate, onContronListener, new OnGetControlResultListener() {
                        @Override
                        public void getControlResult(ContronResult userInfo) {
                            if (userInfo != null) {
                                mAppName = userInfo.pkgName;
                                // 当平台为X86，不允许做任何操作
                                if (mGamePlatformType == GamePlatformType.X86) {
                                    mHasOperatePermission = false;
                                }
                            }
                        }
                    }, control.languageConfig);
        } else {
            LogUtils.e("AbsIjkVideoView", "mRequestManager is null!");
        }
    }

    /**
     * 停止播放流
     */
    public void controlLost(PlayStreamPayload obj) {
        this.addScene(2);

        if (mOnContronListener != null) {
            mOnContronListener.contronLost();
        }

        // The download is cut off before stopPlay and before the state change to 5, so no
        // reconnect can pick the task up during teardown.
        if (mDownloadTaskProxy != null) {
            // 阻断重连续下任务
            mDownloadTaskProxy.setUrl(null);
            mDownloadTaskProxy.setCid(null);
            mDownloadTaskProxy.cancelDownload(null, null);
        }

        // Playback stops before the state moves to 5 and before the stop hook runs.
        stopPlay();

        setPlayerState(5);

        onStopInternal();
    }

    @Override
    public void controlPlay(Control control, OnContronListener onContronListener) {
        // 设置屏幕方向
        setOrientationInit(control.orientation);
        // 控制
        controlInternal(control, onContronListener);
    }

    /**
     * 按系统显示方向校正渲染旋转角度
     */
    public boolean correctRenderRotation() {
        if (mHmScreenMonitor != null && mHmScreenMonitor.isEnable()) {
            ScreenOrientation convertOrientation =
                    getConvertOrientation(DisplayUtil.getSystemDisplayRotation(mAppContext));
            // mOrientation is updated before the rotation is applied, so it changes even when
            // streamModel is null and nothing is rotated.
            if (convertOrientation != null && mOrientation != convertOrientation) {
                mOrientation = convertOrientation;
                if (streamModel != null) {
                    // PORTRAIT maps to a 90 degree render rotation, and every other converted
                    // orientation maps to 0.
                    streamModel.changeRenderRotation(convertOrientation == ScreenOrientation.PORTRAIT ? 90 : 0);
                    LogUtils.d(HmScreenMonitor.TAG, "correct render view rotation to " + mOrientation);
                    return true;
                }
                LogUtils.d(HmScreenMonitor.TAG,
                        "can`t correct render view rotation to " + mOrientation + ", cause streamModel is null");
            }
        }
        return false;
    }

    public void createTimer(String json) {
        LogUtils.e("AbsIjkVideoView", "==time out of timer is schedule");
        int interval = Constants.VIDEO_URL_TIMER_INTVAL;
        // The interval constant is in seconds and is used as both the initial delay and the
        // period, in milliseconds. An interval of 10 gives 10000 ms for each.
        startTimer(interval * 1000, interval * 1000, 2, json);
    }

    /**
     * 拼接当前状态
     */
    public String currentStatusInfo() {
        // This is a status snapshot for logging, and it includes each manager's toString.
        String result = "mCloudId = " + mCloudId +
                "; isBackground = " + isBackground +
                "; isNetworkOk = " + isNetworkOk +
                "; currentNetType = " + currentNetType +
                "; closeStream = " + closeStream +
                "; mPlayerState = " + mPlayerState +
                "; curConnectState = " + curConnectState +
                "; curCloudServiceState = " + curCloudServiceState +
                "; mRefreshStokenCount = " + mRefreshStokenCount +
                "; mAppName = " + mAppName +
                "; mWebSocketManager = " + mWebSocketManager +
                "; mRequestManager = " + mRequestManager +
                "; mMessageManager = " + mMessageManager +
                "; mWsMessageManager = " + mWsMessageManager + "; ";
        return result;
    }

    @Override
    public void disableVibrator(boolean enable) {
        recordLifeCycleEvent("disableVibrator:" + enable);
        if (mHmVibratorManager != null) {
            mHmVibratorManager.disabled(enable);
        }
    }

    @Override
    public void disconnectAccProxy() {
        if (streamModel != null) {
            streamModel.disconnectAccProxy();
        }
    }

    public void disconnectSocketIo(boolean instance, boolean instanceWs, boolean transfer) {
        if (mWebSocketManager != null) {
            if (instance) {
                mWebSocketManager.disconnect2Instance();
            }

            if (instanceWs) {
                mWebSocketManager.disconnect2InstanceWsServer();
                // Stopping the instance WS connection also stops the sensors. Each flag is
                // independent, and nothing happens when the socket manager is null.
                stopSensor();
            }

            if (transfer) {
                mWebSocketManager.disconnect2Transfer();
            }
        }
    }

    public void disconnectWebSocket() {
        // The access disconnect runs even when there is no socket manager.
        if (mRequestManager != null) {
            mRequestManager.dis2Access();
        }

        if (mWebSocketManager != null) {
            LogUtils.i("AbsIjkVideoView", "==disconnectWebSocket===");
            mWebSocketManager.cleanObserver();
            mWebSocketManager.disconnect2Instance();
            mWebSocketManager.disconnect2InstanceWsServer();
            mWebSocketManager.disconnect2Upload();
            mWebSocketManager.disconnect2Download();
            mWebSocketManager.disconnect2Transfer();
            stopSensor();
        }
    }

    @Override
    public void distributeControlPermit(List<ControlInfo> infos, OnContronListener onContronListener) {
        LogUtils.i("AbsIjkVideoView", "distributeControlPermit()" + mRequestManager + "; " + getCid());
        // The guard checks this view's cid, while the request carries the cloud id from
        // HmcpManager.
        if (mRequestManager != null && !TextUtils.isEmpty(getCid())) {
            mRequestManager.requestX86ControlDistribute(HmcpManager.getInstance().getCloudId(), infos, onContronListener);
        }
    }

    /**
     * Forced offline ends the session with state 5 and error status 24.
     */
    public void doOperationForcedOffline(String errorCode, String errorMessage) {
        mPlayerState = 5;
        promptMsg = chooseMsg(errorMessage, getMetaInfoByKey("tips_forced_offline_action"));
        object = callbackHmcpError(new ErrorInfo()
                .put("errorCode", errorCode)
                .put("errorMessage", promptMsg), 24);
        release(object.toString());

        // The elapsed play time is in whole seconds, and the division truncates: 95,400 ms gives
        // 95.
        sendSceneStopMessage(
                (System.currentTimeMillis() - startPlayTime) / 1000,
                ResourceManager.getString(R.string.privilin_hmcp_scene_token_expire)
        );
    }

    public void doOperationGameOver(String callbackData, String errorCode, String errorMessage) throws JSONException {
        PlayStreamPayload playPayload = JSON.parseObject(callbackData, PlayStreamPayload.class);
        // A payload without data is dropped entirely, with no UI message and no scene report.
        if (playPayload.data == null) {
            return;
        }

        promptMsg = chooseMsg(errorMessage, getMetaInfoByKey("prompt_game_over"));

        object = new JSONObject();
        object.put("errorMessage", promptMsg);
        object.put("finishByServer", playPayload.data.finishByServer);
        object.put("finishTip", playPayload.data.finishTip);
        UiMessageSend(getCallbackData(15, object.toString()));

        // Only a server-side finish releases the session. Then the same object that went to the UI
        // is reused, with status 15 and the error code added. Otherwise only the timeout scene is
        // reported and the state is left as it was.
        if (playPayload.data.finishByServer) {
            mPlayerState = 5;
            object.put("status", 15);
            object.put("errorCode", errorCode);
            release(object.toString());

            sendSceneStopMessage(
                    (System.currentTimeMillis() - startPlayTime) / 1000,
                    ResourceManager.getString(R.string.privilin_hmcp_scene_time_limit)
            );

        } else {
            sendSceneTimeoutMessage((System.currentTimeMillis() - startPlayTime) / 1000);
        }
    }

    public void doOperationGameTimeCountDown(String data) throws JSONException {
        PlayStreamPayload countDownObj = JSON.parseObject(data, PlayStreamPayload.class);
        if (countDownObj.data != null) {
            object = new JSONObject();
            object.put("ahead", countDownObj.data.ahead);
            object.put("countDown", countDownObj.data.countDown);
            object.put("formatter", countDownObj.data.formatter);
            object.put("type", countDownObj.data.type);
            UiMessageSend(getCallbackData(30, object.toString()));
        }
    }

    public void doOperationGameTimeHighlight(String data) throws JSONException {
        // Highlight messages are forwarded only when time display is enabled.
        if (isShowTime) {
            PlayStreamPayload highlightObj = JSON.parseObject(data, PlayStreamPayload.class);
            if (highlightObj.data != null) {
                object = new JSONObject();
                object.put("playingTime", highlightObj.data.playingTime);
                UiMessageSend(getCallbackData(32, object.toString()));
            }
        }
    }

    public void doOperationIntervalTime(String callbackData, String errorMessage) throws JSONException {
        // The wait scene starts before the payload is validated, so it runs even for an invalid
        // payload.
        SendSceneState.startWait(getContext(), mListener);

        CommonPayload commonPayload = JSON.parseObject(callbackData, CommonPayload.class);
        if (commonPayload == null || commonPayload.data == null) {
            return;
        }

        String msg = getIntervalTimePrompt(commonPayload, errorMessage);
        mPlayerState = -3;
        // Scene 1 is added while waiting on the interval; the queue and refuse-queue handlers
        // remove it.
        addScene(1L);
        cleanTimer();

        object = new JSONObject();
        object.put("message", msg);
        object.put("time", commonPayload.data.time);
        object.put("index", commonPayload.data.index);
        object.put("waitTotalNum", commonPayload.data.waitTotalNum);
        if (commonPayload.data.queues != null) {
            // When present, queues is stored as a JSON string; otherwise it is an empty list.
            // Readers of this message must accept both forms.
            object.putOpt("queues", JSON.toJSONString(commonPayload.data.queues));
        } else {
            object.putOpt("queues", new ArrayList<CommonPayloadDataQueues>());
        }

        LogUtils.d("AbsIjkVideoView", "OPERATION_INTERVAL_TIME:" + object.toString());
        UiMessageSend(13, object.toString());
    }

    public void doOperationKicked(String errorCode, String errorMessage) {
        // Kicked uses state 4 and error status 11; resetState runs only after release has received
        // the error.
        mPlayerState = 4;

        isGetCloudServiceSuccess = false;
        object = callbackHmcpError(new ErrorInfo()
                .put("errorCode", errorCode)
                .put("errorMessage", errorMessage), 11);
        release(object.toString());
        resetState();

        sendSceneStopMessage(
                (System.currentTimeMillis() - startPlayTime) / 1000,
                ResourceManager.getString(R.string.privilin_hmcp_scene_no_operation)
        );
    }

    public void doOperationNoInputTimeout(String data) throws JSONException {
        PlayStreamPayload noInputObj = JSON.parseObject(data, PlayStreamPayload.class);
        if (noInputObj.data != null) {
            object = new JSONObject();
            // The same ahead value is reported as the remaining time and substituted into the
            // message text.
            object.put("noInputRemainingTime", noInputObj.data.ahead);
            String msg = getMetaInfoByKey("toast_reminder_no_input");
            msg = StringUtils.replaceString(msg, "" + noInputObj.data.ahead);
            object.put("message", msg);
        }
        UiMessageSend(getCallbackData(36, object.toString()));
    }

    public void doOperationOpenMoreSameGame(String errorCode, String errorMessage) {
        mPlayerState = 5;

        promptMsg = chooseMsg(errorMessage, getMetaInfoByKey("toast_open_same_game"));
        object = callbackHmcpError(new ErrorInfo()
                .put("errorCode", errorCode)
                .put("errorMessage", promptMsg), 27);
        release(object.toString());

        sendSceneStopMessage(
                (System.currentTimeMillis() - startPlayTime) / 1000,
                ResourceManager.getString(R.string.privilin_hmcp_scene_multi_inst)
        );
    }

    public void doOperationPausedSaasServer(String callbackData, String errorMessage) {
        // The maintenance flag is set before parsing, so it stays true even when the payload or
        // its data is missing.
        SASS_SERVER_MAINTENANCE = true;

        StopServicePayload stopPayload = JSON.parseObject(callbackData, StopServicePayload.class);
        if (stopPayload != null && stopPayload.data != null) {
            promptMsg = chooseMsg(errorMessage, StringUtils
                    .replaceString(getMetaInfoByKey("tips_saas_already_stopped"),
                            stopPayload.data.endTimeText));
            mPlayerState = 4;
            UiMessageSend(getCallbackData(19, promptMsg));

            // With no model this returns before stopPlay and also before the maintenance scene
            // message. The flag and message 19 have already been applied by then.
            if (isModelNull()) {
                return;
            }

            stopPlay();
        }

        sendSceneMaitMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_start));
    }

    public void doOperationPinCode(
            String successMsg,
            com.alibaba.fastjson.JSONObject callbackData,
            String failureMsg,
            String errorCode
    ) {
        boolean success = false;
        String masterId = "";
        String pin = "";

        // Code 0 means success. On failure masterId and pin stay empty strings.
        if (callbackData.getInteger("code") == 0) {
            success = true;
            CountlyUtil.recordEvent("13308");
            PlayStreamPayload pinObj = JSON.parseObject(successMsg, PlayStreamPayload.class);
            PlayStreamPayloadData data = pinObj.data;
            masterId = data.masterId;
            pin = data.pin;
        } else {
            CountlyUtil.recordEvent("13309", failureMsg);
        }

        if (mOnContronListener != null) {
            mOnContronListener.pinCodeResult(success, masterId, pin, errorCode);
        }
    }

    public void doOperationQueue(String callbackData) throws JSONException {
        SendSceneState.needWait(getContext(), mListener);
        removeScene(1L);

        // The state is 0 while the payload is checked and becomes -2 only after message 7 is sent.
        // An unparsable payload leaves it at 0.
        mPlayerState = 0;
        isGetCloudServiceSuccess = false;
        cleanTimer();
        CommonPayload commonPayload = JSON.parseObject(callbackData, CommonPayload.class);
        if (commonPayload == null || commonPayload.data == null) {
            return;
        }

        String msg = getQueuePrompt(commonPayload);
        object = new JSONObject();
        object.put("message", msg);
        object.put("time", commonPayload.data.time);
        object.put("index", commonPayload.data.index);
        object.put("waitTotalNum", commonPayload.data.waitTotalNum);
        if (commonPayload.data.queues != null) {
            object.putOpt("queues", JSON.toJSONString(commonPayload.data.queues));
        } else {
            object.putOpt("queues", new ArrayList<CommonPayloadDataQueues>());
        }
        LogUtils.d("AbsIjkVideoView", "OPERATION_QUEUE:" + object.toString());
        UiMessageSend(7, object.toString());
        mPlayerState = -2;
    }

    public void doOperationReadyPauseSaasServer(String callbackData, String errorMessage) throws JSONException {
        PauseServicePayload obj = JSON.parseObject(callbackData, PauseServicePayload.class);
        // timeStr falls back to an empty string when the payload or its data is missing.
        String timeStr = obj != null && obj.data != null ? obj.data.timeStr : "";
        object = new JSONObject();
        // While in state 3 this only notifies the user. From any other state the prompt is sent
        // and the state moves to 4.
        if (mPlayerState == 3) {
            String e = getMetaInfoByKey("toast_saas_ready_to_stop", timeStr);
            object.put("errorMessage", e);
            UiMessageSend(getCallbackData(17, object.toString()));
        } else {
            promptMsg = chooseMsg(errorMessage, getMetaInfoByKey("tips_saas_to_stop"));
            object.put("errorMessage", promptMsg);
            UiMessageSend(getCallbackData(17, object.toString()));
            mPlayerState = 4;
        }

        sendSceneMaitMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_soon));
    }

    public void doOperationRefuseQueue(String callbackData, String errorMessage) throws JSONException {
        removeScene(1L);
        mPlayerState = 4;

        isGetCloudServiceSuccess = false;
        cleanTimer();
        CommonPayload extendInfo = JSON.parseObject(callbackData, CommonPayload.class);
        String msg = getMetaInfoByKey("toast_wait_tooMany");
        msg = chooseMsg(errorMessage, msg);
        object = new JSONObject();
        object.put("message", msg);

        CommonPayloadData data = extendInfo.data;
        if (null != data && null != data.queues) {
            object.putOpt("queues", JSON.toJSONString(data.queues));
        } else {
            object.putOpt("queues", new ArrayList<CommonPayloadDataQueues>());
        }
        UiMessageSend(getCallbackData(10, object.toString()));

        // 拒绝排队，关闭资源
        disconnectWebSocket();
    }

    public void doOperationStartLiving(
            com.alibaba.fastjson.JSONObject callbackData,
            String errorCode,
            String errMsg
    ) {
        boolean success = false;

        // Code 0 means success. errMsg is passed to the listener in both cases.
        if (callbackData.getInteger("code") == 0) {
            success = true;
            CountlyUtil.recordEvent("13302");
        } else {
            CountlyUtil.recordEvent("13303", errorCode);
        }

        if (mOnLivingListener != null) {
            mOnLivingListener.start(success, errMsg);
        }
    }

    public void doOperationStateChangeReason(String data, String errorCode, String errorMsg) throws JSONException {
        StateChangePayloadData payloadData = JSON.parseObject(data, StateChangePayload.class).data;
        // A payload without data still produces a state change, with an empty reason.
        String stateChangeReason = payloadData != null ? payloadData.stateChangeReason : "";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("errorCode", errorCode);
        jsonObject.put("errorMsg", errorMsg);
        jsonObject.put("stateChangeReason", stateChangeReason);
        doStateChangeReason(jsonObject.toString());
    }

    public void doOperationStopLiving(com.alibaba.fastjson.JSONObject jsonObject, String reason, String errorMsg) {
        // Only a "code" of 0 counts as success. The object must carry that field, because
        // getInteger yields an Integer that is unboxed for the comparison.
        boolean result = jsonObject.getInteger("code") == 0 ? true : false;
        if (result) {
            CountlyUtil.recordEvent("13305");
        } else {
            CountlyUtil.recordEvent("13306", reason);
        }
        if (mOnLivingListener != null) {
            mOnLivingListener.stop(result, errorMsg);
        }
    }

    public void doPlayerRelease() {
        // Without a stream model there is nothing to release, so the call is a no-op.
        if (isModelNull()) {
            return;
        }
        streamModel.doPlayerRelease();
    }

    public void doStateChangeReason(String data)
            throws JSONException {
        com.alibaba.fastjson.JSONObject dataObj = JSON.parseObject(data);
        object = new JSONObject();
        // The UI message is built before errorCode is added, so only release() receives errorCode.
        // Moving the put above UiMessageSend would change the UI payload.
        object.put("status", 42);
        object.put("stateChangeReason", dataObj.getString("stateChangeReason"));
        String errorMsg = dataObj.getString("errorMsg");
        promptMsg = chooseMsg(errorMsg, getMetaInfoByKey("prompt_game_over"));
        object.put("errorMsg", promptMsg);
        UiMessageSend(getCallbackData(42, object.toString()));
        object.put("errorCode", dataObj.getString("errorCode"));
        release(object.toString());
        // mPlayerState 5 is checked in downloadOnlyReplay to skip replay after the game has ended.
        mPlayerState = 5;
        // Elapsed play time in whole seconds, truncated. For example, 125 900 ms gives 125.
        sendSceneStopMessage((System.currentTimeMillis() - startPlayTime) / 1000, ResourceManager.getString(R.string.privilin_hmcp_scene_open_api_release_instance));
    }

    public void doSwitchStreamType() {
        // Nothing happens unless both the switch data and its play data are present.
        if (switchStreamTypeData != null && switchStreamTypeData.playData != null) {
            setExtParam(switchStreamTypeData.extParam);
            // The same 0/1 value goes to both connect2Access and onGetCloudServiceSuccess. It is 1
            // when an earlier cloud service request succeeded.
            int isFirstGetCloudService = isGetCloudServiceSuccess ? 1 : 0;
            if (mRequestManager != null) {
                mRequestManager.connect2Access(isFirstGetCloudService,false);
            }
            onGetCloudServiceSuccess(switchStreamTypeData.mCloudId, true, switchStreamTypeData.resolutionId, isFirstGetCloudService);
            PlayStreamPayloadData playData = switchStreamTypeData.playData;
            // The service state is set to 2 before playPreparation runs with the payload saved for
            // the stream type switch.
            curCloudServiceState = 2;
            playPreparation(currentApkType, playData);
            JSONObject jsonObject = new JSONObject();
            try {
                // Status 43 tells the UI to refresh its resolution list. defaultChoiceId is added
                // only when the new play data carries a resolution id.
                jsonObject.put("switchResolutionList", true);
                ResolutionInfo resolutionInfo = playData.resolutionInfo;
                if (resolutionInfo != null) {
                    String id = resolutionInfo.id;
                    if (id != null) {
                        jsonObject.put("defaultChoiceId", id);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UiMessageSend(getCallbackData(43, jsonObject.toString()));
        }
    }

    public void doSwitchToRtmpStreaming() {
        if (Constants.CONFIG_RTC_CONNECT_FAILURE_TO_RTMP_SWITCH) {
            // While a pooled restart has received op 4.5 but not op 5, the switch is only recorded
            // in mNeedToSwitchRtmp instead of being run.
            if (isWaitStreamUrlPre()) {
                LogUtils.d("AbsIjkVideoView", "Switch to RTMP cancel because pooled restart receive op4.5 but not receive op5");
                CountlyUtil.recordEvent("12200", "Switch to RTMP cancel because pooled restart receive op4.5 but not receive op5");
                mNeedToSwitchRtmp = true;
                return;
            }
            getSwitchStreamTypeResult();
        }
    }

    @Override
    public void download(CloudFile file) {
        download(file, mCloudOperationListener);
    }

    @Override
    public void download(CloudFile file, CloudOperationListener listener) {
        if (!hasOperatePermission()) {
            LogUtils.d("AbsIjkVideoView", "not has control permission");
            CountlyUtil.recordErrorEvent("not has control permission");
            return;
        }

        CountlyUtil.recordEvent("12611");
        // The X86 path falls back to mCloudOperationListener when no listener is given. The other
        // path resets the retry count and does not use the listener.
        if (mGamePlatformType == GamePlatformType.X86) {
            internalDownloadX86(file, listener == null ? mCloudOperationListener : listener);
        } else {
            mCloudFileManager.resetDownloadRetry();
            internalDownload(file);
        }
    }

    @Override
    public void download(List<CloudFile> list, DownloadMode mode, final DownloadCallback callback) {
        // The proxy is given the current request manager and socket on every call, so it never
        // uses ones from an earlier session.
        mDownloadTaskProxy.setHmcpRequest(mRequestManager);
        mDownloadTaskProxy.setWebSocketManager(mWebSocketManager);
        mDownloadTaskProxy.execute(list, mode, new IDownload() {
            @Override
            public void onSuccess(int code, final CloudFile cloudFile) {
                LogUtils.d("AbsIjkVideoView", "download-> onSuccess: " + cloudFile.fileName + ", code: " + code + ", size: " + cloudFile.fileSize);
                callback.onSuccess(cloudFile);
            }

            @Override
            public void onProgress(final CloudFile cloudFile) {
                LogUtils.d("AbsIjkVideoView", "download-> onProgress: " + cloudFile.progress + ", size: " + cloudFile.fileSize);
                callback.onProgress(cloudFile);
            }

            @Override
            public void onFailed(final CloudFile cloudFile) {
                LogUtils.d("AbsIjkVideoView", "download-> onFailed " + callback);
                CountlyUtil.recordErrorEvent("download onFailed" + cloudFile.failErrorMsg);
                callback.onFailed(cloudFile);
            }

            @Override
            public void onCancel(final CloudFile cloudFile) {
                LogUtils.d("AbsIjkVideoView", "download-> onCancel: " + cloudFile.fileName);
                callback.onCancel(cloudFile);
            }
        });
    }

    public void downloadOnlyReplay() {
        LogUtils.d(WebSocketConnection.TAG,"replay when download only complete");
        //刷新token
        streamModel.rfreshStoken();
        if (!isBackground && (mRequestManager == null || !mRequestManager.isStopPlay)) {
            // A state of 5 on either the player or the connection means the game is over, so no
            // new cloud service is requested.
            if (mPlayerState != 5 && curConnectState != 5) {
                // Living support is reset before the new cloud service request.
                setSupportLiving(-1);
                if (mRequestManager == null) {
                    LogUtils.e("AbsIjkVideoView", "RequestManager is null, replay when download only complete");
                    CountlyUtil.recordErrorEvent("RequestManager is null" +
                            ", replay when download only complete");
                    return;
                }
                mRequestManager.getCloudService(0, 1);
            } else {
                LogUtils.e("AbsIjkVideoView", "===game over no refresh ====");
            }
        } else {
            LogUtils.d("AbsIjkVideoView", "don`t replay, cause in background or is stop play");
        }
    }

    @Override
    public void enableHighBitrate(boolean enable, final OnEnableHighBitrateListener listener){
        recordLifeCycleEvent("enableHighBitrate_level");
        if (isWaitStreamUrlPre()) {
            LogUtils.d("AbsIjkVideoView", "enable high bitrate-> enable high bitrate cancel because pooled restart receive op4.5 but not receive op5");
            CountlyUtil.recordEvent("12200", "enable high bitrate cancel because pooled restart receive op4.5 but not receive op5");
            if (listener != null) {
                listener.onFail("201-wait op 4.5");
            }
        } else if (isExchangeControl) {
            LogUtils.e("AbsIjkVideoView", "enable high bitrate-> exchange control, can not enable high bitrate!");
            if (listener != null) {
                listener.onFail("201-is exchange control");
            }
        } else if (mRequestManager == null) {
            LogUtils.e("AbsIjkVideoView", "enable high bitrate-> mRequestManager == null!");
            CountlyUtil.recordErrorEvent("enableHighBitrate() mRequestManager == null : " + Log.getStackTraceString(new Throwable()));
            if (listener != null) {
                listener.onFail("-1001-Request Manager is null");
            }
        } else {
            // The code 201 passed here is also the prefix of every failure message this branch
            // sends, e.g. "201-has already requesting". A missing request manager uses "-1001-"
            // instead.
            RequestPreCheck requestPreCheck = mRequestManager.preCheck(201);
            if (!requestPreCheck.requestAllow) {
                LogUtils.e("AbsIjkVideoView", "enable high bitrate-> quest pre check " + requestPreCheck);
                CountlyUtil.recordErrorEvent("enableHighBitrate() failed, cause: quest pre check " + requestPreCheck);
                if (listener != null) {
                    listener.onFail("201-" + requestPreCheck.msg);
                }
            } else {
                if (enableHighBitrateRequesting) {
                    LogUtils.e("AbsIjkVideoView", "enable high bitrate-> has already requesting");
                    if (listener != null) {
                        listener.onFail("201-has already requesting");
                    }

                    return;
                }

                // Set before the request and cleared in both callbacks, so only one high-bitrate
                // request is in flight at a time. A second call while it is pending fails at once.
                enableHighBitrateRequesting = true;

                mRequestManager.enableHighBitrate(enable, new OnEnableHighBitrateListener() {
                    @Override
                    public void onSuccess() {
                        enableHighBitrateRequesting = false;
                        enableHighBitrate = enable;
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        enableHighBitrateRequesting = false;
                        // Rolls the request manager back to the last value confirmed by a
                        // successful request, so a failed toggle leaves no half-applied setting.
                        // Only onSuccess updates enableHighBitrate.
                        mRequestManager.setHighBitrateEnable(enableHighBitrate);
                        if (listener != null) {
                            listener.onFail(msg);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void enterVirDeviceEditMode(VirtualOperateType type) {
        if (mGamePlatformType != GamePlatformType.X86) {
            return;
        }
        LogUtils.d("AbsIjkVideoView", "enterVirDeviceEditMode : " + type.name() + ",mHasOperatePermission:" + mHasOperatePermission);
        // Edit mode is only entered on X86, with operate permission and a concrete type. Every
        // other case returns without a callback.
        if (!mHasOperatePermission || type == VirtualOperateType.NONE) {
            return;
        }

        if (mVirtualDeviceLayout == null) {
            LogUtils.e("AbsIjkVideoView", "enterVirDeviceEditMode error : virtualLayout is null");
            return;
        }

        if (type == VirtualOperateType.VIRTUAL_STICK_XBOX) {
            showVirtualStick(true);
            mVirtualDeviceLayout.loadVirtualData(HmVirtualDeviceManager.get().getXboxLayout(), 0);
        } else if (type == VirtualOperateType.VIRTUAL_KEYBOARD) {
            showVirtualKeyboard(true);
            mVirtualDeviceLayout.loadVirtualData(HmVirtualDeviceManager.get().getKeyboardLayout(), 1);
        }

        // The layout is made visible before edit mode starts, and only after its data was loaded
        // for the chosen type.
        mVirtualDeviceLayout.setVisibility(VISIBLE);
        mVirtualDeviceLayout.enterEditModel(getPluginContext());
    }

    @Override
    public void exitQueue() {
        CountlyUtil.recordEvent("10039");
    }

    public void forwardMessageToApplication(com.privilin.hmcp.beans.Message message) {
        LogUtils.i("AbsIjkVideoView", "forwardMessageToApplication" + "==ack==> " + message.ack);
        if (message.ack == 0) {
            // pass the payload on to the application
            LogUtils.i("AbsIjkVideoView", "notify application");
            if (mListener != null) {
                mListener.onMessage(message.payload);
            }

            // The application always receives the raw payload first. Only a non-empty, valid JSON
            // payload with status 200 also sends the input device message.
            if (!TextUtils.isEmpty(message.payload) && JsonUtil.isJSONValid(message.payload)) {
                try {
                    JSONObject jsonObject = new JSONObject(message.payload);
                    int status = jsonObject.optInt("status", 0);
                    if (status == 200) {
                        sendInputDevice(4, 3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // acknowledged message: stop resending it
            LogUtils.i("AbsIjkVideoView", "this message is send by server, remove message from resend list");
            if (mMessageManager != null) {
                mMessageManager.removeSendMessage(true, message);
            }
        }
    }

    @Override
    public String getAppName() {
        return mAppName;
    }

    public String getBid() {
        return CountlyUtil.mAccessKey;
    }

    @Override
    public int getBitRate() {
        return mBitRate;
    }

    public String getCallbackData(int state, String msg) {
        // While the stream type is changing, states 1, 3 and 20 produce null unless switchCode is
        // 2. Callers pass the result straight to UiMessageSend, so that call receives null in this
        // case.
        if (isChangeStreamType && (state == 1 || state == 3
                || state == 20)) {
            if (switchStreamTypeData == null || switchStreamTypeData.switchCode != 2) {
                return null;
            }
        }

        // msg is stored as a string, not a nested object. For example, state 42 with msg {"a":1}
        // gives {"status":42,"data":"{\"a\":1}"}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(STATUS, state);
            jsonObject.put(DATA, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public String getCid() {
        return HmcpManager.getInstance().getCloudId();
    }

    @Override
    public VideoDelayInfo getClockDiffVideoLatencyInfo() {
        return streamModel.getClockDiffVideoLatencyInfo();
    }

    public boolean getCloseStream() {
        return closeStream;
    }

    @Override
    public int getCloudFileStatus(CloudOperation operation, CloudFileProtocol protocol) {
        // Only DOWNLOAD over HTTP has a status: 1 while the proxy is running, 0 when idle. Every
        // other combination gives -1.
        if (operation != CloudOperation.DOWNLOAD) {
            return -1;
        }


        if (protocol == CloudFileProtocol.HTTP) {
            return mDownloadTaskProxy.isRunning() ? 1 : 0;
        }

        return -1;
    }

    @Override
    public void getCloudImeType(GetCloudIMECallback callback) {
        if (mGetCloudImeTransaction != null) {
            mGetCloudImeTransaction.getCloudImeType(callback, mIMEConfig, mWebSocketManager);
        }
    }

    @Override
    public VelteFenInfo getVelteFenInfo() {
        return velteFenInfo;
    }

    @Override
    public String getVelteFenStatusCode() {
        if (velteFenInfo != null) {
            // An empty string stands for "no play info yet", never null.
            return velteFenInfo.toStatusCode();
        }
        LogUtils.d("AbsIjkVideoView", "velteFenInfo == null, return empty");
        return "";
    }

    public void getContronResult(boolean success, String msg) {
        // controlFailed runs before the listener hears the result.
        if (!success) {
            controlFailed(msg);
        }
        if (null != mOnContronListener) {
            mOnContronListener.contronResult(success, msg);
        }
    }

    public Activity getCurActOrNull() {
        // The attach context is preferred. Otherwise the activity comes from the IME manager, and
        // any exception there yields null.
        if (mAttachContext instanceof Activity) {
            return (Activity) mAttachContext;
        }

        try {
            return HmIMEManager.getInstance().getCurrentActivity();
        } catch (Exception e) {
            LogUtils.e("AbsIjkVideoView", e);
            return null;
        }
    }

    @Override
    public ResolutionInfo getCurResolution() {
        return mCurResolution;
    }

    public int getCurrentApkType() {
        return currentApkType;
    }


    @Override
    public int getCurrentInputMode() {
        if (deviceInputManager != null) {
            return deviceInputManager.getCurrentInputMode();
        }

        return 0;
    }

    public int getCurrentNetType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getApplicationContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        int netType;
        // Gives -1 when there is no active or available network. Otherwise it gives the
        // ConnectivityManager type constant. Each call also updates isNetworkOk and, when offline,
        // reports a network cut to the listener.
        if ((null == netInfo) || (!netInfo.isAvailable())) {
            netType = -1;
            LogUtils.d("AbsIjkVideoView", "==isNetworkOk is false by getCurrentNetType");
            isNetworkOk = false;
            SendSceneState.networkCuts(mListener, NetWorkState.NO_NETWORK);
        } else {
            netType = netInfo.getType();
            LogUtils.d("AbsIjkVideoView", "==isNetworkOk is ture by getCurrentNetType");
            isNetworkOk = true;
        }
        return netType;
    }

    public float getCurrentSound() {
        return currentSound;
    }

    public String getCurrenteResolutionID() {
        return currenteResolutionID;
    }

    public ImageView getCursorImageView() {
        return mCursorImageView;
    }

    public int getDecodeType() {
        return decodeType;
    }

    public String getDownloadUrl() {
        return screenUrl;
    }

    public String getExtParam() {
        return JsonUtil.toJsonString(null);
    }

    @Override
    public GameArchitectureType getGameArchitectureType() {
        // Any platform other than ARM, null included, is reported as X86.
        return mGamePlatformType == GamePlatformType.ARM ? GameArchitectureType.ARM : GameArchitectureType.X86;
    }

    @Override
    public HmcpPlayerListener getHmcpPlayerListener() {
        return mListener;
    }

    @Override
    public IMediaPlayer getIMediaPlayer(boolean isAccelerator) {
        if (isModelNull()) {
            return null;
        }

        return streamModel.getIMediaPlayer(isAccelerator);
    }

    @Override
    public String getInputUrl() {
        // The input URL is only exposed when Constants.GET_INPUT is set. Otherwise callers get
        // null.
        if (Constants.GET_INPUT) {
            return mVInputUrl;
        }

        return null;
    }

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

    /**
     * Processing messages for SaaS
     *
     * @param text
     */
    @Override
    public void handleMessage(String text) {
        // Null or empty text is recorded as error "-1000" and dropped before any parsing or link
        // handling.
        if (TextUtils.isEmpty(text)) {
            CountlyUtil.recordEvent("12230", JsonUtil.toJsonString(new ReportBaseError("-1000", "empty")));
            return;
        }
        // With multiple connections enabled the message also goes to the link handler
        if (Constants.OPEN_MULTI_CONNECT > 0) {
            // The link handler receives the raw text before parsing, so it also sees messages that
            // later fail to parse.
            handleLinkMessage(text);
        }
        // Any exception from parsing or from a handler below is caught here. It is logged and
        // recorded as "-1000" with its message, so handleMessage never throws back to the socket
        // layer.
        try {
            com.privilin.hmcp.beans.Message message = JSON.parseObject(text, com.privilin.hmcp.beans.Message.class);
            LogUtils.e("AbsIjkVideoView", "handleMessage: "+ text);
            switch (message.type) {
                // Permission change message
                case 2: {
                    String payload = message.payload;
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(payload);
                    // A permission message without an "operation" key is dropped without a report.
                    // If the key is present but its value is null, unboxing it in the switch
                    // throws, and the outer catch records that.
                    if (!jsonObject.containsKey("operation")) return;
                    Integer operation = jsonObject.getInteger("operation");
                    String errorCode = jsonObject.getString("errorCode");
                    String msg = jsonObject.getString("msg"); //error content
                    String errorMsg = jsonObject.getString("errorMsg");
                    String data = jsonObject.getString("data"); //error data
                    LogUtils.e("AbsIjkVideoView", "error code: " + errorCode + "  msg: " + errorMsg);
                    // The whole raw message is Base64-encoded before it is reported. Every type 2
                    // message is reported here, including operations that have no case below.
                    CountlyUtil.recordEvent("12054", JsonUtil.toJsonString(new ReportSaasWSMessage("" + message.type, "" + operation,
                            StringUtils.encodeToBase64String(text))));
                    switch (operation) {
                        case 1: { // Interval time
                            doOperationIntervalTime(payload, errorMsg);
                            break;
                        }
                        case 2: { // Kicked
                            doOperationKicked(errorCode, errorMsg);
                            break;
                        }
                        case 3: { //The SaaS processing process has failed, and an error needs to be reported
                            LogUtils.d("AbsIjkVideoView", "==OPERATION_HMCP_ERROR===");
                            showRetryPrompt("prompt_hmcp_error", errorCode, errorMsg);
                            // Elapsed play time is truncated to whole seconds. For example, 90 500
                            // ms gives 90.
                            sendSceneStopMessage((System.currentTimeMillis() - startPlayTime) / 1000, ResourceManager.getString(R.string.privilin_hmcp_scene_instance_err));

                            // The KQI list is passed to the UI only when data is present.
                            if (!TextUtils.isEmpty(data)) { //The KQI information list is passed on
                                UiMessageSend(48, data);
                                LogUtils.d("AbsIjkVideoView", "OP-3,KQIInfoList = " + data);
                            }
                            break;
                        }
                        case 4: // The game is over (the user is booted off)
                        {
                            doOperationGameOver(payload, errorCode, errorMsg);
                            break;
                        }
                        case 5: { // Stream url
                            LogUtils.d("AbsIjkVideoView", "=OperationStream==receive op5");
                            if (velteFenInfo != null) {
                                velteFenInfo.isGetOperationFiveSuccess = true;
                            } else{
                                LogUtils.d("AbsIjkVideoView", "velteFenInfo == null, can`t set velteFenInfo.isGetOperationFiveSuccess = true");
                            }
                            // This flag must be set before doOperationStreamUrl runs, because from
                            // here on any operation 45 is ignored.
                            isOperationStreamUrlReceived = true;
                            if (mNeedToSwitchRtmp) {
                                doSwitchToRtmpStreaming();
                                // The flag is cleared only after the RTMP switch, so one request
                                // to switch produces one switch, on the next operation 5.
                                mNeedToSwitchRtmp = false;
                            }
                            doOperationStreamUrl(payload, jsonObject, operation, errorCode, msg);
                            break;
                        }
                        case 6: // Queue information
                        {
                            doOperationQueue(payload);
                            break;
                        }
                        case 7: { // Queue refused
                            doOperationRefuseQueue(payload, errorMsg);
                            break;
                        }
                        case 8: { // Instance birth
                            curCloudServiceState = 2;
                            CloudStateSend(2);
                            cancelRefreshStokenTask();
                            // With no stream model, the state change above has still been sent,
                            // but stopPlay is skipped.
                            if (streamModel == null) {
                                return;
                            }
                            stopPlay();

                            break;
                        }
                        case 9: { // Instance apply
                            addScene(1L);
                            mPlayerState = 4;
                            promptMsg = chooseMsg(errorMsg, getMetaInfoByKey("toast_instance_apply"));
                            UiMessageSend(getCallbackData(16, promptMsg));
                            sendSceneChangedMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_wait), null);
                            // Operations 9, 10 and 11 all clear the current resolution, so it must
                            // be set again after the instance restarts.
                            mCurResolution = null;
                            break;
                        }

                        case 10: {
                            LogUtils.d("AbsIjkVideoView", "timeframe--OPERATION_INSTANCE_INITIATING---10");
                            sendSceneChangedMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_wait), null);
                            mCurResolution = null;
                            break;
                        }

                        case 11: { // Instance waiting to start
                            mPlayerState = 0;
                            UiMessageSend(getCallbackData(8, ""));
                            sendSceneChangedMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_wait), null);
                            mCurResolution = null;
                            break;
                        }
                        case 12: {
                            LogUtils.e("AbsIjkVideoView", "timeframe===================OPERATION_SWITCHING_RESOLUTION===============");
                            break;
                        }
                        case 13: {
                            LogUtils.i("AbsIjkVideoView", "===================OPERATION_RESUME_SAAS_SERVER===============");
                            break;
                        }
                        case 14: { // Server ready to pause
                            doOperationReadyPauseSaasServer(payload, errorMsg);
                            break;
                        }
                        case 15: { // Server about to stop
                            promptMsg = chooseMsg(errorMsg, getMetaInfoByKey("tips_saas_to_stop"));
                            object = new JSONObject();
                            object.put("errorMessage", promptMsg);
                            UiMessageSend(getCallbackData(18, object.toString()));
                            // A player already in state 3 keeps that state. Any other state moves
                            // to 4 and a scene message is sent.
                            if (mPlayerState != 3) {
                                mPlayerState = 4;
                                sendSceneMaitMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_soon));
                            }
                            break;
                        }
                        case 16: { // Server paused
                            doOperationPausedSaasServer(payload, errorMsg);
                            break;
                        }
                        case 18: {
                            LogUtils.d("AbsIjkVideoView", "==OPERATION_GAME_CRASH===");
                            sendSceneGameRestart();
                            break;
                        }
                        case 19: {
                            LogUtils.d("AbsIjkVideoView", "==OPERATION_GAME_RESTART===");
                            sendSceneGameRestart();
                            break;
                        }
                        case 21: { // Same game opened more than once
                            doOperationOpenMoreSameGame(errorCode, errorMsg);
                            break;
                        }
                        case 22: { // Forced offline
                            doOperationForcedOffline(errorCode, errorMsg);
                            break;
                        }
                        case 32: { //Game archiving status
                            LogUtils.d("AbsIjkVideoView", "==OPERATION_GAME_ARCHIVING===");
                            showRetryPrompt("prompt_hmcp_error", errorCode, errorMsg);
                            sendSceneStopMessage((System.currentTimeMillis() - startPlayTime) / 1000, ResourceManager.getString(R.string.privilin_hmcp_scene_instance_err));
                            break;
                        }
                        case 35: {//Game authorization is about to expire
                            doOperationGameTimeCountDown(payload);
                            break;
                        }
                        case 36: { // Preview stream tip
                            // The tip callback is sent only when the payload has data with a
                            // non-empty tip.
                            PlayStreamPayloadData payloadData = JSON.parseObject(payload, PlayStreamPayload.class).data;
                            if (payloadData != null && !TextUtils.isEmpty(payloadData.tip)) {
                                object = new JSONObject();
                                object.put("tip", payloadData.tip);
                                String callbackData = getCallbackData(31, object.toString());
                                UiMessageSend(callbackData);
                            }
                            break;
                        }
                        case 37: {//Game authorization has expired and is highlighted
                            doOperationGameTimeHighlight(payload);
                            break;
                        }
                        case 40: { // No input timeout
                            doOperationNoInputTimeout(payload);
                            break;
                        }
                        case 41: { // Result of a keep-alive request
                            KeepAlivePayload keepAlivePayload = JSON.parseObject(payload)
                                    .getObject("data", KeepAlivePayload.class);
                            // The listener is copied to a local once, so the null check and the
                            // callback below act on the same object.
                            OnRequestAliveListener listener = mRequestKeepAliveListener;
                            if (listener == null) {
                                CountlyUtil.recordEvent("13319", "mRequestKeepAliveListener = null");
                                return;
                            }
                            if (keepAlivePayload == null) {
                                listener.onRequestAliveResult(false, "saas msg must be wrong");
                                return;
                            }
                            boolean flag = keepAlivePayload.flag;
                            // The reason string is empty on success and a fixed message on
                            // failure.
                            listener.onRequestAliveResult(flag, !flag ? "request keepAlive failed" : "");
                            // The request timer is removed whenever a result arrives, whether the
                            // flag is true or false. The two early returns above leave it posted.
                            if (mRequestAliveTimer != null) {
                                removeCallbacks(mRequestAliveTimer);
                            }
                            if (!keepAlivePayload.flag) {
                                CountlyUtil.recordEvent("13319", "keep-alive flag is false");
                            }
                            break;
                        }
                        case 42: { // Keep-alive time is up
                            keepAliveTimeUp(message);
                            if (mRequestKeepAliveListener != null) {
                                mRequestKeepAliveListener.onKeepAliveTimeUp();
                            }
                            break;
                        }
                        case 43: { // Result of a stop keep-alive request
                            KeepAlivePayload keepAlivePayload = JSON.parseObject(payload)
                                    .getObject("data", KeepAlivePayload.class);
                            OnRequestAliveListener listener = mRequestKeepAliveListener;
                            if (listener == null) {
                                CountlyUtil.recordEvent("13326", "mRequestKeepAliveListener = null");
                                return;
                            }
                            if (keepAlivePayload == null) {
                                listener.onStopAliveResult(false, "saas msg must be wrong");
                                return;
                            }
                            boolean flag = keepAlivePayload.flag;
                            listener.onStopAliveResult(flag, !flag ? "stop keepAlive failed" : "");
                            // Like operation 41, the stop timer is removed on any result, whether
                            // it succeeded or failed.
                            if (mStopAliveTimer != null) {
                                removeCallbacks(mStopAliveTimer);
                            }
                            if (!keepAlivePayload.flag) {
                                CountlyUtil.recordEvent("13326", "stop-alive flag is false");
                            }
                            break;
                        }
                        case 45: { // Stream url sent ahead of operation5
                            // When auto streaming is disabled on the request manager, operation 45
                            // is ignored entirely and no timer is started. The cast requires
                            // mRequestManager to be an HmcpRequestManager.
                            if (mRequestManager != null && ((HmcpRequestManager) mRequestManager).isDisableAutoStream()) {
                                return;
                            }
                            LogUtils.d("AbsIjkVideoView", "=OperationStream==receive op4.5");
                            CountlyUtil.recordEvent("12241", "receive op4.5");
                            // Once operation 5 has arrived, a later operation 45 is dropped so
                            // that its preview URL cannot restart a player already set up from
                            // operation 5.
                            if (isOperationStreamUrlReceived) {
                                LogUtils.d("AbsIjkVideoView", "already receive op5, this op4.5 is untreated");
                                CountlyUtil.recordEvent("12054", "already receive op5, this op4.5 is untreated");
                                return;
                            }
                            isOperationStreamUrlPreReceived = true;
                            PlayStreamPayload playStreamPayload = JSON.parseObject(payload, PlayStreamPayload.class);
                            if (playStreamPayload != null && playStreamPayload.data != null) {
                                rePreparation();
                                playPreparation(1, playStreamPayload.data);
                            }
                            // The timer starts even when the payload carried no data.
                            // FIRST_FRAME_TIMEOUT is used as both the delay and the interval.
                            startTimer(Constants.FIRST_FRAME_TIMEOUT, Constants.FIRST_FRAME_TIMEOUT, 3, "wait operation five");
                            break;
                        }
                        case 51: { //The game started streaming
                            doOperationStartLiving(jsonObject, errorCode, errorMsg);
                            break;
                        }
                        case 52: { // Pin code
                            doOperationPinCode(payload, jsonObject, errorCode, errorMsg);
                            break;
                        }
                        case 53: { //The game suspended live broadcast
                            doOperationStopLiving(jsonObject, errorCode, errorMsg);
                            break;
                        }
                        case 54: { // Control lost, no game streaming
                            CountlyUtil.recordEvent("13315");
                            PlayStreamPayload playStreamPayload = JSON.parseObject(payload, PlayStreamPayload.class);
                            controlLost(playStreamPayload);
                            break;
                        }
                        case 55: {
                            doOperationStreamUrl(payload, jsonObject, operation, errorCode, msg);
                            break;
                        }
                        case 57: { // Game stream changed
                            mPlayerState = 0;
                            // Records when the changed stream URL arrived, in milliseconds since
                            // the epoch.
                            TimeUtil.StreamUrl = System.currentTimeMillis();
                            object = new JSONObject();
                            object.put("currentNetType", currentNetType);
                            object.put("currentApkType", currentApkType);
                            //Check if the live video has returned
                            PlayStreamPayload parseObject = JSON.parseObject(payload, PlayStreamPayload.class);
                            // If validation fails, the restore flag on the payload picks which
                            // failure is reported. A missing payload or missing data counts as an
                            // other-reason failure. The player state then becomes 3, and callback
                            // 14 is never sent.
                            if (!streamModel.isValidate(parseObject)) {
                                if (parseObject != null && parseObject.data != null) {
                                    if (!parseObject.data.restore) {
                                        CountlyUtil.recordEvent("13322");
                                        //Control exchange failed
                                        SendSceneState.exchangeControlFail(getContext(), mListener);
                                    } else {
                                        CountlyUtil.recordEvent("13324");
                                        //Control exchange to restore failed
                                        SendSceneState.exchangeControlRestoreFail(getContext(), mListener);
                                    }
                                } else {
                                    CountlyUtil.recordEvent("13317");
                                    //Control exchanges other reasons cause failure
                                    SendSceneState.exchangeControlOtherFail(getContext(), mListener);
                                }
                                mPlayerState = 3;
                                return;
                            }
                            if (!parseObject.data.restore) {
                                isExchangeControl = true;
                                //Control exchange succeeded
                                CountlyUtil.recordEvent("13321");
                                SendSceneState.exchangeControlSuccess(getContext(), mListener);

                            } else {
                                isExchangeControl = false;
                                //Control exchange to restore success
                                CountlyUtil.recordEvent("13323");
                                SendSceneState.exchangeControlRestoreSuccess(getContext(), mListener);
                                mPlayerState = 3;
                            }
                            // Same cloud service state as operation 8, set only after a valid
                            // exchange or restore.
                            curCloudServiceState = 2;
                            CloudStateSend(2);
                            // The resolution list is refreshed only when the new stream reports a
                            // resolution.
                            if (parseObject.data != null && parseObject.data.resolutionInfo != null) {
                                setResolutionList(mHmcpManager.getResolutionDatas(), parseObject.data.resolutionInfo.id, false);
                            }
                            if (parseObject.data != null) {
                                if (streamModel == null) {
                                    return;
                                }
                                // The old player and its socket connections are released before
                                // playPreparation, so the new stream does not run alongside the
                                // old one.
                                streamModel.doPlayerRelease();
                                disconnectSocketIo(true, true, true);
                                //After control exchange, play through the dynamic domain name line
                                int LINE_DOMAIN = 2;
                                playPreparation(LINE_DOMAIN, parseObject.data);
                            }
                            // Callback 14 is sent only on the success path, after the new stream
                            // has been prepared. It is also sent when data is null.
                            String callbackData = getCallbackData(14, object.toString());
                            UiMessageSend(callbackData);
                            break;
                        }
                        case 58: { // State change reason
                            doOperationStateChangeReason(payload, errorCode, errorMsg);
                            break;
                        }
                        case 62:{ // Net trace route
                            streamModel.doOperationNetTraceRoute(payload);
                            break;
                        }
                        case 68:{ // Wait streaming confirm
                            isOperationWaitStreamingConfirmReceived = true;
                            LogUtils.d("AbsIjkVideoView", "=OperationStream==receive op68");
                            // Operation 68 ends the wait for a confirm and starts the timer that
                            // waits for operation 69 instead.
                            cancelTimer(mWaitOperationStreamingConfirm);
                            int interval = Constants.VIDEO_URL_TIMER_INTVAL; //Notify timing interval
                            // VIDEO_URL_TIMER_INTVAL is in seconds, and startTimer takes
                            // milliseconds. For example, 10 becomes 10000 for both the delay and
                            // the interval.
                            startTimer(interval*1000, interval*1000, 5, "wait operation 69");
                            CountlyUtil.recordEvent("14701","receive op68");
                            SendSceneState.waitStreamingConfirm(getContext(), mListener);
                            break;
                        }
                        case 69:{ // Wait streaming timed out
                            LogUtils.d("AbsIjkVideoView", "=OperationStream==receive op69");
                            cancelTimer(mWaitOperationStreamingTimeOut);
                            CountlyUtil.recordEvent("14702","receive op69");
                            SendSceneState.waitStreamingTimeout(getContext(), mListener);
                            object = new JSONObject();
                            mPlayerState = 5;
                            // The state is set to -1, which the field doc defines as an error,
                            // before release runs with errorCode 69.
                            mCurrentState = -1;
                            object.put("errorCode", 69);
                            release(object.toString());
                            break;
                        }
                        case 100: {
                            LogUtils.e("AbsIjkVideoView", "===================OPERATION_DEBUG_SWITCH===============");
                            break;
                        }
                        case 201: { // SDK config notify
                            doHmSysConfigNotify(payload);
                            break;
                        }
                    }
                    // Ends type 2 handling. Every type 2 message stops here, whether or not its
                    // operation was matched.
                    break;
                }
                default: {

                    // Any type other than 2 is reported with type "1" and an empty operation,
                    // whatever its real type. It is then passed on to the application unchanged.
                    CountlyUtil.recordEvent("12054", JsonUtil.toJsonString(new ReportSaasWSMessage("1", "",
                            StringUtils.encodeToBase64String(text))));
                    forwardMessageToApplication(message);
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.e("AbsIjkVideoView", e.getLocalizedMessage());
            CountlyUtil.recordEvent("12230", JsonUtil.toJsonString(new ReportBaseError("-1000", e.getMessage())));
        }
    }

    /**
     * Does nothing here; subclasses can override it.
     */
    public void handleSpecialBundle(Bundle bundle) {
    }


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

    /**
     * True only while a timer exists and has not been cancelled. A null timer counts as not
     * timing.
     */
    public boolean isSwitchIMETiming() {
        return switchIMEAckTimer != null && !switchIMEAckTimer.isCancel();
    }

    @Override
    public boolean isTurnOffVideo() {
        return turnOffVideo;
    }

    @Override
    public boolean isVirtualStickShow() {
        return false;
    }

    /**
     * True only between the pre stream URL and the final one, and only when currentApkType is 1.
     */
    public boolean isWaitStreamUrlPre() {
        return isOperationStreamUrlPreReceived && !isOperationStreamUrlReceived && currentApkType == 1;
    }

    public boolean isWakeLockPermission() {
        return hasWakeLockPermission;
    }

    public void markWebSocketUrlTimeStamp() {
        webSocketUrlTimeStamp = System.currentTimeMillis();
    }

    /**
     * Stops at the first device that isJoystick accepts. With no input devices this is false.
     */
    public boolean joyStickInsert() {
        InputManager inputManager = (InputManager) getContext().getSystemService(Context.INPUT_SERVICE);
        int[] inputDeviceIds = inputManager.getInputDeviceIds();
        for (int i = 0; i < inputDeviceIds.length; i++) {
            InputDevice inputDevice = inputManager.getInputDevice(inputDeviceIds[i]);
            if (isJoystick(inputDevice)) {
                return true;
            }
        }
        return false;
    }

    public void keepAliveTimeUp(com.privilin.hmcp.beans.Message msg) {
        LogUtils.d("AbsIjkVideoView", "download-file: keep alive time up");
        CountlyUtil.recordEvent("12636");
        int code = JSON.parseObject(msg.payload).getInteger("code");
        mDownloadTaskProxy.keepAliveTimeUp();
    }

    /**
     * Marks the cloud service state as 2 and keeps the new data.
     */
    @Override
    public void loadSwitchStreamTypeData(SwitchStreamTypeData data) {
        curCloudServiceState = 2;
        switchStreamTypeData = data;
        mGamePlatformType = data.gamePlatformType;
        // The shared static velteFenInfo is only synced, never replaced. If either side is null
        // it keeps its old state.
        if (data.velteFenInfo != null && velteFenInfo != null) {
            velteFenInfo.syncStatus(data.velteFenInfo);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.i("AbsIjkVideoView", "=====onAttachedToWindow===========");
        // The receiver is registered before the model check, so it is registered even without a
        // stream model. onDetachedFromWindow unregisters it the same way.
        registerReceiver();
        if (isModelNull()) {
            return;
        }
        streamModel.onAttachedToWindow();
    }

    public void onDelayInfoNeedSend(HmFrameDelayInfo hmFrameDelayInfo) {
        if (mRequestManager == null) {
            return;
        }
        if (videoViewDelayReportManager == null) {
            return;
        }
        // Any missing request manager, report manager or frame info drops this sample silently.
        if (hmFrameDelayInfo == null) {
            return;
        }
        LogUtils.d("AbsIjkVideoView", "hmFrameDelayInfo :" + hmFrameDelayInfo);

        RtcVideoDelayInfo rtcVideoDelayInfo = new RtcVideoDelayInfo(hmFrameDelayInfo, mClockDiffUse, true);
        rtcVideoDelayInfo.setBoardType(streamModel.getBoardType());

        // Report failures are swallowed so a bad delay sample cannot break the frame path that
        // calls this.
        try {
            if (videoViewDelayReportManager != null) {
                videoViewDelayReportManager.sendDelayInfo(rtcVideoDelayInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.i("AbsIjkVideoView", "=====onDetachedFromWindow===========");
        HmcpManager.getInstance().removeOnUpdateDataReportStatusListener(this);
        unregisterReceiver();
        if (isModelNull()) {
            return;
        }
        streamModel.onDetachedFromWindow();
    }

    @Override
    public void onExitGame() {
        recordLifeCycleEvent("onExitGame");
        if (mListener != null) {
            MessagePayload messagePayload = new MessagePayload();
            // Code 100 tells the listener that the user left the cloud session.
            messagePayload.code = 100;
            messagePayload.uid = mUid;
            messagePayload.description = "Exit Privilin cloud";
            mListener.onMessage(JsonUtil.toJsonString(messagePayload));
        }
    }

    @Override
    public void onDestroy() {
        recordLifeCycleEvent("onDestroy");
        cancelExitQueueInBGTimer(ExitQueueInBGCancelType.ACTIVITY_FINISH);
        if (mRequestManager != null) {
            LogUtils.i("AbsIjkVideoView", "=====cancelRetryTimer====");
            // The listener is cleared before the retry timer is cancelled, so no retry result
            // reaches this view.
            mRequestManager.setHmcpSaasRequestListener(null);
            mRequestManager.cancelRetryTimer();
        }
        localKeyboardModel.release();
        if (deviceInputManager != null) {
            deviceInputManager.onDestroy();
            deviceInputManager = null;
        }
        HmInputDeviceManager.clearGamePadsStatus();
        if (mDownloadX86JobExecutor != null) {
            mDownloadX86JobExecutor.shutdown();
            mDownloadX86JobExecutor = null;
        }
        if (mUploadX86JobExecutor != null) {
            mUploadX86JobExecutor.shutdown();
            mUploadX86JobExecutor = null;
        }
        ClipboardUtils.clear();
        // The clipboard listener is removed before both references are dropped. Clearing them
        // first would leave it registered.
        if (clipboardManager != null && primaryClipChangedListener != null) {
            clipboardManager.removePrimaryClipChangedListener(primaryClipChangedListener);
            clipboardManager = null;
            primaryClipChangedListener = null;

        }
        HmCameraWrapper.getInstance().unRegisterPermissionChecker();
        RtcProtoBufUtil.registerCallback(null);
        RecordHelper.getsInstance().release();
        curConnectState = 0;
        cleanTimer();
        stop();
        // Passing null removes every pending callback and message on this handler, not just one
        // kind.
        mHmcpHandler.removeCallbacksAndMessages(null);
        if (mHmcpManager != null) {
            // Trace route and ping are stopped on the instance before HmcpManager.release() below.
            mHmcpManager.stopTraceRoute();
            mHmcpManager.stopNetPing();
        }

        HmDataReportToSaasSdk.getInstance().initInstance(false, 0, null);
        mOnLivingListener = null;
        mOnContronListener = null;
        mCloudOperationListener = null;
        mOperationDelayCallback = null;
        mVideoDelayCallback = null;
        getmScreenShotManager().clearCallback();
        if (mFrameDataProxy != null) {
            mFrameDataProxy.setHmFrameCallback(null);
            mFrameDataProxy.reset();
        }
        if (mDownloadTaskProxy != null) {
            mDownloadTaskProxy.release();
        }
        HmRtcAdapter.setCountlyEventRecorderCallback(null);
        if (mSeiReportMgr != null) {
            mSeiReportMgr.initInstance(false, 0, null);
        }
        if (mRequestAliveTimer != null) {
            removeCallbacks(mRequestAliveTimer);
            mRequestAliveTimer = null;
        }
        if (mStopAliveTimer != null) {
            removeCallbacks(mStopAliveTimer);
            mStopAliveTimer = null;
        }
        DnsManager.getInstance().release();
        HmcpManager.release();
        CloudFileManager.release();
        PingManager.getInstance().release();
        HmcpRequest.release();
        CountDownUtil.cancelAll();
        // velteFenInfo is static, so clearing it affects every instance of this view.
        velteFenInfo = null;
        HmDataChannelManager.release();
        HmIMEManager.release();
        ConnectivityCheck.getInstance().release();
        HmCameraWrapper.getInstance().unRegisterPermissionChecker();
        unregisterScreenMonitor();
        releaseScreenMonitor();
        // The stream model is destroyed last, after listeners, timers and shared managers are
        // released.
        streamModel.onDestroy();
    }

    @Override
    public void onDraw(Canvas canvas) {
    }

    /**
     * Any other messageType than the six cases below gives null.
     */
    public BaseWsMessage obtainWsMessage(WsMessageType messageType, String cid, String bid, String data) {
        BaseWsMessage baseWsMessage = null;
        switch (messageType) {
            case INTENT_TYPE:
                baseWsMessage = new IntentWsMessage();
                baseWsMessage.type = "intent";
                baseWsMessage.data = data;
                break;
            case GPS_TYPE:
                baseWsMessage = new GPSWsMessage();
                baseWsMessage.type = "gps";
                // GPS, clipboard and cap_screen parse data as JSON into beans. The other types
                // carry the raw string.
                GPSData gpsData = (GPSData) JsonUtil.parseObject(data, GPSData.class);
                baseWsMessage.data = gpsData;
                break;
            case CLIPBOARD_TYPE:
                baseWsMessage = new ClipBoardWsMessage();
                baseWsMessage.type = "clipboard";
                ClipBoardData clipBoardData = (ClipBoardData) JsonUtil.parseObject(data, ClipBoardData.class);
                baseWsMessage.data = clipBoardData;
                break;
            case UPDATE_VIEW_TYPE:
                baseWsMessage = new UpdateViewWsMessage();
                baseWsMessage.type = "update_view";
                baseWsMessage.data = data;
                break;
            case CAP_SCREEN_TYPE:
                baseWsMessage = new CapScreenWsMessage();
                baseWsMessage.type = "cap_screen";
                CapScreenData capScreenData = (CapScreenData) JsonUtil.parseObject(data, CapScreenData.class);
                baseWsMessage.data = capScreenData;
                break;
            case MISC_TYPE:
                baseWsMessage = new MiscWsMessage();
                baseWsMessage.type = "misc";
                baseWsMessage.data = data;
                break;
            default:
                return null;
        }
        baseWsMessage.cid = cid;
        baseWsMessage.bid = bid;
        // The id is "A" plus the current time in milliseconds, for example 12345 gives "A12345".
        // Two messages in the same millisecond share an id.
        baseWsMessage.mid = "A" + System.currentTimeMillis();
        return baseWsMessage;
    }

    public void notifyClipBoard(ClipBoardData data) {
        if (data == null) {
            return;
        }
        List<ClipBoardItemData> list = data.data;
        // A null or empty item list sends nothing, not even the device status callback.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only the first item is copied to the local clipboard, and only when auto send is on and
        // the user may operate.
        if (Constants.CONFIG_IS_CLIPBOARD_AUTO_SEND) {
            if (hasOperatePermission()) {
                ClipBoardItemData clipBoardItemData = list.get(0);
                if (clipBoardItemData != null) {
                    ClipboardUtils.setClipboardContent(mAppContext, clipBoardItemData.itemData);
                }
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "clipboard");
            // The list is serialised to a JSON string and stored as a string value, so "data" is
            // JSON text inside JSON.
            jsonObject.put("data", JsonUtil.toJsonString(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String status = jsonObject.toString();
        callbackCloudDeviceStatus(status);
    }

    public void notifyGPSAuth(String data) {
        // Null or empty data is dropped. Otherwise the string is passed through unparsed.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "gps");
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String status = jsonObject.toString();
        callbackCloudDeviceStatus(status);
    }

    public void notifyRtmpFrameDelayInfo(FrameDelayInfo rtcFrameDelayInfo) {
        if (mRequestManager == null) return;
        if (rtcFrameDelayInfo == null) {
            return;
        }
        // No report is sent while the clock difference is still 0.
        if (FrameNetDelayInfo.getInstance().getClockDiffTime() == 0) {
            return;
        }


        RtmpVideoDelayInfo rtmpVideoDelayInfo = new RtmpVideoDelayInfo(rtcFrameDelayInfo);
        // Values are averages over the counted periods, for example 300 frames over 10 periods
        // gives 30. A zero period leaves the field unset instead of dividing by zero.
        if (mFPSPeriod > 0) {
            rtmpVideoDelayInfo.setVideoFps(mPlayerFPS / mFPSPeriod);
        }
        if (mBandWidthPeriod > 0) {
            rtmpVideoDelayInfo.setBitRate(mPlayerBitRate / mBandWidthPeriod);
        }
        rtmpVideoDelayInfo.setDecodeType(decodeType);
        try {
            if (videoViewDelayReportManager != null) {
                videoViewDelayReportManager.sendDelayInfo(rtmpVideoDelayInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The bytes are sent Base64 encoded. Null or empty input is dropped.
     */
    public void notifyCapScreen(byte[] encryptedData) {
        if (encryptedData == null || encryptedData.length == 0) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "cap_screen");
            jsonObject.put("data", StringUtils.encodeToBase64String(encryptedData));
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("AbsIjkVideoView", e);
        }
        // The JSON is built before the listener check, but only this listener receives it, not
        // callbackCloudDeviceStatus.
        if (mListener == null) {
            LogUtils.e("AbsIjkVideoView", "notifyCapScreen mListener = null");
            return;
        }
        mListener.onCloudDeviceStatus(jsonObject.toString());

    }

    public void notifyNetworkChanged() {
        // This only acts on loss of network. Regaining the network does nothing here.
        if (!isNetworkOk) {
            // Clock difference reporting is stopped only on X86 platforms.
            if (mGamePlatformType == GamePlatformType.X86) {
                stopReportClockDiffLatency();
            }
            String promptNetworkUnavailable = getMetaInfoByKey("prompt_network_unavailable");
            LogUtils.i("AbsIjkVideoView", "===notifyNetworkChanged  showNetworkErrorPrompt  = " + promptNetworkUnavailable);
            String code = "100099011";
            String cloudId;
            // The cloud id is appended when known, for example "100099011-abc". The message then
            // reads "<timeout text>[100099011-abc]", while errorCode keeps the bare code.
            if (mRequestManager != null && !TextUtils.isEmpty(cloudId = mRequestManager.getCloudId())) {
                code = code + "-" + cloudId;
            }
            String hmcp_net_timeout = ResourceManager.getString(R.string.privilin_hmcp_net_timeout);
            String message = hmcp_net_timeout + "[" + code + "]";
            callbackHmcpError(new ErrorInfo()
                    .put("errorCode", "100099011")
                    .put("errorMessage", ResourceManager.getString(R.string.privilin_hmcp_net_timeout))
                    .put("errorMsg", message), 6);
            CountlyUtil.recordEvent("13506", message + ",notifyNetworkChanged");
            if (mListener != null) {
                mListener.onPlayerError(message, hmcp_net_timeout);
            }
            if (mCloudFileManager != null) {
                mCloudFileManager.cancel(CloudOperation.DOWNLOAD);
            }
            // Playback is stopped and state reset before the stop scene is reported.
            streamModel.stopPlay(false, true);
            resetState();
            cancelRefreshStokenTask();

            // Elapsed time is in milliseconds and integer-divided to whole seconds, for example
            // 65432 ms gives 65.
            long time = System.currentTimeMillis() - startPlayTime;
            sendSceneStopMessage(time / 1000, ResourceManager.getString(R.string.privilin_hmcp_scene_network_off));
            // State 4 is set last, after the stop message has been sent.
            mPlayerState = 4;
        }
    }


    @Override
    public void onFrameSeiDataReportCallback(List<SeiData> seiDataList) {
        // Nothing is converted or reported when no listener is set or the batch is empty.
        if (mSeiListener == null) {
            LogUtils.d("AbsIjkVideoView", "sei data-> app sei callback is null");
            return;
        }
        if (seiDataList == null || seiDataList.size() == 0) {
            LogUtils.d("AbsIjkVideoView", "sei data-> data is null or empty when rtc callback");
            return;
        }
        ArrayList<RtcSeiData> rtcSeiList = new ArrayList<>();
        RtcSeiData rtcSeiData = null;
        // Every SEI entry becomes an RtcSeiData, but only the first one is kept in rtcSeiData to
        // fill the summary event.
        for (SeiData seiData : seiDataList) {
            if (rtcSeiData == null) {
                rtcSeiData = new RtcSeiData(seiData, getCid(), CountlyUtil.mUID);
                rtcSeiList.add(rtcSeiData);
                continue;
            }
            rtcSeiList.add(new RtcSeiData(seiData, getCid(), CountlyUtil.mUID));
        }
        String sdkSeiCountlyEventData = "";
        if (rtcSeiData != null) {
            Map<String, Object> sdkSeiCountlyEvent = new HashMap<>();
            sdkSeiCountlyEvent.put("frame_id", rtcSeiData.getFrameId());
            sdkSeiCountlyEvent.put("pre_encoder_timestamp", rtcSeiData.getPreEncoderTimestamp());
            sdkSeiCountlyEvent.put("encoded_timestamp", rtcSeiData.getEncodedTimestamp());
            sdkSeiCountlyEvent.put("pre_decoder_timestamp", rtcSeiData.getPreDecoderTimestamp());
            sdkSeiCountlyEvent.put("decoded_timestamp", rtcSeiData.getDecodedTimestamp());
            sdkSeiCountlyEvent.put("cid", rtcSeiData.getCid());
            sdkSeiCountlyEvent.put("uid", rtcSeiData.getUid());
            // The timings come from the first entry only; sei_list_size carries how many entries
            // arrived in this batch.
            sdkSeiCountlyEvent.put("sei_list_size", rtcSeiList.size());
            sdkSeiCountlyEventData = JsonUtil.getJsonObj(sdkSeiCountlyEvent).toString();
        }
        //上报sdk接收data到数据上报
        CountlyUtil.recordEvent("12801", sdkSeiCountlyEventData);
        // The listener gets the full list only after the report has been recorded.
        mSeiListener.onData(rtcSeiList);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Gamepad device info is reported for every generic motion event, before any platform
        // check.
        SwitchControllerManager.getInstance().reportGamePadDeviceInfo(event);
        if (mGamePlatformType == GamePlatformType.X86) {
            int eventAction = event.getAction();
            LogUtils.d("AbsIjkVideoView", "onGenericMotionEvent rawX:" + event.getRawX() + "rawY:" + event.getRawY()
                    + ",eventAction:" + event.getAction());
            //鼠标移动事件
            if (mIsPCMouseMode && eventAction == MotionEvent.ACTION_HOVER_MOVE) {
                if (mTouchUtil != null) {
                    mTouchUtil.sendMouseMove(event);
                    return true;
                }
            }
            //鼠标按钮事件
            if (mTouchUtil.sendMouseButtonEvent(event)) {
                return true;
            }
            //鼠标滚轮事件
            if (((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) && event.getAction() == MotionEvent.ACTION_SCROLL) {
                float vScroll = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                // A negative vertical axis sends wheel -1. Zero or positive sends +1.
                if (vScroll < 0) {
                    LogUtils.d("AbsIjkVideoView", "onGenericMotionEvent down");
                    sendEvent(ProtoBufUtil.getMouseWheelData(-1));
                    return true;

                } else {
                    LogUtils.d("AbsIjkVideoView", "onGenericMotionEvent up");
                    sendEvent(ProtoBufUtil.getMouseWheelData(1));
                    return true;
                }
            }
            // 手柄事件
            if (HmInputDeviceManager.isJoyStick(event)) {
                LogUtils.d("AbsIjkVideoView", "onGenericMotionEvent InputDevice = " + event.getDevice());
                sendGamePadData(event);
            }
            // On X86 the event is always reported as consumed, even when no branch handled it.
            return true;
        }

        boolean res = true;
        // On other platforms the device input manager gets the event first. The superclass only
        // sees it when the manager is absent or does not consume it.
        if (this.deviceInputManager != null && this.deviceInputManager.onGenericMotionEvent(event)) {
            res = true;
        } else {
            res = super.onGenericMotionEvent(event);
        }
        return res;
    }

    @Override
    public void onGetCloudServiceSuccess(String url, boolean isNeedShowToast, final String currenteResolutionID, int optimizeType) {
        LogUtils.i("AbsIjkVideoView", curConnectState + "==onGetCloudServiceSuccess===" + url + "====isNeedShowToast===" + isNeedShowToast
                + " ===mBitRate = " + mBitRate + "=OperationStream=");
        // 是否获取到云手机服务
        this.isGetCloudServiceSuccess = true;
        // With first-frame optimization, optimizeType 2 keeps isFirstFrameArrived so the
        // first-frame tracking is not reset. Without the optimization it is always reset.
        if (streamModel.isSupportFirstFrameOptimization()) {
            // 重置断线重连 & 非首次拉流标识
            this.isReconnectStream = false;
            this.isStartPlayCallBack = false;
            if (optimizeType != 2) { // 重置首帧渲染 & 首帧渲染埋点
                this.isFirstFrameArrived = false;
            }
        } else {
            this.isFirstFrameArrived = false;
        }
        mIsFirstGetCloudService = isNeedShowToast;
        // Connect state 1 syncs speed with play and passes along the traffic owner from before the
        // switch. Any other state sets the cloud service state to 2 and sends it.
        if (curConnectState == 1) {
            SdkStreamPayloadData sdkData = new SdkStreamPayloadData();
            // 附带切换前的流量类别
            sdkData.dataTrafficOwner = dataTrafficOwner == null ? null : dataTrafficOwner;
            syncSpeedVsPlay(sdkData);
        } else {
            curCloudServiceState = 2;
            CloudStateSend(2);
        }

        // An empty resolution id leaves the current id, the reported id and the resolution list
        // unchanged.
        if (!TextUtils.isEmpty(currenteResolutionID)) {
            this.currenteResolutionID = currenteResolutionID;
            CountlyUtil.mResolutionID = currenteResolutionID;
            setResolutionList(mHmcpManager.getResolutionDatas(), this.currenteResolutionID, false);
        }
    }

    public void onInnerFirstFrameArrival() {
        if (mDownloadTaskProxy != null) {
            mDownloadTaskProxy.scanFile(mRequestManager.getCloudId(), null);
        }
    }

    @Override
    public void onInputDevice(int deviceId, int changeType) {
        sendInputDevice(deviceId, changeType);
    }

    public void onInputMessage(String message, IRenderViewBase renderView) {
        LogUtils.i("AbsIjkVideoView", "====onInputMessage=====" + message);
        if (TextUtils.isEmpty(message)) {
            LogUtils.e("AbsIjkVideoView", "onInputMessage: no Message");
            return;
        }

        // 上报输入法相关消息
        if (message.toLowerCase().contains("im")) {
            CountlyUtil.recordEvent("12701", JsonUtil.toJsonString(new ReportImEvent(message)));
        }
        // Only a message starting with "IME:StartIM" starts the keyboard listener. Every non-empty
        // message still reaches the keyboard model.
        if (message.startsWith("IME:StartIM")) {
            this.initKeyboardListener();
            isStartIM = true;
        }
        localKeyboardModel.handleImeOrder(message);
    }

    public void onInstanceConnected() {
        if (joyStickInsert()) {
            sendMessageToInstance("startGamePad:");
        }
    }

    @Override
    public void onMeasure(int w, int h) {
        super.onMeasure(w, h);
        // Only portrait with a known screen resolution is adjusted. The height is always kept and
        // only the width may shrink.
        if (mOrientation == ScreenOrientation.PORTRAIT && !TextUtils.isEmpty(screenResolution)) {
            LogUtils.i("AbsIjkVideoView", "setMeasuredDimension : " + screenResolution);
            // 竖屏宽度自适应
            int height = getMeasuredHeight();
            int width = getMeasuredWidth();
            if (streamWidth != 0 && streamHeight != 0) {
                // Stream size drives the width, and multiplying before dividing keeps integer
                // precision. For height 2000, streamWidth 1920 and streamHeight 1080 the width is
                // 1125, capped at the measured width.
                width = Math.min(height * streamHeight / streamWidth, width);
            } else {
                // With no stream size known, the measured height and width are used. For height
                // 1200 and width 1600 this gives 900.
                width = Math.min(height * height / width, width);
            }
            setMeasuredDimension(width, height);
        }
    }

    public void onMessage(final byte[] data) {
        LogUtils.d("AbsIjkVideoView", "onMessage");
        // doOnMessage runs later on the handler's thread, not on the thread that delivered the
        // data.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                doOnMessage(data);
            }
        });
    }

    @Override
    public void onPause() {
        recordLifeCycleEvent("onPause");
        // 需要在以下判断之前进行截图
        internalScreenShot();

        // 取消已经开启的IME会话
        HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager, "IME:StopIM");
        localKeyboardModel.hideInput();
        if (!closeStream) {
            return;
        }
        LogUtils.i("AbsIjkVideoView", "===onPause====");
        UiMessageSend(getCallbackData(35, ""));

        turnOffSound();
        if (mWakeLock != null) {
            // The wake lock is released only while it is held.
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
    }

    public void onPlayerCommMsg(PlayNotification notification) {
        if (mListener != null) {
            mListener.onPlayNotification(notification);
        } else {
            LogUtils.e("AbsIjkVideoView", "onPlayerCommMsg mListener is null");
        }
    }

    @Override
    public void onReceiveDistance(long distance) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("minDistance", distance);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UiMessageSend(47, obj.toString());
    }

    @Override
    public void onResponse(int messageType, String message) {
        switch (messageType) {
            case 0:
                LogUtils.e("AbsIjkVideoView", "--------------connect2Access---------refreshStoken--");
                refreshStoken(messageType, "connect2Access Success type OPTYPE_REFRESH");
                break;

            case 2:
                LogUtils.e("AbsIjkVideoView", "--------------connect2Access---------heartBeatSuccess--");
                // A successful heartbeat resets the reconnect counter, so every URL gets its full
                // five attempts again.
                mWsReconnectCount = 0;
                break;

            case -1:
                accessDisconnect();
                // In the background the access is still disconnected, but no reconnect is tried
                // and no error is shown.
                if (isBackground) {
                    return;
                }
                // The limit stays 0 when there is no request manager or the URL list is empty, so
                // the error branch runs at once.
                int maxReconnectCount = 0;
                if (mRequestManager != null) {
                    List<String> urlList = mRequestManager.getAccessURList();
                    if (urlList != null && urlList.size() > 0) {
                        //重连次数为接入点数量X5
                        maxReconnectCount = urlList.size() * 5;
                    }
                }
                if (mWsReconnectCount < maxReconnectCount) {
                    // Each access URL gets five reconnect attempts in list order. With 3 URLs the
                    // limit is 15; counts 0–4 use URL 0, 5–9 URL 1 and 10–14 URL 2.
                    mRequestManager.setAccessReconnectURL(mRequestManager.getAccessURList().get((int) Math.floor(mWsReconnectCount / 5.0)));
                    LogUtils.e("AbsIjkVideoView", "--------------connect2Access---------refresh after 1s--" + this.mPlayerState + " mWsReconnectCount = " + mWsReconnectCount);

                    // A reconnect is only started while the player state is 3 or lower.
                    if (mPlayerState <= 3) {
                        reconnectAccess("access disconnect " + message);
                    }
                } else {
                    // The error code gets "-" and the cloud id appended when the id is known. It
                    // goes to the control-result callback if control was requested, otherwise to a
                    // retry prompt.
                    String errorStr = "100099001";
                    if (mRequestManager != null && !TextUtils.isEmpty(mRequestManager.getCloudId())) {
                        errorStr += "-" + mRequestManager.getCloudId();
                    }
                    if (this.isGetContron) {
                        getContronResult(false, errorStr);
                    } else {
                        showRetryPrompt("prompt_hmcp_error", errorStr,
                                ResourceManager.getString(R.string.privilin_hmcp_net_timeout));
                    }
                    CountlyUtil.recordEvent("12050");
                }

                break;

            case 201:
                onSwitchResolutionError();
                break;

            case 1:
                // The callback with code 8 is only sent before the game has started.
                if (!isGameStart) {
                    UiMessageSend(getCallbackData(8, ""));
                }

                break;

            case 3:
                try {
                    doStateChangeReason(message);
                } catch (JSONException e) {
                    LogUtils.e("AbsIjkVideoView", e.getLocalizedMessage());
                }
                break;

            case 4:
                this.doSwitchStreamType();
                break;

            case 5:
                streamModel.setRender();
                break;

            case 6:
                if (isGetContron) {
                    if (mGlobalConfig.getServerImeType(mGlobalConfig.configs) == Constants.CONFIG_IME_TYPE_NATIVE) {
                        mClientImeType.imeType = Constants.CONFIG_IME_TYPE_NATIVE;
                    } else {
                        mClientImeType.imeType = -1;
                    }
                } else {
                    /**
                     * 说明: 当前实例为非续玩实例时, 1)服务端配置须重置为Native IME; 2)结合上层传入的配置
                     * 即进入原生输入法或无任何操作
                     */
                    boolean replay = "1".equals(message);
                    LogUtils.d("AbsIjkVideoView", "client_ime_type->apply instance status: " + (replay ? "replay" : "new"));
                    if (!replay) {
                        boolean isServerImeNative =
                                null != mGlobalConfig.configs && !mGlobalConfig.configs.isEmpty()
                                        && mGlobalConfig.getServerImeType(mGlobalConfig.configs) == Constants.CONFIG_IME_TYPE_NATIVE;
                        if (isServerImeNative) {
                            /**
                             * case-2: 当前实例与上个实例的ime(服务端配置)都为Native IME时, 不响应客户端ime设置, 即---进入原生输入法或无任何操作
                             */
                            mClientImeType.imeType = -1;
                        } else {
                            /**
                             * 当状态机为启用
                             * case-3: 当前实例与上个实例的ime(服务端配置)不都为Native IME时, 根据initSetting设置ime配置
                             */
                            boolean supportClientImeType =
                                    null != mGlobalConfig.configs && !mGlobalConfig.configs.isEmpty()
                                            && mGlobalConfig.parseClientImeTypeEnable(mGlobalConfig.configs);
                            // A client source value other than native leaves imeType as it was.
                            // Only -1 or an unsupported client setting clears it to -1.
                            if (supportClientImeType && mClientImeType.imeTypeSource != -1) {
                                if (mClientImeType.imeTypeSource == Constants.CONFIG_IME_TYPE_NATIVE) {
                                    mClientImeType.imeType = mClientImeType.imeTypeSource;
                                    LogUtils.d("AbsIjkVideoView", "client_ime_type->apply instance status: after 7682 connected switch ime to 1, cause client ime type is 1");
                                }
                            } else {
                                // case-2: 客户端未启用状态机或ime配置值非0/1时, 进入原生输入法或无任何操作
                                mClientImeType.imeType = -1;
                                LogUtils.d("AbsIjkVideoView", "client_ime_type->apply instance status: after 7682 connected nothing to do, cause client ime disable");
                            }
                        }
                        mIMEConfig.setCurrentIMEType(Constants.CONFIG_IME_TYPE);
                    }
                }
                break;

            case 7:
                if (!isBackground) {
                    int intval = Constants.VIDEO_URL_TIMER_INTVAL;
                    // The interval constant is in seconds, so the timer gets milliseconds. It only
                    // starts in the foreground.
                    startTimer(intval * 1000, intval * 1000, 4, "wait operation 68");
                }
                break;

            case 102:
                if (Constants.MINIMUM_BITRATE.equals(message)) {
                    //notiy IMonitor
                    this.UiMessageSend(getCallbackData(26, getMetaInfoByKey("toast_speed_lower_bitrate")));
                    //stop scene to save time.
                    sendSceneStopMessage(0, ResourceManager.getString(R.string.privilin_hmcp_scene_start_less_minimum));
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onRestart(int playTime) {
        recordLifeCycleEvent("onRestart");
        if (!closeStream) {
            return;
        }
        LogUtils.i("AbsIjkVideoView", "===onRestart ====" + mPlayerState);
        // The connect state goes back to 0 before a possible replay.
        curConnectState = 0;

        if (mRequestManager != null) {
            mRequestManager.setmPlayTime(playTime);
        }
        showScreenShot();

        // 未开始播放则直接重播
        if (mPlayerState <= 3
                || queryScene(1L)) {
            rePlay();
        }
    }

    @Override
    public void onResume() {
        recordLifeCycleEvent("onResume");
        if (!closeStream) {
            return;
        }
        LogUtils.i("AbsIjkVideoView", "===onResume====");
        if (!isAudioMute) {
            turnOnSound();
        }
        // Without the wake lock permission, an error event is recorded instead of acquiring the
        // lock.
        if (hasWakeLockPermission) {
            if (mWakeLock != null) {
                mWakeLock.acquire();
            }
        } else {
            String tip = "process no wake_lock permission";
            CountlyUtil.recordErrorEvent(tip);
            LogUtils.e("AbsIjkVideoView", tip);
        }
    }

    @Override
    public void onStart() {
        recordLifeCycleEvent("onStart");
        // The foreground event and the cancelling of the background exit-queue timer only happen
        // when coming back from the background.
        if (isBackground) {
            CountlyUtil.recordEvent("13425", "app back to the foreground:" + VolumeUtils.getCurrentMediaVolume(mAppContext));
            cancelExitQueueInBGTimer(ExitQueueInBGCancelType.ENTER_FRONT);
        }
        isBackground = false;
        // 进入前台场景-埋一个空点
        CountlyUtil.recordEvent("12040");
    }

    @Override
    public void onStop() {
        recordLifeCycleEvent("onStop");
        startExitQueueInBGTimer();
        if (screenShotCompletionLatch != null) {
            try {
                // This waits at most 500 ms for the screenshot before it is released. A timeout
                // returns without an exception, so the catch only sees an interruption and the
                // finally log runs either way.
                screenShotCompletionLatch.await(500, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                LogUtils.e("AbsIjkVideoView", "Screen shot timeout");
            } finally {
                LogUtils.e("AbsIjkVideoView", "Screen shot completed!");
            }

        }
        streamModel.releaseScreenShot();
        // The background flag, sensor stop and screen-monitor unregister happen before the
        // closeStream check, so they apply even when the stream is kept.
        isBackground = true;
        CountlyUtil.recordEvent("12041");
        // 进入后台时停止sensor
        stopSensor();
        unregisterScreenMonitor();
        if (!closeStream) {
            return;
        }
        LogUtils.i("AbsIjkVideoView", "===onStop====");
        // Connect state 5 marks a stream stopped in the background.
        curConnectState = 5;

        // 后台后直接停止观看流和断开ws连接
        doPlayerRelease();
        cleanTimer();
        // 若APP直接退后台，则先停止IJK渲染进而停止录屏
        RecordHelper.getsInstance().stop(true);
        //清除cid缓存
        CountDownUtil.cancel("cidCacheTimer", getContext());
    }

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

    @Override
    public void playForTesting(PlayTestData data) {
        // When the stream model rejects the test data, nothing else runs.
        if (!streamModel.playForTesting(data)) {
            return;
        }
        LogUtils.i("AbsIjkVideoView", "===playForTesting====");
        UiMessageSend(getCallbackData(34, ""));
        initManager();
        // With data-channel input the URLs in data are ignored, and a timestamp becomes the cloud
        // id instead.
        if (!data.dataChannelInput) {
            mVInputUrl = data.inputUrl;
            screenUrl = data.screenUrl;
        } else {
            HmDataChannelDeviceSwitch.getInstance().setCloudId(String.valueOf(System.currentTimeMillis()));
            HmDataChannelDeviceSwitch.getInstance().setEnablePara("100");
        }
        setOrientationInit(data.orientation);
        // Cleared before start2Play so the new session begins unprepared.
        Constants.PLAY_PREPARE = false;
        streamModel.start2Play(null);
    }

    public void playRequest() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("orientation", mOrientation);
        bundle.putLong("playTime", mHPlayTime);
        bundle.putInt("priority", mPriority);
        bundle.putInt("appId", mAppId);
        bundle.putString("appName", mAppName);
        bundle.putString("appChannel", mAppChannel);
        bundle.putString("cToken", mToken);
        bundle.putString("extraId", mExtraId);
        bundle.putString("payStr", mPayStr);
        // Requests the larger of the app's bit rate and the truncated downlink speed. For example,
        // bitRate 0 with internetSpeed 3500.7 sends 3500. With no "internetSpeed" key the speed is
        // -1, so bitRate 0 is sent.
        int reqBitRate = mBitRate > (int) mInternetSpeed ? mBitRate : (int) mInternetSpeed;
        bundle.putInt("bitRate", reqBitRate);
        bundle.putInt("resolutionId", mSelfResolutionId);
        bundle.putBoolean("archived", mArchived);
        bundle.putString("protoData", mProtoData);
        bundle.putInt("noInputLimitTime", mNoInputLimitTime);
        bundle.putBoolean("allowCompatibleIpv6", mIsAllowCompatibleIPV6);
        bundle.putBoolean("isCustomPlayer", mIsCustomPlayer);
        bundle.putInt("viewResolutionWidth", mViewResolutionWidth);
        bundle.putInt("viewResolutionHeight", mViewResolutionHeight);
        bundle.putString("streamType", mStreamType);
        bundle.putString("archiveFromBid", mArchiveFromBid);
        bundle.putString("archiveFromUserId", mArchiveFromUserId);
        bundle.putInt("componentType", mComponentType);
        bundle.putString("action", mAction);
        bundle.putString("componentName", mComponentName);
        bundle.putString("userDeviceInfo", mUserDeviceInfo);
        bundle.putFloatArray("cutOutHeightPercent", mCutOutsHeightPercent);
        bundle.putString("language_config", languageFromApp);
        if (mKeepAliveTimeSec != null) {
            bundle.putInt("keepAliveTimeSeconds", mKeepAliveTimeSec);
        }
        if (mDevicePixelRatio != null) {
            bundle.putInt("devicePixelRatio", mDevicePixelRatio);
        }
        bundle.putBoolean("disableAutoStream", mDisableAutoStream);
        bundle.putString("gid", mGid);
        bundle.putInt("streamingMode", mStreamingMode);
        mRequestManager.setHighBitrateEnable(enableHighBitrate);
        specialPlayRequest(bundle);
        // Put after specialPlayRequest so a subclass's extras cannot replace this flag.
        if (isChangeStreamType) {
            bundle.putBoolean("is_change_stream_type", true);
        }
        // The resolution ID is captured from CountlyUtil at request time and kept for this
        // session.
        currenteResolutionID = CountlyUtil.mResolutionID;
        mRequestManager.setResolutionID(currenteResolutionID);
        mRequestManager.setUserInfo(mUserInfo);
        mRequestManager.setExtraData(mExtraData);
        mRequestManager.setConfigInfo(mConfigInfo);
        mRequestManager.requestData(bundle);

    }


    @Override
    public void queryCloudFile(QueryCallback callback) {
        // Hands over the current socket before querying; it is null after quitManager.
        mDownloadTaskProxy.setWebSocketManager(mWebSocketManager);
        mDownloadTaskProxy.queryFiles(callback);
    }

    @Override
    public void queryControlUsers(OnContronListener listener) {
        LogUtils.i("AbsIjkVideoView", "queryControlUsers() " + mRequestManager + ";" + getCid());
        // Both a request manager and a non-empty cid are required, otherwise the listener is never
        // called. The check uses getCid(), while the query passes HmcpManager's cloud id.
        if (mRequestManager != null && !TextUtils.isEmpty(getCid())) {
            mRequestManager.queryX86ControlInfo(HmcpManager.getInstance().getCloudId(), listener);
        }
    }

    /**
     * Same as the full overload with an empty payStr.
     */
    public void play(ScreenOrientation orientation, long playTime, int priority,
                     int appId, String appName, String cToken, String extraId, float netDownLink) {
        play(orientation, playTime, priority, appId, appName, cToken, extraId, netDownLink, "");
    }

    public void play(ScreenOrientation orientation, long playTime, int priority,
                     int appId, String appName, String cToken, String extraId, float netDownLink, String payStr) {
        // A non-empty mAppName means a play has already started, and this call changes nothing.
        if (!TextUtils.isEmpty(mAppName)) {
            return;
        }
        setOrientationInit(orientation);
        this.mHPlayTime = playTime;
        this.mPriority = priority;
        this.mAppId = appId;
        this.mAppName = appName;
        this.mToken = cToken;
        this.mExtraId = extraId;
        this.mPayStr = payStr;
        this.mInternetSpeed = netDownLink;
        // This path always requests an archived session.
        this.mArchived = true;
        playInternal();
    }

    /**
     * Without a successful SDK init, the error goes to the listener if one is set and is recorded.
     * The method then returns before touching any manager.
     */
    public void playInternal() {
        HmcpManager.getInstance();
        if (!HmcpManager.INIT_SUCCESS) {
            if (mListener != null) {
                mListener.onPlayerError("100000003", ResourceManager.getString(R.string.Error_000003));
            }
            CountlyUtil.recordEvent("12233", JsonUtil.toJsonString(
                    new ReportBaseFailed(
                            "100000003",
                            "HmcpManager.INIT_SUCCESS is false", 0, "", 0)));
            return;
        }
        mHmcpManager = HmcpManager.getInstance();
        // 测速未完成时停止测速
        if (HmcpManager.isSpeedTesting()) {
            LogUtils.e("AbsIjkVideoView", "network speed is testing, to stop");
            mHmcpManager.stopSpeedTesting();
        }
        // Incremented once for each play attempt.
        CountlyUtil.mSEQ++;
        LogUtils.i("AbsIjkVideoView", "timeframe=====play======sdk current version =====master-6.20-870f922d");
        initManager();
        resetGetContron();

        CountlyUtil.mExtraId = mExtraId;
        Constants.PLAY_PREPARE = false;
        LogUtils.e("AbsIjkVideoView", "currentNetType = getCurrentNetType()");
        currentNetType = getCurrentNetType();
        if (!isNetworkOk) { //Network unavailable
            LogUtils.i("AbsIjkVideoView", "===play Network unavailable====");
        }
        HmcpManager.getInstance().stopAdvertDownload();//停止下载广告数据
        // With no request manager only an error event is recorded, and setVideoViewListener still
        // runs afterwards.
        if (mRequestManager != null) {
            playRequest();
        } else {
            CountlyUtil.recordEvent("12233", JsonUtil.toJsonString(
                    new ReportBaseFailed(
                            "100000003",
                            "mRequestManager is null", 0, "", 0)));
            CountlyUtil.recordErrorEvent("playInternal() " + Log.getStackTraceString(new Throwable()));
        }
        setVideoViewListener();
    }

    @Override
    public void play(Bundle bundle) {
        CountlyUtil.recordEvent("10012", StringUtils.replaceSpecialStr(Log.getStackTraceString(new Throwable())));
        SwitchControllerManager.getInstance().reset();
        sendStopIMEOneShot = true;
        // Scene bits 1 and 2 are cleared on every call, before the repeat-play guard.
        removeScene(1L);
        removeScene(2L);
        int cleanCacheCid_type = 0;
        // cleanCacheCid is only read here for the lifecycle log.
        if (bundle.containsKey("cleanCacheCid")) {
            cleanCacheCid_type = bundle.getInt("cleanCacheCid");
        }
        parseDebugConfig(bundle);
        recordLifeCycleEvent("play_bundle;ime_type=" + mClientImeType.imeType + ";cleanCacheCid=" + cleanCacheCid_type);
        // screen records the requested orientation even when the call returns early below.
        screen = (ScreenOrientation) bundle.getSerializable("orientation");
        LogUtils.i("AbsIjkVideoView", "mOrientation=" + mOrientation);

        // A non-empty mAppName means a play has already started, so repeat calls stop here. The
        // resets and logging above still run on every call.
        if (!TextUtils.isEmpty(mAppName)) {
            return;
        }
        if (checkDataReportIsDisable()) {
            return;
        }
        if (checkSdkNotInit()) {
            return;
        }

        handleSpecialBundle(bundle);

        setOrientationInit((ScreenOrientation) bundle.getSerializable("orientation"));

        // playTime may be stored as an int or a long. Bundle.getInt returns the default -1 when
        // the key is missing or holds a long, so the long read is used then. An int value of
        // exactly -1 also takes that path.
        int playTime = bundle.getInt("playTime", -1);
        if (playTime != -1) {
            mHPlayTime = playTime;
            LogUtils.d("AbsIjkVideoView", "play time date type int");
        } else {
            LogUtils.d("AbsIjkVideoView", "play time date type long");
            mHPlayTime = bundle.getLong("playTime");
        }

        mPriority = bundle.getInt("priority");
        mAppId = bundle.getInt("appId");
        mAppName = bundle.getString("appName");
        mStreamType = bundle.getString("streamType");
        mAppChannel = bundle.getString("appChannel");
        mArchiveFromBid = bundle.getString("archiveFromBid");
        mArchiveFromUserId = bundle.getString("archiveFromUserId");
        CountlyUtil.setAppInfo(mAppName, mAppChannel);
        mToken = bundle.getString("cToken");
        mExtraId = bundle.getString("extraId");
        mProtoData = bundle.getString("protoData");
        isShowTime = bundle.getBoolean("isShowTime", true);
        CountlyUtil.mLastCloudID = bundle.getString("cid");
        // Falls back to Constants.DEFAULT_CID_CACHE_INTERVAL when the key is missing.
        saveAndResetCidCacheData(bundle.getLong("cidCacheInterval", Constants.DEFAULT_CID_CACHE_INTERVAL));
        Constants.DEMO_TEST_C_ID = bundle.getString("demoTestCid");
        Constants.DEMO_TEST_INTERFACE_ID = bundle.getInt("demoTestInterfaceId");
        Constants.DEMO_TEST_INSTANCE_ID = bundle.getInt("demoTesInstanceId");

        /**isp/province/city*/
        HmcpRequestManager.clientISP = bundle.getString("clientISP", "");
        HmcpRequestManager.clientProvince = bundle.getString("clientProvince", "");
        HmcpRequestManager.clientCity = bundle.getString("clientCity", "");

        mComponentType = bundle.getInt("componentType");
        mAction = bundle.getString("action");
        mComponentName = bundle.getString("componentName");
        mUserDeviceInfo = bundle.getString("userDeviceInfo");
        mCutOutsHeightPercent = bundle.getFloatArray("cutOutHeightPercent");
        // -1 means the app set no vertical background; it is read before setBackground uses it.
        verticalBackground = bundle.getInt("verticalBackground", -1);
        LogUtils.d("AbsIjkVideoView", "verticalBackground getInt:" + verticalBackground);
        setBackground();
        // A missing payStr becomes "" rather than null.
        if (bundle.containsKey("payStr")) {
            mPayStr = bundle.getString("payStr");
        } else {
            mPayStr = "";
        }
        if (bundle.containsKey("internetSpeed")) {
            mInternetSpeed = getValidSpeed(bundle);
        } else {
            mInternetSpeed = -1;
        }
        if (bundle.containsKey("bitRate")) {
            mBitRate = bundle.getInt("bitRate");
        } else {
            mBitRate = 0;
        }
        if (bundle.containsKey("resolutionId")) {
            mSelfResolutionId = bundle.getInt("resolutionId");
        } else {
            mSelfResolutionId = -1;
        }
        // Archiving defaults to true when the app does not say otherwise.
        if (bundle.containsKey("archived")) {
            mArchived = bundle.getBoolean("archived");
        } else {
            mArchived = true;
        }
        if (bundle.containsKey("streamingMode")) {
            mStreamingMode = bundle.getInt("streamingMode");
        } else {
            mStreamingMode = 0;
        }
        mFPSPeriod = bundle.getInt("fpsPeriod");
        mBandWidthPeriod = bundle.getInt("bandWidthPeriod");
        mBandWidthPeak = bundle.getInt("bandWidthPeak");
        mDecodeTimePeriod = bundle.getInt("decodeTimePeriod");
        mViewResolutionWidth = bundle.getInt("viewResolutionWidth", 0);
        mViewResolutionHeight = bundle.getInt("viewResolutionHeight", 0);
        // The absolute size is recorded only when both width and height are non-zero.
        if (mViewResolutionWidth != 0
                && mViewResolutionHeight != 0) {
            CountlyUtil.recordEvent("13421",
                    "App set absolute size: width=" + mViewResolutionWidth
                            + ", height=" + mViewResolutionHeight);
        }
        mNoInputLimitTime = bundle.getInt("noInputLimitTime");

        // decodeType defaults to 1 when the key is missing.
        decodeType = bundle.getInt("decodeType", 1);
        mIsCustomPlayer = bundle.getBoolean("isCustomPlayer", false);

        mDisableAutoStream = bundle.getBoolean("disableAutoStream", false);
        mGid = bundle.getString("gid");

        if (!TextUtils.isEmpty("") && Constants.CONFIG_IS_COMPATIBLE_IPV6) {
            mIsAllowCompatibleIPV6 = bundle.getBoolean("allowCompatibleIpv6", false);
        }

        mCameraConfig.permissionCheckEachTimeLocal = bundle.getBoolean("openCameraPermissionCheck", false);
        languageFromApp = bundle.getString("language_config", null);

        // Null means the app gave no preference, which differs from false. The value is passed
        // as-is to setHighBitrateEnable.
        if (bundle.containsKey("high_bit_rate")) {
            enableHighBitrate = bundle.getBoolean("high_bit_rate", false);
        } else {
            enableHighBitrate = null;
        }

        LogUtils.d("AbsIjkVideoView", "enable high bit rate: " + enableHighBitrate);

        // A missing key and -1 both leave the owner unset.
        if (bundle.containsKey("data_traffic_owner")) {
            int ownerId = bundle.getInt("data_traffic_owner", -1);
            dataTrafficOwner = (ownerId == -1) ? null : ownerId;
        } else {
            dataTrafficOwner = null;
        }
        LogUtils.d("AbsIjkVideoView", "data traffic owner id: " + dataTrafficOwner);

        // Negative values become null, and a null value makes playRequest leave out
        // "keepAliveTimeSeconds" entirely. A value of 0 is kept and sent.
        if (bundle.containsKey("keepAliveTimeSeconds")) {
            int keepAliveTime = bundle.getInt("keepAliveTimeSeconds", -1);
            mKeepAliveTimeSec = keepAliveTime >= 0 ? keepAliveTime : null;
        } else {
            mKeepAliveTimeSec = null;
        }

        // Only -1 maps to null, which playRequest leaves out. Other negative values pass through
        // unchanged.
        Integer devicePixelRatio = null;
        if (bundle.containsKey("devicePixelRatio")) {
            int dpr = bundle.getInt("devicePixelRatio", -1);
            devicePixelRatio = (dpr == -1) ? null : dpr;
        }
        mDevicePixelRatio = devicePixelRatio;
        registerReceiver();

        // Recording source defaults to Source.SDK unless the bundle supplies one.
        Source source = Source.SDK;
        if (bundle.containsKey("audio_record_source")) {
            source = (Source) bundle.getSerializable("audio_record_source");
        }
        RecordHelper.getsInstance().setSource(source);
        LogUtils.e("AbsIjkVideoView", bundle.toString());

        // A stream-type change plays straight away. Otherwise the streaming dialog is shown first.
        if (isChangeStreamType) {
            play();
        } else {
            UiMessageSend(1, "");
            showVideoDialog();//显示流化对话框
        }
        //日志
        CountlyUtil.recordEvent("13425", "play(bundle):" + VolumeUtils.getCurrentMediaVolume(getContext()));

        // device vibrate support info
        recordDeviceVibratorInfo();
    }

    /**
     * Order matters here. Retry loops are stopped before their references are dropped. The socket
     * observer is cleaned before disconnecting, and the cloud play info is unlinked from the
     * socket. Request-manager listeners are reset last. Every field is nulled, so a second call
     * does nothing further.
     */
    public void quitManager() {
        LogUtils.i("AbsIjkVideoView", "====quitManager======");
        if (mRequestManager != null) {
            LogUtils.i("AbsIjkVideoView", "====quitHmcpRequestManager==");
            mRequestManager.stopCloudService();
            mRequestManager.clearNetText();
        }
        if (mMessageManager != null) {
            LogUtils.i("AbsIjkVideoView", "====quitMessageManager==");
            mMessageManager.stopRetrySendMessage();
            mMessageManager = null;
        }

        if (mWsMessageManager != null) {
            LogUtils.i("AbsIjkVideoView", "====quitWsMessageManager==");
            mWsMessageManager.stopRetrySendWsMessage();
            mWsMessageManager = null;
        }

        if (mWebSocketManager != null) {
            LogUtils.i("AbsIjkVideoView", "====quitWebSocketManager==");
            mWebSocketManager.cleanObserver();
            mWebSocketManager.disconnect();
            if (mWebSocketManager instanceof WebSocketManager) {
                ((WebSocketManager) mWebSocketManager).resetListeners();
            }
            if (getVelteFenInfo() != null) {
                getVelteFenInfo().setWebSocketManager(null);
            }
            mWebSocketManager = null;
        }
        if (mRequestManager != null) {
            mRequestManager.resetListeners();
            mRequestManager = null;
        }
    }

    public boolean queryScene(long scene) {
        if (scene < 0) {
            return false;
        }
        // Returns true only when every bit of the queried mask is set in this.scene. With scene 5
        // (binary 101), querying 1 or 4 gives true and querying 3 gives false. Querying 0 is
        // always true. Negative masks return false before this point.
        final boolean result = (this.scene & scene) == scene;
        LogUtils.d("AbsIjkVideoView", "handle scene->: query : " + scene + ", result: " + result + ", scene: "+ this.scene);
        return result;
    }

    public void rePlay() {
        LogUtils.e(TAG, "==rePlay ====");
        removeScene(1);
        // Each guard returns before any state is reset, so a rejected replay leaves the current
        // session untouched.
        if (isWaitStreamUrlPre()) {
            LogUtils.d(TAG, "rePlay cancel because pooled restart receive op4.5 but not receive op5");
            CountlyUtil.recordEvent("12200", "rePlay cancel because pooled restart receive op4.5 but not receive op5");
            return;
        }
        if (mRequestManager != null && mRequestManager.isGetCloudServiceRequestV2Requesting()) {
            LogUtils.d(TAG, "replay cancel because last 211 not response");
            return;
        }
        int currentNetType = getCurrentNetType();
        if (currentNetType < 0) {
            ErrorInfo error = new ErrorInfo()
                    .put("errorCode", "100099011")
                    .put("errorMessage", ResourceManager.getString(R.string.privilin_hmcp_net_error));
            callbackHmcpError(error, 6);
            CountlyUtil.recordEvent("13506", "100099011,rePlay");
            return;
        }
        if (TextUtils.isEmpty(mAppName) && TextUtils.isEmpty(mGid)) {
            LogUtils.e(TAG, "==rePlay mAppName==null && mGid =null ==");
            return;
        }
        if (checkDataReportIsDisable()) {
            LogUtils.e(TAG, "==rePlay checkDataReportIsDisable");
            return;
        }
        if (checkSdkNotInit()) {
            LogUtils.e(TAG, "==rePlay checkSdkNotInit");
            return;
        }
        // The reset and reconnect only happen when a socket manager exists; otherwise passing
        // every guard does nothing.
        if (mWebSocketManager != null) {
            LogUtils.e(TAG, "==rePlay mWebSocketManager====" +
                    mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_ACCESS) + ":" +
                    mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE) + ":" +
                    mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER));
            resetState();
            mPlayerState = 0;
            isNeedShowSwitchSuccess = false;
            disconnectSocketIo(true, true, true);
            if (streamModel != null) {
                streamModel.replay();
            }
            if (mRequestManager != null) {
                // With control held, the access socket is dropped before the cloud service is
                // requested again and access is reconnected. That order makes the new connection
                // start from a closed socket.
                if (isGetContron) {
                    mWebSocketManager.disconnect2Access();
                    mRequestManager.getCloudService(0, 1);
                    mRequestManager.connect2Access(1, false);
                } else {
                    mRequestManager.getReCloudServiceRequestV2();
                }
            }
        }
    }

    public void rePreparation() {
        cleanTimer();
        streamModel.stopPlay(true, false);
        disconnectSocketIo(true, true, true);
        // The connection state is reset and the cloud service state set after the stream and
        // sockets are stopped.
        curConnectState = 0;
        curCloudServiceState = 2;
    }

    public void reconnectAccess(String from) {
        LogUtils.e(TAG, "===reconnectAccess ====");
        // Only the first failure while IPv4-first is set and IPv6 is unused reconnects at once.
        // The flag is cleared, so later failures go through the 2 second timer.
        if (DnsManager.mIsIpv4FirstUse && !DnsManager.mIsUsedIpv6) {
            LogUtils.e(TAG, "===reconnectAccess immediately====");
            DnsManager.mIsIpv4FirstUse = false;
            CountlyUtil.recordErrorEventRaw("access ipv6 fail,IVP4 first reconnect,no delay");
            beginReconnect();
        } else {
            LogUtils.e(TAG, "===reconnectAccess after2s====");
            startTimer(2000L, 2000L, 1, from);
        }
    }

    @Override
    public void reconnection() {
        recordLifeCycleEvent("reconnection");
        LogUtils.e(TAG, "===reconnection ====" + curConnectState);
        setSupportLiving(-1);
        rePlay();
    }

    public void recordSceneEvent(String des, String sceneLogInfo) {
        LogUtils.i(TAG, "recordSceneEvent " + des + sceneLogInfo);
        String sceneEvent = null;
        String sceneInfo = null;
        try {
            if (TextUtils.isEmpty(sceneLogInfo)) {
                return;
            }
            // Missing keys or text that is not JSON throw JSONException. This is caught below and
            // reported instead of the scene event.
            JSONObject json = new JSONObject(sceneLogInfo);
            if (TextUtils.equals(des, ResourceManager.getString(R.string.privilin_hmcp_scene_crst))) {
                mResolutionSwitchStartTime = System.currentTimeMillis();
                mResolutionNow = getResolution(mResolutionList, json.getString("source"), null);
                ResolutionInfo targetResolution = getResolution(mResolutionList, json.getString("des"), null);
                mSceneMethod = json.getInt("method");
                if (mResolutionNow == null || targetResolution == null) {
                    return;
                }
                // The method read here is kept in mSceneMethod and decides which end event is sent
                // later. It is stored before the null check, so it changes even when the
                // resolutions are not found.
                if (mSceneMethod == 1) {
                    ReportChangeResolutionStart reportChangeResolutionStart = new ReportChangeResolutionStart(mResolutionNow.id,
                            mResolutionNow.bitRate, targetResolution.id, targetResolution.bitRate,
                            mAutoSwitchDuration, mAutoSwitchFrozentime, mAutoSwitchDetectInterval, mDelayThresholdPercent);
                    sceneEvent = "12011";
                    sceneInfo = JsonUtil.toJsonString(reportChangeResolutionStart);
                } else {
                    ReportChangeResolutionInfo reportChangeResolutionInfo = new ReportChangeResolutionInfo(mResolutionNow.id,
                            mResolutionNow.bitRate, targetResolution.id, targetResolution.bitRate);
                    sceneEvent = "12014";
                    sceneInfo = JsonUtil.toJsonString(reportChangeResolutionInfo);
                }
            } else if (TextUtils.equals(des, ResourceManager.getString(R.string.privilin_hmcp_scene_cred))) {
                int result;
                long switchSuccessTime = System.currentTimeMillis();
                result = json.getInt("result");
                ResolutionInfo curNowrRsolutionInfo = getResolution(mResolutionList, json.getString("cur_rate"), null);
                if (mResolutionNow == null || curNowrRsolutionInfo == null) {
                    return;
                }
                ReportChangeResolutionEnd reportChangeResolutionEnd = new ReportChangeResolutionEnd(mResolutionNow.id,
                        mResolutionNow.bitRate, curNowrRsolutionInfo.id, curNowrRsolutionInfo.bitRate, "-1");
                // Result 1 means success and 0 means failure. Any other result, or a method other
                // than 0 or 1, records nothing.
                if (mSceneMethod == 1) {
                    if (result == 1) {
                        // Elapsed milliseconds since the matching start scene. For example, a
                        // start at 1000 and an end at 1350 give "350". This assumes a start scene
                        // came first; without one, mResolutionNow is null and the method returned
                        // above.
                        reportChangeResolutionEnd.interval = (switchSuccessTime - mResolutionSwitchStartTime) + "";
                        sceneEvent = "12012";
                        sceneInfo = JsonUtil.toJsonString(reportChangeResolutionEnd);
                    } else if (result == 0) {
                        reportChangeResolutionEnd.interval = "-1";
                        sceneEvent = "12013";
                        sceneInfo = JsonUtil.toJsonString(reportChangeResolutionEnd);
                    } else {
                        return;
                    }
                } else if (mSceneMethod == 0) {
                    if (result == 1) {//成功
                        reportChangeResolutionEnd.interval = (switchSuccessTime - mResolutionSwitchStartTime) + "";
                        sceneEvent = "12015";
                        sceneInfo = JsonUtil.toJsonString(reportChangeResolutionEnd);
                    } else if (result == 0) {
                        reportChangeResolutionEnd.interval = "-1";
                        sceneEvent = "12016";
                        sceneInfo = JsonUtil.toJsonString(reportChangeResolutionEnd);
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
            CountlyUtil.recordEvent(sceneEvent, sceneInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            CountlyUtil.recordErrorEvent("recordSceneEvent::JSONException=>" + Log.getStackTraceString(e));
        }
    }

    public void recordStopGameError(String errorCode, int stopByApp) {
        JSONObject stopGameErrorObject = new JSONObject();
        try {
            stopGameErrorObject.put("eventDataVer", "1.0");
            stopGameErrorObject.put("version", "1.0");
            // statusCode is included only when velteFenInfo exists. The event is still recorded
            // if building the JSON fails part way.
            if (velteFenInfo != null) {
                stopGameErrorObject.put("statusCode", velteFenInfo.reportStatusCode);
            }
            // In the default release() reason, "from" is "app", which gives 1 here; any other
            // source gives 0.
            stopGameErrorObject.put("stopByApp", stopByApp);
            stopGameErrorObject.put("errorCode", errorCode);
            LogUtils.i(TAG, stopGameErrorObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CountlyUtil.recordEvent("13053", stopGameErrorObject.toString());
    }

    public void refreshStoken(int sTokenType, String message) {
        // Defaults hasVerification to true.
        refreshStoken(sTokenType, message, true);
    }

    public void refreshStoken(int sTokenType, String message, boolean hasVerification) {
        // Passes true for the last flag.
        refreshStoken(sTokenType, message, hasVerification, true);
    }

    public void registerReceiver() {
        // The null checks keep repeated calls from registering a second receiver of the same kind.
        if (networkReceiver == null) {
            LogUtils.i(TAG, "=====registerReceiver===========");
            CountlyUtil.recordEvent("12304","network broadcast register");
            networkReceiver = new HmNetworkBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // Registered on the application context, so unregistering must use that same context.
            Context applicationContext = getContext().getApplicationContext();
            applicationContext.registerReceiver(networkReceiver, intentFilter);
        }

        if (volumeChangeReceiver == null) {
            LogUtils.i(TAG, "=====registerReceiver===========");
            volumeChangeReceiver = new VolumeChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
            Context applicationContext = getContext().getApplicationContext();
            applicationContext.registerReceiver(volumeChangeReceiver, intentFilter);
        }
    }

    /**
     * 注册横竖屏监听器
     */
    public void registerScreenMonitor() {
        // A null config does not block registration; only an explicitly disabled one does.
        if (mScreenMonitorConfig != null && !mScreenMonitorConfig.isEnable()) {
            LogUtils.d(HmScreenMonitor.TAG, "Screen monitor can not register, cause disable");
            return;
        }
        if (mHmScreenMonitor == null) {
            mHmScreenMonitor = new HmScreenMonitor(getContext(), mWebSocketManager);
        }
        mHmScreenMonitor.setConfig(mScreenMonitorConfig);
        mHmScreenMonitor.setHmScreenOrientationListener(new HmScreenOrientationListener() {
            @Override
            public void onScreenOrientationChanged(int screenOrientation) {
                ScreenOrientation convertOrientation = getConvertOrientation(screenOrientation);
                if (convertOrientation == null) {
                    return;
                }
                // The orientation is stored even when there is no stream model to rotate yet.
                mOrientation = convertOrientation;
                if (streamModel == null) {
                    return;
                }
                // Portrait maps to a render rotation of 90 and every other orientation to 0.
                streamModel.changeRenderRotation(convertOrientation == ScreenOrientation.PORTRAIT ?
                        90 : 0);
            }
        });

        mHmScreenMonitor.register();

        // Applies the current display rotation once after registering, so rendering matches the
        // screen before any change callback arrives.
        int displayRotation = DisplayUtil.getSystemDisplayRotation(mAppContext);
        ScreenOrientation convertOrientation = getConvertOrientation(displayRotation);
        ScreenOrientation correctOrientation = correctOrientation(mOrientation, convertOrientation);
        if (correctOrientation == null) {
            return;
        }
        mOrientation = correctOrientation;
        if (streamModel == null) {
            return;
        }
        streamModel.changeRenderRotation(correctOrientation == ScreenOrientation.PORTRAIT ?
                90 : 0);
    }

    @Override
    public void relaunchGame(OnRelaunchGameListener l) {
        recordLifeCycleEvent("relaunchGame");
        // Relaunch needs a cloud id and a playing state; otherwise it returns without calling the
        // listener.
        if (mRequestManager == null || TextUtils.isEmpty(mRequestManager.getCloudId())) {
            LogUtils.e(TAG, "relaunchGame(), mRequestManager is null or mRequestManager.getCloudId()=null");
            return;
        }
        if (!isPlaying()) {
            LogUtils.e(TAG, "relaunchGame failed! playState not playing");
            return;
        }
        mRequestManager.relaunchGame(l);
    }

    @Override
    public void release() {
        JSONObject appReasonObject = new JSONObject();
        try {
            // Marks the release as app initiated, which recordStopGameError reports as stopByApp
            // 1.
            appReasonObject.put("from", "app");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        release(appReasonObject.toString());
    }

    @Override
    public void release(String reason) {
        removeScene(1);
        // 获取信令断开栈
        String stacktraceWSDisconnect = Log.getStackTraceString(new Throwable());
        stacktraceWSDisconnect = StringUtils.replaceSpecialStr(stacktraceWSDisconnect);
        CountlyUtil.recordErrorEvent("release(error) "
                + (TextUtils.isEmpty(reason) ? "error" : reason) + "; "
                + stacktraceWSDisconnect);
        if (velteFenInfo != null) {
            velteFenInfo.reset();
        }

        recordLifeCycleEvent("release: " + reason);
        LogUtils.i(TAG, "==release===");
        CountlyUtil.recordEvent("12053",
                "1 ; " + currentStatusInfo());
        String code = "";
        String from = "";
        // A reason that is not a JSON object leaves code and from empty, so it is reported as not
        // stopped by the app.
        if (JsonUtil.isJsonObject(reason)) {
            try {
                JSONObject jsonObject = new JSONObject(reason);
                code = jsonObject.optString("errorCode", "");
                from = jsonObject.optString("from", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        recordStopGameError(code, TextUtils.equals("app", from) ? 1 : 0);
        cancelRefreshStokenTask();
        cleanTimer();

        unregisterReceiver();

        if (mDownloadTaskProxy != null) {
            mDownloadTaskProxy.setUrl(null);
            mDownloadTaskProxy.setCid(null);
            mDownloadTaskProxy.cancelDownload(null, null);
        }

        stopRomRecord();
        disconnectWebSocket();
        HmInputTransDevice.getInstance().stopSendPing();
        // A pending IME switch is answered with failure code "1003" so its callback is not left
        // waiting after release.
        if (isSwitchIMETiming()) {
            cancelSwitchIMEAckTimer();
            IMESwitchCallbackResult imeSwitchCallbackResult = new IMESwitchCallbackResult();
            imeSwitchCallbackResult.result = 0;
            imeSwitchCallbackResult.code = "1003";
            imeSwitchCallbackResult.message = "release";
            imeSwitchCallbackResult.reportMessage = "release";
            switchIMECallback(imeSwitchCallbackResult);
        }
        // Callbacks are removed and the fields nulled, so a later release does not remove them
        // twice.
        if (mRequestAliveTimer != null) {
            this.removeCallbacks(mRequestAliveTimer);
            mRequestAliveTimer = null;
        }
        if (mStopAliveTimer != null) {
            this.removeCallbacks(mStopAliveTimer);
            mStopAliveTimer = null;
        }
        if (mGetCloudImeTransaction != null) {
            mGetCloudImeTransaction.cancelGetCloudImeTypeTask("release");
        }
        if (mCloudFileManager != null) {
            mCloudFileManager.cancel(CloudOperation.DOWNLOAD);
        }

        // The cloud service is stopped before local state is reset and the stream model is
        // released last.
        if (mRequestManager != null) {
            mRequestManager.stopCloudService();
        }
        resetState();
        unregisterScreenMonitor();
        streamModel.release();
    }

    @Override
    public void releaseNotStop() {
        // Unlike release(), this keeps the cloud service, the receivers and the screen monitor. It
        // only drops the socket, timers and local state.
        mPlayerState = 5;
        if (velteFenInfo != null) {
            velteFenInfo.reset();
        }
        cancelRefreshStokenTask();
        stopRomRecord();
        disconnectWebSocket();
        cleanTimer();
        resetState();
        streamModel.releaseNotStop();
    }

    /**
     * (和registerScreenMonitor方法匹配)
     * 释放横竖屏监听器
     */
    public void releaseScreenMonitor() {
        if (mHmScreenMonitor != null) {
            // The listener is cleared first so no orientation callback reaches the view during or
            // after release. Nulling the field makes registerScreenMonitor build a new monitor.
            mHmScreenMonitor.setHmScreenOrientationListener(null);
            mHmScreenMonitor.release();
            mHmScreenMonitor = null;
        }
    }

    @Override
    public void remoteCapture(RemoteCaptureParameters param,
                              RemoteCaptureListener listener) {
        LogUtils.i(TAG, "remoteCapture()" + mRequestManager + "; " + getCid());
        // Without a request manager or cid this returns silently and the listener is never called.
        if (mRequestManager == null || TextUtils.isEmpty(getCid())) {
            return;
        }
        mRequestManager.remoteCapture(param, listener);
    }

    public void removeScene(long value) {
        if (value < 0) {
            return;
        }
        // Without this check the XOR below would add the bit instead of removing it.
        if (!queryScene(value)) {
            return;
        }
        // clear the scene bit(s)
        scene ^= value;
        LogUtils.d(TAG, "handle scene->: remove : " + scene);
    }

    @Override
    public void reportFinishInfo(int finishCode, String cid, String pkgName, String appChannel, String appVersion, String imei, String deviceIDNew, String gameID) {
        com.alibaba.fastjson.JSONObject laGameStopInfo = new com.alibaba.fastjson.JSONObject();
        laGameStopInfo.put("finishCode", finishCode);
        laGameStopInfo.put("cid", cid);
        laGameStopInfo.put("pkgName", pkgName);
        laGameStopInfo.put("appChannel", appChannel);
        laGameStopInfo.put("appVersion", appVersion);
        laGameStopInfo.put("imei", imei);
        // The device id is sent Base64 encoded; the other fields are sent as given.
        laGameStopInfo.put("deviceId", StringUtils.encodeToBase64String(deviceIDNew));
        laGameStopInfo.put("gameId", gameID);
        // statusCode is attached only for a nonzero finish code.
        if (finishCode != 0 && velteFenInfo != null) {
            laGameStopInfo.put("statusCode", velteFenInfo.toStatusCode());
        }
        CountlyUtil.recordEvent("15000", laGameStopInfo.toJSONString());
    }
    @Override
    public boolean request(String permissionName, HmPermissionCallback callback) {
        // False is returned only for a null callback. Every accepted request returns true.
        if (callback == null) {
            LogUtils.e("AbsIjkVideoView", "HmPermissionCallback is null");
            return false;
        }
        // Locked because permission requests and their results can arrive on different threads.
        // Only one callback is kept per permission name, and a repeated request replaces the
        // earlier callback so the result goes to the newest caller.
        synchronized (mPermissionCBs) {
            if (mPermissionCBs.get(permissionName) == null) {
                mPermissionCBs.put(permissionName, callback);
                LogUtils.d("AbsIjkVideoView", "need permission: " + permissionName);
                mListener.onPermissionNotGranted(permissionName);
                return true;
            } else {
                LogUtils.e("AbsIjkVideoView", "Duplicate permission request, did u write some bugs?");
                LogUtils.e("AbsIjkVideoView", "Duplicate permission request, yes, u did write a bug and I fixed.");
                mPermissionCBs.remove(permissionName);
                mPermissionCBs.put(permissionName, callback);
                // A repeated request re-notifies the player listener only when the camera config
                // allows permission checks, and still returns true either way. mCameraConfig must
                // be set before a duplicate request arrives.
                if (!mCameraConfig.allowPermissionCheck()) {
                    return true;
                }
                LogUtils.d("AbsIjkVideoView", "need permission: " + permissionName);
                mListener.onPermissionNotGranted(permissionName);
                return true;
            }
        }
    }

    /**
     * 请求输入法列表
     */
    public void requestIMEList() {
        WebSocketManager.WebSocketType type = WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER;

        // 如果ws链接可用
        if (mWebSocketManager != null && mWebSocketManager.isConnect(type)) {
            IMEListMessage message = new IMEListMessage();
            LogUtils.d(HmIMEManager.TAG, "request IME list");
            mWebSocketManager.sendTextMessage(type, message.toString());
        } else {
            LogUtils.d(HmIMEManager.TAG, "request IME list fail, cause ws server is not active");
            CountlyUtil.recordErrorEvent("request IME list fail, cause ws server is not active");
            // Clears the stored list when the instance socket is down, so readers of the IME
            // config see no list rather than an earlier one.
            mIMEConfig.setIMEList(null);
        }
    }

    /**
     * 请求开启保活
     */
    @Override
    public void requestKeepAlive(long timeout, final OnRequestAliveListener listener) {
        if (listener == null) {
            return;
        }
        // The listener is stored before the checks below, so it is kept even when the request
        // fails at once.
        setRequestAliveListener(listener);

        HmcpRequestManager manager = mRequestManager;
        if (manager == null) {
            listener.onRequestAliveResult(false, "RequestManager null cannot startKeepAlive");
            return;
        }
        String cloudId = manager.getCloudId();
        if (TextUtils.isEmpty(cloudId)) {
            listener.onRequestAliveResult(false, "Cannot getCloudId for startKeepAlive");
            return;
        }
        // Only one pending 5000 ms timer is kept. A new request cancels the previous one before
        // posting its own.
        if (mRequestAliveTimer != null) {
            removeCallbacks(mRequestAliveTimer);
        }
        mRequestAliveTimer = new AliveCallbackRunnable(listener, 1);
        postDelayed(mRequestAliveTimer, 5000);
        // The cloud id is read through the local copy, but the request goes through the field,
        // which is the same object here.
        mRequestManager.requestStartForceKeepAlive(cloudId, timeout, new b0_2(this, listener, 6));
    }

    /**
     * Can be called more than once. The socket manager, request manager and message managers are
     * created only on the first call. The socket manager comes first because the others take it as
     * a dependency.
     */
    public void requestPrepare() {
        if (mWebSocketManager == null) {
            mWebSocketManager = new WebSocketManager(getContext());
            mWebSocketManager.addObserver(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER, mCloudFileManager);
        }
        if (mRequestManager == null) {
            mRequestManager = HmcpRequest.getInstance(getContext());
            mRequestManager.setHmcpSaasRequestListener(this);
            mRequestManager.setWebSocketManager(mWebSocketManager);
        }
        // Config and player listener are refreshed on every call, even when the managers already
        // exist.
        mRequestManager.initConfigInfo();
        mRequestManager.setHmcpPlayerListener(mListener);
        if (mMessageManager == null) {
            mMessageManager = new MessageManager(getContext(), mWebSocketManager);
        }
        ((MessageManager) mMessageManager).setHmcpPlayerListener(mListener);

        if (mWsMessageManager == null) {
            mWsMessageManager = new WsMessageManager(getContext(), mWebSocketManager);
        }

        if(velteFenInfo != null){
            velteFenInfo.setWebSocketManager((WebSocketManager) mWebSocketManager);
        }else{
            LogUtils.d("AbsIjkVideoView","velteFenInfo == null, can't set velteFenInfo.setWebSocketManager(mWebSocketManager)");
        }
    }

    /**
     * 请求关闭保活
     */
    @Override
    public void requestStopKeepAlive(final OnRequestAliveListener listener) {
        if (listener == null) {
            return;
        }
        setRequestAliveListener(listener);

        HmcpRequestManager manager = mRequestManager;
        if (manager == null) {
            listener.onStopAliveResult(false, "RequestManager null cannot stopKeepAlive");
            return;
        }
        String cloudId = manager.getCloudId();
        if (TextUtils.isEmpty(cloudId)) {
            listener.onStopAliveResult(false, "Cannot getCloudId for stopKeepAlive");
            return;
        }
        if (mStopAliveTimer != null) {
            removeCallbacks(mStopAliveTimer);
        }
        // Same single-timer rule as the start request, using its own field so start and stop
        // timeouts don't cancel each other.
        mStopAliveTimer = new MultiTaskRunnable(listener, 2);
        postDelayed(mStopAliveTimer, 5000);
        HmcpRequest.getInstance(getContext()).requestStopForceKeepAlive(cloudId, new androidx.fragment.app.StopForceKeepAliveListener(this, listener, 4));
    }

    public void resetGetContron() {
        isGetContron = false;
        isExchangeControl = false;
    }

    @Override
    public int resetInputTimer() {
        LogUtils.i("AbsIjkVideoView", "====resetInputTimer=====");
        // Returns 0 without sending when data reporting is disabled or the SDK is not initialised.
        // Otherwise it returns 1 on a successful send and 0 on failure.
        if (checkDataReportIsDisable() || checkSdkNotInit())
            return 0;
        return resetInputTimer(true);
    }


    @Override
    public int resetInputTimer(boolean updateTimer) {
        LogUtils.i("AbsIjkVideoView", "====resetInputTimer=====" + updateTimer);
        if (checkDataReportIsDisable() || checkSdkNotInit())
            return 0;
        // On X86 the operation time is stamped only after a successful send. On other platforms it
        // is stamped before sending, whatever the send result.
        if (mGamePlatformType == GamePlatformType.X86) {
            boolean sendState = sendEvent(ProtoBufUtil.getResetInputTimerData(1));
            if (updateTimer && sendState) {
                mLastOperationTimestamp = System.currentTimeMillis();
            }
            return sendState ? 1 : 0;
        } else {

            if (updateTimer) {
                mLastOperationTimestamp = System.currentTimeMillis();
            }


            boolean sendState = HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager, "resetInputTimer");
            return sendState ? 1 : 0;
        }

    }

    @Override
    public void restartGame(int playTime) {
        recordLifeCycleEvent("restartGame");
        // Connection state goes back to 0 before replaying.
        curConnectState = 0;
        if (mRequestManager != null) {
            mRequestManager.setmPlayTime(playTime);
        }

        // Above state 3, replay happens only if queryScene(1) agrees. At 3 or below, replay is
        // unconditional.
        if (this.mPlayerState > 3) {
            if (queryScene(1)) {
                this.rePlay();
            }
        } else {
            this.rePlay();
        }
        if (!isAudioMute) {
            turnOnSound();
        }
        if (hasWakeLockPermission) {
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
        } else {
            CountlyUtil.recordErrorEvent("process no wake_lock permission");
            LogUtils.e("AbsIjkVideoView", "process no wake_lock permission");
        }

    }

    public void resetState() {
        LogUtils.i("AbsIjkVideoView", "==resetState===");
        curCloudServiceState = 0;
        CloudStateSend(0);
        // State 5 survives a reset. Every other connection state returns to 0.
        if (curConnectState != 5) {
            curConnectState = 0;
        }
    }

    public void saveAndResetCidCacheData(long cidCacheInterval) {
        // When the interval differs from the stored one, the running timer is cancelled and the
        // expiry is zeroed so the cached id is not held under the old interval. For example, with
        // 600 stored and 300 passed, the timer stops, the expiry becomes 0 and 300 is saved. The
        // new interval is always saved.
        if (cidCacheInterval != DataUtils.getSharedInstance(getContext()).getPreferences("cid_cache_interval", Constants.DEFAULT_CID_CACHE_INTERVAL)) {
            CountDownUtil.cancel("cidCacheTimer", getContext());
            DataUtils.getSharedInstance(getContext()).putPreferences("cid_cache_expire_time", 0L);
        }
        DataUtils.getSharedInstance(getContext()).putPreferences("cid_cache_interval", cidCacheInterval);
    }

    @Override
    public void searchCloudFile(SearchCallback callback) {
        String cloudId = this.mHmcpManager.getCloudId();
        CountlyUtil.recordEvent("12650");
        this.mDownloadTaskProxy.scanFile(cloudId, callback);
    }

    public void sendAccessMSG(String data, String cloudId, String uid, MessageType type, OnSendMessageListener listener) {
        LogUtils.d("AbsIjkVideoView" ,"mMessageType:" + mMessageType + ",mIsNotifyConnected:" + mIsNotifyConnected);
        // While the current message type is TRANSFER, a PAY_TYPE message is sent as TRANSFER. All
        // other types pass through unchanged. mMessageManager must be non-null.
        if(MessageType.TRANSFER == mMessageType && MessageType.PAY_TYPE == type){
            type = MessageType.TRANSFER;
        }
        mMessageManager.sendMessage(data, cloudId, uid, type, listener);
    }

    @Override
    public void sendAudioData(byte[] audioData) {
        if (null == audioData || audioData.length == 0) {
            return;
        }
        RecordHelper.RecordState state = RecordHelper.getsInstance().getState();
        // Audio is forwarded only while the recorder is in a state other than IDLE, STOP or ERROR.
        // Null or empty buffers are dropped earlier.
        if (state == RecordHelper.RecordState.IDLE || state == RecordHelper.RecordState.STOP ||
                state == RecordHelper.RecordState.ERROR) {
            LogUtils.d("AbsIjkVideoView", "Audio-Record: send audio data failed: Record state is " + state);
            return;
        }
        sendWsMessageRecord(audioData);
    }

    @Override
    public boolean sendCustomKeycode(HMInputOpData customData) {
        // Only X86 supports custom key ops. Other platforms return false without logging.
        if (this.mGamePlatformType != GamePlatformType.X86) {
            return false;
        }
        String errorMsg = null;
        if (null == streamModel) {
            errorMsg = "streamModel is null";
        } else if (null == customData || customData.opListArray == null || customData.opListArray.size() == 0) {
            errorMsg = "sendCustomKeycode error: param is null";
        } else {
            // The op list is adjusted in place before serialising, so the caller's list is
            // changed.
            mTouchUtil.wrapCustomInputOPData(customData.opListArray);
            byte[] content = ProtoBufUtil.getCustomInputOPData(customData.opListArray);
            if (null != content) {
                return sendEvent(content);
            } else {
                errorMsg = "sendCustomKeycode error: content is null";
            }
        }

        LogUtils.e("AbsIjkVideoView", errorMsg);
        return false;
    }

    public boolean sendEvent(byte[] eventData) {
        if (this.mGamePlatformType != GamePlatformType.X86) {
            return false;
        }
        LogUtils.d("AbsIjkVideoView", "internalUploadX86->sendEvent");
        // Success means sendLargeData returned 0. streamModel must be set whenever the platform is
        // X86.
        return streamModel.sendLargeData(eventData, null) == 0;
    }

    @Override
    public void sendKeyEvent(KeyType keyType) {
        switch (keyType) {
            case KEY_BACK:
                // Back is sent as a down/up pair with the same mapped code. Other key types are
                // ignored.
                int keyCode = KeyMapUtil.androidKeyCode2PASSKey(KeyEvent.KEYCODE_BACK);
                sendKeyboardEvent("keyDown", keyCode);
                sendKeyboardEvent("keyUp", keyCode);
                break;

            default:
                break;
        }
    }

    @Override
    public void sendKeyboardEvent(String action, int keyCode) {
        // Wire format is "action:keyCode", e.g. "keyDown" with code 10 gives "keyDown:10".
        String content = action + ":" + keyCode;
        HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager, content);
    }

    public void sendKeyboardHeightPercent(String content) {
        LogUtils.d("AbsIjkVideoView", "sendKeyboardHeightPercent---" + content);
        HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager, content);
    }

    public int sendLargeData(byte[] eventData, PrivilinDataChannel.Listener resultListener) {
        if (this.mGamePlatformType != GamePlatformType.X86) {
            // -1 means not X86. Otherwise the stream's own return code is passed back.
            return -1;
        }
        LogUtils.d("AbsIjkVideoView", "internalUploadX86->sendEvent");
        return streamModel.sendLargeData(eventData, resultListener);
    }

    @Override
    public boolean sendMessage(String data, MessageType type, OnSendMessageListener listener) {
        LogUtils.i("AbsIjkVideoView", "====sendMessage=====mGamePlatformType:" + mGamePlatformType);
        // The cloud id stays empty when no request manager exists yet, and the uid is empty
        // without user info.
        String cloudId = "";
        if (mRequestManager != null) {
            cloudId = mRequestManager.getCloudId();
        }
        if (this.mGamePlatformType == GamePlatformType.X86) {
            String uid = mUserInfo == null ? "" : mUserInfo.userId;
            boolean sendStatus = sendEvent(ProtoBufUtil.getPrivateData(cloudId, uid, data));
            if(listener != null){
                // On X86 the listener gets the send result at once, with an empty message.
                listener.result(sendStatus,"");
            }
            return sendStatus;
        } else {
            if (null != this.mMessageManager && null != this.mWebSocketManager) {
                // Needs the access socket connected. True here means the message was handed to the
                // message manager; the listener is passed on with it.
                if (mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_ACCESS)) {
                    this.sendAccessMSG(data, cloudId, mUid, type, listener);
                    return true;
                }
            }

            // Any other case is reported with the current status and a stack trace, and the
            // listener gets false.
            CountlyUtil.recordErrorEvent("sendMessage() mMessageManager == null; " + this.currentStatusInfo() + Log.getStackTraceString(new Throwable()));
            if(listener != null){
                listener.result(false,"");
            }
            return false;
        }

    }

    public boolean sendMessageToInstance(String data) {
        // The event value is "1" only for the exact string "startGamePad:".
        CountlyUtil.recordEvent("13001", "startGamePad:".equals(data) ? "1" : "0");
        return HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager, data);
    }

    public void sendMotionEvent(int eventType, int index, FPoint position) {
        if (null == position) {
            return;
        }
        // Coordinates are clamped to 0..1 in place, which changes the caller's FPoint. For
        // example, x 1.25 becomes 1 and y -0.1 becomes 0.
        if (position.x > (float) 1) {
            position.x = (float) 1;
        }
        if (position.x < (float) 0) {
            position.x = (float) 0;
        }
        if (position.y > (float) 1) {
            position.y = (float) 1;
        }
        if (position.y < (float) 0) {
            position.y = (float) 0;
        }
        String coordinateData = "";
        if (Constants.CONFIG_INPUT_PROTOCOL_VERSION == 2 || Constants.CONFIG_COMPUTE_DELAY_TIME_SWITCH) {
            coordinateData = buildEventContent(eventType, index, position, eventBuilder);
        } else {
            // Locale.US keeps '.' as the decimal mark. Type 0 at (0.5, 0.25) gives
            // "mouse:0:0.5000,0.2500". The index is used only by the newer format.
            coordinateData = String.format(Locale.US, "mouse:%d:%.4f,%.4f", eventType, position.x, position.y);
        }
        HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager, coordinateData);

    }


    @Override
    public void sendMotionEvent(int eventType, FPoint position) {
        sendMotionEvent(eventType, 0, position);
    }

    public void sendSceneChangedMessage(String type, String param) {
        this.recordSceneEvent(type, param);
        // Each listener is notified only if set. Both receive the same JSON of scene id plus extra
        // info, and the scene is recorded first.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_id), type);
        object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_extra_info), param);
        if (this.uiListener != null) {
            this.uiListener.onSceneChanged(object.toJSONString());
        }
        if (mListener != null) {
            mListener.onSceneChanged(object.toJSONString());
        }
    }

    public void sendSceneCredError() {
        String curRate = "";
        String forceRate = "";
        if (null != this.mCurResolution) {
            curRate = this.mCurResolution.peakBitRate;
        }
        if (null != this.mSetResolution) {
            forceRate = this.mSetResolution.id;
        }
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        // Result 0, with the requested resolution's id and the current resolution's peak bitrate.
        // Each is an empty string when that resolution is unset.
        object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_result), 0);
        object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_cur_id), forceRate);
        object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_cur_rate), curRate);
        this.sendSceneChangedMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_cred), object.toJSONString());
    }

    /** Result 1: the requested resolution is now the stream's, with its id and peak bitrate. */
    public void sendSceneCredSuccess() {
        this.mCurResolution = this.mSetResolution;
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_result), 1);
        object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_cur_id), this.mCurResolution.id);
        object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_cur_rate), this.mCurResolution.peakBitRate);
        this.sendSceneChangedMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_cred), object.toJSONString());
    }

    public void sendSceneGameRestart() {
        this.sendSceneChangedMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_game_restart), "");
    }

    public void sendSceneMaitMessage(String step) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_progress), step);
        this.sendSceneChangedMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_mait), object.toJSONString());
    }

    @Override
    public void sendSceneStopMessage(long used, String endCause) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_interval), used);
        object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_reason), endCause);
        this.sendSceneChangedMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_stop), object.toJSONString());
    }

    public void sendSceneTimeoutMessage(long timeout) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_interval), timeout);
        this.sendSceneChangedMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_timeout), object.toJSONString());
    }

    @Override
    public void sendSceneUSBMouseMessage(float sensitivity, int type) {
        // On JSONException the stack trace is printed and no scene message is sent.
        JSONObject object = new JSONObject();
        try {
            object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_usb_mouse_sensitivity), sensitivity);
            object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_usb_mouse_operation_mode), type);
            this.sendSceneChangedMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_usb_mouse_change), object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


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
            // the local keyboard of the instance's text input lives in this activity
            initIME(context);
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
                // The stream of a resolution switch is on screen: the switch has succeeded.
                if (isNeedShowSwitchSuccess && mSetResolution != null) {
                    isNeedShowSwitchSuccess = false;
                    sendSceneCredSuccess();
                }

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

    /**
     * 按类型启动对应的计时器
     */
    public void startTimer(long time, long interval, int type, String reason) {
        // Each type cancels its previous timer before replacing it, so at most one timer per type
        // is running. Types: 0 refresh token, 1 reconnect, 2 timeout, 3 wait operation five, 4
        // streaming confirm, 5 streaming timeout.
        CountDownTimer mLocalTimer = null;
        switch (type) {
            case 0:
                //刷新Token定时器
                cancelTimer(mRefreshStokenTask);
                RefreshStokenTask refreshStokenTask = new RefreshStokenTask(time, interval);
                mLocalTimer = refreshStokenTask;
                mRefreshStokenTask = refreshStokenTask;
                break;
            case 1:
                cancelTimer(mReconnectAccess);
                ReconnectAccess reconnectAccess = new ReconnectAccess(time, interval);
                mLocalTimer = reconnectAccess;
                mReconnectAccess = reconnectAccess;
                break;
            case 2:
                cancelTimer(mTimeOutTask);
                TimeOutTask timeOutTask = new TimeOutTask(time, interval, reason);
                mLocalTimer = timeOutTask;
                mTimeOutTask = timeOutTask;
                break;
            case 3:
                cancelTimer(mWaitOperationFive);
                WaitOperationFive waitOperationFive = new WaitOperationFive(time, interval);
                mLocalTimer = waitOperationFive;
                mWaitOperationFive = waitOperationFive;
                break;
            case 4:
                cancelTimer(mWaitOperationStreamingConfirm);
                WaitOperationStreamingConfirm waitOperationStreamingConfirm = new WaitOperationStreamingConfirm(time, interval);
                mLocalTimer = waitOperationStreamingConfirm;
                mWaitOperationStreamingConfirm = waitOperationStreamingConfirm;
                break;
            case 5:
                cancelTimer(mWaitOperationStreamingTimeOut);
                WaitOperationStreamingTimeOut waitOperationStreamingTimeOut = new WaitOperationStreamingTimeOut(time, interval);
                mLocalTimer = waitOperationStreamingTimeOut;
                mWaitOperationStreamingTimeOut = waitOperationStreamingTimeOut;
                break;
        }
        // Stays null for a type outside 0 to 5, so nothing is started.
        if (mLocalTimer != null) {
            mLocalTimer.start();
        }
    }

    public void start2Play(SdkStreamPayloadData sdkStreamPayloadData) {
        LogUtils.i("AbsIjkVideoView", "====start2Play=====");
        // Returning here skips onSuccess and leaves isGameStart unchanged.
        if (mWebSocketManager==null){
            CountlyUtil.recordErrorEvent("start2Play() mWebSocketManager == null" +  Log.getStackTraceString(new Throwable()));
            return;
        }
        streamModel.startPlay(sdkStreamPayloadData);
        // touches are placed on the stream through its render view
        setPlayerRenderview();
        if (mIsFirstGetCloudService) {
            startPlayTime = System.currentTimeMillis();
        }

        if (mListener != null) {
            mListener.onSuccess();
        }
        isGameStart = true;
        if (mGamePlatformType == GamePlatformType.ARM) {
            boolean vInputEnable = HmInputTransDevice.getInstance().isTransDeviceEnable(getCid());
            boolean dataChannelEnable = HmDataChannelDeviceSwitch.getInstance().isDataChannelEnable();
            LogUtils.d("AbsIjkVideoView", "isDataChannelEnable:" + dataChannelEnable + ":" + "isTransDeviceEnable:" + vInputEnable);
            // The input channel is connected by URL when the stream is not RTC, or when neither
            // the transfer device nor the data channel is enabled.
            if ((!HmcpManager.getInstance().isRtcStream())||(!vInputEnable && !dataChannelEnable)) {
                connect2Instance(mVInputUrl);
            }
            // The debug config can skip the screen socket entirely or delay it by a configured
            // time.
            if (!DevDebugManager.getInstance().getDevDebugConfig().isNotConnectWsService()) {
                if (DevDebugManager.getInstance().getDevDebugConfig().isDelayConnectWsService()) {
                    mHmcpHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connectWsServer(screenUrl);
                        }
                    }, DevDebugManager.getInstance().getDevDebugConfig().getDelayConnectWsServiceTime());
                } else {
                    connectWsServer(screenUrl);
                }

            }
            // The transfer server is connected whatever the debug socket setting is, but only on
            // ARM.
            connectTransferServer(screenUrl);
        }
    }

    @Override
    public void startPlay() {
        recordLifeCycleEvent("startPlay");
        UiMessageSend(getCallbackData(8, ""));
        // A negative network type means no network: error 100099011 is reported and play is not
        // started.
        if (getCurrentNetType() < 0) {
            callbackHmcpError(new ErrorInfo().put("errorCode", "100099011")
                    .put("errorMessage", ResourceManager.getString(R.string.privilin_hmcp_net_error)), 6);
            CountlyUtil.recordEvent("13506", "100099011,startPlay");
            return;
        }
        if (mRequestManager == null) {
            initManager();
        }
        mHmcpManager = HmcpManager.getInstance();
        // When data reporting is disabled, play stops here before HmcpManager is initialised.
        if (checkDataReportIsDisable()) {
            return;
        }
        mHmcpManager.init(getContext(), new OnInitCallBackListener() {
            @Override
            public void fail(String message) {
                n_2.E("HmcpManager.init fail ", message, "AbsIjkVideoView");
            }

            @Override
            public void success() {
                // The name is read into a local before the field is cleared, so play still
                // receives it.
                String appName = mAppName;
                mAppName = "";
                setChangeStreamStatus(false);
                play(mOrientation, mHPlayTime, mPriority, mAppId, appName, mToken, mExtraId, -1.0F);
            }
        });
    }

    @Override
    public void startPlay(boolean isAhead) {
        mIsAhead = isAhead;
        // An existing request manager gets the flag and replays; otherwise a full startPlay runs.
        if (mRequestManager != null) {
            mRequestManager.setIsAhead(isAhead);
            rePlay();
        } else {
            startPlay();
        }
    }

    @Override
    public void startRecord() {
        // X86 with operate permission records locally through HmAudioManager; every other case
        // replays a stored RecordCmdResult, if one has parameters.
        if (mGamePlatformType == GamePlatformType.X86 && mHasOperatePermission) {
            if (Constants.CONFIG_RECORD_MODE == Constants.RECORD_MODE_APP && HmRtcGlobalConfig.rtc_upload_audio_on) {
                if (!GameActionUtil.isRecordPermissionAllowed(mAppContext)) {
                    // Without a player listener, permission is not requested and the failure is
                    // only logged.
                    if (getHmcpPlayerListener() != null) {
                        requestPermission("android.permission.RECORD_AUDIO");
                    } else {
                        LogUtils.e("AbsIjkVideoView", "playerListener is empty");
                    }
                } else {
                    HmAudioManager.getInstance().startRecord();
                    isRecordOn = true;
                }
            } else {
                String msg = "config record mode and rtc_upload_audio not right or not permission config record mode is"
                        + Constants.CONFIG_RECORD_MODE + " rtc_upload_audio_on is "
                        + HmRtcGlobalConfig.rtc_upload_audio_on + " mHasOperatePermission is " + mHasOperatePermission;
                LogUtils.e("AbsIjkVideoView", msg);
                CountlyUtil.recordErrorEvent(msg);
            }
        } else if (mRecordResult != null && mRecordResult.getParm() != null) {
            startRecord(mRecordResult);
        }
    }

    public void startReportClockDiffLatency() {
        if (videoViewDelayReportManager == null) {
            videoViewDelayReportManager = new VideoViewDelayReportManager(this);
        }
        // -1 is passed when there is no request manager.
        int interval = mRequestManager != null ? mRequestManager.getReportFrameDelayInterval() : -1;
        videoViewDelayReportManager.startCollectionReport(interval);
        startSendVideoDelay();
    }

    public void startSwitchIMEAckTimer(String desId) {
        // Any pending timer is cancelled first, so only one switch can be waiting for an
        // acknowledgement.
        cancelSwitchIMEAckTimer();
        LogUtils.d(HmIMEManager.TAG, "start switch IME timer");
        switchIMEAckTimer = new SwitchIMEAckTimer(desId);
        postDelayed(switchIMEAckTimer, mIMEConfig.getSwitchIMEAckTimeout() * 1000);
        CountlyUtil.recordErrorEventRaw(JsonUtil.toJsonString(new ReportTimer("SwitchIMEAckTimer", switchIMEAckTimer.hashCode() + "", mIMEConfig.getSwitchIMEAckTimeout() * 1000,false, ReportTimer.Action.CREATE)));
    }

    @Override
    public void startLiving(String rtmpAddress, String driverUrl, OnLivingListener onLivingListener) {
        // Calls made in the background are dropped: the listener is not stored and never called
        // back.
        if (isBackground){
            return;
        }
        mOnLivingListener = onLivingListener;
        requestPrepare();
        String cloudId = HmcpManager.getInstance().getCloudId();
        // If there is still no request manager, nothing is sent and the listener gets no result.
        if (mRequestManager != null) {
            mRequestManager.requestStartLiving(cloudId, rtmpAddress, driverUrl, onLivingListener);
        }
    }

    @Override
    public void stopLiving(String driverUrl, OnLivingListener onLivingListener) {
        if (isBackground){
            return;
        }
        mOnLivingListener = onLivingListener;
        requestPrepare();
        String cloudId = HmcpManager.getInstance().getCloudId();
        if (mRequestManager != null) {
            mRequestManager.requestStopLiving(cloudId, driverUrl, onLivingListener);
        }
    }

    @Override
    public boolean startStreaming() {
        LogUtils.i("AbsIjkVideoView", "====startStreaming=====");
        // Cancelled on every path, including the failure returns below.
        cancelTimer(mWaitOperationStreamingTimeOut);
        String msg;
        if (mRequestManager == null) {
            msg = "RequestManager is null, startStreaming failure";
        } else if (isOperationWaitStreamingConfirmReceived) {
            mRequestManager.getStartStreamingRequest(new OnStartStreamingListener() {
                @Override
                public void onSuccess() {
                    LogUtils.i("AbsIjkVideoView", "====startStreaming==getStartStreamingRequest=onSuccess==");
                }

                @Override
                public void onFail(String message) {
                    LogUtils.e("AbsIjkVideoView", "====startStreaming==getStartStreamingRequest=onFail==");
                    CountlyUtil.recordErrorEvent("====startStreaming==getStartStreamingRequest=onFail==");
                }
            });
            // The confirmation is consumed, so another call fails until a new one arrives. true
            // means the request was sent, not that it succeeded.
            isOperationWaitStreamingConfirmReceived = false;
            return true;
        } else {
            msg = "Operation 68 is not received, startStreaming failure";
        }
        LogUtils.e("AbsIjkVideoView", msg);
        CountlyUtil.recordErrorEvent(msg);
        return false;
    }

    /**
     * 断开播放连接
     */
    public void stop() {
        LogUtils.i("AbsIjkVideoView", "timeframe====stop======");
        mAppName = null;
        CountlyUtil.recordEvent("12053", "0 ; " + currentStatusInfo());
        recordStopGameError("", 1);
        if (mRequestManager != null) {
            // Blocks reconnecting to access before the rest of teardown runs.
            mRequestManager.isAllowConnect2Access(false);
        }
        if (mFileDownloadUtil != null) {
            mFileDownloadUtil.stopSpeedTest();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("status", "stop");
                jsonObject.put("stopByApp", "0");
                jsonObject.put("msg","internal stop called");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CountlyUtil.recordEvent("13704", jsonObject.toString());
        }
        if (mDownloadTaskProxy != null) {
            mDownloadTaskProxy.setUrl(null);
            mDownloadTaskProxy.setCid(null);
            mDownloadTaskProxy.cancelDownload(null, null);
        }

        unregisterReceiver();

        // Without a stream model only the steps above run; stream, recording, transfer and IME
        // cleanup are skipped.
        if (isModelNull()) {
            return;
        }
        streamModel.stop();
        stopRomRecord();
        stopTransfer();
        quitManager();

        // A pending IME switch is answered with result 0 and code 1003, so its caller does not
        // wait for a timeout.
        if (isSwitchIMETiming()) {
            cancelSwitchIMEAckTimer();
            IMESwitchCallbackResult imeSwitchCallbackResult = new IMESwitchCallbackResult();
            imeSwitchCallbackResult.result = 0;
            imeSwitchCallbackResult.code = "1003";
            imeSwitchCallbackResult.message = "stop cloud game";
            imeSwitchCallbackResult.reportMessage = "stop cloud game";
            switchIMECallback(imeSwitchCallbackResult);
        }
        if (mGetCloudImeTransaction != null) {
            mGetCloudImeTransaction.cancelGetCloudImeTypeTask("stop cloud game");
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(null);
        }

        if (mCloudFileManager != null) {
            mCloudFileManager.cancel(CloudOperation.DOWNLOAD);
        }
    }

    public void stopAllVibrators(){
        if (!HmInputDeviceManager.isSystemAPISupportVibrator()){
            LogUtils.d("AbsIjkVideoView_VIBRATOR","stopAllVibrators failed:SystemAPISupportVibrator is unsupported");
            return ;
        }
        HmInputDeviceManager.stopAllVibrators(mContext);
    }

    public void stopAllPhoneVibrators(){
        if (mHmVibratorManager != null){
            mHmVibratorManager.stopAllVibrators();
        }
    }

    @Override
    public void stopAndDismiss(Activity activity, int requestArchiveTime) {
        // Static field, shared by all instances; it is set before release so release sees the new
        // value.
        HmcpRequestManager.mArchiveMinSeconds = requestArchiveTime;
        release();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Lets the checked JSONException be rethrown without declaring it.
     */
    @SneakyThrows
    public void stopButNotReleaseCid() {
        if (mRequestManager != null) {
            mRequestManager.clearCloudId();
        }

        object = new JSONObject();
        try {
            object.put("errorCode", 401);
            String errorMessage = chooseMsg("", getMetaInfoByKey("prompt_game_over"));
            object.put("errorMessage", errorMessage);
        } catch (JSONException e) {
            throw e;
        }
        // The UI message and release come before the state is set to 5, which the streaming timers
        // then treat as game over.
        UiMessageSend(401, object.toString());
        release(object.toString());
        mPlayerState = 5;
        String message = ResourceManager.getString(R.string.privilin_hmcp_scene_link_limit);
        // Elapsed time is reported as 0 for this stop.
        sendSceneStopMessage(0, message);
    }

    /**
     * 通过 {@link StartRecordStreamListener} 通知开始录制结果
     */
    @Override
    public void startRecordStream(StartRecordStreamListener recordStreamListener) {
        if (recordStreamListener == null) {
            LogUtils.e("AbsIjkVideoView", "StartRecordStreamListener is null");
            return;
        }
        if (mRequestManager == null) {
            String msg = ResourceManager.getString(R.string.privilin_hmcp_requestManager_error_null);
            recordStreamListener.startRecord(false, msg);
            return;
        }
        String cid = mRequestManager.getCloudId();
        // An empty or null cloud id fails at once through the listener and sends no request.
        if (TextUtils.isEmpty(cid)) {
            String noCid = ResourceManager.getString(R.string.privilin_hmcp_no_cid);
            recordStreamListener.startRecord(false, noCid);
            return;
        }
        // The request's success flag and message are passed to the listener unchanged.
        mRequestManager.requestStartRecordStream(cid, (success, msg) -> recordStreamListener.startRecord(success, msg));

    }

    public void switchIMECallback(IMESwitchCallbackResult result) {
        LogUtils.d(HmIMEManager.TAG, "end switch IME: " + result.toCountlyString());
        CountlyUtil.recordEvent("12707", result.toCountlyString());
        if (mSwitchIMECallback != null) {
            mSwitchIMECallback.onSwitchIMEResult(result.result, result.toString());
        }
    }

    @Override
    public void switchIME(SwitchIMECallback switchIMECallback) {
        LogUtils.d(HmIMEManager.TAG, "start switch IME");
        CountlyUtil.recordEvent("12706");
        // The callback is stored before the checks run so that both an early failure and a later
        // switch result can reach it.
        this.mSwitchIMECallback = switchIMECallback;

        // A null result means every check passed. A non-null result is the failure, and it goes
        // straight to the caller.
        IMESwitchCallbackResult result = switchIMECheck();
        if (result != null) {//检查没有通过
            switchIMECallback(result);
        } else {
            toSwitchIME();
        }
    }

    public void toSwitchIME() {
        WebSocketManager.WebSocketType webSocketType = WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER;
        boolean isSocketExist = mWebSocketManager != null;
        boolean isConnected = isSocketExist && mWebSocketManager.isConnect(webSocketType);
        if (isSocketExist && isConnected) {
            IMESwitchMessage message = new IMESwitchMessage();
            // A current IME type of 1 sends the instance IME name. Any other value sends the local
            // IME name.
            message.setEvent(mIMEConfig.getCurrentIMEType() == 1 ? mIMEConfig.getInstanceIMEName() : mIMEConfig.getLocalIMEName());
            LogUtils.d(HmIMEManager.TAG, "switch： " + message.getEvent());
            mWebSocketManager.sendTextMessage(webSocketType, message.toString());

            if (localKeyboardModel != null) {
                localKeyboardModel.hideInput();//切换之前不论当前在什么模式都隐藏IME InputView
            }
            // The ack timer starts only after the message has been sent, and it is keyed by the
            // same event name.
            startSwitchIMEAckTimer(message.getEvent());
        } else {
            // Failure reported when the instance ws server is absent or not connected: result 0,
            // code 1003.
            IMESwitchCallbackResult result = new IMESwitchCallbackResult();
            result.result = 0;
            result.code = "1003";
            result.message = "ws server is not active";
            result.reportMessage = result.message + "; mWebSocketManager is null: " + isSocketExist +
                    "; ws server connected: " + isConnected;
            switchIMECallback(result);
        }
    }

    @Override
    public void switchMobileNetworkTransport(boolean enable) {
        if (streamModel != null) {
            streamModel.switchMobileNetworkTransport(enable);
        }
    }

    public void switchResolutionId(String resolutionId, boolean isDesc) {
        // A null list is passed, so only the resolution id and order are applied.
        setResolutionList(null, resolutionId, isDesc);
    }

    @Override
    public boolean updateDataReportEnable(boolean enable) {
        // Only disabling has an effect. The first disable releases the view, and isRelease stops
        // later disables from releasing it again. Enabling does nothing, and the argument is
        // returned unchanged.
        if (!enable) {
            if (!isRelease) {
                checkDataReportIsDisable();
                release();
                isRelease = true;
            }
        }
        return enable;
    }

    @Override
    public void updateGameUID(Bundle bundle, OnUpdataGameUIDListener listener) {
        if (mRequestManager != null) {
            mRequestManager.updateGameUID(bundle, new OnUpdataGameUIDListener() {
                @Override
                public void fail(String message) {
                    if (listener != null) {
                        listener.fail(message);
                    }
                }

                @Override
                public void success(boolean result) {
                    if (listener != null) {
                        listener.success(result);
                    }
                    // The new cToken replaces mToken only after the server reports success and
                    // only if it is non-empty, so a failed update keeps the old token.
                    if (!TextUtils.isEmpty(bundle.getString("cToken"))) {
                        AbsIjkVideoView.this.mToken = bundle.getString("cToken");
                    }
                }
            });
        } else {
            CountlyUtil.recordErrorEvent("updateGameUID() mRequestManager == null : "
                    + Log.getStackTraceString(new Throwable()));
        }
    }

    @Override
    public void updateInstanceTime(int firstValue, int secondValue, OnUpdateInstanceTimeListener listener) {
        // With no listener there is nothing to report a result to, so the call only logs.
        if (listener == null) {
            LogUtils.e("AbsIjkVideoView", "OnUpdateInstanceTimeListener == null");
            return;
        }
        if (mGamePlatformType == GamePlatformType.X86) {
            if (mRequestManager == null) {
                listener.onUpdateInstanceTimeResult(false, "RequestManager null cannot updateInstanceTime");
                return;
            }
            String cloudId = mRequestManager.getCloudId();
            if (TextUtils.isEmpty(cloudId)) {
                listener.onUpdateInstanceTimeResult(false, "Cannot getCloudId for updateInstanceTime");
                return;
            }
            // The values must both be non-negative and at least one must be positive. For example,
            // (0, 30) is sent, while (0, 0) and (-1, 10) are rejected through the listener.
            if (firstValue < 0 || secondValue < 0) {
                LogUtils.e("AbsIjkVideoView", "updateInstanceTime parameters is wrong");
                listener.onUpdateInstanceTimeResult(false, "updateInstanceTime parameters is wrong!");
                return;
            }
            if (firstValue == 0 && secondValue == 0) {
                LogUtils.e("AbsIjkVideoView", "The parameters must have a value greater than 0");
                listener.onUpdateInstanceTimeResult(false, "The parameters must have a value greater than 0");
                return;
            }
            mRequestManager.updateInstanceTimeRequest(cloudId, firstValue, secondValue,
                    (success, message) -> listener.onUpdateInstanceTimeResult(success, message));
        } else {
            LogUtils.e("AbsIjkVideoView", "updateInstanceTime only support x86!");
            listener.onUpdateInstanceTimeResult(false, "updateInstanceTime only support x86!");
        }
    }

    @Override
    public void stopRecord() {
        if (mGamePlatformType == GamePlatformType.X86) {
            // On X86 only the app record mode is stopped here, and any other mode is left
            // untouched. Other platforms stop ROM recording instead.
            if (Constants.CONFIG_RECORD_MODE == Constants.RECORD_MODE_APP) {
                HmAudioManager.getInstance().stopRecord();
                isRecordOn = false;
            }
        } else {
            stopRomRecord();
        }
    }

    @Override
    public void stopRecordStream(StopRecordStreamListener listener) {
        if (listener == null) {
            LogUtils.e("AbsIjkVideoView", "StopRecordStreamListener is null");
            return;
        }
        if (mRequestManager == null) {
            listener.stopRecord(false, ResourceManager.getString(R.string.privilin_hmcp_requestManager_error_null), null);
            return;
        }
        String cloudId = mRequestManager.getCloudId();
        if (TextUtils.isEmpty(cloudId)) {
            listener.stopRecord(false, ResourceManager.getString(R.string.privilin_hmcp_no_cid), null);
            return;
        }
        mRequestManager.stopRecordStream(cloudId,
                (success, message, info) -> listener.stopRecord(success, message, info));
    }

    /**
     * 设置音频
     */
    @Override
    public void turnOnSound() {
        LogUtils.i("AbsIjkVideoView", "===turnOnSound====");
        //保存音量状态
        this.currentSound = 1;
        if (isModelNull()) return;
        streamModel.turnOnSound();
    }

    @Override
    public void turnOffSound() {
        LogUtils.i("AbsIjkVideoView", "===turnOffSound====");
        //保存音量状态
        this.currentSound = 0;
        if (isModelNull()) return;
        streamModel.turnOffSound();
    }


    /**
     * 更新虚拟设备键盘
     */
    public void updateVirtualDevice(String packageName) {
        LogUtils.i("AbsIjkVideoView", "==VirtualDeviceTag==updateVirtualDevice()= " + packageName);
        if (!TextUtils.isEmpty(packageName)) {
            // The comparison has to happen before mPackageName is overwritten. mPackageName is
            // updated even when the permission check below fails.
            final boolean isSameApp = TextUtils.equals(mPackageName, packageName);
            mPackageName = packageName;

            if (!hasOperatePermission()) {
                LogUtils.e("AbsIjkVideoView", "not hasOperatePermission, not updateVirtualDevice");
                return;
            }

            if (mVirtualDeviceLayout != null) {
                // The layout is hidden before the config and layout checks, so any failure below
                // leaves it hidden.
                mVirtualDeviceLayout.setVisibility(GONE);
            }
            final com.alibaba.fastjson.JSONObject config = mGlobalConfig != null ? mGlobalConfig.x86KeyboardMapConfigs : null;
            if (config == null || config.isEmpty()) {
                LogUtils.e("AbsIjkVideoView", "updateVirtualDevice error: config is not exist");
                CountlyUtil.recordErrorEvent("updateVirtualDevice error: config is not exist");
                return;
            }
            final String layoutJson = getVirLayoutJson(packageName);
            HmVirtualLayoutBean layoutBean = HmVirtualDeviceManager.get().loadingLayoutFromJson(layoutJson, packageName, mAppContext, false);
            if (layoutBean == null) {
                LogUtils.e("AbsIjkVideoView", "updateVirtualDevice error : layout is empty");
                CountlyUtil.recordErrorEvent("updateVirtualDevice error : layout is empty");
                return;
            }
            // A new package shows the layout from its config, while the same package reapplies
            // mDefaultOperateType.
            if (!isSameApp) {
                showVirtualDeviceByConfig(layoutBean);
            } else {
                showVirtualDeviceByOperate(mDefaultOperateType);
            }
        } else {
            LogUtils.e("AbsIjkVideoView", "updateVirtualDevice error: packageName is empty");
            CountlyUtil.recordErrorEvent("updateVirtualDevice error: packageName is empty");
        }
    }

    /**
     * 开关视频
     */
    public void turnOnVideo() {
        this.turnOffVideo = false;
        hideScreenCover();
    }

    public void turnOffVideo() {
        this.turnOffVideo = true;
        showScreenCover();
    }

    //停止报数据collection
    public void stopReportClockDiffLatency() {
        if (videoViewDelayReportManager != null) {
            videoViewDelayReportManager.stopCollectionReport();
            // Clearing the reference makes a repeated stop skip the collection step.
            // stopSendVideoDelay still runs every time.
            videoViewDelayReportManager = null;
        }
        stopSendVideoDelay();
    }

    public void stopRomRecord() {
        sendWsMessageRecord("STOP_RECORD");
        RecordHelper.getsInstance().stop(false);
    }

    /**
     * Same as stopRomRecord(), but it also records which source asked for the stop.
     */
    public void stopRomRecord(Source source) {
        CountlyUtil.recordEvent("13210", source.name());
        LogUtils.d("AbsIjkVideoView", "Audio-Record: stopRomRecord");
        sendWsMessageRecord("STOP_RECORD");
        RecordHelper.getsInstance().stop(false);
    }

    /**
     * 尝试停止发送sensor数据 但sensor数据可能在持续发送中
     */
    public void stopSensor() {
        if (mHmSensorManager != null) {
            mHmSensorManager.stopAllSensors();
        }
    }

    public void stopTransfer() {
        if (getTransferDelegateInternal() != null) {
            getTransferDelegateInternal().disconnectInternal();
        }
    }

    public void stopUploadX86() {
        // 停止上传逻辑
        LogUtils.e("AbsIjkVideoView", "internalUploadX86 stop");
        if (mUploadX86JobExecutor != null) {
            // The failure callback fires only if a job was running. Pending jobs are cancelled
            // either way.
            if (mUploadX86JobExecutor.isRunning()) {
                callBackUploadX86Failure("upload fail because rtc is disconnect");
            }
            mUploadX86JobExecutor.cancelAllJobs();
        }
    }

    /**
     * On ARM, continuing a download-only task, or any intercepted start, keeps just the ws
     * connection alive and does not start playback. On every other path the stream starts only
     * when curConnectState is 1.
     */
    public void syncSpeedVsPlay(SdkStreamPayloadData streamData) {
        if (mGamePlatformType == GamePlatformType.ARM) {
            if (streamModel.isSupportFirstFrameOptimization()) {
                if (continueDownloadTask(null)) {
                    DownloadMode proxyMode = mDownloadTaskProxy != null ? mDownloadTaskProxy.getMode() : null;
                    if (proxyMode != null && proxyMode == DownloadMode.DOWNLOAD_ONLY) {
                        LogUtils.d("AbsIjkVideoView", "download-file: intercept play stream when continue task");
                        CountlyUtil.recordEvent("12630", "intercept play stream when continue task");
                        connectWsServer(screenUrl);
                        isGameStart = true;
                        UiMessageSend(45, "");
                        return;
                    }
                }
            } else {
                //兼容一下，不支持快速开启的情况下，如果继续的是单纯的下载任务则拦截流
                DownloadTransferData downloadTransferData = null;
                if (switchStreamTypeData != null) {
                    downloadTransferData = switchStreamTypeData.downloadTransferData;
                    // The pending transfer data is cleared once read, so it is consumed by a
                    // single continue attempt.
                    switchStreamTypeData.downloadTransferData = null;
                }
                if (continueDownloadTask(downloadTransferData)) {
                    // The mode from the transfer data wins, and the proxy's mode is the fallback.
                    DownloadMode mode = downloadTransferData != null ? downloadTransferData.downloadMode : (mDownloadTaskProxy != null ? mDownloadTaskProxy.getMode() : null);
                    if (mode != null && mode == DownloadMode.DOWNLOAD_ONLY) {
                        LogUtils.d("AbsIjkVideoView", "download-file: intercept play stream when continue task");
                        CountlyUtil.recordEvent("12630", "intercept play stream when continue task");
                        connectWsServer(screenUrl);
                        isGameStart = true;
                        UiMessageSend(45, "");
                        return;
                    }
                }
            }

            // Unlike the download-only path above, this intercept leaves isGameStart unchanged.
            if (isInterceptStreaming()) {
                connectWsServer(screenUrl);//拦截启动流，只做ws连接保活操作
                UiMessageSend(45, "");
                LogUtils.d("AbsIjkVideoView", "download-file: intercept play stream");
                return;
            }
        }

        CloudStateSend(3);
        curCloudServiceState = 3;
        LogUtils.i("AbsIjkVideoView", mIsFirstGetCloudService + ":" + mPlayerState + "--------------- = syncSpeedVsPlay = " + mBitRate + "=curConnectState=" + curConnectState);
        // A player state of 5 returns here and leaves curConnectState at 1. After start2Play it
        // moves to 3, so a repeated call does not start the stream twice.
        if (curConnectState == 1) {
            if (mPlayerState == 5) {
                return;
            }
            streamModel.start2Play(streamData);
            curConnectState = 3;
        }

    }

    public void unregisterReceiver() {
        if (networkReceiver != null) {
            try {
                LogUtils.i("AbsIjkVideoView", "=====unregisterReceiver===========");
                CountlyUtil.recordEvent("12304", "network broadcast unregister");
                // Each receiver has its own try so a failure on one still lets the other
                // unregister. A field is cleared only when its unregister succeeds.
                getContext().getApplicationContext().unregisterReceiver(networkReceiver);
                networkReceiver = null;
            } catch (Exception e) {
                LogUtils.e("AbsIjkVideoView", "==unregisterReceiver==" + e.toString());
            }
        }
        if (volumeChangeReceiver != null) {
            try {
                LogUtils.i("AbsIjkVideoView", "=====unregisterReceiver===========");
                getContext().getApplicationContext().unregisterReceiver(volumeChangeReceiver);
                volumeChangeReceiver = null;
            } catch (Exception e) {
                LogUtils.e("AbsIjkVideoView", "==unregisterReceiver==" + e.toString());
            }
        }
    }

    public void unregisterScreenMonitor() {
        if (mHmScreenMonitor == null) {
            return;
        }
        // A disabled monitor is left registered as it is.
        if (!mHmScreenMonitor.isEnable()) {
            LogUtils.d(HmScreenMonitor.TAG, "Screen monitor can not unregister, cause disable");
            return;
        }
        // The listener is detached before unregistering so no orientation callback arrives during
        // teardown.
        mHmScreenMonitor.setHmScreenOrientationListener(null);
        mHmScreenMonitor.unregister();
    }

    @Override
    public void updateCloudFile(CloudOperation op, List<CloudFile> fileList, UpdateCallback updateCallback) {
        mDownloadTaskProxy.updateFiles(op, fileList, updateCallback);
    }

    /**
     * Both overloads lock on this view, so this nested call re-enters the same lock.
     */
    @Override
    public synchronized void upload(CloudFile file) {
        upload(file, mCloudOperationListener);
    }

    @Override
    public synchronized void upload(CloudFile file, CloudOperationListener operationListener) {
        if (!hasOperatePermission()) {
            LogUtils.d("AbsIjkVideoView", "not has control permission");
            CountlyUtil.recordErrorEvent("not has control permission");
            return;
        }

        CountlyUtil.recordEvent("12601");

        if (mGamePlatformType == GamePlatformType.X86) {
            // A null listener falls back to mCloudOperationListener.
            internalUploadX86(file, operationListener == null ? mCloudOperationListener : operationListener);
        } else {
            // The upload retry state is reset for each new non-X86 upload.
            mCloudFileManager.resetUploadRetry();
            internalUpload(file);
        }
    }

    @Override
    public void waitStreamUrl(String packageName) {
        // The received flags are reset for the new wait, and the timer is created only while the
        // view is in the foreground.
        mIsNotifyConnectedWaitOP5 = true;
        isOperationStreamUrlReceived = false;
        isOperationStreamUrlPreReceived = false;
        if (!isBackground) {
            createTimer(packageName);
        }
    }

    /**
     * Calls beginReconnect() once when the countdown ends; ticks are ignored.
     */
    public class ReconnectAccess extends CountDownTimer {

        /**
         * @param millisInFuture
         *            The number of millis in the future from the call to
         *            {@link #start()} until the countdown is done and
         *            {@link #onFinish()} is called.
         * @param countDownInterval
         *            The interval along the way to receive
         */
        public ReconnectAccess(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            beginReconnect();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            /** do nothing */
        }

    }

    /**
     * 请求图片列表超时计时
     */
    public class RequestImageListCountDown extends CountDownTimerWrapper<String> {
        @Override
        public void onTimeOut(String callbackId) {
            // The flag is set before onError is called, so code checking it afterwards sees the
            // timeout.
            isRequestImageListTimeout = true;
            CountlyUtil.recordEvent("12626", "request image list time out");
            LogUtils.e("AbsIjkVideoView", "cloud-file: request image list time out");
            if (mCloudImageListListener != null) {
                mCloudImageListListener.onError("request image list time out");
            }
        }
    }

    /**
     * Ends queueing after the view has stayed in the background too long. It fires once on finish
     * and ignores ticks.
     */
    public class ExitQueueInBGTimer extends CountDownTimer {

        /**
         * @param millisInFuture
         *            The number of millis in the future from the call to
         *            {@link #start()} until the countdown is done and
         *            {@link #onFinish()} is called.
         * @param countDownInterval
         *            The interval along the way to receive
         */
        public ExitQueueInBGTimer(
                long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//退出排队错误，不使用错误codeCallback回调， 使用showRetryPrompt
            mPlayerState = 5;
            mEntryQueue = false;
            CountlyUtil.recordEvent("12283");
            // The cloud id is appended when present. For example, a cid of "abc" gives
            // "100099080-abc"; an empty cid leaves just "100099080".
            String errCode = getCid();
            if (!TextUtils.isEmpty(errCode)) {
                errCode = "100099080-" + errCode;
            } else {
                errCode = "100099080";
            }
            // The scene is removed before the retry prompt is shown.
            removeScene(1);
            showRetryPrompt("prompt_hmcp_error", errCode,
                    "queue timeout in bg");
            // The field is cleared so that a null field means no background-queue timer is
            // pending, and a new one must be created to start again.
            mExitQueueInBGTimer = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            /** do nothing */

        }

    }

    /**
     * 切换输入法确认超时
     */
    public class SwitchIMEAckTimer implements Runnable {
        private String ime;
        private boolean cancel = false;

        public SwitchIMEAckTimer(String ime) {
            this.ime = ime;
        }

        public void cancel() {
            this.cancel = true;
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
            // mIMEConfig must be set by the time an uncancelled timer runs. The timeout is
            // reported in milliseconds, so a configured 5 is logged as 5000.
            CountlyUtil.recordErrorEventRaw(JsonUtil.toJsonString(new ReportTimer("SwitchIMEAckTimer", this.hashCode() + "", mIMEConfig.getSwitchIMEAckTimeout() * 1000, false, ReportTimer.Action.EXECUTE)));
            switchIMETimeout(ime);

        }
    }

    public class WaitOperationStreamingConfirm extends CountDownTimer {
        /**
         * @param millisInFuture
         *            The number of millis in the future from the call to
         *            {@link #start()} until the countdown is done and
         *            {@link #onFinish()} is called.
         * @param countDownInterval
         *            The interval along the way to receive
         *            {@link #onTick(long)} callbacks.
         */
        public WaitOperationStreamingConfirm(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (mPlayerState == 5) {
                LogUtils.e("AbsIjkVideoView", "=OperationStream===game over no WaitOperationStreamingConfirm ====");
                return;
            }
            if (streamModel != null) {
                streamModel.stopPlay(false, true);
            }
            resetState();
            // Elapsed play time is sent in whole seconds, truncated. For example, 10999 ms since
            // startPlayTime is reported as 10.
            sendSceneStopMessage((System.currentTimeMillis() - startPlayTime) / 1000, ResourceManager.getString(R.string.privilin_hmcp_scene_stream_ready_timeout));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            /** do nothing */
        }
    }

    /**
     * If streaming has not started in time, play is stopped, state reset and the timeout reported
     * to the listener.
     */
    public class WaitOperationStreamingTimeOut extends CountDownTimer {
        public WaitOperationStreamingTimeOut(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (mPlayerState == 5) {
                LogUtils.e("AbsIjkVideoView", "=OperationStream===game over no WaitOperationStreamingConfirm ====");
                return;
            }
            if (streamModel != null) {
                streamModel.stopPlay(false, true);
            }
            resetState();
            SendSceneState.waitStreamingTimeout(getContext(), mListener);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            /** do nothing */
        }
    }

    /** 超时仍未获取到控制权则重新申请 */
    public class WaitOperationFive extends CountDownTimer {
        public WaitOperationFive(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {
            if (mPlayerState == 5) {
                LogUtils.e("AbsIjkVideoView", "=OperationStream===game over no WaitOperationFive ====");
                return;
            }
            if (!isGetContron) {//获取不到contron
                LogUtils.e("AbsIjkVideoView", "=OperationStream=WaitOperationFive time out, reapply 211");
                // Preparation is redone before the service is requested again, and only while
                // control has still not been obtained.
                rePreparation();
                if (mRequestManager != null) {
                    mRequestManager.getReCloudServiceRequestV2();//重新申请接口
                }
            }
        }
        @Override
        public void onTick(long millisUntilFinished) {
            /** do nothing */
        }
    }

    /**
     * On finish it either reports a network timeout or asks the manager to re-request the cloud
     * service. It never does both.
     */
    public class TimeOutTask extends CountDownTimer {

        private String rootCause;

        /**
         * @param millisInFuture
         *            The number of millis in the future from the call to
         *            {@link #start()} until the countdown is done and
         *            {@link #onFinish()} is called.
         * @param countDownInterval
         *            The interval along the way to receive
         */
        public TimeOutTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // The root cause defaults to an empty string, so the error info always gets a string
            // rather than null.
            rootCause = "";
        }

        public TimeOutTask(long millisInFuture, long countDownInterval, String rootCause) {
            super(millisInFuture, countDownInterval);
            this.rootCause = rootCause;
        }

        @Override
        public void onFinish() {
            HmcpRequestManager manager = mRequestManager;
            if (manager == null) {
                return;
            }
            // Once control has been obtained or play is stopped, the timeout becomes an error.
            // Otherwise it triggers another service request.
            if (isGetContron || manager.isStopPlay) {
                String errCode;
                // A failing ping-pong selects 100099099, otherwise 100099009. A cloud id of "c1"
                // then gives "100099009-c1".
                if (velteFenInfo != null && !velteFenInfo.isPingPongNormal()) {
                    errCode = "100099099";
                } else {
                    errCode = "100099009";
                }

                if (!TextUtils.isEmpty(mRequestManager.getCloudId())) {
                    errCode = errCode + "-" + mRequestManager.getCloudId(); //拼上cloudid
                }
                // The result is kept in the public field object, and its string form is also sent
                // to the handler as message 222.
                object = callbackHmcpError(
                        new ErrorInfo()
                                .put("errorCode", errCode)
                                .put("rootCause", rootCause)
                                .put("errorMessage", ResourceManager.getString(R.string.privilin_hmcp_net_timeout)), 23);
                if (mHmcpHandler != null) {
                    Message msg = mHmcpHandler.obtainMessage();
                    msg.what = 222;
                    msg.obj = object.toString();
                    mHmcpHandler.sendMessage(msg);
                }
                LogUtils.e("AbsIjkVideoView", "imeOutTask extends TimerTask");
            } else {
                manager.getReCloudServiceRequestV2();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            /** do nothing */
        }

    }// IME配置信息

    /**
     * Refreshes the session token when the countdown ends.
     */
    public class RefreshStokenTask extends CountDownTimer { // 刷新stoken定时器

        /**
         * @param millisInFuture
         *            The number of millis in the future from the call to
         *            {@link #start()} until the countdown is done and
         *            {@link #onFinish()} is called.
         * @param countDownInterval
         *            The interval along the way to receive
         */
        public RefreshStokenTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            LogUtils.i("AbsIjkVideoView", "===RefreshStokenTask implements Runnable====");
            // Nothing is refreshed if either the player state or the connect state is 5.
            if (mPlayerState == 5 || curConnectState == 5) {
                LogUtils.e("AbsIjkVideoView", "===game over no refresh ====");
                return;
            }
            // Skipped while a pooled restart has received op4.5 but not yet op5, as the log text
            // states.
            if (isWaitStreamUrlPre()) {
                LogUtils.d("AbsIjkVideoView", "refreshStoken cancel because pooled restart receive op4.5 but not receive op5");
                CountlyUtil.recordEvent("12200", "refreshStoken cancel because pooled restart receive op4.5 but not receive op5");
                return;
            }
            if (null != mRequestManager) {
                // The socket is disconnected and the UI notified with callback 8 before the new
                // service request is made.
                disconnectSocketIo(true, true, true);
                UiMessageSend(getCallbackData(8, ""));
                mRequestManager.getCloudService(0, 1);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            /** do nothing */
        }
    }

    /**
     * Reacts to media volume changes only. Broadcasts are ignored before an app name or gid is
     * set, and while the view is in the background.
     */
    public class VolumeChangeReceiver extends BroadcastReceiver {
        private VolumeChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("AbsIjkVideoView", "==volumeChangeReceiver-----");
            if (TextUtils.isEmpty(mAppName) && TextUtils.isEmpty(mGid)) {
                LogUtils.d("AbsIjkVideoView", "==volumeChangeReceiver appName && mGid isEmpty -----");
                return;
            }
            if (isBackground) {
                return;
            }
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                // Stream type 3 is AudioManager.STREAM_MUSIC, the media stream.
                if (streamType == 3) {
                    int newVolume = VolumeUtils.getCurrentMediaVolumeInt(context);
                    // Broadcasts that report an unchanged level are dropped.
                    if (currentVolume != newVolume) {
                        currentVolume = newVolume;
                        // Debounce: any pending message 22 is removed and a new one queued. A
                        // burst of volume presses therefore yields one message, 2000 ms after the
                        // last change.
                        mHmcpHandler.removeMessages(22);
                        mHmcpHandler.sendEmptyMessageDelayed(22, 2000L);
                    }
                }
            }
        }

    }

    /**
     * Tracks connectivity. In the background it only refreshes the network type and returns, so no
     * UI callbacks or scene messages are sent there.
     */
    public class HmNetworkBroadcastReceiver extends BroadcastReceiver {
        private HmNetworkBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("AbsIjkVideoView", "==networkReceiver-----");
            if (TextUtils.isEmpty(mAppName) && TextUtils.isEmpty(mGid)) {
                LogUtils.d("AbsIjkVideoView", "==networkReceiver appName && mGid isEmpty -----");
                return;
            }
            if (isBackground) {
                getCurrentNetType();
                if (isNetworkOk) {
                    if (mRequestManager != null && !mRequestManager.isStopPlay) { // 还在播放
                        // If the network is usable and play has not stopped, state 4 is put back
                        // to 0.
                        if (mPlayerState == 4) {
                            mPlayerState = 0;
                        }
                    }
                } else {
                    pauseDownloadTask();
                }
                return;
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {//监听网络连接，包括wifi和移动数据的打开和关闭,以及连接上可用的连接都会接到监
                ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                // This logs the previous type, and any type other than wifi is printed as
                // "mobile".
                LogUtils.e("AbsIjkVideoView", "==networkReceiver currentNetType = " + (currentNetType == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile"));
                if (activeNetwork != null && activeNetwork.isAvailable()) {//网络连接的情况下
                    int checkNetType = activeNetwork.getType();
                    LogUtils.e("AbsIjkVideoView", "networkReceiver=>TYPE_WIFI== ok ===>" + checkNetType);
                    boolean replay = false;
                    // Only wifi-to-mobile and mobile-to-wifi switches notify the UI. Other type
                    // changes pass silently.
                    if (checkNetType == ConnectivityManager.TYPE_WIFI && currentNetType == ConnectivityManager.TYPE_MOBILE) {
                        LogUtils.e("AbsIjkVideoView", "==networkReceiver networkReceiver=>mobile to wifif and isNetworkOk is " + isNetworkOk);
                        UiMessageSend(getCallbackData(4, ""));
                        CountlyUtil.recordEvent("12018");
                        SendSceneState.networkCuts(mListener, NetWorkState.ISWIFI);
                    } else if (checkNetType == ConnectivityManager.TYPE_MOBILE && currentNetType == ConnectivityManager.TYPE_WIFI) {
                        LogUtils.e("AbsIjkVideoView", "==networkReceiver=>wifi to mobile and isNetworkOk is " + isNetworkOk);
                        UiMessageSend(getCallbackData(5, getMetaInfoByKey("tips_change_wifi_to_4g")));
                        CountlyUtil.recordEvent("12017");
                        SendSceneState.networkCuts(mListener, NetWorkState.NOTWIFI);
                    }
                    // A replay (message 0) is sent only when the network was previously marked not
                    // ok. This receiver never sets isNetworkOk back to true itself.
                    if (!isNetworkOk) {
                        LogUtils.e("AbsIjkVideoView", "==networkReceiver=>set replay is true");
                        replay = true;
                    }
                    if (replay) {
                        LogUtils.e("AbsIjkVideoView", "==networkReceiver=>to replay");
                        mHmcpHandler.sendEmptyMessage(0);
                    }
                    // A running speed test is stopped on any change of network type and recorded
                    // as stopped by the network, not by the app.
                    if (currentNetType != checkNetType && mFileDownloadUtil != null) {
                        mFileDownloadUtil.stopSpeedTest();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("status", "stop");
                            jsonObject.put("stopByApp", "0");
                            jsonObject.put("msg", "network change");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        CountlyUtil.recordEvent("13704", jsonObject.toString());
                    }
                    // Updated only after the comparisons above, which need the old type.
                    currentNetType = checkNetType;
                    ConfigUtil.updateNetInfo(getContext());
                } else {// 网络不可用的情况下
                    // With no usable network, downloads are paused, listeners are told and any
                    // speed test is stopped.
                    isNetworkOk = false;// 不可使用,这里是自己的变量
                    LogUtils.e("AbsIjkVideoView", "==networkReceiver=>TYPE_WIFI==not ok and isNetworkOk:" + isNetworkOk);
                    pauseDownloadTask();
                    notifyNetworkChanged();
                    if (mFileDownloadUtil != null) {
                        mFileDownloadUtil.stopSpeedTest();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("status", "stop");
                            jsonObject.put("stopByApp", "0");
                            jsonObject.put("msg", "no network");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        CountlyUtil.recordEvent("13704", jsonObject.toString());
                    }
                    SendSceneState.networkCuts(mListener, NetWorkState.NO_NETWORK);
                }
            }
        }
    }

    /**
     * 上传挂起计时
     */
    public class HangUpUpCountDown extends CountDownTimerWrapper<String> {
        @Override
        public void onTimeOut(String callbackId) {
            CountlyUtil.recordEvent("12607", "hang up time out");
            LogUtils.d("AbsIjkVideoView", "cloud-file: upload task hang up is time out");
            if (mCloudFileManager != null) {
                // The return value is discarded.
                mCloudFileManager.getHandUpContent(CloudOperation.UPLOAD);
                LogUtils.d("AbsIjkVideoView", "cloud-file: clean hang up content");
            }
            if (mCloudOperationListener != null) {
                // The app is told the upload stopped even when no cloud file manager exists.
                mCloudOperationListener.onStop(CloudOperation.UPLOAD, getMessage("upload task is time out"));
                LogUtils.d("AbsIjkVideoView", "cloud-file: callback app to stop task");
            }
        }
    }

    /**
     * 下载挂起计时
     */
    public class HangUpDownCountDown extends CountDownTimerWrapper<String> {
        @Override
        public void onTimeOut(String callbackId) {
            CountlyUtil.recordEvent("12617", "hang up time out");
            LogUtils.d("AbsIjkVideoView", "cloud-file: download task hang up is time out");
            if (mCloudFileManager != null) {
                mCloudFileManager.getHandUpContent(CloudOperation.DOWNLOAD);
                LogUtils.d("AbsIjkVideoView", "cloud-file: clean hang up content");
            }
            if (mCloudOperationListener != null) {
                // The app is told the download stopped even when no cloud file manager exists.
                mCloudOperationListener.onStop(CloudOperation.DOWNLOAD, getMessage("download task is time out"));
                LogUtils.d("AbsIjkVideoView", "cloud-file: callback app to stop task");
            }
        }
    }
}
