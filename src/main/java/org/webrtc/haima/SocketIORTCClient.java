package org.webrtc.haima;

import org.zallenor.IceCandidate;
import org.zallenor.SessionDescription;

public class SocketIORTCClient {
    public void disconnectFromRoom() {}
    public void preRelease() {}
    public void sendAnswerSdp(SessionDescription sdp) {}
    public void sendJoinMsgToRoom() {}
    public void sendLocalIceCandidate(IceCandidate candidate) {}
    public void sendLocalIceCandidateRemovals(IceCandidate[] candidates) {}
    public static class HmSocketIOOptions {

    }
}
