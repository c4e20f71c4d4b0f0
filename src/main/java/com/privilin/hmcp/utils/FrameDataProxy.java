package com.privilin.hmcp.utils;

import com.privilin.hmcp.listeners.HmFrameCallback;

/** Hands the frames of the stream to the app's frame callback while one is set. */
public class FrameDataProxy {
    private HmFrameCallback mHmFrameCallback;

    public void reset() {
        mHmFrameCallback = null;
    }

    public void setHmFrameCallback(HmFrameCallback hmFrameCallback) {
        mHmFrameCallback = hmFrameCallback;
    }
}
