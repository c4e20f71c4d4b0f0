/*
 * Has the same fields as UserInfo but a different JSON shape: userToken is bound to the key token
 * and userId to userId. uLevel and userType match UserInfo, so the two classes read differently
 * keyed payloads into the same field names.
 */
package com.privilin.hmcp.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 用户信息
 */

public class UserInfo2  implements Serializable {
    /**
     * 用户ID
     */
    @JSONField(name = "userId")
    public String userId;
    /**
     * 用户token, 鉴权
     */
    @JSONField(name = "token")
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
     * Prints the class name UserInfo2, which tells the two shapes apart in output.
     */
    @Override
    public String toString() {
        return "UserInfo2{" +
                "userId='" + userId + '\'' +
                ", userToken='" + userToken + '\'' +
                ", userLevel=" + userLevel +
                ", userType=" + userType +
                '}';
    }
}
