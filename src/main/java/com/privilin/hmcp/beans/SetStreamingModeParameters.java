/*
 * Request parameters for switching the stream mode of a cloud instance, identified by cid.
 */
package com.privilin.hmcp.beans;

/**
 * 切换流模式请求参数
 *
 */
public class SetStreamingModeParameters implements IParameter {
    // 云实例ID
    public String cid;

    // 流模式，0：视频流模式，1:交互流模式
    public int streamingMode;

    @Override
    public String toString() {
        // streamingMode is an int but is printed inside quotes.
        return "SetStreamingModeParameters{" +
                "cid='" + cid + '\'' +
                ", streamingMode='" + streamingMode + '\'' +
                '}';
    }
}
