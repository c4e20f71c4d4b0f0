package org.webrtc.haima;

import org.json.JSONObject;
import org.zallenor.IceCandidate;
import org.zallenor.PeerConnection;
import org.zallenor.SessionDescription;

import java.util.List;

/**
 * A signaling client that joins a room on a signal server and exchanges the SDP and ICE
 * candidates of one call.
 */
public interface AppRTCClient {

    /** Where to connect: the signal server, the room and the TURN/STUN server. */
    class RoomConnectionParameters {
        public final String roomUrl;
        public final String roomId;
        public final String turnUrl;

        public RoomConnectionParameters(String roomUrl, String roomId, String turnUrl) {
            this.roomUrl = roomUrl;
            this.roomId = roomId;
            this.turnUrl = turnUrl;
        }
    }

    void connectToRoom(RoomConnectionParameters connectionParameters);

    void sendJoinMsgToRoom();

    void sendAnswerSdp(SessionDescription sdp);

    void sendLocalIceCandidate(IceCandidate candidate);

    void sendLocalIceCandidateRemovals(IceCandidate[] candidates);

    void preRelease();

    void disconnectFromRoom();

    /** What the signaling client reports. */
    interface SignalingEvents {
        void onConnectedToRoom(List<PeerConnection.IceServer> iceServers);

        void onRemoteDescription(SessionDescription sdp);

        void onRemoteIceCandidate(IceCandidate candidate);

        void onRemoteIceCandidatesRemoved(IceCandidate[] candidates);

        void onChannelConnected();

        void onChannelConnectStatus(String status);

        void onChannelSendMessage(String to, String type, JSONObject data);

        void onChannelClose();

        void onChannelError(String description);

        void onConnectionIPChanged(String ipList);

        void onCountlyCallback(int moduleId, long event, String info);

        void onThrowSignalExceptionMsg(String msg);

        void forceDisconnectRTC(String detail);
    }
}
