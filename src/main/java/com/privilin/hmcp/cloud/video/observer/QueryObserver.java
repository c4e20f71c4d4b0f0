package com.privilin.hmcp.cloud.video.observer;


public interface QueryObserver {
    void release();
}
