/*
 * Runs signaling over an OkHttp websocket in Socket.IO framing (Engine.IO version 4): outgoing
 * messages go out as "42" event packets, and server packets become SignalingEvents callbacks.
 * connectToRoom must run first, because it stores the parameters that room() reads and opens the
 * socket. On open the Listener sends "40", and the server's "40" reply triggers onChannelConnected
 * and onConnectedToRoom. preRelease sets mReleased, which silences incoming messages, closes and
 * failures. disconnectFromRoom emits "leave" and then closes the socket.
 */
package org.webrtc.haima;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zallenor.IceCandidate;
import org.zallenor.Logging;
import org.zallenor.PeerConnection;
import org.zallenor.SessionDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Signaling with the V1 signal server, which speaks Socket.IO over a websocket: "40" opens the
 * namespace, "42[event, data]" carries events ("join", "offer", "answer", "candidate",
 * "remove-candidates", "leave"), "2"/"3" are Engine.IO ping and pong.
 */
public class SocketIORTCClient implements AppRTCClient {
    private static final String TAG = "SocketIORTCClient";

    /** Connection options of the Socket.IO client. */
    public static class HmSocketIOOptions {
        /**
         * Appended to the server url; its leading slash is dropped when the url already ends with
         * "/".
         */
        public String path = "/socket.io/";
        /**
         * Used only as the OkHttp connect timeout.
         */
        public int timeoutMs = 10000;
        public boolean reconnection = true;
    }

    private final SignalingEvents mEvents;
    private final HmSocketIOOptions mOptions;
    private RoomConnectionParameters mParameters;
    private WebSocket mSocket;
    /**
     * Volatile because OkHttp calls the listener on its own threads while callers set this flag.
     */
    private volatile boolean mReleased;

    public SocketIORTCClient(SignalingEvents events, HmSocketIOOptions options) {
        this.mEvents = events;
        this.mOptions = options != null ? options : new HmSocketIOOptions();
    }

    @Override
    public void connectToRoom(RoomConnectionParameters parameters) {
        mParameters = parameters;
        // Cleared so that a client reused after preRelease reports events again.
        mReleased = false;
        String base = parameters.roomUrl.replaceFirst("^ws", "http");
        String url = base + (base.endsWith("/") ? mOptions.path.substring(1) : mOptions.path) + "?EIO=4&transport=websocket";
        // A read timeout of 0 disables it, so silence between server pings does not end the
        // socket.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(mOptions.timeoutMs, TimeUnit.MILLISECONDS).readTimeout(0, TimeUnit.MILLISECONDS).build();
        mEvents.onChannelConnectStatus("socket.io connecting " + parameters.roomUrl);
        try {
            // The connection is made asynchronously, and later failures arrive in onFailure; only
            // a malformed url throws here.
            mSocket = client.newWebSocket(new Request.Builder().url(url).build(), new Listener());
        } catch (IllegalArgumentException e) {
            mEvents.onChannelError("bad signal server url: " + parameters.roomUrl);
        }
    }

    /**
     * Builds a frame such as 42["join",{"roomId":"r1"}]; it is silently dropped when no socket
     * exists, before connect or after disconnect.
     */
    private void emit(String event, Object data) {
        WebSocket socket = mSocket;
        if (socket == null) {
            return;
        }
        JSONArray packet = new JSONArray();
        packet.put(event);
        packet.put(data);
        socket.send("42" + packet);
    }

    private JSONObject room() {
        JSONObject data = new JSONObject();
        try {
            // The roomId is an empty string when connectToRoom has not run.
            data.put("roomId", mParameters == null ? "" : mParameters.roomId);
        } catch (JSONException ignored) {
        }
        return data;
    }

    @Override
    public void sendJoinMsgToRoom() {
        emit("join", room());
    }

    @Override
    public void sendAnswerSdp(SessionDescription sdp) {
        // The payload carries roomId, type and sdp; it is reported through onChannelSendMessage
        // after emit queues it.
        JSONObject data = room();
        try {
            data.put("type", sdp.type.canonicalForm());
            data.put("sdp", sdp.description);
        } catch (JSONException ignored) {
        }
        emit("answer", data);
        mEvents.onChannelSendMessage(mParameters == null ? "" : mParameters.roomId, "answer", data);
    }

    @Override
    public void sendLocalIceCandidate(IceCandidate candidate) {
        emit("candidate", candidateJson(candidate));
    }

    @Override
    public void sendLocalIceCandidateRemovals(IceCandidate[] candidates) {
        // All removals go out in one array, and each candidate object repeats the roomId.
        JSONArray array = new JSONArray();
        for (IceCandidate candidate : candidates) {
            array.put(candidateJson(candidate));
        }
        emit("remove-candidates", array);
    }

    private JSONObject candidateJson(IceCandidate candidate) {
        JSONObject data = room();
        try {
            data.put("candidate", candidate.sdp);
            data.put("sdpMid", candidate.sdpMid);
            data.put("sdpMLineIndex", candidate.sdpMLineIndex);
        } catch (JSONException ignored) {
        }
        return data;
    }

    /** Stops reporting before the client is torn down. */
    @Override
    public void preRelease() {
        mReleased = true;
    }

    @Override
    public void disconnectFromRoom() {
        // Emitted before mSocket is cleared; otherwise emit would drop it.
        emit("leave", room());
        WebSocket socket = mSocket;
        // Cleared before close so that any later emit is dropped.
        mSocket = null;
        if (socket != null) {
            socket.close(1000, "leave");
        }
    }

    private final class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // Opens the default namespace; the server's acknowledgement is handled in onMessage.
            webSocket.send("40");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // After preRelease every message is ignored, including pings, so no pong is sent
            // either.
            if (mReleased) {
                return;
            }
            if ("2".equals(text)) {
                webSocket.send("3");
            } else if (text.startsWith("40")) {
                mEvents.onChannelConnected();
                List<PeerConnection.IceServer> servers = new ArrayList<>();
                if (mParameters != null && mParameters.turnUrl != null && !mParameters.turnUrl.isEmpty()) {
                    servers.add(new PeerConnection.IceServer(mParameters.turnUrl, "", ""));
                }
                mEvents.onConnectedToRoom(servers);
            } else if (text.startsWith("42")) {
                onEvent(text.substring(2));
            } else if (text.startsWith("41")) {
                // A "41" packet means the server left the namespace, which is treated as a channel
                // close.
                mEvents.onChannelClose();
            }
        }

        private void onEvent(String payload) {
            try {
                JSONArray packet = new JSONArray(payload);
                String event = packet.getString(0);
                // Null when the second element is missing or is not an object; force-disconnect
                // still fires in that case, with an empty reason.
                JSONObject data = packet.optJSONObject(1);
                if ("offer".equals(event) && data != null) {
                    // Only offers are taken; any other event, including "answer", is just logged.
                    mEvents.onRemoteDescription(new SessionDescription(SessionDescription.Type.OFFER, data.optString("sdp")));
                } else if ("candidate".equals(event) && data != null) {
                    // optInt yields 0 when sdpMLineIndex is missing.
                    mEvents.onRemoteIceCandidate(new IceCandidate(data.optString("sdpMid"),
                            data.optInt("sdpMLineIndex"), data.optString("candidate")));
                } else if ("ip-changed".equals(event) && data != null) {
                    mEvents.onConnectionIPChanged(data.optString("ipList"));
                } else if ("force-disconnect".equals(event)) {
                    mEvents.forceDisconnectRTC(data == null ? "" : data.optString("reason"));
                } else {
                    Logging.d(TAG, "unhandled event " + event);
                }
            } catch (JSONException e) {
                // Thrown for a payload that is not a JSON array or that has no event name.
                mEvents.onThrowSignalExceptionMsg("bad socket.io packet: " + payload);
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            if (!mReleased) {
                mEvents.onChannelClose();
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            if (!mReleased) {
                // valueOf turns a null exception message into "null".
                mEvents.onChannelError(String.valueOf(t.getMessage()));
            }
        }
    }
}
