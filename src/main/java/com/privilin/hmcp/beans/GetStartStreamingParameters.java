/*
 * Carries only the cid needed to start streaming, printed by toString in quotes.
 */
package com.privilin.hmcp.beans;

/**
 * 开始播放流的参数
 */
public class GetStartStreamingParameters implements IParameter {

    /**
     * 云游戏ID
     */
    public String cid;


    @Override
    public String toString() {
        return "GetStartStreamingParameters{" +
                "cid='" + cid + '\'' +
                '}';
    }
}
