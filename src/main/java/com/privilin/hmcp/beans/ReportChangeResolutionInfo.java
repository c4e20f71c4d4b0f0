package com.privilin.hmcp.beans;

/**
 * Resolution-change report pairing the current resolution id and peak bit rate with a second
 * resolution id and its peak bit rate.
 */
public class ReportChangeResolutionInfo extends ReportEventDataVer {
    //候选分辨率等级
    public String curResolutionId;
    //原始码率值
    public String curPeakBitRate;

    public String resolutionId;
    public String resolutionPeakBitRate;

    @Override
    public String toString() {
        return "ReportChangeResolutionInfo{" +
                "curResolutionId='" + curResolutionId + '\'' +
                ", curPeakBitRate='" + curPeakBitRate + '\'' +
                ", resolutionId='" + resolutionId + '\'' +
                ", resolutionPeakBitRate='" + resolutionPeakBitRate + '\'' +
                ", eventDataVer='" + eventDataVer + '\'' +
                '}';
    }

    /**
     * Stores the four strings unchanged; eventDataVer keeps its default.
     */
    public ReportChangeResolutionInfo(String curResolutionId, String curPeakBitRate, String resolutionId, String resolutionPeakBitRate) {
        this.curResolutionId = curResolutionId;
        this.curPeakBitRate = curPeakBitRate;
        this.resolutionId = resolutionId;
        this.resolutionPeakBitRate = resolutionPeakBitRate;
    }
}
