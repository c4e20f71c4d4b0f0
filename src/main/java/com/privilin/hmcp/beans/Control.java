package com.privilin.hmcp.beans;


public class Control {
    public String accessKeyID;
    public boolean cameraOpenPermissionCheck;
    public String cid;
    public String clientCity;
    public String clientISP;
    public String clientProvince;
    public boolean enableHighBitRate;
    public boolean isIPV6;
    public String languageConfig;
    public ScreenOrientation orientation;
    public int pinCode;
    public static class ScreenOrientation {

    }
}
