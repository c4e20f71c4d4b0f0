package com.privilin.hmcp.utils;

/**
 * Short form of {@link LogUtils} used by the cloud-file code.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }
}
