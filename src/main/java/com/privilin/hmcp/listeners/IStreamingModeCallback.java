package com.privilin.hmcp.listeners;


public interface IStreamingModeCallback {
    void onFail(String sg);
    void onSuccess();
}
