package org.zallenor;


/**
 * Stand-in for PeerConnectionFactory of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class PeerConnectionFactory {
    public static class Options {

    }
}
