/*
 * Reports a route trace for an instance address, holding the address and the trace log as Strings.
 */
package com.privilin.hmcp.beans;

public class ReportTranceRoute extends ReportEventDataVer {

    /**
     * SAAS地址
     */
    public String instanceUrl;

    /**
     * 拼接后的SAAS地址
     */
    public String traceRouteLog;

    @Override
    public String toString() {
        return "ReportTranceRoute{" +
                "instanceUrl='" + instanceUrl + '\'' +
                ", traceRouteLog='" + traceRouteLog + '\'' +
                ", eventDataVer='" + eventDataVer + '\'' +
                '}';
    }

    /**
     * The first argument is the address and the second is the log text. Both are stored unchanged.
     */
    public ReportTranceRoute(String instanceUrl,
                             String traceRouteLog) {
        this.instanceUrl = instanceUrl;
        this.traceRouteLog = traceRouteLog;
    }
}
