package com.privilin.hmcp.enums;

/**
 * How the instance streams: 0 (the default) or 1, as the SaaS numbers them.
 */
public enum StreamingMode {
    STREAMING_MODE_NORMAL(0),
    STREAMING_MODE_LIVE(1);

    private final int value;

    StreamingMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
