/*
 * Contract for device input handling: Android key and generic motion events come in and return a
 * handled flag, with setters for the web socket, button mappings and mapping mode, plus the
 * current mode and teardown.
 */
package com.privilin.hmcp.device.input.interfaces;

import android.view.KeyEvent;
import android.view.MotionEvent;
import com.privilin.hmcp.beans.ButtonMappings;
import com.privilin.hmcp.business.IWebSocket;

public interface IDeviceInput {
    int getCurrentInputMode();
    void onDestroy();
    boolean onGenericMotionEvent(MotionEvent motionEvent);
    boolean onKeyDown(int keyCode, KeyEvent event);
    boolean onKeyUp(int keyCode, KeyEvent event);
    void setButtonMapping(ButtonMappings buttonMappings);
    boolean setButtonMappingMode(boolean enable, int value);
    void setWebSocket(IWebSocket webSocketManager);
}
