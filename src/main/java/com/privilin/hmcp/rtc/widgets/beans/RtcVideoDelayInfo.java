package com.privilin.hmcp.rtc.widgets.beans;


public class RtcVideoDelayInfo {
    public String getCodecImplementationName() { return null; }
    public String getCodecName() { return null; }
    public int getFrameRateOutput() { return 0; }
    public void setBoardType(String boardType) {}
}
