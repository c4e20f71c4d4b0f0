package com.privilin.hmcp.business.sensor.bean.ws;

/**
 * A sensor message exchanged with the instance's ws-server: its type, the cloud id, the access
 * key, a message id and the data.
 */
public class HmSensorBaseMsg<T> {
    public String type;
    public String cid;
    public String bid;
    public String mid;
    public T data;

    public HmSensorBaseMsg() {
    }

    public HmSensorBaseMsg(String type, String cid, String bid) {
        this.type = type;
        this.cid = cid;
        this.bid = bid;
    }
}
