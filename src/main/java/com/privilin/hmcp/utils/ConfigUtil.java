/*
 * Collects device, screen and network facts for reporting, and answers runtime questions such as
 * whether a measured speed allows playback. getDeviceInfo fills a DeviceInfo from Build fields,
 * the locale, getNetworkName and getScreenInfo. getNetworkName also copies the resulting network
 * type into CountlyUtil.mNetStatus, and updateNetInfo refreshes that value on its own. Screen
 * sizes come from getScreenSize, which reads the real display metrics through reflection.
 * getCutOutsHeightPercent combines those sizes with the window's display cutout to express cutout
 * size as a fraction of the screen. All methods are static and keep no state of their own.
 */
package com.privilin.hmcp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.content.PermissionChecker;

import com.privilin.hmcp.Constants;
import com.privilin.hmcp.beans.AndroidInfo;
import com.privilin.hmcp.beans.DeviceInfo;
import com.privilin.hmcp.beans.ScreenInfo;
import com.privilin.hmcp.countly.CountlyUtil;

import java.lang.reflect.Method;
import java.util.List;

public class ConfigUtil {
    private static final String TAG = ConfigUtil.class.getSimpleName();

    /**
     * 获取刘海屏
     * 返回 0 表示非刘海屏
     * 大于零表示刘海屏占据屏幕的比例
     * 对于 多个刘海区只返回前两个刘海区的占比
     */
    public static float[] getCutOutsHeightPercent(Activity activity) {
        // Two slots: [0] is the first cutout and [1] the second. Cutouts beyond the second are
        // ignored, and every early return below leaves both slots at 0.
        float[] cutOutsPercent = {0F,0F};
        if (null == activity) {
            return cutOutsPercent;
        }

        View rootView = activity.getWindow().getDecorView();
        if (null == rootView) {
            return cutOutsPercent;
        }

        // getRootWindowInsets is null until the decor view is attached to a window, so calling
        // this before the activity is shown yields zeros.
        WindowInsets insets = rootView.getRootWindowInsets();
        if (null == insets) {
            LogUtils.d(TAG, "getCutOutsHeightPercent cannot get WindowInsets");
            return cutOutsPercent;
        }

        // getDisplayCutout is null when the display has no cutout or the window does not extend
        // into it.
        DisplayCutout cutout = insets.getDisplayCutout();
        if (null == cutout) {
            LogUtils.d(TAG, "getCutOutsHeightPercent cannot get DisplayCutout");
            return cutOutsPercent;
        }

        List<Rect> cutOutAreas = cutout.getBoundingRects();
        if (null == cutOutAreas || 0 == cutOutAreas.size()) {
            LogUtils.d(TAG, "getCutOutsHeightPercent cannot get cutOutAreas");
            return cutOutsPercent;
        }
        int cutOutCount = cutOutAreas.size();

        // Both values come from the real display metrics, so they include system bars. If
        // reflection fails they are 0, and the divisions below then give NaN or infinity instead
        // of a fraction.
        int screenWidth = getScreenWidth(activity);
        int screenHeight = getScreenHeight(activity);
        {
            Rect rectRange = cutOutAreas.get(0);
            // Width below height counts as portrait, and each cutout's height is divided by the
            // screen height. Otherwise, including a square screen, each cutout's width is divided
            // by the screen width. Example: a 2340 px tall portrait screen with one 117 px high
            // cutout gives 117 / 2340 = 0.05.
            if (screenWidth < screenHeight) {
                // With two or more cutouts, only the first two bounding rects are measured.
                if (cutOutCount != 1) {
                    {
                        Rect secRectRange = cutOutAreas.get(1);
                        int firPx = rectRange.bottom - rectRange.top;
                        int secPx = secRectRange.bottom - secRectRange.top;
                        cutOutsPercent[0] = (float) firPx / screenHeight;
                        cutOutsPercent[1] = (float) secPx / screenHeight;
                        LogUtils.d(TAG, "getCutOutsHeightPercent second cutout in portrait rectRange :" + secRectRange.toString());
                    }
                } else {
                    int firPx = rectRange.bottom - rectRange.top;
                    cutOutsPercent[0] = (float) firPx / screenHeight;
                    LogUtils.d(TAG, "getCutOutsHeightPercent first cutout in portrait rectRange :" + rectRange.toString());
                }
            } else {
                if (cutOutCount != 1) {
                    Rect secRectRange = cutOutAreas.get(1);
                    int firPx = rectRange.right - rectRange.left;
                    int secPx = secRectRange.right - secRectRange.left;
                    cutOutsPercent[0] = (float) firPx / screenWidth;
                    cutOutsPercent[1] = (float) secPx / screenWidth;
                    LogUtils.d(TAG, "getCutOutsHeightPercent second cutout in landscape rectRange :" + secRectRange.toString());
                } else {
                    int firPx = rectRange.right - rectRange.left;
                    cutOutsPercent[0] = (float) firPx / screenWidth;
                    LogUtils.d(TAG, "getCutOutsHeightPercent first cutout in landscape rectRange :" + rectRange.toString());
                }
            }
        }

        return cutOutsPercent;
    }

    /**
     * Calls Display.getRealMetrics through reflection and returns its densityDpi. The result is 0
     * if the call fails, because every Exception and Throwable is swallowed so that nothing
     * reaches getScreenInfo.
     */
    private static int getDPI(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int mDpi = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, metrics);
            mDpi = metrics.densityDpi;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {

        }
        return mDpi;
    }

    /**
     * isWifi is preset to "0" before getNetworkName runs, so it becomes "1" only when an active,
     * connected Wi-Fi network is found.
     */
    public static DeviceInfo getDeviceInfo(Context context) {

        String deviceModel = Build.MODEL;
        String brand = Build.BRAND;
        String osVersion = Build.VERSION.RELEASE;

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.osType = Constants.ANDROID_TYPE;
        deviceInfo.osVersion = osVersion;
        deviceInfo.brand = brand;
        deviceInfo.model = deviceModel;
        // Only the language code of the configuration's primary locale is kept, without any
        // region.
        deviceInfo.language = context.getResources().getConfiguration().locale.getLanguage();
        deviceInfo.isWifi = "0";
        deviceInfo.osName="Android";
        getNetworkName(context, deviceInfo);

        deviceInfo.androidInfo = new AndroidInfo(context);
        deviceInfo.screenInfo = getScreenInfo(context);
        return deviceInfo;
    }

    /**
     * 先获取 networkType,如果是mobile，则要获取详细的分类
     */
    private static void getNetworkName(Context context, DeviceInfo deviceInfo) {
        // networkType is assigned only for a connected Wi-Fi or mobile network. For other types,
        // or with no connection, it keeps whatever value the DeviceInfo already had, and that
        // value is still copied to CountlyUtil.mNetStatus. Any exception, such as a null
        // ConnectivityManager, skips the copy.
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isAvailable() && info.isConnected()) {
                int type = info.getType();
                //通过底层获取到的手机网络数据，判断当前连接类型和手机网络类型
                if (type == ConnectivityManager.TYPE_WIFI) {
                    deviceInfo.networkType = "WIFI";
                    deviceInfo.isWifi = "1";
                } else if (type == ConnectivityManager.TYPE_MOBILE) {

                    TelephonyManager telephonyManager = getTelephonyManager(context.getApplicationContext());
                    boolean isNullTelephonyManager = false;
                    int subType;
                    String subTypeName;
                    String networkMobileName;
                    // Without READ_PHONE_STATE, getTelephonyManager returns null, so the subtype
                    // comes from NetworkInfo instead of TelephonyManager.getNetworkType. The flag
                    // records which path was taken.
                    if (telephonyManager == null) {
                        subType      = info.getSubtype();
                        subTypeName  = info.getSubtypeName();
                        networkMobileName = NetworkUtil.getMobileNetworkTypeName(subType, subTypeName);
                        isNullTelephonyManager =true;

                    } else {
                        subType         = telephonyManager.getNetworkType();
                        subTypeName     = info.getSubtypeName();
                        networkMobileName = NetworkUtil.getNetworkMobileName(context.getApplicationContext(),
                                telephonyManager,subTypeName);
                    }
                    // Reported for every mobile connection, not only on failure, so the chosen
                    // path and the raw subtype values can be compared with the derived name.
                    CountlyUtil.recordErrorEvent("telephonyManager is null:" + isNullTelephonyManager + ",subType:"+subType+",subTypeName:"+subTypeName+",networkTypeName:" + networkMobileName);
                    deviceInfo.networkType = networkMobileName;
                }

            }
            CountlyUtil.mNetStatus = deviceInfo.networkType;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 if the real metrics could not be read, because the Point starts at 0,0 and
     * getScreenSize leaves it unchanged.
     */
    public static int getScreenHeight(Context context) {
        Point point = new Point();
        getScreenSize(context, point);
        return point.y;
    }

    private static ScreenInfo getScreenInfo(Context context) {
        int dpi = getDPI(context);
        Point point = new Point();
        getScreenSize(context, point);

        ScreenInfo screenInfo = new ScreenInfo();
        screenInfo.dpi= "" + dpi;
        // The larger dimension always comes first, so the string does not depend on orientation: a
        // screen 1080 wide by 2340 high and one 2340 wide by 1080 high both give "2340x1080".
        screenInfo.resolution=(point.x > point.y) ? "" + point.x + "x" + point.y : "" + point.y + "x" + point.x;
        return screenInfo;
    }


    /**
     * Writes into the caller's Point instead of returning one, and leaves it unchanged if
     * reflection fails. getRealMetrics reports the full display size, including system
     * decorations.
     */
    public static void getScreenSize(Context context, Point point) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, metrics);

            point.x = metrics.widthPixels;
            point.y = metrics.heightPixels;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getScreenWidth(Context context) {
        Point point = new Point();
        getScreenSize(context, point);
        return point.x;
    }

    /**
     * Returns null when READ_PHONE_STATE is not granted, so every caller must handle a null
     * result.
     */
    public static TelephonyManager getTelephonyManager(Context context) {
        TelephonyManager telephonyManager = null;
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            LogUtils.d(TAG,"READ_PHONE_STATE permission granted");
        }else {
            LogUtils.e(TAG,"READ_PHONE_STATE permission is not granted");
        }
        return telephonyManager;
    }

    /**
     * Returns a fixed build identifier string.
     */
    public static String getVersion() {
        return "master-6.20-870f922d";
    }

    /**
     * Playback is allowed only when speed is strictly above the minimum taken from
     * Constants.MINIMUM_BITRATE, which counts as 0 when empty. Example: a minimum of "2000"
     * rejects 2000 and allows 2001. With no minimum, a speed of 0 is still rejected. An unparsable
     * minimum is reported as an error event, and playback is then allowed.
     */
    public static boolean isAllowedPlay(int speed) {
        int min = 0;
        try {
            if (!TextUtils.isEmpty(Constants.MINIMUM_BITRATE)) {
                min = Integer.parseInt(Constants.MINIMUM_BITRATE);
            }
            LogUtils.d(TAG, "isAllowedPlay min = " + min + " speed = " + speed);
            if (min >= speed) {
                return false;
            }
        } catch (NumberFormatException e) {
            CountlyUtil.recordErrorEvent("ConfigUtil::isAllowedPlay::" + Log.getStackTraceString(e));
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Runs getNetworkName on a throwaway DeviceInfo only for its side effect of refreshing
     * CountlyUtil.mNetStatus.
     */
    public static void updateNetInfo(Context context) {
        getNetworkName(context, new DeviceInfo());
    }
}
