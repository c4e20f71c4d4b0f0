package org.webrtc.haima.audio;


public class HmAudioManager {
    public static HmAudioManager getInstance() { return null; }
    public void release() {}
    public void startRecord() {}
    public void stopRecord() {}
}
