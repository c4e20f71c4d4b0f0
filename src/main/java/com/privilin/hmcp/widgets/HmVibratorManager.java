/*
 * Turns vibration messages into VibratorUtil calls; each message is JSON whose data object carries
 * amplitude, duration, deviceId and isDualVibrate. processVibratorOn and processVibratorOff each
 * parse the text, drop it with a log line on empty input, a parse failure, missing data or an
 * out-of-range value, and then route to a per-device call or a plain single-vibrator call. The
 * flag set through disabled() gates only starting vibration; stopping and stopAllVibrators still
 * run while it is set.
 */
package com.privilin.hmcp.widgets;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.privilin.hmcp.beans.BaseWsMessage4JsonParse;
import com.privilin.hmcp.beans.VibratorMsg;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.VibratorUtil;

/**
 * HmVibratorManager
 */
public class HmVibratorManager {
    private static final String TAG = "HmVibratorManager";
    private Context mContext;
    /**
     * Read only by processVibratorOn, so vibration already running can still be stopped after the
     * feature is disabled.
     */
    private boolean disabled = false;

    private HmVibratorManager() {
    }

    private HmVibratorManager(Context context) {
        mContext = context;
    }

    /**
     * Each call builds its own manager, so the disabled flag is per instance and not shared.
     */
    public static HmVibratorManager newInstance(Context context) {
        return new HmVibratorManager(context);
    }

    /**
     * 禁用或启用 震动功能
     */
    public void disabled(boolean disabled) {
        LogUtils.e(TAG, "vibrator feature is " + (disabled ? "disabled" : "enabled"));
        this.disabled = disabled;
    }

    public void processVibratorOn(String content) {
        LogUtils.i(TAG, "start " + "processVibratorOn : " + content);
        if (disabled) {
            LogUtils.d(TAG, "processVibratorOn : feature is disabled");
            return;
        }

        if (TextUtils.isEmpty(content)) {
            return;
        }

        // 解析内容
        BaseWsMessage4JsonParse<VibratorMsg> parse = null;
        try {
            // A parse exception is caught and logged, leaving parse null so the check below ends
            // the call; no exception reaches the caller.
            parse = JSON.parseObject(content, new TypeReference<BaseWsMessage4JsonParse<VibratorMsg>>() {
            });
        } catch (Exception e) {
            LogUtils.e(TAG, "processVibratorOn : parse json exception : " + e);
        }
        if (parse == null) {
            LogUtils.e(TAG, "processVibratorOn : content is empty!");
            return;
        }

        VibratorMsg vibratorMsg = parse.data;
        if (vibratorMsg == null) {
            LogUtils.e(TAG, "processVibratorOn : data is empty!");
            return;
        }

        // 振幅[0,255]
        int amplitude = vibratorMsg.amplitude;
        // Both ends are inclusive: 0 and 255 pass, while -1 or 256 drop the message.
        if (amplitude < 0 || amplitude > 255) {
            LogUtils.e(TAG, "processVibratorOn : amplitude is invalid");
            return;
        }

        // 持续时长
        int duration = vibratorMsg.duration;
        // A duration of 0 or below drops the message, so every start call gets a positive
        // duration.
        if (duration <= 0) {
            LogUtils.e(TAG, "processVibratorOn : duration is invalid");
            return;
        }
        // 振动器id
        int deviceId = vibratorMsg.deviceId;

        // Three routes result: flag set on a dual-vibrator system vibrates the given deviceId;
        // flag set on a single-vibrator system lets only deviceId 0 reach the plain call below, so
        // deviceId 1 is discarded; flag unset always takes the plain call and ignores deviceId.
        boolean isDualVibrate = vibratorMsg.isDualVibrate;
        boolean isSystemSupportDualVibrator = VibratorUtil.isSupportDualVibrator(mContext);
        LogUtils.d(TAG, "processVibratorOn : isDualVibrate " + isDualVibrate + " isSystemSupportDualVibrator " + isSystemSupportDualVibrator);

        // 注意，兼容处理：
        // isDualVibrate：代表消息自带了此属性
        // isSystemSupportDualVibrator : 当前系统是否支持多个震动器
        if (isDualVibrate) {
            // 当前系统支持双震动器
            if (isSystemSupportDualVibrator) {
                VibratorUtil.startVibrate(mContext, amplitude, duration, deviceId);
                return;
                // 当前系统只支持单震动器
            } else {
                if (deviceId != 0) {
                    LogUtils.d(TAG, "processVibratorOn : local device is dual-vibrator-unsupported,so this msg is discarded");
                    return;
                }
            }
        }

        VibratorUtil.startVibrate(mContext, amplitude, duration);
    }

    /**
     * Same parse and routing as processVibratorOn, but without the disabled check or amplitude and
     * duration validation, since a stop needs only the device routing.
     */
    public void processVibratorOff(String content) {
        LogUtils.i(TAG, "start " + "processVibratorOff : " + content);
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // 解析内容
        BaseWsMessage4JsonParse<VibratorMsg> parse = null;
        try {
            parse = JSON.parseObject(content, new TypeReference<BaseWsMessage4JsonParse<VibratorMsg>>() {
            });
        } catch (Exception e) {
            LogUtils.e(TAG, "processVibratorOff : parse json exception : " + e);
        }
        if (parse == null) {
            LogUtils.e(TAG, "processVibratorOff : content is empty!");
            return;
        }

        VibratorMsg vibratorMsg = parse.data;
        if (vibratorMsg == null) {
            LogUtils.e(TAG, "processVibratorOff : data is empty!");
            return;
        }
        // 振动器id
        int deviceId = vibratorMsg.deviceId;

        boolean isDualVibrate = vibratorMsg.isDualVibrate;
        boolean isSystemSupportDualVibrator = VibratorUtil.isSupportDualVibrator(mContext);
        LogUtils.d(TAG, "processVibratorOff : isDualVibrate " + isDualVibrate + " isSystemSupportDualVibrator " + isSystemSupportDualVibrator);

        // 注意，兼容处理：
        // isDualVibrate：代表消息自带了此属性
        // isSystemSupportDualVibrator : 当前系统是否支持多个震动器
        if (isDualVibrate) {
            // 当前系统支持双震动器
            if (isSystemSupportDualVibrator) {
                VibratorUtil.stopVibrate(mContext, deviceId);
                return;
                // 当前系统只支持单震动器
            } else {
                // On a single-vibrator system a stop for any device other than 0 returns without a
                // log line, unlike the start path, which logs the discard.
                if (deviceId != 0) {
                    return;
                }
            }
        }
        VibratorUtil.stopVibrate(mContext);
    }

    /**
     * 全部停止
     */
    public void stopAllVibrators() {
        LogUtils.e(TAG, "stopAllVibrators");
        // Takes no message and ignores both the disabled flag and device routing.
        VibratorUtil.stopAllVibrators(mContext);
    }
}
