/*
 * Serializable description of the client device: OS type, version and name, brand, model,
 * language, network type and a Wi-Fi flag, with Android-only and screen details held in nested
 * objects.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

    //系统类型
    public int osType;
    /**
     * 操作系统版本
     **/
    public String osVersion;
    /**
     * 手机品牌
     **/
    public String brand;
    /**
     * 手机型号
     **/
    public String model;
    /**
     * 客户端语言
     **/
    public String language;
    /**
     * 是否使用wifi
     **/
    public String isWifi;
    /**
     * 网络类型
     **/
    public String networkType;
    /**
     * android 独有数据
     */
    public AndroidInfo androidInfo;

    /**
     * Nested screen details, printed through their own toString.
     */
    public ScreenInfo screenInfo;

    @Override
    public String toString() {
        return "DeviceInfo{" +
                ", osType=" + osType +
                ", osVersion='" + osVersion + '\'' +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", language='" + language + '\'' +
                ", isWifi='" + isWifi + '\'' +
                ", networkType='" + networkType + '\'' +
                ", androidInfo=" + androidInfo +
                ", screenInfo=" + screenInfo +
                ", osName='" + osName + '\'' +
                '}';
    }

    /**
     * Although declared after toString, osName is printed as the last entry in that method's
     * output.
     */
    public String osName;

}
