package com.privilin.hmcp.beans;

/**
 * Report carrying one cancel type string.
 */
public class ReportExitQueueInBGCancelType extends ReportEventDataVer {
    public String type;

    @Override
    public String toString() {
        return "ReportExitQueueInBGCancelType{" +
                "type='" + type + '\'' +
                '}';
    }
}
