/*
 * Routes each level through android.util.Log only when its Constants switch is on; String.valueOf
 * turns a null message into "null" before logging.
 */
package com.privilin.hmcp.utils;

import android.util.Log;

import com.privilin.hmcp.Constants;
import com.privilin.hmcp.countly.CountlyUtil;

/**
 * The SDK's log: android.util.Log behind the switches in {@link Constants}.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        if (Constants.IS_DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (Constants.IS_INFO) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    /**
     * Warnings follow the info switch, not a switch of their own.
     */
    public static void w(String tag, String msg) {
        if (Constants.IS_INFO) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (Constants.IS_ERROR) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Throwable e) {
        if (Constants.IS_ERROR) {
            Log.e(tag, String.valueOf(e), e);
        }
    }

    public static void e(String tag, String msg, Exception e) {
        if (Constants.IS_ERROR) {
            Log.e(tag, String.valueOf(msg), e);
        }
    }

    /** Logs with a format string. */
    public static void ifmt(String tag, String format, Object... args) {
        // The string is formatted even when info logging is off, and a bad format throws from
        // String.format.
        i(tag, String.format(format, args));
    }

    /** Logs, and also reports the line as an error event. */
    public static void iUpload(String tag, String msg) {
        // The report to CountlyUtil is sent whatever the log switches say; only the local line
        // depends on IS_INFO.
        i(tag, msg);
        CountlyUtil.recordErrorEvent(tag + ":" + msg);
    }
}
