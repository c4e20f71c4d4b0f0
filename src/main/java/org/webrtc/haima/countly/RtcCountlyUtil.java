package org.webrtc.haima.countly;


public class RtcCountlyUtil {
    public static void recordErrorEvent(String sg) {}
    public static void recordEvent(int value) {}
    public static String recordEvent(int value, String str) { return null; }
}
