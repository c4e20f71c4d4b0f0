package com.privilin.hmcp.utils;

import android.content.Context;

public class ClipboardUtils {
    public static void clear() {}
    public static boolean isClipboardReceived() { return false; }
    public static void setClipboardContent(Context context, String str) {}
    public static void setClipboardReceived(boolean enable) {}
}
