package org.webrtc.haima;

import org.webrtc.privilin.HmInput;

public class HmDataChannelManager {
    public HmInput getHmDCDeviceByName(String str) { return null; }
    public static HmDataChannelManager getInstance() { return null; }
    public static void release() {}
}
