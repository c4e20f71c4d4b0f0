package com.privilin.hmcp.utils;

/**
 * The network delay of the game frames: the clock offset to the server (from the access socket's
 * ping-pong, with the stream start it is counted from) and, per frame, the time between the
 * server's stamp and its arrival here. Averages and frame rate are taken over the last second.
 */
public class FrameNetDelayInfo {
    private static final FrameNetDelayInfo INSTANCE = new FrameNetDelayInfo();
    private long clockDiffTime;
    private int pingPongTime;
    private long screenStreamStartTime;
    private boolean resetDiffTime;
    private long windowStart;
    private long windowDelaySum;
    private int windowFrames;
    private int avgNetMs;
    private int gamePtsFps;

    public static FrameNetDelayInfo getInstance() { return INSTANCE; }

    public synchronized long getClockDiffTime() { return clockDiffTime; }
    public synchronized int getPingPongTime() { return pingPongTime; }
    public synchronized long getScreenStreamStartTime() { return screenStreamStartTime; }
    public synchronized boolean isResetDiffTime() { return resetDiffTime; }
    public synchronized int getAvgNetMs() { return avgNetMs; }
    public synchronized int getGamePtsFps() { return gamePtsFps; }

    public synchronized void setDiffTime(long clockDiffTime, int pingPongTime, long streamStartTime) {
        this.clockDiffTime = clockDiffTime;
        this.pingPongTime = pingPongTime;
        this.screenStreamStartTime = streamStartTime;
        this.resetDiffTime = false;
    }

    /** A frame stamped netPtsMs by the server (since stream start) arrived at localPtsMs (local clock). */
    public synchronized void updateNetPts(long netPtsMs, long localPtsMs) {
        if (windowStart == 0) {
            windowStart = localPtsMs;
        }
        windowDelaySum += localPtsMs - (netPtsMs - clockDiffTime);
        windowFrames++;
        if (localPtsMs - windowStart >= 1000) {
            avgNetMs = (int) (windowDelaySum / windowFrames);
            gamePtsFps = (int) (windowFrames * 1000L / (localPtsMs - windowStart));
            windowStart = localPtsMs;
            windowDelaySum = 0;
            windowFrames = 0;
        }
    }
}
