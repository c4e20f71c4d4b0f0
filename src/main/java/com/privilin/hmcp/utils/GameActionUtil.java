package com.privilin.hmcp.utils;

import android.content.Context;

public class GameActionUtil {
    public static boolean isRecordPermissionAllowed(Context context) { return false; }
}
