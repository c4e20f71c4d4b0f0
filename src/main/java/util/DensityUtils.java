package util;

import com.blankj.utilcode.util.SizeUtils;

/**
 * dp to pixels, rounded, through blankj's SizeUtils. dp2px, dpToPx and dp are the names callers use.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int dp(float dp) {
        return SizeUtils.dp2px(dp);
    }
}
