package com.privilin.hmcp.beans;

/**
 * Start-of-switch report that adds the automatic switch settings (duration, frozen time, detect
 * interval and frame-rate drop percent) to the parent's resolution pair.
 */
public class ReportChangeResolutionStart extends ReportChangeResolutionInfo {
    //自动切换时长
    public String autoSwitchDuration;
    //自动切换防抖区间
    public String autoSwitchFrozenTime;

    //帧率检测间隔
    public String autoSwitchDetectInterval;
    //帧率下降百分比
    public String percent;

    @Override
    public String toString() {
        return "ReportChangeResolutionStart{" +
                "autoSwitchDuration='" + autoSwitchDuration + '\'' +
                ", autoSwitchFrozenTime='" + autoSwitchFrozenTime + '\'' +
                ", autoSwitchDetectInterval='" + autoSwitchDetectInterval + '\'' +
                ", percent='" + percent + '\'' +
                ", curResolutionId='" + curResolutionId + '\'' +
                ", curPeakBitRate='" + curPeakBitRate + '\'' +
                ", preResolutionId='" + resolutionId + '\'' +
                ", prePeakBitRate='" + resolutionPeakBitRate + '\'' +
                ", eventDataVer='" + eventDataVer + '\'' +
                '}';
    }

    /**
     * The previous resolution id and bit rate are passed into the parent's resolutionId and
     * resolutionPeakBitRate fields, so they are read back under those names.
     */
    public ReportChangeResolutionStart(String curResolutionId, String curPeakBitRate, String preResolutionId, String prePeakBitRate, String autoSwitchDuration, String autoSwitchFrozenTime, String autoSwitchDetectInterval, String percent) {
        super(curResolutionId, curPeakBitRate, preResolutionId, prePeakBitRate);
        this.autoSwitchDuration = autoSwitchDuration;
        this.autoSwitchFrozenTime = autoSwitchFrozenTime;
        this.autoSwitchDetectInterval = autoSwitchDetectInterval;
        this.percent = percent;
    }
}
