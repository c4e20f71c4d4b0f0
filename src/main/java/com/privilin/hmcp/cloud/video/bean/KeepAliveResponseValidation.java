package com.privilin.hmcp.cloud.video.bean;

import com.privilin.hmcp.beans.CloudFile;

/** The request time and file of the latest keep-alive request; only the answer to that request is valid. */
public class KeepAliveResponseValidation {
    private long requestTime;
    private CloudFile cloudFile;

    public boolean checkResponseValidity(long requestTime, CloudFile cloudFile) {
        return this.requestTime == requestTime && this.cloudFile != null && this.cloudFile == cloudFile;
    }
    public void setCloudFile(CloudFile cloudFile) { this.cloudFile = cloudFile; }
    public void setRequestTime(long requestTime) { this.requestTime = requestTime; }
}
