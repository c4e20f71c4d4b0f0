package com.privilin.hmcp.beans;


public class RecordParameter {
    public void setChannel(String channel) {}
    public void setSampleRate(int sampleRate) {}
}
