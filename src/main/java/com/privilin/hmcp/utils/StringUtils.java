package com.privilin.hmcp.utils;


public class StringUtils {
    public static String encodeToBase64String(String str) { return null; }
    public static String replaceSpecialStr(String log) { return null; }
    public static String replaceString(String value, String replacement) { return null; }
}
