package com.privilin.hmcp.rtc.widgets.beans;

import com.privilin.hmcp.beans.VideoDelayInfo;

import org.webrtc.haima.HmFrameDelayInfo;

/**
 * A delay sample of the RTC stream, taken from the adapter's frame delay info.
 */
public class RtcVideoDelayInfo extends VideoDelayInfo {
    private final HmFrameDelayInfo mFrameDelayInfo;
    private final boolean mClockSynced;
    private String mBoardType = "";

    public RtcVideoDelayInfo(HmFrameDelayInfo frameDelayInfo, int clockDiffUse, boolean clockSynced) {
        this.mFrameDelayInfo = frameDelayInfo;
        this.mClockSynced = clockSynced;
        this.timeStamp = System.currentTimeMillis();
        this.clockDiffUse = clockDiffUse;
        this.netDelay = (int) frameDelayInfo.getCurrentRoundTripTime();
        this.delayTime = frameDelayInfo.getDelayTime();
        this.decodeDelay = frameDelayInfo.getDecodeTime();
        this.gameFps = frameDelayInfo.getGameFps();
        this.videoFps = (int) frameDelayInfo.getFrameRateOutput();
        this.bitRate = frameDelayInfo.getVideoBitrate();
    }

    public void setBoardType(String boardType) {
        this.mBoardType = boardType == null ? "" : boardType;
    }

    public String getBoardType() {
        return mBoardType;
    }

    public String getCodecName() {
        return mFrameDelayInfo.getCodecName();
    }

    public String getCodecImplementationName() {
        return mFrameDelayInfo.getCodecImplementationName();
    }

    public long getFrameRateOutput() {
        return mFrameDelayInfo.getFrameRateOutput();
    }

    @Override
    public String getPacketsLostRate() {
        return String.valueOf(mFrameDelayInfo.getPacketsLostRate());
    }
}
