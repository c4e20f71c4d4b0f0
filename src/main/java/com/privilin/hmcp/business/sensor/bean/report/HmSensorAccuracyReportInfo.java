package com.privilin.hmcp.business.sensor.bean.report;


public class HmSensorAccuracyReportInfo {
    private int type;
    private int accuracy;
    public HmSensorAccuracyReportInfo(int type, int accuracy) { this.type = type; this.accuracy = accuracy; }
}
