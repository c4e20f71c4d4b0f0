/*
 * Maps user identity with fastjson, whose annotations bind userId, userToken and userLevel to the
 * JSON keys uId, uToken and uLevel. userType has no annotation, so its key is the field name.
 */
package com.privilin.hmcp.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 用户信息
 */

public class UserInfo  implements Serializable {
    /**
     * 用户ID
     */
    @JSONField(name = "uId")
    public String userId;
    /**
     * 用户token, 鉴权
     */
    @JSONField(name = "uToken")
    public String userToken;

    /**
     * 用户等级
     */
    @JSONField(name = "uLevel")
    public int userLevel;

    /**
     * 用户类型
     */
    public int userType;

    /**
     * Labels the fields with their Java names, not their JSON keys.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "userId='" + userId + '\'' +
                ", userToken='" + userToken + '\'' +
                ", userLevel=" + userLevel +
                ", userType=" + userType +
                '}';
    }
}
