/*
 * Forwards press, release, key and text callbacks to the KeyboardView's own keyboardListener and
 * dismisses the view's popup keyboard after each key or text. Swipe callbacks are dropped.
 */
package com.privilin.keyboard;

public final class KeyboardActionForwarder implements KeyboardView.KeyboardListener {

    public final KeyboardView keyboardView;

    public KeyboardActionForwarder(KeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    @Override
    public final void onPress(int i) {
        keyboardView.keyboardListener.onPress(i);
    }

    @Override
    public final void onKey(int code, int[] keyCodes) {
        KeyboardView keyboardView = this.keyboardView;
        keyboardView.keyboardListener.onKey(code, keyCodes);
        // Dismissal comes after delivery, so the listener handles the key while the popup is still
        // showing.
        keyboardView.dismissPopupKeyboard();
    }

    @Override
    public final void onText(CharSequence text) {
        KeyboardView keyboardView = this.keyboardView;
        keyboardView.keyboardListener.onText(text);
        keyboardView.dismissPopupKeyboard();
    }

    @Override
    public final void onRelease(int i) {
        keyboardView.keyboardListener.onRelease(i);
    }

    @Override
    public final void onSwipeRight() {
        // NOOP
    }

    @Override
    public final void onSwipeLeft() {
        // NOOP
    }

    @Override
    public final void onSwipeUp() {
        // NOOP
    }

    @Override
    public final void onSwipeDown() {
        // NOOP
    }
}
