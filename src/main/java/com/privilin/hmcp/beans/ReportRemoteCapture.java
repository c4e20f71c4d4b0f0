/*
 * Reports capture and share actions. interval changes meaning depending on opType, as its field
 * comment explains.
 */
package com.privilin.hmcp.beans;

/**
 * 抓拍上报数据
 */
public class ReportRemoteCapture extends ReportEventDataVer {
    private static final long serialVersionUID = 1L;
    /**
    操作类型，0表示抓拍后SDK生成的分享码和链接展示给用户（分享码和链接被拷贝到剪切版），1表示用户发起分享请求。
     */
    public int opType;

    /**
    抓拍间隔。如果是操作类型为0（即上报的是抓拍行为），表示一次抓拍动作的间隔（单位毫秒），如果是操作类型为1（即上报分享行为），表示分享的抓拍的数据类型。
     */
    public String interval;

    /**
     * There is no constructor here, so callers create the object and then assign opType and
     * interval directly.
     */
    @Override
    public String toString() {
        return "ReportRemoteCapture{" +
                "eventDataVer='" + eventDataVer + '\'' +
                ", opType=" + opType +
                ", interval='" + interval + '\'' +
                '}';
    }

}
