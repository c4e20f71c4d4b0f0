package com.privilin.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.util.AttributeSet;

import java.util.List;

/**
 * The soft keyboard of the game screen: the platform keyboard view, with the listener, swipe state
 * and key dispatch that KeyboardActionForwarder and SwipeGestureListener use.
 */
public class KeyboardView extends android.inputmethodservice.KeyboardView {
    private static final int NOT_A_KEY = -1;

    /**
     * The platform listener, with the four swipes under their own names.
     */
    public interface KeyboardListener extends OnKeyboardActionListener {
        void onSwipeLeft();

        void onSwipeRight();

        void onSwipeDown();

        void onSwipeUp();

        @Override
        default void swipeLeft() {
            onSwipeLeft();
        }

        @Override
        default void swipeRight() {
            onSwipeRight();
        }

        @Override
        default void swipeDown() {
            onSwipeDown();
        }

        @Override
        default void swipeUp() {
            onSwipeUp();
        }
    }

    /**
     * A keyboard listener whose callbacks do nothing until overridden.
     */
    public abstract static class OnKeyActionListener implements KeyboardListener {
        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void onSwipeLeft() {
        }

        @Override
        public void onSwipeRight() {
        }

        @Override
        public void onSwipeDown() {
        }

        @Override
        public void onSwipeUp() {
        }
    }

    /**
     * The last four touch points (x, y, time) and the velocities worked out from them.
     */
    public static final class SwipeTracker {
        public final float[] pastX = new float[4];
        public final float[] pastY = new float[4];
        public final long[] pastTime = new long[4];
        public float xVelocity;
        public float yVelocity;
    }

    public KeyboardListener keyboardListener;
    public final SwipeTracker swipeTracker = new SwipeTracker();
    public int swipeThreshold;
    public boolean disambiguateSwipe = true;
    public int downKey = NOT_A_KEY;

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeThreshold = (int) (500 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setOnKeyboardActionListener(OnKeyboardActionListener listener) {
        super.setOnKeyboardActionListener(listener);
        keyboardListener = (KeyboardListener) listener;
    }

    /**
     * Sends the key at keyIndex of the current keyboard to the listener as a key and its release.
     */
    public void sendKey(int keyIndex, int x, int y, long eventTime) {
        Keyboard keyboard = getKeyboard();
        if (keyboard == null || keyboardListener == null || keyIndex == NOT_A_KEY) {
            return;
        }
        List<Keyboard.Key> keys = keyboard.getKeys();
        if (keyIndex < 0 || keyIndex >= keys.size()) {
            return;
        }
        Keyboard.Key key = keys.get(keyIndex);
        keyboardListener.onKey(key.codes[0], key.codes);
        keyboardListener.onRelease(key.codes[0]);
    }

    public void dismissPopupKeyboard() {
        closing();
    }
}
