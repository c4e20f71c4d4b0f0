/*
 * One ControlInfo entry pairs a numeric cid with an integer position; ControlDistributeParam sends
 * a list of these. Access is through plain getters and setters.
 */
package com.privilin.hmcp.beans;

public class ControlInfo implements IParameter {
    private long cid;
    private int position;


    @Override
    public String toString() {
        return "ControlInfo{" +
                "cid=" + cid +
                ", position=" + position +
                '}';
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
