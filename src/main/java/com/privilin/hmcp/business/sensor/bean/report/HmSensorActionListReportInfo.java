package com.privilin.hmcp.business.sensor.bean.report;


public class HmSensorActionListReportInfo {
    public java.util.List<HmSensorActionReportInfo> sensors;
}
