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

    /** The same candidate as one that signaling named before. */
    @Override
    public boolean equals(Object other) {
        return other instanceof IceCandidate && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return sdpMid + ":" + sdpMLineIndex + ":" + sdp;
    }
}
