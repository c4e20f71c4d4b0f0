/*
 * Cloud id response built on BaseResult. It carries a signature, a secret key, the available
 * resolutions and message server details, with the JSON keys sign, cidId and msgServInfo mapped to
 * clearer field names.
 */
package com.privilin.hmcp.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CloudIdResult extends BaseResult {
    /**
     * 签名
     **/
    @JSONField(name = "sign")
    public String signature;
    public List<ResolutionInfo> resolutionInfo;
    /**
     * 云手机ID
     **/
    @JSONField(name = "cidId")
    public String cloudId;
    /**
     * 密钥
     **/
    @JSONField(name = "secretKey")
    public String secretKey;
    @JSONField(name = "msgServInfo")
    public MessageServerInfo messageServerInfo;

    @Override
    public String toString() {
        String log="CloudIdResult{ "+super.toString()+", cloudId = "+cloudId
                +", signature = "+signature+", secretKey = "+secretKey+", resolutionInfo = "+resolutionInfo;

        // The server IP, port and socket URL are added only when messageServerInfo is present, so
        // a null value leaves them out entirely.
        if (messageServerInfo != null) {
            log+=", ip: "+messageServerInfo.serverIp +", serverPort = "+messageServerInfo.serverPort
                    +", socketUrl = "+messageServerInfo.socketUrl+"}";
        }

        return log;
    }
}
