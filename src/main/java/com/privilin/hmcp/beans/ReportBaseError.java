package com.privilin.hmcp.beans;

/**
 * Error report carrying an error code and message on top of the inherited event data version.
 */
public class ReportBaseError extends ReportEventDataVer {

    public String errorCode;
    public String errorMsg;

    @Override
    public String toString() {
        return "ReportBaseError{" +
                "errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", eventDataVer='" + eventDataVer + '\'' +
                '}';
    }

    /**
     * Only the two error fields are set; eventDataVer keeps its inherited default.
     */
    public ReportBaseError(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
