/*
 * Turns SDK calls into SaaS requests through the inherited post, each with a SaasCallback that
 * maps the reply or error onto the caller's listener and skips a null listener. Most errors reach
 * listeners as "code:message" text. Besides the inherited state, two things are held here. One is
 * a speed-test flag that a late answer checks. The other is a locked list of connection-test
 * records, opened by setStartNetData and closed by setResultNetData. Config and device-id replies
 * are also written to shared preferences.
 */
package com.privilin.hmcp.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.CheckCloudServiceResult;
import com.privilin.hmcp.beans.ClientInfo;
import com.privilin.hmcp.beans.ConfigureResult;
import com.privilin.hmcp.beans.ContronResult;
import com.privilin.hmcp.beans.ControlInfo;
import com.privilin.hmcp.beans.DeviceIdResult;
import com.privilin.hmcp.beans.ForceKeepAliveParameters;
import com.privilin.hmcp.beans.GetSwitchStreamTypeResult;
import com.privilin.hmcp.beans.NetTestData;
import com.privilin.hmcp.beans.RecordStreamInfo;
import com.privilin.hmcp.beans.RemoteCaptureParameters;
import com.privilin.hmcp.beans.SetStreamingModeParameters;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.UpdateInstanceTimeParameters;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.beans.UserInfo2;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.enums.StreamType;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnEnableHighBitrateListener;
import com.privilin.hmcp.listeners.OnForceKeepAliveListener;
import com.privilin.hmcp.listeners.OnGameIsAliveListener;
import com.privilin.hmcp.listeners.OnGetControlResultListener;
import com.privilin.hmcp.listeners.OnGetPublicIPV4Listener;
import com.privilin.hmcp.listeners.OnGetResolutionsCallBackListener;
import com.privilin.hmcp.listeners.OnGetSwitchStreamTypeResultListener;
import com.privilin.hmcp.listeners.OnIdcQueryCallBackListener;
import com.privilin.hmcp.listeners.OnInitCallBackListener;
import com.privilin.hmcp.listeners.OnLivingListener;
import com.privilin.hmcp.listeners.OnRelaunchGameListener;
import com.privilin.hmcp.listeners.OnSaveGameCallBackListener;
import com.privilin.hmcp.listeners.OnSetStreamingModeListener;
import com.privilin.hmcp.listeners.OnSpeedTestCallBackListener;
import com.privilin.hmcp.listeners.OnStartStreamingListener;
import com.privilin.hmcp.listeners.OnUpdataGameUIDListener;
import com.privilin.hmcp.listeners.OnUpdateInstanceTimeListener;
import com.privilin.hmcp.listeners.RemoteCaptureListener;
import com.privilin.hmcp.listeners.StartRecordStreamListener;
import com.privilin.hmcp.listeners.StopRecordStreamListener;
import com.privilin.hmcp.utils.ConfigUtil;
import com.privilin.hmcp.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's HTTP client for the SaaS: the shared request manager of the process, plus the calls
 * HmcpManager makes outside a play session (device id, config, idc and speed queries, archives,
 * keep-alive) and the session's side calls (control, living, recording, ...).
 */
public class HmcpRequest extends HmcpRequestManager {
    private static final String TAG = "HmcpRequest";
    /**
     * Preferences key under which getDeviceId stores the device id as text.
     */
    private static final String KEY_DEVICE_ID = "hmcp_device_id";
    /**
     * Preferences key for the last config reply as JSON text. initConfigInfo reads it at start,
     * rewrites it on each success and blanks it when it cannot be used.
     */
    private static final String KEY_CONFIG = "config_info_key";
    /**
     * Process-wide instance handed out by getInstance and dropped by release. Both methods are
     * synchronized on the class.
     */
    private static HmcpRequest sInstance;

    /**
     * Connection-test records in start order. Every access locks on the list itself, so readers
     * always get a consistent snapshot.
     */
    private final ArrayList<NetTestData> mNetTestData = new ArrayList<>();
    /**
     * True from the start of a speed-test request until its answer, stopSpeedTesting or
     * resetHttpStatus. It is volatile so the answer callback sees a stop made on another thread.
     */
    private volatile boolean mSpeedTesting;

    public HmcpRequest(Context context) {
        super(context);
    }

    /**
     * Creates the instance on the first call only; the context of any later call is ignored until
     * release clears it.
     */
    public static synchronized HmcpRequest getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HmcpRequest(context);
        }
        return sInstance;
    }

    /**
     * Cancels the retry timer, then drops the instance. The next getInstance builds a fresh one
     * with an empty record list and a cleared flag.
     */
    public static synchronized void release() {
        if (sInstance != null) {
            sInstance.cancelRetryTimer();
            sInstance = null;
        }
    }

    /** Whether it is fine to send: reset before each HmcpManager call. */
    public void resetHttpStatus() {
        // Only the speed-test flag is cleared, so a speed-test answer arriving after this reports
        // completed as false.
        mSpeedTesting = false;
    }

    // ---------------------------------------------------------------- init

    /** Applies the config kept from the last run, then asks the SaaS for the current one. */
    public void initConfigInfo() {
        // Without a context there are no preferences and no package name, so nothing is applied or
        // requested.
        if (mContext == null) {
            return;
        }
        // Last run's config goes to applyConfigure before the request is sent, so it is applied
        // even when the request fails.
        String cached = DataUtils.getSharedInstance(mContext).getPreferences(KEY_CONFIG, "");
        if (!TextUtils.isEmpty(cached)) {
            try {
                applyConfigure(JSONObject.parseObject(cached, ConfigureResult.class));
            } catch (Exception e) {
                // A cached value that fails to parse or apply is blanked, so the next start skips
                // it. The fresh request below still runs.
                DataUtils.getSharedInstance(mContext).putPreferences(KEY_CONFIG, "");
            }
        }
        // The request body is this app's package name plus the channel id held by CountlyUtil.
        JSONObject data = new JSONObject();
        data.put("pkgName", mContext.getPackageName());
        data.put("appChannel", CountlyUtil.mChannelId);
        post(ACT_CONFIG, data, new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                // The whole reply is cached as JSON before it is applied, so the next start begins
                // from it.
                DataUtils.getSharedInstance(mContext).putPreferences(KEY_CONFIG, result.toJSONString());
                applyConfigure(result.toJavaObject(ConfigureResult.class));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // A failure goes only to analytics, as event 12062 with "code:message"; nothing
                // applied from the cache is undone.
                CountlyUtil.recordEvent("12062", errorCode + ":" + errorMsg);
            }
        });
    }

    /** Registers this device with the SaaS; init succeeds when a device id comes back. */
    public void getDeviceId(final OnInitCallBackListener listener) {
        JSONObject data = new JSONObject();
        // The device description is null when there is no context. The ClientInfo below adds the
        // access key, channel, SDK version and package name.
        data.put("deviceInfo", mContext == null ? null : ConfigUtil.getDeviceInfo(mContext));
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.accessKeyId = CountlyUtil.mAccessKey;
        clientInfo.channelId = CountlyUtil.mChannelId;
        clientInfo.sdkVersion = HmcpManager.getInstance().getSDKVersion();
        clientInfo.clientPkgName = mContext == null ? "" : mContext.getPackageName();
        data.put("clientInfo", clientInfo);
        post(ACT_DEVICE_ID, data, new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                DeviceIdResult deviceId = result.toJavaObject(DeviceIdResult.class);
                String did = String.valueOf(deviceId.deviceId);
                // The id is stored as text under KEY_DEVICE_ID and also given to CountlyUtil as
                // the device id.
                DataUtils.getSharedInstance(mContext).putPreferences(KEY_DEVICE_ID, did);
                // Values set on HmcpManager take precedence, and the server's countlyUrl and
                // countlyAppKey fill in only where those are empty. For example, an empty local
                // url with a set local key uses the server url and the local key.
                String countlyUrl = HmcpManager.getInstance().getCountlyUrl();
                if (TextUtils.isEmpty(countlyUrl)) {
                    countlyUrl = deviceId.countlyUrl;
                }
                String countlyKey = HmcpManager.getInstance().getCountlyKey();
                if (TextUtils.isEmpty(countlyKey)) {
                    countlyKey = deviceId.countlyAppKey;
                }
                CountlyUtil.setServerInfo(countlyUrl, countlyKey, did);
                if (listener != null) {
                    // Init reports success only after the id is stored and the Countly server info
                    // is set.
                    listener.success();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // A failure goes to analytics as event 12059 and to the listener as
                // "code:message".
                CountlyUtil.recordEvent("12059", errorCode + ":" + errorMsg);
                if (listener != null) {
                    listener.fail(errorCode + ":" + errorMsg);
                }
            }
        });
    }

    // ---------------------------------------------------------------- queries

    public void getSpecialInfo(String isp, String province, String city, String publicIPV4, String gameBID,
                               final OnIdcQueryCallBackListener listener) {
        // This overload passes the reply's idc and region strings to the listener.
        JSONObject data = region(isp, province, city, publicIPV4, gameBID);
        post(ACT_SPECIAL_INFO, data, new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                if (listener != null) {
                    listener.success(result.getString("idc"), result.getString("region"));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.fail(errorCode + ":" + errorMsg);
                }
            }
        });
    }

    public void getSpecialInfo(int speedType, String isp, String province, String city, String publicIPV4,
                               String gameBID, final OnSpeedTestCallBackListener listener) {
        JSONObject data = region(isp, province, city, publicIPV4, gameBID);
        // speedType is added to the same location body. The flag is raised before posting so a
        // stop that comes before the answer can be detected.
        data.put("speedType", speedType);
        mSpeedTesting = true;
        post(ACT_SPECIAL_INFO, data, new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                // Reads and clears the flag in one step. If stopSpeedTesting or resetHttpStatus
                // ran meanwhile, completed is false, although scheduleId and speed from the reply
                // are still passed. Missing numbers read as 0.
                boolean completed = mSpeedTesting;
                mSpeedTesting = false;
                if (listener != null) {
                    listener.onComplete(completed, result.getIntValue("scheduleId"), result.getIntValue("speed"));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                mSpeedTesting = false;
                if (listener != null) {
                    // On error the listener gets -1 for both the schedule id and the speed.
                    listener.onComplete(false, -1, -1);
                }
            }
        });
    }

    /** Marks a running speed test as stopped; its answer then reports failure. */
    public void stopSpeedTesting() {
        mSpeedTesting = false;
    }

    public void getPublicIPV4(final OnGetPublicIPV4Listener listener) {
        // No body is sent and the reply's ip field is passed on. On error only the message text
        // reaches the listener, without the code.
        post(ACT_PUBLIC_IPV4, null, new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                if (listener != null) {
                    listener.success(result.getString("ip"));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.fail(errorMsg);
                }
            }
        });
    }

    public void getResolutionInfos(String isp, String province, String city, StreamType streamType,
                                   final OnGetResolutionsCallBackListener listener) {
        // Public IPv4 and game id are sent as empty strings for this query.
        JSONObject data = region(isp, province, city, "", "");
        // A null stream type asks for RTMP resolutions.
        data.put("streamType", streamType == null ? StreamType.RTMP.name() : streamType.name());
        post(ACT_RESOLUTIONS, data, new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                // A reply without resolutionInfo yields an empty list rather than null.
                List<ResolutionInfo> list = result.getJSONArray("resolutionInfo") == null ? new ArrayList<ResolutionInfo>()
                        : result.getJSONArray("resolutionInfo").toJavaList(ResolutionInfo.class);
                if (listener != null) {
                    listener.success(list);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.fail(errorCode + ":" + errorMsg);
                }
            }
        });
    }

    /**
     * Builds the location body shared by the idc, speed-test and resolution queries.
     */
    private static JSONObject region(String isp, String province, String city, String publicIPV4, String gameBID) {
        JSONObject data = new JSONObject();
        data.put("clientISP", isp);
        data.put("clientProvince", province);
        data.put("clientCity", city);
        data.put("publicIPV4", publicIPV4);
        data.put("gameBID", gameBID);
        return data;
    }

    public void checkPlayingGameRequest(UserInfo userInfo, String gameBID, final OnGameIsAliveListener listener) {
        JSONObject data = new JSONObject();
        data.put("userInfo", userInfo);
        data.put("gameBID", gameBID);
        post(ACT_CHECK_PLAYING_GAME, data, new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                // A missing channelInfoList is replaced by an empty list before it reaches the
                // listener.
                CheckCloudServiceResult check = result.toJavaObject(CheckCloudServiceResult.class);
                if (listener != null) {
                    listener.success(check.channelInfoList == null
                            ? new ArrayList<CheckCloudServiceResult.ChannelInfo>() : check.channelInfoList);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.fail(errorCode + ":" + errorMsg);
                }
            }
        });
    }

    // ---------------------------------------------------------------- archives

    public void getGameArchiveStatus(String desktopId, UserInfo userInfo, String gameBId, OnSaveGameCallBackListener listener) {
        // This overload sends an empty string in the data field.
        getGameArchiveStatus(desktopId, userInfo, gameBId, "", listener);
    }

    public void getGameArchiveStatus(String desktopId, UserInfo userInfo, String gameBId, String extra,
                                     OnSaveGameCallBackListener listener) {
        // Success reports the reply's archived flag.
        post(ACT_ARCHIVE_STATUS, archive(desktopId, userInfo, gameBId, extra), saveGame(listener, "archived"));
    }

    public void gameArchived(String desktopId, UserInfo userInfo, String gameBId, OnSaveGameCallBackListener listener) {
        // This overload sends an empty string in the data field.
        gameArchived(desktopId, userInfo, gameBId, "", listener);
    }

    public void gameArchived(String desktopId, UserInfo userInfo, String gameBId, String extra,
                             OnSaveGameCallBackListener listener) {
        // Success reports the reply's saved flag.
        post(ACT_ARCHIVE_SAVE, archive(desktopId, userInfo, gameBId, extra), saveGame(listener, "saved"));
    }

    public void setReleaseCid(String desktopId, String archiveKey, String archiveName, String archiveDesc,
                              UserInfo2 userInfo, String gameBId, OnSaveGameCallBackListener listener) {
        // Posts the cloud id with the archive key, name and description; success reports the
        // reply's released flag.
        JSONObject data = new JSONObject();
        data.put("cid", desktopId);
        data.put("archiveKey", archiveKey);
        data.put("archiveName", archiveName);
        data.put("archiveDesc", archiveDesc);
        data.put("userInfo", userInfo);
        data.put("gameBID", gameBId);
        post(ACT_RELEASE_CID, data, saveGame(listener, "released"));
    }

    /**
     * Body shared by the archive status and save calls: cloud id, user, game id and extra data.
     */
    private static JSONObject archive(String desktopId, Object userInfo, String gameBId, String extra) {
        JSONObject data = new JSONObject();
        data.put("cid", desktopId);
        data.put("userInfo", userInfo);
        data.put("gameBID", gameBId);
        data.put("data", extra);
        return data;
    }

    /**
     * Maps a reply to listener.success with the boolean stored under key. A missing key reads as
     * false, so an absent flag reports false rather than an error.
     */
    private static SaasCallback saveGame(final OnSaveGameCallBackListener listener, final String key) {
        return new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                if (listener != null) {
                    listener.success(result.getBooleanValue(key));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.fail(errorCode + ":" + errorMsg);
                }
            }
        };
    }

    // ---------------------------------------------------------------- keep alive / time

    public void requestStartForceKeepAlive(String cid, long hangupTimeSeconds, final OnForceKeepAliveListener listener) {
        ForceKeepAliveParameters parameters = new ForceKeepAliveParameters();
        parameters.cid = cid;
        // The hang-up time in seconds is sent only when starting; stopping sends the cloud id
        // alone.
        parameters.hangupTimeSeconds = hangupTimeSeconds;
        post(ACT_START_FORCE_KEEP_ALIVE, parameters, keepAlive(listener));
    }

    public void requestStopForceKeepAlive(String cid, final OnForceKeepAliveListener listener) {
        ForceKeepAliveParameters parameters = new ForceKeepAliveParameters();
        parameters.cid = cid;
        post(ACT_STOP_FORCE_KEEP_ALIVE, parameters, keepAlive(listener));
    }

    /**
     * Both keep-alive calls share this mapping: success with an empty message, or failure with
     * "code:message". The reply body is not read.
     */
    private static SaasCallback keepAlive(final OnForceKeepAliveListener listener) {
        return new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                if (listener != null) {
                    listener.onKeepAlive(true, "");
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onKeepAlive(false, errorCode + ":" + errorMsg);
                }
            }
        };
    }

    public void updateInstanceTimeRequest(String cid, int keepAliveTimeSeconds, int noInputTimeSeconds,
                                          final OnUpdateInstanceTimeListener listener) {
        UpdateInstanceTimeParameters parameters = new UpdateInstanceTimeParameters();
        parameters.cid = cid;
        parameters.keepAliveTimeSeconds = keepAliveTimeSeconds;
        parameters.noInputTimeSeconds = noInputTimeSeconds;
        // Both times are sent in seconds as given. Only success or failure reaches the listener;
        // the reply body is ignored.
        post(ACT_UPDATE_INSTANCE_TIME, parameters, new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                if (listener != null) {
                    listener.onUpdateInstanceTimeResult(true, "");
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onUpdateInstanceTimeResult(false, errorCode + ":" + errorMsg);
                }
            }
        });
    }

    // ---------------------------------------------------------------- session side calls

    public void getSwitchStreamTypeRequest(final OnGetSwitchStreamTypeResultListener listener) {
        // Sends the current session's cloud id and the client location held by the request
        // manager, not arguments.
        JSONObject data = new JSONObject();
        data.put("cloudId", getCloudId());
        data.put("clientISP", clientISP);
        data.put("clientProvince", clientProvince);
        data.put("clientCity", clientCity);
        post(ACT_SWITCH_STREAM_TYPE, data, new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                if (listener != null) {
                    listener.getSwitchStreamTypeResult(result.toJavaObject(GetSwitchStreamTypeResult.class));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (listener != null) {
                    // A failure comes through the same callback as a result object with code -1
                    // plus the error code and message, so the listener has one path for both
                    // outcomes.
                    GetSwitchStreamTypeResult failed = new GetSwitchStreamTypeResult();
                    failed.code = -1;
                    failed.errorCode = errorCode;
                    failed.errorMsg = errorMsg;
                    listener.getSwitchStreamTypeResult(failed);
                }
            }
        });
    }

    public void getStartStreamingRequest(final OnStartStreamingListener listener) {
        // cid() takes the cloud id of the current session; the reply body is not read.
        JSONObject data = cid();
        post(ACT_START_STREAMING, data, new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onFail(errorCode + ":" + errorMsg);
                }
            }
        });
    }

    public void setStreamingModeRequest(int streamingMode, final OnSetStreamingModeListener listener) {
        SetStreamingModeParameters parameters = new SetStreamingModeParameters();
        // The mode value is sent as given with the current session's cloud id.
        parameters.cid = getCloudId();
        parameters.streamingMode = streamingMode;
        post(ACT_STREAMING_MODE, parameters, new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onFail(errorCode + ":" + errorMsg);
                }
            }
        });
    }

    public void enableHighBitrate(final boolean enable, final OnEnableHighBitrateListener listener) {
        JSONObject data = cid();
        data.put("enlargeBitRate", enable);
        post(ACT_HIGH_BITRATE, data, new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                // The inherited high-bitrate setting changes only after the SaaS accepts; a failed
                // request leaves it as it was.
                setHighBitrateEnable(enable);
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (listener != null) {
                    // Here the code and message are joined with a dash, not the colon used
                    // elsewhere in this class.
                    listener.onFail(errorCode + "-" + errorMsg);
                }
            }
        });
    }

    public void remoteCapture(RemoteCaptureParameters parameters, final RemoteCaptureListener listener) {
        // The parameters object is posted unchanged, and success passes the reply's msg field.
        post(ACT_REMOTE_CAPTURE, parameters, new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                if (listener != null) {
                    listener.onResult(true, result.getString("msg"));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onResult(false, errorCode + ":" + errorMsg);
                }
            }
        });
    }

    public void requestControl(String cid, String pinCode, String accessKeyId, boolean isIPV6, boolean enableHighBitRate,
                               final OnContronListener contronListener, final OnGetControlResultListener resultListener,
                               String streamType) {
        JSONObject data = new JSONObject();
        data.put("cid", cid);
        data.put("pin", pinCode);
        data.put("accessKeyId", accessKeyId);
        data.put("isIPV6", isIPV6);
        data.put("enlargeBitRate", enableHighBitRate);
        data.put("streamType", streamType);
        data.put("clientISP", clientISP);
        data.put("clientProvince", clientProvince);
        data.put("clientCity", clientCity);
        // Outcomes go to different listeners. A reply becomes a ContronResult for resultListener,
        // and an error becomes contronResult(false, ...) on contronListener. Each listener
        // therefore sees only one of the two outcomes.
        post(ACT_CONTROL, data, new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                if (resultListener != null) {
                    resultListener.getControlResult(result.toJavaObject(ContronResult.class));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (contronListener != null) {
                    contronListener.contronResult(false, errorCode + ":" + errorMsg);
                }
            }
        });
    }

    public void queryX86ControlInfo(String cid, final OnContronListener listener) {
        // contron maps success to the whole reply as JSON text.
        post(ACT_CONTROL_QUERY, cid(cid), contron(listener));
    }

    public void requestX86ControlDistribute(String cid, List<ControlInfo> infos, final OnContronListener listener) {
        JSONObject data = cid(cid);
        // The list is sent as given under controlInfos, next to the cloud id.
        data.put("controlInfos", infos);
        post(ACT_CONTROL_DISTRIBUTE, data, contron(listener));
    }

    public void requestPinCode(String cid, final OnContronListener listener) {
        post(ACT_PIN_CODE, cid(cid), new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                if (listener != null) {
                    // Success passes masterId and pin from the reply with an empty error. Failure
                    // passes only the error code, without the message.
                    listener.pinCodeResult(true, result.getString("masterId"), result.getString("pin"), "");
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.pinCodeResult(false, "", "", errorCode);
                }
            }
        });
    }

    /**
     * Shared by the X86 control query and distribute calls: success hands over the whole reply as
     * JSON text, failure gives "code:message".
     */
    private static SaasCallback contron(final OnContronListener listener) {
        return new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                if (listener != null) {
                    listener.contronResult(true, result.toJSONString());
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.contronResult(false, errorCode + ":" + errorMsg);
                }
            }
        };
    }

    public void requestStartLiving(String cloudId, String rtmpAddress, String driverUrl, final OnLivingListener listener) {
        JSONObject data = cid(cloudId);
        data.put("rtmpAddress", rtmpAddress);
        data.put("driverUrl", driverUrl);
        // Posts the cloud id with the RTMP address and driver URL. start gets true with an empty
        // message, or false with "code:message".
        post(ACT_START_LIVING, data, new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                if (listener != null) {
                    listener.start(true, "");
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.start(false, errorCode + ":" + errorMsg);
                }
            }
        });
    }

    public void requestStopLiving(String cloudId, String driverUrl, final OnLivingListener listener) {
        JSONObject data = cid(cloudId);
        data.put("driverUrl", driverUrl);
        // Stopping sends only the cloud id and the driver URL.
        post(ACT_STOP_LIVING, data, new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                if (listener != null) {
                    listener.stop(true, "");
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.stop(false, errorCode + ":" + errorMsg);
                }
            }
        });
    }

    public void requestStartRecordStream(String cloudId, final StartRecordStreamListener listener) {
        post(ACT_START_RECORD, cid(cloudId), new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                if (listener != null) {
                    listener.startRecord(true, "");
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.startRecord(false, errorCode + ":" + errorMsg);
                }
            }
        });
    }

    public void stopRecordStream(String cloudId, final StopRecordStreamListener listener) {
        post(ACT_STOP_RECORD, cid(cloudId), new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                if (listener != null) {
                    // Success converts the reply into RecordStreamInfo. Failure passes only the
                    // error code and a null info, so listeners must check the flag before using
                    // the info.
                    listener.stopRecord(true, "", result.toJavaObject(RecordStreamInfo.class));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.stopRecord(false, errorCode, null);
                }
            }
        });
    }

    public void updateGameUID(Bundle bundle, final OnUpdataGameUIDListener listener) {
        JSONObject data = cid();
        if (bundle != null) {
            // Each bundle entry is sent as a string; for example, an int 5 becomes "5" and a null
            // value becomes "null". A bundle key named cid replaces the session cloud id, because
            // it is put afterwards.
            for (String key : bundle.keySet()) {
                data.put(key, String.valueOf(bundle.get(key)));
            }
        }
        post(ACT_UPDATE_GAME_UID, data, new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                if (listener != null) {
                    listener.success(true);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.fail(errorCode + ":" + errorMsg);
                }
            }
        });
    }

    public void relaunchGame(final OnRelaunchGameListener listener) {
        // The body is only the current cloud id; the reply content is not read.
        post(ACT_RELAUNCH_GAME, cid(), new SaasCallback() {
            @Override
            public void onResult(JSONObject result) {
                if (listener != null) {
                    listener.onRelaunchResult(true, "");
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onRelaunchResult(false, errorCode + ":" + errorMsg);
                }
            }
        });
    }

    /**
     * Body holding the current session's cloud id from getCloudId.
     */
    private JSONObject cid() {
        return cid(getCloudId());
    }

    private static JSONObject cid(String cid) {
        JSONObject data = new JSONObject();
        data.put("cid", cid);
        return data;
    }

    // ---------------------------------------------------------------- network test data

    /** Records that a connection test of this kind started. */
    public void setStartNetData(String type, String url, long time) {
        // Each call appends a new open record, even for a type already running, so repeated tests
        // of one kind stay separate.
        NetTestData data = new NetTestData();
        data.type = type;
        data.url = url;
        data.startTime = time;
        synchronized (mNetTestData) {
            mNetTestData.add(data);
        }
    }

    /** Completes the last started test of this kind with its result. */
    public void setResultNetData(String type, String result, String message, long time) {
        synchronized (mNetTestData) {
            // Scans from the newest record, so the most recent open test of this type is closed;
            // with no open match the result is dropped. For example, with two open "ws" tests, the
            // one started second gets this result and the first waits for the next.
            for (int i = mNetTestData.size() - 1; i >= 0; i--) {
                NetTestData data = mNetTestData.get(i);
                if (TextUtils.equals(type, data.type) && data.result == null) {
                    data.result = result;
                    data.message = message;
                    // The given time is stored as the duration unchanged; it is not subtracted
                    // from startTime.
                    data.duration = time;
                    return;
                }
            }
        }
    }

    public ArrayList<NetTestData> getNetText() {
        synchronized (mNetTestData) {
            // Returns a copy taken under the lock, so callers can iterate while tests keep being
            // recorded. The records inside are the same objects.
            return new ArrayList<>(mNetTestData);
        }
    }

    public void clearNetText() {
        synchronized (mNetTestData) {
            // Drops every record, including tests still open; their later results then find no
            // match.
            mNetTestData.clear();
        }
    }
}
