/*
 * Carries a cid, a hangup time in seconds and a hangupType that starts at 0, and prints all three
 * from toString.
 */
package com.privilin.hmcp.beans;

/**
 * 保活参数
 */

public class ForceKeepAliveParameters implements IParameter {
    public String cid;
    public long hangupTimeSeconds;
    public int hangupType = 0;

    @Override
    public String toString() {
        return "ForceKeepAliveParameters{" +
                "cid='" + cid + '\'' +
                ", hangupTimeSeconds=" + hangupTimeSeconds +
                ", hangupType=" + hangupType +
                '}';
    }

}
