package org.webrtc.haima.util;


public class Utils {
    public static boolean isIpv4AddressWithPort(String ip) { return false; }
}
