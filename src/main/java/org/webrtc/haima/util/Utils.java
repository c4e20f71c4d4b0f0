package org.webrtc.haima.util;


public class Utils {
    /** The same check as the SDK's own Utils. */
    public static boolean isIpv4AddressWithPort(String ip) {
        return com.privilin.hmcp.utils.Utils.isIpv4AddressWithPort(ip);
    }
}
