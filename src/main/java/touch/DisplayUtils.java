package touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.privilin.hmcp.utils.LogUtils;

/**
 * 处理设备显示缩放的工具类
 */
public final class DisplayUtils {


    public static final int DEFAULT_FLAG = 0;

    /**
     * 加载一个尺寸调整过的 Bitmap 图像文件
     *
     * @param res       上下文
     * @param resId     Android 资源ID
     * @param newWidth  新的图像的宽度
     * @param newHeight 新的图像的高度
     */
    public static Bitmap loadScaledBitmap(Context res, int resId, int newWidth, int newHeight) {
        // Any exception while decoding or scaling is logged and null is returned, so callers must
        // handle null.
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res.getResources(), resId), newWidth, newHeight, true);
        } catch (Exception e) {
            LogUtils.e("b", "create bitmap error:" + Log.getStackTraceString(e));
            bitmap = null;
        }
        return bitmap;
    }


    /**
     * 获取屏幕真实宽高（宽为较长边）
     *
     * @param context 上下文
     * @return Point 区域宽高
     */
    public static Point getRealScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Real metrics give the full display size without subtracting system decorations.
        display.getRealMetrics(metrics);
        int height, width;
        int orientation = context.getResources().getConfiguration().orientation;
        // Orientation is read but not used, and width is always the longer side. A portrait
        // 1080x2400 display returns (2400, 1080). Equal sides take the else branch and give the
        // same result.
        if (metrics.widthPixels > metrics.heightPixels) {
            height = metrics.heightPixels;
            width = metrics.widthPixels;
        } else {
            width = metrics.heightPixels;
            height = metrics.widthPixels;
        }
        return new Point(width, height);
    }


    /**
     * 两点间的距离
     *
     * @param startX 起点x
     * @param startY 起点y
     * @param endX   终点x
     * @param endY   终点y
     * @return 距离值
     */
    public static float distance(float startX, float startY, float endX, float endY) {
        float dx = Math.abs(startX - endX);
        float dy = Math.abs(startY - endY);
        // Example: (0,0) to (3,4) gives 5.
        return (float) Math.hypot(dx, dy);
    }

    /**
     * 传入的触摸点是否在View的范围内
     *
     * @param rawX     触摸点x
     * @param rawY     触摸点y
     * @param viewRect 范围区域
     * @return true：点在范围内，false在范围外
     */
    public static boolean isInsideRect(float rawX, float rawY, Rect viewRect) {
        // All four edges are inclusive, so a point on the right or bottom edge counts as inside,
        // unlike Rect.contains.
        return rawX >= viewRect.left && rawX <= viewRect.right && rawY >= viewRect.top
                && rawY <= viewRect.bottom;
    }
}
