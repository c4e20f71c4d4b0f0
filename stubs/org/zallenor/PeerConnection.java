package org.zallenor;


/**
 * Stand-in for PeerConnection of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class PeerConnection {
    public static class IceConnectionState {

    }
    public static class IceServer {

    }
    public static class PeerConnectionState {

    }
}
