package com.privilin.hmcp.business.sensor.bean;

import com.privilin.hmcp.business.sensor.bean.report.HmSensorDataReportInfo;

/** One registered sensor: how often its data is sent, when it was last sent/reported, and the data gathered for the next report. */
public class HmSensorLocalData {
    public HmSensorDataReportInfo report;
    public long reportTimeStamp;
    public int sendPeriodMs;
    public long timeStamp;

    public HmSensorLocalData(int sendPeriodMs, HmSensorDataReportInfo report) {
        this.sendPeriodMs = sendPeriodMs;
        this.report = report;
    }
}
