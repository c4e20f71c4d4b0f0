/*
 * Reports a failed query for cloud application configuration. It pairs the same product
 * identifiers as ReportGetConfig with the failure details stored by ReportBaseFailed.
 */
package com.privilin.hmcp.beans;

/**
 * 获取云应用配置状态失败上报
 */
public class ReportGetConfigInfoFailed extends ReportBaseFailed {

    /**
     * 是用于区分该产品的标识
     */
    public String appChannel;

    /**
     * 要查询配置的产品包名称
     */
    public String pkgName;

    @Override
    public String toString() {
        // Product fields come first, then errorCode, errorMsg, httpStatusCode, httpMsg and
        // timeoutMS, then the inherited eventDataVer and retryRequestCount.
        return "ReportGetConfigInfoFailed{" +
                "appChannel='" + appChannel + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", httpStatusCode=" + httpStatusCode +
                ", httpMsg='" + httpMsg + '\'' +
                ", timeoutMS=" + timeoutMS +
                ", eventDataVer='" + eventDataVer + '\'' +
                ", retryRequestCount=" + retryRequestCount +
                '}';
    }

    public ReportGetConfigInfoFailed(String errorCode,
                               String errorMsg,
                               int httpStatusCode,
                               String httpMsg,
                               int timeoutMS,
                               String appChannel,
                               String pkgName){
        // The argument order is the five failure values followed by appChannel and pkgName.
        // Callers must keep that order, because the two trailing Strings cannot be told apart by
        // type.
        super(errorCode, errorMsg, httpStatusCode, httpMsg, timeoutMS);
        this.appChannel = appChannel;
        this.pkgName = pkgName;
    }
}
