/*
 * Request parameters for stopping a cloud service. fastjson writes cloudId under the key cid.
 */
package com.privilin.hmcp.beans;

import com.alibaba.fastjson.annotation.JSONField;

public class StopServiceParameters implements IParameter {
    /**
     * The JSON key is cid, not the Java field name.
     */
    @JSONField(name = "cid")
    public String cloudId;
    public int archiveMinSeconds;
    public String envType;
}
