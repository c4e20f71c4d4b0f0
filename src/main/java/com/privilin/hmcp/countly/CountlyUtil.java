package com.privilin.hmcp.countly;

import android.content.Context;

public class CountlyUtil {
    public static String mAccessKey;
    public static String mChannelId;
    public static String mCloudID;
    public static String mExtraId;
    public static String mLastCloudID;
    public static String mNetStatus;
    public static String mRegisterAccessKey;
    public static String mResolutionID;
    public static String mSEQ;
    public static String mTransid;
    public static String mUID;
    public static String processName;
    public static String recordErrorEvent(String str) { return null; }
    public static void recordErrorEventRaw(String str) {}
    public static void recordEvent(String str) {}
    public static String recordEvent(String str, String result) { return null; }
    public static void setAppInfo(String appName, String appChannel) {}
    public static void setDiskPolicy(Context context) {}
    public static void updateDataReportEnable(boolean isEnable) {}
}
