package com.privilin.hmcp.rtc.widgets.beans;

import org.webrtc.haima.HmRtcAdapter;

public class BaseRtcPlayer {
    public HmRtcAdapter getmHmRtcAdapter() { return null; }
    public String reconnectRtc(boolean enable) { return null; }
}
