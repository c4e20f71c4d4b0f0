package org.webrtc.haima.util;

import org.webrtc.haima.listeners.HmProtoCallback;

public class RtcProtoBufUtil {
    public static void registerCallback(HmProtoCallback hmProtoCallback) {}
}
