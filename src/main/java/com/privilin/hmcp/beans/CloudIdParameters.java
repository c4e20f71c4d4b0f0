/*
 * Request parameters for fetching a cloud id. appName travels under the JSON key pkgName, and the
 * channel field travels under CToken, separately from the cToken field.
 */
package com.privilin.hmcp.beans;

import com.alibaba.fastjson.annotation.JSONField;

public class CloudIdParameters implements IParameter {

    public String cToken;
    public int appId;
    /**
     * 接入应用包名
     **/
    @JSONField(name = "pkgName")
    public String appName;
    @JSONField(name = "CToken")
    public String channel;
    public String extraId;
    public String configInfo;
    public String appChannel;
    public String envType;
    public UserInfo userInfo;

    // AccessKey ID
    public int accessKeyID;

}
