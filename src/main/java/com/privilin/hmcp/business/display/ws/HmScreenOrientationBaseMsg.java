package com.privilin.hmcp.business.display.ws;

/**
 * A screen message for the instance's ws-server: its type, the cloud id, the access key (bid),
 * a message id and the data.
 */
public class HmScreenOrientationBaseMsg<T> {
    public String type;
    public String cid;
    public String bid;
    public String mid;
    public T data;

    public HmScreenOrientationBaseMsg(String type, String cid, String bid) {
        this.type = type;
        this.cid = cid;
        this.bid = bid;
        this.mid = "A" + System.currentTimeMillis();
    }
}
