package org.webrtc.haima;


public class HmRtcAdapter {
    public boolean isRtcUploadAudioChannelConfigOn() { return false; }
    public static void setCountlyEventRecorderCallback(Object obj) {}
}
