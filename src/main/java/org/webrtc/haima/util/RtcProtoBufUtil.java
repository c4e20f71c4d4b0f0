package org.webrtc.haima.util;

import org.webrtc.haima.listeners.HmProtoCallback;

public class RtcProtoBufUtil {
    private static HmProtoCallback sCallback;

    /** Holds the proto callback; null (on release) drops it. HmProtoCallback declares no member, so nothing calls it. */
    public static void registerCallback(HmProtoCallback hmProtoCallback) {
        sCallback = hmProtoCallback;
    }
}
