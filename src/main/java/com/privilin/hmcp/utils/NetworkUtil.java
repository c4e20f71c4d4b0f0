/*
 * Answers two questions about the network: whether an active connection exists, and which mobile
 * generation a subtype belongs to. getNetworkMobileName reads the subtype from a TelephonyManager
 * and hands it to getMobileNetworkTypeName, which HmNetWorkManager also calls.
 */
package com.privilin.hmcp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state helpers.
 */
public class NetworkUtil {

    /**
     * Returns false, never an exception, when the context, the connectivity service or the active
     * network is missing.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** "2G", "3G", "4G" or "5G" for a mobile network subtype, else the subtype's own name. */
    public static String getMobileNetworkTypeName(int subType, String subTypeName) {
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            // Subtypes the switch does not know fall back to the name: "WCDMA", "TD-SCDMA" or
            // "CDMA2000" in any letter case give "3G", any other name is returned as it is, and
            // null becomes the empty string.
            default:
                String name = subTypeName == null ? "" : subTypeName;
                if (name.equalsIgnoreCase("TD-SCDMA") || name.equalsIgnoreCase("WCDMA") || name.equalsIgnoreCase("CDMA2000")) {
                    return "3G";
                }
                return name;
        }
    }

    /** Same as {@link #getMobileNetworkTypeName}, with the subtype read from the telephony manager. */
    public static String getNetworkMobileName(Context context, TelephonyManager telephonyManager, String subTypeName) {
        int subType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        // A SecurityException from getNetworkType is logged and the subtype stays
        // NETWORK_TYPE_UNKNOWN, as it does for a null manager, so the result then rests on
        // subTypeName alone; a null manager with "WCDMA" gives "3G".
        try {
            if (telephonyManager != null) {
                subType = telephonyManager.getNetworkType();
            }
        } catch (SecurityException e) {
            LogUtils.e("NetworkUtil", "getNetworkMobileName: " + e);
        }
        return getMobileNetworkTypeName(subType, subTypeName);
    }
}
