/*
 * Touch tuning values: mouse slide offset, mouse slide touch time and click delay for touch-screen
 * mode.
 */
package com.privilin.hmcp.beans;


public class X86TouchConfig {
    public int mouseSlideOffset;
    public long mouseSlideTouchTime;
    public int touchScreenModeClickDelayTime;
}
