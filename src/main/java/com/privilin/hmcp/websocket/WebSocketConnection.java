/*
 * Wraps one OkHttp WebSocket and keeps its URL, protocols, headers and options, so the same
 * connection can be opened again. connect stores these values and calls open, which cancels any
 * earlier socket and starts a new one; reconnect calls open again with the stored values. Each
 * OkHttp callback is re-posted to the main thread and dropped unless it comes from the socket now
 * held, so a replaced or cut-off socket never reaches the handler. mConnected, mClosedByUser and
 * mNotifyClose are shared by the public calls and these callbacks, and they decide which close
 * code is reported. While the connection is open with auto ping on, a runnable polls OkHttp's ping
 * and pong counts every 500 ms.
 */
package com.privilin.hmcp.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.websocket.exceptions.WebSocketException;
import com.privilin.hmcp.websocket.interfaces.IWebSocketConnectionHandler;
import com.privilin.hmcp.websocket.types.WebSocketOptions;

import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.ws.RealWebSocket;
import okio.ByteString;

/**
 * One websocket of the SDK, carried by OkHttp's WebSocket. Events reach the handler on the main
 * thread. The automatic ping is OkHttp's (every autoPingInterval seconds; a missed pong breaks the
 * connection); its progress is reported through onHeartBeat.
 */
public class WebSocketConnection {
    public static final String TAG = "WebSocketConnection";
    private static final int NORMAL_CLOSURE = 1000;

    public final String mName;
    private final Context mContext;
    /**
     * Listener events and the heartbeat all run through this main-looper handler, so handler
     * callbacks arrive in the order they were posted.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mTag = "";
    private boolean mReconnectEnabled;

    private String mUrl;
    private String[] mProtocols;
    private Map<String, String> mHeaders;
    private WebSocketOptions mOptions;
    private IWebSocketConnectionHandler mHandler;

    private WebSocket mWebSocket;
    private volatile boolean mConnected;
    /** Raised when this side ends the connection, so its closing is not taken as a loss. */
    private volatile boolean mClosedByUser;
    /**
     * cutOff(false) clears this so that failures and closes stay silent; open sets it back to true
     * for each new socket.
     */
    private volatile boolean mNotifyClose = true;
    /**
     * These hold the last ping and pong counts seen and the time a new ping was noticed; open
     * resets the counts, so a new socket's counters are compared from zero.
     */
    private int mSentPings;
    private int mReceivedPongs;
    private long mLastPingTime;
    private volatile long mPingPongCostTime = -1;

    public WebSocketConnection(String name, Context context) {
        this.mName = name;
        this.mContext = context;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    public String getTag() {
        return mTag;
    }

    /** Whether {@link #reconnect()} may open this connection again. */
    public void setReconnected(boolean reconnected) {
        this.mReconnectEnabled = reconnected;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** Milliseconds between the last automatic ping and its pong, or -1 before the first pong. */
    public long getPingPongCostTime() {
        return mPingPongCostTime;
    }

    public void connect(String wsUri, IWebSocketConnectionHandler handler, WebSocketOptions options) throws WebSocketException {
        connect(wsUri, null, handler, options, null);
    }

    public synchronized void connect(String wsUri, String[] protocols, IWebSocketConnectionHandler handler,
                                     WebSocketOptions options, Map<String, String> headers) throws WebSocketException {
        // A second connect on an open connection fails; reconnect is the way to open it again.
        if (mConnected) {
            throw new WebSocketException("already connected");
        }
        if (TextUtils.isEmpty(wsUri) || !(wsUri.startsWith("ws://") || wsUri.startsWith("wss://"))) {
            throw new WebSocketException("unsupported url: " + wsUri);
        }
        mUrl = wsUri;
        mProtocols = protocols;
        mHandler = handler;
        // A null options object falls back to defaults, where the auto-ping interval is 0 and no
        // ping is configured.
        mOptions = options != null ? options : new WebSocketOptions();
        mHeaders = headers;
        open();
    }

    /** Opens the last connection again, when it is closed and reconnecting is allowed. */
    public synchronized void reconnect() {
        // This is skipped while connected, while reconnecting is off (the default), or when
        // connect never stored a URL.
        if (mConnected || !mReconnectEnabled || mUrl == null) {
            LogUtils.d(TAG, mName + " reconnect skipped, connected=" + mConnected + ", enabled=" + mReconnectEnabled);
            return;
        }
        open();
    }

    private void open() {
        // A read timeout of 0 means no read timeout, so an idle socket is not dropped; checking
        // that the link is alive is left to the ping when one is set.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS);
        int pingInterval = mOptions.getAutoPingInterval();
        if (pingInterval > 0) {
            builder.pingInterval(pingInterval, TimeUnit.SECONDS);
        }
        Request.Builder request = new Request.Builder().url(mUrl.replaceFirst("^ws", "http"));
        if (mProtocols != null && mProtocols.length > 0) {
            // The protocols are joined into one comma-separated header, so {a, b} gives "a,b".
            request.header("Sec-WebSocket-Protocol", TextUtils.join(",", mProtocols));
        }
        if (mHeaders != null) {
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        // Flags and counters are reset before the new socket exists, so its first events are
        // judged as a fresh connection.
        mClosedByUser = false;
        mNotifyClose = true;
        mSentPings = 0;
        mReceivedPongs = 0;
        LogUtils.d(TAG, mName + " connect " + mUrl);
        // mWebSocket is cleared before the old socket is cancelled, and it then holds the new
        // socket. The failure that cancel raises on the old socket therefore fails isCurrent and
        // reports nothing.
        WebSocket previous = mWebSocket;
        mWebSocket = null;
        if (previous != null) {
            previous.cancel();
        }
        mWebSocket = builder.build().newWebSocket(request.build(), new Listener());
    }

    public void sendMessage(String textMessage) {
        WebSocket socket = mWebSocket;
        // The text is dropped with a log when there is no socket, when onOpen has not run yet, or
        // when OkHttp's send returns false.
        if (socket == null || !mConnected || !socket.send(textMessage)) {
            LogUtils.e(TAG, mName + " text not sent, connected=" + mConnected);
        }
    }

    public void sendMessage(byte[] payload, boolean isBinary) {
        WebSocket socket = mWebSocket;
        // When isBinary is false, the bytes are decoded with the platform default charset and sent
        // as a text frame.
        boolean sent = socket != null && mConnected
                && (isBinary ? socket.send(ByteString.of(payload)) : socket.send(new String(payload)));
        if (!sent) {
            LogUtils.e(TAG, mName + " bytes not sent, connected=" + mConnected);
        }
    }

    /** Sends a close frame; the handler hears onClose(CLOSE_NORMAL) once the peer answers. */
    public void sendClose() {
        WebSocket socket = mWebSocket;
        if (socket != null) {
            mClosedByUser = true;
            socket.close(NORMAL_CLOSURE, null);
        }
    }

    /** Drops the connection at once and reports onClose(CLOSE_NORMAL). */
    public void cutOff() {
        cutOff(true);
    }

    /** Drops the connection at once; onClose is reported only when notify is true. */
    public synchronized void cutOff(boolean notify) {
        // mWebSocket is cleared first, so every later OkHttp callback for this socket fails
        // isCurrent and the close reported here is the only one.
        WebSocket socket = mWebSocket;
        mWebSocket = null;
        mClosedByUser = true;
        mNotifyClose = notify;
        boolean wasConnected = mConnected;
        mConnected = false;
        mMainHandler.removeCallbacks(mHeartBeat);
        if (socket != null) {
            socket.cancel();
            // Only a connection that had opened reports a close; cutting off a connect that is
            // still pending stays silent.
            if (wasConnected && notify) {
                deliverClose(socket, IWebSocketConnectionHandler.CLOSE_NORMAL, "cut off");
            }
        }
    }

    private void deliverClose(final WebSocket socket, final int code, final String reason) {
        // The handler is captured now, so a later connect with a different handler does not
        // receive this close.
        final IWebSocketConnectionHandler handler = mHandler;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onClose(code, reason);
                }
            }
        });
    }

    /** Reports the automatic pings and pongs that OkHttp counted since the last look. */
    private final Runnable mHeartBeat = new Runnable() {
        @Override
        public void run() {
            WebSocket socket = mWebSocket;
            // Polling ends without rescheduling once the connection is down, when the socket is
            // not OkHttp's RealWebSocket, or when there is no handler.
            if (!mConnected || !(socket instanceof RealWebSocket) || mHandler == null) {
                return;
            }
            RealWebSocket real = (RealWebSocket) socket;
            int sent = real.sentPingCount();
            int pongs = real.receivedPongCount();
            // The counts only grow, so a larger count means a new ping went out, and its time
            // marks the start of the round trip.
            if (sent > mSentPings) {
                mSentPings = sent;
                mLastPingTime = System.currentTimeMillis();
                mHandler.onHeartBeat(IWebSocketConnectionHandler.HeartBeatState.SEND_PING_SUCCESS, "ping:" + sent);
            }
            if (pongs > mReceivedPongs) {
                mReceivedPongs = pongs;
                // Both ends of the round trip are seen only at 500 ms polls. For example, a ping
                // noticed at 1000 and its pong noticed at 1500 give 500 even if the real trip was
                // shorter; the result never goes below 0.
                mPingPongCostTime = Math.max(0, System.currentTimeMillis() - mLastPingTime);
                mHandler.onPong();
                mHandler.onHeartBeat(IWebSocketConnectionHandler.HeartBeatState.RECEIVE_PANG_SUCCESS, "pong:" + pongs);
            }
            // The poll runs again in 500 ms for as long as the connection stays open.
            mMainHandler.postDelayed(this, 500);
        }
    };

    private final class Listener extends WebSocketListener {
        /**
         * OkHttp calls these methods on its own threads. Comparing against the held socket on the
         * main thread drops events from a socket that was replaced or cut off.
         */
        private boolean isCurrent(WebSocket webSocket) {
            return webSocket == mWebSocket;
        }

        @Override
        public void onOpen(final WebSocket webSocket, Response response) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isCurrent(webSocket)) {
                        return;
                    }
                    // The connection counts as open only once this runs, so any send made before
                    // it is refused.
                    mConnected = true;
                    if (mHandler != null) {
                        mHandler.onOpen();
                    }
                    // Polling starts only when auto ping is on; removing the runnable first keeps
                    // a single poll pending.
                    if (mOptions.getAutoPingInterval() > 0) {
                        mMainHandler.removeCallbacks(mHeartBeat);
                        mMainHandler.postDelayed(mHeartBeat, 500);
                    }
                }
            });
        }

        @Override
        public void onMessage(final WebSocket webSocket, final String text) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isCurrent(webSocket) && mHandler != null) {
                        mHandler.onMessage(text);
                    }
                }
            });
        }

        @Override
        public void onMessage(final WebSocket webSocket, final ByteString bytes) {
            // The payload is copied to an array on OkHttp's thread before the post.
            final byte[] payload = bytes.toByteArray();
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isCurrent(webSocket) && mHandler != null) {
                        mHandler.onMessage(payload, true);
                    }
                }
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answering the peer's close frame with 1000 completes the close handshake, after
            // which OkHttp calls onClosed.
            webSocket.close(NORMAL_CLOSURE, null);
        }

        @Override
        public void onClosed(final WebSocket webSocket, int code, final String reason) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isCurrent(webSocket)) {
                        return;
                    }
                    mConnected = false;
                    mMainHandler.removeCallbacks(mHeartBeat);
                    if (mHandler != null && mNotifyClose) {
                        // Whatever code the peer sent is reported as CLOSE_NORMAL, together with
                        // the peer's reason.
                        mHandler.onClose(IWebSocketConnectionHandler.CLOSE_NORMAL, reason);
                    }
                }
            });
        }

        @Override
        public void onFailure(final WebSocket webSocket, final Throwable t, Response response) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isCurrent(webSocket)) {
                        return;
                    }
                    // wasConnected separates an open link that broke from a connect that never
                    // opened.
                    boolean wasConnected = mConnected;
                    mConnected = false;
                    mMainHandler.removeCallbacks(mHeartBeat);
                    if (mHandler == null || !mNotifyClose) {
                        return;
                    }
                    // OkHttp reports a missed pong as a SocketTimeoutException, so on an open link
                    // this is reported as a failed ping before the close.
                    if (wasConnected && t instanceof SocketTimeoutException) {
                        mHandler.onHeartBeat(IWebSocketConnectionHandler.HeartBeatState.SEND_PING_FAIL, String.valueOf(t.getMessage()));
                    }
                    // If this side was closing, the code is CLOSE_NORMAL; otherwise it is
                    // CLOSE_CONNECTION_LOST when the link had opened, and CLOSE_CANNOT_CONNECT
                    // otherwise. For example, an unreachable host before onOpen gives
                    // CLOSE_CANNOT_CONNECT.
                    int code = mClosedByUser ? IWebSocketConnectionHandler.CLOSE_NORMAL
                            : wasConnected ? IWebSocketConnectionHandler.CLOSE_CONNECTION_LOST
                            : IWebSocketConnectionHandler.CLOSE_CANNOT_CONNECT;
                    mHandler.onClose(code, String.valueOf(t.getMessage()));
                }
            });
        }
    }
}
