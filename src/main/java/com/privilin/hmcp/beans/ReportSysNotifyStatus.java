/*
 * Reports a system notification type through the cli field, which can be set with a plain setter.
 */
package com.privilin.hmcp.beans;

public class ReportSysNotifyStatus extends ReportEventDataVer {

    /**
     * 通知类型
     */
    public String cli;

    public String getCli() {
        return cli;
    }

    public void setCli(String cli) {
        this.cli = cli;
    }

    @Override
    public String toString() {
        // Only cli appears in this text. Inherited fields are not printed.
        return "ReportSysNotifyStatus{" +
                "cli='" + cli + '\'' +
                '}';
    }
}
