package com.privilin.hmcp.utils;


public class FrameDataProxy {
    public void reset() {}
    public void setHmFrameCallback(Object obj) {}
}
