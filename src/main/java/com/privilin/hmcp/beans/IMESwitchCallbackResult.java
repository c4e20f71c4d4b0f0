package com.privilin.hmcp.beans;


public interface IMESwitchCallbackResult {
    String code = null;
    String ime = null;
    String message = null;
    String reportMessage = null;
    int result = null;
    String toCountlyString();
}
