package com.privilin.hmcp.beans;

/**
 * The envelope fields every SaaS answer carries: code 0 is success; on failure errorCode and
 * errorMsg say why. retryRequestCount counts the retries the client made before this answer.
 */
public class BaseResult {
    public int code;
    public String msg;
    public String errorCode;
    public String errorMsg;
    public int retryRequestCount;

    @Override
    public String toString() {
        return "code=" + code + ", msg='" + msg + '\'' + ", errorCode='" + errorCode + '\''
                + ", errorMsg='" + errorMsg + '\'' + ", retryRequestCount=" + retryRequestCount;
    }
}
