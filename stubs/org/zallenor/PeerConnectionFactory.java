package org.zallenor;

/**
 * Stand-in for org.zallenor.PeerConnectionFactory.Options of the renamed WebRTC, which cannot be
 * had here.
 */
public class PeerConnectionFactory {
    /** Factory options. */
    public static class Options {
        public int networkIgnoreMask;
        public boolean disableEncryption;
        public boolean disableNetworkMonitor;
    }
}
