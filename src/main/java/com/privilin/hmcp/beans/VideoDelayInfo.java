package com.privilin.hmcp.beans;

import java.util.Locale;

/**
 * One sample of the stream's delay and rate figures (RTMP or RTC subclass fills it).
 */
public class VideoDelayInfo {
    protected long timeStamp;
    protected int netDelay;
    protected long decodeDelay;
    protected long renderDelay;
    protected long delayTime;
    protected long nowDelayTime;
    protected int frameSize;
    protected int receiveFrameSize;
    protected int reciveFrameCount;
    protected int gameFps;
    protected long clockDiffUse;
    protected int videoFps;
    protected long bitRate;

    public int getNetDelay() {
        return netDelay;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public int getReceiveFrameSize() {
        return receiveFrameSize;
    }

    public int getReciveFrameCount() {
        return reciveFrameCount;
    }

    public int getVideoFps() {
        return videoFps;
    }

    public void setVideoFps(long videoFps) {
        this.videoFps = (int) videoFps;
    }

    public void setBitRate(long bitRate) {
        this.bitRate = bitRate;
    }

    /** Loss rate of the stream's packets, as text. */
    public String getPacketsLostRate() {
        return "";
    }

    /** A sample is usable once it has a delay. */
    public boolean isVaild() {
        return delayTime > 0;
    }

    /** Bytes per second as "x.xKB/s" or "x.xMB/s". */
    protected static String formatedSize(long bytesPerSecond) {
        if (bytesPerSecond >= 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB/s", bytesPerSecond / 1024f / 1024f);
        }
        return String.format(Locale.US, "%.1fKB/s", bytesPerSecond / 1024f);
    }

    public String toReportString() {
        return "time=" + timeStamp + ",net=" + netDelay + ",decode=" + decodeDelay + ",render=" + renderDelay
                + ",delay=" + delayTime + ",now=" + nowDelayTime + ",fps=" + videoFps + ",gameFps=" + gameFps
                + ",bitRate=" + bitRate + ",lost=" + getPacketsLostRate();
    }
}
