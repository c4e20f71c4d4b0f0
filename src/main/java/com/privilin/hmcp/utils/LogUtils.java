package com.privilin.hmcp.utils;


public class LogUtils {
    public static String d(String tag, String str) { return null; }
    public static void e(String tag, String str) {}
    public static void e(String str, String str2, Exception exception) {}
    public static String i(String str, String str2) { return null; }
    public static void iUpload(String tAG, String str) {}
    public static void ifmt(String tAG, String str, int connCheckEnable) {}
    public static void w(String str, String str2) {}
}
