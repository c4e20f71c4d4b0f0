package com.privilin.hmcp.cloud.video.observer;


public interface KeepAliveObserver {
    void release();
}
