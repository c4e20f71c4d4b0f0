package com.privilin.hmcp.beans;


public class HMCameraConfig {
    public boolean permissionCheckEachTimeLocal;
    public boolean permissionCheckEachTimeServer;
    public String allowPermissionCheck() { return null; }
}
