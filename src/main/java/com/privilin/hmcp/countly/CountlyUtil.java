/*
 * Static, process-wide event reporter. Callers fill the public session fields; each recordEvent
 * variant wraps an id and text into a Countly event, stamps it with those fields, logs it, and
 * sends it from a single background thread when reporting is enabled and configured. The server
 * URL and app key are captured when the event is recorded. The device id is read only when the
 * request is built.
 */
package com.privilin.hmcp.countly;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.privilin.hmcp.utils.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's event reporting. Each event is an id plus an optional text, tagged with the session's
 * ids. Events are logged always, and sent to the Countly server given by the SaaS (its public
 * "/i" API) only while data reporting is enabled and a server is known.
 */
public class CountlyUtil {
    private static final String TAG = "CountlyUtil";
    /** Event id under which free-text errors are reported. */
    public static final String ERROR_EVENT_ID = "10000";

    /**
     * The session fields are copied into the segmentation when an event is recorded, so later
     * changes do not alter events already queued.
     */
    public static String mAccessKey = "";
    public static String mRegisterAccessKey = "";
    public static String mChannelId = "";
    public static String mCloudID = "";
    public static String mLastCloudID = "";
    public static String mTransid = "";
    public static String mUID = "";
    public static String mExtraId = "";
    public static String mResolutionID = "";
    public static String mNetStatus = "";
    public static int mSEQ;
    public static String processName = "";

    private static String sAppName = "";
    private static String sAppChannel = "";
    private static Context sContext;
    /**
     * Starts enabled. When disabled, events are still logged but not sent.
     */
    private static volatile boolean sDataReportEnable = true;
    /**
     * Null until setServerInfo is called. While it or the app key is empty, nothing is sent.
     */
    private static volatile String sServerUrl;
    private static volatile String sAppKey;
    private static volatile String sDeviceId = "";
    private static OkHttpClient sClient;
    /**
     * One worker thread, so events are sent one at a time in the order they were recorded.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    public static void setAppInfo(String appName, String appChannel) {
        // Nulls become empty strings so that these segmentation values are never null.
        sAppName = appName == null ? "" : appName;
        sAppChannel = appChannel == null ? "" : appChannel;
    }

    /** Keeps the application context the reporter works in. */
    public static void setDiskPolicy(Context context) {
        if (context != null) {
            // Keeps the application context rather than the one passed, so this static does not
            // hold an Activity; a null context leaves the previous one in place.
            sContext = context.getApplicationContext();
        }
    }

    public static void updateDataReportEnable(boolean isEnable) {
        sDataReportEnable = isEnable;
    }

    /** The Countly server and app key handed out with the device id. */
    public static void setServerInfo(String url, String appKey, String deviceId) {
        sServerUrl = url;
        sAppKey = appKey;
        // A null device id is stored as an empty string for the query parameter.
        sDeviceId = deviceId == null ? "" : deviceId;
    }

    public static void recordEvent(String eventId) {
        recordEvent(eventId, "");
    }

    public static void recordEvent(String eventId, String data) {
        JSONObject segmentation = new JSONObject();
        // A null text is sent as an empty data string; recordEvent("42") sends data "".
        segmentation.put("data", data == null ? "" : data);
        send(eventId, segmentation);
    }

    public static void recordErrorEvent(String msg) {
        recordEvent(ERROR_EVENT_ID, msg);
    }

    /** Reports a JSON text (already built by the caller) as an error event. */
    public static void recordErrorEventRaw(String json) {
        JSONObject segmentation = new JSONObject();
        // The caller's JSON goes in as a single string under raw; it is not merged into the
        // segmentation.
        segmentation.put("raw", json == null ? "" : json);
        send(ERROR_EVENT_ID, segmentation);
    }

    private static void send(String eventId, JSONObject segmentation) {
        // Stamps the segmentation with the session fields as they stand at this moment.
        segmentation.put("cid", mCloudID);
        segmentation.put("transId", mTransid);
        segmentation.put("accessKey", mAccessKey);
        segmentation.put("channelId", mChannelId);
        segmentation.put("uid", mUID);
        segmentation.put("resolutionId", mResolutionID);
        segmentation.put("netStatus", mNetStatus);
        segmentation.put("appName", sAppName);
        segmentation.put("appChannel", sAppChannel);
        segmentation.put("process", processName);
        final JSONObject event = new JSONObject();
        event.put("key", eventId);
        event.put("count", 1);
        event.put("timestamp", System.currentTimeMillis());
        event.put("segmentation", segmentation);
        // Logged before the enable check, so events still show in the log when reporting is
        // disabled or unconfigured.
        LogUtils.d(TAG, event.toJSONString());
        // Captured here so the event goes to the server configured at record time, even if
        // setServerInfo runs before the queued send.
        final String url = sServerUrl;
        final String appKey = sAppKey;
        if (!sDataReportEnable || TextUtils.isEmpty(url) || TextUtils.isEmpty(appKey)) {
            return;
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // An unparsable server URL drops the event without logging.
                HttpUrl base = HttpUrl.parse(url);
                if (base == null) {
                    return;
                }
                JSONArray events = new JSONArray();
                events.add(event);
                // Builds a GET to the base URL with a final "i" path segment, carrying the app
                // key, the device id and a one-element events array as query parameters.
                HttpUrl target = base.newBuilder().addPathSegment("i")
                        .addQueryParameter("app_key", appKey)
                        .addQueryParameter("device_id", sDeviceId)
                        .addQueryParameter("events", events.toJSONString()).build();
                // try-with-resources closes the response. A failure is only logged, and the event
                // is not retried.
                try (Response response = client().newCall(new Request.Builder().url(target).build()).execute()) {
                    LogUtils.d(TAG, "event sent: " + response.code());
                } catch (Exception e) {
                    LogUtils.d(TAG, "event not sent: " + e);
                }
            }
        });
    }

    private static synchronized OkHttpClient client() {
        // Created lazily on first send and shared afterwards; synchronized so that concurrent
        // first calls create only one client.
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }
}
