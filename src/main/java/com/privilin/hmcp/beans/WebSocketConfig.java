/*
 * Holds WebSocket tuning values: a ping2 period, the instance ping/pong cost, a trace switch,
 * heartbeat periods and timeout counts for the access and input ping/pong, and limits on message
 * and frame payload size. Every field is a private int, reached through getters and setters that
 * store values as given without range checks. Because all the fields are primitives, the copy
 * constructor gives a fully independent snapshot.
 */
package com.privilin.hmcp.beans;

/**
 * WebSocket 相关配置参数
 */
public class WebSocketConfig {
    /**
     * PING2 心跳周期
     */
    private int ping2Interval;
    /**
     * 实例PING/PONG耗时
     */
    private int instancePingPongCost;
    /**
     * 日志跟踪开关
     */
    private int trace;

    /**
     * 接入PING/PONG心跳发送周期, 单位秒
     */
    private int accessPingInterval = 10;
    /**
     * 接入PING/PONG心跳超时次数
     */
    private int accessPingTimeoutCountMax = 3;

    /**
     * 输入PING/PONG心跳发送周期, 单位秒
     */
    private int inputPingInterval;
    /**
     * 输入PING/PONG心跳超时次数
     */
    private int inputPingTimeoutCountMax;

    /**
     * web socket 单条消息的最大长度
     */
    private int messagePayloadMaxSize = 128;
    /**
     * web socket 单帧最大长度
     */
    private int framePayloadMaxSize = 128;


    /**
     * Starts with access pings every 10 seconds and up to 3 timeouts, both payload limits at 128,
     * and every other field at 0, including inputPingInterval and inputPingTimeoutCountMax.
     */
    public WebSocketConfig() {

    }
    /**
     * Copies all nine fields one by one, so a field added later must be copied here as well, or
     * copies fall back to its default. A null source throws NullPointerException.
     */
    public WebSocketConfig(WebSocketConfig webSocketConfig) {
        ping2Interval = webSocketConfig.ping2Interval;
        instancePingPongCost = webSocketConfig.instancePingPongCost;
        trace = webSocketConfig.trace;
        accessPingInterval = webSocketConfig.accessPingInterval;
        accessPingTimeoutCountMax = webSocketConfig.accessPingTimeoutCountMax;
        inputPingInterval = webSocketConfig.inputPingInterval;
        inputPingTimeoutCountMax = webSocketConfig.inputPingTimeoutCountMax;
        framePayloadMaxSize = webSocketConfig.framePayloadMaxSize;
        messagePayloadMaxSize = webSocketConfig.messagePayloadMaxSize;
    }

    /**
     * Period in seconds; with the defaults, 3 timeouts at a 10 second period span 30 seconds.
     */
    public int getAccessPingInterval() {
        return accessPingInterval;
    }

    public int getAccessPingTimeoutCountMax() {
        return accessPingTimeoutCountMax;
    }

    public int getFramePayloadMaxSize() {
        return framePayloadMaxSize;
    }

    public int getInputPingInterval() {
        return inputPingInterval;
    }

    public int getInputPingTimeoutCountMax() {
        return inputPingTimeoutCountMax;
    }

    public int getInstancePingPongCost() {
        return instancePingPongCost;
    }

    public int getMessagePayloadMaxSize() {
        return messagePayloadMaxSize;
    }

    public int getPing2Interval() {
        return ping2Interval;
    }

    public int getTrace() {
        return trace;
    }

    public void setAccessPingInterval(int accessPingInterval) {
        this.accessPingInterval = accessPingInterval;
    }

    public void setAccessPingTimeoutCountMax(int accessPingTimeoutCountMax) {
        this.accessPingTimeoutCountMax = accessPingTimeoutCountMax;
    }

    /**
     * Stored as given: zero or a negative value is not rejected here.
     */
    public void setFramePayloadMaxSize(int framePayloadMaxSize) {
        this.framePayloadMaxSize = framePayloadMaxSize;
    }

    public void setInputPingInterval(int inputPingInterval) {
        this.inputPingInterval = inputPingInterval;
    }

    public void setInputPingTimeoutCountMax(int inputPingTimeoutCountMax) {
        this.inputPingTimeoutCountMax = inputPingTimeoutCountMax;
    }

    public void setInstancePingPongCost(int instancePingPongCost) {
        this.instancePingPongCost = instancePingPongCost;
    }

    public void setMessagePayloadMaxSize(int messagePayloadMaxSize) {
        this.messagePayloadMaxSize = messagePayloadMaxSize;
    }

    public void setPing2Interval(int ping2Interval) {
        this.ping2Interval = ping2Interval;
    }

    public void setTrace(int trace) {
        this.trace = trace;
    }

}
