package com.privilin.hmcp.utils;


public class FileDownloadUtil {
    public boolean isAllowDownloadFlag;
    public void stopSpeedTest() {}
}
