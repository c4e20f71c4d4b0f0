/*
 * Plain holder of four ints: a command, two periods and a sensor type.
 */
package com.privilin.hmcp.business.sensor.bean.ws;


public class HmSensorReceivedMsg {
    public int cmd;
    public int samplingPeriodUs;
    public int sendPeriodMs;
    public int sensorType;
}
