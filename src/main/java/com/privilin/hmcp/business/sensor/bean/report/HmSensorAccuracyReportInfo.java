/*
 * ReportInfo holding two public ints, a type and an accuracy, set together by its constructor.
 */
package com.privilin.hmcp.business.sensor.bean.report;


import com.privilin.hmcp.beans.ReportInfo;

public class HmSensorAccuracyReportInfo extends ReportInfo {
    public int type;
    public int accuracy;
    public HmSensorAccuracyReportInfo(int type, int accuracy) { this.type = type; this.accuracy = accuracy; }
}
