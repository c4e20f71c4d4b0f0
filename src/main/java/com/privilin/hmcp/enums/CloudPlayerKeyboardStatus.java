/*
 * Keyboard state, hidden or shown, passed to
 * HmcpPlayerListener.onCloudPlayerKeyboardStatusChanged.
 */
package com.privilin.hmcp.enums;


public enum CloudPlayerKeyboardStatus {
    CLOUD_PLAYER_KEYBOARD_STATUS_HIDE, CLOUD_PLAYER_KEYBOARD_STATUS_SHOW;
}
