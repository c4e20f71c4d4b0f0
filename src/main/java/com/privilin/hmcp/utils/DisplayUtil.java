package com.privilin.hmcp.utils;

import android.content.Context;

public class DisplayUtil {
    /** The rotation of the default display (Surface.ROTATION_*), -1 without a context. */
    public static int getSystemDisplayRotation(Context context) {
        return Utils.getSysOrientationRotation(context);
    }
}
