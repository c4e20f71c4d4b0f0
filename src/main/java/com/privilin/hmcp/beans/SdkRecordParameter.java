package com.privilin.hmcp.beans;


public class SdkRecordParameter {
    public int getChannel() { return 0; }
    public String getEncoding() { return null; }
    public int getSampleRate() { return 0; }
    public void setChannel(Integer integer) {}
    public void setSampleRate(Integer integer) {}
}
