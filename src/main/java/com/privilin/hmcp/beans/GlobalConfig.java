/*
 * Reads typed settings out of a string-to-string config map, applying defaults and range rules to
 * each value. Each getter takes the map as an argument and never reads the configs field, so
 * callers choose which map to pass. Unparsable numbers fall back to a default instead of throwing,
 * and most reads log the raw value first. parseKeyboardMapConfigs is the only method that stores a
 * result, in x86KeyboardMapConfigs.
 */
package com.privilin.hmcp.beans;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.privilin.hmcp.business.display.HmScreenMonitor;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.virtual.HmVirtualDeviceManager;
import com.privilin.hmcp.virtual.bean.HmVirtualLayoutBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GlobalConfig {

    private static final String TAG = GlobalConfig.class.getSimpleName();

    public HashMap<String, String> configs;

    public JSONObject x86KeyboardMapConfigs;

    // 是否支持截图
    public boolean rtcSurfaceRendererScreenShotEnable;

    public GlobalConfig() {
        rtcSurfaceRendererScreenShotEnable = false;
    }

    /**
     * x86游戏键盘映射全局配置
     */
    public void parseKeyboardMapConfigs(HashMap<String, String> varConfigs) {
        if (varConfigs != null && !varConfigs.isEmpty()) {
            String keyboardMapConfigGameList = varConfigs.get("x86_key_map_game_list");
            // If parsing throws, the assignment does not happen and x86KeyboardMapConfigs keeps
            // whatever it held before this call.
            try {
                x86KeyboardMapConfigs = JSON.parseObject(keyboardMapConfigGameList);
            } catch (JSONException jsonException) {
                LogUtils.i(TAG, "x86KeyboardMapConfigs config is invalid");
                CountlyUtil.recordErrorEvent("x86KeyboardMapConfigs config is invalid");
            }
            // When parsing fails and no earlier value exists, the problem is recorded twice: once
            // in the catch and once here.
            if (x86KeyboardMapConfigs == null || x86KeyboardMapConfigs.isEmpty()) {
                LogUtils.i(TAG, "x86KeyboardMapConfigs is null or empty, please reset config");
                CountlyUtil.recordErrorEvent("x86KeyboardMapConfigs is null or empty, please reset config");
            } else {
                LogUtils.i(TAG, "x86KeyboardMapConfigs size: " + x86KeyboardMapConfigs.size());
            }
        }
    }

    /**
     * 获取x86的虚拟键盘布局配置
     *
     * @param varConfigs 全局配置
     * @param context    当前运行环境的上下文对象
     * @return 虚拟按键布局对象
     */
    public HmVirtualLayoutBean getX86VirtualLayoutConfig(HashMap<String, String> varConfigs, Context context, String gameId) {
        // Any missing input returns null before the config is looked up, so callers must handle a
        // null layout.
        if (varConfigs == null || varConfigs.isEmpty() || context == null || TextUtils.isEmpty(gameId)) {
            return null;
        }

        String x86KeyboardMapConfig = varConfigs.get("x86_key_map_content");
        LogUtils.i(TAG, "x86 virtual layout config: " + x86KeyboardMapConfig);
        // The layout comes from the x86_key_map_content key, not from the game list that
        // parseKeyboardMapConfigs reads.
        return HmVirtualDeviceManager.get().loadingLayoutFromJson(x86KeyboardMapConfig, gameId, context);
    }

    public int getMouseSlideOffset(HashMap<String, String> varConfigs) {
        // Only a positive integer replaces the default of 10: "25" gives 25, while "0", "-5" or
        // "abc" all give 10.
        int defaultOffset = 10;
        if (varConfigs == null || varConfigs.isEmpty()) {
            return defaultOffset;
        }
        String value = varConfigs.get("mouse_slide_mode_down_move_distance");
        LogUtils.i(HmScreenMonitor.TAG, "mouse slide offset config is: " + value);
        if (TextUtils.isEmpty(value)) {
            return defaultOffset;
        }
        try {
            int offset = Integer.parseInt(value);
            if (offset > 0) {
                defaultOffset = offset;
            }
        } catch (NumberFormatException e) {
            // 配置无效时使用默认值
        }
        return defaultOffset;
    }

    public long getMouseSlideTouchTime(HashMap<String, String> varConfigs) {
        // Same rules as the slide offset with a default of 800: "1200" gives 1200, while "0" or an
        // invalid value keeps 800.
        long defaultTouchTime = 800;
        if (varConfigs == null || varConfigs.isEmpty()) {
            return defaultTouchTime;
        }
        String value = varConfigs.get("mouse_slide_mode_down_duration");
        LogUtils.i(HmScreenMonitor.TAG, "mouse slide touch time config is: " + value);
        if (TextUtils.isEmpty(value)) {
            return defaultTouchTime;
        }
        try {
            long touchTime = Long.parseLong(value);
            if (touchTime > 0L) {
                defaultTouchTime = touchTime;
            }
        } catch (NumberFormatException e) {
            // 配置无效时使用默认值
        }
        return defaultTouchTime;
    }

    /**
     * 获取屏幕方向监听开关配置
     */
    public int getScreenOrientationChangeEnable(HashMap<String, String> varConfigs) {
        // Unlike the mouse settings, an empty map is not checked separately; its missing key
        // yields null, which TextUtils.isEmpty treats as empty, so 0 is returned.
        if (varConfigs == null) {
            return 0;
        }
        int enable = 0;
        String enableStr = varConfigs.get("screen_orientation_monitor_enable");
        LogUtils.i(HmScreenMonitor.TAG, "Screen monitor enable config is: " + enableStr);
        if (TextUtils.isEmpty(enableStr)) {
            return enable;
        }
        try {
            // Any parsed integer is returned unchanged, including negatives.
            enable = Integer.parseInt(enableStr);
        } catch (NumberFormatException e) {
            // 配置无效时使用默认值
        }
        return enable;
    }

    /**
     * 获取视频方向变换指令超时配置列表
     */
    public Integer[] getScreenOrientationChangeOrderTimeout(HashMap<String, String> varConfigs) {
        if (varConfigs == null) {
            return null;
        }
        String orderTimeoutStr = varConfigs.get("screen_orientation_order_time_out");
        LogUtils.i(HmScreenMonitor.TAG, "Screen order timeout config is: " + orderTimeoutStr);
        if (TextUtils.isEmpty(orderTimeoutStr)) {
            return null;
        }

        List<Integer> timeoutArr = new ArrayList<>();
        // Each comma-separated entry is parsed on its own and raised to at least 1000, so
        // "500,abc,3000" gives [1000, 3000]; entries are not trimmed, so " 3000" after a space
        // fails to parse and is dropped.
        String[] split = orderTimeoutStr.split(",");
        timeoutArr.clear();
        for (String item : split) {
            try {
                timeoutArr.add(Math.max(Integer.parseInt(item), 1000));
            } catch (NumberFormatException e) {
                // 忽略无效的配置项
            }
        }
        // Returns null rather than an empty array when no entry parsed, so callers see the same
        // result as for a missing key.
        return !timeoutArr.isEmpty() ? timeoutArr.toArray(new Integer[timeoutArr.size()]) : null;
    }

    public int getTouchUpPolicy(HashMap<String, String> varConfigs) {
        int touchUpPolicy = 1;
        if (varConfigs == null || varConfigs.isEmpty()) {
            return touchUpPolicy;
        }
        String value = varConfigs.get("touch_up_policy");
        LogUtils.i(TAG, "touch up policy config value : " + value);
        if (TextUtils.isEmpty(value)) {
            return touchUpPolicy;
        }
        try {
            touchUpPolicy = Integer.parseInt(value);
            // Only 1 and 2 are accepted; "3" or "0" reverts to the default 1.
            if (touchUpPolicy < 1 || touchUpPolicy > 2) {
                touchUpPolicy = 1;
            }
        } catch (NumberFormatException e) {
            // 配置无效时使用默认值
        }
        return touchUpPolicy;
    }

    public String getImeDigits(HashMap<String, String> varConfigs) {
        if (varConfigs != null && !varConfigs.isEmpty()) {
            String imeDigits = varConfigs.get("ime_digits");
            LogUtils.i(TAG, "ime digits config: " + imeDigits);
            // Returned as stored, without parsing, so null results when the map holds no value for
            // the key.
            return imeDigits;
        }
        return null;
    }

    /**
     * 获取触屏模式点击时机延迟配置
     */
    public int getTouchScreenModeClickDelay(HashMap<String, String> varConfigs) {
        if (varConfigs == null || varConfigs.isEmpty()) {
            return 0;
        }
        int delay = 0;
        String delayStr = varConfigs.get("touch_screen_mode_click_delay");
        LogUtils.i(HmScreenMonitor.TAG, "x86 touch screen mode click delay config is: " + delayStr);
        if (TextUtils.isEmpty(delayStr)) {
            return delay;
        }
        try {
            delay = Integer.parseInt(delayStr);
        } catch (NumberFormatException e) {
            // 配置无效时使用默认值
        }
        // Negative values clamp to 0, so "-20" gives 0 and "150" gives 150.
        return Math.max(delay, 0);
    }

    public boolean parseClientImeTypeEnable(HashMap<String, String> varConfigs) {
        boolean clientImeTypeEnable = false;
        if (varConfigs != null && varConfigs.containsKey("client_ime_type_enable")) {
            String enable = varConfigs.get("client_ime_type_enable");
            LogUtils.d(TAG, "client_ime_type-> enable: " + enable);
            // Only the exact string "1" enables it; "true", " 1" or a null value leave it false.
            if ("1".equals(enable)) {
                clientImeTypeEnable = true;
            }
        } else {
            LogUtils.d(TAG, "client_ime_type-> client_ime_type_enable is not config");
        }
        return clientImeTypeEnable;
    }

    public int getServerImeType(HashMap<String, String> configs) {

        int server_ime_type = 0;
        if (configs != null && configs.containsKey("ime_type")) {
            try {
                // A present key with a null value makes Integer.parseInt throw
                // NumberFormatException, which is caught and logged, leaving the result at 0.
                server_ime_type = Integer.parseInt(configs.get("ime_type"));
            } catch (NumberFormatException e) {
                LogUtils.e(TAG, "ime_typeerror:" + e);
            }
        }
        return server_ime_type;
    }
}
