/*
 * Holds the fuller request for obtaining a cloud game service: user and ids, package and channel,
 * session timing, display and stream quality, device and location, input method settings,
 * component launch details and feature flags. Through fastjson @JSONField names, cloudId maps to
 * "cid" and appName to "pkgName", which differs from the "pakName" key used in
 * GetCloudServiceParameters. Boxed fields such as disableAutoStream, demoTestInterfaceId,
 * enlargeBitRate, keepAliveTimeSeconds and devicePixelRatio start as null so they can remain
 * unset, while primitives always carry a value. timeZone is the only field derived from the
 * running environment; the rest are filled in by the caller.
 */
package com.privilin.hmcp.beans;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 获取云游戏的服务参数
 */
public class GetCloudServiceParametersV2 implements IParameter {
    /**
     * 额外记录的ID
     */
    public String extraId;

    /**
     * 记录用户信息的对象
     */
    public UserInfo2 userInfo;

    /**
     * 云游戏ID
     */
    @JSONField(name = "cid")
    public String cloudId;

    /**
     * 游戏包名
     */
    @JSONField(name = "pkgName")
    public String appName;
    /**
     * APK渠道
     */
    public String appChannel;

    /**
     * 渠道标识
     */
    public String channel;

    public String cToken;
    /**
     * 模块间进行通信用的参数
     */
    public String configInfo;

    /**
     * 环境类型
     */
    public String envType;

    /**
     * 启动云游戏的优先级
     */
    public long priority;
    /**
     * 云游戏启动时长
     */
    public long playingTime;

    /**
     * 屏幕方向
     */
    public int orientation;
    /**
     * 客户端类型
     */
    public int clientType;
    /**
     * 云游戏分辨率
     */
    public String resolution;
    /**
     * 支付参数
     */
    public String payStr;
    /**
     * 码率
     */
    public int bitRate;
    /**
     * 帧率
     */
    public int frameRate;

    /**
     * 分辨率名字
     */
    public String resolutionName;

    /**
     * 分辨率值
     */
    public String resolutionValue;

    /**
     * 设备类型
     */
    public String deviceType;
    /**
     * 是否归档视频
     */
    public boolean isArchive;

    /**
     * 协议数据
     */
    public String protoData;

    /**
     * 无操作超时时间
     */
    public long noInputTimeout;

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
     * 同步刷新标志
     */
    public boolean syncRefresh;

    public boolean ahead;

    /**
     * 视图分辨率
     */
    public String viewResolution;

    /**
     * 路由IP
     */
    public String routingIp;

    /**
     * 服务端输入法类型
     */
    public int imeType;

    /**
     * 客户端键盘模式
     */
    public int clientImeType;

    /**
     * 是否支持2k
     */
    public boolean support2k;

    /**
     * 归档来源的 userId
     */
    public String archiveFromUserId;

    /**
     * 归档来源的 bid
     */
    public String archiveFromBid;

    /**
     * 传输通道类型
     */
    public List<String> streamingTypes;

    /**
     * 左异常坐标点
     */
    public float anomalousLeft;

    /**
     * 右异常坐标点
     */
    public float anomalousRight;

    /**
     * Boxed and null by default, so it can be unset, true or false; toString prints it near the
     * end, after devicePixelRatio.
     */
    public Boolean disableAutoStream = null;

    /**
     * demoTest is a primitive flag that is false unless set, while the two demo-test ids beside it
     * are boxed and null until assigned, so an unassigned id is distinguishable from 0.
     */
    public boolean demoTest;

    public Integer demoTestInterfaceId = null;

    public Integer demoTestInstanceId = null;

    public boolean freeFlowTag;

    /**
     * 游戏ID
     */
    public String gameId;

    /**
     * 串流模式
     */
    public int streamingMode;

    /**
     * sdk 支持的能力
     */
    public long[] sdkAbility;

    /**
     * 组件类型
     */
    public int componentType;

    /**
     * 组件化启动时的行为
     */
    public String action;

    /**
     * 组件化时打开游戏对应的名字
     */
    public String componentName;

    /**
     * 额外参数
     */
    public IntentExtraData extraData;

    /**
     * h264 sei 数据上报
     */
    public boolean h264SeiDataReportEnable = false;

    /**
     * Kept as a fastjson JSONObject rather than a typed bean; toString leaves it out entirely when
     * null.
     */
    public JSONObject sdkUserDeviceInfo;

    /**
     * 重复启动的标记
     */
    public boolean isReapply;

    /**
     * A raw Map with no type arguments, so entries are untyped; toString prints it with the map's
     * own formatting.
     */
    public Map richData;
    /**
     * Captured once when the object is built, as the default zone's short name in US English;
     * daylight is passed as false, so the standard-time name is used even during summer time, and
     * a later change to the default zone does not update an existing instance.
     */
    public String timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.US);

    /**
     * 是否提高码率
     */
    public Boolean enlargeBitRate = null;

    /**
     * 保活时间，单位为秒
     */
    public Integer keepAliveTimeSeconds = null;

    /**
     * devicePixelRatio 设备像素比
     */
    public Integer devicePixelRatio = null;

    @Override
    public String toString() {
        // Prints sdkAbility through Arrays.toString so its elements appear instead of the array's
        // identity, and omits both sdkAbility and sdkUserDeviceInfo when they are null; entries do
        // not follow declaration order, for example gameId and streamingMode come last.
        return "GetCloudServiceParametersV2{" +
                "extraId='" + extraId + '\'' +
                ", userInfo=" + userInfo +
                ", cloudId='" + cloudId + '\'' +
                ", appName='" + appName + '\'' +
                ", appChannel='" + appChannel + '\'' +
                ", channel='" + channel + '\'' +
                ", cToken='" + cToken + '\'' +
                ", configInfo='" + configInfo + '\'' +
                ", envType='" + envType + '\'' +
                ", priority=" + priority +
                ", playingTime=" + playingTime +
                ", orientation=" + orientation +
                ", clientType=" + clientType +
                ", resolution='" + resolution + '\'' +
                ", payStr='" + payStr + '\'' +
                ", bitRate=" + bitRate +
                ", frameRate=" + frameRate +
                ", resolutionName='" + resolutionName + '\'' +
                ", resolutionValue='" + resolutionValue + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", isArchive=" + isArchive +
                ", protoData='" + protoData + '\'' +
                ", noInputTimeout=" + noInputTimeout +
                ", clientISP='" + clientISP + '\'' +
                ", clientProvince='" + clientProvince + '\'' +
                ", clientCity='" + clientCity + '\'' +
                ", syncRefresh=" + syncRefresh +
                ", ahead=" + ahead +
                ", viewResolution='" + viewResolution + '\'' +
                ", routingIp='" + routingIp + '\'' +
                ", streamingTypes=" + streamingTypes +
                ", support2k=" + support2k +
                ", imeType=" + imeType +
                ", clientImeType=" + clientImeType +
                ", archiveFromUserId='" + archiveFromUserId + '\'' +
                ", archiveFromBid='" + archiveFromBid + '\'' +
                ", anomalousLeft=" + anomalousLeft +
                ", anomalousRight=" + anomalousRight +
                ", demoTest=" + demoTest +
                ", demoTestInterfaceId=" + demoTestInterfaceId +
                ", demoTestInstanceId=" + demoTestInstanceId +
                ", freeFlowTag=" + freeFlowTag +
                (sdkAbility == null ? "" : ", sdkAbility=" + Arrays.toString(sdkAbility)) +
                ", componentType=" + componentType +
                ", action='" + action + '\'' +
                ", componentName='" + componentName + '\'' +
                ", extraData=" + extraData +
                ", h264SeiDataReportEnable=" + h264SeiDataReportEnable +
                (sdkUserDeviceInfo != null ? ", sdkUserDeviceInfo=" + sdkUserDeviceInfo.toString() : "") +
                ", isReapply=" + isReapply +
                ", richData=" + richData +
                ", timeZone='" + timeZone + '\'' +
                ", enlargeBitRate=" + enlargeBitRate +
                ", keepAliveTimeSeconds=" + keepAliveTimeSeconds +
                ", devicePixelRatio=" + devicePixelRatio +
                ", disableAutoStream=" + disableAutoStream +
                ", gameId=" + gameId +
                ", streamingMode=" + streamingMode +
                '}';
    }
}
