package util;

import com.blankj.utilcode.util.ScreenUtils;

/**
 * Screen size in pixels, through blankj's ScreenUtils (not touch.DisplayUtils, which works on
 * bitmaps and geometry).
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }

    public static int getWidth() {
        return getScreenWidth();
    }

    public static int getHeight() {
        return getScreenHeight();
    }
}
