package com.privilin.hmcp.device.input.enums;

/**
 * Keys the app can send to the instance (sendKeyEvent).
 */
public enum KeyType {
    KEY_BACK
}
