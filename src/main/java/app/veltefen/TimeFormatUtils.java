/*
 * Formats durations and money for display: seconds become hours and minutes, milliseconds become
 * h:m:s or a caller's pattern, and cents become yuan. A static last-click time also lets
 * isFastClick flag a second click within one second.
 */
package app.veltefen;

import android.annotation.SuppressLint;
import com.privilin.cloudpc.android.R;

import java.math.BigDecimal;
import java.util.HashMap;

import util.ResourceUtils;

/**
 * @desc 时间格式化
 */
public final class TimeFormatUtils {

    @SuppressLint("DefaultLocale")
    public static String formatRemaining(long j) {
        // Zero and negative seconds give the less-than-one-minute text.
        if (j <= 0) {
            return ResourceUtils.getString(R.string.less_than_1minute_format, null);
        }
        HashMap<String, Long> map;
        if (j < 0) {
            map = null;
        } else {
            // e.g. 3725 s gives 3725 / 3600 = 1 hour and (3725 - 3600) / 60 = 2 minutes; leftover
            // seconds are dropped.
            long j2 = j / 3600;
            long j3 = (j - (3600 * j2)) / 60;
            map = new HashMap<>();
            map.put("hours", Long.valueOf(j2));
            map.put("minutes", Long.valueOf(j3));
        }
        if (map != null && !map.isEmpty()) {
            long longValue = (long) map.get("hours");
            long longValue2 = (long) map.get("minutes");
            if (longValue > 0) {
                return String.format("%d 小时 %d 分钟", new Object[]{Long.valueOf(longValue), Long.valueOf(longValue2)});
            } else if (longValue2 > 0) {
                return String.format("%d 分钟", new Object[]{Long.valueOf(longValue2)});
            } else if (j > 0) {
                return ResourceUtils.getString(R.string.less_than_1minute_format, null);
            } else {
                return ResourceUtils.getString(R.string.minute0_format, null);
            }
        } else {
            return null;
        }
    }

    @SuppressLint("DefaultLocale")
    public static String centsToYuan(long j) {
        // Exact decimal division, e.g. 1999 gives "19.99" and 100 gives "1".
        return BigDecimal.valueOf(j).divide(new BigDecimal(100)).toString();
    }

    public static String formatHms(long j) {
        // Milliseconds are cut to whole seconds and cast to int; e.g. 3,723,000 ms gives 01:02:03.
        int i = (int) (j / 1000);
        int i2 = i / 3600;
        int i3 = i - (i2 * 3600);
        int i4 = i3 / 60;
        return String.format("%02d:%02d:%02d", new Object[]{Integer.valueOf(i2), Integer.valueOf(i4), Integer.valueOf(i3 - (i4 * 60))});
    }

    public static String formatMinutesSeconds(long j, String str) {
        long j2 = (j / 1000) / 60;
        // str receives minutes, then seconds; e.g. 125000 ms gives 2 and 5.
        return String.format(str, new Object[]{Long.valueOf(j2), Long.valueOf((j / 1000) % 60)});
    }

    public static long lastClickTime;

    public static boolean isFastClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long j = currentTimeMillis - lastClickTime;
        // A gap of 1000 ms or more, or a clock that has not moved or has gone back, counts as a
        // new click and resets the time; a fast click leaves the time unchanged.
        if (0 >= j || j >= 1000) {
            lastClickTime = currentTimeMillis;
            return false;
        } else {
            return true;
        }
    }
}
