package com.privilin.hmcp.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class NetworkUtil {
    public static String getMobileNetworkTypeName(int subType, String subTypeName) { return null; }
    public static String getNetworkMobileName(Context context, TelephonyManager telephonyManager, String str) { return null; }
    public static boolean isNetworkConnected(Context context) { return false; }
}
