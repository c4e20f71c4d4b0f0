/*
 * Receives what LocalKeyboardModel produces: text as "textIM:" strings, key events as an action
 * name plus a mapped key, and show or hide notices.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.enums.ScreenOrientation;

public interface LocalKeyboardModelListener {
    void onInputHide();
    void onSendText(String content);
    void onScreenOrientationForKeyboard(ScreenOrientation orientation);
    void onKeyboardEvent(String keyboardType, String keyCode);
    void onKeyboardEvent(String keyboardType, int keyboardValue);
    void onSendKeyboardHeightPercent();
    void onCallbackLocalKeyboardShow();
}
