package org.zallenor;


/**
 * Stand-in for Logging of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class Logging {
    public static String d(String kModuleName, String str) { return null; }
    public static String e(String tAG, String str) { return null; }
    public static void e(String tAG, String str, Exception e) {}
    public static String i(String tAG, String str) { return null; }
    public static void v(String kModuleName, String str) {}
    public static void w(String tAG, String str) {}
}
