/*
 * Acts as the process-wide entry point of this SDK: a lazily created singleton that checks
 * configuration, starts an asynchronous device-id initialisation, and then forwards IDC,
 * speed-test, resolution, archive and game-status requests to one shared HmcpRequest. The init
 * result sets the static INIT_SUCCESS flag, and getResolutionInfos refuses to run without it; the
 * other request paths rebuild the request object from the stored application context when it is
 * missing. A data-report switch is read once from preferences and can be changed at runtime. It
 * gates init and the archive calls, and each change is pushed to registered listeners. The class
 * also keeps static service settings taken from a Bundle, caches metadata pushed by the request
 * layer, and runs trace-route, ping and background icon-download jobs.
 */
package com.privilin.hmcp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.beans.CheckCloudServiceResult;
import com.privilin.hmcp.beans.GameArchitectureType;
import org.webrtc.haima.beans.GamePlatformType;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.NetTestData;
import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.beans.RecommendInfo;
import com.privilin.hmcp.beans.ReportInitFailed;
import com.privilin.hmcp.beans.ReportTranceRoute;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.beans.UserInfo2;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.enums.StreamType;
import com.privilin.hmcp.language.AbsLanguageManager;
import com.privilin.hmcp.listeners.OnGameIsAliveListener;
import com.privilin.hmcp.listeners.OnGetPublicIPV4Listener;
import com.privilin.hmcp.listeners.OnGetResolutionsCallBackListener;
import com.privilin.hmcp.listeners.OnIdcQueryCallBackListener;
import com.privilin.hmcp.listeners.OnInitCallBackListener;
import com.privilin.hmcp.listeners.OnNetPingListener;
import com.privilin.hmcp.listeners.OnSaveGameCallBackListener;
import com.privilin.hmcp.listeners.OnSpeedTestCallBackListener;
import com.privilin.hmcp.listeners.OnTraceRouteListener;
import com.privilin.hmcp.utils.ConfigUtil;
import com.privilin.hmcp.utils.CryptoUtils;
import com.privilin.hmcp.utils.DataUtils;
import com.privilin.hmcp.utils.FileDownloadUtil;
import com.privilin.hmcp.utils.FileUtil;
import com.privilin.hmcp.utils.HmNetWorkManager;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.NetworkUtil;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.widgets.HmcpVideoView;
import com.netcheck.LDNetDiagnoService.LDNetDiagnoListener;
import com.netcheck.LDNetDiagnoService.LDNetDiagnoService;
import com.netcheck.LDNetDiagnoService.RecentGameClickListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URLEncoder;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the request-manager callbacks implemented here, only onReceiveMetaInfos keeps any data; all
 * the other overrides have empty bodies.
 */
public class HmcpManager implements HmcpRequestManager.OnHmcpSaasRequestListener {
    private String                   Tag                            = "HmcpManager";
    private static HmcpManager       mHmcpManager;
    /**
     * Set to true only after init passes all of its checks. The device-id result or a failed key
     * check clears it. While it is true, a second init call is chained onto the pending callback
     * instead of replacing it.
     */
    private boolean                  isInitializing                 = false;
    private HmcpVideoView            mVideoView;
    public static final int          RENDER_SURFACE_VIEW            = 1;
    public static final int          RENDER_TEXTURE_VIEW            = 2;
    /**
     * Holds one of the two RENDER_ constants and starts at texture view. Only setVideoViewType
     * changes it, and that method rejects any other value; the atomic wrapper makes reads from
     * other threads see the latest choice.
     */
    private AtomicInteger            renderType                     = new AtomicInteger(RENDER_TEXTURE_VIEW);
    private List<ResolutionInfo>     mResolutionList;
    private Map<String,List<ResolutionInfo>> mResolutionMap;
    private List<IntroImageInfo>     mIntroImageInfos;
    private HashMap<String, String>  mTips;
    private List<TipsInfo>           mTipsInfos;
    /**
     * Static, so it is shared by the whole process. The device-id result sets it. setServiceUrl
     * clears it when a different service URL arrives, and updateDataReportStatus clears it when
     * reporting is switched off.
     */
    public static boolean            INIT_SUCCESS                   = false;
    public static int                count;
    /**
     * Holds the isNativeGame flag passed to the four-argument init; the other init forms leave it
     * unchanged.
     */
    public boolean                   isJson;
    /**
     * Listener for the init in progress. It is read only when the device-id result arrives and is
     * set to null right after being called, so each result is delivered once.
     */
    private OnInitCallBackListener   mCallbackListener;
    /**
     * Application context stored after the parameter checks pass. initRequestManager needs it to
     * rebuild the request object, so before a successful init most request methods quietly do
     * nothing.
     */
    private Context                  mAppContext;
    public List<String>              surfaceTypeList;
    private RecommendInfo            mRecommendInfo;
    private FileDownloadUtil         mAdvertFileDownload;

    /**
     * Return codes shared by getDataReportStatus and updateDataReportStatus; the unknown value -1
     * is returned only when the context is null.
     */
    public static final int DATA_REPORT_DISABLE = 0;
    public static final int DATA_REPORT_ENABLE = 1;
    public static final int DATA_REPORT_UNKNOWN = -1;
    /**
     * 上报配置信息是否可用。true可用，false不可用
     */
    private volatile boolean isDataReportEnabled = false;

    /**
     * Makes getDataReportStatus load the stored switch from preferences only on its first call
     * with a context. After that the cached volatile flag is used, and updateDataReportStatus
     * keeps it current.
     */
    private volatile boolean isReadDataReportFromSp = false;

    /**
     * Listeners told about each change made by updateDataReportStatus, in the order they were
     * added. Duplicates are kept, so a listener added twice is called twice.
     */
    private final ArrayList<OnUpdateDataReportStatusListener> mOnUpdateDataReportStatusListenerList =
            new ArrayList<OnUpdateDataReportStatusListener>();

    /**
     * updateDataReportStatus ignores the boolean that each listener returns.
     */
    public interface OnUpdateDataReportStatusListener {
        boolean updateDataReportEnable(boolean isEnable);
    }

    /**
     * 新增上报状态监听
     * @param listener 为null时不添加
     */
    public void addOnUpdateDataReportStatusListener(OnUpdateDataReportStatusListener listener) {
        if (null != listener) {
            mOnUpdateDataReportStatusListenerList.add(listener);
        }
        LogUtils.d(Tag, "addOnUpdateDataReportStatusListener " + mOnUpdateDataReportStatusListenerList.size());
    }

    /**
     * 移除一个上报监听
     * @param listener
     */
    public void removeOnUpdateDataReportStatusListener(OnUpdateDataReportStatusListener listener) {
        if (null != listener) {
            // ArrayList.remove drops only the first matching entry, so a listener that was added
            // twice must be removed twice.
            mOnUpdateDataReportStatusListenerList.remove(listener);
        }
        LogUtils.d(Tag, "removeOnUpdateDataReportStatusListener " + mOnUpdateDataReportStatusListenerList.size());
    }

    /**
     * Request object shared by every network call. init takes it from HmcpRequest.getInstance, and
     * initRequestManager recreates it when it is null. Both release and releaseRequestManager
     * clear it.
     */
    private HmcpRequest              mHmcpRequest;

    public void setAdvertFileDownload(FileDownloadUtil advertFileDownload) {
        this.mAdvertFileDownload = advertFileDownload;
    }



    /**
     * Clearing isAllowDownloadFlag tells the current advert download to stop, and dropping the
     * reference makes a second call a no-op. init calls this before each new initialisation.
     */
    public void stopAdvertDownload() {
        if (mAdvertFileDownload != null) {
            mAdvertFileDownload.isAllowDownloadFlag = false;
            mAdvertFileDownload = null;
        }

    }

    /**
     * 初始化 如果context为null，会走失败回调
     * 
     * @param context
     * @param callback
     */
    public void init(Context context, OnInitCallBackListener callback) {

        // These two steps run before the callback and data-report checks, so they also run for
        // calls that then fail.
        HmNetWorkManager.init(context);
        // init统计
        CountlyUtil.recordEvent("12058");
        if (callback == null) {
            LogUtils.e(Tag, "callBack is null");
            return;
        }
        ResourceManager.getInstance().init(context, "");

        // Data reporting must be enabled before any other setup. A null context makes
        // getDataReportStatus return -1, so that case also ends here with the data-report message.
        int statusCode = getDataReportStatus(context);
        if (statusCode != DATA_REPORT_ENABLE) {
            callback.fail(ResourceManager.getString(R.string.hmcp_init_fail_by_no_data_report));
            return;
        }

        // An init in progress keeps its caller: both callers get the result.
        if (isInitializing && mCallbackListener != null) {
            // Example: caller A starts init, and caller B calls init before the device-id result
            // arrives. mCallbackListener then becomes a wrapper, and a later success runs
            // A.success and then B.success. If B's own checks below fail, the wrapper's fail
            // reaches A as well.
            final OnInitCallBackListener first = mCallbackListener, next = callback;
            callback = new OnInitCallBackListener() {
                @Override
                public void fail(String msg) {
                    first.fail(msg);
                    next.fail(msg);
                }

                @Override
                public void success() {
                    first.success();
                    next.success();
                }
            };
        }
        // Stored before validation so the null-context check and the parameter check report
        // through the same listener that the device-id result will use.
        this.mCallbackListener = callback;
        if (context == null) {
            LogUtils.e(Tag, "context is null");
            if (mCallbackListener != null) {
                mCallbackListener.fail("context is null");
            }
            return;
        }
        Context appContext = context.getApplicationContext();

        // On a failed check the listener has already been told, so it is dropped. A device-id
        // result still pending from an earlier call then finds no listener and only logs.
        if (!checkInitParams(appContext, mCallbackListener)) {
            mCallbackListener = null;
            return;
        }
        this.mAppContext = context.getApplicationContext();
        CountlyUtil.setDiskPolicy(context);
        CountlyUtil.processName = getProcessName();

        // Set only after every check has passed, so a rejected call neither blocks nor chains
        // later calls.
        isInitializing = true;//标记正在初始化，

        // 清理旧的配置信息
        String oldConfigInfo = DataUtils.getSharedInstance(appContext).getPreferences("config_info_key", "");
        if (!TextUtils.isEmpty(oldConfigInfo)) {
            int oldLen = oldConfigInfo.length();
            CountlyUtil.recordErrorEvent("old configInfo :" + oldConfigInfo.substring(0, oldLen <= 120 ? oldLen : 120) + " ,len:" + oldLen);
            DataUtils.getSharedInstance(appContext).putPreferences("config_info_key", "");
        }


        // The storage path is resolved once per process and stored with a trailing separator. If
        // the lookup returns empty, the path stays unset and the next init tries again.
        if (TextUtils.isEmpty(FileUtil.S_DEFAULT_STORAGE_PATH)) {
            String defaultPath = FileUtil.getStoragePath(context);
            if (!TextUtils.isEmpty(defaultPath)) {
                FileUtil.S_DEFAULT_STORAGE_PATH = defaultPath + File.separator;

            }
        }
        stopAdvertDownload();

        // In the same way, the private "libs" directory path is set once and kept in the static
        // Constants.DATA_PATH.
        if (TextUtils.isEmpty(Constants.DATA_PATH)) {
            File dir = context.getDir("libs", Context.MODE_PRIVATE);
            Constants.DATA_PATH = dir.getPath();
            LogUtils.e(Tag, Constants.DATA_PATH);
        }


        // The transaction id is the MD5 of a random UUID joined with the current milliseconds. It
        // is assigned only when none exists yet, so repeated inits keep the first id.
        String transIdStr = UUID.randomUUID().toString() + System.currentTimeMillis();
        if (TextUtils.isEmpty(CountlyUtil.mTransid)) {
            CountlyUtil.mTransid = CryptoUtils.md5(transIdStr);
        }

        // The request object loads its config before the asynchronous device-id request, and only
        // that request decides the init result.
        mHmcpRequest = HmcpRequest.getInstance(context);

        mHmcpRequest.initConfigInfo();

        // Both outcomes clear isInitializing and set INIT_SUCCESS. Each then calls the current
        // mCallbackListener once and clears it; that listener may be a wrapper built for
        // overlapping calls.
        mHmcpRequest.getDeviceId(new OnInitCallBackListener() {

            @Override
            public void success() {
                isInitializing = false;//初始化完结
                INIT_SUCCESS = true;
                if (mCallbackListener != null) {
                    LogUtils.d(Tag, "onInitCallBack success");
                    mCallbackListener.success();
                    mCallbackListener = null;
                } else {
                    LogUtils.e(Tag, "onInitCallBack is null");
                }
            }

            @Override
            public void fail(String msg) {
                isInitializing = false;//初始化完结
                INIT_SUCCESS = false;
                if (mCallbackListener != null) {
                    LogUtils.d(Tag, "onInitCallBack fail" + msg);
                    mCallbackListener.fail(msg);
                    mCallbackListener = null;
                } else {
                    LogUtils.d(Tag, "onInitCallBack is null");
                }

            }
        });
        // Counts launches in preferences, so a stored 4 becomes 5. This runs as soon as
        // getDeviceId returns, whether or not its result has arrived yet.
        int timesFirst=  DataUtils.getSharedInstance(appContext).getPreferences("launchTimes",0);
        DataUtils.getSharedInstance(appContext).putPreferences("launchTimes",++timesFirst);
    }

    /**
     * 初始化
     * 
     * @param bundle SDK配置bundle
     * @param context
     * @param callback
     */
    public void init(Bundle bundle, Context context, OnInitCallBackListener callback) {
        // Delegates with isNativeGame set to false.
        init(bundle, context, callback, false);
    }

    public void init(Bundle bundle, Context context, OnInitCallBackListener callback, boolean isNativeGame) {
        // Bundle values are applied before the shared init path, so checkInitParams finds the
        // access key and channel id already in CountlyUtil.
        this.isJson = isNativeGame;
        if (bundle != null) {
            CountlyUtil.mChannelId = bundle.getString(CHANNEL_ID, "");
            // The same access key is stored both as the registration key and as the current key; a
            // missing entry stores an empty string, which makes checkInitParams fall back to the
            // manifest.
            CountlyUtil.mRegisterAccessKey = CountlyUtil.mAccessKey = bundle.getString(ACCESS_KEY_ID, "");
            String languageConfig = bundle.getString("language_config", "");
            int languageConfigLevel = 0;
            // If the bundle has no language and auto-by-system is on, the system locale string,
            // for example "en_US", is used at level 10. An explicit bundle language keeps level 0.
            // updateLanguage runs in every case, with an empty string when neither source applies.
            if (TextUtils.isEmpty(languageConfig) && AbsLanguageManager.IS_AUTO_BY_SYSTEM) {
                languageConfig = getSystemLocalStr(10);
                languageConfigLevel = 10;
            }
            mLanguageManager.updateLanguage(languageConfig, "SDK init", languageConfigLevel);

        }
        // A null bundle skips all of the above and goes straight to the shared init.
        init(context, callback);
    }




    /**
     * Private so that instances come only from getInstance.
     */
    private HmcpManager() {}

    /**
     * 单例
     * 
     * @return
     */
    public static HmcpManager getInstance() {
        // Created on the first call; every later call returns the same instance.
        if (mHmcpManager == null) {
            mHmcpManager = new HmcpManager();
        }
        return mHmcpManager;
    }

    /**
     * 释放资源
     */
    public static void release() {
        // Only the request reference is dropped. The singleton, its cached metadata and the static
        // settings remain, and initRequestManager can rebuild the request from the stored
        // application context.
        if (mHmcpManager != null) {
            if (mHmcpManager.mHmcpRequest != null) {
                mHmcpManager.mHmcpRequest = null;
            }
        }
    }


    private void idcQuery(final String ISP, final String province, final String city,
                         final String publicIPV4, final OnIdcQueryCallBackListener listener){
        // Passes an empty gameBID.
        idcQuery(ISP, province, city, publicIPV4, "", listener);
    }

    private void idcQuery(final String ISP, final String province, final String city,
                         final String publicIPV4, final String gameBID, final OnIdcQueryCallBackListener listener) {
        // Makes sure a request object exists and resets its HTTP status before each query. When no
        // request object can be made, the call returns without calling the listener.
        initRequestManager();
        if (mHmcpRequest != null) {
            mHmcpRequest.resetHttpStatus();
            // Both outcomes are forwarded unchanged, and a null listener simply drops them.
            mHmcpRequest.getSpecialInfo(ISP, province, city, publicIPV4, gameBID, new OnIdcQueryCallBackListener() {
                @Override
                public void success(String idc, String region) {
                    if (listener != null) {
                        listener.success(idc, region);
                    }
                }

                @Override
                public void fail(String resultStr) {
                    if (listener != null) {
                        listener.fail(resultStr);
                    }
                }
            });
        }
    }

    public void idcQuery(boolean isSupporIpv6, final String ISP, final String province, final String city,
            final OnIdcQueryCallBackListener listener) {
        // Passes an empty gameBID.
        idcQuery(isSupporIpv6, ISP, province, city, "", listener);
    }

    public void idcQuery(boolean isSupporIpv6, final String ISP, final String province, final String city,
                         final String gameBID, final OnIdcQueryCallBackListener listener) {
        // In the first branch the public IPv4 address is fetched first, and the query runs with an
        // empty address if that lookup fails. Otherwise the query runs with an empty address
        // straight away. A null request object in the first branch ends the call without a
        // listener call.
        if (!TextUtils.isEmpty("") && Constants.CONFIG_IS_COMPATIBLE_IPV6 && isSupporIpv6) {
            if (mHmcpRequest == null) {
                return;
            }
            mHmcpRequest.resetHttpStatus();
            mHmcpRequest.getPublicIPV4(new OnGetPublicIPV4Listener() {
                @Override
                public void success(String publicIPV4) {
                    idcQuery(ISP, province, city, publicIPV4, gameBID, listener);
                }

                @Override
                public void fail(String reason) {
                    idcQuery(ISP, province, city, "", gameBID, listener);
                }
            });
        } else {
            idcQuery(ISP, province, city, "", gameBID, listener);
        }
    }

    private void initRequestManager() {
        // Rebuilds the request from the stored application context with the HmcpRequest
        // constructor. Before a successful init mAppContext is null, so nothing is created and the
        // callers skip their requests.
        if (mHmcpRequest == null && mAppContext != null) {
            LogUtils.e(Tag, "==initRequestManager======== ");
            mHmcpRequest = new HmcpRequest(mAppContext);
        }
    }

    public void releaseRequestManager() {
        // Clears the static HmcpRequest instance and this object's recorded net-test data. The
        // next request builds a new object through initRequestManager.
        HmcpRequest.release();
        if (mHmcpRequest != null) {
            mHmcpRequest.clearNetText();
            mHmcpRequest = null;
        }
    }

    public void testSpeed(final int speedType, final String iSP, final String province, final String city,
            final OnSpeedTestCallBackListener listener) {
        // Defaults both the public IPv4 address and gameBID to empty strings.
        testSpeed(speedType, iSP, province, city, "", "", listener);

    }

    private void testSpeed(final int speedType, final String iSP, final String province, final String city,
                           final String publicIPV4, final String gameBID, final OnSpeedTestCallBackListener listener) {
        initRequestManager();
        if (mHmcpRequest != null) {
            mHmcpRequest.resetHttpStatus();
            // The static IsSpeedTesting flag goes up before the request and comes down only in
            // onComplete, so it stays true until a result arrives.
            IsSpeedTesting = true;
            mHmcpRequest.getSpecialInfo(speedType, iSP, province, city, publicIPV4, gameBID, new OnSpeedTestCallBackListener() {
                @Override
                public void onComplete(boolean result, int scheduleId, int speedValue) {
                    IsSpeedTesting = false;
                    if (listener != null) {
                        listener.onComplete(result, scheduleId, speedValue);
                    }
                }
            });
        }
    }

    public void testSpeed(boolean isSupporIpv6, final int speedType, final String iSP, final String province, final String city,
            final OnSpeedTestCallBackListener listener){
        testSpeed(isSupporIpv6, speedType, iSP, province, city, "", listener);
    }

    public void testSpeed(boolean isSupporIpv6, final int speedType, final String iSP, final String province, final String city,
                          final String gameBID, final OnSpeedTestCallBackListener listener) {
        // Same address-resolution branching as the IDC query: fetch the public IPv4 when the first
        // branch applies, otherwise or on lookup failure test with an empty address.
        if (!TextUtils.isEmpty("") && Constants.CONFIG_IS_COMPATIBLE_IPV6 && isSupporIpv6) {
            if (mHmcpRequest == null) {
                return;
            }
            mHmcpRequest.resetHttpStatus();
            mHmcpRequest.getPublicIPV4(new OnGetPublicIPV4Listener() {
                @Override
                public void success(String publicIPV4) {
                    testSpeed(speedType, iSP, province, city, publicIPV4, gameBID, listener);
                }

                @Override
                public void fail(String reason) {
                    testSpeed(speedType, iSP, province, city, "", gameBID, listener);
                }
            });
        } else {
            testSpeed(speedType, iSP, province, city, "", gameBID, listener);
        }
    }

    /**
     * 分辨率查询
     */
    public void getResolutionInfos(final String ISP, final String province, final OnGetResolutionsCallBackListener listener) {
        // Defaults the city to empty; the next overload then defaults the stream type to RTMP.
        getResolutionInfos(ISP, province, "", listener);
    }

    public void getResolutionInfos(String ISP, String province, String city,
            final OnGetResolutionsCallBackListener listener) {
        getResolutionInfos(ISP, province, city, StreamType.RTMP, listener);
    }

    public void getResolutionInfos(String ISP, String province, String city, StreamType streamType,
            final OnGetResolutionsCallBackListener listener) {

        // A null listener is rejected first because both outcomes below report through it.
        if (listener == null) {
            LogUtils.e(Tag, "getResolutionInfos listener can't be null,return ");
            return;
        }
        initRequestManager();

        // Needs a completed init. After a failed init, or after updateDataReportStatus(false), the
        // listener gets the localized Error_000003 text, or a fixed English message if that
        // resource is empty.
        if (INIT_SUCCESS && (mHmcpRequest != null)) {
            mHmcpRequest.resetHttpStatus();
            mHmcpRequest.getResolutionInfos(ISP, province, city, streamType, new OnGetResolutionsCallBackListener() {

                @Override
                public void success(List list) {
                    listener.success(list);
                }

                @Override
                public void fail(String reason) {
                    listener.fail(reason);
                }
            });
        } else {
            String errMsg = ResourceManager.getString(R.string.Error_000003);
            if (TextUtils.isEmpty(errMsg)){//初始化不成功
                errMsg = "Initialization incomplete";
            }
            LogUtils.e(Tag, "getResolutionInfos: "+errMsg);
            listener.fail(errMsg);
        }
    }

    /**
     * This callback and the next two have empty bodies, so those request events have no effect on
     * the manager.
     */
    @Override
    public void onGetCloudServiceSuccess(String status, boolean isAvailable, String errMsg,
                                         int remainingPlayingTime) {}

    @Override
    public void waitStreamUrl(String fileName) {
    };

    @Override
    public void playPreparation(int singalFirstAidMessage, PlayStreamPayloadData playStreamResultBean) {};


    /**
     * 获取游戏存档状态
     * 
     * @param desktopId
     * @param userInfo
     * @param listener 游戏存档查询结果
     */
    @Deprecated
    public void getGameArchiveStatus(final String desktopId, final UserInfo userInfo, final OnSaveGameCallBackListener listener) {
        // Passes an empty gameBId to the four-argument form.
        getGameArchiveStatus(desktopId, userInfo, "", listener);
    }

    @Deprecated
    public void getGameArchiveStatus(final String desktopId, final UserInfo userInfo, final String gameBId, final OnSaveGameCallBackListener listener) {
        // The request object is built first, then the call is refused when data reporting is off.
        // isDataReportEnabled starts false and is set only by getDataReportStatus or
        // updateDataReportStatus, so archive calls made before init or an explicit update fail
        // here.
        initRequestManager();
        if (!isDataReportEnabled) {
            if (null != listener) {
                listener.fail(getDataReportDisableMsg());
                return;
            } else {
                LogUtils.e(Tag, "gameArchived DataReport is disable and listener is null");
                return;
            }
        }

        // Without a request object the call ends silently and the listener is never called.
        if (mHmcpRequest != null) {
            mHmcpRequest.resetHttpStatus();

            mHmcpRequest.getGameArchiveStatus(desktopId, userInfo, gameBId, new OnSaveGameCallBackListener() {

                public void fail(String resultStr) {
                    if (listener != null) {
                        listener.fail(resultStr);
                    }
                };

                public void success(boolean isOK) {
                    if (listener != null) {
                        listener.success(isOK);
                    }
                };
            });
        }
    }

    /**
     * 获取游戏存档状态
     *
     * @param desktopId
     * @param userInfo
     * @param gameBId
     * @param data
     * @param listener
     */
    public void getGameArchiveStatus(final String desktopId, final UserInfo userInfo, final String gameBId, final String data,  final OnSaveGameCallBackListener listener) {
        // Same data-report gate and forwarding as the deprecated forms, with the extra data string
        // passed on to the request.
        initRequestManager();
        if (!isDataReportEnabled) {
            if (null != listener) {
                listener.fail(getDataReportDisableMsg());
                return;
            } else {
                LogUtils.e(Tag, "gameArchived DataReport is disable and listener is null");
                return;
            }
        }

        if (mHmcpRequest != null) {
            mHmcpRequest.resetHttpStatus();

            mHmcpRequest.getGameArchiveStatus(desktopId, userInfo, gameBId, data, new OnSaveGameCallBackListener() {

                public void fail(String resultStr) {
                    if (listener != null) {
                        listener.fail(resultStr);
                    }
                };

                public void success(boolean isOK) {
                    if (listener != null) {
                        listener.success(isOK);
                    }
                };
            });
        }
    }

    /**
     * 保存游戏存档
     * 
     * @param desktopId
     * @param userInfo
     * @param listener 回调返回 true 是保存成功， false 是保存失败
     */
    @Deprecated
    public void gameArchived(final String desktopId, final UserInfo userInfo, final OnSaveGameCallBackListener listener) {
        // Passes an empty gameBId to the four-argument form.
        gameArchived(desktopId, userInfo, "", listener);
    }

    /**
     * 保存游戏存档
     * @param desktopId
     * @param userInfo
     * @param gameBId
     * @param listener
     */
    @Deprecated
    public void gameArchived(final String desktopId, final UserInfo userInfo, final String gameBId,  final OnSaveGameCallBackListener listener) {
        // Gated by the data-report switch like the status queries; when reporting is off the
        // listener gets the disable message and no request is sent.
        initRequestManager();
        if (!isDataReportEnabled) {
            if (null != listener) {
                listener.fail(getDataReportDisableMsg());
                return;
            } else {
                LogUtils.e(Tag, "gameArchived DataReport is disable and listener is null");
                return;
            }
        }

        if (mHmcpRequest != null) {
            mHmcpRequest.resetHttpStatus();

            mHmcpRequest.gameArchived(desktopId, userInfo, gameBId,  new OnSaveGameCallBackListener() {

                public void fail(String resultStr) {
                    if (listener != null) {
                        listener.fail(resultStr);
                    }
                };

                public void success(boolean isOK) {
                    if (listener != null) {
                        listener.success(isOK);
                    }
                };
            });
        }
    }

    /**
     *  * 保存游戏存档
     *
     * @param desktopId
     * @param userInfo
     * @param gameBId
     * @param data
     * @param listener
     */
    public void gameArchived(final String desktopId, final UserInfo userInfo, final String gameBId,final String data,  final OnSaveGameCallBackListener listener) {
        // Same gate as the other archive calls; the data string is passed through unchanged to the
        // request.
        initRequestManager();
        if (!isDataReportEnabled) {
            if (null != listener) {
                listener.fail(getDataReportDisableMsg());
                return;
            } else {
                LogUtils.e(Tag, "gameArchived DataReport is disable and listener is null");
                return;
            }
        }


        if (mHmcpRequest != null) {
            mHmcpRequest.resetHttpStatus();

            mHmcpRequest.gameArchived(desktopId, userInfo, gameBId, data, new OnSaveGameCallBackListener() {

                public void fail(String resultStr) {
                    if (listener != null) {
                        listener.fail(resultStr);
                    }
                };

                public void success(boolean isOK) {
                    if (listener != null) {
                        listener.success(isOK);
                    }
                };
            });
        }
    }


    /**
     * 用于判断当前游戏是否正在运行
     *
     * @param userInfo 用户信息
     */
    public void checkPlayingGame(final UserInfo userInfo, final OnGameIsAliveListener listener){
        // Passes an empty gameBID.
        checkPlayingGame(userInfo, "", listener);
    }

    public void checkPlayingGame(final UserInfo userInfo, final String gameBID, final OnGameIsAliveListener listener){
        // Unlike the archive calls, this check is not gated by the data-report switch. It needs
        // only a request object, which exists once init has stored a context.
        initRequestManager();
        if (mHmcpRequest != null) {
            mHmcpRequest.resetHttpStatus();
            mHmcpRequest.checkPlayingGameRequest(userInfo, gameBID, new OnGameIsAliveListener() {

                public void fail(String resultStr) {
                    if (listener != null) {
                        listener.fail(resultStr);
                    }
                };

                @Override
                public void success(List<CheckCloudServiceResult.ChannelInfo> channelInfos) {
                    if (listener != null) {
                        listener.success(channelInfos);
                    }
                }
            });
        }
    }

    /**
     * 发布云存档
     *
     * @param desktopId
     * @param archiveKey
     * @param archiveName
     * @param archiveDesc
     * @param userInfo
     * @param listener
     */
    public void setReleaseCid(final String desktopId, final String archiveKey, final String archiveName, final String archiveDesc,
                              final UserInfo2 userInfo, final OnSaveGameCallBackListener listener) {
        // Passes an empty gameBId.
        setReleaseCid(desktopId, archiveKey, archiveName, archiveDesc, userInfo, "", listener);

    }

    /**
     * * 发布云存档
     *
     * @param desktopId
     * @param archiveKey
     * @param archiveName
     * @param archiveDesc
     * @param userInfo
     * @param gameBId
     * @param listener
     */
    public void setReleaseCid(final String desktopId, final String archiveKey, final String archiveName, final String archiveDesc,
                              final UserInfo2 userInfo, final String gameBId, final OnSaveGameCallBackListener listener) {
        // Not gated by the data-report switch either. Results are forwarded unchanged, and a null
        // listener drops them.
        initRequestManager();
        if (mHmcpRequest != null) {
            mHmcpRequest.resetHttpStatus();
            mHmcpRequest.setReleaseCid(desktopId, archiveKey, archiveName, archiveDesc, userInfo, gameBId, new OnSaveGameCallBackListener() {

                public void fail(String resultStr) {
                    if (listener != null) {
                        listener.fail(resultStr);
                    }
                };

                @Override
                public void success(boolean isOK) {
                    if (listener != null) {
                        listener.success(isOK);
                    }
                }
            });
        }
    }

    /**
     * trace路由查询
     *
     * @param host 源地址，支持IP和域名
     * @param times trace次数
     * @param listener {@link OnTraceRouteListener} trace结束回调
     */
    public void doTraceRoute(Context context, String host, final int times, final OnTraceRouteListener listener) {
        // A new diagnosis starts only when none exists or the previous one has stopped running. A
        // call made during a running diagnosis is ignored without calling the listener.
        if (netDiagnoService == null || !netDiagnoService.isRunning()) {
            LDNetDiagnoListener netDiagnoListener = null;
            if (host.contains("//")) {
                host = host.substring(host.indexOf("//") + 2);
            }
            if (host.contains(":")) {
                host = host.substring(0, host.lastIndexOf(":"));
            } else if (host.contains("/")) {
                host = host.substring(0, host.indexOf("/"));
            }

            // Copied into a final variable so the finish callback can label its report with the
            // cleaned host.
            final String finalInstanceUrl = host;

            netDiagnoListener = new LDNetDiagnoListener() {

                @Override
                public void OnNetDiagnoUpdated(String log) {
                }

                @Override
                public void OnNetDiagnoFinished(String log, List source) {
                    // The source list goes to the listener first. The log is then cleaned with
                    // replaceSpecialStr, prefixed with the host, and recorded together with the
                    // URL-encoded host.
                    if (listener != null) {
                        listener.netFinished(source);
                    }
                    log = StringUtils.replaceSpecialStr(log);
                    log = finalInstanceUrl + ":" + log;
                    CountlyUtil.recordEvent("10051",
                            JsonUtil.toJsonString(new ReportTranceRoute(URLEncoder.encode(finalInstanceUrl), log)));
                }
            };

            // The service is kept in netDiagnoService, so isRunning can block overlapping runs and
            // stopTraceRoute can stop this run.
            netDiagnoService = new LDNetDiagnoService(context, "hmsdk",
                    "1.0",
                    "privilin",
                    "deviceID(option)",
                    host,
                    "carriname",
                    "ISOCountyCode",
                    "MobilCountryCode",
                    "MobileNetCode",
                    netDiagnoListener);
            // Turns on the JNI trace option and sets the requested number of traces before execute
            // starts the run.
            netDiagnoService.setIfUseJNICTrace(true);
            netDiagnoService.setTraceTimes(times);
            netDiagnoService.execute();
        }
    }

    private LDNetDiagnoService netDiagnoService;

    /**
     * 网络诊断-停止网络诊断
     */
    public void stopTraceRoute() {
        // Dropping the reference after stopping lets the next doTraceRoute create a fresh service
        // even if this one has not finished.
        if (netDiagnoService != null) {
            netDiagnoService.stopNetDialogsis();
            netDiagnoService = null;
        }
    }

    /**
     * Current ping job; doNetPing reads its isRunning flag to avoid starting a second job.
     */
    private RecentGameClickListener ping;

    /**
     * 网络诊断-执行PING，正在执行时不重复发起
     *
     * @param hostname 服务器地址
     * @param packetCount 发包个数
     * @param datasize pack的size
     * @param listener 诊断回调
     */
    public void doNetPing(String hostname, int packetCount, int datasize, final OnNetPingListener listener) {
        // While a ping is still running, this call returns without starting a new one or calling
        // the listener.
        if (ping != null && ping.isRunning) {
            return;
        }
        ping = new RecentGameClickListener(new RecentGameClickListener.PingFinishedCallback() {
            @Override
            public void OnNetPingFinished(String result) {
                // The raw result goes to the listener before it is recorded as an event.
                if (listener != null) {
                    listener.netFinished(result);
                }
                CountlyUtil.recordEvent("14021", result);
            }
        }, packetCount, datasize, hostname);
        ping.execute();
    }

    /**
     * 网络诊断-停止PING
     *
     */
    public void stopNetPing() {
        // cancel(true) is requested and the reference dropped, so a later doNetPing creates a new
        // job without waiting on this one.
        if (ping != null) {
            ping.cancel(true);
            ping = null;
        }
    }

    /**
     * 用于停止网络测速
     */
    public void stopSpeedTesting() {
        // The stop is recorded with status "stop" and stopByApp "1" even when there is no request
        // object. IsSpeedTesting is left for the onComplete callback to clear.
        JSONObject result = new JSONObject();
        try {
            result.put("status", "stop");
            result.put("stopByApp", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CountlyUtil.recordEvent("13704", result.toString());
        if (mHmcpRequest != null) {
            mHmcpRequest.stopSpeedTesting();
        }
    }

    /**
     * 合并请求与播放器中的网络测试数据并以JSON返回，返回后清空
     *
     * @param surfaceView 播放器，可为null
     * @return 测试数据的JSON，两者都没有数据时返回null
     */
    @Deprecated
    public String getNetText(HmcpVideoView surfaceView) {
        // Builds the request object if needed; with no stored context there is none, and the
        // method returns null.
        initRequestManager();
        if (mHmcpRequest != null) {
            ArrayList<NetTestData> read = mHmcpRequest.getNetText();
            ArrayList<NetTestData> list = null;
            if (null != surfaceView) {
                list = surfaceView.getNetText();
            }
            // A missing side counts as an empty list, and null comes back only when both are
            // missing. For example, two request entries and three player entries give a JSON array
            // of five.
            if (read == null && list == null) {
                return null;
            } else if (read == null) {
                read = new ArrayList<NetTestData>();
            } else if (list == null) {
                list = new ArrayList<NetTestData>();
            }
            // Both lists are cleared after the merge and serialization, so the returned string is
            // the only copy left of their contents.
            read.addAll(list);
            list.clear();
            String time = JSON.toJSONString(read);
            for (NetTestData n : read) {
                LogUtils.i("Manager",n.toString());
            }
            read.clear();
            return time;
        } else {
            return null;
        }
    }

    // 配置文件中的AccessKeyId的key
    public static String ACCESS_KEY_ID     = "HMCP_ACCESS_KEY_ID";
    // 配置文件中的ChannelKeyId的key
    public static String CHANNEL_ID       = "HMCP_CHANNEL_ID";
    // 配置文件中的AccessUrl的key
    public static String BUNDLE_ACCESS_URL = "ACCESS_URL";
    //配置文件中的certificate证书
    public static String BUNDLE_CERTIFICATE = "BUNDLE_CERTIFICATE";
    // 配置文件中的Countly上报Url的key
    public static String BUNDLE_COUNTLY_URL      = "COUNTLY_URL";
    // 配置文件中的Countly上报key的key
    public static String BUNDLE_COUNTLY_KEY      = "COUNTLY_KEY";
    public static String GAME_BID                = "GAME_BID";

    // 配置文件中的服务器地址的key：云端文件地址服务
    public static String BUNDLE_HMCP_SAAS_AUTH_URL = "HMCP_SAAS_AUTH_URL";

    // 云端文件地址服务
    private static String HMCP_SAAS_AUTH_URL     = "";
    /**
     * Like HMCP_SAAS_AUTH_URL, these hold values loaded by setServiceUrl. They are static, so
     * release does not clear them.
     */
    private static String COUNTLY_KEY     = "";
    private static String COUNTLY_URL     = "";
    private static String ACCESS_URL     = "";

    // 证书
    private static Certificate CERTIFICATE = null;

    /**
     * 设置系统配置文件中的服务器地址
     *
     * @param bundle
     */
    public boolean setServiceUrl(Bundle bundle) {
        // A non-empty URL that differs from the stored one clears INIT_SUCCESS, so the new
        // settings are applied and a fresh init is needed. For example, an initialised manager
        // given the same URL keeps everything and returns false.
        String serviceUrl = bundle.getString(BUNDLE_HMCP_SAAS_AUTH_URL, "");
        if (!TextUtils.isEmpty(serviceUrl)) {
            if (!serviceUrl.equals(HMCP_SAAS_AUTH_URL)) {
                INIT_SUCCESS = false;
            }
        }
        // When not initialised, every setting is replaced from the bundle, even with empty
        // strings. A bundle without a Certificate leaves the previous certificate in place.
        if (!INIT_SUCCESS) {
            HMCP_SAAS_AUTH_URL = serviceUrl;
            ACCESS_URL = bundle.getString(BUNDLE_ACCESS_URL, "");
            COUNTLY_URL = bundle.getString(BUNDLE_COUNTLY_URL, "");
            COUNTLY_KEY = bundle.getString(BUNDLE_COUNTLY_KEY, "");
            Serializable countlyCertificate = bundle.getSerializable(BUNDLE_CERTIFICATE);
            if (countlyCertificate instanceof Certificate) {
                CERTIFICATE = (Certificate) countlyCertificate;
                LogUtils.d(Tag,"initSSLSocketFactory HmcpManager Certificate success");
            }
        }
        // True means the bundle was applied; false means an initialised manager kept its existing
        // settings.
        return (!INIT_SUCCESS);

    }

    /**
     * 获取配置文件中的服务器地址
     * 
     * @return
     */
    public String getHmcpSaasAuthUrl() {
        return HMCP_SAAS_AUTH_URL;
    }

    /**
     * The only way to clear the certificate, because setServiceUrl replaces it only with a
     * non-null Certificate.
     */
    public void clearCertificate(){
        CERTIFICATE = null;
    }
    public String getCountlyKey() {
        return COUNTLY_KEY;
    }
    public String getCountlyUrl() {
        return COUNTLY_URL;
    }

    public String getAccessUrl() {
        return ACCESS_URL;
    }

    public Certificate getCertificate() {
        return CERTIFICATE;
    }

    /**
     * Anonymous subclass with no overrides; the four-argument init uses it to apply the configured
     * language.
     */
    private final AbsLanguageManager mLanguageManager = new AbsLanguageManager() {};

    /**
     * A null locale falls back to Locale.getDefault(). The level argument is only written to the
     * log.
     */
    private String getLocalStr(int languageConfigLevel, Locale locale) {
        String result = "";
        if (locale == null) {
            result = Locale.getDefault().toString();
            LogUtils.d(Tag, "languageConfigLevel = " + languageConfigLevel + " getLocalStr SDK_INT = " + Build.VERSION.SDK_INT + " locale == null,return Locale.getDefault() , result = " + result);
        } else {
            result = locale.toString();
            LogUtils.d(Tag, "languageConfigLevel = " + languageConfigLevel + " getLocalStr SDK_INT = " + Build.VERSION.SDK_INT + " , result = " + result);
        }
        return result;
    }
    public String getSystemLocalStr(int languageConfigLevel) {
        String result = "";
        // From API 24 the first entry of the default LocaleList is used, and older versions use
        // Locale.getDefault(). Either way the result is Locale.toString(), such as "zh_CN".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = LocaleList.getDefault();
            Locale locale = localeList.get(0);
            result = getLocalStr(languageConfigLevel,locale);
        } else {
            Locale locale = Locale.getDefault();
            result = getLocalStr(languageConfigLevel,locale);
        }
        LogUtils.d(Tag, "languageConfigLevel = " + languageConfigLevel + " getSystemLocal SDK_INT = " + Build.VERSION.SDK_INT + " , result = " + result);
        return result;
    }

    /**
     * The info is stored first. When iconUrl is set, its icon is then loaded in the background and
     * attached to this same object when the task ends.
     */
    public void setRecommandInfo(RecommendInfo recommendInfo) {
        mRecommendInfo = recommendInfo;
        if (recommendInfo != null && !TextUtils.isEmpty(mRecommendInfo.iconUrl)) {
            DownloadImageTask downloadImageTask = new DownloadImageTask(mRecommendInfo);
            downloadImageTask.execute(mRecommendInfo.iconUrl);
        } else {
            LogUtils.d("setRecommandInfo ", "mRecommendInfo is null");
        }
    }

    public RecommendInfo getRecommendInfo() {
        return mRecommendInfo;
    }

    /**
     * An empty id leaves the current transaction id unchanged; init creates one only when none is
     * set.
     */
    private void setTransId(String tarnsid) {
        LogUtils.d(Tag, "setClientTransId transId:" + tarnsid);
        if (!TextUtils.isEmpty(tarnsid)) {
            CountlyUtil.mTransid = tarnsid;
        }
    }


    public void setResolutionDatas(int languageConfigLevel, List<ResolutionInfo> resolutionList) {
        // Only the exact value -16711936 is accepted; any other value leaves the stored list
        // unchanged.
        if (languageConfigLevel != -16711936) {
            return;
        }
        this.mResolutionList = resolutionList;
    }
    @Override
    public void onReceiveMetaInfos(int languageConfigLevel, HashMap<String, String> tips, List<TipsInfo> tipsInfos, Map<String,List<ResolutionInfo>> streamInfoList, List<IntroImageInfo> introImageInfos) {
        // Same value check as setResolutionDatas. On a match, all four metadata fields are
        // replaced together, even with nulls, and getResolutionDatas then reads the new map.
        if (languageConfigLevel != -16711936) {
            return;
        }
        this.mTips = tips;
        this.mTipsInfos = tipsInfos;
        this.mResolutionMap = streamInfoList;
        this.mIntroImageInfos = introImageInfos;
    }
    public String getCloudId() {
        // Returns an empty string instead of null so callers can use the id directly.
        if (TextUtils.isEmpty(CountlyUtil.mCloudID)) {
            return "";
        } else {
            return CountlyUtil.mCloudID;
        }
    }
    public List<IntroImageInfo> getIntroImageInfos(int languageConfigLevel) {
        // These getters return the cached metadata only for the same fixed value, and null for any
        // other.
        return languageConfigLevel == -16711936 ? this.mIntroImageInfos : null;
    }

    public HashMap<String, String> getTips(int languageConfigLevel) {
        return languageConfigLevel == -16711936 ? this.mTips : null;
    }

    public List<TipsInfo> getTipsInfos(int languageConfigLevel) {
        return languageConfigLevel == -16711936 ? this.mTipsInfos : null;
    }

    /**
     * Reads the static flag that testSpeed raises and its callback lowers.
     */
    public static boolean isSpeedTesting() {
        return IsSpeedTesting;
    }

    @Deprecated
    public void setSurfaceViewList(List surfaceTypeList) {
        LogUtils.d(Tag,"setSurfaceViewList is  Deprecated ,remove this method by next version,please use setVideoViewType(int type)");
        // Surface view is chosen only when the list contains this device's Build.MODEL; a null
        // list selects texture view.
        boolean isSurface = surfaceTypeList != null && surfaceTypeList.contains(Build.MODEL);
        setVideoViewType(isSurface ? RENDER_SURFACE_VIEW : RENDER_TEXTURE_VIEW);
    }

    /**
     * 设置渲染视图类型 (SurfaceView, TextureView)
     * 
     */
    public void setVideoViewType(int type) {
        LogUtils.d(Tag,"setVideoViewType renderType = "+type);
        // Only 1 and 2 are accepted. A value such as 0 or 3 is logged and leaves the previous
        // type.
        if (type >= RENDER_SURFACE_VIEW&&type <= RENDER_TEXTURE_VIEW){
            renderType.set(type);
        }
    }


    /**
     * The context argument is ignored; this returns the same value as the no-argument form.
     */
    @Deprecated
    public int getVideoViewType(Context context) {
        return renderType.get();
    }

    public int getVideoViewType() {
        return renderType.get();
    }


    /**
     * Callback to get distance from the server.
     * 
     * @param distance 距离
     */
    @Override
    public void onReceiveDistance(long distance) {}


    /**
     * AsyncTask that loads one image URL on a worker thread and hands the bitmap to the
     * RecommendInfo it was built with.
     */
    public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

        RecommendInfo info;

        public DownloadImageTask(RecommendInfo mRecommendInfo) {
            info = mRecommendInfo;
        }

        @Override
        public Bitmap doInBackground(String... urls) {
            // Only the first URL is used. Any failure while opening or decoding is logged and
            // leaves the bitmap null.
            String urlDisplay = urls[0];
            LogUtils.d("DownloadImageTask", urlDisplay);
            Bitmap mIcon11 = null;
            InputStream in = null;
            try {
                in = new java.net.URL(urlDisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                LogUtils.e("download icon Error: ", e.getMessage());
                e.printStackTrace();
            } finally {
                // The stream is closed in finally whether or not decoding worked, and a close
                // failure is only printed.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return mIcon11;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            // AsyncTask runs this on the main thread. A failed download passes null to setBitmap.
            info.setBitmap(result);
        }
    }


    public boolean isRtcStream() {
        // Calls equals on the constant first, so a null stream type gives false instead of
        // throwing.
        return "WEBRTC".equals(streamType);
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    /**
     * Key into mResolutionMap set by setStreamType. getResolutionDatas depends on it being set
     * before use.
     */
    private String streamType;

    public List<ResolutionInfo> getResolutionDatas() {
        // A missing stream type is reported, but the lookup still runs. For example, with
        // streamType "WEBRTC" and a map without that key, the result is null and an error event is
        // recorded.
        if (TextUtils.isEmpty(streamType)) {
            CountlyUtil.recordErrorEvent("getResolutionDatas-->streamType is null");
        }
        if (mResolutionMap == null){
            return null;
        }
        List<ResolutionInfo> list = mResolutionMap.get(streamType);
        if (list == null) {
            CountlyUtil.recordErrorEvent("getResolutionDatas-->" + streamType + " Resolution Info List is null");
        }
        return list;
    }


    /**
     * Delegates to ConfigUtil with the given activity.
     */
    public float[] getCutOutsHeightPercent(Activity activity) {
        return ConfigUtil.getCutOutsHeightPercent(activity);
    }

    public void setGameArchitectureType(GameArchitectureType gameArchitectureType){
        this.mGameArchitectureType = gameArchitectureType;
    }

    public GameArchitectureType getGameArchitectureType() {
        return mGameArchitectureType;
    }
    /**
     * Defaults to ARM until setGameArchitectureType is called.
     */
    private GameArchitectureType mGameArchitectureType = GameArchitectureType.ARM;


    /**
     * This callback and the three that follow have empty bodies, so those events have no effect on
     * the manager.
     */
    @Override
    public void onResponse(int responseType, String response)
    {

    }

    @Override
    public void handleMessage(String message) {

    }

    @Override
    public void setGamePlatformType(GamePlatformType mGamePlatformType) {

    }

    @Override
    public void showRetryPrompt(String errMsg1, String errMsg2, String errMsgStr)
    {

    }

    private String getProcessName() {
        File file;
        BufferedReader bufferedReader = null;
        String processName = null;
        try {
            // Example: pid 1234 reads /proc/1234/cmdline. That file holds NUL-separated arguments,
            // and String.trim removes characters up to U+0020, so trailing NUL bytes are stripped
            // from the line.
            file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            bufferedReader = new BufferedReader(new FileReader(file));
            processName = bufferedReader.readLine().trim();
        } catch (Exception exc) {
            exc.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Null on any failure, including an empty file where readLine returns null; init stores
        // the value in CountlyUtil.processName as it is.
        return processName;
    }



    private String getDataReportDisableMsg() {
        // Localized message used by the archive calls when data reporting is off.
        return ResourceManager.getString(R.string.hmcp_fail_msg_with_disable_data_report);
    }

    /**
     *
     * @param context
     * @return 上报配置信息是否可用，1可用，0不可用，context为null时返回-1
     */
    public int getDataReportStatus(Context context) {
        // A null context returns -1 without reading or changing the cache.
        if (context == null) {
            LogUtils.e(Tag, "isDataReportEnabled context == null ,return false");
            return  -1;
        }
        // Preferences are read only on the first call. After that the cached flag answers, and
        // updateDataReportStatus keeps it current.
        if (!isReadDataReportFromSp) {
            isDataReportEnabled = DataUtils.getSharedInstance(context.getApplicationContext()).readDataReportIsEnabled();
            isReadDataReportFromSp = true;
        }
        LogUtils.d(Tag, "isDataReportEnabled isDataReportEnabled = " + isDataReportEnabled);
        return  isDataReportEnabled ? DATA_REPORT_ENABLE : DATA_REPORT_DISABLE;
    }

    /**
     *
     * @param context
     * @param isEnable 上报配置信息是否可用，true可用，false不可用
     */
    public int updateDataReportStatus(Context context, boolean isEnable) {
        if (context == null) {
            LogUtils.e(Tag, "updateDataReportIsEnable context == null ,return false");
            return -1;
        }
        LogUtils.d(Tag, "updateDataReportIsEnable isEnable = " + isEnable);
        // The order is: persist, update the cached flag, update the CountlyUtil settings, then
        // notify listeners, so every listener sees the new state.
        DataUtils.getSharedInstance(context).updateDataReportEnable(isEnable);
        isDataReportEnabled = isEnable;
        CountlyUtil.setDiskPolicy(context);
        CountlyUtil.updateDataReportEnable(isEnable);

        // Switching off clears INIT_SUCCESS, so getResolutionInfos fails until init runs again;
        // init itself fails at its data-report check until reporting is switched back on.
        if (!isEnable) {
            INIT_SUCCESS = false;
        }

        // Every listener is called in insertion order, and the values they return are ignored.
        for (OnUpdateDataReportStatusListener listener : mOnUpdateDataReportStatusListenerList) {
            listener.updateDataReportEnable(isEnable);
        }
        return isEnable?DATA_REPORT_ENABLE:DATA_REPORT_DISABLE;
    }

    /**
     * 检查初始化参数
     */
    private boolean checkInitParams (Context context, OnInitCallBackListener listener) {
        // Checks run in the order context, network, keys. Each failure tells the listener, records
        // event 12066 with a ReportInitFailed payload and returns false.
        if (context == null) {
            LogUtils.e(Tag, "context cannot be null!");
            if (listener != null) {
                listener.fail("context cannot be null!");
            }
            String errorStr = JsonUtil.toJsonString(new ReportInitFailed("100104003", "context is null", 0, "", 0, CountlyUtil.mAccessKey, CountlyUtil.mChannelId));
            CountlyUtil.recordEvent("12066",errorStr);
            return false;
        }
        // 检查网络
        boolean networkAvailable = NetworkUtil.isNetworkConnected(context);
        if (!networkAvailable) {
            LogUtils.e(Tag, "Network unavailable!");
            if (listener != null) {
                listener.fail("Network unavailable");
            }
            String errorStr = JsonUtil.toJsonString(new ReportInitFailed("100104003", "Network unavailable", 0, "", 0, CountlyUtil.mAccessKey, CountlyUtil.mChannelId));
            CountlyUtil.recordEvent("12066",errorStr);
            return false;
        }
        // 检查AccessKeyId、ChannelId必传
        String accessKeyId = "";
        String channelKeyId = "";
        // If either key is missing, both are read from the app manifest meta-data, replacing a key
        // that was already set. For example, a bundle with only an access key makes both values
        // come from the manifest. Values read here are only checked, not stored.
        if (TextUtils.isEmpty(CountlyUtil.mAccessKey) || TextUtils.isEmpty(CountlyUtil.mChannelId)) {
            String pkgName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = null;

            try {
                applicationInfo = packageManager.getApplicationInfo(pkgName,
                        PackageManager.GET_META_DATA);
                Bundle metaData = applicationInfo.metaData;
                accessKeyId = metaData.getString(ACCESS_KEY_ID);
                channelKeyId = metaData.getString(CHANNEL_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            accessKeyId = CountlyUtil.mAccessKey;
            channelKeyId = CountlyUtil.mChannelId;
        }

        // A missing key also clears isInitializing and INIT_SUCCESS, which ends the pending state
        // of any earlier call still waiting for its device-id result.
        if (accessKeyId == null || accessKeyId.isEmpty()) {
            CountlyUtil.recordEvent("12066",
                    JsonUtil.toJsonString(new ReportInitFailed("100104003", "Must specify Access Key ID", 0, "", 0, "", channelKeyId)));
            isInitializing = false;
            INIT_SUCCESS = false;
            if (listener != null) {
                listener.fail("mAccessKeyId cannot be null!");
            }
            LogUtils.e(Tag, "mAccessKeyId cannot be null!");
            return false;
        }

        // A missing channel is reported with empty key fields, and clears the same flags as the
        // access-key check.
        if (channelKeyId == null || channelKeyId.isEmpty()) {
            CountlyUtil.recordEvent("12066",
                    JsonUtil.toJsonString(new ReportInitFailed("100104003", "Must specify Channel Key ID", 0, "", 0, "","")));
            isInitializing = false;//初始化完结
            INIT_SUCCESS = false;
            if (listener != null) {
                listener.fail("mChannelId cannot be null!");
            }
            LogUtils.e(Tag, "mChannelId cannot be null!");
            return false;
        }
        return true;
     }

    /**
     * Logs the event id and its data before recording them through CountlyUtil.
     */
    private void addEvent(String evnetId, String type) {
        LogUtils.d(Tag, "addEvent eventId:" + evnetId + ",data:" + type);
        CountlyUtil.recordEvent(evnetId, type);
    }

    /**
     * Public and static, so it is shared across the process and can be written outside this class.
     */
    public static boolean IsSpeedTesting = false;

    /**
     * Returns a fixed build label string.
     */
    public String getSDKVersion() {
        return "master-6.20-870f922d";
    }
}
