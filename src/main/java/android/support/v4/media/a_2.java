package android.support.v4.media;

import com.blankj.utilcode.util.ActivityUtils;
import com.privilin.cloudpc.android.dialog.BaseDialog;
import com.privilin.hmcp.utils.LogUtils;

/**
 * Static string and log helpers, and a dialog listener without captured state.
 */
public final class a_2 implements BaseDialog.DismissListener {

    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    /**
     * Kind 8 is the update dialog's close after a failed download: the splash waits for the update, so the app closes.
     */
    @Override
    public void run() {
        if (kind == 8) {
            ActivityUtils.finishAllActivities();
        }
    }

    public static String j(Object o, StringBuilder sb) {
        sb.append(o);
        return sb.toString();
    }

    public static String k(String str, int i) {
        return new StringBuilder(str).append(i).toString();
    }

    public static String o(String str, String str2) {
        return new StringBuilder(str).append(str2).toString();
    }

    public static StringBuilder t(String str, int i, String str2, int i2, String str3) {
        return new StringBuilder(str).append(i).append(str2).append(i2).append(str3);
    }

    public static void A(String str, boolean z, String tag) {
        LogUtils.d(tag, new StringBuilder(str).append(z).toString());
    }

    public static void B(StringBuilder sb, Object o, String tag) {
        sb.append(o);
        LogUtils.d(tag, sb.toString());
    }

    public static void C(StringBuilder sb, String str, String tag) {
        sb.append(str);
        LogUtils.d(tag, sb.toString());
    }
}
