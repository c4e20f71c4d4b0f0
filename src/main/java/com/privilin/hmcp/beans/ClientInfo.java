/*
 * Serializable client identity in which channelId and accessKeyId use the JSON keys channel and
 * accessKeyID, while the other two fields keep their own names.
 */
package com.privilin.hmcp.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ClientInfo implements Serializable {

    /**
     * 渠道
     **/
    @JSONField(name = "channel")
    public String channelId;
    /**
     * AccessKey ID
     */
    @JSONField(name = "accessKeyID")
    public String accessKeyId;

    public String sdkVersion;

    public String clientPkgName;
}
