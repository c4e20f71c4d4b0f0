/*
 * Request parameter that sends one cid and an environment type together with a list of ControlInfo
 * entries, each pairing a cid with a position. The state lives in private fields behind plain
 * getters and setters.
 */
package com.privilin.hmcp.beans;

import java.util.List;

public class ControlDistributeParam implements IParameter {
    private long cid;
    private String envType;
    private List<ControlInfo> controlInfos;


    @Override
    public String toString() {
        return "ControlDistributeParam{" +
                "cid=" + cid +
                ", controlInfos=" + controlInfos +
                ", envType='" + envType + '\'' +
                '}';
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public List<ControlInfo> getControlInfos() {
        return controlInfos;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here.
     */
    public void setControlInfos(List<ControlInfo> controlInfos) {
        this.controlInfos = controlInfos;
    }

    public String getEnvType() {
        return envType;
    }

    public void setEnvType(String envType) {
        this.envType = envType;
    }
}
