/*
 * Serializable request header whose Java field names differ from the keys on the wire. fastjson's
 * JSONField annotations map each field to its short JSON key, so deviceId is written and read as
 * did and actionId as actId.
 */
package com.privilin.hmcp.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ActionInfo implements Serializable {

    /**
     * 随机数
     **/
    @JSONField(name = "random")
    public String randomKey;

    /**
     * 客户端交易ID
     **/
    @JSONField(name = "clientTransId")
    public String clientTransId;

    /**
     * 设备ID
     **/
    @JSONField(name = "did")
    public String deviceId;

    /**
     * 通信协议版本
     **/
    @JSONField(name = "protocol")
    public String protocolVersion;

    /**
     * 请求行为
     **/
    @JSONField(name = "actId")
    public int actionId;

    /**
     * 交易ID
     **/
    @JSONField(name = "transId")
    public String transactionId;

    /**
     * SDK类型
     **/
    @JSONField(name = "sdkType")
    public int sdkType;

}
