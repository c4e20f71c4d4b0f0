package org.webrtc.haima;

import android.os.Looper;
import org.zallenor.IceCandidate;
import org.zallenor.SessionDescription;

public class WebSocketRTCClient {
    public static void closeInternal(WebSocketRTCClient client) {}
    public void connect() {}
    public static void connectInternal(WebSocketRTCClient webSocketRTCClient) {}
    public void disconnect() {}
    public static void disconnectInternal(WebSocketRTCClient webSocketRTCClient) {}
    public boolean offerReceived() { return false; }
    public static void quitLooper(Looper looper) {}
    public static void reconnectInternal(WebSocketRTCClient client) {}
    public void reset() {}
    public void sendAnswer(SessionDescription sdp) {}
    public void sendIceCandidate(IceCandidate candidate) {}
    public static void sendLocalIceCandidateInternal(WebSocketRTCClient webSocketRTCClient, IceCandidate iceCandidate) {}
    public static void sendMessageInternal(WebSocketRTCClient webSocketRTCClient, String str) {}
    public static void sendSessionDescriptionInternal(WebSocketRTCClient webSocketRTCClient, SessionDescription sessionDescription) {}
}
