package org.zallenor;

/**
 * Stand-in for org.zallenor.IceCandidate of the renamed WebRTC, which cannot be had here.
 */
public class IceCandidate {
    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
    }

    /** A host candidate: an address of this device itself. */
    public boolean isHostGenaration() {
        return sdp != null && sdp.contains(" typ host");
    }

    @Override
    public String toString() {
        return sdpMid + ":" + sdpMLineIndex + ":" + sdp;
    }
}
