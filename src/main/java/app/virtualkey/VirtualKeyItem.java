/*
 * Base type for drawable virtual keys. The constructor checks the bean for a non-empty key list
 * and a position, and sets valid to false and stops early when either is missing. A valid key gets
 * its pixel rectangle from position fractions of the container size, or the real screen size when
 * that is unknown, and its width and height are scaled to a 1080-pixel-high layout. The rectangle
 * is clamped into the screen, then the paints are made with the global transparency and the label
 * and key text are built. onTouch and draw return true only for invalid items, which tells
 * subclasses to stop.
 */
package app.virtualkey;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.privilin.hmcp.utils.LogUtils;
import com.privilin.virtualkey.bean.HmVirtualViewBean;
import com.privilin.virtualkey.views.HmBaseVirtualTextureView;

import java.util.List;

import listener.VirtualKeyListener;
import touch.DisplayUtils;
import touch.VirtualKeyManager;

/**
 * description: 虚拟按键绘制对象
 **/
public abstract class VirtualKeyItem {
    public HmVirtualViewBean bean; // 按键信息
    /**
     * When false, the constructor returned early, and bean, paints, bounds and the other fields
     * keep their defaults.
     */
    public final boolean valid; // 是否有效布局项
    public Context context;
    public Paint paint; // 画笔
    public Paint textPaint; // 按键字体画笔
    public Paint subTextPaint; // 按键副字体画笔
    public Rect bounds; // 按键矩形
    public int width; // 按键宽度
    public int height; // 按键高度
    public int left; // 按键左边距
    public int top; // 按键上边距
    public final String tag;
    public int screenWidth; // 屏幕宽度
    public int screenHeight; // 屏幕高度
    public VirtualKeyListener listener;
    public int pointerId; // 触摸id
    public AlignLineGroup alignLines; // 对齐线
    public boolean pressed; // 是否按下
    public int style; // 按键样式
    public String label; // 按键标签
    public String keyText; // 按键文本
    public int textOffset; // 按键文本偏移量
    public boolean showKeyText; // 是否需要显示按键文本

    public VirtualKeyItem(HmVirtualViewBean bean, Context context, HmBaseVirtualTextureView.KeyEventCallback listener) {
        tag = this.getClass().getSimpleName();
        final String clsName = this.getClass().getSimpleName();
        if (bean.getKeys() == null || bean.getKeys().size() == 0) {
            this.valid = false;
            LogUtils.e(tag, clsName + " " + "error : getKeys is null");
            return;
        }
        if (bean.getPosition() == null) {
            this.valid = false;
            LogUtils.e(tag, clsName + " " + "error : position is null");
            return;
        }
        style = 1;
        this.listener = listener;
        this.bean = bean;
        // -1 is the same value as MotionEvent.INVALID_POINTER_ID, meaning no finger owns the key.
        pointerId = -1;
        valid = true;
        pressed = false;
        this.context = context;
        Point pointScreen = new Point(VirtualKeyManager.containerWidth, VirtualKeyManager.containerHeight);
        // If either container size is zero, the real screen size is used for both.
        if (VirtualKeyManager.containerHeight == 0 || VirtualKeyManager.containerWidth == 0) {
            // 未获取到容器尺寸，使用屏幕真实尺寸
            pointScreen = DisplayUtils.getRealScreenSize(context);
        }
        screenWidth = pointScreen.x;  // 屏幕宽度
        screenHeight = pointScreen.y; // 屏幕高度
        // Example: screenHeight=720 gives landW≈0.667, so w=150 at scale 1 becomes 100 px.
        // Likewise x=0.5 with screenWidth=1600 and sideMargin=40 gives left=840.
        float landW = screenHeight * 1.0f / 1080; // 按1080高度的缩放比例
        HmVirtualViewBean.PositionDTO positionDTO = bean.getPosition();
        left = (int) (positionDTO.getX() * screenWidth + VirtualKeyManager.sideMargin);
        top = (int) (positionDTO.getY() * screenHeight);
        width = (int) (positionDTO.getW() * landW * bean.getScale());
        height = (int) (positionDTO.getH() * landW * bean.getScale());
        // Clamping runs before bounds and the align lines are built, so both use the clamped
        // position.
        clampPosition(); // 限制在屏幕范围内
        bounds = new Rect(left, top, left + width, top + height);
        paint = new Paint();
        paint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        subTextPaint = new Paint();
        subTextPaint.setColor(Color.WHITE);
        subTextPaint.setAntiAlias(true);
        subTextPaint.setTextAlign(Paint.Align.CENTER);
        Paint alignPaint = new Paint();
        alignPaint.setStrokeWidth(1);
        alignPaint.setColor(Color.GREEN);
        alignPaint.setAntiAlias(true);
        alignLines = new AlignLineGroup(left, top, width, height, screenWidth, screenHeight, context, this);
        // Runs after all three paints exist so each gets the global transparency.
        applyAlpha(VirtualKeyManager.transparency);
        label = bean.getName();
        StringBuilder stringBuilder = new StringBuilder();
        List<HmVirtualViewBean.KeysDTO> keysDTOS = bean.getKeys();
        for (HmVirtualViewBean.KeysDTO keysDTO : keysDTOS) {
            // Keys are joined as "A+B+"; the step below removes the trailing "+", leaving "A+B".
            stringBuilder.append(keysDTO.getKey() + "+");
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        }
        keyText = stringBuilder.toString(); // 按键原来的文本
        // With no name, the joined key text becomes the label and no key text is shown.
        if (TextUtils.isEmpty(label)) {
            showKeyText = false;
            label = keyText; // 使用拼接的文本
        } else if (bean.getKeys() != null && bean.getKeys().size() > 1 || (bean.getKeys() != null
                && (bean.getKeys().size() == 1 && !label.equals(bean.getKeys().get(0).getKey())))) {
            // Key text is shown when there are several keys, or one key that differs from the
            // label, for example label "Jump" on key "SPACE". Otherwise showKeyText stays false.
            showKeyText = true;
        }
        LogUtils.i(tag, "needShowDraw=" + showKeyText + ";" + bean.getName());
        // A label under 4 characters gets height/4 (80 px gives 20). Longer labels get height/4.8
        // (about 16.7). Sub text is height/6, and the label shift is height/10.
        textPaint.setTextSize(label.length() < 4 ? height * 1.f / 4 : height * 1.f / 4.8f);
        textOffset = (int) (height * 1.f / 10);
        subTextPaint.setTextSize(height * 1.f / 6);
    }

    /**
     * 手势操作
     */
    public boolean onTouch(MotionEvent event) {
        // Subclasses call this first and stop when it returns true.
        if (!valid) {
            return true;
        }
        return false;
    }

    /**
     * 重画事件
     */
    public boolean draw(Canvas canvas) {
        if (!valid) {
            return true;
        }
        return false;
    }

    /**
     * 改变透明度
     */
    public final void applyAlpha(float alpha) { // alpha 0：完全透明  1：完全不透明
        // The null checks matter because an invalid item has no paints. Alpha 0.5 gives 127, and
        // sub text is scaled by a further 0.8, giving 102.
        if (paint != null) paint.setAlpha((int) (255 * alpha));
        if (textPaint != null) textPaint.setAlpha((int) (255 * alpha));
        if (subTextPaint != null) subTextPaint.setAlpha((int) (255 * alpha * 0.8f));
    }

    /**
     * 布局项调整位置后，处理边界
     */
    public final void clampPosition() {
        // The right edge may reach screenWidth + sideMargin. With width 1600, margin 40 and key
        // width 100, left=1580 gives 1680 > 1640, so left becomes 1540.
        if (left + width > screenWidth + VirtualKeyManager.sideMargin) {
            // 右边界碰撞
            left = screenWidth - width + VirtualKeyManager.sideMargin;
        } else if (left < VirtualKeyManager.sideMargin) {
            // 左边界碰撞
            left = VirtualKeyManager.sideMargin;
        }
        // The bottom edge is held to screenHeight and the top to 0.
        if (top + height > screenHeight) {
            // 下边界碰撞
            top = screenHeight - height;
        } else if (top < 0) {
            // 上边界碰撞
            top = 0;
        }
    }
}
