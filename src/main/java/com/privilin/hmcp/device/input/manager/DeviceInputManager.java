package com.privilin.hmcp.device.input.manager;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.privilin.hmcp.beans.ButtonMappings;
import com.privilin.hmcp.business.HmInputTransDevice;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.device.input.interfaces.IDeviceInput;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.utils.ButtonMappingUtil;
import com.privilin.hmcp.utils.KeyMapUtil;

import java.util.HashMap;

/**
 * The gamepad/keyboard button mapping of an Android-instance game: its input mode comes from the
 * TV key map of the meta infos (key_map_content_tv), the app may choose another mapping or mode.
 * Physical keys go to the instance's input socket as "keyDown:<code>" / "keyUp:<code>", gamepad
 * buttons and the gamepad's hat as "gamePad:<code>:<1 down|0 up>", codes as KeyMapUtil passes them.
 * Back and volume stay with the device; keys without a code are left to the view.
 */
public class DeviceInputManager implements IDeviceInput {
    private final DeviceInputListener listener;
    private final ButtonMappingUtil buttonMappingUtil = new ButtonMappingUtil();
    private IWebSocket webSocket;
    private ButtonMappings buttonMappings;
    private int inputMode;
    private boolean mappingEnabled;
    private int hatKeyX;
    private int hatKeyY;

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
    public boolean onGenericMotionEvent(MotionEvent motionEvent) {
        if (webSocket == null || motionEvent.getAction() != MotionEvent.ACTION_MOVE
                || (motionEvent.getSource() & InputDevice.SOURCE_JOYSTICK) != InputDevice.SOURCE_JOYSTICK) {
            return false;
        }
        float x = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_X);
        float y = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_Y);
        hatKeyX = hatKey(hatKeyX, x < -0.5f ? KeyEvent.KEYCODE_DPAD_LEFT : x > 0.5f ? KeyEvent.KEYCODE_DPAD_RIGHT : 0);
        hatKeyY = hatKey(hatKeyY, y < -0.5f ? KeyEvent.KEYCODE_DPAD_UP : y > 0.5f ? KeyEvent.KEYCODE_DPAD_DOWN : 0);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { return sendKey(keyCode, event, true); }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) { return sendKey(keyCode, event, false); }

    private boolean sendKey(int keyCode, KeyEvent event, boolean down) {
        int code = KeyMapUtil.androidKeyCode2PASSKey(keyCode);
        if (webSocket == null || code == 0 || keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            return false;
        }
        if (down && event != null && event.getRepeatCount() > 0) {
            return true;
        }
        String data = KeyEvent.isGamepadButton(keyCode) ? "gamePad:" + code + ":" + (down ? 1 : 0)
                : (down ? "keyDown:" : "keyUp:") + code;
        HmInputTransDevice.getInstance().sendInputDataToInstance(webSocket, data);
        return true;
    }

    /** Releases the hat key held so far and presses the new one (0 = none); returns the one held. */
    private int hatKey(int held, int now) {
        if (held != now) {
            if (held != 0) {
                HmInputTransDevice.getInstance().sendInputDataToInstance(webSocket, "gamePad:" + KeyMapUtil.androidKeyCode2PASSKey(held) + ":0");
            }
            if (now != 0) {
                HmInputTransDevice.getInstance().sendInputDataToInstance(webSocket, "gamePad:" + KeyMapUtil.androidKeyCode2PASSKey(now) + ":1");
            }
        }
        return now;
    }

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
