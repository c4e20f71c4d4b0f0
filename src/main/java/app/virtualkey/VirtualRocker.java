/*
 * On-screen joystick key that follows one finger inside its square bounds. A down event claims the
 * pointer and records its id in the shared VirtualKeyManager pointer list; moves go through
 * moveKnob, which computes the angle, clamps the knob inside the ring, maps the angle to a
 * direction code and reports it with normalized offsets to the listener. Lifting that pointer, or
 * a cancel, recenters the knob, reports lastStep with zero offsets and frees the pointer id. draw
 * paints the released or pressed background and, while pressed, the knob and a ring rotated toward
 * the angle.
 */
package app.virtualkey;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.virtual.HmVirtualDeviceManager;
import com.privilin.virtualkey.R;
import com.privilin.virtualkey.bean.HmVirtualViewBean;
import com.privilin.virtualkey.views.HmBaseVirtualTextureView;

import java.util.ArrayList;

import touch.DisplayUtils;
import touch.VirtualKeyManager;

public final class VirtualRocker extends VirtualKeyItem {
    /**
     * Backgrounds for the released and pressed states. Both stay null for key types outside 3 to
     * 7, which makes draw bail out.
     */
    public Bitmap upBitmap;
    public Bitmap downBitmap;
    //圆心坐标
    public int centerX, centerY;
    //内圆坐标
    public int knobX, knobY;
    //外轮Bitmap
    public Bitmap ringBitmap;
    //内圆Bitmap
    public Bitmap knobBitmap;
    /**
     * Half the knob bitmap width, used to center the knob on knobX/knobY and to shorten its
     * travel.
     */
    public int knobHalf;

    public int radius;

    /**
     * Touch direction in whole degrees, counted counterclockwise from the right with up as 90,
     * since screen y grows downward.
     */
    public int angle;

    /**
     * Set for key types 6 and 7; the listener is then called only when the direction code changes.
     */
    public boolean dualDirection;

    /**
     * Direction code sent last, 0 while released; passed along as the previous code in each
     * listener call.
     */
    public int lastStep = 0;

    public VirtualRocker(HmVirtualViewBean virtualKeyBean, Context context, HmBaseVirtualTextureView.b listener) {
        super(virtualKeyBean, context, listener);
        if (!valid) {
            return;
        }
        // Forced square so one radius fits both axes; the position is re-clamped and bounds are
        // rebuilt for the new height.
        if (width != height) {
            LogUtils.e(tag, " handle error width != height  give width to height");
            height = width;
            clampPosition();
            bounds = new Rect(left, top, left + width, top + height);
        }

        switch (this.bean.getKeyType()) {
            case 4:
                downBitmap = DisplayUtils.loadScaledBitmap(this.context, R.mipmap.hm_vir_rocker_down, width, height);
                upBitmap = DisplayUtils.loadScaledBitmap(this.context, R.mipmap.hm_vir_rocker_l_up, width, height);
                break;
            case 5:
                downBitmap = DisplayUtils.loadScaledBitmap(this.context, R.mipmap.hm_vir_rocker_down, width, height);
                upBitmap = DisplayUtils.loadScaledBitmap(this.context, R.mipmap.hm_vir_rocker_r_up, width, height);
                break;
            case 6:
            case 7:
                dualDirection = true;
                downBitmap = DisplayUtils.loadScaledBitmap(this.context, R.mipmap.hm_vir_rocker_down, width, height);
                upBitmap = DisplayUtils.loadScaledBitmap(this.context, R.mipmap.hm_vir_rocker_up, width, height);
                break;
            case 3:
                downBitmap = DisplayUtils.loadScaledBitmap(this.context, R.mipmap.hm_vir_rocker_direction_down, width, height);
                upBitmap = DisplayUtils.loadScaledBitmap(this.context, R.mipmap.hm_vir_rocker_direction_up, width, height);
                break;
        }
        // The knob is requested at a fifth of the key size, so width 200 asks for a 40 px knob.
        knobBitmap = DisplayUtils.loadScaledBitmap(this.context, R.mipmap.hm_vir_rocker_inner, width / 5, height / 5);
        ringBitmap = DisplayUtils.loadScaledBitmap(this.context, R.mipmap.hm_vir_rocker_outer_direction, width, height);

        //设置摇杆半径与内圆半宽
        radius = width / 2;
        knobHalf = knobBitmap.getWidth() / 2;
        //摇杆圆心
        centerX = left + (width / 2);
        centerY = top + (height / 2);

        //摇杆内圆初始位于圆心
        knobX = centerX;
        knobY = centerY;
    }

    @Override
    public final boolean onTouch(MotionEvent event) {
        // A true result from the base class ends handling here, and the event is reported as not
        // consumed.
        if (super.onTouch(event)) {
            return false;
        }

        boolean ret = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Only a free rocker claims a new pointer, and only if that pointer's down
                // position falls inside bounds; getActionIndex picks the finger that went down in
                // multi-touch events.
                if (!pressed && DisplayUtils.isInsideRect(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()), this.bounds)) {
                    if (VirtualKeyManager.enabled) {
                        if (HmVirtualDeviceManager.ableVibrator) {
                            try {
                                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    SystemClock.uptimeMillis();
                    event.getX(event.getActionIndex());
                    event.getY(event.getActionIndex());
                    //当前的第几个触摸点
                    this.pointerId = event.getPointerId(event.getActionIndex());
                    pressed = true;
                    Integer downId = this.pointerId;
                    ArrayList pointerIds = VirtualKeyManager.getInstance().pointerIds;
                    try {
                        if (!pointerIds.contains(downId)) {
                            pointerIds.add(downId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The knob jumps to the touch point at once, so a direction is reported on
                    // press and not only on the first move.
                    moveKnob(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()));
                    ret = true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (pressed) {
                    // Move events carry every active pointer, and indices shift as fingers come
                    // and go, so the tracked id is searched for.
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        if (event.getPointerId(i) == this.pointerId) {
                            moveKnob(event.getX(i), event.getY(i));
                            ret = true;
                            break;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (pressed) {
                    // A cancel always releases the rocker; a pointer-up releases it only when the
                    // lifted finger is the tracked one.
                    if (event.getActionMasked() == MotionEvent.ACTION_CANCEL || event.getPointerId(event.getActionIndex()) == this.pointerId) {
                        pressed = false;
                        knobX = centerX;
                        knobY = centerY;
                        float touchX = event.getX(event.getActionIndex());
                        float touchY = event.getY(event.getActionIndex());
                        // The listener gets 1 as its first argument, with lastStep as the code and
                        // zero offsets, before lastStep is reset.
                        if (listener != null) {
                            ((HmBaseVirtualTextureView.b) listener).c(1, bean.getKeys(), bean.getKeyType(), lastStep, 0, 0, 0);
                        }
                        lastStep = 0;
                        // 按对象移除触摸点，不能按下标
                        Integer upId = this.pointerId;
                        ArrayList pointerIds = VirtualKeyManager.getInstance().pointerIds;
                        try {
                            if (pointerIds.contains(upId)) {
                                pointerIds.remove(upId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // -1 marks that no pointer is tracked.
                        this.pointerId = -1;
                        ret = true;
                    }
                }
                break;
            }

        }
        return ret;
    }

    public final void moveKnob(float moveX, float moveY) {
        float newMoveX;
        float newMoveY;
        // The asin of the vertical offset over the distance gives 0 to 90 degrees, which is then
        // shifted per quadrant. With the center at (100,100), a touch at (150,50) gives
        // asin(50/70.7) = 45, and (50,150) gives 180 + 45 = 225. A point level with the center on
        // the right takes the last branch and yields 360, which the direction tests read as right.
        angle = (int) (moveX >= centerX && moveY < centerY ? Math.toDegrees(Math.asin((centerY - moveY) / DisplayUtils.distance(moveX, moveY, centerX, centerY)))
                : (moveX < centerX && moveY < centerY ? 180 - Math.toDegrees(Math.asin((centerY - moveY) / DisplayUtils.distance(moveX, moveY, centerX, centerY)))
                : (moveX < centerX && moveY > centerY ? 180 + Math.toDegrees(Math.asin((moveY - centerY) / DisplayUtils.distance(moveX, moveY, centerX, centerY)))
                : 360 - Math.toDegrees(Math.asin((moveY - centerY) / DisplayUtils.distance(moveX, moveY, centerX, centerY))))));
        // Travel is radius minus knobHalf minus a tenth of width; with width 200 and knobHalf 20
        // that is 100 - 20 - 20 = 60. If either axis offset exceeds it, the knob is placed at that
        // distance along the truncated angle, with y subtracted because screen y points down.
        if (Math.abs(moveX - centerX) > radius - knobHalf - width / 10 || Math.abs(moveY - centerY) > radius - knobHalf - width / 10) {
            newMoveX = (float) (centerX + (radius - knobHalf - width / 10) * Math.cos(Math.toRadians(angle)));
            newMoveY = (float) (centerY - (radius - knobHalf - width / 10) * Math.sin(Math.toRadians(angle)));
        } else {
            newMoveX = moveX;
            newMoveY = moveY;
        }
        knobX = (int) newMoveX;
        knobY = (int) newMoveY;
        int number = 0;
        // Type 3 uses four 90-degree sectors centered on the axes, and other types use eight
        // 45-degree sectors. Codes rise by 100 counterclockwise, from right (100) to lower right
        // (800).
        if (bean.getKeyType() == 3) {
            if (angle >= 315 || angle < 45) {
                // 右方向
                number = 100;
            } else if (angle >= 135 && angle < 225) {
                // 左方向
                number = 500;
            } else if (angle >= 225) {
                // 下方向
                number = 700;
            } else {
                // 上方向
                number = 300;
            }
        } else {
            if (angle >= 338 || angle < 23) {
                // 右方向
                number = 100;
            } else if (angle >= 23 && angle < 68) {
                // 右上方向
                number = 200;
            } else if (angle >= 68 && angle < 113) {
                // 上方向
                number = 300;
            } else if (angle >= 113 && angle < 158) {
                // 左上方向
                number = 400;
            } else if (angle >= 158 && angle < 203) {
                // 左方向
                number = 500;
            } else if (angle >= 203 && angle < 248) {
                // 左下方向
                number = 600;
            } else if (angle >= 248 && angle < 293) {
                // 下方向
                number = 700;
            } else if (angle >= 293 && angle < 338) {
                // 右下方向
                number = 800;
            }
        }

        // 回调
        float percentageX = (moveX - centerX) / radius;
        // Offsets use the raw touch point, not the clamped knob, and are clamped to -1..1; y is
        // negated so that up is positive. A touch 150 px above the center with radius 100 gives
        // 1.5, clamped to 1.
        float percentageY = -(moveY - centerY) / radius;
        //规范xy取值
        if (percentageX < -1) {
            percentageX = -1;
        } else if (percentageX > 1) {
            percentageX = 1;
        }
        if (percentageY < -1) {
            percentageY = -1;
        } else if (percentageY > 1) {
            percentageY = 1;
        }
        if (listener != null) {
            if (dualDirection) {
                // Single-direction types call the listener on every move; dual-direction types
                // call it only on a code change.
                if (number != lastStep) {
                    ((HmBaseVirtualTextureView.b) listener).c(0, bean.getKeys(), bean.getKeyType(), number, lastStep, percentageX, percentageY);
                }
            } else {
                ((HmBaseVirtualTextureView.b) listener).c(0, bean.getKeys(), bean.getKeyType(), number, lastStep, percentageX, percentageY);
            }
        }
        lastStep = number;
    }

    @Override
    public final boolean draw(Canvas canvas) {
        if (super.draw(canvas)) {
            return false;
        }
        // Null bitmaps mean the key type loaded none, so nothing is drawn and false is returned.
        if (downBitmap == null || knobBitmap == null) {
            return false;
        }
        try {
            canvas.drawBitmap(pressed ? downBitmap : upBitmap, left, top, paint);
            if (pressed) {
                canvas.drawBitmap(knobBitmap, knobX - knobHalf, knobY - knobHalf, paint);

                Matrix matrix = new Matrix();
                // Canvas rotation turns clockwise on screen while angle counts counterclockwise,
                // so 360 - angle points the ring toward the touch. The ring rotates about its
                // bitmap center and then moves to the key's top-left.
                matrix.postRotate(360 - angle, ringBitmap.getWidth() / 2f, ringBitmap.getHeight() / 2f);
                matrix.postTranslate(left, top);
                canvas.drawBitmap(ringBitmap, matrix, paint);
            }
            return true;
        } catch (Exception e) {
            String errorInfo = "drawHandleError : " + e.getMessage();
            LogUtils.e(tag, errorInfo);
            return true;
        }
    }
}
