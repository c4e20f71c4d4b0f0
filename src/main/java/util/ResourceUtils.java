package util;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.StringUtils;

/**
 * String resources and small text checks, read through blankj's StringUtils. The other spellings
 * callers import (common/resource/resources/support/app.util/app.utils/utils ResourceUtils,
 * StringResources, ResHelper, StringResolver, TextFormatter) point here.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * Null or empty formatArgs return the plain string; otherwise the string is formatted with them.
     * A lone null argument (Kotlin's getString(id, null), which passes an array holding null) means
     * no arguments, as the Java form getString(id, null) does.
     */
    public static String getString(@StringRes int id, Object... formatArgs) {
        if (formatArgs != null && formatArgs.length == 1 && formatArgs[0] == null) {
            formatArgs = null;
        }
        return StringUtils.getString(id, formatArgs);
    }

    public static String format(String str, Object... args) {
        return StringUtils.format(str, args);
    }

    public static boolean isEmpty(CharSequence text) {
        return StringUtils.isEmpty(text);
    }

    public static boolean textEquals(CharSequence a, CharSequence b) {
        return StringUtils.equals(a, b);
    }
}
