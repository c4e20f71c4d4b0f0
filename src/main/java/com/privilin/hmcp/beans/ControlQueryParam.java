/*
 * Query parameter identifying a cid and an environment type, exposed through plain getters and
 * setters; toString prints both for logging.
 */
package com.privilin.hmcp.beans;

public class ControlQueryParam implements IParameter {
    private long cid;
    private String envType;

    @Override
    public String toString() {
        return "ControlQueryParam{" +
                "cid=" + cid +
                ", envType='" + envType + '\'' +
                '}';
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getEnvType() {
        return envType;
    }

    public void setEnvType(String envType) {
        this.envType = envType;
    }
}
