/*
 * Hosts one streaming view inside this FrameLayout and forwards almost every public call to it
 * through hmcpVideoViewInterface. Until a play path runs, and again after onDestroy, that field
 * holds an empty placeholder view, so early calls reach an object rather than null. play(Bundle),
 * contronPlay and playForTesting each pick a stream type name, ask a lazily built view factory for
 * a new delegate, copy in the listeners, user info and config cached in this class's fields, and
 * attach it as a full-size child. When a delegate reports a stream type change through onChange,
 * the old delegate is released and detached, the saved bundle is rewritten and play(Bundle) runs
 * again so the new delegate loads the switch data before playing.
 */
package com.privilin.hmcp.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.n_2;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.beans.ButtonMappings;
import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.beans.VelteFenInfo;
import com.privilin.hmcp.beans.ColorMode;
import com.privilin.hmcp.beans.Control;
import com.privilin.hmcp.beans.ControlInfo;
import com.privilin.hmcp.beans.FPoint;
import com.privilin.hmcp.beans.HMInputOpData;
import com.privilin.hmcp.beans.IntentExtraData;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.LanguageReport;
import com.privilin.hmcp.beans.PlayTestData;
import com.privilin.hmcp.beans.RemoteCaptureParameters;
import com.privilin.hmcp.beans.ReportSwitchStatus;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.SwitchStreamTypeData;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.beans.VideoDelayInfo;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.TransferHelper;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.enums.KeyType;
import com.privilin.hmcp.enums.CloudFileProtocol;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.enums.DownloadMode;
import com.privilin.hmcp.enums.ELivingCapabilityStatus;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.enums.StreamType;
import com.privilin.hmcp.enums.StreamingMode;
import com.privilin.hmcp.enums.TouchMode;
import com.privilin.hmcp.enums.WsMessageType;
import com.privilin.hmcp.language.AbsLanguageManager;
import com.privilin.hmcp.listeners.AudioRecordSourceCallback;
import com.privilin.hmcp.listeners.CancelCallback;
import com.privilin.hmcp.listeners.CloudOperationListener;
import com.privilin.hmcp.listeners.ColorModeListener;
import com.privilin.hmcp.listeners.DownloadCallback;
import com.privilin.hmcp.listeners.GetCloudIMECallback;
import com.privilin.hmcp.listeners.HmFrameCallback;
import com.privilin.hmcp.listeners.HmStreamerIPCallback;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.HmcpUIListener;
import com.privilin.hmcp.listeners.IOperationDelayCallback;
import com.privilin.hmcp.listeners.IStreamingModeCallback;
import com.privilin.hmcp.listeners.IVideoDelayCallback;
import com.privilin.hmcp.listeners.IViewFactory;
import com.privilin.hmcp.listeners.OnCloudImageListListener;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnEnableHighBitrateListener;
import com.privilin.hmcp.listeners.OnLivingListener;
import com.privilin.hmcp.listeners.OnRelaunchGameListener;
import com.privilin.hmcp.listeners.OnRequestAliveListener;
import com.privilin.hmcp.listeners.OnSendMessageListener;
import com.privilin.hmcp.listeners.OnSendWsMessageListener;
import com.privilin.hmcp.listeners.OnStreamTypeChangeListener;
import com.privilin.hmcp.listeners.OnUpdataGameUIDListener;
import com.privilin.hmcp.listeners.OnUpdateInstanceTimeListener;
import com.privilin.hmcp.listeners.QueryCallback;
import com.privilin.hmcp.listeners.RemoteCaptureListener;
import com.privilin.hmcp.listeners.SearchCallback;
import com.privilin.hmcp.listeners.StartRecordStreamListener;
import com.privilin.hmcp.listeners.StopRecordStreamListener;
import com.privilin.hmcp.listeners.SwitchIMECallback;
import com.privilin.hmcp.listeners.UpdateCallback;
import com.privilin.hmcp.listeners.WorkingFileCallback;
import com.privilin.hmcp.rtmp.widgets.IHmcpIJKVideoView;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.widgets.beans.VirtualOperateType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privilin.ijk.media.player.IMediaPlayer;

/**
 * Implements OnStreamTypeChangeListener so that each delegate built by play(Bundle) or
 * playForTesting, which registers this view with setStreamTypeChangeListener(this), can hand a
 * stream switch back here through onChange.
 */
public class BaseVideoView extends FrameLayout implements OnStreamTypeChangeListener {
    /**
     * Current delegate that receives the forwarded calls. initView and onDestroy set it to
     * mEmptyVideoView, and each play path replaces it with a factory-made view. Many forwarders
     * call it without a null check because of this placeholder.
     */
    protected IHmcpVideoView hmcpVideoViewInterface;

    /**
     * Cached so that each newly created delegate receives it in play(Bundle), contronPlay and
     * playForTesting; the setter also forwards it to the current delegate.
     */
    protected IVideoDelayCallback mVideoDelayCallback;

    /**
     * Cached like mVideoDelayCallback and re-applied to every delegate created after it is set.
     */
    protected IOperationDelayCallback mOperationDelayCallback;


    /**
     * Stream type key for mBundle.
     */
    public static final String STREAM_TYPE = "streamType";

    /**
     * Boolean bundle key read by play(Bundle), default false. The stored value is passed to the
     * view factory, and playForTesting reuses the value left by the last play(Bundle) call.
     */
    public static final String IS_CUSTOM_PLAYER = "isCustomPlayer";

    public static final String APP_ID = "appId";

    public static final String USER_ID = "userid";

    public static final String APP_NAME = "appName";

    public static final String DEVICE_PIXEL_RATIO = "devicePixelRatio";

    public static final String PRIORITY = "priority";

    public static final String ORIENTATION = "orientation";

    public static final String USER_TYPE = "userType";

    public static final String IME_TYPE = "imeType";

    public static final String STREAMING_MODE = "streamingMode";

    public static final String DECODE_TIME_PERIOD = "decodeTimePeriod";

    public static final String DEMO_TEST_INSTANCE_ID = "demoTesInstanceId";

    public static final String DEMO_TEST_C_ID = "demoTestCid";

    public static final String CLEAN_CACHE_CID = "cleanCacheCid";

    public static final String CID_CACHE_INTERVAL = "cidCacheInterval";

    public static final String DEMO_TEST_INTERFACE_ID = "demoTestInterfaceId";

    public static final String IS_SHOW_TIME = "isShowTime";

    public static final String DATA_TRAFFIC_OWNER = "data_traffic_owner";

    public static final String CLIENT_IME_TYPE = "clientImeType";


    public static final String PLAY_TIME = "playTime";

    /**
     * Bundle key that onChange rewrites only when the saved bundle already holds it and the switch
     * data carries a non-null high bitrate flag.
     */
    public static final String HIGH_BIT_RATE = "high_bit_rate";

    public static final String INTERNET_SPEED = "internetSpeed";

    public static final String TIPS_MSG = "message";

    public static final String SEI = "sei";
    public static final String VERTICAL_BACKGROUND = "verticalBackground";

    /*是否允许兼容ipv6*/
    public static final String ALLOW_COMPATIBLE_IPV6 = "allowCompatibleIpv6";

    /*解码方式*/
    public static final String DECODE_TYPE = "decodeType";

    /**
     * Integer candidates paired with the DECODE_TYPE key above; this class defines them but only
     * the delegate side could read them from the bundle.
     */
    public static final int DECODE_SOFTWARE = 0;
    public static final int DECODE_HARDWARE = 1;

    public static final String ANOMALOUS_LEFT = "anomalousLeft";
    public static final String ANOMALOUS_Right = "anomalousRight";
    public static final String APP_CHANNEL = "appChannel";
    public static final String ARCHIVED = "archived";
    public static final String ARCHIVE_FROM_BID = "archiveFromBid";
    public static final String ARCHIVE_FROM_USER_ID = "archiveFromUserId";
    public static final String AUDIO_RECORD_SOURCE = "audio_record_source";
    public static final String BAND_WIDTH_PEAK = "bandWidthPeak";
    public static final String BAND_WIDTH_PERIOD = "bandWidthPeriod";
    public static final String BITE_RATE = "bitRate";
    public static final String CLIENT_CITY = "clientCity";
    public static final String CLIENT_ISP = "clientISP";
    public static final String CLIENT_PROVINCE = "clientProvince";
    public static final String COMPONENT_ACTION = "action";
    public static final String COMPONENT_EXTRA_DATA = "extraData";
    public static final String COMPONENT_NAME = "componentName";
    public static final String COMPONENT_TYPE = "componentType";
    public static final String CONFIG_INFO = "configInfo";
    public static final String C_ID = "cid";
    public static final String C_TOKEN = "cToken";
    public static final String DISABLE_AUTO_STREAM = "disableAutoStream";
    public static final String EXTRA_ID = "extraId";
    public static final String FPS_PERIOD = "fpsPeriod";
    public static final String GAME_ID = "gameId";
    public static final String GPS_ALTITUDE = "altitude";
    public static final String GPS_COURSE = "course";
    public static final String GPS_LATITUDE = "latitude";
    public static final String GPS_LONGITUDE = "longitude";
    public static final String GPS_SPEED = "speed";
    public static final String G_ID = "gid";
    public static final String INTENT_EXTRA_DATA = "intentExtraData";
    public static final String KEEP_ALIVE_TIME_SEC = "keepAliveTimeSeconds";
    public static final String NO_INPUT_LIMIT_TIME = "noInputLimitTime";
    public static final String OPEN_CAMERA_PERMISSION_CHECK = "openCameraPermissionCheck";
    public static final String PAY_PROTO_DATA = "protoData";
    public static final String PAY_STR = "payStr";
    public static final String RESOLUTION_ID = "resolutionId";
    public static final String SHOW_INPUT_OFFSET = "showInputOffset";
    public static final String TRANSMISSION_DATA_TO_SAAS = "transmissionDataToSaas";
    public static final String USER_DEVICE_INFO = "userDeviceInfo";
    public static final String USER_LEVEL = "userLevel";
    public static final String USER_TOKEN = "userToken";
    public static final String VIEW_RESOLUTION_HEIGHT = "viewResolutionHeight";
    public static final String VIEW_RESOLUTION_WIDTH = "viewResolutionWidth";

    /*motion event action*/
    public static final int ACTION_DOWN_TYPE = 1;
    public static final int ACTION_UP_TYPE = 2;
    public static final int ACTION_MOVE_TYPE = 3;

    /*bitmap check result*/
    public static final int BITMAP_NULL = -1;
    public static final int BITMAP_PURE_COLOR = 1;
    public static final int BITMAP_PURE_TRANSPARENCY_COLOR = 2;
    public static final int BITMAP_NORMAL_COLOR = 3;
    public static final int BITMAP_PURE_BLACK_COLOR = 4;

    public static final int CLICK_BUTTON_REPLAY = 4;
    public static final int CLICK_BUTTON_NOINPUT = 6;
    public static final int FIRST_FRAME_ARRIVAL = 7;

    public static final int COMPONENT_TYPE_ACTIVITY = 0;
    public static final int COMPONENT_TYPE_SERVICE = 1;
    public static final int COMPONENT_TYPE_BROADCAST = 2;

    /*input device*/
    public static final int INPUT_DEVICE_NONE = 0;
    public static final int INPUT_DEVICE_REMOTE_CONTROL = 1;
    public static final int INPUT_DEVICE_KEY_MOUSE = 2;
    public static final int INPUT_DEVICE_GAMEPAD = 3;
    public static final int INPUT_DEVICE_VIRTUAL_GAMEPAD = 4;

    public static final int MAX_CONNECT_WS_SERVER_COUNT = 5;

    /*operation codes*/
    public static final int OPERATION_INTERVAL_TIME = 1;
    public static final int OPERATION_KICKED = 2;
    public static final int OPERATION_HMCP_ERROR = 3;
    public static final int OPERATION_GAME_OVER = 4;
    public static final int OPERATION_STREAM_URL = 5;
    public static final int OPERATION_QUEUE = 6;
    public static final int OPERATION_REFUSE_QUEUE = 7;
    public static final int OPERATION_INSTANCE_CRASH = 8;
    public static final int OPERATION_WAITING = 9;
    public static final int OPERATION_INSTANCE_INITIATING = 10;
    public static final int OPERATION_REFRESH_STOKEN = 11;
    public static final int OPERATION_SWITCHING_RESOLUTION = 12;
    public static final int OPERATION_RESUME_SAAS_SERVER = 13;
    public static final int OPERATION_READY_PAUSE_SAAS_SERVER = 14;
    public static final int OPERATION_PAUSE_SAAS_SERVER = 15;
    public static final int OPERATION_PAUSED_SAAS_SERVER = 16;
    public static final int OPERATION_GAME_CRASH = 18;
    public static final int OPERATION_GAME_RESTART = 19;
    public static final int OPERATION_OPEN_MORE_SAME_GAME = 21;
    public static final int OPERATION_FORCED_OFFLINE = 22;
    public static final int OPERATION_GAME_ARCHIVING = 32;
    public static final int OPERATION_GAME_TIME_COUNT_DOWN = 35;
    public static final int OPERATION_GAME_TIME_UPDATE = 36;
    public static final int OPERATION_GAME_TIME_HIGHLIGHT = 37;
    public static final int OPERATION_NO_INPUT_TIMEOUT = 40;
    public static final int OPERATION_NET_TRACE_ROUTE = 45;
    public static final int OPERATION_STATE_CHANGE_REASON = 46;
    public static final int OPERATION_TOAST_NO_INPUT = 50;
    public static final int OPERATION_TOAST_TIMEOUT = 99;
    public static final int OPERATION_DEBUG_SWITCH = 100;
    public static final int OPERATION_NETWORK_ERROR = 999;
    public static final int OPERATION_QUEUING = 1000;


    /**
     * Last bundle given to play(Bundle), stored even when null. onChange edits it in place and
     * replays it, so after the first play it holds the stream type as a String name until onChange
     * writes an int back.
     */
    private Bundle mBundle;


    //数据回调
    protected HmFrameCallback mHmFrameCallback;

    /**
     * Cached streamer IP callback; setHmStreamerIPCallback stores it and also forwards it to the
     * current delegate.
     */
    protected HmStreamerIPCallback mHmStreamerIPCallback;

    /**
     * Cached UI listener, applied to each new delegate and cleared by onDestroy.
     */
    private HmcpUIListener mHmcpUIListener;

    //下载回调
    private DownloadCallback mDownloadCallback;

    /**
     * May be set implicitly in initView when the hosting Context implements HmcpPlayerListener, or
     * explicitly by setHmcpPlayerListener. Cleared by onDestroy.
     */
    private HmcpPlayerListener mHmcpPlayerListener;

    /**
     * Cached cloud operation listener, re-applied to every new delegate and cleared by onDestroy.
     */
    private CloudOperationListener mCloudOperationListener;

    /**
     * Cached websocket message listener, applied through setWsMessageListener on each new delegate
     * and cleared by onDestroy.
     */
    private OnSendWsMessageListener mOnSendWsMessageListener;

    /**
     * Cached audio record callback. play(Bundle) and contronPlay apply it to new delegates;
     * playForTesting does not.
     */
    private AudioRecordSourceCallback mAudioRecordSourceCallback;


    /*init param*/
    private OnContronListener mControlListener;

    /**
     * Custom video view handed to the delegate by play(Bundle) and setCustomVideoView.
     */
    private IHmcpIJKVideoView mHmcpIJKVideoView;

    /**
     * Read from the bundle on each play(Bundle) call and reused by playForTesting; contronPlay
     * always asks the factory for a non-custom player.
     */
    private boolean isCustomPlayer;

    /**
     * Config string stored by setConfigInfo and applied to delegates created by play(Bundle) and
     * playForTesting.
     */
    private String mConfig;
    /**
     * Set only through setUserInfo, which rejects null; it stays null until that call, and that
     * null value is what new delegates receive before it.
     */
    private UserInfo mUserInfo;
    /**
     * Stored by setExtraData without forwarding; it reaches a delegate only when play(Bundle) or
     * playForTesting creates the next one.
     */
    private IntentExtraData extraData;

    /*MSG*/
    public static final int TIMER_RUN = 222;
    public static final int MSG_HMCP_REPLAY = 0;
    public static final int MSG_HMCP_STOP = 1;
    public static final int MSG_HMCP_GAMEOVER = 2;
    public static final int MSG_HMCP_REFRESH_STOKEN = 3;
    public static final int MSG_SET_SCREEN_BRIGHTNESS = 8;

    public static final String CUTOUT_HEIGHT_PERCENT = "cutOutHeightPercent";


    /*View state const*/
    public static final int STATE_DEFAULT = 0;
    /*连接云端*/
    public static final int STATE_CONNECT_PREPARED = 1;
    /*云服务准备就绪*/
    public static final int STATE_CLOUD_SERVICE_PREPARED = 2;
    /*游戏开始*/
    public static final int STATE_PLAYING = 3;
    /*弹出提示*/
    public static final int STATE_SHOW_PROMPT = 4;
    public static final int STATE_GAME_OVER = 5;

    /**
     * Single placeholder instance reused each time the delegate is reset, so forwarding before
     * play or after onDestroy goes to it.
     */
    private EmptyVideoView mEmptyVideoView = new EmptyVideoView();

    /**
     * Equals the simple class name. init tags each delegate with it, and removeViewIfExists looks
     * up the same string to find that child.
     */
    private static final String TAG = BaseVideoView.class.getSimpleName();

    /**
     * Built in initView as an anonymous subclass; the play paths update its language before
     * creating a delegate.
     */
    protected AbsLanguageManager mLanguageManager;

    /**
     * Starts a control-mode session. A null Control is reported as failure to the listener, or
     * only logged when the listener is null, and nothing else happens. Otherwise the language is
     * chosen, the old tagged child may be removed, a new delegate for the mapped stream type is
     * created and attached, listeners are copied in, and controlPlay starts it. Config, extra
     * data, the custom view and the stream type change listener are not applied on this path.
     */
    public void contronPlay(int streamType, Control controlPara, OnContronListener listener) {

        if (controlPara == null) {
            if (listener != null) {
                listener.contronResult(false, "controlPlay Control param can not be null!!");
            } else {
                LogUtils.e(TAG, "controlPlay Control param can not be null!!");
            }
            return;
        }

        String streamTypeStr;

        // The system locale is used only when the Control carries no language config and automatic
        // selection by system is switched on; otherwise the Control's value is passed on, even
        // when empty.
        if (TextUtils.isEmpty(controlPara.languageConfig) && AbsLanguageManager.IS_AUTO_BY_SYSTEM) {
            String strSystemLocal = HmcpManager.getInstance().getSystemLocalStr(11);
            n_2.z("languageConfig by local system ", strSystemLocal, TAG);
            mLanguageManager.updateLanguage(strSystemLocal, "control play ", 12);
        } else {
            mLanguageManager.updateLanguage(controlPara.languageConfig, "control play ", 2);
        }

        // Maps the int through getStreamType: 1 gives "WEBRTC", every other value gives "RTMP".
        // The name is also published to HmcpManager before the factory is called.
        streamTypeStr = getStreamType(streamType);
        HmcpManager.getInstance().setStreamType(streamTypeStr);
        // Runs before the new delegate is created, so in single-view mode the previously tagged
        // child is detached and destroyed first.
        removeViewIfExists();
        // The factory is always asked for a non-custom player here, whatever isCustomPlayer holds
        // from an earlier play call.
        hmcpVideoViewInterface = getViewFactory().getHmcpVideoView(getContext(), streamTypeStr, false);
        // Attaches the new delegate before any listener is set on it, unlike play(Bundle), which
        // attaches only after configuring it.
        init();
        hmcpVideoViewInterface.setUserInfo(mUserInfo);
        hmcpVideoViewInterface.setUIListener(mHmcpUIListener);
        hmcpVideoViewInterface.setHmcpPlayerListener(mHmcpPlayerListener);
        hmcpVideoViewInterface.setCloudOperationListener(mCloudOperationListener);
        hmcpVideoViewInterface.setWsMessageListener(mOnSendWsMessageListener);
        hmcpVideoViewInterface.setAudioRecordCallback(mAudioRecordSourceCallback);
        // Starts the session before the frame, delay and streamer IP callbacks below are attached
        // to this delegate.
        hmcpVideoViewInterface.controlPlay(controlPara, listener);
        hmcpVideoViewInterface.setHmFrameCallback(mHmFrameCallback);
        hmcpVideoViewInterface.setOperationDelayCallback(mOperationDelayCallback);
        hmcpVideoViewInterface.setVideoDelayCallback(mVideoDelayCallback);
        hmcpVideoViewInterface.setHmStreamerIPCallback(mHmStreamerIPCallback);

    }

    /**
     * Deprecated play method.
     *
     * @param controlUrl       control-server URL.
     * @param controlToken     control-server token.
     * @param webSocketUrl     websocket URL.
     * @param isCompatibleIpv6 Whether it is compatible with IPv6.
     * @param language         language select.
     * @param accessKey        access key.
     * @param channelId        channel ID.
     * @param listener         result listener.
     */
    @Deprecated
    public void contronPlay(String controlUrl, String controlToken, String webSocketUrl, boolean isCompatibleIpv6, String language, String accessKey, String channelId, OnContronListener listener) {
        if (listener != null) {
            listener.contronResult(false, "This method is Deprecated, please see contronPlay(int streamType, Control controlPara, OnContronListener listener)");
        }
    }

    /**
     * Translates the numeric stream type into the name the factory and HmcpManager use. Only 1
     * maps to "WEBRTC"; 0, 2 or -1 all map to "RTMP".
     */
    public String getStreamType(int streamType) {
        return streamType == 1 ? "WEBRTC" : "RTMP";
    }

    /**
     * 开始画面拉流，须注意HmcpPlayerListener的设置
     *
     * @param bundle
     */
    public void play(Bundle bundle) {
        // Saved before any checks so onChange can later rewrite and replay the same object.
        mBundle = bundle;
        if (bundle != null) {
            // A bundle carrying "play_for_test" is routed to playForTesting instead, and the
            // pending switch flag is cleared here because the normal path at the end is not
            // reached.
            if (bundle.containsKey("play_for_test")) {
                playForTesting(bundle);
                isChangeStreamType = false;
                return;
            }
            // The int stored under STREAM_TYPE is read, with the ordinal of StreamType.WEBRTC as
            // the default, and mapped through getStreamType. If the same bundle is passed again
            // without onChange writing an int back, getInt finds the String written below and
            // Bundle returns the default.
            String streamType = getStreamType(bundle.getInt(BaseVideoView.STREAM_TYPE, StreamType.WEBRTC.ordinal()));

            HmcpManager.getInstance().setStreamType(streamType);
            //更改streamType 为 type
            bundle.remove("streamType");
            // Replaces the int with the name string, so the bundle handed to the delegate's play
            // carries "WEBRTC" or "RTMP" under "streamType".
            bundle.putString("streamType", streamType);

            isCustomPlayer = bundle.getBoolean(IS_CUSTOM_PLAYER, false);
            // A bundle with GAME_BID overrides the CountlyUtil access key and channel id, each
            // defaulting to an empty string; without it the access key falls back to the
            // registered key only when that key is non-empty.
            if (bundle.containsKey(HmcpManager.GAME_BID)) {
                CountlyUtil.mAccessKey = bundle.getString(HmcpManager.GAME_BID, "");
                CountlyUtil.mChannelId = bundle.getString(HmcpManager.CHANNEL_ID, "");
            } else {
                if (!TextUtils.isEmpty(CountlyUtil.mRegisterAccessKey)) {
                    CountlyUtil.mAccessKey = CountlyUtil.mRegisterAccessKey;
                }
            }

            // Missing language config becomes an empty string, which then selects the
            // system-locale branch when automatic selection is on.
            final String languageConfig = bundle.getString("language_config", "");
            parseDebugConfig(bundle);

            // Removes the previous tagged delegate only when single-view mode is enabled for this
            // cloud ID; otherwise the old child stays attached and the new one is added next to
            // it.
            removeViewIfExists();
            // 根据用户设置优先使用用户的语种配置，否则根据系统配置语种。

            if (TextUtils.isEmpty(languageConfig) && AbsLanguageManager.IS_AUTO_BY_SYSTEM) {
                HmcpManager instance = HmcpManager.getInstance();
                String strSystemLocal = instance.getSystemLocalStr(11);
                n_2.z("languageConfig by local system ", strSystemLocal, TAG);
                mLanguageManager.updateLanguage(strSystemLocal, "play by bundle ", 11);
            } else {
                mLanguageManager.updateLanguage(languageConfig, "play by bundle ", 1);
            }

            LanguageReport.getInstance().updateIsPlayBy211(true).report();


            // A fresh delegate is created on every call; the old reference is simply overwritten.
            hmcpVideoViewInterface = getViewFactory().getHmcpVideoView(getContext(), streamType, isCustomPlayer);
            hmcpVideoViewInterface.setUserInfo(mUserInfo);
            hmcpVideoViewInterface.setConfigInfo(mConfig);
            hmcpVideoViewInterface.setExtraData(extraData);
            hmcpVideoViewInterface.setUIListener(mHmcpUIListener);
            hmcpVideoViewInterface.setHmcpPlayerListener(mHmcpPlayerListener);
            hmcpVideoViewInterface.setCloudOperationListener(mCloudOperationListener);
            hmcpVideoViewInterface.setWsMessageListener(mOnSendWsMessageListener);
            // Only a non-null control listener is forwarded, so an earlier delegate's listener is
            // not cleared with null.
            if (mControlListener != null) {
                hmcpVideoViewInterface.setControlListener(mControlListener);
            }
            // Registers this view so the delegate can request a stream switch through onChange.
            hmcpVideoViewInterface.setStreamTypeChangeListener(this);
            hmcpVideoViewInterface.setHmFrameCallback(mHmFrameCallback);
            hmcpVideoViewInterface.setOperationDelayCallback(mOperationDelayCallback);
            hmcpVideoViewInterface.setVideoDelayCallback(mVideoDelayCallback);
            hmcpVideoViewInterface.setCustomVideoView(mHmcpIJKVideoView);
            hmcpVideoViewInterface.setAudioRecordCallback(mAudioRecordSourceCallback);
            hmcpVideoViewInterface.setHmStreamerIPCallback(mHmStreamerIPCallback);
            // Attached last, after all listeners are set, as a full-size centred child.
            init();
        }
        // Cleared on every call, including the null-bundle path.
        CountlyUtil.mResolutionID = null;
        // True only when onChange is replaying the bundle. The new delegate is marked as switching
        // and loads the saved switch data before play starts.
        if (isChangeStreamType) {
            hmcpVideoViewInterface.setChangeStreamStatus(true);

            SwitchStreamTypeData switchStreamTypeData1 = switchStreamTypeData;
            if (null != switchStreamTypeData1.downloadTransferData) {
                //切换流后，下载沿用当前的download回调
                switchStreamTypeData1.downloadTransferData.downloadCallback = mDownloadCallback;
            }
            hmcpVideoViewInterface.loadSwitchStreamTypeData(switchStreamTypeData1);
        }
        hmcpVideoViewInterface.play(mBundle);
        // Reset after play returns, so onChange accepts the next switch request.
        isChangeStreamType = false;
    }

    //设置鼠标灵感度
    public void setMouseSensitivity(float ratio) {
        // Records the ratio as a string under the switch status report before forwarding; the
        // report is sent even though the value is not checked.
        CountlyUtil.recordEvent("12910", JsonUtil.toJsonString(new ReportSwitchStatus("setMouseSensitivity", ratio + "")));
        hmcpVideoViewInterface.setMouseSensitivity(ratio);
    }

    //获取鼠标灵感度
    public float getMouseSensitivity() {
        return hmcpVideoViewInterface.getMouseSensitivity();
    }

    //获取网络调试 配置
    public ArrayList getNetText() {
        return hmcpVideoViewInterface.getNetText();
    }

    public void setDevicePixelRatio(int pixRatio) {
        // The null check only matters if the delegate field has been set to null; in this class it
        // otherwise holds the placeholder.
        if (hmcpVideoViewInterface != null) {
            hmcpVideoViewInterface.setDevicePixelRatio(pixRatio);
        }
    }

    public boolean isNetworkOk() {
        return hmcpVideoViewInterface.isNetworkOk();
    }

    public void setPlayerState(int state) {
        hmcpVideoViewInterface.setPlayerState(state);
    }

    /**
     * 暂停播放
     */
    public void onPause() {
        hmcpVideoViewInterface.onPause();
    }

    /**
     * 继续播放
     */
    public void onResume() {
        hmcpVideoViewInterface.onResume();
    }

    public void onStop() {
        hmcpVideoViewInterface.onStop();
    }

    public void onStart() {
        hmcpVideoViewInterface.onStart();
    }

    /**
     * 释放资源 app在退出的时候调用
     */
    public void onDestroy() {
        // The delegate is destroyed first, then replaced by the placeholder, so later calls on
        // this view do not reach the destroyed object.
        hmcpVideoViewInterface.onDestroy();
        hmcpVideoViewInterface = mEmptyVideoView;
        //清空上层设置的回调
        mHmcpUIListener = null;
        mDownloadCallback = null;
        mHmcpPlayerListener = null;
        mCloudOperationListener = null;
        mOnSendWsMessageListener = null;
    }

    /**
     * Only defers to FrameLayout; the delegate is neither paused nor released here, so teardown
     * depends on onDestroy or release.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void handlePermissionResult(String className, boolean granted) {
        hmcpVideoViewInterface.handlePermissionResult(className, granted);
    }

    /**
     * 开始画面拉流
     */
    public void play() {
        hmcpVideoViewInterface.play();
    }

    /**
     * 暂停会话
     */
    public void pauseGame() {
        hmcpVideoViewInterface.pauseGame();
    }

    /**
     * 恢复会话 pauseGame后可以恢复画面
     */
    public void backToGame() {
        hmcpVideoViewInterface.backToGame();
    }

    public void release() {
        hmcpVideoViewInterface.release();
    }

    /**
     * Tags the release message with "from":"app" before forwarding. Text that parses as a JSON
     * object gains the field, so "{\"code\":1}" becomes an object with code 1 and from "app". Any
     * other text, such as "timeout" or "[1]", is wrapped as {"from":"app","errorMsg":"timeout"}.
     * If building the wrapper also fails, the original text is forwarded unchanged.
     */
    public void release(String message) {
        try {
            JSONObject obj = new JSONObject(message);
            obj.put("from", "app");
            message = obj.toString();
        } catch (JSONException e) {
            try {
                JSONObject msgObj = new JSONObject();
                msgObj.put("from", "app");
                msgObj.put("errorMsg", message);
                message = msgObj.toString();
            } catch (JSONException ex) {
                //ignore
            }
        }
        hmcpVideoViewInterface.release(message);
    }


    /**
     * 游戏结束时调用
     */
    public void onExitGame() {
        hmcpVideoViewInterface.onExitGame();
    }


    /*handle operations*/
    public void onRestart(int event) {
        hmcpVideoViewInterface.onRestart(event);
    }

    public void restartGame(int event) {
        hmcpVideoViewInterface.restartGame(event);
    }

    public void onSwitchResolution(int frameRate, ResolutionInfo resolutionInfo, int resType) {
        hmcpVideoViewInterface.onSwitchResolution(frameRate, resolutionInfo, resType);
    }

    public void onSwitchResolution(String resolution) {
        hmcpVideoViewInterface.onSwitchResolution(resolution);
    }

    public void setImageSize() {
        hmcpVideoViewInterface.setImageSize();
    }


    /**
     * 强制重连
     */
    public void reconnection() {
        hmcpVideoViewInterface.reconnection();
    }


    public void sendKeyboardEvent(String scanCode, int keyCode) {
        if (hmcpVideoViewInterface != null) {
            hmcpVideoViewInterface.sendKeyboardEvent(scanCode, keyCode);
        }

    }


    /**
     * 启动录屏服务
     */
    public void startRecord() {
        hmcpVideoViewInterface.startRecord();
    }

    /**
     * 停止录屏服务
     */
    public void stopRecord() {
        hmcpVideoViewInterface.stopRecord();
    }

    public String getAppName() {
        return hmcpVideoViewInterface == null ? null : hmcpVideoViewInterface.getAppName();
    }

    public boolean isOnSound() {
        return hmcpVideoViewInterface.isOnSound();
    }

    /**
     * Switch data kept from the last accepted onChange; read by play(Bundle) and playForTesting
     * while isChangeStreamType is true.
     */
    private SwitchStreamTypeData switchStreamTypeData;
    /**
     * Set by onChange before replaying and cleared at the end of play(Bundle) or on the test
     * route, so a second onChange during a switch is ignored.
     */
    private boolean isChangeStreamType;

    @Override
    public void onChange(SwitchStreamTypeData switchStreamTypeData) {
        if (null != switchStreamTypeData && !isChangeStreamType) {
            isChangeStreamType = true;
            hmcpVideoViewInterface.releaseNotStop();
            // The delegate is removed here directly, so detaching does not depend on single-view
            // mode being enabled.
            if (hmcpVideoViewInterface instanceof View) {
                removeView((View) hmcpVideoViewInterface);
            }

            this.switchStreamTypeData = switchStreamTypeData;
            // Writes the type back as an int matching getStreamType: "RTMP" becomes 0 and every
            // other type becomes 1, which maps to "WEBRTC" on replay.
            if (RTMP.equals(switchStreamTypeData.getType())) {
                mBundle.putInt(STREAM_TYPE, 0);
            } else {
                mBundle.putInt(STREAM_TYPE, 1);
            }


            // The bitrate flag is only updated when the caller originally supplied HIGH_BIT_RATE
            // and the switch data carries a non-null value; otherwise the bundle keeps its value
            // or stays without the key.
            boolean containsKey = mBundle.containsKey(HIGH_BIT_RATE);

            if (containsKey) {
                Boolean eHighBitrate = (Boolean) switchStreamTypeData.enableHighBitrate;
                if (null != eHighBitrate) {
                    mBundle.putBoolean(HIGH_BIT_RATE, eHighBitrate);
                }
            }
            CountlyUtil.recordEvent("13800", "stream type is not match, bug gray switch is on. begin change to  " + switchStreamTypeData.getType());

            // Re-enters play with isChangeStreamType already true, so the new delegate is created
            // and loaded with switchStreamTypeData.
            play(mBundle);
        }
    }


    /**
     * Each constructor ends in initView, so the placeholder delegate and language manager exist
     * before any public method can run.
     */
    public BaseVideoView(Context context) {
        super(context);
        initView(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Created on first use by getViewFactory and then reused for every delegate this view builds.
     */
    private IViewFactory mViewFactory;

    /**
     * Lazily creates one ViewFactoryImp per BaseVideoView, using a check, a lock on the
     * ViewFactoryImp class and a second check so concurrent first callers create it once.
     */
    private IViewFactory getViewFactory() {
        if (mViewFactory == null) {
            synchronized (ViewFactoryImp.class) {
                if (mViewFactory == null) {
                    mViewFactory = new ViewFactoryImp();
                }
            }
        }
        return mViewFactory;
    }


    /*init hmcp video view*/
    private void init() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        int count = BaseVideoView.this.getChildCount();
        View suppier = (View) hmcpVideoViewInterface;
        suppier.setTag(TAG);

        if (count > 1) {
            // 已有多个子View时，插入到最底层
            addView(suppier, 0, params);
        } else {
            addView(suppier, params);
        }

    }

    /**
     * Stored for delegates created later and also pushed to the current one.
     */
    public void setConfigInfo(String configInfo) {
        mConfig = configInfo;
        if (hmcpVideoViewInterface != null) {
            hmcpVideoViewInterface.setConfigInfo(configInfo);
        }
    }

    //UI回调
    public void setUIListener(HmcpUIListener listener) {
        mHmcpUIListener = listener;
        if (hmcpVideoViewInterface != null) {
            hmcpVideoViewInterface.setUIListener(listener);
        }
    }

    /**
     * A Context that implements HmcpPlayerListener becomes the default player listener without an
     * explicit setter call. The delegate starts as the placeholder, and the language manager is a
     * plain anonymous subclass of AbsLanguageManager.
     */
    private void initView(Context context) {
        if (context instanceof HmcpPlayerListener) {
            this.mHmcpPlayerListener = (HmcpPlayerListener) context;
        }
        hmcpVideoViewInterface = mEmptyVideoView;
        mLanguageManager = new AbsLanguageManager() {};
    }


    /**
     * Rejects null with IllegalArgumentException, so delegates only ever receive a user info that
     * was set through this method or null if it was never called.
     */
    public void setUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            throw new IllegalArgumentException("UserInfo is null");
        }
        mUserInfo = userInfo;
        if (hmcpVideoViewInterface != null) {
            hmcpVideoViewInterface.setUserInfo(userInfo);
        }
    }


    public void setHmcpPlayerListener(HmcpPlayerListener listener) {
        this.mHmcpPlayerListener = listener;
        if (hmcpVideoViewInterface != null) {
            hmcpVideoViewInterface.setHmcpPlayerListener(listener);
        }
    }


    /**
     * Stored for later delegates and forwarded to the current one, which is the placeholder before
     * play.
     */
    public void setCloudOperationListener(CloudOperationListener listener) {
        this.mCloudOperationListener = listener;
        hmcpVideoViewInterface.setCloudOperationListener(listener);
    }

    /**
     * Stored for delegates built by play(Bundle) and contronPlay, then forwarded to the current
     * one.
     */
    public void setAudioRecordCallback(AudioRecordSourceCallback cb) {
        mAudioRecordSourceCallback = cb;
        hmcpVideoViewInterface.setAudioRecordCallback(cb);
    }

    public void setAudioMute(boolean mute) {
        hmcpVideoViewInterface.setAudioMute(mute);
    }

    /**
     * Stored for later delegates, forwarded to the current one through setWsMessageListener, and
     * cleared by onDestroy.
     */
    public void setOnSendWsMessageListener(OnSendWsMessageListener listener) {
        this.mOnSendWsMessageListener = listener;
        hmcpVideoViewInterface.setWsMessageListener(listener);
    }

    /**
     * Unlike play(Bundle), forwards the listener even when it is null.
     */
    public void setControlListener(OnContronListener l) {
        this.mControlListener = l;
        hmcpVideoViewInterface.setControlListener(l);
    }

    /**
     * Stored and forwarded; only play(Bundle) applies it to newly created delegates.
     */
    public void setCustomVideoView(IHmcpIJKVideoView customVideoView) {
        this.mHmcpIJKVideoView = customVideoView;
        if (hmcpVideoViewInterface != null) {
            hmcpVideoViewInterface.setCustomVideoView(customVideoView);
        }
    }

    public void setVideoDelayCallback(IVideoDelayCallback videoDelayCallback) {
        this.mVideoDelayCallback = videoDelayCallback;
        if (hmcpVideoViewInterface != null) {
            hmcpVideoViewInterface.setVideoDelayCallback(videoDelayCallback);
        }

    }

    public void setOperationDelayCallback(IOperationDelayCallback operationDelayCallback) {
        this.mOperationDelayCallback = operationDelayCallback;
        if (hmcpVideoViewInterface != null) {
            hmcpVideoViewInterface.setOperationDelayCallback(operationDelayCallback);
        }
    }

    /**
     * Stream type name compared against the switch data type in onChange and playForTesting; any
     * other name is treated as WebRTC.
     */
    private static final String RTMP = "RTMP";

    /**
     * 获取IMediaplayer
     */
    public IMediaPlayer getIMediaPlayer(boolean isFullScreen) {
        return hmcpVideoViewInterface.getIMediaPlayer(isFullScreen);
    }


    /**
     * Decides per cloud ID whether single-view mode is enabled. An empty or null cloud ID disables
     * it. Otherwise the absolute hash code modulo 100 is compared with
     * VIEW_INIT_ONCE_GRAY_ENABLE_PERCENT: a hash code of -1234 gives 1234 % 100 = 34, enabled only
     * if the percentage is above 34. The same cloud ID always gives the same answer.
     */
    private boolean isViewOnlyOne() {
        if (TextUtils.isEmpty(CountlyUtil.mCloudID)) {
            LogUtils.d(TAG, "viewOnlyOne is not enable: cloud id is null");
            return false;
        } else {
            // 按cloud id哈希灰度开启
            int identifier = Math.abs(CountlyUtil.mCloudID.hashCode()) % 100;
            if (identifier < Constants.VIEW_INIT_ONCE_GRAY_ENABLE_PERCENT) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the CountlyUtil access key and channel id from the bundle, or falls back to the
     * registered access key when GAME_BID is absent and that key is non-empty; play(Bundle)
     * applies the same rule just before calling it.
     */
    private void  parseDebugConfig(Bundle bundle) {
        if (bundle.containsKey(HmcpManager.GAME_BID)) {
            CountlyUtil.mAccessKey = bundle.getString(HmcpManager.GAME_BID, "");
            CountlyUtil.mChannelId = bundle.getString(HmcpManager.CHANNEL_ID, "");
        } else {
            if (!TextUtils.isEmpty(CountlyUtil.mRegisterAccessKey)) {
                CountlyUtil.mAccessKey = CountlyUtil.mRegisterAccessKey;
            }
        }
    }

    /**
     * In single-view mode finds the child tagged with the class's simple name, detaches it,
     * records the removal, destroys it and releases HmcpRequest. Only the first match found is
     * handled per call. When the mode is off it just logs, leaving earlier delegates attached.
     */
    private void removeViewIfExists() {
        if (isViewOnlyOne()) {
            String tag = BaseVideoView.class.getSimpleName();
            View viewWithTag = findViewWithTag(tag);
            if (viewWithTag != null) {
                removeView(viewWithTag);
                LogUtils.d(tag, "OperationStream hmcpVideoViewInterface removed!");
                CountlyUtil.recordEvent("12200", "hmcpVideoViewInterface removed!");
                ((IHmcpVideoView) viewWithTag).onDestroy();
                HmcpRequest.release();
            }
        } else {
            LogUtils.d(TAG, "OperationStream=viewOnlyOne is not enable");
        }
    }

    /**
     * Builds a delegate for a test run from the PlayTestData stored under "play_test_data". Any
     * other value, including none, makes it return without creating anything, and play(Bundle)
     * then clears the switch flag. During a switch the type comes from the switch data ("RTMP"
     * gives RTMP, anything else WEBRTC), otherwise from the test data's int via getStreamType.
     */
    private void playForTesting(Bundle bundle) {
        Serializable data = bundle.getSerializable("play_test_data");
        if (!(data instanceof PlayTestData)) {
            return;
        }
        PlayTestData testData = (PlayTestData) data;
        String streamType = isChangeStreamType
                ? getStreamType(RTMP.equals(switchStreamTypeData.getType()) ? 0 : 1)
                : getStreamType(testData.streamType);
        HmcpManager.getInstance().setStreamType(streamType);
        removeViewIfExists();
        // Reuses isCustomPlayer from the previous play(Bundle) call, since this path does not read
        // IS_CUSTOM_PLAYER from the bundle.
        hmcpVideoViewInterface = getViewFactory().getHmcpVideoView(getContext(), streamType, isCustomPlayer);
        hmcpVideoViewInterface.setUserInfo(mUserInfo);
        hmcpVideoViewInterface.setConfigInfo(mConfig);
        hmcpVideoViewInterface.setExtraData(extraData);
        hmcpVideoViewInterface.setUIListener(mHmcpUIListener);
        hmcpVideoViewInterface.setHmcpPlayerListener(mHmcpPlayerListener);
        hmcpVideoViewInterface.setCloudOperationListener(mCloudOperationListener);
        hmcpVideoViewInterface.setWsMessageListener(mOnSendWsMessageListener);
        // Registering this view lets a test delegate request a stream switch, which then replays
        // the test bundle through play(Bundle).
        hmcpVideoViewInterface.setStreamTypeChangeListener(this);
        hmcpVideoViewInterface.setHmFrameCallback(mHmFrameCallback);
        hmcpVideoViewInterface.setOperationDelayCallback(mOperationDelayCallback);
        hmcpVideoViewInterface.setVideoDelayCallback(mVideoDelayCallback);
        hmcpVideoViewInterface.setHmStreamerIPCallback(mHmStreamerIPCallback);
        init();
        // Same switch hand-over as in play(Bundle): the new delegate is marked as switching and
        // takes the saved data, with the download callback carried over.
        if (isChangeStreamType) {
            hmcpVideoViewInterface.setChangeStreamStatus(true);
            if (null != switchStreamTypeData.downloadTransferData) {
                switchStreamTypeData.downloadTransferData.downloadCallback = mDownloadCallback;
            }
            hmcpVideoViewInterface.loadSwitchStreamTypeData(switchStreamTypeData);
        }
        hmcpVideoViewInterface.playForTesting(testData);
    }


    /**
     * 获取当前分辨率
     *
     * @return
     */
    public ResolutionInfo getCurResolution() {
        return hmcpVideoViewInterface.getCurResolution();
    }

    public String getStreamUrl() {
        return hmcpVideoViewInterface.getStreamUrl();
    }

    /**
     * Returns false instead of forwarding when the delegate field is null.
     */
    public boolean sendCustomKeycode(HMInputOpData hmInputOpData) {
        if (hmcpVideoViewInterface != null) {
            return hmcpVideoViewInterface.sendCustomKeycode(hmInputOpData);
        }
        return false;
    }

    public void getPinCode(OnContronListener onContronListener) {
        hmcpVideoViewInterface.getPinCode(onContronListener);
    }

    public void setStreamingMode(StreamingMode mode, IStreamingModeCallback callback) {
        hmcpVideoViewInterface.setStreamingMode(mode, callback);
    }

    public void disableVibrator(boolean enable) {
        if (hmcpVideoViewInterface != null) {
            hmcpVideoViewInterface.disableVibrator(enable);
        }
    }

    public void getWorkingFile(CloudOperation cloudOperation, WorkingFileCallback callback) {
        hmcpVideoViewInterface.getWorkingFile(cloudOperation, callback);
    }

    public void queryCloudFile(QueryCallback callback) {
        hmcpVideoViewInterface.queryCloudFile(callback);
    }

    /**
     * Forwards to the delegate's updateCloudFile; the names differ only at this layer.
     */
    public void updateWorkingFile(CloudOperation cloudOperation, List<CloudFile> files, UpdateCallback callback) {
        hmcpVideoViewInterface.updateCloudFile(cloudOperation, files, callback);
    }

    public void searchCloudFile(SearchCallback callback) {
        hmcpVideoViewInterface.searchCloudFile(callback);
    }

    public Bitmap getShortcut() {
        return hmcpVideoViewInterface.getShortcut();
    }

    /**
     * Returns false when the delegate field is null, otherwise the delegate's own result.
     */
    public boolean inputText(String text) {
        if (hmcpVideoViewInterface == null) {
            return false;
        }
        return hmcpVideoViewInterface.inputText(text);
    }

    /**
     * Forwards to enterVirDeviceEditMode on the delegate.
     */
    public void enterEditMode(VirtualOperateType operateType) {
        hmcpVideoViewInterface.enterVirDeviceEditMode(operateType);
    }

    public void switchIME(SwitchIMECallback callback) {
        hmcpVideoViewInterface.switchIME(callback);
    }

    public void setColorMode(ColorMode colorMode, ColorModeListener listener) {
        if (hmcpVideoViewInterface != null) {
            hmcpVideoViewInterface.setColorMode(colorMode, listener);
        }
    }

    /**
     * Records the permit list serialised with fastjson, or the literal "null", before forwarding
     * both arguments unchanged.
     */
    public void distributeControlPermit(List<ControlInfo> permitRemoteList, OnContronListener contronListener) {
        CountlyUtil.recordEvent("12253", permitRemoteList != null ? JSON.toJSONString(permitRemoteList) : "null");
        hmcpVideoViewInterface.distributeControlPermit(permitRemoteList, contronListener);
    }

    /**
     * Records the query event, then forwards to the delegate's queryControlUsers.
     */
    public void queryControlPermitUsers(OnContronListener onContronListener) {
        CountlyUtil.recordEvent("12250");
        hmcpVideoViewInterface.queryControlUsers(onContronListener);
    }

    public String getQRCodeData() {
        return hmcpVideoViewInterface.getQRCodeData();
    }

    /*安卓任务传入参数*/
    public void setExtraData(IntentExtraData extraData) {
        LogUtils.i(TAG, "setExtraData extraData = " + extraData + " &  hmcpVideoViewInterface = " + hmcpVideoViewInterface);
        this.extraData = extraData;
    }

    /**
     * 消息透传
     */
    public boolean sendWsMessage(String message, WsMessageType type, OnSendWsMessageListener listener) {
        return hmcpVideoViewInterface.sendWsMessage(message, type, listener);
    }

    public boolean sendMessage(String path, MessageType type, OnSendMessageListener listener) {
        return hmcpVideoViewInterface.sendMessage(path, type, listener);
    }

    /**
     * 消息透传，payStr透传给saas
     *
     * @param payStr
     */
    public void sendSceneStopMessage(long timer, String payStr) {
        hmcpVideoViewInterface.sendSceneStopMessage(timer, payStr);
    }

    public void entryQueue() {
        hmcpVideoViewInterface.entryQueue();
    }

    public void exitQueue() {
        hmcpVideoViewInterface.exitQueue();
    }


    /**
     * Silently skipped when the delegate field is null; the action values listed in the constants
     * above are passed through unchanged.
     */
    public void sendMotionEvent(int eventAction, FPoint point) {
        if (hmcpVideoViewInterface != null) {
            hmcpVideoViewInterface.sendMotionEvent(eventAction, point);
        }
    }

    public void sendAudioData(byte[] data) {
        hmcpVideoViewInterface.sendAudioData(data);
    }


    /**
     * 切换按键配置
     */
    public boolean setButtonMappingMode(int mode) {
        return hmcpVideoViewInterface.setButtonMappingMode(mode);
    }

    /**
     * 设置按键配置
     */
    public void setButtonMapping(ButtonMappings mapping) {
        hmcpVideoViewInterface.setButtonMapping(mapping);
    }

    /**
     * 手动更新游戏UID
     *
     * @param gameUID
     */

    public void updateGameUID(Bundle gameUID, OnUpdataGameUIDListener onUpdataGameUIDListener) {
        hmcpVideoViewInterface.updateGameUID(gameUID, onUpdataGameUIDListener);
    }

    public void updateInstanceTime(int second, int type, OnUpdateInstanceTimeListener listener) {
        if (hmcpVideoViewInterface != null) {
            hmcpVideoViewInterface.updateInstanceTime(second, type, listener);
        }
    }


    public void stopAndDismiss(Activity activity, int event) {
        hmcpVideoViewInterface.stopAndDismiss(activity, event);
    }

    public ResolutionInfo getResolutionInfo() {
        return hmcpVideoViewInterface.getResolutionInfo();
    }

    public ResolutionInfo getSetResolution() {
        return hmcpVideoViewInterface.getSetResolution();
    }

    /**
     * 重新拉起游戏
     *
     * @param listener
     */
    public void relaunchGame(OnRelaunchGameListener listener) {
        hmcpVideoViewInterface.relaunchGame(listener);
    }

    /**
     * 调起自家软键盘接口
     *
     * @param isShow
     */
    public void showVirtualKeyboard(boolean isShow) {
        // Records the visibility as a string before forwarding, so every call is reported,
        // including repeated ones with the same value.
        CountlyUtil.recordEvent("12910", JsonUtil.toJsonString(new ReportSwitchStatus("showVirtualKeyboard", n_2.o("", isShow))));
        hmcpVideoViewInterface.showVirtualKeyboard(isShow);
    }

    public void showVirtualStick(boolean isShow) {
        CountlyUtil.recordEvent("12910", JsonUtil.toJsonString(new ReportSwitchStatus("showVirtualStick", n_2.o("", isShow))));
        hmcpVideoViewInterface.showVirtualStick(isShow);
    }

    /**
     * Records the type, then maps it: NONE hides the virtual keyboard, VIRTUAL_KEYBOARD shows it
     * and VIRTUAL_STICK_XBOX shows the stick. Each branch records a second event through the
     * called method; any other type is only recorded.
     */
    public void setVirtualDeviceType(VirtualOperateType type) {
        CountlyUtil.recordEvent("12910", JsonUtil.toJsonString(new ReportSwitchStatus("showVirtualKeyboard", type + "")));
        if (type == VirtualOperateType.NONE) {
            showVirtualKeyboard(false);
        } else if (type == VirtualOperateType.VIRTUAL_KEYBOARD) {
            showVirtualKeyboard(true);
        } else if (type == VirtualOperateType.VIRTUAL_STICK_XBOX) {
            showVirtualStick(true);
        }
    }

    /**
     * Logs and records the alpha, then forwards it to the delegate's setVirtualStickAlpha.
     */
    public void setVirtualDeviceAlpha(float alpha) {
        LogUtils.d(TAG, "setVirtualStickAlpha:" + alpha);
        CountlyUtil.recordEvent("12910", JsonUtil.toJsonString(new ReportSwitchStatus("showVirtualStickAlpha", alpha + "")));
        hmcpVideoViewInterface.setVirtualStickAlpha(alpha);
    }

    public float getVirtualDeviceAlpha() {
        return hmcpVideoViewInterface.getVirtualDeviceAlpha();
    }

  /**
   * Records the flag, then forwards it as setKeyPressedVibrator.
   */
  public void setVirtualKeyVibrate(boolean vibrate) {
        CountlyUtil.recordEvent("12910", JsonUtil.toJsonString(new ReportSwitchStatus("setKeyPressedVibrator", n_2.o("", vibrate))));
        hmcpVideoViewInterface.setKeyPressedVibrator(vibrate);
    }

    public boolean getVirtualKeyVibrate() {
        return hmcpVideoViewInterface.getVirtualKeyVibrate();
    }

    public void setShowVirtualRawKey(boolean show) {
        CountlyUtil.recordEvent("12910", JsonUtil.toJsonString(new ReportSwitchStatus("showVirtualRawKey", n_2.o("", show))));
        hmcpVideoViewInterface.setShowVirtualRawKey(show);
    }

    /**
     * Reads the delegate's operate type; before play the placeholder answers.
     */
    public VirtualOperateType getVirtualDeviceType() {
        return hmcpVideoViewInterface.getOperateType();
    }

    public void setPCMouseMode(boolean isMouseMode) {
        if (hmcpVideoViewInterface != null) {
            hmcpVideoViewInterface.setPCMouseMode(isMouseMode);
        }
    }

    public void switchKeyboard(boolean isShow) {
        CountlyUtil.recordEvent("12910", JsonUtil.toJsonString(new ReportSwitchStatus("showFullKeyboard", n_2.o("", isShow))));
        hmcpVideoViewInterface.switchKeyboard(isShow);
    }

    public void switchLocalKeyboard(boolean isShow) {
        CountlyUtil.recordEvent("12910", JsonUtil.toJsonString(new ReportSwitchStatus("switchKeyboard", n_2.o("", isShow))));
        hmcpVideoViewInterface.switchLocalKeyboard(isShow);
    }

    /**
     * 发送按键事件
     */
    public void sendKeyEvent(KeyType keyType) {
        if (hmcpVideoViewInterface != null) {
            this.hmcpVideoViewInterface.sendKeyEvent(keyType);
        }
    }

    /**
     * 发起直播
     *
     * @param liveUrl
     * @param transferData
     * @param onLivingListener
     */
    public void startLiving(String liveUrl, String transferData, OnLivingListener onLivingListener) {
        hmcpVideoViewInterface.startLiving(liveUrl, transferData, onLivingListener);
    }

    /**
     * 关闭直播
     *
     * @param liveId
     * @param onLivingListener
     */
    public void stopLiving(String liveId, OnLivingListener onLivingListener) {
        hmcpVideoViewInterface.stopLiving(liveId, onLivingListener);
    }

    public boolean isLoadingShow() {
        return hmcpVideoViewInterface.isLoadingShow();
    }

    public void setLoadingShow(boolean isLoadingShow) {
        hmcpVideoViewInterface.setLoadingShow(isLoadingShow);

    }

    /**
     * 获取视频分辨率列表
     */
    public List<ResolutionInfo> getResolutionList() {
        return hmcpVideoViewInterface.getResolutionList();
    }


    /**
     * Records the mode's ordinal as a string, or "null" when the delegate returns none, and
     * returns the mode unchanged.
     */
    public TouchMode getTouchMode() {
        TouchMode mode = hmcpVideoViewInterface.getTouchMode();
        CountlyUtil.recordEvent("12910", JsonUtil.toJsonString(new ReportSwitchStatus("getTouchMode", mode == null ? "null" : (mode.ordinal() + ""))));
        return mode;
    }

    /**
     * Records the requested mode's ordinal, or "null", before forwarding; the delegate's result is
     * returned as is.
     */
    public boolean setTouchMode(TouchMode touchMode) {
        CountlyUtil.recordEvent("12910", JsonUtil.toJsonString(new ReportSwitchStatus("touchMode", touchMode == null ? "null" : touchMode.ordinal() + "")));
        return hmcpVideoViewInterface.setTouchMode(touchMode);
    }

    /**
     * Forwards to the delegate's remoteCapture.
     */
    public void captureRemote(RemoteCaptureParameters remoteCaptureParameters, RemoteCaptureListener listener) {
        hmcpVideoViewInterface.remoteCapture(remoteCaptureParameters, listener);
    }

    public IntroImageInfo getIntroImageInfo() {
        return hmcpVideoViewInterface.getIntroImageInfo();
    }

    /**
     * Forwards the paging window unchanged to requestRemoteImageList, returning the delegate's
     * result.
     */
    public boolean requestCloudImageList(int startPosition, int size, OnCloudImageListListener listener) {
        return hmcpVideoViewInterface.requestRemoteImageList(startPosition, size, listener);
    }

    /**
     * get streaming domain
     *
     * @return String of stream domain name
     */
    public String getStreamingDomain() {
        return hmcpVideoViewInterface.getStreamingDomain();
    }

    public List<TipsInfo> getTipsInfo() {
        return hmcpVideoViewInterface.getTipsInfo();
    }

    public String getInputUrl() {
        return hmcpVideoViewInterface.getInputUrl();
    }

    /**
     * With no delegate the listener gets an immediate failure message instead; a null listener
     * then means nothing is reported.
     */
    public void enableHighBitrate(boolean isEnable, OnEnableHighBitrateListener onEnableHighBitrateListener) {
        if (hmcpVideoViewInterface != null) {
            hmcpVideoViewInterface.enableHighBitrate(isEnable, onEnableHighBitrateListener);
        } else if (onEnableHighBitrateListener != null) {
            onEnableHighBitrateListener.onFail("201-interface is not init");
        }
    }

    public long getLastUserOperationTimestamp() {
        return hmcpVideoViewInterface.getLastUserOperationTimestamp();
    }

    public int resetInputTimer() {
        return hmcpVideoViewInterface.resetInputTimer();
    }

    public int resetInputTimer(boolean enable) {
        return hmcpVideoViewInterface.resetInputTimer(enable);
    }

    public void startPlay() {
        hmcpVideoViewInterface.startPlay();
    }

    public void startPlay(boolean isForce) {
        hmcpVideoViewInterface.startPlay(isForce);
    }

    //switch bandwidth auto detection
    //true - on
    //false - off
    public boolean switchBandwidthDetection(boolean isOn) {
        // Returns false instead of forwarding when the delegate field is null.
        if (hmcpVideoViewInterface != null) {
            return hmcpVideoViewInterface.switchBandWidthDetection(isOn);
        }
        return false;
    }

    /**
     * 报告玩法结束游玩信息
     */
    public void reportFinishInfo(int durationSeconds, String score, String reachStageId,
                                 String popupTypeName, String popupName, String interactName, String extension, String directNext) {
        hmcpVideoViewInterface.reportFinishInfo(durationSeconds, score, reachStageId, popupTypeName, popupName, interactName, extension, directNext);
    }

    /**
     * Returns early when the delegate field is null; otherwise the context is passed straight
     * through.
     */
    public void setAttachContext(Context context) {
        if (hmcpVideoViewInterface == null) {
            return;
        }
        hmcpVideoViewInterface.setAttachContext(context);
    }

    /**
     * 获取视频相关统计信息接口
     */
    public VelteFenInfo getVelteFenInfo() {
        return hmcpVideoViewInterface.getVelteFenInfo();
    }

    public int getVideoLatency() {
        return hmcpVideoViewInterface.getVideoLatency();
    }

    public ELivingCapabilityStatus getLivingCapabilityStatus() {
        return hmcpVideoViewInterface.getLivingCapabilityStatus();
    }

    public VideoDelayInfo getReportDelayInfo() {
        return hmcpVideoViewInterface.getReportDelayInfo();
    }

    public int getBitRate() {
        return hmcpVideoViewInterface.getBitRate();
    }


    public void getSwitchStreamTypeResult() {
        if (hmcpVideoViewInterface != null) {
            hmcpVideoViewInterface.getSwitchStreamTypeResult();
        }
    }

    public boolean isTurnOffVideo() {
        return hmcpVideoViewInterface.isTurnOffVideo();
    }

    public HmcpPlayerListener getHmcpPlayerListener() {
        return hmcpVideoViewInterface.getHmcpPlayerListener();
    }

    public HashMap<String, String> getMetaInfos() {
        return hmcpVideoViewInterface.getMetaInfos();
    }

    public void cancelDownload() {
        hmcpVideoViewInterface.cancelDownload();
    }

    public void cancelUpload() {
        hmcpVideoViewInterface.cancelUpload();
    }


    public void cancelDownload(CloudFile cloudFile, CancelCallback callback) {
        hmcpVideoViewInterface.cancelDownload(cloudFile, callback);
    }


    public TransferHelper getTransferDelegate() {
        // Returns null when the delegate field is null, otherwise the delegate's transfer helper.
        if (hmcpVideoViewInterface == null) {
            return null;
        }
        return hmcpVideoViewInterface.getTransferDelegate();
    }

    public ResolutionInfo getResolution(List<ResolutionInfo> resolutions, String extra, String suggestion) {
        return hmcpVideoViewInterface.getResolution(resolutions, extra, suggestion);
    }

    /**
     * Stores the callback before forwarding so a later stream switch can attach it to the
     * carried-over download.
     */
    public void download(List<CloudFile> list, DownloadMode mode, DownloadCallback callback) {
        mDownloadCallback = callback;
        hmcpVideoViewInterface.download(list, mode, callback);
    }

    public void upload(CloudFile cloudFile) {
        hmcpVideoViewInterface.upload(cloudFile);
    }

    public void upload(CloudFile cloudFile, CloudOperationListener listener) {
        hmcpVideoViewInterface.upload(cloudFile, listener);
    }

    public void download(CloudFile cloudFile) {
        hmcpVideoViewInterface.download(cloudFile);
    }

    public void download(CloudFile cloudFile, CloudOperationListener listener) {
        hmcpVideoViewInterface.download(cloudFile, listener);
    }


    public void setScreenWidth(int width) {
        hmcpVideoViewInterface.setScreenWidth(width);
    }

    public int getScreenWidth() {
        return hmcpVideoViewInterface.getScreenWidth();
    }

    public int getScreenHeight() {
        return hmcpVideoViewInterface.getScreenHeight();
    }

    public void setScreenHeight(int height) {
        hmcpVideoViewInterface.setScreenHeight(height);
    }

    public void setScreenOrientation(ScreenOrientation orientation) {
        hmcpVideoViewInterface.setScreenOrientation(orientation);
    }

    public ScreenOrientation getScreenOrientation() {
        return hmcpVideoViewInterface.getScreenOrientation();
    }

    public int checkBitmap(Bitmap map, float positionRatio) {
        return hmcpVideoViewInterface.checkBitmap(map, positionRatio);
    }

    /**
     * 保活接口
     *
     * @param miniSeconds
     * @param onRequestAliveListener
     */
    public void requestKeepAlive(long miniSeconds, OnRequestAliveListener onRequestAliveListener) {
        // Skipped when the delegate field is null, in which case the listener is not called.
        if (hmcpVideoViewInterface != null) {
            hmcpVideoViewInterface.requestKeepAlive(miniSeconds, onRequestAliveListener);
        }
    }

    /**
     * 停止保活接口
     */
    public void requestStopKeepAlive(OnRequestAliveListener onRequestAliveListener) {
        if (hmcpVideoViewInterface != null) {
            hmcpVideoViewInterface.requestStopKeepAlive(onRequestAliveListener);
        }
    }

    public void setCursorSize(int resolution, int percent) {
        if (hmcpVideoViewInterface != null) {
            hmcpVideoViewInterface.setCursorSize(resolution, percent);
        }
    }

    /**
     * Forwards to getCloudImeType when a delegate is set; otherwise the callback is never called.
     */
    public void getCloudIMEType(GetCloudIMECallback callback) {
        if (hmcpVideoViewInterface != null) {
            hmcpVideoViewInterface.getCloudImeType(callback);
        }
    }

    public int getCloudFileStatus(CloudOperation operation, CloudFileProtocol protocol) {
        return hmcpVideoViewInterface.getCloudFileStatus(operation, protocol);
    }

    public void startRecordStream(StartRecordStreamListener startRecordStreamListener) {
        if (hmcpVideoViewInterface != null) {
            hmcpVideoViewInterface.startRecordStream(startRecordStreamListener);
        }
    }

    public void stopRecordStream(StopRecordStreamListener stopRecordStreamListener) {
        if (hmcpVideoViewInterface != null) {
            hmcpVideoViewInterface.stopRecordStream(stopRecordStreamListener);
        }
    }

    public boolean isSwitchAuto() {
        return hmcpVideoViewInterface.isSwitchAuto();
    }

    public VideoDelayInfo getClockDiffVideoLatencyInfo() {
        return hmcpVideoViewInterface.getClockDiffVideoLatencyInfo();
    }


    /**
     * Stored so each delegate created later receives it, and forwarded to the current one.
     */
    public void setHmStreamerIPCallback(HmStreamerIPCallback hmStreamerIPCallback) {
        this.mHmStreamerIPCallback = hmStreamerIPCallback;
        if (null != hmcpVideoViewInterface) {
            hmcpVideoViewInterface.setHmStreamerIPCallback(hmStreamerIPCallback);
        }
    }

    public boolean startStreaming() {
        return hmcpVideoViewInterface.startStreaming();
    }

    public void disconnectWSTest() {
        hmcpVideoViewInterface.disconnectWSTest();
    }

    /**
     * 获取云玩状态码
     */
    public String getVelteFenStatusCode() {
        return hmcpVideoViewInterface.getVelteFenStatusCode();
    }


}
