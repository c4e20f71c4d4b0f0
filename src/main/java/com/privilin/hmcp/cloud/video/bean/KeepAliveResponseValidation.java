package com.privilin.hmcp.cloud.video.bean;

import com.privilin.hmcp.beans.CloudFile;

public class KeepAliveResponseValidation {
    public boolean checkResponseValidity(long requestTime, CloudFile cloudFile) { return false; }
    public void setCloudFile(CloudFile cloudFile) {}
    public void setRequestTime(long requestTime) {}
}
