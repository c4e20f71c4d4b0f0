/*
 * Holds a cloud game service response: status, resultId, stream address, WebRTC, GSM address info
 * and a stateChangeReason, on top of the fields it inherits from BaseResult.
 */
package com.privilin.hmcp.beans;

/**
 * 获取云游戏的服务结果参数
 */
public class GetCloudServiceResult extends BaseResult {

    /**
     * 当前云游戏的状态
     */
    public int status;
    /**
     * 本次云游戏接口请求的ID
     */
    public String resultId;
    /**
     * 串流地址信息
     */
    public PlayStreamPayloadData addressInfo;

    public WebRtcInfo wWebRtcInfo;

    public String stateChangeReason;

    public GSMAddressInfo gsmAddressInfo;

    @Override
    public String toString() {
        // Also prints code, msg, errorCode, errorMsg and retryRequestCount, which are inherited
        // from BaseResult rather than declared here.
        return "GetCloudServiceResult{" +
                "status=" + status +
                ", resultId='" + resultId + '\'' +
                ", addressInfo=" + addressInfo +
                ", wWebRtcInfo=" + wWebRtcInfo +
                ", stateChangeReason='" + stateChangeReason + '\'' +
                ", gsmAddressInfo=" + gsmAddressInfo +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", retryRequestCount=" + retryRequestCount +
                '}';
    }
}
