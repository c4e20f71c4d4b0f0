package com.privilin.hmcp.enums;


public enum TouchMode {
    TOUCH_MODE_NONE, TOUCH_MODE_SCREEN;
}
