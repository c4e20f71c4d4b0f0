package com.privilin.hmcp.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Writes the instance's clipboard text into the device clipboard. The received flag marks that the
 * next clip change comes from here, so the video view does not send it back.
 */
public class ClipboardUtils {
    private static volatile boolean clipboardReceived;

    public static void clear() { clipboardReceived = false; }
    public static boolean isClipboardReceived() { return clipboardReceived; }

    public static void setClipboardContent(Context context, String str) {
        ClipboardManager manager = context == null ? null
                : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null || str == null) {
            return;
        }
        clipboardReceived = true;
        manager.setPrimaryClip(ClipData.newPlainText("cloud", str));
    }

    public static void setClipboardReceived(boolean enable) { clipboardReceived = enable; }
}
