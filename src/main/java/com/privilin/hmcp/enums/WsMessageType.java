package com.privilin.hmcp.enums;


public enum WsMessageType {
    CLIPBOARD_TYPE, SHELL_TYPE, CAP_SCREEN_TYPE;
}
