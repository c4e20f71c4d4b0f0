package com.privilin.hmcp.beans;

/**
 * Frame timing of the RTMP player, filled by the native player (CcallJava.getFrameDelayInfoNow):
 * decode and render times, frame sizes and counts, and the server/local stamps of the average and
 * the latest frame, from which the delays are taken with the clock offset to the server.
 */
public class FrameDelayInfo {
    public long decodeTime;
    public long renderTime;
    public int frameSize;
    public int receiveFrameSize;
    public int reciveFrameCount;
    /** Average over the frames of the period: server stamp (since stream start) and local display time. */
    public long avgNetPts;
    public long avgLocalPts;
    /** The latest frame: server stamp and local display time. */
    public long nowNetPts;
    public long nowLocalPts;

    public long getDecodeTime() { return decodeTime; }
    public long getRenderTime() { return renderTime; }
    public int getFrameSize() { return frameSize; }
    public int getReceiveFrameSize() { return receiveFrameSize; }
    public int getReciveFrameCount() { return reciveFrameCount; }

    public long getDelayTime(long clockDiffTime) { return avgLocalPts - (avgNetPts - clockDiffTime); }

    public int getNowDelayTime(long clockDiffTime) { return (int) (nowLocalPts - (nowNetPts - clockDiffTime)); }
}
