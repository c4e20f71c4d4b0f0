package com.privilin.hmcp.business.sensor.bean;


public class HmSensorLocalData {
    public HmSensorDataReportInfo report;
    public long reportTimeStamp;
    public int sendPeriodMs;
    public long timeStamp;
    public static class HmSensorDataReportInfo {

    }
}
