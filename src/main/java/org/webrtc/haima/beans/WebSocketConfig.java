/*
 * Mutable settings holder for WebSocket timing: delay, interval and trace start at 0, while
 * pingInterval and pingTimeOutCountMax start at the defaults held in the two constants. Setters
 * store any int without checks, so callers must keep the values in a usable range.
 */
package org.webrtc.haima.beans;

public class WebSocketConfig {
    /**
     * Default ping interval, repeated as the initial value of pingInterval.
     */
    public static final int PING_INTERVAL = 10;
    /**
     * Default ping timeout count, repeated as the initial value of pingTimeOutCountMax.
     */
    public static final int PING_TIME_OUT_COUNT_MAX = 3;
    private int delay;
    private int interval;
    private int trace;
    private int pingInterval = 10;
    private int pingTimeOutCountMax = 3;

    @Override
    public String toString() {
        // Lists every field, interval before delay, which gives a quick way to log the whole
        // configuration.
        return "WebSocketConfig{interval=" + this.interval + ", delay=" + this.delay + ", trace=" + this.trace + ", pingInterval=" + this.pingInterval + ", pingTimeOutCountMax=" + this.pingTimeOutCountMax + '}';
    }

    public int getDelay() {
        return this.delay;
    }

    public int getInterval() {
        return this.interval;
    }

    public int getPingInterval() {
        return this.pingInterval;
    }

    public int getPingTimeOutCountMax() {
        return this.pingTimeOutCountMax;
    }

    public int getTrace() {
        return this.trace;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setPingInterval(int pingInterval) {
        // No check here, so a zero or negative value is stored as is.
        this.pingInterval = pingInterval;
    }

    public void setPingTimeOutCountMax(int pingTimeOutCountMax) {
        // Also unchecked; zero or negative counts are kept unchanged.
        this.pingTimeOutCountMax = pingTimeOutCountMax;
    }

    public void setTrace(int trace) {
        this.trace = trace;
    }
}
