package org.zallenor;

/**
 * Stand-in for org.zallenor.PeerConnectionFactory of the renamed WebRTC, which cannot be had
 * here: it makes the stand-in {@link PeerConnection} and {@link AudioTrack}.
 */
public class PeerConnectionFactory {
    /** Factory options. */
    public static class Options {
        public int networkIgnoreMask;
        public boolean disableEncryption;
        public boolean disableNetworkMonitor;
    }

    private final Options mOptions;

    public PeerConnectionFactory(Options options) {
        this.mOptions = options == null ? new Options() : options;
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration configuration, PeerConnection.Observer observer) {
        return new PeerConnection(configuration, observer);
    }

    /** A local audio track of the microphone (disabled until enabled). */
    public AudioTrack createAudioTrack(String id) {
        return new AudioTrack(id);
    }

    public void dispose() {
    }
}
