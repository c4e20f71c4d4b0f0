/*
 * ReportInfo with an int type and an initially empty list of readings, each a timestamp plus float
 * values.
 */
package com.privilin.hmcp.business.sensor.bean.report;


import java.util.List;

public class HmSensorDataReportInfo extends com.privilin.hmcp.beans.ReportInfo {
    public List<InnerData> data = new java.util.ArrayList<>();
    public int type;
    public static class InnerData {
        public long timestamp;
        public float[] value;
    }
}
