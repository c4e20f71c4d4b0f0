package com.privilin.hmcp.listeners;


public interface SwitchIMECallback {
    void onSwitchIMEResult(int result, String str);
}
