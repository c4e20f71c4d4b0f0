/*
 * Draws one on-screen key from a pressed/released image pair, chosen by key type or label, and
 * turns touches into key or mouse callbacks. Key types 8 to 10 run in mouse mode: press and
 * release send mouse button events, and each move of the owning finger sends the position change
 * since the last move. A press claims one pointer id and records it in the shared
 * VirtualKeyManager list. Only that finger's lift releases it, while a cancel releases it whatever
 * the pointer. draw shows the image that matches the pressed flag, then the label and, when
 * enabled, the key text under it.
 */
package app.virtualkey;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.virtual.HmVirtualDeviceManager;
import com.privilin.virtualkey.R;
import com.privilin.virtualkey.bean.HmVirtualViewBean;
import com.privilin.virtualkey.views.HmBaseVirtualTextureView;

import java.util.ArrayList;

import listener.VirtualKeyListener;
import touch.DisplayUtils;
import touch.VirtualKeyManager;

/**
 * description: 虚拟按钮 支持普通按键、鼠标点击、鼠标滑动、滚轮按键（上下）
 **/
public final class VirtualButton extends VirtualKeyItem {
    public int[] drawableIds; // 图片id 0=按下 1=抬起
    public boolean drawLabel; // 是否绘制标签
    public Bitmap downBitmap; // 按下图片
    public Bitmap upBitmap; // 抬起图片
    public boolean mouseMode; // 鼠标模式
    public int lastX, lastY; // 鼠标移动坐标

    public VirtualButton(HmVirtualViewBean bean, Context context,
                         HmBaseVirtualTextureView.KeyEventCallback listener) {
        super(bean, context, listener);
        // The base constructor sets valid to false when the key list is empty or the position is
        // missing, and then leaves size and paints unset. So the bitmaps stay null here, and
        // onTouch and draw return false early.
        if (!valid) return;
        String keys = label;
        HmVirtualViewBean bean1 = this.bean;
        // 0.加载按钮图片资源
        if (bean1.getKeyType() == 8) {
            // 鼠标左键
            drawableIds = new int[]{R.mipmap.hm_vir_mouse_left_down, R.mipmap.hm_vir_mouse_left_up};
        } else if (bean1.getKeyType() == 9) {
            // 鼠标右键
            drawableIds = new int[]{R.mipmap.hm_vir_mouse_right_down, R.mipmap.hm_vir_mouse_right_up};
        } else if (bean1.getKeyType() == 10) {
            // 鼠标中键
            drawableIds = new int[]{R.mipmap.hm_vir_mouse_mid_down, R.mipmap.hm_vir_mouse_mid_up};
        } else if (bean1.getKeyType() == 11) {
            // 鼠标滚轮上
            drawableIds = new int[]{R.mipmap.hm_vir_mouse_wheel_top_down, R.mipmap.hm_vir_mouse_wheel_top_up};
        } else if (bean1.getKeyType() == 12) {
            // 鼠标滚轮下
            drawableIds = new int[]{R.mipmap.hm_vir_mouse_wheel_bottom_down, R.mipmap.hm_vir_mouse_wheel_bottom_up};
        } else if (style == 1) {
            // 圆形
            drawableIds = new int[]{R.mipmap.hm_vir_circle_down, R.mipmap.hm_vir_circle_up};
        } else if ("START".equals(keys)) {
            drawableIds = new int[]{R.mipmap.hm_vir_xbox_start_down, R.mipmap.hm_vir_xbox_start_up};
        } else if ("SELECT".equals(keys) || "BACK".equals(keys)) {
            drawableIds = new int[]{R.mipmap.hm_vir_xbox_select_down, R.mipmap.hm_vir_xbox_select_up};
        } else if ("LT".equals(keys) || "L1".equals(keys) || "RT".equals(keys)
                || "R1".equals(keys)) {
            drawableIds = new int[]{R.mipmap.hm_vir_xbox_ltrt_down, R.mipmap.hm_vir_xbox_ltrt_up};
        } else if ("LB".equals(keys) || "L2".equals(keys) || "RB".equals(keys)
                || "R2".equals(keys)) {
            drawableIds = new int[]{R.mipmap.hm_vir_xbox_lbrb_down, R.mipmap.hm_vir_xbox_lbrb_up};
        } else {
            drawableIds = new int[]{R.mipmap.hm_vir_circle_down, R.mipmap.hm_vir_circle_up};
        }
        // The label is hidden on the start, select and wheel-up/wheel-down images. The three mouse
        // button types are switched off again below.
        drawLabel = drawableIds[0] != R.mipmap.hm_vir_xbox_start_down
                && drawableIds[0] != R.mipmap.hm_vir_xbox_select_down
                && drawableIds[0] != R.mipmap.hm_vir_mouse_wheel_top_down
                && drawableIds[0] != R.mipmap.hm_vir_mouse_wheel_bottom_down;

        // 鼠标左键、右键、中键
        if (bean1.getKeyType() >= 8 && bean1.getKeyType() <= 10) {
            // Only left, right and middle mouse keys (8 to 10) use mouse mode. Wheel types 11 and
            // 12 still go through onKeyEvent like ordinary keys.
            mouseMode = true;
            drawLabel = false;
        }
        // Both images are scaled to the key's width×height, so drawing them at left/top fills
        // bounds exactly.
        this.downBitmap = DisplayUtils.loadScaledBitmap(context, drawableIds[0], width, height);
        this.upBitmap = DisplayUtils.loadScaledBitmap(context, drawableIds[1], width, height);
    }

    /**
     * 手势操作
     */
    @Override
    public boolean onTouch(MotionEvent event) {
        // The base returns true only for an invalid item, and then the event is reported as not
        // consumed.
        if (super.onTouch(event)) {
            return false;
        }
        // 1.0 检查触点是否合法，如果按键已经激活者等下次
        int eventAction = event.getActionMasked();
        int virtualKeyStyle = this.style;
        VirtualKeyListener virtualKeyListener = this.listener;
        HmVirtualViewBean bean1 = this.bean;
        switch (eventAction) {
            // A first finger and any later finger are handled the same way. getActionIndex picks
            // the finger that just went down.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: // 多指按下
                // 2.0 检查是否位于自己的边界内
                // 2.1 如果触点合法，保存当前按键按下状态并记录触点id
                if (!pressed && DisplayUtils.isInsideRect(event.getX(event.getActionIndex()),
                        event.getY(event.getActionIndex()), bounds)) {
                    // 4.0 触发震动反馈
                    if (VirtualKeyManager.enabled && HmVirtualDeviceManager.ableVibrator) {
                        // Vibration lasts 50 ms. Any exception, such as a missing service, is only
                        // printed, so the press still goes on.
                        try {
                            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(50);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    long downTime = SystemClock.uptimeMillis();
                    float currentX = event.getX(event.getActionIndex());
                    float currentY = event.getY(event.getActionIndex());
                    // The id is saved so that later UP and MOVE events act only on this finger.
                    // Because of the pressed check, a second finger landing on an already pressed
                    // key is ignored.
                    pointerId = event.getPointerId(event.getActionIndex());
                    pressed = true;
                    // 记录已占用的触点id
                    Integer downPointerId = pointerId;
                    ArrayList<Integer> pointerIds = VirtualKeyManager.getInstance().pointerIds;
                    try {
                        // The list is shared by all keys, and the contains check keeps it from
                        // holding the same id twice.
                        if (!pointerIds.contains(downPointerId)) {
                            pointerIds.add(downPointerId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 7.0. 回调按下事件
                    if (virtualKeyListener != null) {
                        if (mouseMode) {
                            // 鼠标按键
                            lastX = (int) event.getX(event.getActionIndex());
                            lastY = (int) event.getY(event.getActionIndex());
                            ((HmBaseVirtualTextureView.KeyEventCallback) virtualKeyListener)
                                    .onMouseEvent(0, bean1.getKeyType(), 0, 0);
                        } else {
                            // 非鼠标事件
                            ((HmBaseVirtualTextureView.KeyEventCallback) virtualKeyListener)
                                    .onKeyEvent(0, bean1.getKeys(), virtualKeyStyle, bean1.getKeyType());
                        }
                    }
                    // Returning true tells the caller this key consumed the press.
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: // 多指抬起
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel always releases the key. Otherwise the lifted finger must be the owner:
                // if finger 0 holds the key and finger 1 lifts, the ids differ and the method
                // falls through to return false.
                if (pressed && (eventAction == MotionEvent.ACTION_CANCEL
                        || event.getPointerId(event.getActionIndex()) == pointerId)) {
                    pressed = false;
                    float currentX = event.getX(event.getActionIndex());
                    float currentY = event.getY(event.getActionIndex());
                    if (virtualKeyListener != null) {
                        if (mouseMode) {
                            // 鼠标按键 抬起
                            lastX = 0;
                            lastY = 0;
                            ((HmBaseVirtualTextureView.KeyEventCallback) virtualKeyListener)
                                    .onMouseEvent(1, bean1.getKeyType(), 0, 0);
                        } else {
                            ((HmBaseVirtualTextureView.KeyEventCallback) virtualKeyListener)
                                    .onKeyEvent(1, bean1.getKeys(), virtualKeyStyle, bean1.getKeyType());
                        }
                    }
                    // 记得这里只能移除自己的按键事件
                    Integer upPointerId = pointerId;
                    ArrayList<Integer> pointerIds = VirtualKeyManager.getInstance().pointerIds;
                    try {
                        if (pointerIds.contains(upPointerId)) {
                            // upPointerId is a boxed Integer, so remove(Object) runs and drops the
                            // id by value. An int would call remove(int) and delete by index
                            // instead.
                            pointerIds.remove(upPointerId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Resets to the same "no finger" value (-1) that the base constructor starts
                    // with.
                    pointerId = MotionEvent.INVALID_POINTER_ID;
                    return true;
                }
                break;
            // In mouse mode, the position change is sent as action 2. Example: lastX=200 and a
            // move to 215 sends dx=15, then lastX becomes 215. A pressed non-mouse key falls to
            // break and returns false.
            case MotionEvent.ACTION_MOVE:
                if (pressed) {
                    if (mouseMode) {
                        // 执行鼠标移动事件
                        for (int i = 0; i < event.getPointerCount(); i++) {
                            // 遍历所有手指，验证触摸是否生效，根据触点id
                            if (event.getPointerId(i) != pointerId) continue;

                            if (virtualKeyListener != null) {
                                int x = (int) event.getX(i);
                                int y = (int) event.getY(i);
                                ((HmBaseVirtualTextureView.KeyEventCallback) virtualKeyListener)
                                        .onMouseEvent(2, bean1.getKeyType(), (int) (x - lastX), (int) (y - lastY));
                                lastX = x;
                                lastY = y;
                            }
                            // The event is consumed once the owning finger is found, even when no
                            // listener is set.
                            return true;
                        }
                    }
                } else {
                    // A move while not pressed never belongs to this key.
                    return false;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean draw(Canvas canvas) {
        // Invalid items draw nothing and return false.
        if (super.draw(canvas)) {
            return false;
        }
        // Both images are needed, and if either failed to load nothing is drawn.
        if (downBitmap == null || upBitmap == null) {
            return false;
        }
        try {
            Bitmap drawBitmap = pressed ? downBitmap : upBitmap; // 绘制按下还是抬起按键图片
            canvas.drawBitmap(drawBitmap, left, top, paint);
            if (drawLabel) {
                // needdraw virtual btn text
                float descent = textPaint.descent();
                float ascent = textPaint.ascent();
                // Ascent is negative and descent positive, so half their net height centres the
                // baseline. With ascent -20 and descent 5, half is 7, and with top=100 and
                // height=80 the baseline is 100 + 40 + 7 = 147.
                float childTvH = Math.abs(ascent + descent);
                int halfTestH = (int) (childTvH / 2.f);
                int textOffsetY = top + height / 2 + halfTestH;

                // 绘制按键副文本，主文本随之上移
                if (showKeyText && VirtualKeyManager.initialized) {
                    // With key text shown, the label moves up by textOffset (height/10, so 8 gives
                    // 139). The key text goes below it at 139 + textSize/2 + height/8, which is
                    // 139 + 10 + 10 = 159 when textSize is 20.
                    textOffsetY -= textOffset;
                    String text = keyText;
                    float textX = left + width / 2.f;
                    float textY = textOffsetY + textPaint.getTextSize() / 2.f + height / 8.f;
                    canvas.drawText(text, textX, textY, subTextPaint);
                }
                // 绘制按键主文本
                canvas.drawText(label, left + width / 2.f, textOffsetY, textPaint);
            }
        } catch (Exception e) {
            // Drawing errors are only logged, and the method still returns true.
            LogUtils.e(tag, "drawBtnError : " + e.getMessage());
        }
        return true;
    }
}
