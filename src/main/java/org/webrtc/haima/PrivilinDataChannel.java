package org.webrtc.haima;

/**
 * The data channel large payloads travel on; the listener hears how a send ended.
 */
public class PrivilinDataChannel {
    /** Result of one large send: 0 sent, other values failed. */
    public interface Listener {
        void onResult(int code, String msg);
    }
}
