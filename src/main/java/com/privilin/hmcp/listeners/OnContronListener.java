package com.privilin.hmcp.listeners;


public interface OnContronListener {
    void contronLost();
    void contronResult(boolean enable, String str);
    void pinCodeResult(boolean success, String asterId, String pin, String errorCode);
}
