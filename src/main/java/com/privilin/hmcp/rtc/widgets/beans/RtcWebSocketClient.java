/*
 * Wraps a WebSocketConnection as the signalling client for the WebRTC layer. connect opens the
 * socket with auto-ping settings, and webSocketHandler receives the connection callbacks,
 * forwarding opens and messages to IWebSocketConnectionEvent on a private HandlerThread. A close
 * with code 2 schedules mReConnectRunable, which tears the socket down and reconnects, up to
 * mReConnectCount times. Any other close code is reported as a disconnect. connect,
 * innerDisconnect and sendMessage guard the connection object with the instance lock.
 */
package com.privilin.hmcp.rtc.widgets.beans;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.websocket.WebSocketConnection;
import com.privilin.hmcp.websocket.WebSocketConnectionHandler;
import com.privilin.hmcp.websocket.exceptions.WebSocketException;
import com.privilin.hmcp.websocket.types.WebSocketOptions;

import org.webrtc.haima.WebSocketSignalClient;

public class RtcWebSocketClient implements WebSocketSignalClient {
    private static final String TAG = "RtcWebSocketClient";
    private String mHostUri;
    private IWebSocketConnectionEvent mEvents;
    private final Handler mHandler;
    private final HandlerThread mHandlerThread;
    private final RtcWebSocketConnectOptions mOptions;
    private WebSocketConnection webSocketConnection;
    private Context mContext;
    private boolean mIsDisconnected = false;
    /**
     * Counts reconnect attempts since the last successful open. onOpen resets it, and so does
     * onClose once the limit is reached.
     */
    private int mReConnectNum;
    private static final int PING_INTERVAL = 2;
    private static final int PING_TIME_OUT_COUNT_MAX = 5;
    /**
     * Each retry first closes the socket, which reports onWebSocketDisconnected(0), then reopens
     * it, and only then counts the attempt.
     */
    private Runnable mReConnectRunable = new Runnable() {
        @Override
        public void run() {
            innerDisconnect();
            innerConnect();
            mReConnectNum++;
            mEvents.onWebSocketConnectStatus("RTC Signal WebSocket reconnecting");
        }
    };

    /**
     * Only mReConnectCount and mReConnectDelay are read by this class. mReConnectDelay is passed
     * to postDelayed, so it is in milliseconds.
     */
    public static class RtcWebSocketConnectOptions {
        // 重连次数
        public int mReConnectCount = 2;
        // 断线重连间隔
        public int mReConnectDelay = 1500;
        // 握手重连次数
        public int mReHandShakeCount = 2;
        // 握手重连间隔
        public int mReHandShakeDelay = 1000;
        // 心跳间隔
        public int mHeartBeatDelay = 1500;
    }

    public RtcWebSocketClient(Context context, String host, RtcWebSocketConnectOptions options,
                               IWebSocketConnectionEvent events) {
        this.mContext = context;
        // The suffix starts with "&", so host is expected to already carry a query string.
        this.mHostUri = host + "&proto=6&act=1";
        this.mOptions = options;
        this.mReConnectNum = 0;
        this.mEvents = events;
        LogUtils.d(TAG, "rtcmessage create mHostUri:" + this.mHostUri);
        // Event callbacks run on this thread rather than the caller's. disconnect ends the thread.
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    @Override
    public synchronized void connect() {
        if (TextUtils.isEmpty(mHostUri)) {
            return;
        }
        // The connection is created lazily and reused. innerDisconnect nulls it, so the next
        // connect builds a fresh one.
        if (webSocketConnection == null) {
            webSocketConnection = new WebSocketConnection("rtcmessage", mContext);
        }
        // If the socket is already open, connect only reports that it is connected and does not
        // reopen it.
        if (webSocketConnection.isConnected()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEvents != null) {
                        mEvents.onWebSocketConnected();
                    }
                }
            });
            mIsDisconnected = false;
            return;
        }

        // The interval and the timeout are both 2, and PING_TIME_OUT_COUNT_MAX sets the timeout
        // count. The values are passed to WebSocketOptions as given.
        WebSocketOptions options = new WebSocketOptions();
        options.setAutoPingInterval(PING_INTERVAL);
        options.setAutoPingTimeout(2);
        options.setAutoPingTimeoutCountMax(PING_TIME_OUT_COUNT_MAX);
        setTLSEnabledProtocols(options);

        // A connect failure is logged and reported as a connect error.
        try {
            webSocketConnection.connect(mHostUri, webSocketHandler, options);
        } catch (WebSocketException ex) {
            LogUtils.d(TAG, " rtcmessage connect error = " + ex.getMessage());
            ex.printStackTrace();
            if (mEvents != null) {
                mEvents.onWebSocketConnectStatus("RTC Signal WebSocket connect error");
            }
            return;
        }
        // connect returns before the socket opens. onOpen later reports that the connection is
        // complete.
        mIsDisconnected = false;
        LogUtils.d(TAG, "rtcmessage connect to " + mHostUri);
        mEvents.onWebSocketConnectStatus("RTC Signal WebSocket connecting");
    }

    @Override
    public void disconnect() {
        LogUtils.d(TAG, "rtcmessage disconnect " + mHostUri);
        innerDisconnect();
        // Once the looper has quit, tasks posted to mHandler no longer run, so open and message
        // events stop being delivered.
        mHandlerThread.quitSafely();
    }

    private void setTLSEnabledProtocols(WebSocketOptions options) {
    }

    /**
     * A queued retry is cancelled first so that it cannot reopen the socket after teardown.
     * Listeners get onWebSocketDisconnected(0) even when no connection existed.
     */
    private void innerDisconnect() {
        LogUtils.d(TAG, "rtcmessage innerDisconnect");
        mHandler.removeCallbacks(mReConnectRunable);
        mIsDisconnected = true;

        synchronized (this) {
            if (webSocketConnection != null) {
                LogUtils.d(TAG, "rtcmessage cutOff");
                webSocketConnection.cutOff(false);
                LogUtils.d(TAG, "rtcmessage cutOff end");
                webSocketConnection = null;
            }
        }

        if (mEvents != null) {
            mEvents.onWebSocketDisconnected(0);
        }

    }

    public void innerConnect() {
        LogUtils.d(TAG, "rtcmessage innerConnect");
        connect();
    }

    @Override
    public void sendMessage(final String message) {
        synchronized (this) {
            // A message sent while the socket is not connected is dropped without being queued.
            if (webSocketConnection != null && webSocketConnection.isConnected()) {
                LogUtils.d(TAG, "rtcmessage sendMessage " + message);
                webSocketConnection.sendMessage(message);
            }
        }

    }

    private WebSocketConnectionHandler webSocketHandler = new WebSocketConnectionHandler() {
        @Override
        public void onOpen() {
            // A successful open cancels any pending retry and resets the attempt counter.
            if (mReConnectNum > 0) {
                mHandler.removeCallbacks(mReConnectRunable);
                mReConnectNum = 0;
            }

            LogUtils.i(TAG, "onOpen:" + mReConnectNum);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEvents != null) {
                        mEvents.onWebSocketConnected();
                    }
                }
            });
        }

        @Override
        public void onClose(int code, String reason) {
            // close code 2 triggers reconnect attempts
            if (code == 2) {
                // Trace with mReConnectCount 2: the first close sees 0 and schedules a retry,
                // which raises the count to 1. The next close sees 1 and retries again, raising it
                // to 2. The third close gives up, reports a connect error and resets the count to
                // 0.
                if (mReConnectNum >= mOptions.mReConnectCount) {
                    mHandler.removeCallbacks(mReConnectRunable);
                    if (mEvents != null) {
                        mEvents.onWebSocketConnectStatus("RTC Signal WebSocket connect error");
                    }
                    mReConnectNum = 0;
                } else {
                    mHandler.postDelayed(mReConnectRunable, mOptions.mReConnectDelay);
                }
            } else {
                // Close codes other than 2 are passed straight to the listener and are not
                // retried.
                if (mEvents != null) {
                    mEvents.onWebSocketDisconnected(code);
                }
            }
        }

        @Override
        public void onMessage(final String payload) {
            // Payloads are delivered on the handler thread in the order they arrive.
            LogUtils.d(TAG, "rtcmessage onMessage " + payload);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEvents != null) {
                        mEvents.onWebSocketRecvMessage(payload);
                    }
                }
            });
        }

    };
}
