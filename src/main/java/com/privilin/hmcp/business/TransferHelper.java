/*
 * Runs one WebSocket channel, tagged "transfer", for a video view. It sends text and binary frames
 * only while the connection is open and no pause flag is set, and it routes incoming text through
 * analytics and system-config handling before forwarding the rest to the view. A connection starts
 * either directly through connectInternal or through an IWebSocket manager via connect, which
 * passes this helper to the manager. The isBackground and mHasRemoteDisconnected flags block
 * outgoing sends, and isReconnect is set on close and reported on the next open. setWsUri must run
 * before connecting, and setVideoView before anything that forwards, notifies, refreshes tokens or
 * resets the input timer.
 */
package com.privilin.hmcp.business;

import android.content.Context;
import android.text.TextUtils;

import com.privilin.hmcp.beans.HmSysNotify;
import com.privilin.hmcp.beans.Message;
import com.privilin.hmcp.beans.MsgChannelType;
import com.privilin.hmcp.beans.MsgSdkAbility;
import com.privilin.hmcp.beans.ReportBaseError;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.websocket.WebSocketConnection;
import com.privilin.hmcp.websocket.WebSocketConnectionHandler;
import com.privilin.hmcp.websocket.exceptions.WebSocketException;
import com.privilin.hmcp.websocket.types.WebSocketOptions;
import com.privilin.hmcp.widgets.AbsIjkVideoView;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferHelper {

    private static final String TAG = "TransferHelper";
    private String wsUri;
    /**
     * Stays false until the first close; onClose sets it so the next onOpen reports a reconnect,
     * and innerDisconnect(boolean) can lower it.
     */
    private boolean isReconnect = false;
    private Context mContext;
    private WebSocketConnection webSocketConnection;
    private Callback callback;//场景连接的回调
    private boolean isBackground = false;//是否在后台
    private boolean mHasRemoteDisconnected;
    /**
     * Starts at 0, so the first send after a view is set always passes the 5000 ms throttle in
     * sendResetInputTimerCMD.
     */
    private long mLastSentResetInputTimerCMDTimestamp;
    private AbsIjkVideoView mHmcpVideoView;
    @SuppressWarnings("FieldCanBeLocal")
    private String mConnectionTag;
    /**
     * Set just before connect so onOpen can report the elapsed milliseconds.
     */
    private long mConnectStartTime;
    /**
     * 用于标记是否是用户主动调用了 disconnectInternal 方法
     */
    private boolean mIsTransferStopByUser;
    private IWebSocket mWebSocketManager;
    /**
     * Receives connection events from webSocketHandler; onClose is skipped while
     * mIsTransferStopByUser is set.
     */
    public interface Callback {
        void onConnect(boolean isReconnect);

        void onClose();

        void onTextMessage(String payload);

        void onBinaryMessage(byte[] payload);


    }

    public static final String KEY_CLI = "cli";
    /**
     * Used as both the auto-ping interval and the auto-ping timeout in connectInternal.
     */
    public static final int PING_INTERVAL = 10;
    public static final int PING_TIME_OUT_COUNT_MAX = 3;
    /**
     * Shared by every connect call on the single lazily created connection.
     */
    private WebSocketConnectionHandler webSocketHandler = new WebSocketConnectionHandler() {
        @Override
        public void onOpen() {

            LogUtils.d(TAG, " transfer onOpen ! ");
            CountlyUtil.recordEvent("12921",
                    mConnectionTag + "," + "timeCost:" + (System.currentTimeMillis() - mConnectStartTime));
            // Announces channel-type ability 1 before the callback runs, so the peer gets it
            // first; a reply carrying hm_sys_config_channelType_ability is answered in handleMsg.
            MsgSdkAbility messageAbility = new MsgSdkAbility();
            messageAbility.setHm_sys_config_channelType_ability(1L);
            LogUtils.d(TAG, "msgSdkAbility:" + messageAbility);
            enviarMessage(JsonUtil.toJsonString(messageAbility));
            if (callback != null) {
                callback.onConnect(isReconnect);
            }
            // Cleared after a successful open so a later close reaches callback.onClose again.
            mIsTransferStopByUser = false;
        }

        @Override
        public void onMessage(String payload) {
            LogUtils.d(TAG, " transfer onMessage payload = " + payload);
            //埋点上报
            boolean hasCountly = countlyMessage(WebSocketInstanceType.TRANSFER, payload);
            if (hasCountly) {
                return;
            }
            boolean hadled = handleMsg(payload);
            if (hadled) {
                return;
            }
            if (null != mHmcpVideoView) {
                Message message = new Message();
                message.ack = 0;
                message.payload = payload;
                mHmcpVideoView.forwardMessageToApplication(message);
            } else {
                LogUtils.e(TAG, "absIjkVideoView is null");
                CountlyUtil.recordErrorEvent(" TransferHelper onMessage(String) absIjkVideoView is null");
            }
        }

        @Override
        public void onMessage(byte[] payload, boolean isBinary) {
            // Decodes with the platform default charset for the log line only; the callback
            // receives the original bytes.
            LogUtils.d(TAG, " transfer onMessage byte payload = " + new String(payload));
            if (callback != null) {
                callback.onBinaryMessage(payload);
            }
        }

        @Override
        public void onClose(int code, String reason) {
            LogUtils.d(TAG, " transfer onClose ! " + "reason = " + reason + " code = " + code);
            CountlyUtil.recordEvent("12922", JsonUtil.toJsonString(new
                    ReportBaseError("" + code, reason)));
            // Any close, even one handled below without reconnecting, marks the next open as a
            // reconnect.
            isReconnect = true;
            LogUtils.i(TAG, " == onClose current thread==" + Thread.currentThread().getName());
            // code 3 时直接重连
            if (code == 3) {
                LogUtils.d(TAG, "Ping-Debug transfer reconnecting !");
                if (webSocketConnection != null) {
                    webSocketConnection.reconnect();
                }
                return;
            }
            // Suppressed after disconnectInternal, so a close the user asked for is not reported
            // as a drop.
            if (callback != null && !mIsTransferStopByUser) {
                callback.onClose();
            }
            // Code 1 is only logged; any other code refreshes the transfer token through
            // setReconnect when a view is set.
            if (code == 1) {
                LogUtils.d(TAG, "code=WebSocketConnectionHandler.CLOSE_NORMAL");
                CountlyUtil.recordErrorEvent(" TransferHelper onClose() code=WebSocketConnectionHandler.CLOSE_NORMAL");
            } else if (mHmcpVideoView != null) {
                setReconnect(code, reason);
            } else {
                LogUtils.d(TAG, "absIjkVideoView is null");
                CountlyUtil.recordErrorEvent(" TransferHelper onClose()  absIjkVideoView is null");
            }
        }
    };

    /**
     * 切换消息通道类型并发送系统通知
     */
    private void changeMessageType2Transfer(String status) {
        LogUtils.d(TAG, "status:" + status);
        if (mHmcpVideoView == null) {
            LogUtils.d(TAG, "absIjkVideoView is null");
            CountlyUtil.recordErrorEvent(" TransferHelper changeMessageType2Transfer() absIjkVideoView is null");
            return;
        }
        try {
            if ("connected".equals(status)) {
                MessageType messageType = mHmcpVideoView.getMessageType();
                if (MessageType.TRANSFER != messageType) {
                    mHmcpVideoView.setMessageType(MessageType.TRANSFER);
                }
            } else if (!"disconnected".equals(status)) {
                return;
            }
            mHmcpVideoView.sendSysNotify(status);
        } catch (Exception e) {
            LogUtils.e(TAG, "changeMessageType2Transfer exception:" + e);
        }
    }

    public TransferHelper(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Creates the connection only once and reuses it afterwards. It connects only when the
     * connection is not already open and wsUri is non-empty, otherwise it does nothing. Connect
     * failures are only logged, so callers learn of success solely through onOpen.
     */
    public void connectInternal() {
        if (webSocketConnection == null) {
            webSocketConnection = new WebSocketConnection("transfer", mContext);
            mConnectionTag = String.valueOf(webSocketConnection.hashCode());
            webSocketConnection.setTag(Long.toString(System.currentTimeMillis()));
            webSocketConnection.setReconnected(true);
        }
        if (!webSocketConnection.isConnected() && !TextUtils.isEmpty(wsUri)) {
            LogUtils.d(TAG, " transfer Helper connect uri = " + wsUri);
            try {
                WebSocketOptions options = new WebSocketOptions();
                options.setAutoPingInterval(PING_INTERVAL);
                options.setAutoPingTimeout(PING_INTERVAL);
                options.setAutoPingTimeoutCountMax(PING_TIME_OUT_COUNT_MAX);
                mConnectStartTime = System.currentTimeMillis();
                CountlyUtil.recordEvent("12920");
                webSocketConnection.connect(wsUri, webSocketHandler, options);
            } catch (WebSocketException e) {
                LogUtils.d(TAG, " transfer connect error = " + e.getMessage());
            }
        }
    }

    public void disconnect() {
        LogUtils.d(TAG, "disconnect");
    }

    /**
     * Sets the stop flag before asking the manager to disconnect, so the resulting close skips
     * callback.onClose.
     */
    public void disconnectInternal() {
        LogUtils.d(TAG, "disconnect");
        mIsTransferStopByUser = true;
        if (mWebSocketManager != null) {
            mWebSocketManager.disconnect2Transfer();
        } else {
            LogUtils.d(TAG, "mWebSocketManager is null");
            CountlyUtil.recordErrorEvent("mWebSocketManager is null");
        }
    }

    /**
     * If isReconnect is already true it takes the argument; if it is false and the socket is not
     * connected, it stays false. Example: with isReconnect false, an argument of true and no open
     * socket, nothing changes. On an open socket the argument always wins and a close frame is
     * sent.
     */
    public void innerDisconnect(boolean isReconnect) {
        LogUtils.d(TAG, " transfer Helper inner Disconnect isReconnect = " + isReconnect);
        if (this.isReconnect) {
            this.isReconnect = isReconnect;
        }
        if (webSocketConnection != null && webSocketConnection.isConnected()) {
            this.isReconnect = isReconnect;
            webSocketConnection.sendClose();
        }
    }

    /**
     * Tells the view "disconnected" before cutting the connection, so the notice is sent while the
     * view still counts this channel.
     */
    public void innerDisconnect() {
        LogUtils.d(TAG, " transfer Helper inner Disconnect isReconnect = " + isReconnect);
        changeMessageType2Transfer("disconnected");
        if (webSocketConnection != null) {
            webSocketConnection.cutOff();
        }
    }

    public boolean isConnected() {
        if (null == webSocketConnection) {
            return false;
        }
        return webSocketConnection.isConnected();
    }


    /**
     * Returns the byte count, or -1 when the connection is missing or closed or the background or
     * remote-disconnect flag is set. The input timer reset runs whether or not anything was sent.
     */
    public int send(byte[] bytes) {
        LogUtils.d(TAG, "mHasRemoteDisconnected:" + mHasRemoteDisconnected);
        int sendLength = -1;
        if (webSocketConnection != null && webSocketConnection.isConnected() && !isBackground && !mHasRemoteDisconnected) {
            webSocketConnection.sendMessage(bytes, true);
            sendLength = bytes.length;
        }
        sendResetInputTimerCMD();
        return sendLength;
    }

    /**
     * Goes through enviarMessage and then resets the input timer; internal handshake replies call
     * enviarMessage directly, so they do not reset that timer.
     */
    public int sendMessage(String textMessage) {
        int sendLength1 = enviarMessage(textMessage);
        sendResetInputTimerCMD();
        return sendLength1;
    }

    /**
     * Returns textMessage.length(), counted in UTF-16 chars rather than bytes, or -1 when the text
     * is empty, the socket is down, or the background or remote-disconnect flag is set.
     */
    public int enviarMessage(String textMessage) {
        LogUtils.d(TAG, "mHasRemoteDisconnected:" + mHasRemoteDisconnected);
        int sendLength = -1;
        if (TextUtils.isEmpty(textMessage)) {
            LogUtils.d(TAG, "send textMessage is null");
        } else if (webSocketConnection == null || !webSocketConnection.isConnected()) {
            LogUtils.d(TAG, "send textMessage failed by disconnected");
        } else if (isBackground || mHasRemoteDisconnected) {
            LogUtils.d(TAG, "send textMessage isBackground");
        } else {
            LogUtils.d(TAG, "send textMessage:" + textMessage);
            webSocketConnection.sendMessage(textMessage);
            sendLength = textMessage.length();
        }
        return sendLength;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setBackground(boolean background) {
        LogUtils.d(TAG, " transfer Helper  setBackground  = " + background);
        isBackground = background;
    }

    public void setWsUri(String wsUri) {
        // Appends with '&', so the given URI must already carry a query string; "...?id=5" becomes
        // "...?id=5&proto=1&act=1&cli=..." before it is stored.
        this.wsUri = wsUri + "&proto=1&act=1" + "&cli=s_master-6.20-870f922d";
        LogUtils.d(TAG, " transfer Helper setWsUri " + this.wsUri);
    }

    public void setVideoView(AbsIjkVideoView hmcpVideoView) {
        // A null argument is ignored, so this setter cannot clear a view that was already set.
        if (null != hmcpVideoView) {
            this.mHmcpVideoView = hmcpVideoView;
        }
    }

    public void setWebSocketManager(IWebSocket webSocketManager) {
        mWebSocketManager = webSocketManager;
    }

    /**
     * Returns true when the payload is consumed: when its type is "ignore", or when it has a
     * "countly" key. For {"countly":"{\"event_id\":\"e1\",\"data\":\"d\"}"} it records e1 with
     * types.getType() + ";d". A parse error returns true only if the countly key was already seen.
     */
    private boolean countlyMessage(WebSocketInstanceType types, String payload) {
        if (TextUtils.isEmpty(payload)) {
            return false;
        }
        boolean hasCountly = false;
        try {
            if (!JsonUtil.isJsonObject(payload)) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(payload);
            String type = jsonObject.optString("type");
            if ("ignore".equals(type)) {
                return true;
            }
            if (jsonObject.has("countly")) {
                hasCountly = true;
                String countlyStr = jsonObject.getString("countly");
                if (TextUtils.isEmpty(countlyStr)) {
                    return true;
                }
                if (!JsonUtil.isJsonObject(payload)) {
                    return true;
                }
                JSONObject eventJsonObject = new JSONObject(countlyStr);
                String eventId = eventJsonObject.optString("event_id", "");
                String eventData = eventJsonObject.optString("data", "");
                if (!TextUtils.isEmpty(eventId)) {
                    CountlyUtil.recordEvent(eventId, types.getType() + ";" + eventData);
                }
                return true;
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "error:" + e.getMessage());
            return hasCountly;
        } catch (Throwable ignore) {
            return hasCountly;
        }
        return false;
    }

    /**
     * 处理hm_sys_开头的消息
     *
     * @return 消息是否处理完
     */
    private boolean handleMsg(String payload) {
        // A substring test on the raw text: any payload containing "ack", "type" and "mid"
        // anywhere counts as a message, even if these are not keys.
        boolean isMessage = payload != null && payload.contains("ack") && payload.contains("type") && payload.contains("mid");
        // Any JSON object with a non-empty cli value switches the channel, whether or not the
        // steps below consume the payload.
        if (isCLIConfigured(payload)) {
            changeMessageType2Transfer("connected");
        }
        boolean typeIsHmsys = payload != null && (isMessage || payload.contains("hm_sys_config"));
        if (typeIsHmsys) {
            // Updates mHasRemoteDisconnected, which gates every send, and then hands the raw
            // payload to the view's doCli under the TYPE_TRANSFER name.
            if (payload.contains("hm_sys_config_notify")) {
                HmSysNotify hmSysNotify = JsonUtil.parseObject(payload, HmSysNotify.class);
                if (hmSysNotify != null) {
                    String notify = hmSysNotify.getHm_sys_config_notify();
                    if ("connected".equals(notify)) {
                        this.mHasRemoteDisconnected = false;
                    } else if ("disconnected".equals(notify)) {
                        this.mHasRemoteDisconnected = true;
                    }
                }
                if (mHmcpVideoView != null) {
                    mHmcpVideoView.doCli(WebSocketManager.WebSocketType.TYPE_TRANSFER.name(), payload);
                } else {
                    LogUtils.d(TAG, "absIjkVideoView is null");
                    CountlyUtil.recordErrorEvent(" TransferHelper handleMsg() absIjkVideoView is null");
                }
                return true;
            } else if (payload.contains("hm_sys_config_channelType_ability")) {
                MsgSdkAbility messageAbility = JsonUtil.parseObject(payload, MsgSdkAbility.class);
                LogUtils.d(TAG, "messageAbility:" + messageAbility);
                long channelAbility = messageAbility != null ? messageAbility.getHm_sys_config_channelType_ability() & 1L : 0L;
                MsgChannelType msgChannelType = new MsgChannelType();
                //固定参数
                msgChannelType.setHm_sys_config_channelType(2);
                String configChannelType = JsonUtil.toJsonString(msgChannelType);
                LogUtils.d(TAG, "configChannelType:" + configChannelType);
                enviarMessage(configChannelType);
                if (1L == channelAbility) {
                    changeMessageType2Transfer("connected");
                }
                return true;
            } else {
                // An hm_sys_config payload that matches neither branch above and is not a message
                // is dropped silently. A message is parsed and keeps its own ack, unlike the ack-0
                // wrapping in onMessage.
                if (!isMessage) {
                    return true;
                }
                if (mHmcpVideoView != null) {
                    Message message = JsonUtil.parseObject(payload, Message.class);
                    mHmcpVideoView.forwardMessageToApplication(message);
                    return true;
                }
                LogUtils.d(TAG, "absIjkVideoView is null");
                CountlyUtil.recordErrorEvent(" TransferHelper handleMsg() absIjkVideoView is null");
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否有CLI
     */
    private boolean isCLIConfigured(String payload) {

        if (!TextUtils.isEmpty(payload) && JsonUtil.isJsonObject(payload)) {
            try {
                JSONObject jsonObject = new JSONObject(payload);
                if (jsonObject.has(KEY_CLI) && !TextUtils.isEmpty(jsonObject.optString(KEY_CLI))) {
                    LogUtils.d(TAG, "cliConfigured is true cli:" + jsonObject.optString(KEY_CLI));
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Lets a reset through at most once every 5000 ms; for example, after a reset at t=0, a send
     * at 3000 is skipped and one at 5001 resets. The timestamp advances only when a view is
     * present.
     */
    private void sendResetInputTimerCMD() {
        long diff = System.currentTimeMillis() - mLastSentResetInputTimerCMDTimestamp;
        LogUtils.d(TAG, "timeDiff:" + diff);
        if (diff > 5000 && mHmcpVideoView != null) {

            mLastSentResetInputTimerCMDTimestamp = System.currentTimeMillis();
            mHmcpVideoView.resetInputTimer();
        }
    }

    /**
     * 连接关闭后刷新转寄token
     */
    private void setReconnect(int code, String reason) {
        if (mHmcpVideoView != null) {
            mHmcpVideoView.refreshTransferToken(code, reason);
        } else {
            LogUtils.e(TAG, " absIjkVideoView is null");
            CountlyUtil.recordErrorEvent(" TransferHelper setReconnect() absIjkVideoView is null");
        }
    }

    /**
     * Clears the user-stop flag first so later closes are reported again, then lets the manager
     * open the connection with the current wsUri and this helper.
     */
    public void connect() {
        LogUtils.d(TAG, "connect");
        mIsTransferStopByUser = false;
        if (mWebSocketManager != null) {
            mWebSocketManager.connect2Transfer(wsUri, this);
        } else {
            LogUtils.d(TAG, "mWebSocketManager is null");
            CountlyUtil.recordErrorEvent("mWebSocketManager is null");
        }
    }
}
