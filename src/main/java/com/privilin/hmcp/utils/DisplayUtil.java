package com.privilin.hmcp.utils;

import android.content.Context;

public class DisplayUtil {
    public static int getSystemDisplayRotation(Context context) { return 0; }
}
