/*
 * Reports whether a permission is granted to the context; a null context counts as not granted.
 */
package com.privilin.hmcp.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtil {
    public static boolean checkSelfPermission(Context context, String str) {
        return context != null && ContextCompat.checkSelfPermission(context, str) == PackageManager.PERMISSION_GRANTED;
    }
}
