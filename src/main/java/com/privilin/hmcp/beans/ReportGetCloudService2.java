package com.privilin.hmcp.beans;

/**
 * Cloud-service request report carrying stream type and APK type as strings.
 */
public class ReportGetCloudService2 extends ReportInfo {

    private static final long serialVersionUID = 1L;
    public String streamType;
    public String apkType;

    @Override
    public String toString() {
        return "ReportGetCloudService2{" +
                "streamType='" + streamType + '\'' +
                ", apkType='" + apkType + '\'' +
                ", eventDataVer='" + eventDataVer + '\'' +
                ", retryRequestCount=" + retryRequestCount +
                '}';
    }

    /**
     * Sets only the two strings; inherited eventDataVer and retryRequestCount keep their defaults.
     */
    public ReportGetCloudService2(String streamType, String apkType) {
        this.streamType = streamType;
        this.apkType = apkType;
    }
}
