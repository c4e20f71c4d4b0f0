/*
 * Configuration response built on BaseResult. It groups server-supplied lists of resolutions, with
 * a separate WebRTC set, intro animations and images, speed tests, switches, tips, generic
 * key/value settings and languages, plus one recommendation block.
 */
package com.privilin.hmcp.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ConfigureResult extends BaseResult {
    /**
     * The minimum bit rate is kept as the raw string from the response and is not parsed here.
     */
    public String minimumBitRate;
    public List<TipsInfo> tipsInfo;
    public List<CommonMeta> setDataInfo;
    public List<ResolutionInfo> webrtcResolutionInfo;
    public List<ResolutionInfo> resolutionInfo;
    public List<IntroVideoInfo> introAnimationInfo;
    public List<CommonMeta> interactiveTalkInfo;
    public List<SpeedTestInfo> speedMeasurementInfo;
    public List<SwitchInfo> switchInfo;
    public List<IntroImageInfo> introImageInfo;
    public List<String> langList;
    @JSONField(name = "recommendInfo")
    public RecommendInfo recommendInfo;


    /**
     * In log output introAnimationInfo appears as introVideoInfo and speedMeasurementInfo as
     * speedTestInfo; webrtcResolutionInfo, switchInfo and langList are not printed.
     */
    @Override
    public String toString() {
        return "ConfigureResultData{" +
                "resolutionInfo=" + resolutionInfo +
                ", interactiveTalkInfo=" + interactiveTalkInfo +
                ", tipsInfo=" + tipsInfo +
                ", setDataInfo=" + setDataInfo +
                ", introVideoInfo=" + introAnimationInfo +
                ", speedTestInfo=" + speedMeasurementInfo +
                ", introImageInfo=" + introImageInfo +
                ", recommendInfo=" + recommendInfo +
                ", minimumBitRate=" + minimumBitRate +
                '}';
    }


}
