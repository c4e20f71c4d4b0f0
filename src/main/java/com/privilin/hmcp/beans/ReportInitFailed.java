/*
 * Reports a failed initialisation, adding the access key id and channel id to the common failure
 * fields stored by ReportBaseFailed.
 */
package com.privilin.hmcp.beans;

public class ReportInitFailed extends ReportBaseFailed {

    private static final long serialVersionUID = 1L;

    /**
     * 用户AK
     */
    public String accessKeyId;
    /**
     * CP的应用标识
     */
    public String channelId;

    @Override
    public String toString() {
        // The accessKeyId value is written out in full as part of this text, so anything that logs
        // it records the key id.
        return "ReportInitFailed{" +
                "accessKeyId='" + accessKeyId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", httpStatusCode=" + httpStatusCode +
                ", httpMsg='" + httpMsg + '\'' +
                ", timeoutMS=" + timeoutMS +
                ", eventDataVer='" + eventDataVer + '\'' +
                ", retryRequestCount=" + retryRequestCount +
                '}';
    }

    public ReportInitFailed(String errorCode,
                            String errorMsg,
                            int httpStatusCode,
                            String httpMsg,
                            int timeoutMS,
                            String accessKeyId,
                            String channelId){
        // The failure values go to the superclass first. After that the two identifiers are stored
        // as given, with no check for null.
        super(errorCode, errorMsg, httpStatusCode, httpMsg, timeoutMS);
        this.accessKeyId = accessKeyId;
        this.channelId = channelId;
    }
}
