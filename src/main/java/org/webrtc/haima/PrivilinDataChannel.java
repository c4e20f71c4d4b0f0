package org.webrtc.haima;


public class PrivilinDataChannel {
    public interface Listener {

    }
}
