package com.privilin.hmcp.utils;

import android.content.Context;

public class CountDownUtil {
    public static void cancel(String str) {}
    public static void cancel(String str, Context context) {}
    public static void cancelAll() {}
}
