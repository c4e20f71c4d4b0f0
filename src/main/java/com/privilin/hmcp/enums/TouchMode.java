package com.privilin.hmcp.enums;

/**
 * How touches on the video view are sent: not at all, as screen touches, as a mouse, or as
 * multi-touch.
 */
public enum TouchMode {
    TOUCH_MODE_NONE(0),
    TOUCH_MODE_SCREEN(1),
    TOUCH_MODE_MOUSE(2),
    TOUCH_MODE_MULTIPLE(3);

    private final int value;

    TouchMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The mode of a config value; unknown values mean screen touches. */
    public static TouchMode parse(int value) {
        for (TouchMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return TOUCH_MODE_SCREEN;
    }
}
