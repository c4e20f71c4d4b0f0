package com.privilin.hmcp.business.sensor.bean.ws;


public class HmSensorSendMsg {
    private int eventType;
    private int accuracy;
    private float[] values;
    public HmSensorSendMsg(int eventType, int accuracy, float[] values) { this.eventType = eventType; this.accuracy = accuracy; this.values = values; }
}
