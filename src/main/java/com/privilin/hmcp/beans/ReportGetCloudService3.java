package com.privilin.hmcp.beans;

/**
 * Cloud-service request report carrying app channel, package name, stream type and APK type as
 * strings.
 */
public class ReportGetCloudService3 extends ReportInfo {

    private static final long serialVersionUID = 1L;
    public String appChannel;
    public String pkgName;
    public String streamType;
    public String apkType;

    @Override
    public String toString() {
        return "ReportGetCloudService3{" +
                "appChannel='" + appChannel + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", streamType='" + streamType + '\'' +
                ", apkType='" + apkType + '\'' +
                ", eventDataVer='" + eventDataVer + '\'' +
                ", retryRequestCount=" + retryRequestCount +
                '}';
    }

    /**
     * Sets only the four strings; inherited fields keep their defaults.
     */
    public ReportGetCloudService3(String appChannel, String pkgName, String streamType, String apkType) {
        this.appChannel = appChannel;
        this.pkgName = pkgName;
        this.streamType = streamType;
        this.apkType = apkType;
    }
}
