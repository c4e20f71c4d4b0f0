/*
 * Device id response built on BaseResult. deviceId is read from the JSON key did as a long, next
 * to the server timestamp as a string and the analytics app key and URLs.
 */
package com.privilin.hmcp.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class DeviceIdResult extends BaseResult {
    /**
     * 设备ID
     **/
    @JSONField(name = "did")
    public long deviceId;
    public String countlyAppKey;
    public String serverTimestamp;

    public String countlyUrl;
    public List<String> countlyUrlList;
}
