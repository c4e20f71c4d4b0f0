/*
 * Reports the playback settings used when a stream starts: resolution id, peak bitrate and target
 * frame rate, all kept as Strings.
 */
package com.privilin.hmcp.beans;

public class ReportStartPlayStream extends ReportEventDataVer {
    /**
     * 分辨率
     */
    public String resolutionId;

    /**
     * 峰值码率
     */
    public String peakBitrate;

    /**
     * 目标帧率
     */
    public String frameRate;

    @Override
    public String toString() {
        return "ReportStartPlayStream{" +
                "resolutionId='" + resolutionId + '\'' +
                ", peakBitrate='" + peakBitrate + '\'' +
                ", frameRate='" + frameRate + '\'' +
                ", eventDataVer='" + eventDataVer + '\'' +
                '}';
    }

    /**
     * The three values are stored as given, with no numeric parsing or range check. The caller
     * must follow the argument order resolution, bitrate, frame rate.
     */
    public ReportStartPlayStream(String resolutionId,
                                 String peakBitrate,
                                 String frameRate){
        this.resolutionId = resolutionId;
        this.peakBitrate = peakBitrate;
        this.frameRate = frameRate;
    }
}
