/*
 * Drives the device vibrator. It checks the VIBRATE permission, then picks either the default
 * Vibrator service or, from Android 12 on when a positive id is given, one vibrator obtained
 * reflectively from VibratorManager. It then starts a one-shot vibration or cancels one.
 * Reflection failures are logged and swallowed, which leaves no vibrator to act on. Each public
 * method other than hasVibratorPermission checks the permission before touching a vibrator, and
 * the overloads without an id pass -1, which selects the default vibrator.
 */
package com.privilin.hmcp.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import java.lang.reflect.Method;

public class VibratorUtil {

    private static final String TAG = "VibratorUtil";


    /**
     * 开启震动
     *
     * @param context
     */
    public static void startVibrate(Context context, int amplitude, int time, int vibratorId) {
        // time is the duration in milliseconds, and amplitude applies only from API 26. On that
        // path createOneShot throws for a non-positive time or an amplitude outside its accepted
        // range, and this method does not catch that. A missing permission, a null context or no
        // vibrator makes the call a no-op.
        LogUtils.d(TAG, "startVibrate amplitude:" + amplitude + " duration:" + time + " vibratorId:" + vibratorId);

        if (!hasVibratorPermission(context)) {
            return;
        }

        Vibrator vibrator = getVibrator(context, vibratorId);
        if (vibrator != null) {
            // API >= 26 的推荐用法
            if (Build.VERSION.SDK_INT >= 26) {
                //震动效果（震幅 验证通过1-255）
                VibrationEffect vibrationEffect = VibrationEffect.createOneShot(time, amplitude);
                LogUtils.d(TAG, "startVibrate with amplitude");
                vibrator.vibrate(vibrationEffect);
            } else {
                // API < 26 兼容处理
                LogUtils.d(TAG, "startVibrate without amplitude");
                // Older API levels have no amplitude control, so only the duration is passed.
                vibrator.vibrate(time);
            }
        }
    }

    public static void startVibrate(Context context, int amplitude, int time) {
        // -1 is not positive, so getVibrator takes the default vibrator service.
        startVibrate(context, amplitude, time, -1);
    }

    private VibratorUtil() {
    }

    /**
     * Returns null for a null context. On API 31+ with a positive id, it calls getVibrator with
     * that id only when the id is smaller than the number of ids reported. For example, id 1 with
     * two reported ids is used, while id 2 leaves the result null. This branch never falls back to
     * the default service, even when reflection fails. In all other cases it returns the default
     * Vibrator service.
     */
    private static Vibrator getVibrator(Context context, int vibratorId) {
        Vibrator vibrator = null;

        if (context == null) {
            LogUtils.e(TAG, "getVibrator context is null");
            return vibrator;
        }

        // 支持指定 vibrator 时走 Android S+ 的 VibratorManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && vibratorId > 0) {
            try {
                // 使用反射获取 VibratorManager
                Class<?> vibratorManagerClass = Class.forName("android.os.VibratorManager");
                // getSystemService(Class) is looked up on the context's runtime class and called
                // with the VibratorManager class to obtain the manager object.
                Method getSystemServiceMethod = context.getClass().getMethod("getSystemService", Class.class);
                Object vibratorManager = getSystemServiceMethod.invoke(context, vibratorManagerClass);
                // 使用反射获取 VibratorIds 和指定 ID 的 Vibrator（Android 12+）
                Method getVibratorIdsMethod = vibratorManagerClass.getMethod("getVibratorIds");
                int[] vibratorIds = (int[]) getVibratorIdsMethod.invoke(vibratorManager);
                for (int i = 0; i < vibratorIds.length; i++) {
                    if (vibratorId == i) {
                        Method getVibratorMethod = vibratorManagerClass.getMethod("getVibrator", int.class);
                        vibrator = (Vibrator) getVibratorMethod.invoke(vibratorManager, i);
                        LogUtils.d(TAG, "getVibrator : dual-vibrator is ready,and id is " + i);
                        break;
                    }
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "Failed to get dual vibrator: " + e.getMessage());
            }
        } else {
            // Android 11 及以下或未指定 vibratorId 时使用 single vibrator
            LogUtils.d(TAG, "getVibrator : single-vibrator is ready");
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }

        return vibrator;
    }

    /**
     * checkCallingOrSelfPermission passes if either the calling process or this app holds VIBRATE.
     */
    public static boolean hasVibratorPermission(Context context) {
        if (context == null) {
            LogUtils.e(TAG, "hasVibratorPermission not:context is null");
            return false;
        }
        boolean hasPermission = context.checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            LogUtils.e(TAG, "hasVibratorPermission not:hasPermission is false");
        }
        return hasPermission;
    }

    public static boolean isSupportDualVibrator(Context context) {
        if (!hasVibratorPermission(context)) {
            return false;
        }

        if (context == null) {
            LogUtils.e(TAG, "isSupportDualVibrator context is null");
            return false;
        }

        boolean hasDualVibrator = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                // 使用反射获取 VibratorManager
                Class<?> vibratorManagerClass = Class.forName("android.os.VibratorManager");
                Method getSystemServiceMethod = context.getClass().getMethod("getSystemService", Class.class);
                Object vibratorManager = getSystemServiceMethod.invoke(context, vibratorManagerClass);
                // 使用反射获取 VibratorIds（Android 12+）
                Method getVibratorIdsMethod = vibratorManagerClass.getMethod("getVibratorIds");
                int[] vibratorIds = (int[]) getVibratorIdsMethod.invoke(vibratorManager);
                // A null id array counts as zero vibrators, and only more than one id counts as
                // dual support; below API 31 the result stays false.
                int length = vibratorIds != null ? vibratorIds.length : 0;
                LogUtils.e(TAG, "isSupportDualVibrator getVibratorIds length is " + length);

                if (length > 1) {
                    hasDualVibrator = true;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "Failed to check dual vibrator support: " + e.getMessage());
            }
        }
        return hasDualVibrator;
    }

    public static boolean isSupportVibratorAbility(Context context) {
        if (!hasVibratorPermission(context)) {
            return false;
        }
        if (context == null) {
            LogUtils.e(TAG, "isSupportVibratorAbility context is null");
            return false;
        }

        // Consults only the default Vibrator service, whose hasVibrator reports whether vibration
        // hardware exists.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            return vibrator.hasVibrator();
        } else {
            LogUtils.e(TAG, "isSupportVibratorAbility vibrator is null");
            return false;
        }
    }

    public static void stopAllVibrators(Context context) {
        LogUtils.d(TAG, "stopAllVibrators");
        if (!hasVibratorPermission(context)) {
            return;
        }

        if (context == null) {
            LogUtils.e(TAG, "stopAllVibrators context is null");
            return;
        }

        // On API 31+ every vibrator is cancelled through VibratorManager.cancel, and a reflection
        // failure is only logged, so nothing is cancelled. Below that level, the single default
        // vibrator is cancelled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                // 使用反射获取 VibratorManager（Android 12+）
                Class<?> vibratorManagerClass = Class.forName("android.os.VibratorManager");
                Method getSystemServiceMethod = context.getClass().getMethod("getSystemService", Class.class);
                Object vibratorManager = getSystemServiceMethod.invoke(context, vibratorManagerClass);
                // 使用反射调用 cancel()（适用于 dual-vibrator）
                Method cancelMethod = vibratorManagerClass.getMethod("cancel");
                cancelMethod.invoke(vibratorManager);
                LogUtils.d(TAG, "stopAllVibrators : dual-vibrator");
            } catch (Exception e) {
                LogUtils.e(TAG, "Failed to stop dual vibrators: " + e.getMessage());
            }
        } else {
            // Android 11 及以下使用 single vibrator
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                LogUtils.d(TAG, "stopAllVibrators : single-vibrator");
                vibrator.cancel();
            }
        }
    }

    public static void stopVibrate(Context context) {
        stopVibrate(context, -1);
    }

    public static void stopVibrate(Context context, int vibratorId) {
        LogUtils.d(TAG, "stopVibrate start, vibratorId:" + vibratorId);
        if (!hasVibratorPermission(context)) {
            return;
        }
        // The vibrator is chosen by the same id rules as startVibrate, so passing the id used to
        // start targets the same vibrator; a null result skips cancel.
        Vibrator vibrator = getVibrator(context, vibratorId);
        if (vibrator != null) {
            LogUtils.d(TAG, "stopVibrate end,vibratorId" + vibratorId);
            vibrator.cancel();
        }
    }


}
