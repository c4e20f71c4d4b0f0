/*
 * Vibration request: amplitude, duration, target device id and a dual-vibrate flag.
 */
package com.privilin.hmcp.beans;


public class VibratorMsg {
    public int amplitude;
    public int deviceId;
    public int duration;
    public boolean isDualVibrate;
}
