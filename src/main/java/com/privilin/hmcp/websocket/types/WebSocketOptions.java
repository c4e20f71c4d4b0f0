/*
 * Holds mutable settings for one connection, which WebSocketConnection reads each time it opens a
 * socket. Each setter stores its value without any check.
 */
package com.privilin.hmcp.websocket.types;

/**
 * Settings of one connection: automatic ping (seconds) and payload limits (bytes).
 */
public class WebSocketOptions {
    private int mAutoPingInterval;
    private int mAutoPingTimeout;
    private int mAutoPingTimeoutCountMax = 1;
    /**
     * Both payload limits default to 128 * 1024 = 131072 bytes.
     */
    private int mMaxFramePayloadSize = 128 * 1024;
    private int mMaxMessagePayloadSize = 128 * 1024;

    public int getAutoPingInterval() {
        return mAutoPingInterval;
    }

    /**
     * Any value above zero gives OkHttp a ping interval in seconds at the next open; 0, the
     * default, leaves the ping off.
     */
    public void setAutoPingInterval(int seconds) {
        this.mAutoPingInterval = seconds;
    }

    public int getAutoPingTimeout() {
        return mAutoPingTimeout;
    }

    public void setAutoPingTimeout(int seconds) {
        this.mAutoPingTimeout = seconds;
    }

    public int getAutoPingTimeoutCountMax() {
        return mAutoPingTimeoutCountMax;
    }

    public void setAutoPingTimeoutCountMax(int count) {
        this.mAutoPingTimeoutCountMax = count;
    }

    public int getMaxFramePayloadSize() {
        return mMaxFramePayloadSize;
    }

    public void setMaxFramePayloadSize(int size) {
        this.mMaxFramePayloadSize = size;
    }

    public int getMaxMessagePayloadSize() {
        return mMaxMessagePayloadSize;
    }

    public void setMaxMessagePayloadSize(int size) {
        this.mMaxMessagePayloadSize = size;
    }
}
