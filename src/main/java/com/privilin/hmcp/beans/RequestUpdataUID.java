/*
 * Request parameters for updating a user id. fastjson writes cloudId under the JSON key cid, and
 * the other public fields under their own names.
 */
package com.privilin.hmcp.beans;

import com.alibaba.fastjson.annotation.JSONField;

public class RequestUpdataUID implements IParameter {
    public UserInfo2 userInfo;
    /**
     * fastjson uses this name when serializing, so the server sees "cid" while Java code uses
     * cloudId.
     */
    @JSONField(name = "cid")
    public String cloudId;
    public long playingTime;
    /**
     * sdk类型
     * 值 0 表示:Web版本
     * 值 1 表示:Android版本
     * 值 2 表示:Mac版本
     * 值 3 表示:後台保活
     * 值 4 表示:Window版本
     */
    public int sdkType;
    public String tip;
    public String protoData;

    /**
     * 当前用户的csToken
     */
    public String cToken;

    /**
     * sdk能力集
     * 为了通信兼容和功能扩展使用
     */
    public long[] sdkAbility;

    @Override
    public String toString() {
        // Builds "key:value; " pairs in a fixed order. StringBuffer.append writes null objects as
        // the text "null".
        StringBuffer sb = new StringBuffer();
        sb.append("UserInfo:");
        sb.append(userInfo);
        sb.append("; cloudId:");
        sb.append(cloudId);
        sb.append("; playingTime:");
        sb.append(playingTime);
        sb.append("; sdkType:");
        sb.append(sdkType);
        sb.append("; tip:");
        sb.append(tip);
        sb.append("; protoData:");
        sb.append(protoData);
        sb.append("; cToken:");
        sb.append(cToken);
        sb.append("; sdkAbility:");
        sb.append("[");
        // A null or empty sdkAbility prints as "[]". A value such as {3, 5} prints as "[3,5]",
        // because the comma is skipped after the last index.
        if (sdkAbility != null && sdkAbility.length > 0) {
            for (int i = 0; i < sdkAbility.length; i++) {
                sb.append(sdkAbility[i]);
                sb.append(i == sdkAbility.length - 1 ? "" : ",");
            }
        }
        sb.append("]");
        sb.append("; ");
        return sb.toString();
    }
}
