/*
 * Carries a stream type switch request: user info, cid, target streamType, client location and
 * routing IP, plus an optional enlargeBitRate. fastjson's @JSONField writes and reads cloudId
 * under the key "cid", and enlargeBitRate stays null until set, so it can be left unset.
 */
package com.privilin.hmcp.beans;

import com.alibaba.fastjson.annotation.JSONField;

public class GetSwitchStreamTypeParameters implements IParameter {
    public UserInfo2 userInfo;
    @JSONField(name = "cid")
    public String cloudId;
    public String streamType;

    public String clientISP;
    public String clientProvince;
    public String clientCity;
    public String routingIp;

    public Boolean enlargeBitRate = null;

    @Override
    public String toString() {
        return "GetSwitchStreamTypeParameters{" +
                "userInfo=" + userInfo +
                ", cloudId='" + cloudId + '\'' +
                ", streamType='" + streamType + '\'' +
                ", clientISP='" + clientISP + '\'' +
                ", clientProvince='" + clientProvince + '\'' +
                ", clientCity='" + clientCity + '\'' +
                ", routingIp='" + routingIp + '\'' +
                ", enlargeBitRate=" + enlargeBitRate +
                '}';
    }
}
