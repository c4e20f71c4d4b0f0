package com.privilin.hmcp.beans;

import com.alibaba.fastjson.JSON;

/**
 * Status body carrying a code that is compared against the two constants, plus a description and a
 * uid; toString gives its JSON form.
 */
public class MessagePayload {
    // 根据ACK响应码,特殊消息体，错误码:101u uToken不合法, 100u	关闭页面；
    public static final int CODE_EXIT = 100;
    public static final int CODE_INVALID_UTOKEN = 101;
    public int code;
    public String description;
    public String uid;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
