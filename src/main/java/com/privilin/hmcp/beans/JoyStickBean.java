package com.privilin.hmcp.beans;


public class JoyStickBean {
    public boolean L2;
    public int L2AxisValue;
    public short L_X;
    public short L_Y;
    public boolean R2;
    public int R2AxisValue;
    public short R_X;
    public short R_Y;
    public int getBtnValue() { return 0; }
}
