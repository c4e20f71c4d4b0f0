package com.privilin.hmcp.beans;

import org.zallenor.SeiData;

public class RtcSeiData {
    private SeiData seiData;
    private String str;
    private String str2;
    public String getCid() { return null; }
    public long getDecodedTimestamp() { return 0; }
    public long getEncodedTimestamp() { return 0; }
    public String getFrameId() { return null; }
    public long getPreDecoderTimestamp() { return 0; }
    public long getPreEncoderTimestamp() { return 0; }
    public String getUid() { return null; }
    public RtcSeiData(SeiData seiData, String str, String str2) { this.seiData = seiData; this.str = str; this.str2 = str2; }
}
