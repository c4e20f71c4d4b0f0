package com.privilin.hmcp.beans;

/**
 * One gamepad state as XInput has it: the pressed buttons, the triggers (L2/R2 pressed and their
 * axis 0..1) and the sticks (-1..1, y down).
 */
public class JoyStickBean {
    public static final int DPAD_UP = 0x0001, DPAD_DOWN = 0x0002, DPAD_LEFT = 0x0004, DPAD_RIGHT = 0x0008;
    public static final int START = 0x0010, BACK = 0x0020, LEFT_THUMB = 0x0040, RIGHT_THUMB = 0x0080;
    public static final int LEFT_SHOULDER = 0x0100, RIGHT_SHOULDER = 0x0200, A = 0x1000, B = 0x2000, X = 0x4000, Y = 0x8000;
    public boolean L2;
    public float L2AxisValue;
    public float L_X;
    public float L_Y;
    public boolean R2;
    public float R2AxisValue;
    public float R_X;
    public float R_Y;
    public int buttons;

    /** The XInput button mask of the pressed buttons. */
    public int getBtnValue() { return buttons; }

    @Override
    public String toString() {
        return "JoyStickBean{buttons=" + buttons + ", L2=" + L2AxisValue + ", R2=" + R2AxisValue + ", L=(" + L_X + "," + L_Y + "), R=(" + R_X + "," + R_Y + ")}";
    }
}
