package com.privilin.hmcp.beans;


public class RtcSeiData {
    public String getCid() { return null; }
    public long getDecodedTimestamp() { return 0; }
    public long getEncodedTimestamp() { return 0; }
    public String getFrameId() { return null; }
    public long getPreDecoderTimestamp() { return 0; }
    public long getPreEncoderTimestamp() { return 0; }
    public String getUid() { return null; }
}
