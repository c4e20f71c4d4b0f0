/*
 * IME switch result: an int value and a string.
 */
package com.privilin.hmcp.listeners;


public interface SwitchIMECallback {
    void onSwitchIMEResult(int value, String str);
}
