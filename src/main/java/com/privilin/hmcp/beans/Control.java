/*
 * Holds a session's control fields: access key id, client location and ISP, IPv6 and high-bitrate
 * switches, language, orientation, camera check and PIN.
 */
package com.privilin.hmcp.beans;

import com.privilin.hmcp.enums.ScreenOrientation;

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
    public String pinCode;
}
