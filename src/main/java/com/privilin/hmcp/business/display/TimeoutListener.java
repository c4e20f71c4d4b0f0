package com.privilin.hmcp.business.display;


public interface TimeoutListener {
    void onTimeout(String data);
}
