package com.privilin.hmcp.virtual;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.virtual.bean.HmVirtualLayoutBean;

/**
 * Holds the virtual input layout of the game being played: the keyboard and xbox layouts of the
 * last layout JSON loaded, the container size and the user's virtual-key settings.
 */
public class HmVirtualDeviceManager {
    public static String TAG = "HmVirtualDeviceManager";
    public static boolean ableVibrator;
    public static boolean showRawKey;
    public static float transparency = 1f;
    private static final HmVirtualDeviceManager INSTANCE = new HmVirtualDeviceManager();
    private String keyboardLayout;
    private String xboxLayout;
    private int containerWidth;
    private int containerHeight;

    public static HmVirtualDeviceManager get() { return INSTANCE; }

    public String getKeyboardLayout() { return keyboardLayout; }

    public String getXboxLayout() { return xboxLayout; }

    public HmVirtualLayoutBean loadingLayoutFromJson(String x86KeyboardMapConfig, String gameId, Context context) {
        return loadingLayoutFromJson(x86KeyboardMapConfig, gameId, context, false);
    }

    /** Parses the layout JSON ({config, mouse, keyboard, xbox}); null for an empty or malformed one. */
    public HmVirtualLayoutBean loadingLayoutFromJson(String json, String gameId, Context context, boolean enable) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = JSON.parseObject(json);
            keyboardLayout = obj.getString("keyboard");
            xboxLayout = obj.getString("xbox");
            return obj.toJavaObject(HmVirtualLayoutBean.class);
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "layout of " + gameId + " is not valid: " + e.getMessage());
            return null;
        }
    }

    public void updateContainerWH(int width, int height) {
        containerWidth = width;
        containerHeight = height;
    }
}
