package org.webrtc.haima;


public class HmTransDevice {
    public interface Observer {

    }
}
