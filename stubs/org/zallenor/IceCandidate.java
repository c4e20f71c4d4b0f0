package org.zallenor;


/**
 * Stand-in for IceCandidate of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class IceCandidate {
    public String sdp;
    public boolean isHostGenaration() { return false; }
}
