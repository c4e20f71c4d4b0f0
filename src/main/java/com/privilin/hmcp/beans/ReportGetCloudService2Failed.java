package com.privilin.hmcp.beans;

/**
 * Failed variant of the second cloud-service report: the failure details go to the parent, and
 * stream type and APK type are added here.
 */
public class ReportGetCloudService2Failed extends ReportBaseFailed {

    private static final long serialVersionUID = 1L;
    public String streamType;
    public String apkType;

    @Override
    public String toString() {
        return "ReportGetCloudService2Failed{" +
                "streamType='" + streamType + '\'' +
                ", apkType='" + apkType + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", httpStatusCode=" + httpStatusCode +
                ", httpMsg='" + httpMsg + '\'' +
                ", timeoutMS=" + timeoutMS +
                ", eventDataVer='" + eventDataVer + '\'' +
                ", retryRequestCount=" + retryRequestCount +
                '}';
    }

    public ReportGetCloudService2Failed(String errorCode, String errorMsg, int httpStatusCode, String httpMsg, int timeoutMS,
                                        String streamType, String apkType) {
        // The five failure values are handed to the parent constructor before the two fields of
        // this class are set.
        super(errorCode, errorMsg, httpStatusCode, httpMsg, timeoutMS);
        this.streamType = streamType;
        this.apkType = apkType;
    }
}
