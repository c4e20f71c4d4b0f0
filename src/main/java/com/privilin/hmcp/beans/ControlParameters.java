/*
 * Parameters for a control request: ids, the input method type, accepted stream types, the
 * client's network location, the streaming mode and the time zone.
 */
package com.privilin.hmcp.beans;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ControlParameters implements IParameter {
    public String ext;
    public String masterId;
    /** 设备id **/
    public String pin;
    /**
     * An input method type of 0 is the default when no caller sets it.
     */
    public int imeType = 0;
    /** 流类型 **/
    public List<String> streamingTypes;
    public String clientISP;
    public String clientProvince;
    public String clientCity;
    public String routingIp;
    /** 流化模式 **/
    public int streamingMode;
    /** 时区，取自客户端默认时区 **/
    public String timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.US);
    /**
     * A boxed Boolean, so null means no preference was given, which differs from an explicit
     * false.
     */
    public Boolean enlargeBitRate = null;
    /**
     * streamingMode is not included in this text.
     */
    @Override
    public String toString() {
        return "ControlParameters{" +
                "masterId='" + masterId + '\'' +
                ", pin='" + pin + '\'' +
                ", imeType=" + imeType +
                ", streamingTypes=" + streamingTypes +
                ", clientISP='" + clientISP + '\'' +
                ", clientProvince='" + clientProvince + '\'' +
                ", clientCity='" + clientCity + '\'' +
                ", routingIp='" + routingIp + '\'' +
                ", ext='" + ext + '\'' +
                ", enlargeBitRate=" + enlargeBitRate +
                ", timeZone='" + timeZone + '\'' +
                '}';
    }
}
