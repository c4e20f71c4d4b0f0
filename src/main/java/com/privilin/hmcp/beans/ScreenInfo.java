/*
 * Screen description holding dpi and resolution, both kept as strings.
 */
package com.privilin.hmcp.beans;


public class ScreenInfo {
    public String dpi;
    public String resolution;
}
