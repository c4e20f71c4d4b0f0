package com.privilin.hmcp.listeners;


public interface OnSendMessageListener {
    void result(boolean sendStatus, String str);
}
