package com.privilin.hmcp.utils;

import android.content.Context;

/**
 * Cancels the SDK's named count-down timers. Nothing in the SDK starts one: the "cidCacheTimer" its
 * callers cancel is never started and no cid cache expiry is read, so there is nothing to cancel.
 */
public class CountDownUtil {
    public static void cancel(String str) {}
    public static void cancel(String str, Context context) {}
    public static void cancelAll() {}
}
