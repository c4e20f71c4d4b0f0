/*
 * Gathers the request values for obtaining a cloud game service: ids, package and channel,
 * signature, session timing, display, stream quality, location and routing. Several fields carry
 * fastjson @JSONField names, so cloudId is written and read as "cid", appName as "pakName" and
 * signature as "sign" rather than under their Java names. enlargeBitRate and devicePixelRatio are
 * boxed and start as null, so they can stay unset, while every primitive field always holds a
 * value, 0 or false when never assigned. The object has no behaviour beyond its public fields and
 * toString.
 */
package com.privilin.hmcp.beans;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 获取云游戏的服务参数
 */
public class GetCloudServiceParameters implements IParameter {

    /**
     * 云游戏ID
     */
    @JSONField(name = "cid")
    public String cloudId;
    /**
     * 产品Id
     */
    public int appId;
    /**
     * 游戏包名
     */
    @JSONField(name = "pakName")
    public String appName;
    /**
     * APK渠道
     */
    public String appChannel;
    /**
     * 签名
     */
    @JSONField(name = "sign")
    public String signature;
    /**
     * 启动云游戏的优先级
     */
    public int priority;
    /**
     * 云游戏启动时长
     */
    public long playingTime;
    /**
     * 超时后是否弹出确认框
     */
    public int confirm;
    /**
     * 屏幕方向
     */
    public int orientation;
    /**
     * 客户端类型
     */
    public int clientType;
    /**
     * 商户暗号
     */
    public String knockKnock;
    /**
     * 视频分辨率
     */
    public String resolution;

    /**
     * 操作类型
     */
    public int opType;

    /**
     * 支付参数
     */
    public String payStr;

    /**
     * 码率
     */
    public int bitRate;

    /**
     * 环境类型
     */
    public String envType;

    /**
     * 是否归档视频
     */
    public boolean isArchive;

    /**
     * 同步刷新标志
     */
    public boolean syncRefresh;

    /**
     * 用户归属运营商
     */
    public String clientISP;

    /**
     * 用户归属省份
     */
    public String clientProvince;

    /**
     * 用户归属城市
     */
    public String clientCity;

    /**
     * 视图分辨率
     */
    public String viewResolution;

    /**
     * 路由IP
     */
    public String routingIp;
    /**
     * 是否提高码率
     */
    public Boolean enlargeBitRate = null;
    /**
     * devicePixelRatio 设备像素比
     */
    public Integer devicePixelRatio = null;


    @Override
    public String toString() {
        // Boxed fields print as null while unset, and string fields are wrapped in quotes, so an
        // unset string shows as 'null'.
        return "GetCloudServiceParameters{" +
                "cloudId='" + cloudId + '\'' +
                ", appId=" + appId +
                ", appName='" + appName + '\'' +
                ", appChannel='" + appChannel + '\'' +
                ", signature='" + signature + '\'' +
                ", priority=" + priority +
                ", playingTime=" + playingTime +
                ", confirm=" + confirm +
                ", orientation=" + orientation +
                ", clientType=" + clientType +
                ", knockKnock='" + knockKnock + '\'' +
                ", resolution='" + resolution + '\'' +
                ", opType=" + opType +
                ", payStr='" + payStr + '\'' +
                ", bitRate=" + bitRate +
                ", envType='" + envType + '\'' +
                ", isArchive=" + isArchive +
                ", syncRefresh=" + syncRefresh +
                ", clientISP='" + clientISP + '\'' +
                ", clientProvince='" + clientProvince + '\'' +
                ", clientCity='" + clientCity + '\'' +
                ", viewResolution='" + viewResolution + '\'' +
                ", routingIp='" + routingIp + '\'' +
                ", enlargeBitRate=" + enlargeBitRate +
                ", devicePixelRatio=" + devicePixelRatio +
                '}';
    }
}
