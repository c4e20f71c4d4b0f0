package com.privilin.hmcp.business.sensor.bean.report;


public class HmSensorActionListReportInfo {
    public zzmark.__M_HmSensorActionListReportInfo_sensors sensors;
}
