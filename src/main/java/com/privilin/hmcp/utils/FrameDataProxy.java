package com.privilin.hmcp.utils;

import com.privilin.hmcp.listeners.HmFrameCallback;

/** Holds the app's frame callback while one is set; HmFrameCallback declares no member, so no frame is handed to it. */
public class FrameDataProxy {
    private HmFrameCallback mHmFrameCallback;

    public void reset() {
        mHmFrameCallback = null;
    }

    public void setHmFrameCallback(HmFrameCallback hmFrameCallback) {
        mHmFrameCallback = hmFrameCallback;
    }
}
