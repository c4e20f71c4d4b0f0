package com.privilin.hmcp.business.sensor.bean.ws;

/** One sensor reading for the instance: the sensor type (as in HmSensorReceivedMsg), its accuracy and values. */
public class HmSensorSendMsg {
    public int sensorType;
    public int accuracy;
    public float[] values;
    public HmSensorSendMsg(int eventType, int accuracy, float[] values) { this.sensorType = eventType; this.accuracy = accuracy; this.values = values; }
}
