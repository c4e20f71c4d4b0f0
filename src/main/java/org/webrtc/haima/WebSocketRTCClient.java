/*
 * Runs signaling for one cloud id on a private HandlerThread. The public methods post tasks to
 * that thread, and the static *Internal methods take the client explicitly. The websocket itself
 * comes from the IWebSocketSignalClientCallback, with this object passed in as its connection
 * listener; its callbacks are turned into IWebSocketSignalClientEvent calls. Once connected, a
 * join message carrying the cid and version is posted. A received offer sets mOfferReceived, which
 * reset clears, and outgoing text is dropped while mConnected is false.
 */
package org.webrtc.haima;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.zallenor.IceCandidate;
import org.zallenor.Logging;
import org.zallenor.PeerConnection;
import org.zallenor.SessionDescription;

import java.util.ArrayList;
import java.util.List;

/**
 * Signaling with the V2 signal server over a websocket the SDK provides: it joins with the cloud
 * id, receives the instance's offer and candidates, and sends the answer and local candidates as
 * JSON ({"type": "join"|"answer"|"candidate", ...}). Work runs on its own looper thread.
 */
public class WebSocketRTCClient implements WebSocketSignalClient.IWebSocketSignalConnectionEvent {
    private static final String TAG = "WebSocketRTCClient";
    private final Context mContext;
    private final String mTurnUrl;
    private final String mCid;
    private final String mSignalUrl;
    private final String mGsVersion;
    private final WebSocketSignalClient.IWebSocketSignalClientEvent mEvents;
    private final WebSocketSignalClient.IWebSocketSignalClientCallback mClientCallback;
    private final HmRtcEnvironment mEnvironment;
    private final Handler mHandler;
    private WebSocketSignalClient mSignalClient;
    /**
     * Volatile so that offerReceived sees a write made on another thread.
     */
    private volatile boolean mOfferReceived;
    /**
     * True only between onWebSocketConnected and onWebSocketDisconnected or closeInternal; it
     * gates sendMessageInternal.
     */
    private volatile boolean mConnected;

    public WebSocketRTCClient(Context context, String turnUrl, String cid, String signalUrl, String gsVersion,
                              WebSocketSignalClient.IWebSocketSignalClientEvent events,
                              WebSocketSignalClient.IWebSocketSignalClientCallback clientCallback,
                              HmRtcEnvironment environment) {
        this.mContext = context;
        this.mTurnUrl = turnUrl;
        this.mCid = cid;
        this.mSignalUrl = signalUrl;
        this.mGsVersion = gsVersion;
        this.mEvents = events;
        this.mClientCallback = clientCallback;
        this.mEnvironment = environment;
        // Each instance starts its own thread here, and that thread lives until its looper quits.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public void connect() {
        // Only posts a task, so connect returns before any connection exists.
        mHandler.post(new DataChannelEventTask(this, 1));
    }

    /**
     * Reuses an existing signal client; otherwise one is created lazily through the callback.
     * Without a callback, only a status is reported.
     */
    public static void connectInternal(WebSocketRTCClient client) {
        if (client.mSignalClient == null) {
            if (client.mClientCallback == null) {
                client.mEvents.onWebSocketConnectStatus("no signal websocket provider");
                return;
            }
            client.mSignalClient = client.mClientCallback.createWebSocketSignalClient(client.mSignalUrl, client);
        }
        client.mSignalClient.connect();
    }

    /**
     * The old client is nulled after disconnecting, so connectInternal creates a fresh one instead
     * of reconnecting the old one.
     */
    public static void reconnectInternal(WebSocketRTCClient client) {
        if (client.mSignalClient != null) {
            client.mSignalClient.disconnect();
            client.mSignalClient = null;
        }
        connectInternal(client);
    }

    public void disconnect() {
        // Both tasks go to the same queue, so the second runs only after the first.
        mHandler.post(new ObserverNotifyTask(this, 2));
        mHandler.post(new ObserverNotifyTask(mHandler.getLooper(), 3));
    }

    public static void disconnectInternal(WebSocketRTCClient client) {
        client.mHandler.post(new WebSocketTask(client, 1));
    }

    public static void closeInternal(WebSocketRTCClient client) {
        if (client.mSignalClient != null) {
            client.mSignalClient.disconnect();
            client.mSignalClient = null;
        }
        client.mConnected = false;
    }

    public static void quitLooper(Looper looper) {
        // quitSafely still runs messages already due but drops delayed ones, and later posts to
        // mHandler are refused.
        looper.quitSafely();
    }

    /** Forgets the offer of the last call, keeping the connection. */
    public void reset() {
        mOfferReceived = false;
    }

    public boolean offerReceived() {
        return mOfferReceived;
    }

    public void sendAnswer(SessionDescription sdp) {
        mHandler.post(new PeerEventTask(this, sdp, 4));
    }

    public static void sendSessionDescriptionInternal(WebSocketRTCClient client, SessionDescription sdp) {
        JSONObject message = new JSONObject();
        try {
            message.put("type", sdp.type.canonicalForm());
            message.put("sdp", sdp.description);
            message.put("cid", client.mCid);
        } catch (JSONException e) {
            Logging.e(TAG, "answer json", e);
            return;
        }
        // The observer is told before sending, so it sees the message even when
        // sendMessageInternal drops it.
        client.mEvents.onWebSocketSendMessage(sdp.type.canonicalForm(), message);
        sendMessageInternal(client, message.toString());
    }

    public void sendIceCandidate(IceCandidate candidate) {
        mHandler.post(new ConnectionEventTask(this, candidate, 5));
    }

    public static void sendLocalIceCandidateInternal(WebSocketRTCClient client, IceCandidate candidate) {
        JSONObject message = new JSONObject();
        try {
            message.put("type", "candidate");
            message.put("candidate", candidate.sdp);
            message.put("sdpMid", candidate.sdpMid);
            message.put("sdpMLineIndex", candidate.sdpMLineIndex);
            message.put("cid", client.mCid);
        } catch (JSONException e) {
            Logging.e(TAG, "candidate json", e);
            return;
        }
        client.mEvents.onWebSocketSendMessage("candidate", message);
        sendMessageInternal(client, message.toString());
    }

    public static void sendMessageInternal(WebSocketRTCClient client, String text) {
        // Dropped text is only logged, not queued, so a message sent before connecting or after a
        // disconnect is lost.
        if (client.mSignalClient == null || !client.mConnected) {
            Logging.w(TAG, "signal websocket not connected, dropped: " + text);
            return;
        }
        client.mSignalClient.sendMessage(text);
    }

    private List<PeerConnection.IceServer> iceServers() {
        List<PeerConnection.IceServer> servers = new ArrayList<>();
        // isEmpty covers both null and "", leaving the list empty.
        if (!TextUtils.isEmpty(mTurnUrl)) {
            servers.add(new PeerConnection.IceServer(mTurnUrl, "", ""));
        }
        return servers;
    }

    @Override
    public void onWebSocketConnected() {
        // Set before the join is posted, because sendMessageInternal drops any text while this
        // flag is false.
        mConnected = true;
        JSONObject join = new JSONObject();
        try {
            join.put("type", "join");
            join.put("cid", mCid);
            join.put("version", mGsVersion);
        } catch (JSONException e) {
            Logging.e(TAG, "join json", e);
        }
        // The join is queued on the looper rather than sent on the callback's thread.
        mHandler.post(new SdpEventTask(this, join.toString(), 3));
        mEvents.onWebSocketConnected(iceServers());
    }

    @Override
    public void onWebSocketDisconnected(int code) {
        mConnected = false;
        mEvents.onWebSocketDisconnected(code);
    }

    @Override
    public void onWebSocketConnectStatus(String status) {
        mEvents.onWebSocketConnectStatus(status);
    }

    @Override
    public void onWebSocketRecvMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            String type = json.optString("type");
            // Messages are dispatched by their "type" field; a missing type reads as "" and ends
            // in the extension branch.
            if ("offer".equals(type)) {
                // Set before the callback runs, so offerReceived already returns true inside it.
                mOfferReceived = true;
                mEvents.onWebSocketRemoteDescription(new SessionDescription(SessionDescription.Type.OFFER, json.optString("sdp")));
            } else if ("candidate".equals(type)) {
                // The sender's "from" field is passed along, or "" when it is absent.
                mEvents.onWebSocketRemoteIceCandidate(new IceCandidate(json.optString("sdpMid"),
                        json.optInt("sdpMLineIndex"), json.optString("candidate")), json.optString("from"));
            } else if ("handshake".equals(type)) {
                mEvents.onWebSocketHandShakeSucceed();
            } else if ("bye".equals(type)) {
                // Without a reason field, "bye" itself is reported as the reason.
                mEvents.onWebSocketForceDisconnectRTC(json.optString("reason", "bye"));
            } else {
                // Unknown types are forwarded as the raw, unparsed text.
                mEvents.onWebSocketRecvExtMessage(message);
            }
        } catch (JSONException e) {
            // Reached for any text that is not a JSON object.
            mEvents.onReportEvent(13200, "bad signal message: " + message);
        }
    }
}
