/*
 * Records a failed request for a cloud instance, adding the request phase (confirm) and operation
 * type (opType) to the common failure fields kept by ReportBaseFailed.
 */
package com.privilin.hmcp.beans;

/**
 * 获取云实例返回失败后上报
 */
public class ReportGetCloudServiceFailed extends ReportBaseFailed {

    private static final long serialVersionUID = 1L;

    /**
     * 0 请求云实例BEGIN， 1 请求云实例CONFIRM
     */
    public int confirm;

    /**
     * opType 0 开通 1取消
     */
    public int opType;

    @Override
    public String toString() {
        // The two int fields print without quotes, followed by the inherited failure fields,
        // eventDataVer and retryRequestCount.
        return "ReportGetCloudServiceFailed{" +
                "confirm=" + confirm +
                ", opType=" + opType +
                ", errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", httpStatusCode=" + httpStatusCode +
                ", httpMsg='" + httpMsg + '\'' +
                ", timeoutMS=" + timeoutMS +
                ", eventDataVer='" + eventDataVer + '\'' +
                ", retryRequestCount=" + retryRequestCount +
                '}';
    }

    public ReportGetCloudServiceFailed(String errorCode,
                                       String errorMsg,
                                       int httpStatusCode,
                                       String httpMsg,
                                       int timeoutMS,
                                       int confirm,
                                       int opType){
        // The five failure values go to the superclass first. The two int codes are stored exactly
        // as given, with no check that they fall within the documented values.
        super(errorCode, errorMsg, httpStatusCode, httpMsg, timeoutMS);
        this.confirm = confirm;
        this.opType = opType;
    }
}
