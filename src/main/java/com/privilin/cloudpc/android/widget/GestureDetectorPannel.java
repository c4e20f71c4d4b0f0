/*
 * Watches input reaching the activity and switches the game's control mode based on the kind of
 * device that sent it. Taps, double taps and flings from the touchscreen queue a touch-mode
 * switch. Gestures, generic motion and key events from any other source queue a switch to PC mouse
 * mode. Both requests go through one main-looper Handler with a 300 ms delay, where a newer
 * request of the other kind replaces a pending one, so the last input kind within the delay wins.
 * The handler then calls GamePlayController, which holds the shared mode state.
 */
package com.privilin.cloudpc.android.widget;

import app.veltefen.GamePlayController;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.GestureDetectorCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.privilin.cloudpc.android.R;
import com.privilin.hmcp.widgets.BaseVideoView;

public class GestureDetectorPannel extends RelativeLayout implements View.OnGenericMotionListener, View.OnKeyListener {
    private static final int INPUT_DEVICE_SOURCE_TOUCHSCREEN = 53250;
    /**
     * The same 300 ms that sendSwitchMessage uses as the wait during which a queued request can
     * still be replaced.
     */
    private static final int MSG_DELAY_TIME = 300;
    /**
     * These codes must stay 0 and 1, because sendSwitchMessage finds the opposite code as (what +
     * 1) % 2.
     */
    private static final int MSG_SWITCH_TO_MULTIPLE_TOUCH_MODE = 0;
    private static final int MSG_SWITCH_TO_PC_MOUSE_MODE = 1;
    private GestureDetectorCompat mGestureDetector;
    private Handler mHandler;

    /**
     * Turns recognized gestures into mode requests, with the event source choosing touch mode (0)
     * or PC mouse mode (1). Each callback returns true so the detector treats the gesture as
     * handled.
     */
    public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private MyGestureListener() {}

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            LogUtils.d("onDoubleTap: " + e.getAction() + ", source = " + e.getSource() + ", InputDevice.SOURCE_TOUCHSCREEN = 4098");
            if (GestureDetectorPannel.this.isFromTouchScreen(e.getSource())) {
                GestureDetectorPannel.this.sendSwitchMessage(0);
            } else {
                GestureDetectorPannel.this.sendSwitchMessage(1);
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (GestureDetectorPannel.this.isFromTouchScreen(e.getSource())) {
                GestureDetectorPannel.this.sendSwitchMessage(0);
            } else {
                GestureDetectorPannel.this.sendSwitchMessage(1);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only the first down event of the fling is checked for its source.
            LogUtils.d("onFling: " + e1.getAction() + ", source = " + e1.getSource() + ", InputDevice.SOURCE_TOUCHSCREEN = 4098");
            if (GestureDetectorPannel.this.isFromTouchScreen(e1.getSource())) {
                GestureDetectorPannel.this.sendSwitchMessage(0);
            } else {
                GestureDetectorPannel.this.sendSwitchMessage(1);
            }
            return true;
        }
    }

    public GestureDetectorPannel(Context context) {
        super(context);
        initGestureDetector(context);
    }

    public GestureDetectorPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector(context);
    }

    public GestureDetectorPannel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector(context);
    }

    public GestureDetectorPannel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initGestureDetector(context);
    }

    private void initGestureDetector(Context context) {
        // The Handler is bound to the main looper, so delayed mode switches run on the UI thread.
        this.mGestureDetector = new GestureDetectorCompat(context, new MyGestureListener());
        this.mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        GestureDetectorPannel.this.switchTouchMode();
                        return;
                    case 1:
                        GestureDetectorPannel.this.enablePCMouseMode();
                        return;
                    default:
                        return;
                }
            }
        };
        ((Activity) context).getWindow().getDecorView().setOnGenericMotionListener(this);
        ((Activity) context).getWindow().getDecorView().setOnKeyListener(this);
    }

    // Cycles the touch mode: multiple touch -> screen touch -> mouse touch.
    private void switchTouchMode() {
        LogUtils.d("enableMultipleTouchMode()");
        BaseVideoView videoView = GamePlayController.getInstance(getContext()).videoView;
        GamePlayController controller = GamePlayController.getInstance(getContext());
        // The cycle only moves while no key layout is in use (touchDefault 0). Any other key
        // layout, or an interaction mode outside 0..2, leaves the state unchanged.
        if (controller.touchDefault == 0 && controller.interactionMode == 0) {
            LogUtils.d("enableMultipleTouchMode: before touch mode = " + videoView.getTouchMode());
            GamePlayController.getInstance(getContext()).setMultipleTouchMode();
        } else {
            // Every branch re-reads the controller singleton. With touchDefault 0, interactionMode
            // 1 applies screen touch and 2 applies mouse touch.
            GamePlayController current = GamePlayController.getInstance(getContext());
            if (current.touchDefault == 0 && current.interactionMode == 1) {
                GamePlayController.getInstance(getContext()).setScreenTouchMode();
            } else {
                GamePlayController latest = GamePlayController.getInstance(getContext());
                if (latest.touchDefault == 0 && latest.interactionMode == 2) {
                    GamePlayController.getInstance(getContext()).setMouseTouchMode();
                }
            }
        }
    }

    private void enablePCMouseMode() {
        // The pcMouseMode check means a stream of non-touch events switches modes and shows the
        // toast only once, not for every queued message.
        if (!GamePlayController.getInstance(getContext()).pcMouseMode) {
            GamePlayController.getInstance(getContext()).enablePcMouseMode();
            ToastUtils.showShort(R.string.switch_to_pc_mouse_mode);
        }
    }

    // Touchscreen source, alone or combined with a Bluetooth stylus.
    private boolean isFromTouchScreen(int source) {
        return source == 53250 || source == 4098;
    }

    @Override
    public boolean onGenericMotion(View v, MotionEvent event) {
        LogUtils.d("onGenericMotion: " + event + ", source = " + event.getSource() + ", InputDevice.SOURCE_TOUCHSCREEN = " + 4098);
        // Touchscreen motion is ignored here, and any other source requests PC mouse mode. False
        // is returned either way, so this listener only observes and the event goes on to normal
        // handling.
        if (isFromTouchScreen(event.getSource())) {
            return false;
        }
        sendSwitchMessage(1);
        return false;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        LogUtils.d("dispatchGenericMotionEvent: " + event + ", source = " + event.getSource() + ", InputDevice.SOURCE_TOUCHSCREEN = " + 4098);
        // Same split as onGenericMotion, but for events dispatched into this panel; the event is
        // always passed on to super.
        if (isFromTouchScreen(event.getSource())) {
            return super.dispatchGenericMotionEvent(event);
        }
        sendSwitchMessage(1);
        return super.dispatchGenericMotionEvent(event);
    }

    private void sendSwitchMessage(int what) {
        // A request is queued only if the same code is not already pending, so bursts of events
        // within the delay collapse into one message. Before queuing, the opposite code is
        // removed: (0 + 1) % 2 = 1 and (1 + 1) % 2 = 0. For example, a tap queues 0, then a mouse
        // move 100 ms later removes 0 and queues 1, so only PC mouse mode is applied.
        if (!this.mHandler.hasMessages(what)) {
            this.mHandler.removeMessages((what + 1) % 2);
            this.mHandler.sendEmptyMessageDelayed(what, 300);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The detector sees every touch that passes to the children, but the return value comes
        // from super, so gestures are observed without taking the touch stream from child views.
        this.mGestureDetector.onTouchEvent(event);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        LogUtils.d("onKey: " + event + ", source = " + event.getSource() + ", InputDevice.SOURCE_TOUCHSCREEN = " + 4098);
        // Touchscreen-sourced keys are ignored, and any other source requests PC mouse mode.
        // Returning false lets the key continue to other handlers.
        if (isFromTouchScreen(event.getSource())) {
            return false;
        }
        sendSwitchMessage(1);
        return false;
    }
}
