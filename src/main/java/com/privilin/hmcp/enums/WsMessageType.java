package com.privilin.hmcp.enums;

/**
 * Kind of a message sent to the instance's ws-server.
 */
public enum WsMessageType {
    INTENT_TYPE,
    GPS_TYPE,
    CLIPBOARD_TYPE,
    UPDATE_VIEW_TYPE,
    CAP_SCREEN_TYPE,
    MISC_TYPE,
    SHELL_TYPE
}
