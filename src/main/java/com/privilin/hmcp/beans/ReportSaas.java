/*
 * Reports a SaaS call, naming the proxy address and the command type, with the fields inherited
 * from ReportInfo.
 */
package com.privilin.hmcp.beans;

public class ReportSaas extends ReportInfo{

    /**
     * 代理SaaS地址
     */
    public String saasUrl;

    /**
     * 指令类型
     */
    public String opType;

    @Override
    public String toString() {
        return "ReportSaas{" +
                "saasUrl='" + saasUrl + '\'' +
                ", opType='" + opType + '\'' +
                ", eventDataVer='" + eventDataVer + '\'' +
                ", retryRequestCount=" + retryRequestCount +
                '}';
    }

    /**
     * opType is a String here, unlike the int opType used in some other report classes.
     */
    public ReportSaas(String saasUrl,
                      String opType){
        this.saasUrl = saasUrl;
        this.opType = opType;
    }

}
