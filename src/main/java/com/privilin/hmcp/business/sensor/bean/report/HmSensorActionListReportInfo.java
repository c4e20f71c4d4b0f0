/*
 * ReportInfo wrapping a mutable list of HmSensorActionReportInfo entries that starts empty.
 */
package com.privilin.hmcp.business.sensor.bean.report;


public class HmSensorActionListReportInfo extends com.privilin.hmcp.beans.ReportInfo {
    public java.util.List<HmSensorActionReportInfo> sensors = new java.util.ArrayList<>();
}
