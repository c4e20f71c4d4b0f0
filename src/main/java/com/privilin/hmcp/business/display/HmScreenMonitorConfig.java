/*
 * Holds an enable flag and a list of retry delays, handed out one by one through a moving index
 * that yields -1 once the list is used up; reset starts it over.
 */
package com.privilin.hmcp.business.display;

import java.util.Arrays;

public class HmScreenMonitorConfig {
    public static final int TIME_OUT_COUNTS_LIMIT = -1;
    public static final int TIME_OUT_MIN = 1000;

    public static final int ENABLE = 1;
    public static final int DISABLE = 0;

    private int timeoutIndex = 0;
    private int enable = 0;
    private Integer[] timeout;
    private static final Integer[] DEFAULT_TIME_OUT = new Integer[]{3000, 3000, 3000};

    public HmScreenMonitorConfig() {
        setTimeout(DEFAULT_TIME_OUT);
    }

    public int getTimeout() {
        if (timeout == null || timeout.length == 0) {
            return TIME_OUT_COUNTS_LIMIT;
        }
        if (timeoutIndex >= timeout.length) {
            return TIME_OUT_COUNTS_LIMIT;
        }
        // Post-increments the index; e.g. with {1000, 2000}, successive calls return 1000, 2000,
        // -1, -1 until reset.
        return timeout[timeoutIndex++];
    }

    public boolean isEnable() {
        // Only the value 1 counts as enabled.
        return enable == 1;
    }

    public void reset() {
        this.timeoutIndex = 0;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setTimeout(Integer[] timeout) {
        reset();
        // Null or empty input falls back to the default list, and a given array is kept by
        // reference.
        if (timeout == null || timeout.length == 0) {
            this.timeout = DEFAULT_TIME_OUT;
            return;
        }
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        return "HmScreenMonitorConfig{" +
                "enable=" + enable +
                ", timeout=" + Arrays.toString(timeout) +
                ", timeoutIndex=" + timeoutIndex +
                '}';
    }
}
