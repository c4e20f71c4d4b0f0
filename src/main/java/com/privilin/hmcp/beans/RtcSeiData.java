/*
 * Wraps one SeiData record together with two strings, exposing the frame id and four timestamps
 * from the record and the strings as cid and uid.
 */
package com.privilin.hmcp.beans;

import org.zallenor.SeiData;

public class RtcSeiData {
    private SeiData seiData;
    private String str;
    private String str2;
    /**
     * getCid returns the second constructor argument and getUid the third.
     */
    public String getCid() { return str; }
    /**
     * Each timestamp getter reads through to seiData, so a null seiData makes it throw
     * NullPointerException.
     */
    public long getDecodedTimestamp() { return seiData.decodedTimestamp; }
    public long getEncodedTimestamp() { return seiData.encodedTimestamp; }
    public String getFrameId() { return seiData.frameId; }
    public long getPreDecoderTimestamp() { return seiData.preDecoderTimestamp; }
    public long getPreEncoderTimestamp() { return seiData.preEncoderTimestamp; }
    public String getUid() { return str2; }
    public RtcSeiData(SeiData seiData, String str, String str2) { this.seiData = seiData; this.str = str; this.str2 = str2; }
}
