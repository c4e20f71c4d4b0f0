/*
 * Keeps a cursor position in stream pixels and sends each button or move as an absolute mouse
 * operation through the view, with a hotspot-adjusted position alongside it. Touches go through
 * touchEvent, which records the down point and time to tell a tap from a drag. A real mouse goes
 * through sendMouseButtonEvent and sendMouseMove, and the virtual pad goes through
 * sendMouseFromVirMouse. rightDown pairs each right-button press with one release. Every cursor
 * change asks the view to redraw while the mouse is shown.
 */
package com.privilin.hmcp.widgets;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.MotionEvent;

import com.privilin.hmcp.beans.HMInputOpData;
import com.privilin.hmcp.beans.X86TouchConfig;
import com.privilin.hmcp.enums.TouchMode;
import com.privilin.hmcp.proto.GSSDK;
import com.privilin.hmcp.utils.ProtoBufUtil;

import java.util.List;

/**
 * Turns touches and a real mouse into the mouse input of an x86 instance. Positions are in stream
 * pixels (view pixels / scale). In screen mode a touch moves the cursor to the finger and clicks
 * there (the click is sent touchScreenModeClickDelayTime ms after the finger lifts); in mouse mode
 * the finger moves the cursor by its own movement times the sensitivity, and a tap clicks; a second
 * finger gives the right button.
 */
public class TouchUtil {
    private AbsIjkVideoView view;
    private X86TouchConfig config;
    private TouchMode mouseMode = TouchMode.TOUCH_MODE_SCREEN;
    private float sensitivity = 1f;
    private float btnSensitivity = 1f;
    private float scale = 1f;
    private Bitmap cursorBitmap;
    private int cursorStyle;
    private boolean isShowMouse = true;
    private final Point cursor = new Point();
    private final Point hotSpot = new Point();
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private long downTime;
    private boolean rightDown;
    private boolean multiTouched;

    /**
     * Releases the left button at the cursor. ACTION_UP calls it directly in screen mode when no
     * click delay is set, completing the press sent at ACTION_DOWN.
     */
    public static void runTouchTask(TouchUtil touchUtil) {
        touchUtil.sendMouseButtonEvent(GSSDK.OneInputOPData.InputOP.OP_MOUSE_BUTTON_LEFT, GSSDK.OneInputOPData.InputState.OP_STATE_UP);
    }

    /**
     * Releases the right button only if a second finger pressed it, then clears the flag so a
     * later lift does not release it twice.
     */
    public static void runTouchMultiTask(TouchUtil touchUtil) {
        if (touchUtil.rightDown) {
            touchUtil.rightDown = false;
            touchUtil.sendMouseButtonEvent(GSSDK.OneInputOPData.InputOP.OP_MOUSE_BUTTON_RIGHT, GSSDK.OneInputOPData.InputState.OP_STATE_UP);
        }
    }

    public void setView(AbsIjkVideoView view) { this.view = view; }
    public void setConfig(X86TouchConfig config) { this.config = config; }
    public void setMouseMode(TouchMode touchMode) { this.mouseMode = touchMode; }
    public float getSensitivity() { return sensitivity; }
    public void setSensitivity(float value) { this.sensitivity = value; }
    public void setBtnSensitivity(float value) { this.btnSensitivity = value; }
    /**
     * A zero or negative scale falls back to 1, which keeps the divisions in moveTo and moveBy
     * from dividing by zero.
     */
    public void setScale(float value) { this.scale = value > 0 ? value : 1f; }
    public void setCursorBitmap(Bitmap bitmap) { this.cursorBitmap = bitmap; }
    public void setCursorStyle(int style) { this.cursorStyle = style; }
    public void setIsShowMouse(boolean show) { this.isShowMouse = show; }
    /**
     * Only the coordinates are copied, so later changes to the given Point do not move the cursor.
     */
    public void setInitPoint(Point point) { cursor.set(point.x, point.y); }
    /**
     * send subtracts this offset for its second position; for example, cursor (100, 50) with
     * hotspot (4, 4) sends (96, 46).
     */
    public void updateHotSpot(int x, int y) { hotSpot.set(x, y); }

    /** Redraws the view so the cursor shows where it now is. */
    public void updateMouse() {
        if (view != null && isShowMouse) {
            view.postInvalidate();
        }
    }

    public void sendMouseButtonEvent(GSSDK.OneInputOPData.InputOP inputOp, GSSDK.OneInputOPData.InputState inputState) {
        send(inputOp, inputState);
    }

    /** A real mouse's button press or release; false when the event is no button event. */
    public boolean sendMouseButtonEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Only button press and release actions are handled here; any other action returns false
        // so the caller can treat it another way.
        if (action != MotionEvent.ACTION_BUTTON_PRESS && action != MotionEvent.ACTION_BUTTON_RELEASE) {
            return false;
        }
        GSSDK.OneInputOPData.InputOP op;
        switch (event.getActionButton()) {
            case MotionEvent.BUTTON_PRIMARY: op = GSSDK.OneInputOPData.InputOP.OP_MOUSE_BUTTON_LEFT; break;
            case MotionEvent.BUTTON_SECONDARY: op = GSSDK.OneInputOPData.InputOP.OP_MOUSE_BUTTON_RIGHT; break;
            case MotionEvent.BUTTON_TERTIARY: op = GSSDK.OneInputOPData.InputOP.OP_MOUSE_BUTTON_MIDDLE; break;
            // Buttons other than primary, secondary and tertiary are ignored and reported as not
            // handled.
            default: return false;
        }
        // The cursor jumps to the pointer first, so the press lands where the mouse is.
        moveTo(event.getX(), event.getY());
        send(op, action == MotionEvent.ACTION_BUTTON_PRESS ? GSSDK.OneInputOPData.InputState.OP_STATE_DOWN : GSSDK.OneInputOPData.InputState.OP_STATE_UP);
        return true;
    }

    /** A real mouse moved: the cursor goes where it points. */
    public void sendMouseMove(MotionEvent event) {
        moveTo(event.getX(), event.getY());
        send(GSSDK.OneInputOPData.InputOP.OP_MOUSE_MOVE, GSSDK.OneInputOPData.InputState.OP_STATE_DEFAULT);
    }

    /** The virtual mouse pad moved by (dx, dy). */
    public void sendMouseFromVirMouse(int dx, int dy) {
        // The pad scales by btnSensitivity, not the touch sensitivity; for example, dx 10 at 1.5
        // moves 15 view pixels before the scale is applied.
        moveBy(dx * btnSensitivity, dy * btnSensitivity);
        send(GSSDK.OneInputOPData.InputOP.OP_MOUSE_MOVE, GSSDK.OneInputOPData.InputState.OP_STATE_DEFAULT);
    }

    public void touchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                downTime = event.getEventTime();
                // Each new gesture clears the multi-touch mark, so only a second finger in this
                // gesture blocks the tap click.
                multiTouched = false;
                // Screen mode presses the left button at the finger at once; mouse mode leaves the
                // cursor where it is until the finger moves.
                if (mouseMode == TouchMode.TOUCH_MODE_SCREEN) {
                    moveTo(x, y);
                    send(GSSDK.OneInputOPData.InputOP.OP_MOUSE_BUTTON_LEFT, GSSDK.OneInputOPData.InputState.OP_STATE_DOWN);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouched = true;
                // Further fingers press nothing more while the right button is already down.
                if (!rightDown) {
                    rightDown = true;
                    send(GSSDK.OneInputOPData.InputOP.OP_MOUSE_BUTTON_RIGHT, GSSDK.OneInputOPData.InputState.OP_STATE_DOWN);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                runTouchMultiTask(this);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mouseMode == TouchMode.TOUCH_MODE_SCREEN) {
                    moveTo(x, y);
                } else {
                    // The cursor moves by the finger's change since the last event. For example, a
                    // 20 px drag at sensitivity 2 and scale 2 moves the cursor 20 stream pixels.
                    moveBy((x - lastX) * sensitivity, (y - lastY) * sensitivity);
                }
                lastX = x;
                lastY = y;
                send(GSSDK.OneInputOPData.InputOP.OP_MOUSE_MOVE, GSSDK.OneInputOPData.InputState.OP_STATE_DEFAULT);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any right button still held is released before the left button is handled.
                runTouchMultiTask(this);
                if (mouseMode == TouchMode.TOUCH_MODE_SCREEN) {
                    // Without a config, or with a non-positive delay, the left button is released
                    // at once.
                    int delay = config != null ? config.touchScreenModeClickDelayTime : 0;
                    if (view != null && delay > 0) {
                        view.postDelayed(new TaskRunnable(this, 2), delay);
                    } else {
                        runTouchTask(this);
                    }
                } else if (!multiTouched && isTap(event)) {
                    send(GSSDK.OneInputOPData.InputOP.OP_MOUSE_BUTTON_LEFT, GSSDK.OneInputOPData.InputState.OP_STATE_DOWN);
                    send(GSSDK.OneInputOPData.InputOP.OP_MOUSE_BUTTON_LEFT, GSSDK.OneInputOPData.InputState.OP_STATE_UP);
                }
                break;
            default:
                break;
        }
    }

    /** The app's own operations get the cursor's position where they carry none. */
    public void wrapCustomInputOPData(List<HMInputOpData.HMOneInputOPData> opListArray) {
        for (HMInputOpData.HMOneInputOPData op : opListArray) {
            // Operations that already carry a position keep it; each filled operation gets its own
            // copy of the cursor, so later moves do not change it.
            if (op != null && op.cursorPosition == null) {
                op.cursorPosition = new Point(cursor);
            }
        }
    }

    private boolean isTap(MotionEvent up) {
        // Without a config the limits are 10 px and 200 ms, so a lift 8 px away after 150 ms is a
        // tap and one 12 px away is not. A configured slop is used as is, even zero, while a
        // non-positive configured time falls back to 200.
        int slop = config != null ? config.mouseSlideOffset : 10;
        long tapTime = config != null && config.mouseSlideTouchTime > 0 ? config.mouseSlideTouchTime : 200;
        return Math.abs(up.getX() - downX) <= slop && Math.abs(up.getY() - downY) <= slop
                && up.getEventTime() - downTime <= tapTime;
    }

    private void moveTo(float viewX, float viewY) {
        // View pixels are divided by scale and truncated; for example, (301, 151) at scale 2 gives
        // (150, 75).
        cursor.set((int) (viewX / scale), (int) (viewY / scale));
        updateMouse();
    }

    private void moveBy(float dx, float dy) {
        // Each step truncates toward zero, so dx 1.5 at scale 2 moves 0. Afterwards both
        // coordinates are raised to at least 0.
        cursor.offset((int) (dx / scale), (int) (dy / scale));
        if (cursor.x < 0) cursor.x = 0;
        if (cursor.y < 0) cursor.y = 0;
        updateMouse();
    }

    private void send(GSSDK.OneInputOPData.InputOP op, GSSDK.OneInputOPData.InputState state) {
        if (view != null) {
            // Sends the cursor and the cursor minus the hotspot with ABSOLUTE_MODE; nothing is
            // sent while there is no view.
            view.sendEvent(ProtoBufUtil.getSendMouseData(cursor.x, cursor.y, cursor.x - hotSpot.x, cursor.y - hotSpot.y,
                    GSSDK.OneInputOPData.PositionMode.ABSOLUTE_MODE, op, state));
        }
    }
}
