package com.privilin.hmcp.beans;

import java.util.Map;

/**
 * Plain payload of public fields describing a play stream: instance and data-centre ids, a token,
 * stream and signalling URLs, timers, resolution and WebRTC details. It has no methods. Callers
 * fill and read the fields directly.
 */
public class PlayStreamPayloadData implements IPayloadData {
    // 支持
    public static final int SUPPORTED = 1;
    // 未知
    public static final int UNKNOWN = -1;
    // 不支持
    public static final int UNSUPPORTED = 0;
    public String cid;
    public String idcId;
    public String idcName;
    public String sToken;
    public int remindTime;
    public String videoUrl;
    public String audioUrl;
    public String signalV2Url;
    public String screenUrl;
    public String screenRecordUrl;
    public int traceTimes;
    public int countdownTime;
    public String formatter;
    public boolean countDown;
    public int playingTime;
    public String tip;
    public String pin;
    public String uId;
    public int type;
    public boolean finishByServer;
    public int ahead;
    public String masterId;
    public String followerCid;
    public int pingTimes;
    public int pingSize;
    public String finishTip;
    public boolean restore;
    public String resolution;
    public String streamType;
    public String kqiInfoList;
    public boolean reconnectStream;
    /**
     * 低延时云游,
     * 低延时云游模式，-1：未知；0:不支持，1:支持
     * 是否支持低延时云游 0：不支持，1：支持
     */
    public int supportLiving = UNKNOWN;
    public WebRtcInfo webRtcInfo;
    public ResolutionInfo resolutionInfo;
    public Map<String, Object> sdkDisplayInfo;

    /**
     * 主域名
     */
    public String host;

    /**
     * 是否开启加密
     */
    public String encryption;

    /**
     * 输入通道地址
     */
    public String inputUrl;

    public boolean enable;

    public String gsmUrl;

    /**
     * Null until a caller assigns it.
     */
    public SdkStreamPayloadData sdkStreamPayloadData = null;
}
