package com.privilin.hmcp.beans;

/**
 * Report for a finished resolution switch, holding the new and previous resolution ids with their
 * peak bit rates and the total switch time.
 */
public class ReportChangeResolutionEnd extends ReportEventDataVer {
    public String curResolutionId;
    //原始码率值
    public String curPeakBitRate;

    public String preResolutionId;
    public String prePeakBitRate;

    //切换总耗时
    public String interval;

    @Override
    public String toString() {
        return "ReportChangeResolutionEnd{" +
                "curResolutionId='" + curResolutionId + '\'' +
                ", curPeakBitRate='" + curPeakBitRate + '\'' +
                ", preResolutionId='" + preResolutionId + '\'' +
                ", prePeakBitRate='" + prePeakBitRate + '\'' +
                ", interval='" + interval + '\'' +
                ", eventDataVer='" + eventDataVer + '\'' +
                '}';
    }

    /**
     * All values are passed as strings, so interval and bit rates carry no unit or numeric check
     * here.
     */
    public ReportChangeResolutionEnd(String curResolutionId, String curPeakBitRate, String preResolutionId, String prePeakBitRate, String interval) {
        this.curResolutionId = curResolutionId;
        this.curPeakBitRate = curPeakBitRate;
        this.preResolutionId = preResolutionId;
        this.prePeakBitRate = prePeakBitRate;
        this.interval = interval;
    }
}
