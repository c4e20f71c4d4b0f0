package com.privilin.hmcp.device.input.manager;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.privilin.hmcp.beans.ButtonMappings;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.device.input.interfaces.IDeviceInput;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.utils.ButtonMappingUtil;

import java.util.HashMap;

/**
 * The gamepad/keyboard button mapping of an Android-instance game: its input mode comes from the
 * TV key map of the meta infos (key_map_content_tv), the app may choose another mapping or mode.
 * Key and motion events are left to the video view's own handling (not consumed here).
 */
public class DeviceInputManager implements IDeviceInput {
    private final DeviceInputListener listener;
    private final ButtonMappingUtil buttonMappingUtil = new ButtonMappingUtil();
    private IWebSocket webSocket;
    private ButtonMappings buttonMappings;
    private int inputMode;
    private boolean mappingEnabled;

    public DeviceInputManager(HashMap<String, String> metaInfos, DeviceInputListener listener) {
        this.listener = listener;
        String keyMap = metaInfos == null ? null : metaInfos.get("key_map_content_tv");
        this.inputMode = buttonMappingUtil.getInputMode(keyMap, null);
        this.buttonMappings = buttonMappingUtil.getButtonMapping();
    }

    @Override
    public int getCurrentInputMode() { return inputMode; }

    @Override
    public void onDestroy() {
        webSocket = null;
        mappingEnabled = false;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent motionEvent) { return false; }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { return false; }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) { return false; }

    @Override
    public void setButtonMapping(ButtonMappings buttonMappings) { this.buttonMappings = buttonMappings; }

    /** Takes the mode while the game runs; false before the game started. */
    @Override
    public boolean setButtonMappingMode(boolean gameStarted, int mode) {
        if (!gameStarted) {
            return false;
        }
        inputMode = mode;
        mappingEnabled = buttonMappings != null;
        return true;
    }

    @Override
    public void setWebSocket(IWebSocket webSocketManager) { this.webSocket = webSocketManager; }
}
