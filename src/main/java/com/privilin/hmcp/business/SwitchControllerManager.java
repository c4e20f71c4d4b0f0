package com.privilin.hmcp.business;

import android.view.KeyEvent;

public class SwitchControllerManager {
    public static SwitchControllerManager getInstance() { return null; }
    public void reportGamePadDeviceInfo(KeyEvent event) {}
    public void reset() {}
}
