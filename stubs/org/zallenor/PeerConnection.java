package org.zallenor;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the types of org.zallenor.PeerConnection of the renamed WebRTC, which cannot be had
 * here.
 */
public class PeerConnection {
    /** State of ICE. */
    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    /** State of the whole connection. */
    public enum PeerConnectionState {
        NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED
    }

    /** A STUN or TURN server. */
    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.urls = Collections.singletonList(uri);
            this.username = username;
            this.password = password;
        }

        @Override
        public String toString() {
            return urls + " [" + username + "]";
        }
    }
}
