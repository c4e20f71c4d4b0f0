/*
 * Holds four string fields, hm_sys_config_notify, cli, socketId and currentTimeMillis, each with a
 * getter and setter, and prints all four from toString.
 */
package com.privilin.hmcp.beans;

public class HmSysNotify {
    /**
     * Fields are package-private, so classes in this package can read them directly as well as
     * through the accessors.
     */
    String hm_sys_config_notify;
    String cli;
    String socketId;

    /**
     * Kept as a String rather than a number, so callers must parse it themselves to compare times.
     */
    String currentTimeMillis;

    @Override
    public String toString() {
        return "HmSysNotify{" +
                "hm_sys_config_notify='" + hm_sys_config_notify + '\'' +
                ", cli='" + cli + '\'' +
                ", socketId='" + socketId + '\'' +
                ", currentTimeMillis='" + currentTimeMillis + '\'' +
                '}';
    }

    public String getCli() {
        return cli;
    }

    public String getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public String getHm_sys_config_notify() {
        return hm_sys_config_notify;
    }

    public String getSocketId() {
        return socketId;
    }

    public void setCli(String cli) {
        this.cli = cli;
    }

    public void setCurrentTimeMillis(String currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

    public void setHm_sys_config_notify(String hm_sys_config_notify) {
        this.hm_sys_config_notify = hm_sys_config_notify;
    }

    public void setSocketId(String socketId) {
        this.socketId = socketId;
    }
}
