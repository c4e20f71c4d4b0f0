/*
 * Report of a configuration query, naming the product by appChannel and pkgName, with eventDataVer
 * and retryRequestCount inherited from ReportInfo.
 */
package com.privilin.hmcp.beans;

public class ReportGetConfig extends ReportInfo{
    private static final long serialVersionUID = 1L;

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
        return "ReportGetConfig{" +
                "appChannel='" + appChannel + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", eventDataVer='" + eventDataVer + '\'' +
                ", retryRequestCount=" + retryRequestCount +
                '}';
    }

    /**
     * Only the two product fields are set here, so the inherited fields keep whatever ReportInfo
     * gives them.
     */
    public ReportGetConfig(String appChannel, String pkgName) {
        this.appChannel = appChannel;
        this.pkgName = pkgName;
    }
}
