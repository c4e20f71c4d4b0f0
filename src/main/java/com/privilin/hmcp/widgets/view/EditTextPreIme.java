/*
 * An EditText that reports events a soft keyboard would otherwise hide from the app. Back key
 * events reach a listener before the IME sees them. A wrapped InputConnection turns
 * single-character deletes into DEL key events and hands key events to an OnKeyListener while
 * nothing precedes the cursor. When composition finishes, a delayed check compares the window's
 * visible height with the display height; if the keyboard looks gone, it calls the keyboard
 * listener once and drops it. setSoftKeyListener must supply the Activity for that height check to
 * measure anything.
 */
package com.privilin.hmcp.widgets.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.privilin.hmcp.utils.HmIMEManager;
import com.privilin.hmcp.utils.LogUtils;

/**
 * 获取软键盘中的按键事件
 */
public class EditTextPreIme extends EditText {

    private static final String TAG = EditTextPreIme.class.getSimpleName();
    private KeyEventPreImeListener mKeyEventPreImeListener;
    private HmIMEManager.HmKeyBoardListener mHmKeyBoardListener;
    /**
     * True while a hide check is posted and has not yet run; it blocks scheduling a second check.
     */
    private boolean isFinish;
    /**
     * Window owner used for both height measurements; it is set only through setSoftKeyListener.
     */
    private Activity mActivity;
    private View.OnKeyListener mKeyListener;


    public EditTextPreIme(Context context) {
        super(context);
    }

    public EditTextPreIme(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextPreIme(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取根视图的可见高度
     */
    private float getRootViewVisibleHeight() {
        // Returns 0 when no Activity is set or measuring throws; a height of 0 gives a ratio of 1
        // in isNotCoverRootView, so it counts as covered.
        float height = 0;
        try {
            if (mActivity != null) {
                View rootView = mActivity.getWindow().getDecorView();
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                height = r.height();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getRootViewVisibleHeight：" + e);
        }
        return height;
    }

    /**
     * 判断是否是键盘消失
     */
    private boolean isNotCoverRootView() {
        boolean notCoverRootView = true;
        if (mActivity != null) {
            int screenHeight = mActivity.getWindowManager().getDefaultDisplay().getHeight();
            float visibleHeight = getRootViewVisibleHeight();
            // The keyboard counts as hidden when the visible frame differs from the display height
            // by under 20%: with a display of 2000, visible 1900 gives 0.05 (hidden) and visible
            // 1200 gives 0.4 (covered). With no Activity it reports hidden.
            float ratio = Math.abs((visibleHeight - screenHeight)) / screenHeight;
            LogUtils.i(TAG, visibleHeight + "：isCoverRootView：" + ratio);
            notCoverRootView = ratio < 0.2f ? true : false;
        }
        return notCoverRootView;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Both down and up back events reach the listener, and the event always continues to
        // super, so the listener can observe it but not consume it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mKeyEventPreImeListener != null) {
                mKeyEventPreImeListener.onEvent(event);
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        //使用MyInputConnection包装默认生成的InputConnection
        final InputConnection ic = super.onCreateInputConnection(outAttrs);
        return new MyInputConnection(ic, true);
    }

    //自定义InputConnectionWrapper，用于拦截文本编辑时的退格键
    public class MyInputConnection extends InputConnectionWrapper {

        public MyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            //通常是退格键
            if (beforeLength == 1 && afterLength == 0) {
                // These go through this wrapper's sendKeyEvent, so the empty-before-cursor check
                // applies to them too; the && skips the up event if the down one fails.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN
                        , KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP
                        , KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        //延迟检查键盘是否已收起
        @Override
        public boolean finishComposingText() {
            LogUtils.e(TAG, "==finishComposingText====");
            // isFinish allows only one pending check at a time. The runnable clears it once the
            // check has run.
            if (!isFinish && mHmKeyBoardListener != null) {
                isFinish = true;
                handler.postDelayed(hideKeyboardRunnable, 100);
            }
            return super.finishComposingText();
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // An empty or null result means nothing precedes the cursor, for example backspace in
            // an empty field; only then does the OnKeyListener see the key, its return value is
            // ignored, and the event is still passed on.
            if (TextUtils.isEmpty(getTextBeforeCursor(1, 1))) {
                if (mKeyListener != null) {
                    mKeyListener.onKey(EditTextPreIme.this, event.getKeyCode(), event);
                }
            }
            return super.sendKeyEvent(event);
        }
    }

    /**
     * Handler() binds to the looper of the thread that constructs the view, so the hide check runs
     * on that thread.
     */
    private final Handler handler = new Handler();
    private final Runnable hideKeyboardRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                boolean notCoverRootView = isNotCoverRootView();
                if (notCoverRootView) {
                    // The listener is cleared after firing, so a hide is reported once per
                    // setHmKeyBoardListener call; isFinish is reset in both branches so later
                    // composition can schedule a new check.
                    mHmKeyBoardListener.onKeyBoardHide();
                    mHmKeyBoardListener = null;
                    isFinish = false;
                } else {
                    isFinish = false;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "isRealHide() Exception:" + e);
            }
        }
    };


    public void setHmKeyBoardListener(HmIMEManager.HmKeyBoardListener listener) {
        this.mHmKeyBoardListener = listener;
    }

    public void setKeyEventListener(KeyEventPreImeListener listener) {
        mKeyEventPreImeListener = listener;
    }

    public void setSoftKeyListener(Activity activity, View.OnKeyListener onKeyListener) {
        mActivity = activity;
        mKeyListener = onKeyListener;
    }

    public interface KeyEventPreImeListener {
        public void onEvent(KeyEvent event);
    }


}
