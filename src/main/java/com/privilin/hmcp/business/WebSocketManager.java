/*
 * Manages one Android client's WebSocket links (access, input instance, screen ws-server, upload
 * and download) plus an HTTP-proxy transfer helper, and runs the input link's periodic ping used
 * to measure round-trip time and clock offset. Each connect2X method builds WebSocketOptions from
 * the current configuration, reuses or creates that link's WebSocketConnection, and installs a
 * callback handler. The handler filters statistics messages, forwards the rest to the caller's
 * handler and the registered observers, and feeds the heartbeat recorders. Per-link "stop by user"
 * flags are set by the disconnect methods before cutting a socket, so the close that follows is
 * not reported as an unexpected disconnect. setConfig or setPingIntervalAndDelayTime should run
 * before connecting, because each connect reads the stored intervals and payload limits.
 */
package com.privilin.hmcp.business;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.VelteFenInfo;
import com.privilin.hmcp.beans.ReportPingPong;
import com.privilin.hmcp.beans.WebSocketConfig;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.enums.ErrorType;
import com.privilin.hmcp.listeners.WebSocketObserver;
import com.privilin.hmcp.utils.FrameNetDelayInfo;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.websocket.WebSocketConnection;
import com.privilin.hmcp.websocket.WebSocketConnectionHandler;
import com.privilin.hmcp.websocket.exceptions.WebSocketException;
import com.privilin.hmcp.websocket.interfaces.IWebSocketConnectionHandler;
import com.privilin.hmcp.websocket.types.WebSocketOptions;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.HmDataChannelDeviceSwitch;
import org.webrtc.haima.HmDataChannelManager;
import org.webrtc.privilin.HmInput;

/**
 * Implements IWebSocket on top of BaseManager, from which it takes mContext and mPlayerListener;
 * all socket fields, flags and the ping Handler live in this one instance, so every connect, send
 * and disconnect call shares the same state.
 */
public class WebSocketManager extends BaseManager implements IWebSocket {

    private static final String TAG = "WebSocketManager";
    private IntervalUtils intervalUtils;
    /**
     * 131072 bytes equals 128 * 1024; setConfig falls back to this whenever the configured size is
     * 128 or less, so a configured value is counted in kilobytes.
     */
    public static final int MAX_FRAME_PAYLOAD_SIZE = 131072;
    public static final int MAX_MESSAGE_PAYLOAD_SIZE = 131072;

    public static final int ACCESS_RECONNECT_REPORT_COUNT_MAX = 5;

    /**
     * Passed as-is to WebSocketOptions.setAutoPingInterval and setAutoPingTimeout, so its unit is
     * whatever WebSocketOptions expects; the ws-server link always uses this value and ignores
     * configuration.
     */
    public static final int PING_INTERVAL = 10;

    public static final int PING_TIME_OUT_COUNT_MAX = 3;

    private VelteFenInfo mVelteFenInfo;

    //发送Ping间隔默认值
    private static final int PING_DEFAULT_INTERVAL = 60 * 1000;

    private static final int PING_DEFAULT_DELAY = 100;

    private static final int TRACE_DEFAULT_DELAY = 300;

    /**
     * Milliseconds between pings when intervalUtils is null; PingTask reposts with this delay, and
     * both setConfig and setPingIntervalAndDelayTime replace it, with values of zero or less
     * becoming 60000.
     */
    private int mPingInterval = 60 * 1000;
    /**
     * Milliseconds between pings once intervalUtils exists; changeSendPingIntervalByPingpongTime
     * rewrites it from the measured round trip and reschedules the ping.
     */
    private int mPing2Interval = 60 * 1000;
    /**
     * Round-trip threshold in milliseconds: a pong whose lag is at or above it (strictly above for
     * pong2) is also recorded as event 10033.
     */
    private int mPingDelay = 100;
    private int mTraceDelay = 300;


    /**
     * 用户操作时间戳，已废弃
     */
    @Deprecated
    private long mLastUserOperationTimestamp;

    private WebSocketConfig mWebSocketConfig;

    /**
     * Set by disconnect2Upload before the socket is cut, so text and binary messages already in
     * flight and the resulting onClose are no longer forwarded to the upload handler; cleared
     * again by connect2Upload.
     */
    private boolean isUploadStopByUser;

    private boolean isInputStopByUser;

    private boolean isInputStopByUserWsServer;

    private boolean isDownloadStopByUser;

    private boolean isAccessStopByUser;

    /**
     * Value handed to the access handler's onConnect; set true by a failed access ping or by a
     * close, and reset to false in onClose as soon as the handler has been told about the
     * disconnect.
     */
    private boolean isReconnect;

    /**
     * Selects which connection a send, observer or status call addresses; TYPE_TRANSFER is served
     * by TransferHelper rather than by a WebSocketConnection.
     */
    public enum WebSocketType {
        /**
         * instance
         */
        TYPE_INSTANCE,

        /**
         * access
         */
        TYPE_ACCESS,
        /**
         * instance websocket server
         */
        TYPE_INSTANCE_WS_SERVER,

        /**
         * upload
         */
        TYPE_UPLOAD,

        /**
         * download
         */
        TYPE_DOWNLOAD,
        TYPE_TRANSFER;

        private WebSocketType() {
        }
    }

    /**
     * instance
     */
    private WebSocketConnection mInstanceSocket;

    /**
     * access
     */
    private WebSocketConnection mAccessSocket;
    /**
     * instance websocket server
     */
    private WebSocketConnection mInstanceSocketWsServer;
    /**
     * http-proxy
     */
    private TransferHelper mTransferHelper;
    /**
     * upload
     */
    private WebSocketConnection mUploadSocket;

    /**
     * download
     */
    private WebSocketConnection mDownloadSocket;
    /**
     * False until the first usable pong2 after sendPing2 or a new connection; the first such pong
     * calls onFirstDiffClockSuccess and sets this true so later pongs only report changes.
     */
    private boolean isClockDiffSuccess = false;

    private Map<WebSocketType, List<WebSocketObserver>> mObservers;

    /**
     * Access observers keyed by their toString() value; ConcurrentHashMap iterators are weakly
     * consistent, so observers added or removed while a callback loop runs do not throw
     * ConcurrentModificationException.
     */
    private Map<String, WebSocketObserver> mAccessObservers = new ConcurrentHashMap<>();

    private Map<String, WebSocketObserver> mWsServerObservers = new ConcurrentHashMap<>();

    /**
     * Replaced with a fresh recorder on each connect2Access, so isHearBeatNormal(TYPE_ACCESS)
     * reflects only pings and pongs of the latest access connection.
     */
    private WebSocketHeartBeatRecorder accessHeartBeat;

    private WebSocketHeartBeatRecorder wsServerHeartBeat;

    private int mWebSocketHeartBeatInterval = PING_INTERVAL;

    private int mWebSocketHeartBeatTimeOutCountMax = PING_TIME_OUT_COUNT_MAX;

    private int mInputPingInterval = PING_INTERVAL;

    private int mInputPingTimeoutCountMax = PING_TIME_OUT_COUNT_MAX;

    /**
     * Byte limits handed to the ws-server connection's options; they start at 131072 and are only
     * changed by setConfig.
     */
    private int mFramePayloadMaxSize = MAX_FRAME_PAYLOAD_SIZE;

    private int mMessagePayloadMaxSize = MAX_MESSAGE_PAYLOAD_SIZE;
    private int mAccessReconnectCount = 0;
    private long clockDiffTime = 0;
    /**
     * Timestamp in milliseconds of the last "ping:" sent, -1 before any; a "pong:" reply is
     * accepted only if it echoes exactly this value, so replies to older pings are dropped.
     */
    private long sendPingTime = -1;

    /**
     * Starts a new clock-offset measurement: clears isClockDiffSuccess and clockDiffTime so the
     * next pong2 reply counts as the first, then sends "ping2:" over the data channel when an RTC
     * stream has it enabled, otherwise over the instance socket. Nothing is sent unless
     * intervalUtils exists and reports successful initialization.
     */
    public void sendPing2() {
        if (intervalUtils != null && intervalUtils.isInitSuccess()) {
            isClockDiffSuccess = false;
            clockDiffTime = 0;
            if (HmcpManager.getInstance().isRtcStream() && HmDataChannelDeviceSwitch.getInstance().isDataChannelEnable()) {
                HmInput deviceByName = (HmInput) HmDataChannelManager.getInstance().getHmDCDeviceByName("PrivilinInput");
                if (deviceByName != null) {
                    deviceByName.send("ping2:", false);
                } else {
                    LogUtils.i(TAG, "DataChannel Input==send failed");
                }
            } else {
                sendTextMessage(WebSocketType.TYPE_INSTANCE, "ping2:", false);
            }
        }
    }

    /**
     * Maps a measured round trip to a ping interval through intervalUtils. Only when the interval
     * differs from the current mPing2Interval does it cancel the pending task and post a new
     * PingTask with the new delay; storing the new task in mPingTask keeps stopSendPing able to
     * cancel it.
     */
    private void changeSendPingIntervalByPingpongTime(long pingpongTime) {
        if (intervalUtils!=null) {
            int intervalTime = intervalUtils.getIntervalTimeByUseTime(pingpongTime);
            if (intervalTime != mPing2Interval) {
                mPing2Interval = intervalTime;
                LogUtils.i(TAG, "pingpongTime : " + pingpongTime + " changeSendPingIntervalByPingpongTime : " + mPing2Interval);
                if (mHandler != null) {
                    mHandler.removeCallbacks(mPingTask);
                    mPingTask = new PingTask();
                    mHandler.postDelayed(mPingTask, mPing2Interval);
                }
            }
        }
    }

    /**
     * Sends one ping and reposts itself on mHandler. If the RTC data channel is enabled, it sends
     * "ping:<millis>" through the "PrivilinInput" data-channel device. Otherwise, if intervalUtils is
     * initialized, it sends "ping2:" over the instance socket. Otherwise it sends "ping:<millis>"
     * over the instance socket.
     */
    public class PingTask implements Runnable {

        /**
         * Private so that instances are created only by this manager, in startSendPing and when
         * the interval changes.
         */
        private PingTask() {
        }

        /**
         * Each run sends one ping and then reposts the same object, so the cycle continues until
         * stopSendPing or an interval change removes it from mHandler.
         */
        @Override
        public void run() {
            if (HmcpManager.getInstance().isRtcStream() && HmDataChannelDeviceSwitch.getInstance().isDataChannelEnable()) {
                // The timestamp is saved before sending so that the matching "pong:" reply can be
                // checked against sendPingTime and its lag computed.
                sendPingTime = System.currentTimeMillis();
                if (HmcpManager.getInstance().isRtcStream() && HmDataChannelDeviceSwitch.getInstance().isDataChannelEnable()) {
                    HmInput deviceByName = (HmInput) HmDataChannelManager.getInstance().getHmDCDeviceByName("PrivilinInput");
                    if (deviceByName == null) {
                        LogUtils.i(TAG, "DataChannel Input==send failed");
                    } else {
                        deviceByName.send("ping:" + sendPingTime, false);
                    }
                }
            } else if (intervalUtils != null && intervalUtils.isInitSuccess()) {
                //RTCStream发送pingTime
                if (HmcpManager.getInstance().isRtcStream() && HmDataChannelDeviceSwitch.getInstance().isDataChannelEnable()) {
                    HmInput deviceByName = (HmInput) HmDataChannelManager.getInstance().getHmDCDeviceByName("PrivilinInput");
                    if (deviceByName != null) {
                        deviceByName.send("ping2:", false);
                    } else {
                        LogUtils.i(TAG, "DataChannel Input==send failed");
                    }
                } else {
                    sendTextMessage(WebSocketType.TYPE_INSTANCE, "ping2:", false);
                }
            } else {
                sendPingTime = System.currentTimeMillis();
                //RTCStream发送pingTime
                if (HmcpManager.getInstance().isRtcStream() && HmDataChannelDeviceSwitch.getInstance().isDataChannelEnable()) {
                    HmInput deviceByName = (HmInput) HmDataChannelManager.getInstance().getHmDCDeviceByName("PrivilinInput");
                    if (deviceByName == null) {
                        LogUtils.i(TAG, "DataChannel Input==send failed");
                    } else {
                        deviceByName.send("ping:" + sendPingTime, false);
                    }
                } else {
                    sendTextMessage(WebSocketType.TYPE_INSTANCE, "ping:" + sendPingTime, false);
                }
            }
            if (mHandler != null) {
                // The repost delay depends only on whether intervalUtils exists: for example with
                // intervalUtils null and mPingInterval 60000 the next ping follows in one minute,
                // while an existing intervalUtils uses mPing2Interval even if its initialization
                // failed.
                mHandler.postDelayed(this, intervalUtils != null ? mPing2Interval : mPingInterval);
            }
        }
    }

    /**
     * The task currently posted on mHandler, or null after stopSendPing; only this reference can
     * be removed by stopSendPing.
     */
    private PingTask mPingTask;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this manager and
     * throws if that thread has no Looper, so the manager must be created on a Looper thread such
     * as the main thread; every ping runs on that thread.
     */
    private final Handler mHandler = new Handler();

    /**
     * intervalUtils is created with a built-in configuration only when Constants.isDebugFrameDelay
     * is set; otherwise it stays null until setPing2Interval supplies a non-empty configuration.
     */
    public WebSocketManager(Context context) {
        super(context);
        if (Constants.isDebugFrameDelay) {
            intervalUtils = new IntervalUtils("20,10;10,20;0,60");
        }
    }

    /**
     * An empty or null config keeps the current intervalUtils; a non-empty one replaces it, after
     * which PingTask reposts with mPing2Interval instead of mPingInterval.
     */
    @Override
    public void setPing2Interval(String config) {
        if (!TextUtils.isEmpty(config)) {
            intervalUtils = new IntervalUtils(config);
        }
    }

    /**
     * 发送文本消息
     *
     * @param type              Socket 类型
     * @param socketReplyString 数据字符串
     * @param isPlatformReply   是否记录为用户操作时间
     */
    @Override
    public void sendTextMessage(WebSocketType type, String socketReplyString, boolean isPlatformReply) {

        // The type checks are separate ifs but each type matches only one block. Transfer and
        // access failures are reported to mPlayerListener as ErrorType.OTHER, while the instance,
        // ws-server, upload and download blocks only log when their socket is null or not
        // connected.
        if (type == WebSocketType.TYPE_TRANSFER) {
            if (mTransferHelper != null && mTransferHelper.isConnected()) {
                mTransferHelper.enviarMessage(socketReplyString);
            } else {
                if (mPlayerListener != null) {
                    mPlayerListener.onError(ErrorType.OTHER, "mTransferHelper connection error");
                }
            }
        }
        if (type == WebSocketType.TYPE_ACCESS) {
            if (mAccessSocket != null && mAccessSocket.isConnected()) {
                mAccessSocket.sendMessage(socketReplyString);
            } else {
                if (mPlayerListener != null) {
                    mPlayerListener.onError(ErrorType.OTHER, "mAccessSocket connection error");
                }
            }
        }

        if (type == WebSocketType.TYPE_INSTANCE) {
            if (mInstanceSocket != null && mInstanceSocket.isConnected()) {
                LogUtils.i(TAG, "sendTextMessage==send success:  " + socketReplyString);
                // Only sends on the instance socket update the last user operation timestamp, and
                // only when isPlatformReply is true.
                if (isPlatformReply) {
                    setLastUserOperationTimestamp(System.currentTimeMillis());
                }
                mInstanceSocket.sendMessage(socketReplyString);
            } else {
                LogUtils.i(TAG, "mInstanceSocket==send failed");
            }
        }
        if (type == WebSocketType.TYPE_INSTANCE_WS_SERVER) {
            if (mInstanceSocketWsServer != null && mInstanceSocketWsServer.isConnected()) {
                LogUtils.i(TAG, "ws server sendTextMessage==send success:  " + socketReplyString);
                mInstanceSocketWsServer.sendMessage(socketReplyString);
            } else {
                LogUtils.i(TAG, "mInstanceSocketWsServer==send failed");
            }
        }

        if (type == WebSocketType.TYPE_UPLOAD) {
            if (mUploadSocket != null && mUploadSocket.isConnected()) {
                LogUtils.i(TAG, "upload sendTextMessage==send success:  " + socketReplyString);
                mUploadSocket.sendMessage(socketReplyString);
            } else {
                LogUtils.i(TAG, "mUploadSocket==send failed");
            }
        }

        if (type == WebSocketType.TYPE_DOWNLOAD) {
            if (mDownloadSocket != null && mDownloadSocket.isConnected()) {
                LogUtils.i(TAG, "download sendTextMessage==send success:  " + socketReplyString);
                mDownloadSocket.sendMessage(socketReplyString);
            } else {
                LogUtils.i(TAG, "mDownloadSocket==send failed");
            }
        }
    }

    /**
     * 发送文本消息
     *
     * @param type              Socket 类型
     * @param socketReplyString 数据字符串
     */
    @Override
    public void sendTextMessage(WebSocketType type, String socketReplyString) {
        // Delegates with isPlatformReply true, so an instance message sent through this overload
        // always updates the last user operation timestamp.
        sendTextMessage(type, socketReplyString, true);
    }

    /**
     * 发送二进制
     */
    @Override
    public void sendBinaryMessage(WebSocketType type, byte[] binaryMsg) {
        // Binary frames are supported only on the ws-server, upload and download sockets; any
        // other type falls through every branch and the bytes are dropped without a log line.
        if (type == WebSocketType.TYPE_INSTANCE_WS_SERVER) {
            if (mInstanceSocketWsServer != null && mInstanceSocketWsServer.isConnected()) {
                LogUtils.i(TAG, "sendBinaryMessage==send success:  " + binaryMsg.length);
                mInstanceSocketWsServer.sendMessage(binaryMsg, true);
            } else {
                LogUtils.i(TAG, "mInstanceSocketWsServer==send failed");
            }
        } else if (type == WebSocketType.TYPE_UPLOAD) {
            if (mUploadSocket != null && mUploadSocket.isConnected()) {
                mUploadSocket.sendMessage(binaryMsg, true);
            } else {
                LogUtils.i(TAG, "mUploadSocket==send failed");
            }
        } else if (type == WebSocketType.TYPE_DOWNLOAD) {
            if (mDownloadSocket != null && mDownloadSocket.isConnected()) {
                mDownloadSocket.sendMessage(binaryMsg, true);
            } else {
                LogUtils.i(TAG, "mDownloadSocket==send failed");
            }
        }
    }


    /**
     * A null config installs a default WebSocketConfig and leaves every interval, delay and
     * payload limit at its current value. A non-null config is copied and each value of zero or
     * less is replaced by its default.
     */
    @Override
    public void setConfig(WebSocketConfig webSocketConfig) {
        if (webSocketConfig == null) {
            mWebSocketConfig = new WebSocketConfig();
        } else {
            mWebSocketConfig = new WebSocketConfig(webSocketConfig);
            int ping2Interval = webSocketConfig.getPing2Interval();
            int instancePingPongCost = webSocketConfig.getInstancePingPongCost();
            int trace = webSocketConfig.getTrace();
            int accessPingInterval = webSocketConfig.getAccessPingInterval();
            int accessPingTimeoutCountMax = webSocketConfig.getAccessPingTimeoutCountMax();
            int inputPingInterval = webSocketConfig.getInputPingInterval();
            int inputPingTimeoutCountMax = webSocketConfig.getInputPingTimeoutCountMax();
            int framePayloadMaxSize = webSocketConfig.getFramePayloadMaxSize();
            int messagePayloadMaxSize = webSocketConfig.getMessagePayloadMaxSize();

            // The config's ping2 interval feeds mPingInterval, the interval used while
            // intervalUtils is null; mPing2Interval is left to intervalUtils.
            mPingInterval = ping2Interval <= 0 ? PING_DEFAULT_INTERVAL : ping2Interval;
            mPingDelay = instancePingPongCost <= 0 ? PING_DEFAULT_DELAY : instancePingPongCost;
            mTraceDelay = trace <= 0 ? TRACE_DEFAULT_DELAY : trace;

            mWebSocketHeartBeatInterval = accessPingInterval <= 0 ? PING_INTERVAL : accessPingInterval;
            mWebSocketHeartBeatTimeOutCountMax = accessPingTimeoutCountMax <= 0 ? PING_TIME_OUT_COUNT_MAX : accessPingTimeoutCountMax;

            mInputPingInterval = inputPingInterval <= 0 ? PING_INTERVAL : inputPingInterval;

            mInputPingTimeoutCountMax = inputPingTimeoutCountMax <= 0 ? PING_TIME_OUT_COUNT_MAX : inputPingTimeoutCountMax;

            // Sizes are given in kilobytes: a configured 256 gives 256 * 1024 = 262144 bytes,
            // while 128 or less (including zero and negatives) gives the 131072 default.
            mFramePayloadMaxSize = framePayloadMaxSize <= 128 ? MAX_FRAME_PAYLOAD_SIZE : framePayloadMaxSize * 1024;

            // Written with the opposite comparison to the frame limit but with the same outcome:
            // values above 128 are multiplied by 1024 and anything else falls back to 131072.
            mMessagePayloadMaxSize = messagePayloadMaxSize > 128 ? messagePayloadMaxSize * 1024 : MAX_MESSAGE_PAYLOAD_SIZE;

        }

    }

    /**
     * 设置ping发送时间间隔以及超时时间
     *
     * @param interval ping发送的时间间隔 默认为1分钟
     *                 <= 0,改为默认值
     */

    @Override
    public void setPingIntervalAndDelayTime(
            int interval,
            int delay,
            int trace) {
        LogUtils.i(TAG, "===setPingIntervalAndDelayTime===interval==" + interval + "==delay==" + delay + "==trace==" + trace);
        // Same defaulting as setConfig: for example interval 0, delay -5 and trace 500 store
        // 60000, 100 and 500.
        mPingInterval = interval <= 0 ? PING_DEFAULT_INTERVAL : interval;
        mPingDelay = delay <= 0 ? PING_DEFAULT_DELAY : delay;
        mTraceDelay = trace <= 0 ? TRACE_DEFAULT_DELAY : trace;
    }

    /**
     * Callback set shared by every link; the meaning of the reconnect flag depends on the link,
     * and the instance, ws-server, upload and download connections always pass false to onConnect
     * and onDisconnect.
     */
    public interface SimpleConnectionHandler {

        /**
         * WebSocket 连接建立成功
         */
        void onConnect(boolean reconnect);

        /**
         * WebSocket 连接断开
         */
        void onDisconnect(int code, String reason, boolean reconnect);

        /**
         * WebSocket 心跳保持成功
         */
        void onHeartBeatSuccess();

    }

    public interface SimpleAccessConnectionHandler extends SimpleConnectionHandler {

        /**
         * access收到文本消息回调
         */
        void onTextMessage(String payload);

    }

    /**
     * Handler for the input and ws-server links; onClockDiffChange and onFirstDiffClockSuccess are
     * driven only by pong2 replies on the input link.
     */
    public interface SimpleInstanceConnectionHandler extends SimpleConnectionHandler {

        /**
         * instance收到文本消息回调
         */
        void onTextMessage(String payload);

        /**
         * 丢帧下时间差
         */
        void onClockDiffChange(long diffTime, int pingpongTime);

        /**
         * 丢帧下第一次设置成功
         */
        void onFirstDiffClockSuccess(long diffTime);

        /**
         * instance收到二进制消息回调
         */
        void onMessage(byte[] payload, boolean isBinary);
    }

    /**
     * Handler for upload and download links, which forward both text and binary payloads
     * unchanged.
     */
    public interface SimpleTransmissionConnectionHandler extends SimpleConnectionHandler {
        /**
         * 文本消息
         */
        void onMessage(String payload);

        /**
         * 二进制消息
         */
        void onMessage(byte[] payload, boolean isBinary);
    }

    /**
     * 处理服务端下发的countly统计消息
     *
     * @return 消息是countly消息时返回true
     */
    private boolean countlyMessage(WebSocketInstanceType type, String payload) {
        // Null or empty payloads, non-object JSON and objects without a "countly" key are not
        // statistics messages and return false, so the caller handles them normally.
        if (TextUtils.isEmpty(payload)) {
            return false;
        }
        boolean isCountlyMessage = false;
        try {
            if (!JsonUtil.isJsonObject(payload)) {
                return false;
            }
            JSONObject payloadObject = new JSONObject(payload);
            if (!payloadObject.has("countly")) {
                return false;
            }
            // From here the message counts as statistics even if it carries nothing usable, so it
            // is swallowed. For example {"countly":""} returns true without recording anything,
            // and a JSON error after this point also returns true.
            isCountlyMessage = true;
            String countly = payloadObject.getString("countly");
            if (TextUtils.isEmpty(countly)) {
                return true;
            }
            if (!JsonUtil.isJsonObject(countly)) {
                return true;
            }
            JSONObject countlyObject = new JSONObject(countly);
            String eventId = countlyObject.optString("event_id", "");
            String data = countlyObject.optString("data", "");
            if (!TextUtils.isEmpty(eventId)) {
                // The event data is prefixed with the link type: with event_id "e1" and data "x",
                // CountlyUtil.recordEvent gets "e1" and the link's getType() followed by ";x"; an
                // empty event_id records nothing.
                CountlyUtil.recordEvent(eventId, type.getType() + ";" + data);
            }
            return true;
        } catch (JSONException e) {
            LogUtils.e(TAG, "error:" + e.getMessage());
            return isCountlyMessage;
        } catch (Throwable e) {
            return isCountlyMessage;
        }
    }

    /**
     * Only access and ws-server observers are kept; other types are ignored. Observers are keyed
     * by toString(), so two observers with equal toString() count as duplicates and only the first
     * stays, and a null observer throws NullPointerException.
     */
    @Override
    public void addObserver(WebSocketType type, WebSocketObserver webSocketObserver) {
        if (type == WebSocketType.TYPE_ACCESS) {
            if (!mAccessObservers.containsKey(webSocketObserver.toString())) {
                mAccessObservers.put(webSocketObserver.toString(), webSocketObserver);
            }
        }
        if (type == WebSocketType.TYPE_INSTANCE_WS_SERVER) {
            if (!mWsServerObservers.containsKey(webSocketObserver.toString())) {
                mWsServerObservers.put(webSocketObserver.toString(), webSocketObserver);
            }
        }
    }

    /**
     * Empties both observer maps; connections and their handlers are left untouched.
     */
    @Override
    public void cleanObserver() {
        if (!mAccessObservers.isEmpty()) {
            mAccessObservers.clear();
        }

        if (!mWsServerObservers.isEmpty()) {
            mWsServerObservers.clear();
        }
    }

    /**
     * 连接Access接入服务器
     */
    @Override
    public void connect2Access(String accessUrl, final SimpleAccessConnectionHandler connectionHandler) {
        // Unlike the other connects there is no already-connected check, so calling this again
        // reconnects the existing WebSocketConnection and resets the heartbeat recorder and
        // ping/pong counters.
        LogUtils.i(TAG, "========connect2Access========" + accessUrl);
        WebSocketOptions options = new WebSocketOptions();
        options.setAutoPingInterval(mWebSocketHeartBeatInterval);
        // The auto-ping timeout reuses the heartbeat interval, and up to
        // mWebSocketHeartBeatTimeOutCountMax missed replies are allowed before the connection
        // treats the heartbeat as failed.
        options.setAutoPingTimeout(mWebSocketHeartBeatInterval);
        options.setAutoPingTimeoutCountMax(mWebSocketHeartBeatTimeOutCountMax);

        setTLSEnabledProtocols(options);
        if (mAccessSocket == null) {
            mAccessSocket = new WebSocketConnection("access", mContext);
        }

        // A new tag from the current time is attached to every connect attempt and is included in
        // the heartbeat events, which tells attempts on the same socket object apart.
        mAccessSocket.setTag(Long.toString(System.currentTimeMillis()));
        mAccessSocket.setReconnected(true);
        accessHeartBeat = new WebSocketHeartBeatRecorder();

        // 重置play-Load数据
        if (null != mVelteFenInfo) {
            // Zeroing the ping and pong counts lets mVelteFenInfo start counting from scratch for
            // this connection; the same reset happens in disconnect2Access.
            mVelteFenInfo.setPingPong(0, 0);
        }

        // Cleared before connecting so that a close of this new connection is reported to the
        // handler with reconnect true unless disconnect2Access runs first.
        isAccessStopByUser = false;
        try {
            mAccessSocket.connect(accessUrl, new WebSocketConnectionHandler() {

                /**
                 * 连接Access接入服务器成功
                 */
                @Override
                public void onOpen() {
                    LogUtils.d(TAG, "Ping-Debug mAccessSocket onOpen " +
                            " current thread==" + Thread.currentThread().getName());

                    LogUtils.i(TAG, "==onOpen" +
                            " current thread==" + Thread.currentThread().getName());
                    // isReconnect is true here only if an access ping failed or a close occurred
                    // with no handler attached since the last close was reported; otherwise
                    // onConnect receives false.
                    if (connectionHandler != null) {
                        connectionHandler.onConnect(isReconnect);
                    }
                    isAccessStopByUser = false;
                    if (mAccessObservers.isEmpty()) {
                        return;
                    }

                    // Observers get state 1 on open and state 2 on close for TYPE_ACCESS; null
                    // values are skipped.
                    Iterator<Map.Entry<String, WebSocketObserver>> iterator = mAccessObservers.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, WebSocketObserver> entry = iterator.next();
                        WebSocketObserver webSocketObserver = entry.getValue();
                        if (null != webSocketObserver) {
                            webSocketObserver.onObserver(WebSocketType.TYPE_ACCESS, 1);
                        }
                    }
                }


                @Override
                public void onHeartBeat(IWebSocketConnectionHandler.HeartBeatState state, String heartBeatData) {
                    // A failed ping records event 13503 with the tag and current connection state
                    // and marks the next open as a reconnect.
                    if (state.equals(IWebSocketConnectionHandler.HeartBeatState.SEND_PING_FAIL)) {
                        LogUtils.d(TAG, "Ping-Debug mAccessSocket onHeartBeat " +
                                "SEND_PING_FAIL !");
                        if (mAccessSocket != null) {
                            boolean connected = mAccessSocket.isConnected();
                            CountlyUtil.recordEvent("13503",
                                    "tag:" + mAccessSocket.getTag() + ";mAccessSocket connected:" + connected);
                            isReconnect = true;
                        } else {
                            CountlyUtil.recordEvent("13503",
                                    "mAccessSocket is null");
                        }
                    } else if (state.equals(IWebSocketConnectionHandler.HeartBeatState.SEND_PING_SUCCESS)) {
                        CountlyUtil.recordEvent("14004", "tag:" + (mAccessSocket != null ? mAccessSocket.getTag() : "null")
                                + ";SEND_PING_SUCCESS");
                        if (mVelteFenInfo != null) {
                            mVelteFenInfo.pingCountPlus1();
                        }
                        // Each successful ping and each received pong are recorded on
                        // accessHeartBeat, and isHearBeatNormal(TYPE_ACCESS) defers to that
                        // recorder.
                        accessHeartBeat.ping();
                    } else if (state.equals(IWebSocketConnectionHandler.HeartBeatState.RECEIVE_PANG_SUCCESS)) {
                        long pingPongCostTime = -1;
                        String tag = "null";
                        if (mAccessSocket != null) {
                            pingPongCostTime = mAccessSocket.getPingPongCostTime();
                            tag = mAccessSocket.getTag();
                        }
                        CountlyUtil.recordEvent("14004",
                                "tag:" + tag + ";RECEIVE_PANG_SUCCESS " + ("use time : " + pingPongCostTime));
                        if (mVelteFenInfo != null) {
                            mVelteFenInfo.pongCountPlus1();
                        }
                        // Only a received pong, not a sent ping, tells the handler the heartbeat
                        // succeeded.
                        accessHeartBeat.pong();
                        if (connectionHandler != null) {
                            connectionHandler.onHeartBeatSuccess();
                        }
                    }
                }

                @Override
                public void onMessage(String payload) {
                    LogUtils.i(TAG, "==onTextMessage " +
                            " current thread==" + Thread.currentThread().getName());

                    // Statistics messages are consumed here and never reach the handler or the
                    // observers.
                    if (countlyMessage(WebSocketInstanceType.ACCESS, payload)) {
                        return;
                    }
                    if (connectionHandler != null) {
                        connectionHandler.onTextMessage(payload);
                    }
                    if (mAccessObservers.isEmpty()) {
                        return;
                    }

                    Iterator<Map.Entry<String, WebSocketObserver>> iterator = mAccessObservers.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, WebSocketObserver> entry = iterator.next();
                        WebSocketObserver webSocketObserver = entry.getValue();
                        if (null != webSocketObserver) {
                            webSocketObserver.onMessage(WebSocketType.TYPE_ACCESS, payload);
                        }
                    }

                }

                @Override
                public void onClose(int code, String reason) {
                    LogUtils.i(TAG, "connectToAccessService=>onClose=" +
                            "code=>" + code + "=reason=>" + reason);
                    // Set before notifying so any code running during the callback sees a
                    // reconnect pending; it is reset to false only when a handler was notified.
                    isReconnect = true;
                    LogUtils.i(TAG, " == onClose current thread==" + Thread.currentThread().getName());
                    // Close code 3 is additionally recorded as event 12303 with the reason.
                    if (code == 3) {
                        CountlyUtil.recordEvent("12303", "false " + reason);
                    }
                    if (connectionHandler != null) {
                        // The reconnect argument is the negation of the stop flag: after
                        // disconnect2Access the handler gets false, while a close the user did not
                        // request gets true.
                        connectionHandler.onDisconnect(code, reason, !isAccessStopByUser);
                        isReconnect = false;
                    }

                    if (mAccessObservers.isEmpty()) {
                        return;
                    }
                    Iterator<Map.Entry<String, WebSocketObserver>> iterator = mAccessObservers.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, WebSocketObserver> entry = iterator.next();
                        WebSocketObserver webSocketObserver = entry.getValue();
                        if (null != webSocketObserver) {
                            webSocketObserver.onObserver(WebSocketType.TYPE_ACCESS, 2);
                        }
                    }

                }

            }, options);
        } catch (Exception e) {
            e.printStackTrace();
            CountlyUtil.recordErrorEvent("WebSocketManager::connect2Access::" + Log.getStackTraceString(e));
            LogUtils.e(TAG, "connect2Access Exception" + e.getMessage() + ", accessUrl=" + accessUrl);
        }
    }

    /**
     * 保持默认的TLS协议配置
     */
    private void setTLSEnabledProtocols(WebSocketOptions options) {
    }

    /**
     * 连接实例ws-server
     */
    @Override
    public void connect2InstanceWsServer(String instanceUrl, final SimpleInstanceConnectionHandler connectionHandler) {
        // Uses the fixed PING_INTERVAL and PING_TIME_OUT_COUNT_MAX rather than the configured
        // access or input values, but does take the configured frame and message size limits.
        LogUtils.i(TAG, "timeframe--========connect2InstanceWsServer========" + instanceUrl);
        isInputStopByUserWsServer = false;
        WebSocketOptions options = new WebSocketOptions();
        options.setAutoPingInterval(PING_INTERVAL);
        options.setAutoPingTimeout(PING_INTERVAL);
        options.setAutoPingTimeoutCountMax(PING_TIME_OUT_COUNT_MAX);
        options.setMaxFramePayloadSize(mFramePayloadMaxSize);
        options.setMaxMessagePayloadSize(mMessagePayloadMaxSize);
        setTLSEnabledProtocols(options);
        if (mInstanceSocketWsServer == null) {
            mInstanceSocketWsServer = new WebSocketConnection("screen", mContext);
        }
        mInstanceSocketWsServer.setTag(Long.toString(System.currentTimeMillis()));
        mInstanceSocketWsServer.setReconnected(true);
        // The tag and reconnect flag are updated even when already connected; returning here also
        // keeps the existing wsServerHeartBeat, since the new recorder is created only after this
        // check.
        if (mInstanceSocketWsServer.isConnected()) {
            Log.e(TAG, "connect2InstanceWsServer already connect：" + instanceUrl);
            return;
        }

        wsServerHeartBeat = new WebSocketHeartBeatRecorder();

        try {
            // Connects with a single fixed subprotocol, and the heartbeat recorder is fed from two
            // callbacks: pings in onHeartBeat and pongs in onPong.
            mInstanceSocketWsServer.connect(instanceUrl, new String[]{"privilin-cloud-protocol"}, new WebSocketConnectionHandler() {
                @Override
                public void onOpen() {
                    LogUtils.i(TAG, "timeframe--connect2InstanceWsServer=>onOpen");
                    if (connectionHandler != null) {
                        connectionHandler.onConnect(false);
                    }
                    if (mWsServerObservers.isEmpty()) {
                        return;
                    }
                    Iterator<Map.Entry<String, WebSocketObserver>> iterator = mWsServerObservers.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, WebSocketObserver> entry = iterator.next();
                        WebSocketObserver webSocketObserver = entry.getValue();
                        if (null != webSocketObserver) {
                            webSocketObserver.onObserver(WebSocketType.TYPE_INSTANCE_WS_SERVER, 1);
                        }
                    }
                }

                @Override
                public void onMessage(String payload) {
                    LogUtils.i(TAG, " timeframe--connectWsServer connect2InstanceWsServer=>onMessage=" + payload);
                    if (countlyMessage(WebSocketInstanceType.SCREEN, payload)) {
                        return;
                    }
                    if (connectionHandler != null) {
                        connectionHandler.onTextMessage(payload);
                    }
                    if (mWsServerObservers.isEmpty()) {
                        return;
                    }
                    Iterator<Map.Entry<String, WebSocketObserver>> iterator = mWsServerObservers.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, WebSocketObserver> entry = iterator.next();
                        WebSocketObserver webSocketObserver = entry.getValue();
                        if (null != webSocketObserver) {
                            webSocketObserver.onMessage(WebSocketType.TYPE_INSTANCE_WS_SERVER, payload);
                        }
                    }
                }

                @Override
                public void onMessage(byte[] payload, boolean isBinary) {
                    LogUtils.i(TAG, " timeframe--connectWsServer connect2InstanceWsServer=>onBinaryMessageSize=" + payload.length);
                    // The base class handles the binary frame first and the caller's handler
                    // receives it after; binary frames skip the statistics filter and are not
                    // passed to ws-server observers.
                    super.onMessage(payload, isBinary);
                    if (connectionHandler != null) {
                        connectionHandler.onMessage(payload, isBinary);
                    }
                }

                @Override
                public void onPing() {
                    LogUtils.i(TAG, "ws-server onPing");
                }

                @Override
                public void onPing(byte[] payload) {
                    LogUtils.i(TAG, "ws-server onPing::payload");
                }

                @Override
                public void onPong(byte[] payload) {
                    LogUtils.i(TAG, "ws-server onPong::payload");
                }

                @Override
                public void onPong() {
                    LogUtils.i(TAG, "ws-server onPong");
                    // Only the no-argument onPong marks a pong on the recorder; the payload
                    // variant just logs.
                    wsServerHeartBeat.pong();
                }

                @Override
                public void onClose(int code, String reason) {
                    LogUtils.i(TAG, " timeframe--connectWsServer connect2InstanceWsServer=>onClose=" +
                            "code=>" + code + "=reason=>" + reason + " isInputStopByUserWsServer = " + isInputStopByUserWsServer);
                    if (connectionHandler != null) {
                        // Suppressed after disconnect2InstanceWsServer so a user-requested close
                        // is silent to the handler, but observers still receive state 2.
                        if (!isInputStopByUserWsServer) {
                            connectionHandler.onDisconnect(code, reason, false);
                        }
                    }

                    if (mWsServerObservers.isEmpty()) {
                        return;
                    }
                    Iterator<Map.Entry<String, WebSocketObserver>> iterator = mWsServerObservers.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, WebSocketObserver> entry = iterator.next();
                        WebSocketObserver webSocketObserver = entry.getValue();
                        if (null != webSocketObserver) {
                            webSocketObserver.onObserver(WebSocketType.TYPE_INSTANCE_WS_SERVER, 2);
                        }
                    }

                }


                @Override
                public void onHeartBeat(IWebSocketConnectionHandler.HeartBeatState state, String heartBeatData) {
                    if (state.equals(IWebSocketConnectionHandler.HeartBeatState.SEND_PING_SUCCESS)) {
                        LogUtils.i(TAG, "ws-server send ping");
                        wsServerHeartBeat.ping();
                    }
                }
            }, options, null);
        } catch (WebSocketException exception) {
            exception.printStackTrace();
            CountlyUtil.recordErrorEvent("timeframe--WebSocketManager::connect2InstanceWsServer::" + Log.getStackTraceString(exception));
        }
    }

    /**
     * 上传
     */
    @Override
    public void connect2Upload(String uploadUrl, final SimpleTransmissionConnectionHandler uploadHandler) {

        LogUtils.i(TAG, "========connect2Upload========" + uploadUrl);
        // Cleared before connecting so messages and the close of the new connection are forwarded;
        // no auto-ping or payload limits are set, so WebSocketOptions defaults apply.
        isUploadStopByUser = false;
        WebSocketOptions options = new WebSocketOptions();
        setTLSEnabledProtocols(options);
        if (mUploadSocket == null) {
            mUploadSocket = new WebSocketConnection("upload", mContext);
        }
        mUploadSocket.setTag(Long.toString(System.currentTimeMillis()));
        // An already connected socket keeps its existing handler, so a different uploadHandler
        // passed here will not be used.
        if (mUploadSocket.isConnected()) {
            return;
        }
        try {
            mUploadSocket.connect(uploadUrl, new String[]{"privilin-cloud-protocol"}, new WebSocketConnectionHandler() {
                @Override
                public void onOpen() {
                    LogUtils.i(TAG, "connect2Upload=>onOpen");
                    if (uploadHandler != null) {
                        uploadHandler.onConnect(false);
                    }
                }

                @Override
                public void onMessage(String payload) {
                    // Messages arriving after disconnect2Upload set the stop flag are dropped.
                    if (uploadHandler != null && !isUploadStopByUser) {
                        uploadHandler.onMessage(payload);
                    }
                }

                @Override
                public void onMessage(byte[] payload, boolean isBinary) {
                    if (uploadHandler != null && !isUploadStopByUser) {
                        uploadHandler.onMessage(payload, isBinary);
                    }
                }

                @Override
                public void onClose(int code, String reason) {
                    LogUtils.i(TAG, " connect2Upload onClose=" +
                            "code=>" + code + "=reason=>" + reason + " isInputStopByUserWsServer = " + isInputStopByUserWsServer);
                    if (uploadHandler != null) {
                        // A close caused by disconnect2Upload is not reported; any other close
                        // reaches the handler with reconnect false.
                        if (!isUploadStopByUser) {
                            uploadHandler.onDisconnect(code, reason, false);
                        }
                    }
                }
            }, options, null);
        } catch (WebSocketException e) {
            e.printStackTrace();
            CountlyUtil.recordErrorEvent("WebSocketManager::connect2Upload::" + Log.getStackTraceString(e));
        }
    }

    /**
     * 下载
     */
    @Override
    public void connect2Download(String downloadUrl, final SimpleTransmissionConnectionHandler downloadHandler) {
        LogUtils.i(TAG, "========connect2Download========" + downloadUrl);
        // Same pattern as upload: cleared before connecting so the new connection's messages and
        // close are delivered.
        isDownloadStopByUser = false;
        WebSocketOptions options = new WebSocketOptions();
        setTLSEnabledProtocols(options);
        if (mDownloadSocket == null) {
            mDownloadSocket = new WebSocketConnection("download", mContext);
        }
        mDownloadSocket.setTag(Long.toString(System.currentTimeMillis()));
        // An already connected socket keeps its first handler and downloadHandler is not
        // installed.
        if (mDownloadSocket.isConnected())
            return;
        try {
            mDownloadSocket.connect(downloadUrl, new String[]{"privilin-cloud-protocol"}, new WebSocketConnectionHandler() {
                @Override
                public void onOpen() {
                    LogUtils.i(TAG, "connect2Download=>onOpen");
                    if (downloadHandler != null) {
                        downloadHandler.onConnect(false);
                    }
                }


                @Override
                public void onMessage(String payload) {
                    // Messages that arrive after disconnect2Download set the stop flag are
                    // dropped.
                    if (downloadHandler != null && !isDownloadStopByUser) {
                        downloadHandler.onMessage(payload);
                    }
                }

                @Override
                public void onMessage(byte[] payload, boolean isBinary) {
                    if (downloadHandler != null && !isDownloadStopByUser) {
                        downloadHandler.onMessage(payload, isBinary);
                    }
                }

                @Override
                public void onClose(int code, String reason) {
                    LogUtils.i(TAG, " connect2Download onClose=" +
                            "code=>" + code + "=reason=>" + reason
                            + " isInputStopByUserWsServer = " + isInputStopByUserWsServer);
                    if (downloadHandler != null) {
                        if (!isDownloadStopByUser) {
                            downloadHandler.onDisconnect(code, reason, false);
                        }
                    }
                }
            }, options, null);
        } catch (WebSocketException e) {
            e.printStackTrace();
            CountlyUtil.recordErrorEvent("WebSocketManager::connect2Download::" + Log.getStackTraceString(e));
        }
    }

    /**
     * 连接实例输入服务
     */
    @Override
    public void connect2Instance(String instanceUrl, final SimpleInstanceConnectionHandler connectionHandler) {
        LogUtils.i(TAG, "timeframe--========connectToInstance========" + instanceUrl);

        LogUtils.i(TAG, "timeframe--========connectToInstance========AutoPingInterval = " + mInputPingInterval
                + "; AutoPingTimeout = " + mInputPingInterval + "; AutoPingTimeoutCountMax = " + mInputPingTimeoutCountMax);


        isInputStopByUser = false;
        WebSocketOptions options = new WebSocketOptions();
        // The input link's heartbeat uses the configured input interval, which also serves as its
        // timeout.
        options.setAutoPingInterval(mInputPingInterval);
        options.setAutoPingTimeout(mInputPingInterval);
        options.setAutoPingTimeoutCountMax(mInputPingTimeoutCountMax);

        setTLSEnabledProtocols(options);

        if (mInstanceSocket == null) {
            mInstanceSocket = new WebSocketConnection("input", mContext);
        }
        mInstanceSocket.setTag(Long.toString(System.currentTimeMillis()));

        mInstanceSocket.setReconnected(true);
        // The tag and reconnect flag are refreshed before this check, but an existing connection
        // keeps its handler and ping task.
        if (mInstanceSocket.isConnected()) {
            return;
        }
        try {
            LogUtils.e(WebSocketConnection.TAG, "start connect2Instance, Url=" + instanceUrl);
            mInstanceSocket.connect(instanceUrl, new String[]{"privilin-cloud-protocol"}, new WebSocketConnectionHandler() {

                @Override
                public void onOpen() {
                    LogUtils.i(TAG, "timeframe--connectToInstance=>onOpen");
                    // The ping cycle starts on every open with an immediate first ping; onClose
                    // stops it, pairing the two.
                    startSendPing();
                    if (connectionHandler != null) {
                        connectionHandler.onConnect(false);
                    }
                }

                @Override
                public void onMessage(String payload) {
                    LogUtils.i(TAG, "timeframe--connectToInstance=>onTextMessage==>" + payload);
                    if (TextUtils.isEmpty(payload)) {
                        return;
                    }
                    // pong2 carries comma-separated fields after the colon: client send time,
                    // server receive time, stream start time (may be empty) and client receive
                    // time. Fewer than four fields are ignored.
                    if (payload.startsWith("pong2:")) {
                        String[] pongInfo = payload.split(":");
                        if (pongInfo == null || pongInfo.length <= 1) {
                            return;
                        }
                        String[] pungInfoSplit = pongInfo[1].split(",");
                        if (pungInfoSplit == null || pungInfoSplit.length <= 3) {
                            return;
                        }
                        // A non-numeric field makes Long.valueOf throw NumberFormatException,
                        // which this callback does not catch.
                        long sendPingClientTime = Long.valueOf(pungInfoSplit[0]);
                        long recvPingServerTime = Long.valueOf(pungInfoSplit[1]);
                        String streamStartTmp = pungInfoSplit[2];
                        long streamStartTime = -1;
                        // An empty stream start field leaves streamStartTime at -1, which the
                        // non-RTC branch rejects.
                        if (!TextUtils.isEmpty(streamStartTmp)) {
                            streamStartTime = Long.valueOf(streamStartTmp);
                        }
                        long recvPongClientTime = Long.valueOf(pungInfoSplit[3]);
                        // The round trip is measured on the client clock alone, for example 1100 -
                        // 1000 = 100 ms.
                        long useTime = recvPongClientTime - sendPingClientTime;
                        if (HmcpManager.getInstance().isRtcStream()) {
                            // For RTC streams the offset is not computed: the first reply reports
                            // 0 to onFirstDiffClockSuccess, and every reply adjusts the ping
                            // interval and reports diffTime 0 with the round trip.
                            if (!isClockDiffSuccess) {
                                LogUtils.d("RTC:", "==clockDiffTime first time connectionHandler is null?" + (connectionHandler == null));
                                isClockDiffSuccess = true;
                                if (connectionHandler != null) {
                                    connectionHandler.onFirstDiffClockSuccess(0);
                                } else {
                                    LogUtils.d(TAG, "connectionHandler is null?" + (connectionHandler == null));
                                }
                            }
                            changeSendPingIntervalByPingpongTime(useTime);
                            if (connectionHandler != null) {
                                connectionHandler.onClockDiffChange(0, (int) useTime);
                            }
                            LogUtils.e(TAG, ">:clockDiffTime " + clockDiffTime);
                        } else {
                            // Only round trips between 0 and 10000 ms exclusive with a positive
                            // stream start are used; anything else is logged and ignored.
                            if (useTime > 0 && useTime < 10 * 1000 && streamStartTime > 0) {
                                // The stored offset is replaced when this round trip is faster
                                // than the stored one, nothing is stored yet, the stream start
                                // changed or a reset was requested, so the fastest sample for a
                                // stream is kept.
                                if (useTime < FrameNetDelayInfo.getInstance().getPingPongTime() || FrameNetDelayInfo.getInstance().getPingPongTime() == 0
                                        || FrameNetDelayInfo.getInstance().getScreenStreamStartTime() != streamStartTime || FrameNetDelayInfo.getInstance().isResetDiffTime()) {
                                    // Offset is the server receive time minus stream start minus
                                    // the midpoint of the client send and receive times: with
                                    // 5000, 2000, 1000 and 1100 it is 5000 - 2000 - 1050 = 1950.
                                    clockDiffTime = recvPingServerTime - streamStartTime - (sendPingClientTime + recvPongClientTime) / 2;
                                    FrameNetDelayInfo.getInstance().setDiffTime(clockDiffTime, (int) useTime, streamStartTime);
                                    changeSendPingIntervalByPingpongTime(useTime);
                                    LogUtils.e("IJKMEDIA:", ">:clockDiffTime " + clockDiffTime);
                                }
                                // The first accepted reply reports the offset held by
                                // FrameNetDelayInfo, which may be an earlier stored value when
                                // this sample was not better.
                                if (!isClockDiffSuccess) {
                                    isClockDiffSuccess = true;
                                    connectionHandler.onFirstDiffClockSuccess(FrameNetDelayInfo.getInstance().getClockDiffTime());
                                }
                            } else {
                                LogUtils.e(TAG, "clock diff error" + "pingTime" + sendPingClientTime + " pongTime :" + recvPongClientTime);
                            }
                        }
                        // Every parsed pong2 records event 10050 with the round trip, whatever
                        // branch ran above.
                        CountlyUtil.recordEvent("10050", JsonUtil.toJsonString(new ReportPingPong("" + useTime)));
                        // 是否打印这次丢帧的时间
                        if (useTime <= mPingDelay) {
                            // The slow-reply event 10033 is recorded only when the round trip
                            // exceeds mPingDelay; with the default 100 a round trip of exactly 100
                            // is skipped.
                            return;
                        }
                        String pTime = "" + useTime;
                        CountlyUtil.recordEvent("10033", pTime);
                        return;
                    } else if (payload.startsWith("pong:")) {
                        // The arrival time is taken before parsing so the lag excludes the parsing
                        // work.
                        long pong2Debug = System.currentTimeMillis();
                        String[] pongInfo = payload.split(":");
                        if (pongInfo == null || pongInfo.length <= 1) {
                            return;
                        }
                        long sendPingTimeNew = Long.valueOf(pongInfo[1]);
                        // A pong whose echoed timestamp differs from the last sent one is logged
                        // and dropped, so each lag is measured against the current ping only.
                        if (sendPingTimeNew != sendPingTime) {
                            LogUtils.e(TAG, "sendPingTime = " + sendPingTime + " Pong contain sendPingTime : " + sendPingTimeNew);
                            return;
                        }
                        // Lag is arrival time minus send time, for example 1100 - 1000 = 100 ms.
                        long lagTime = pong2Debug - sendPingTimeNew;
                        LogUtils.i(TAG, "connectToInstance=>onTextMessage==lagTime===>" + lagTime);
                        CountlyUtil.recordEvent("10050", lagTime + "");
                        // 是否打印这次丢帧的时间
                        if (lagTime < mPingDelay) {
                            // Here the comparison is strict: with mPingDelay 100 a lag of exactly
                            // 100 is still recorded as event 10033, unlike the pong2 path.
                            return;
                        }
                        String pTime = "" + lagTime;
                        CountlyUtil.recordEvent("10033", pTime);
                        return;
                    }
                    // Ping replies are handled before this filter, so only other text reaches the
                    // statistics check and then the handler; the input link has no observers.
                    if (countlyMessage(WebSocketInstanceType.INPUT, payload)) {
                        return;
                    }
                    if (connectionHandler != null) {
                        connectionHandler.onTextMessage(payload);
                    }
                }

                @Override
                public void onClose(int code, String reason) {
                    LogUtils.i(TAG, "timeframe--connectToInstance=>onClose=" +
                            "code=>" + code + "=reason=>" + reason);
                    // The ping cycle stops on every close, including one the user did not request.
                    stopSendPing();
                    if (connectionHandler != null) {
                        // After disconnect2Instance the close is silent to the handler; otherwise
                        // it reports reconnect false.
                        if (!isInputStopByUser) {
                            connectionHandler.onDisconnect(code, reason, false);
                        }
                    }
                }
            }, options, null);
        } catch (Exception e) {
            e.printStackTrace();
            CountlyUtil.recordErrorEvent("timeframe--WebSocketManager::connect2Instance::" + Log.getStackTraceString(e));
        }
    }

    @Override
    public void connect2Transfer(String proxyUrl, TransferHelper proxyHandler) {
        LogUtils.d(TAG, " Transfer connect2Transfer  url =" + proxyUrl);
        // The helper is stored even when null, so later transfer sends report an error and
        // isConnect(TYPE_TRANSFER) returns false.
        mTransferHelper = proxyHandler;
        if (mTransferHelper != null) {
            mTransferHelper.setWsUri(proxyUrl);
            mTransferHelper.connectInternal();
        }
    }

    /**
     * 连接是否正常
     *
     * @param type socket类型
     * @return connected
     */
    @Override
    public boolean isConnect(WebSocketType type) {
        // Returns the socket's own isConnected state; a null socket or an unmatched type falls
        // through to false.
        if (type == WebSocketType.TYPE_ACCESS) {
            if (mAccessSocket != null)
                return mAccessSocket.isConnected();
        } else if (type == WebSocketType.TYPE_INSTANCE) {
            if (mInstanceSocket != null)
                return mInstanceSocket.isConnected();
        } else if (type == WebSocketType.TYPE_UPLOAD) {
            if (mUploadSocket != null)
                return mUploadSocket.isConnected();
        } else if (type == WebSocketType.TYPE_DOWNLOAD) {
            if (mDownloadSocket != null)
                return mDownloadSocket.isConnected();
        } else if (type == WebSocketType.TYPE_INSTANCE_WS_SERVER) {
            if (mInstanceSocketWsServer != null) {
                return mInstanceSocketWsServer.isConnected();
            }
        } else if (type == WebSocketType.TYPE_TRANSFER) {
            if (mTransferHelper != null) {
                return mTransferHelper.isConnected();
            }
        }
        return false;
    }

    @Override
    public boolean isHearBeatNormal(WebSocketType webSocketType) {

        // Only the ws-server and access links have heartbeat recorders; any other type returns
        // false, as does a link never connected.
        if (webSocketType == WebSocketType.TYPE_INSTANCE_WS_SERVER) {
            if (wsServerHeartBeat == null) {
                return false;
            } else {
                return wsServerHeartBeat.isNormal();
            }
        }
        if (webSocketType == WebSocketType.TYPE_ACCESS) {
            if (accessHeartBeat == null) {
                return false;
            } else {
                return accessHeartBeat.isNormal();
            }
        }
        return false;
    }

    /**
     * 取上次用户操作时间
     */
    @Override
    public long getLastUserOperationTimestamp() {
        // Holds the time of the last instance send made with isPlatformReply true, or a value set
        // through setLastUserOperationTimestamp; 0 if neither happened.
        return mLastUserOperationTimestamp;
    }

    /**
     * 设置上次用户操作时间
     */
    @Override
    public void setLastUserOperationTimestamp(long lastUserOperationTimestamp) {
        this.mLastUserOperationTimestamp = lastUserOperationTimestamp;
    }

    /**
     * 移除Observer
     */
    @Override
    public void removeObserver(WebSocketType type, WebSocketObserver observer) {
        if (type == WebSocketType.TYPE_ACCESS) {
            // Removal uses the same toString() key as addObserver, so any observer with an equal
            // toString() value removes that entry.
            mAccessObservers.remove(observer.toString());
        }
        if (type == WebSocketType.TYPE_INSTANCE_WS_SERVER) {
            mWsServerObservers.remove(observer.toString());
        }
    }

    /**
     * 断开WebSocket服务
     */
    @Override
    public void disconnect() {
        // Tears down each link in turn; each step tolerates a link that was never connected.
        LogUtils.i(TAG, "=== connectWsServer disconnect() ===");
        disconnect2Access();
        disconnect2Instance();
        disconnect2InstanceWsServer();
        disconnect2Upload();
        disconnect2Download();
        disconnect2Transfer();
    }

    @Override
    public void disconnect2Access() {
        LogUtils.i(TAG, "===disconnect2Access===");

        if (null != mVelteFenInfo) {
            mVelteFenInfo.setPingPong(0, 0);
        }

        // Set before cutOff so the onClose it triggers tells the handler reconnect false.
        isAccessStopByUser = true;
        if (mAccessSocket != null) {
            if (mAccessSocket.isConnected()) {
                mAccessSocket.cutOff();
                LogUtils.i(TAG, "===mAccessSocket  disconnect===");
            }
            // The socket is dropped even when not connected, so the next connect2Access creates a
            // new WebSocketConnection.
            mAccessSocket = null;
        }
    }

    @Override
    public void disconnect2Instance() {
        LogUtils.i(TAG, "===disconnect2Instance===");
        // Set before the cut so onClose stays silent to the handler.
        isInputStopByUser = true;
        // Pings stop here even if no socket exists, because the task could still be posted from an
        // earlier connection.
        stopSendPing();
        if (mInstanceSocket != null) {
            if (mInstanceSocket.isConnected()) {
                mInstanceSocket.cutOff();
                LogUtils.i(TAG, "===mInstanceSocket  disconnect===");
            }
            mInstanceSocket = null;
        }
    }

    @Override
    public void disconnect2InstanceWsServer() {
        LogUtils.i(TAG, "===disconnect2InstanceWsServer=== " + mInstanceSocketWsServer);
        // Suppresses the handler's onDisconnect for the close that cutOff causes.
        isInputStopByUserWsServer = true;
        if (mInstanceSocketWsServer != null) {
            if (mInstanceSocketWsServer.isConnected()) {
                mInstanceSocketWsServer.cutOff();
                LogUtils.i(TAG, "=== connectWsServer mInstanceSocket  disconnect===");
            }
            // Nulling forces connect2InstanceWsServer to create a new connection object, while the
            // stop flag stays true until that connect clears it.
            mInstanceSocketWsServer = null;
        }
    }

    @Override
    public void disconnect2Upload() {
        LogUtils.i(TAG, "===disconnect2Upload===");
        // Setting the flag first also stops delivery of any messages still arriving before the
        // close.
        isUploadStopByUser = true;
        if (mUploadSocket != null) {
            if (mUploadSocket.isConnected()) {
                mUploadSocket.cutOff();
                LogUtils.i(TAG, "===mUploadSocket  disconnect===");
            }
            mUploadSocket = null;
        }
    }

    @Override
    public void disconnect2Download() {
        LogUtils.i(TAG, "===disconnect2Download===");
        // As with upload, the flag is set before cutOff so late messages and the close are not
        // forwarded.
        isDownloadStopByUser = true;
        if (mDownloadSocket != null) {
            if (mDownloadSocket.isConnected()) {
                mDownloadSocket.cutOff();
                LogUtils.i(TAG, "===mDownloadSocket  disconnect===");
            }
            mDownloadSocket = null;
        }
    }

    @Override
    public void disconnect2Transfer() {
        if (mTransferHelper != null) {
            // The helper reference is kept after disconnecting, so isConnect(TYPE_TRANSFER) keeps
            // asking that helper.
            mTransferHelper.innerDisconnect();
        }
    }


    /**
     * 开始周期性发送ping
     */
    public void startSendPing() {
        LogUtils.i(TAG, "===startSendPing===");
        if (mHandler != null) {
            mPingTask = new PingTask();
            // A zero delay makes the first ping run as soon as mHandler's Looper gets to it; the
            // task then reposts itself.
            mHandler.postDelayed(mPingTask, 0);
        }
    }

    public void stopSendPing() {
        LogUtils.i(TAG, "===stopSendPing===");
        if (mHandler != null && mPingTask != null) {
            // Removes the posted task and clears the reference; a ping already running still
            // reposts once, since removal affects only queued callbacks.
            mHandler.removeCallbacks(mPingTask);
            mPingTask = null;
        }
    }

    /**
     * The info object's ping and pong counters are updated by the access heartbeat callbacks and
     * zeroed on each access connect and disconnect.
     */
    public void setVelteFenInfo(VelteFenInfo velteFenInfo) {
        this.mVelteFenInfo = velteFenInfo;
    }

}
