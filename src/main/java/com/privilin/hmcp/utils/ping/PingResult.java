package com.privilin.hmcp.utils.ping;


public class PingResult {
    public int avg;
    public int max;
    public int mdev;
    public int min;
    public void errorAppend(String temp) {}
    public String getDelayMsg() { return null; }
    public String getErrorMsg() { return null; }
    public String getSuccessMsg() { return null; }
    public String getTimeOutMsg() { return null; }
    public boolean isTimeout() { return false; }
    public boolean isValidate() { return false; }
    public void successAppend(String temp) {}
}
