package com.privilin.hmcp.beans;


public class ColorMode {
    public int getMode() { return 0; }
    public void setMode(int mode) {}
}
