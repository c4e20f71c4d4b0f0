package com.privilin.hmcp.utils;


public class LogUtil {
    public static void d(String tAG, String str) {}
    public static void e(String tag, String str) {}
}
