/*
 * Renewal request passed wherever an IParameter is expected; both durations are in seconds and
 * stay 0 until the caller assigns them.
 */
package com.privilin.hmcp.beans;

/**
 * 续约实体
 */

public class UpdateInstanceTimeParameters implements IParameter{
    /**
     * 续约的实例
     */
    public String cid;
    /**
     * 续约时长, 单位秒
     */
    public int keepAliveTimeSeconds = 0;

    /**
     * 无操作续约, 单位秒
     */
    public int noInputTimeSeconds = 0;

    /**
     * Leaves cid null, so callers fill the public fields after construction.
     */
    public UpdateInstanceTimeParameters() {

    }

    @Override
    public String toString() {
        return "UpdateInstanceTimeParameters{" +
                "cid='" + cid + '\'' +
                ", keepAliveTimeSeconds=" + keepAliveTimeSeconds +
                ", noInputTimeSeconds=" + noInputTimeSeconds +
                '}';
    }
}
