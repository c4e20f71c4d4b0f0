package com.privilin.hmcp.utils;


public class FileDownloadUtil {
    public boolean isAllowDownloadFlag;
    /** Stops a running speed-test download: the download stops once it is no longer allowed. */
    public void stopSpeedTest() { isAllowDownloadFlag = false; }
}
