package com.privilin.hmcp.listeners;


public interface OnLivingListener {
    void start(boolean success, String errMsg);
    void stop(boolean result, String errorMsg);
}
