package com.privilin.hmcp.beans;

/**
 * Failed-request report holding an error code and message, the HTTP status code and message, and a
 * timeout in milliseconds.
 */
public class ReportBaseFailed extends ReportInfo {

    private static final long serialVersionUID = 1L;
    public String errorCode;
    public String errorMsg;
    public int httpStatusCode;
    public String httpMsg;
    public int timeoutMS;

    /**
     * Also prints the inherited eventDataVer and retryRequestCount.
     */
    @Override
    public String toString() {
        return "ReportBaseFailed{" +
                "errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", httpStatusCode=" + httpStatusCode +
                ", httpMsg='" + httpMsg + '\'' +
                ", timeoutMS=" + timeoutMS +
                ", eventDataVer='" + eventDataVer + '\'' +
                ", retryRequestCount=" + retryRequestCount +
                '}';
    }

    /**
     * Sets only its own five fields; inherited fields keep their defaults.
     */
    public ReportBaseFailed(String errorCode, String errorMsg, int httpStatusCode, String httpMsg, int timeoutMS) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;

        this.httpStatusCode = httpStatusCode;
        this.httpMsg = httpMsg;

        this.timeoutMS = timeoutMS;
    }
}
