/*
 * Reports that a cloud instance was released, naming its instance id, package name and app
 * channel.
 */
package com.privilin.hmcp.beans;

public class ReportStopCloudService extends ReportEventDataVer {

    /**
     * 释放的云实例ID
     */
    public String cid;

    /**
     * 释放的产品的包名称
     */
    public String pkgName;

    /**
     * 释放的产品的APPCHANNEL
     */
    public String appChannel;

    @Override
    public String toString() {
        return "ReportStopCloudService{" +
                "cid='" + cid + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", appChannel='" + appChannel + '\'' +
                ", eventDataVer='" + eventDataVer + '\'' +
                '}';
    }

    /**
     * The argument order is cid, pkgName, appChannel. The fields are declared in a different
     * order, so follow the parameters, not the field layout.
     */
    public ReportStopCloudService(String cid,
                                  String pkgName,
                                  String appChannel) {
        this.cid = cid;
        this.pkgName = pkgName;
        this.appChannel = appChannel;
    }
}
