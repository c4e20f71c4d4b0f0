/*
 * Reports the state of a named feature switch. The status is kept as a String, using the values
 * given in the field comment.
 */
package com.privilin.hmcp.beans;

public class ReportSwitchStatus extends ReportEventDataVer {

    private static final long serialVersionUID = 1L;
    /**
     * 功能开关名
     */
    public String name;

    /**
     * 功能打开状态 1 开 0 关
     */
    public String status;

    @Override
    public String toString() {
        // Prints name, status and the inherited eventDataVer on a single line.
        return "ReportSwitchStatus{" + "name='" + name + '\'' + ", status='" + status + '\'' + ", eventDataVer='" + eventDataVer + '\'' + '}';
    }

    public ReportSwitchStatus(String name, String status) {
        this.name = name;
        this.status = status;
    }
}
