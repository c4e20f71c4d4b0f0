package org.webrtc.haima;

import org.json.JSONObject;
import org.zallenor.IceCandidate;
import org.zallenor.PeerConnection;
import org.zallenor.SessionDescription;

import java.util.List;

/**
 * The websocket of the V2 signal server, provided by the SDK (see
 * {@link IWebSocketSignalClientCallback}); it carries text messages.
 */
public interface WebSocketSignalClient {
    void connect();

    void disconnect();

    void sendMessage(String message);

    /** Events of the websocket itself. */
    interface IWebSocketSignalConnectionEvent {
        void onWebSocketConnected();

        void onWebSocketDisconnected(int code);

        void onWebSocketConnectStatus(String status);

        void onWebSocketRecvMessage(String message);
    }

    /** Makes the websocket for a signal server url. */
    interface IWebSocketSignalClientCallback {
        WebSocketSignalClient createWebSocketSignalClient(String url, IWebSocketSignalConnectionEvent events);
    }

    /** What the V2 signaling reports to the RTC adapter. */
    interface IWebSocketSignalClientEvent {
        void onWebSocketConnected(List<PeerConnection.IceServer> iceServers);

        void onWebSocketRemoteDescription(SessionDescription sdp);

        void onWebSocketRemoteIceCandidate(IceCandidate candidate, String from);

        void onWebSocketSendMessage(String type, JSONObject payload);

        void onWebSocketHandShakeSucceed();

        void onWebSocketConnectStatus(String status);

        void onWebSocketDisconnected(int code);

        void onWebSocketForceDisconnectRTC(String message);

        void onWebSocketRecvExtMessage(String message);

        void onReportEvent(int eventId, String msg);
    }
}
