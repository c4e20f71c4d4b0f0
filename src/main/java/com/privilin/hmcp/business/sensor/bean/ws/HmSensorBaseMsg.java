package com.privilin.hmcp.business.sensor.bean.ws;


public class HmSensorBaseMsg {
    public HmSensorSendMsg data;
}
