/*
 * Holds one websocket message as a message id and a payload string; toString serializes the whole
 * object to JSON with fastjson.
 */
package com.privilin.hmcp.beans;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * HMCP websocket消息内容
 */

public class WsMessage implements Serializable {
    //消息ID
    public String mid;
    //消息内容
    public String payload;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }


}
