package com.privilin.hmcp.business.sensor.bean.report;


public class HmSensorDataReportInfo {
    public List<InnerData> data;
    public int type;
    public static class InnerData {
        public long timestamp;
        public float[] value;
    }
}
