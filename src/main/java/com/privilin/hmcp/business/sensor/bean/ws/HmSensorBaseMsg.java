package com.privilin.hmcp.business.sensor.bean.ws;

/**
 * A sensor message exchanged with the instance's ws-server: the command, the cloud id, the access
 * key, a message id and the data.
 */
public class HmSensorBaseMsg<T> {
    public String cmd;
    public String cid;
    public String bid;
    public String mid;
    public T data;

    public HmSensorBaseMsg() {
    }

    public HmSensorBaseMsg(String cmd, String cid, String bid) {
        this.cmd = cmd;
        this.cid = cid;
        this.bid = bid;
    }
}
