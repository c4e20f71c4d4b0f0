package com.privilin.hmcp.utils;


public class SpeedGather {
    public String getListString() { return null; }
    public float getMedian() { return 0; }
    public float getQuarter() { return 0; }
    public float getSpeed(float value, float value2) { return 0; }
    public float myStd(float value) { return 0; }
}
