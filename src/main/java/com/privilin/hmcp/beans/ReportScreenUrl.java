/*
 * Reports a screenshot address together with the inherited eventDataVer, and both values appear in
 * toString.
 */
package com.privilin.hmcp.beans;

public class ReportScreenUrl extends ReportEventDataVer {

    /**
     * 截屏地址
     */
    public String screenUrl;

    @Override
    public String toString() {
        return "ReportScreenUrl{" +
                "screenUrl='" + screenUrl + '\'' +
                ", eventDataVer='" + eventDataVer + '\'' +
                '}';
    }

    public ReportScreenUrl(String screenUrl) {
        this.screenUrl = screenUrl;
    }
}
