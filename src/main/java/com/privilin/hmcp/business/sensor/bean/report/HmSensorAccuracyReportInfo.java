package com.privilin.hmcp.business.sensor.bean.report;


public class HmSensorAccuracyReportInfo {

}
