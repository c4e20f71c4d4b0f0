/*
 * Static helpers for typed reads from a Bundle with a fallback default, checks on IP address and
 * host name strings, heap checks before a large allocation, a reflective lookup of the unpaused
 * Activity, and formatting of exceptions and sockets into log text. Most methods stand alone. The
 * two-argument Bundle getters delegate to the three-argument forms, the socket formatters share
 * objectId, and isHostName combines the IP checks. The only mutable state is the static
 * sIsAllowGetIP flag, which decides whether socket addresses are read.
 */
package com.privilin.hmcp.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.WindowManager;

import com.privilin.hmcp.Constants;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.enums.ScreenOrientation;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Safety margin of 3 MB (3 × 1024 × 1024 bytes) that isAllowAllocate adds on top of the
     * requested size.
     */
    private static final float ALLOCATE_BUFFER = 3 * 1024f * 1024f;

    /**
     * Defaults to false, and while false toSocketString prints NULL for all four address fields
     * instead of querying the socket.
     */
    private static boolean sIsAllowGetIP;

    /**
     * Wraps an address in square brackets, e.g. fe80::1 becomes [fe80::1], the form needed when a
     * port follows an IPv6 literal; null or empty input is returned unchanged.
     */
    public static String getIpv6AddressStyle(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return ip;
        }
        return "[" + ip + "]";
    }

    /**
     * Joins the exception's toString and one line per stack frame, then URL-encodes the text as
     * UTF-8, so newlines become %0A and spaces become +. A null exception gives one fixed marker,
     * and any failure while encoding gives another.
     */
    public static String exceptionStackTrace(Exception exception) {
        try {
            if (exception == null) {
                return "Null Exception";
            }

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(exception.toString() + "\n");
            if (exception.getStackTrace() != null) {
                for (StackTraceElement stackTraceElement : exception.getStackTrace()) {
                    stringBuilder.append(stackTraceElement.toString() + "\n");
                }
            }

            return URLEncoder.encode(stringBuilder.toString(), "utf-8");
        } catch (Exception e) {
            return "BAD Exception";
        }
    }

    public static boolean getBooleanFromBundle(Bundle bundle, String key) {
        return getBooleanFromBundle(bundle, key, false);
    }

    /**
     * The containsKey check keeps the caller's default for an absent key, and a null bundle also
     * yields the default; every typed getter below follows the same pattern.
     */
    public static boolean getBooleanFromBundle(Bundle bundle, String key, boolean defaultVal) {
        return bundle != null && bundle.containsKey(key) ? bundle.getBoolean(key, defaultVal) : defaultVal;
    }

    /**
     * Values 0 and 2 map to portrait and 1 and 3 to landscape; any other value returns null, which
     * callers must handle.
     */
    public static ScreenOrientation getConvertOrientation(int orientation) {
        switch (orientation) {
            case 0:
                return ScreenOrientation.PORTRAIT;
            case 1:
                return ScreenOrientation.LANDSCAPE;
            case 2:
                return ScreenOrientation.PORTRAIT;
            case 3:
                return ScreenOrientation.LANDSCAPE;
        }
        return null;
    }

    public static float getFloatFromBundle(Bundle bundle, String key) {
        return getFloatFromBundle(bundle, key, 0);
    }

    public static float getFloatFromBundle(Bundle bundle, String key, float defaultVal) {
        return bundle != null && bundle.containsKey(key) ? bundle.getFloat(key, defaultVal) : defaultVal;
    }

    public static int getIntFromBundle(Bundle bundle, String key) {
        return getIntFromBundle(bundle, key, 0);
    }

    public static int getIntFromBundle(Bundle bundle, String key, int defaultVal) {
        return bundle != null && bundle.containsKey(key) ? bundle.getInt(key, defaultVal) : defaultVal;
    }

    /**
     * Picks one of four codes from the signs and relative sizes of the two values, with zero
     * counted on the non-positive side. Trace: f = 0.5 and f2 = -0.2 take the positive-f path with
     * f2 <= 0, and the sum 0.3 is not negative, so 68 is returned; f = -0.2 and f2 = -0.8 give 83
     * because f > f2.
     */
    public static int getKeyCode(float f, float f2) {
        if (f <= 0) {
            if (f2 <= 0) {
                return (f > f2) ? 83 : 65;
            } else {
                // Here f <= 0 < f2: the result is 87 when the positive value outweighs the other,
                // e.g. -0.3 + 0.5 > 0, and 65 otherwise, including a sum of exactly zero.
                if ((f + f2) > 0) {
                    return 87;
                } else {
                    return 65;
                }
            }
        }
        if (f2 <= 0) {
            if ((f + f2) < 0) {
                return 83;
            } else {
                return 68;
            }
        } else if (f < f2) {
            // Both values are positive here: 87 when f2 is larger, 68 otherwise, including a tie.
            return 87;
        } else {
            return 68;
        }
    }

    public static long getLongFromBundle(Bundle bundle, String key) {
        return getLongFromBundle(bundle, key, 0);
    }

    public static long getLongFromBundle(Bundle bundle, String key, long defaultVal) {
        return bundle != null && bundle.containsKey(key) ? bundle.getLong(key, defaultVal) : defaultVal;
    }

    public static String getStringFromBundle(Bundle bundle, String key) {
        // An absent key or a null bundle yields an empty string rather than null.
        return getStringFromBundle(bundle, key, "");
    }

    public static String getStringFromBundle(Bundle bundle, String key, String defaultVal) {
        return bundle != null && bundle.containsKey(key) ? bundle.getString(key, defaultVal) : defaultVal;
    }

    public static long getSysFreeMemory() {
        return Runtime.getRuntime().freeMemory();
    }

    public static long getSysMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    /**
     * Returns -1 for a null context, otherwise the default display's rotation as reported by
     * WindowManager.
     */
    public static int getSysOrientationRotation(Context context) {
        if (context == null) {
            return -1;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getRotation();
    }

    public static long getSysTotalMemory() {
        return Runtime.getRuntime().totalMemory();
    }

    //没有未暂停的Activity时返回null
    public static Activity getTopActOrNull() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        // Reads the framework's ActivityThread through reflection. Its mActivities map holds one
        // record per Activity, and the first record whose paused field is false, in the map's
        // iteration order, supplies the result. A missing class, method or field surfaces as one
        // of the declared exceptions rather than as null.
        Activity topActivity = null;
        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
        Object instance = activityThreadClass.getMethod("currentActivityThread").invoke((Object) null);
        Field declaredField = activityThreadClass.getDeclaredField("mActivities");
        declaredField.setAccessible(true);
        Object obj = declaredField.get(instance);
        for (Object record : ((Map) obj).values()) {
            Class<?> recordClass = record.getClass();
            Field pausedField = recordClass.getDeclaredField("paused");
            pausedField.setAccessible(true);
            if (!pausedField.getBoolean(record)) {
                Field activityField = recordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                return (Activity) activityField.get(record);
            }
        }
        return topActivity;
    }

    public static boolean isAllowAllocate(int needAllocate) {
        // Heap still obtainable is max minus used, where used is total minus free. Example: max
        // 256 MB, total 100 MB and free 20 MB leave 256 - 80 = 176 MB, so a 10 MB request passes
        // because 176 MB exceeds 10 MB plus the 3 MB margin.
        float maxMemory = getSysMaxMemory();
        float freeMemory = getSysFreeMemory();
        float totalMemory = getSysTotalMemory();

        if (Constants.IS_DEBUG) {
            StringBuffer strBuf = new StringBuffer();
            strBuf.append(String.format(Locale.US, "maxMemory: %.2f MB", maxMemory / (1024f * 1024f))).append("; ");
            strBuf.append(String.format(Locale.US, "totalMemory: %.2f MB", totalMemory / (1024f * 1024f))).append("; ");
            // Free memory is truncated to whole megabytes before it is formatted.
            strBuf.append(String.format(Locale.US, "freeMemory: %.2f MB", freeMemory > 0 ? ((int) (freeMemory / (1024f * 1024f))) : freeMemory)).append("; ");
            strBuf.append(String.format(Locale.US, "needAllocate: %.2f MB", needAllocate / (1024f * 1024f)));
            LogUtils.d("Utils", "ScreenShot->check memory, " + strBuf);
        }

        boolean flag;
        if ((maxMemory - (totalMemory - freeMemory)) > (needAllocate + ALLOCATE_BUFFER)) {
            flag = true;
        } else {
            flag = false;
        }

        // A refused allocation is always recorded as an analytics event with the same figures,
        // whether or not debug logging ran.
        if (!flag) {
            StringBuffer strBuf = new StringBuffer();
            strBuf.append(String.format(Locale.US, "maxMemory: %.2f MB", maxMemory / (1024f * 1024f))).append("; ");
            strBuf.append(String.format(Locale.US, "totalMemory: %.2f MB", totalMemory / (1024f * 1024f))).append("; ");
            strBuf.append(String.format(Locale.US, "freeMemory: %.2f MB", freeMemory > 0 ? ((int) (freeMemory / (1024f * 1024f))) : freeMemory)).append("; ");
            strBuf.append(String.format(Locale.US, "needAllocate: %.2f MB", needAllocate / (1024f * 1024f)));
            CountlyUtil.recordEvent("12816", strBuf.toString());
        }
        return flag;
    }

    public static boolean isHostName(String serverIp) {
        return serverIp != null && Patterns.DOMAIN_NAME.matcher(serverIp).matches() && !isValidIPV4Address(serverIp) && !isIPv6Address(serverIp);
    }

    public static boolean isIPv6Address(String ip) {
        // The first pattern accepts the full eight-group form; the second accepts exactly one ::
        // with hex groups on either side, e.g. fe80::1 or a bare ::.
        Pattern ipPattern = Pattern.compile("^(?:[0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}$");
        // 匹配符合IPv6地址规则的字符串
        Pattern abbrPattern = Pattern
                .compile("^((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)::((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)$");
        return ipPattern.matcher(ip).matches() || abbrPattern.matcher(ip).matches();
    }


    /**
     * Compares the main Looper's thread with the calling thread; any exception is printed and
     * counted as not the main thread.
     */
    public static boolean isInMainThread() {
        try {
            Looper mainLooper = Looper.getMainLooper();// 获取主线程的 Looper
            Thread thread = mainLooper.getThread(); // 获取主线程
            //判断当前的线程是在主线程内
            return thread == Thread.currentThread();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only counts parts: four dot-separated parts and no colon are enough, so 999.a.b.c returns
     * true, and isValidIPV4Address is what checks octet ranges. A null ip throws inside the try
     * and yields false.
     */
    public static boolean isIpv4Address(String ip) {
        try {
            String[] ips = ip.split("\\.");
            if (ips.length == 4 && !ip.contains(":")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isIpv4AddressWithPort(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }

        String[] strings = ip.split("\\.");
        if (strings.length != 4) {
            return false;
        }

        String[] portStrings = ip.split(":");
        return portStrings.length == 2 || !ip.contains(":");
    }

    public static boolean isIpv6Address(String ip) {
        // Treats any string containing a colon as IPv6, a looser test than isIPv6Address; null
        // returns false.
        return ip != null && ip.indexOf(':') != -1;
    }

    /**
     * 判断IP是否是IPV4
     */
    public static boolean isValidIPV4Address(String ipv4) {
        String regex = "(\\d{1,2}|(0|1)\\d{2}|2[0-4]\\d|25[0-5])\\."
                + "(\\d{1,2}|(0|1)\\d{2}|2[0-4]\\d|25[0-5])\\."
                + "(\\d{1,2}|(0|1)\\d{2}|2[0-4]\\d|25[0-5])\\."
                + "(\\d{1,2}|(0|1)\\d{2}|2[0-4]\\d|25[0-5])";
        Pattern pattern = Pattern.compile(regex);

        if (ipv4 == null) {
            return false;
        }

        Matcher m = pattern.matcher(ipv4);

        return m.matches();
    }

    public static String objectId(Object object) {
        try {
            // Identity hash code as text, so two objects that compare equal still get separate
            // ids; null becomes the text null.
            return object != null ? ("" + System.identityHashCode(object)) : "null";
        } catch (Exception e) {
            return "Exception.null";
        }
    }

    /**
     * Walks the key set to find the key equal to the given one, removes that entry and stops; a
     * null map or an absent key leaves the map untouched.
     */
    public static void removeFromMap(String key, Map<String, ?> map) {
        if (map != null && map.containsKey(key)) {
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                if (TextUtils.equals(key, iterator.next())) {
                    iterator.remove();
                    map.remove(key);
                    return;
                }
            }
        }
    }

    /**
     * Gives the same text as toSocketString, but any exception comes back as its toString instead
     * of being thrown.
     */
    public static String safeToSocketString(String originalIp, InetAddress inetAddress, SocketAddress remoteSockAddr) {
        try {
            return toSocketString(originalIp, inetAddress, remoteSockAddr);
        } catch (Exception e) {
            return e.toString();
        }
    }

    public static String safeToSocketString(Socket socket) {
        try {
            return toSocketString(socket);
        } catch (Exception e) {
            return e.toString();
        }
    }

    public static String toSocketString(String originalIp, InetAddress inetAddress, SocketAddress remoteSockAddr) {
        return String.format("---  localIp: %s, inetAddr: %s, remotSockAddr: %s,  ---",
                originalIp != null ? originalIp : "NULL",
                inetAddress != null ? inetAddress.toString() : "NULL",
                remoteSockAddr != null ? remoteSockAddr.toString() : "NULL");
    }

    public static String toSocketString(Socket socket) {
        if (socket == null) {
            return "NULL";
        }

        InetAddress localAddr = null;
        InetAddress inetAddr = null;
        SocketAddress localSockAddr = null;
        SocketAddress remotSockAddr = null;

        // Address fields stay NULL unless sIsAllowGetIP is set; the connected and closed flags are
        // always read.
        if (sIsAllowGetIP) {
            localAddr = socket.getLocalAddress();
            inetAddr = socket.getInetAddress();
            localSockAddr = socket.getLocalSocketAddress();
            remotSockAddr = socket.getRemoteSocketAddress();
        }

        return String.format("--- Socket-%s: %s localAddr: %s, inetAddr: %s, localSockAddr: %s, remotSockAddr: %s, connected: %s, closed: %s ---",
                objectId(socket),

                socket.toString(),
                localAddr != null ? localAddr.toString() : "NULL",
                inetAddr != null ? inetAddr.toString() : "NULL",
                localSockAddr != null ? localSockAddr.toString() : "NULL",
                remotSockAddr != null ? remotSockAddr.toString() : "NULL",
                socket.isConnected(), socket.isClosed());
    }
}
