package com.privilin.hmcp.virtual;

import android.content.Context;
import com.privilin.hmcp.virtual.bean.HmVirtualLayoutBean;

public class HmVirtualDeviceManager {
    public static String TAG;
    public static boolean ableVibrator;
    public static boolean showRawKey;
    public static float transparency;
    public static HmVirtualDeviceManager get() { return null; }
    public String getKeyboardLayout() { return null; }
    public String getXboxLayout() { return null; }
    public HmVirtualLayoutBean loadingLayoutFromJson(String x86KeyboardMapConfig, String gameId, Context context) { return null; }
    public HmVirtualLayoutBean loadingLayoutFromJson(String str, String str2, Context context, boolean enable) { return null; }
    public void updateContainerWH(int value, int value2) {}
}
