/*
 * Reports a successful stream fetch, holding the stream address and playback type next to the
 * fields inherited from ReportInfo.
 */
package com.privilin.hmcp.beans;

public class ReportGetStreamSuc extends ReportInfo{
    /**
     * 视频流播放地址
     */
    public String streamInfo;

    /**
     * 云应用播放类型
     */
    public String streamType;

    @Override
    public String toString() {
        return "ReportGetStreamSuc{" +
                "streamInfo='" + streamInfo + '\'' +
                ", streamType='" + streamType + '\'' +
                ", eventDataVer='" + eventDataVer + '\'' +
                ", retryRequestCount=" + retryRequestCount +
                '}';
    }

    /**
     * Both values are stored as given, with no check for null or empty strings.
     */
    public ReportGetStreamSuc(String streamInfo,
                              String streamType){
        this.streamInfo = streamInfo;
        this.streamType = streamType;
    }
}
