/*
 * Reports the result of resolving a URL to an IPv4 address, carrying the URL and the resolved
 * address next to the inherited ReportInfo fields.
 */
package com.privilin.hmcp.beans;

public class ReportIPV4 extends ReportInfo{
    private static final long serialVersionUID = 1L;

    /**
     * 解析URL
     */
    public String url;

    /**
     * 解析出来的ipv4地址
     */
    public String ipv4Address;

    @Override
    public String toString() {
        return "ReportIPV4{" +
                "url='" + url + '\'' +
                ", ipv4Address='" + ipv4Address + '\'' +
                ", eventDataVer='" + eventDataVer + '\'' +
                ", retryRequestCount=" + retryRequestCount +
                '}';
    }

    /**
     * The first argument is the URL and the second is the resolved address. Both are Strings, so
     * swapping them compiles without error.
     */
    public ReportIPV4(String url,
                      String ipv4Address){
        this.url = url;
        this.ipv4Address = ipv4Address;
    }
}
