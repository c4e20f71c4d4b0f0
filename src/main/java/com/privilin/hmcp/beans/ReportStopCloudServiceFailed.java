/*
 * Reports a failed release of a cloud instance. It adds the instance id, package name and channel
 * to the common failure fields kept by ReportBaseFailed.
 */
package com.privilin.hmcp.beans;

public class ReportStopCloudServiceFailed extends ReportBaseFailed {

    /**
     * 释放的产品的包名称
     */
    public String pkgName;

    /**
     * 释放的产品的APPCHANNEL
     */
    public String appChannel;

    /**
     * 释放的云实例ID
     */
    public String cid;

    @Override
    public String toString() {
        // cid is printed first even though pkgName is declared first, so the text follows the
        // constructor order, not the field order.
        return "ReportStopCloudServiceFailed{" +
                "cid='" + cid + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", appChannel='" + appChannel + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", httpStatusCode=" + httpStatusCode +
                ", httpMsg='" + httpMsg + '\'' +
                ", timeoutMS=" + timeoutMS +
                ", eventDataVer='" + eventDataVer + '\'' +
                ", retryRequestCount=" + retryRequestCount +
                '}';
    }

    /**
     * After the five failure values come cid, pkgName and appChannel, which are three Strings of
     * the same type. Passing them in the wrong order still compiles but mislabels the report.
     */
    public ReportStopCloudServiceFailed(String errorCode,
                                        String errorMsg,
                                        int httpStatusCode,
                                        String httpMsg,
                                        int timeoutMS,
                                        String cid,
                                        String pkgName,
                                        String appChannel){
        // The superclass call must come first. The three identifiers are then copied as given.
        super(errorCode, errorMsg, httpStatusCode, httpMsg, timeoutMS);
        this.cid = cid;
        this.pkgName = pkgName;
        this.appChannel = appChannel;
    }
}
