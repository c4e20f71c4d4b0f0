package com.privilin.hmcp.utils;

import android.content.Context;

public class PermissionUtil {
    public static boolean checkSelfPermission(Context context, String str) { return false; }
}
