/*
 * Holds a fuller cloud game service response, adding maintenance window strings, cid and
 * secretKey, instruction set, stream and message server details, a distance limit, stream type and
 * signature data to what BaseResult provides. toString builds its text piece by piece so optional
 * nested objects are only read when present.
 */
package com.privilin.hmcp.beans;

/**
 * 获取云游戏的服务结果参数
 */
public class GetCloudServiceResult2 extends BaseResult {

    public String maintainBegin;
    public String maintainEnd;

    public String cid;
    public String secretKey;
    /**
     * 指令集
     */
    public String instructionSet;

    /**
     * 串流地址信息
     */
    public PlayStreamPayloadData addressInfo;

    public WebRtcInfo webRtcInfo;

    public GSMAddressInfo gsmAddressInfo;

    public String resolutionId;

    public boolean hasConfirmed;

    public MessageServerInfo msgServInfo;

    public String stateChangeReason;
    public String streamType;

    public DistanceLimit distanceLimit;

    /**
     * 用户接口暴露的流类型
     */
    public String apkType;

    /**
     * 签名
     */
    public String sign;

    public String minimumBitRate;

    public boolean disableAutoStream;

    public String resultErrorMsg;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Starts with BaseResult's own toString, then labels cid as cloudId; gsmAddressInfo is
        // printed as the word null when absent.
        sb.append("GetCloudServiceResult2{ ").append(super.toString()).
                append(", cloudId = ").append(cid)
                .append(", secretKey = ").append(secretKey)
                .append(", instructionSet='").append(instructionSet)
                .append("', gsmAddressInfo=").append(gsmAddressInfo == null ? "null" : gsmAddressInfo.toString()).
                append(", resolutionId = ").append(resolutionId);
        // Reading distanceLimit or msgServInfo members without these checks would throw
        // NullPointerException when the response left them out.
        if (null != distanceLimit) {
            sb.append(", distanceLimitExceeded = ").append(distanceLimit.distanceLimitExceeded).append(", minDistance = ").append(distanceLimit.minDistance);
        }
        if (null != msgServInfo) {
            sb.append(", ip: ").append(msgServInfo.serverIp).append(", serverPort = ").append(msgServInfo.serverPort)
                    .append(", socketUrl = ").append(msgServInfo.socketUrl).append(", socketUrlList = ").append(msgServInfo.socketUrlList);
        }
        sb.append('}');

        return sb.toString();
    }

}
