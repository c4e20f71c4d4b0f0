package org.webrtc.privilin;


public class HmInput {
    public void send(String str, boolean enable) {}
}
