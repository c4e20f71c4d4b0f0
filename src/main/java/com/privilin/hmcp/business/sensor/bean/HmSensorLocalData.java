package com.privilin.hmcp.business.sensor.bean;

import com.privilin.hmcp.business.sensor.bean.report.HmSensorDataReportInfo;

public class HmSensorLocalData {
    private HmSensorDataReportInfo hmSensorDataReportInfo;
    public HmSensorDataReportInfo report;
    public long reportTimeStamp;
    public int sendPeriodMs;
    public long timeStamp;
    public HmSensorLocalData(int sendPeriodMs, HmSensorDataReportInfo hmSensorDataReportInfo) { this.sendPeriodMs = sendPeriodMs; this.hmSensorDataReportInfo = hmSensorDataReportInfo; }
    public static class HmSensorDataReportInfo {

    }
}
