/*
 * Wraps one integer colour mode, read and written through getMode and setMode.
 */
package com.privilin.hmcp.beans;


public class ColorMode {
    private int value;
    public int getMode() { return value; }
    public void setMode(int value) { this.value = value; }
    public ColorMode(int value) { this.value = value; }
}
