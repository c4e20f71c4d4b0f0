package logging;

import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;

/**
 * The formatter HmApp registers with LogUtils: an ArrayList argument is logged wrapped in a marker.
 */
public final class LogFormatter extends LogUtils.IFormatter<ArrayList> {
    @Override
    public String format(ArrayList arrayList) {
        return "LogUtils Formatter ArrayList { " + arrayList.toString() + " }";
    }
}
