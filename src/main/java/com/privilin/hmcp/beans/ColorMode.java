package com.privilin.hmcp.beans;


public class ColorMode {
    private int value;
    public int getMode() { return 0; }
    public void setMode(int value) {}
    public ColorMode(int value) { this.value = value; }
}
