package com.privilin.hmcp.beans;

/**
 * Cloud-service request report with integer confirm and operation-type values.
 */
public class ReportGetCloudService extends ReportInfo {

    private static final long serialVersionUID = 1L;
    public int confirm;
    public int opType;

    @Override
    public String toString() {
        return "ReportGetCloudService{" +
                "confirm=" + confirm +
                ", opType=" + opType +
                ", eventDataVer='" + eventDataVer + '\'' +
                ", retryRequestCount=" + retryRequestCount +
                '}';
    }

    /**
     * Sets only the two ints; inherited fields keep their defaults.
     */
    public ReportGetCloudService(int confirm, int opType) {
        this.confirm = confirm;
        this.opType = opType;
    }
}
