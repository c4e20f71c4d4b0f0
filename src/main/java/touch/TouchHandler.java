/*
 * Turns touches on the video view into mouse input ops for the remote session. onTouchEvent
 * follows one primary finger and skips fingers held by VirtualKeyManager's virtual keys. Down and
 * move call moveMouse, which scales deltas by sensitivity, updates rawPosition, relativePosition
 * and cursorPosition, and sends a mouse-move op. Up releases the button or sends a click. Every op
 * goes through sendInputOp to videoView, which must be set before any event arrives.
 * longPressTimer and timerExpired are shared with MouseHoldTask, which runs on the Timer's own
 * thread.
 */
package touch;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.activity.n_2;

import com.privilin.hmcp.beans.FPoint;
import com.privilin.hmcp.beans.HMInputOpData;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.enums.TouchMode;
import com.privilin.hmcp.proto.GSSDK;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.widgets.HmcpVideoView;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Keeps per-gesture state (down point, last point, pointer ids, timer) between calls to
 * onTouchEvent, so one instance has to receive the whole event stream of a view.
 */
public final class TouchHandler {
    /**
     * Set to true in the constructor; onTouchEvent copies it into isTouchScreen, which picks the
     * absolute moveMouse path over the relative-delta path.
     */
    public final boolean useAbsolute;
    /**
     * 灵敏度，默认灵敏度为1（100/100）
     */
    public float sensitivity;
    /**
     * 当前触控模式
     */
    public final TouchMode touchMode = TouchMode.TOUCH_MODE_SCREEN;
    /**
     * 当前点击位置 (不会超过视频区域边界)
     */
    public final Point rawPosition = new Point();
    /**
     * 相对坐标点 临时目标点 （绝对坐标模拟相对坐标）
     */
    public final Point relativePosition;
    /**
     * Absolute point sent as cursorPosition in every op; moveMouse sets it from targetPoint times
     * mouseScale, and the relative path copies relativePosition into it.
     */
    public final Point cursorPosition;
    /**
     * Multiplier on targetPoint; the constructor sets 1.0, so the cursor equals targetPoint
     * truncated to int.
     */
    public final float mouseScale;
    /**
     * In mouse mode a non-null value means a hold is still pending; it is cancelled and nulled on
     * a new down, on a drag past 5 px and on up, and MouseHoldTask nulls it after it presses the
     * button.
     */
    public Timer longPressTimer;
    /**
     * Primary finger position at its down event, in view coordinates; the 5 px drag and tap checks
     * measure from it.
     */
    public int downX;
    public int downY;
    /**
     * Uptime in ms of the last accepted down; a relative-mode tap must lift within 200 ms of it.
     */
    public long downTime;
    /**
     * Previous sample of the primary finger; each move's delta is taken against it and then it is
     * overwritten.
     */
    public int lastX;
    public int lastY;
    /**
     * Id of the finger driving the mouse, or -1 when none; another down is ignored while it is
     * set.
     */
    public int primaryPointerId;
    /**
     * This class only assigns it -1; a pointer equal to it is not treated as the primary on move
     * or up.
     */
    public int secondaryPointerId;
    /**
     * 定时器执行标记
     */
    public boolean timerExpired;
    /**
     * Receives every op and supplies the geometry for moveMouse; this class does not assign it, so
     * it must be set before events arrive or calls throw NullPointerException.
     */
    public HmcpVideoView videoView;


    /**
     * TouchHandler 构造函数
     */
    public TouchHandler() {
        new Point();
        this.useAbsolute = true;
        this.sensitivity = 1.0f;
        // 云端控制模式（绝对坐标）
        GSSDK.OneInputOPData.PositionMode positionMode = GSSDK.OneInputOPData.PositionMode.ABSOLUTE_MODE;
        this.relativePosition = new Point();
        new Point();
        this.cursorPosition = new Point();
        this.mouseScale = 1.0f;
        // A Timer exists from the start, so the first down cancels and nulls it before mouse mode
        // schedules its own.
        this.longPressTimer = new Timer();
        this.downX = 0;
        this.downY = 0;
        this.downTime = 0;
        this.lastX = 0;
        this.lastY = 0;
        new ArrayList<>();
        this.secondaryPointerId = -1;
        // -1 means no tracked finger; down claims primaryPointerId only while it holds -1.
        this.primaryPointerId = -1;
    }


    /**
     * 鼠标移动
     *
     * @param downX      按下的x点坐标
     * @param downY      按压的y点坐标
     * @param dx         x改变量
     * @param dy         y改变量
     * @param isAbsolute 是否为绝对坐标模式
     */
    public void moveMouse(int downX, int downY, int dx, int dy, boolean isAbsolute) {
        // Deltas are scaled, then truncated toward zero: dx 7 with sensitivity 0.5 gives 3.5,
        // stored as 3.
        int mouseMovementX = (int) (dx * sensitivity);
        int mouseMovementY = (int) (dy * sensitivity);
        // In relative mode the caller passes the current rawPosition, so adding the scaled delta
        // moves it. In absolute mode the finger point is used as is, and the delta only feeds
        // relativePosition.
        if (!isAbsolute) {
            downX += mouseMovementX;
            downY += mouseMovementY;
        }
        FPoint targetPoint = new FPoint();
        // targetPoint is computed only outside portrait. The offset from the view's x or y and the
        // measured size go through n_2.h, and each result is multiplied by the measured width or
        // height.
        if (videoView.getScreenOrientation() != ScreenOrientation.PORTRAIT) {
            int rawX = downX;
            int rawY = downY;
            Point rawSize = new Point();
            rawSize.x = videoView.getMeasuredWidth();
            rawSize.y = videoView.getMeasuredHeight();
            float videoX = videoView.getX();
            videoView.getY();
            videoView.getBottom();
            videoView.getRight();
            float x = n_2.h(rawX - videoX, rawSize.x, 100.0f, 100.0f);
            Point rawSize2 = new Point();
            rawSize2.x = videoView.getMeasuredWidth();
            rawSize2.y = videoView.getMeasuredHeight();
            videoView.getX();
            float videoY2 = videoView.getY();
            videoView.getBottom();
            videoView.getRight();
            float y = n_2.h(rawY - videoY2, rawSize2.y, 100.0f, 100.0f);
            float targetX = videoView.getMeasuredWidth() * x;
            float targetY = videoView.getMeasuredHeight() * y;
            targetPoint.x = targetX;
            targetPoint.y = targetY;
        }
        LogUtils.d("d", "rawX = " + downX + "; rawY = " + downY + "; targetPoint = " + targetPoint.toString() + " ; orientation = " + videoView.getScreenOrientation());
        // rawPosition takes the unclamped point first; the clamp further down runs after the op is
        // sent, so it only changes the base of the next relative move.
        rawPosition.x = downX;
        rawPosition.y = downY;
        // Accumulates every scaled delta, absolute moves included; a down passes 0, 0 and leaves
        // it unchanged.
        relativePosition.x += mouseMovementX;
        relativePosition.y += mouseMovementY;
        cursorPosition.x = (int) (targetPoint.x * mouseScale);
        cursorPosition.y = (int) (targetPoint.y * mouseScale);
        sendInputOp(relativePosition.x, relativePosition.y, cursorPosition.x, cursorPosition.y,
                HMInputOpData.HMOneInputOPData_InputOP.HMOneInputOPData_InputOP_OpMouseMov,
                HMInputOpData.HMOneInputOPData_InputState.HMOneInputOPData_InputState_OpStateDefault);
        int videoW = videoView.getWidth();
        int videoH = videoView.getHeight();
        int windowWidth = videoView.getLeft();
        int windowHeight = videoView.getTop();
        // windowWidth and windowHeight hold the view's left and top. rawPosition is kept inside
        // the layout box and at least 10 px from the right and bottom edges: left 0 with width
        // 1920 limits x to 0..1910.
        if (rawPosition.x <= windowWidth) {
            rawPosition.x = windowWidth;
        } else if (rawPosition.x >= windowWidth + videoW - 10) {
            rawPosition.x = windowWidth + videoW - 10;
        }
        if (rawPosition.y <= windowHeight) {
            rawPosition.y = windowHeight;
        } else if (rawPosition.y >= windowHeight + videoH - 10) {
            rawPosition.y = windowHeight + videoH - 10;
        }
        // A TouchPostRunnable carrying this handler is queued on the view after each move.
        videoView.post(new TouchPostRunnable(this));
        LogUtils.d("d", "sendAbsMouseEvent : mLastRelativePosition=" + relativePosition.toString() + ";" + mouseMovementX + ";" + mouseMovementY);
    }


    /**
     * 鼠标按压点击
     *
     * @param event MotionEvent
     */
    public void onTouchEvent(MotionEvent event) {
        if (touchMode == TouchMode.TOUCH_MODE_NONE) {
            return;
        }
        String tag = VirtualKeyManager.TAG;
        // Id of the finger that changed; the move branch ignores it and reads every pointer
        // itself.
        int currentPointerId = event.getPointerId(event.getActionIndex());
        int action = event.getActionMasked();
        boolean isTouchScreen = useAbsolute;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: // 多手指按压
                if (touchMode == TouchMode.TOUCH_MODE_MULTIPLE) {
                    return;
                }
                // Fingers held by a virtual key belong to VirtualKeyManager and never drive the
                // mouse.
                if (VirtualKeyManager.getInstance().pointerIds.contains(Integer.valueOf(currentPointerId))) {
                    return;
                }
                // Only one finger drives the mouse; further downs are dropped until the primary
                // lifts.
                if (primaryPointerId != -1) {
                    return;
                }
                int pointerIndex = event.getActionIndex();
                downX = (int) event.getX(pointerIndex);
                downY = (int) event.getY(pointerIndex);
                lastX = downX;
                lastY = downY;
                primaryPointerId = currentPointerId;
                downTime = SystemClock.uptimeMillis();
                // Any pending hold from an earlier gesture is cancelled first, and purge removes
                // the cancelled task from the timer's queue.
                Timer timer = this.longPressTimer;
                if (timer != null) {
                    timer.cancel();
                    this.longPressTimer.purge();
                    this.longPressTimer = null;
                }
                int touchX = downX;
                int touchY = downY;
                if (touchMode == TouchMode.TOUCH_MODE_SCREEN) {
                    // With absolute input a screen-mode down moves the cursor to the finger and
                    // presses the left button at once; the release comes on up.
                    if (isTouchScreen) {
                        moveMouse(touchX, touchY, 0, 0, true);
                        sendMouseButton(true);
                        return;
                    }
                    return;
                } else if (touchMode == TouchMode.TOUCH_MODE_MOUSE) {
                    // Arms a 500 ms hold. If the finger neither drags past 5 px nor lifts first,
                    // MouseHoldTask presses the button and sets timerExpired.
                    timerExpired = false;
                    this.longPressTimer = new Timer();
                    this.longPressTimer.schedule(new MouseHoldTask(this), 500L);
                    return;
                } else {
                    return;
                }
            case MotionEvent.ACTION_MOVE:
                // Walks all pointers but handles only the primary and then returns, so one event
                // sends at most one move op.
                for (int k = 0; k < event.getPointerCount(); k++) {
                    int touchX2 = (int) event.getX(k);
                    int touchY2 = (int) event.getY(k);
                    if (touchMode == TouchMode.TOUCH_MODE_MULTIPLE) {
                        return;
                    }
                    // 被虚拟按键占用的手指跳过
                    if (VirtualKeyManager.getInstance().pointerIds.contains(Integer.valueOf(event.getPointerId(k)))) {
                        continue;
                    }
                    if (event.getPointerId(k) == primaryPointerId && secondaryPointerId != event.getPointerId(k)) {
                        int deltaX = touchX2 - lastX;
                        int deltaY = touchY2 - lastY;
                        if (touchMode == TouchMode.TOUCH_MODE_MOUSE && this.longPressTimer != null) {
                            // A drag over 5 px from the down point on either axis cancels the
                            // pending hold, so it becomes a cursor move and not a press: down at x
                            // 100, now at 106.
                            if (Math.abs(touchX2 - downX) > 5 || Math.abs(touchY2 - downY) > 5) {
                                this.longPressTimer.cancel();
                                this.longPressTimer.purge();
                                this.longPressTimer = null;
                            }
                        }
                        if (isTouchScreen) {
                            int mouseX;
                            int mouseY;
                            boolean isAbsolute;
                            // Mouse mode moves from the last clamped rawPosition by the delta,
                            // like a trackpad; the other modes jump the cursor to the finger.
                            if (touchMode == TouchMode.TOUCH_MODE_MOUSE) {
                                mouseX = rawPosition.x;
                                mouseY = rawPosition.y;
                                isAbsolute = false;
                            } else {
                                isAbsolute = true;
                                mouseX = touchX2;
                                mouseY = touchY2;
                            }
                            moveMouse(mouseX, mouseY, deltaX, deltaY, isAbsolute);
                        } else {
                            // Without absolute input, the sensitivity-scaled delta is added to
                            // relativePosition, and that value is sent as both points.
                            relativePosition.x += (int) ((touchX2 - lastX) * sensitivity);
                            relativePosition.y += (int) ((touchY2 - lastY) * sensitivity);
                            cursorPosition.x = relativePosition.x;
                            cursorPosition.y = relativePosition.y;
                            sendInputOp(relativePosition.x, relativePosition.y, relativePosition.x, relativePosition.y,
                                    HMInputOpData.HMOneInputOPData_InputOP.HMOneInputOPData_InputOP_OpMouseMov,
                                    HMInputOpData.HMOneInputOPData_InputState.HMOneInputOPData_InputState_OpStateDefault);
                            LogUtils.d("d", "sendRelMouseEvent : mLastRelativePosition=" + relativePosition.toString());
                        }
                        // Updated only after the op is built, so the next move's delta is taken
                        // from this sample.
                        lastX = touchX2;
                        lastY = touchY2;
                        return;
                    }
                }
                return;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL: // 取消
                int endIndex = event.getActionIndex();
                // A cancel ends every finger, so it is handled for the tracked one.
                int primaryIndex = event.findPointerIndex(primaryPointerId);
                if (action == MotionEvent.ACTION_CANCEL && primaryIndex >= 0) {
                    currentPointerId = primaryPointerId;
                    endIndex = primaryIndex;
                }
                // Read before the mode checks; only the relative-mode tap test uses them.
                int upX = (int) event.getX(endIndex);
                int upY = (int) event.getY(endIndex);
                if (touchMode == TouchMode.TOUCH_MODE_MULTIPLE) {
                    return;
                }
                if (VirtualKeyManager.getInstance().pointerIds.contains(Integer.valueOf(currentPointerId))) {
                    return;
                }
                // Lifts of non-primary fingers are ignored.
                if (currentPointerId != primaryPointerId) {
                    return;
                }
                // Clearing both ids ends the gesture, so the next down can claim the primary.
                primaryPointerId = -1;
                int previousSecondaryId = secondaryPointerId;
                secondaryPointerId = -1;
                if (currentPointerId == previousSecondaryId) {
                    return;
                }
                if (touchMode == TouchMode.TOUCH_MODE_SCREEN) {
                    if (!isTouchScreen) {
                        // Relative-mode tap: under 200 ms and under 5 px on both axes sends a
                        // click, so down at 100 and up at 104 after 150 ms clicks.
                        if (SystemClock.uptimeMillis() - downTime < 200 && Math.abs(upX - downX) < 5 && Math.abs(upY - downY) < 5) {
                            performClick();
                            return;
                        } else {
                            return;
                        }
                    } else {
                        sendMouseButton(false);
                        return;
                    }
                } else if (touchMode != TouchMode.TOUCH_MODE_MOUSE) {
                    return;
                } else {
                    // A pending timer means the finger lifted within 500 ms without dragging, so
                    // the timer is cancelled and a click sent. If the timer already fired,
                    // timerExpired is true and the held button is released. If a drag cancelled
                    // it, timerExpired is false and nothing is sent.
                    Timer timer2 = this.longPressTimer;
                    if (timer2 != null) {
                        timer2.cancel();
                        this.longPressTimer.purge();
                        this.longPressTimer = null;
                        performClick();
                        return;
                    } else if (!timerExpired) {
                        return;
                    } else {
                        sendMouseButton(false);
                        return;
                    }
                }
            default:
                return;
        }
    }


    /**
     * 模拟一次鼠标左键点击：按下，20ms 后抬起
     */
    public void performClick() {
        // Down is sent now and up is posted to the view's queue 20 ms later; each reads the
        // positions current when it runs.
        sendMouseButton(true);
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendMouseButton(false);
            }
        }, 20L);
    }

    /**
     * 发送鼠标点击事件
     *
     * @param down true：按压  false: 抬起
     */
    public void sendMouseButton(boolean down) {
        // Sends the stored relative and cursor positions, so a move must come first for the button
        // to land at the finger.
        sendInputOp(relativePosition.x, relativePosition.y, cursorPosition.x, cursorPosition.y,
                HMInputOpData.HMOneInputOPData_InputOP.HMOneInputOPData_InputOP_OpMouseButtonLeft,
                down ? HMInputOpData.HMOneInputOPData_InputState.HMOneInputOPData_InputState_OpStateDown
                        : HMInputOpData.HMOneInputOPData_InputState.HMOneInputOPData_InputState_OpStateUp);
    }

    /**
     * 发送鼠标输入操作
     *
     * @param relativeX    相对坐标的x
     * @param relativeY    相对坐标的y
     * @param absoluteX    绝对坐标的x
     * @param absoluteY    绝对坐标的y
     * @param inputOP      鼠标输入操作符
     * @param operateState 操作状态状态
     */
    public void sendInputOp(int relativeX, int relativeY, int absoluteX, int absoluteY,
            HMInputOpData.HMOneInputOPData_InputOP inputOP, HMInputOpData.HMOneInputOPData_InputState operateState) {
        // Each call builds a list with a single op whose value is 0; mousePosition carries the
        // relative point and cursorPosition the absolute one.
        HMInputOpData inputOpData = new HMInputOpData();
        HMInputOpData.HMOneInputOPData opData = new HMInputOpData.HMOneInputOPData();
        opData.inputOp = inputOP;
        opData.value = 0;
        opData.inputState = operateState;
        opData.mousePosition = new Point(relativeX, relativeY);
        opData.cursorPosition = new Point(absoluteX, absoluteY);
        inputOpData.opListArray.add(opData);
        videoView.sendCustomKeycode(inputOpData);
    }
}
