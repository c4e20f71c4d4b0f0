/*
 * Message envelope with routing ids, a type code taken from the constants below, an ack value and
 * a string payload. toString serialises its public fields to JSON with fastjson.
 */
package com.privilin.hmcp.beans;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class Message implements Serializable {
    // 消息类型，0u:应答消息；1u:普通支付消息；2u:普通系统消息；3u:广告消息；4u:互动消息，可扩展
    public static final int ACK_CLIENT_SEND = 0;
    public static final int TYPE_PAY_MESSAGE = 1;
    public static final int TYPE_SYSTEM_MESSAGE = 2;
    public static final int TYPE_AD_MESSAGE = 3;
    public static final int TYPE_INTERACTIVE_MESSAGE = 4;
    public String to;
    public String from;
    public int type;
    public int ack;
    public String mid;
    public String payload;
    public String uid;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
