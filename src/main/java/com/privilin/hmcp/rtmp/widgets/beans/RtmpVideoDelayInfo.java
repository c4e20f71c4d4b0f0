/*
 * Builds one RTMP delay-report snapshot by copying per-frame timings from a FrameDelayInfo and
 * network figures from the shared FrameNetDelayInfo singleton into fields inherited from
 * VideoDelayInfo, then renders them as a short multi-line text summary.
 */
package com.privilin.hmcp.rtmp.widgets.beans;

import com.privilin.hmcp.beans.FrameDelayInfo;
import com.privilin.hmcp.beans.VideoDelayInfo;
import com.privilin.hmcp.utils.FrameNetDelayInfo;
import com.privilin.hmcp.utils.LogUtils;

public class RtmpVideoDelayInfo extends VideoDelayInfo {

    // 1 = hardware decoding, 0 = software decoding
    protected int decodeType = 1;

    /**
     * Every value is read once here, so the object reflects a single moment. The clock difference
     * and ping-pong time are fetched from the singleton on each call, so they can change between
     * the reads below.
     */
    public RtmpVideoDelayInfo(FrameDelayInfo frameDelayInfo) {
        this.timeStamp = System.currentTimeMillis();
        this.netDelay = FrameNetDelayInfo.getInstance().getAvgNetMs();
        this.decodeDelay = frameDelayInfo.getDecodeTime();
        this.renderDelay = frameDelayInfo.getRenderTime();
        long delayMs = frameDelayInfo.getDelayTime(FrameNetDelayInfo.getInstance().getClockDiffTime());
        // Readings under 10 ms get half the ping-pong time added. With delayMs 4 and a ping-pong
        // time of 30, delayTime becomes 4 + 15 = 19, while a reading of 12 is kept as is. Integer
        // division drops the remainder, so a ping-pong time of 31 also adds 15.
        if (delayMs < 10) {
            this.delayTime = delayMs + (FrameNetDelayInfo.getInstance().getPingPongTime() / 2);
            LogUtils.i("DebugDelayReport"," 感知延迟 delayMs = "+delayMs+" & 校准后 = "+delayTime);
        } else {
            this.delayTime = delayMs;
        }
        // Applies the same under-10 ms correction to the delay of the current frame.
        int nowMs = frameDelayInfo.getNowDelayTime(FrameNetDelayInfo.getInstance().getClockDiffTime());
        if (nowMs < 10) {
            this.nowDelayTime = nowMs + (FrameNetDelayInfo.getInstance().getPingPongTime() / 2);
            LogUtils.i("DebugDelayReport"," 感知延迟 delayMs = "+nowMs+" & 校准后 = "+nowDelayTime);
        } else {
            this.nowDelayTime = nowMs;
        }
        this.frameSize = frameDelayInfo.getFrameSize();
        this.receiveFrameSize = frameDelayInfo.getReceiveFrameSize();
        this.reciveFrameCount = frameDelayInfo.getReciveFrameCount();
        this.gameFps = FrameNetDelayInfo.getInstance().getGamePtsFps();
        // Records the ping-pong time used for the corrections above.
        this.clockDiffUse = FrameNetDelayInfo.getInstance().getPingPongTime();
    }

    public int getDecodeType() {
        return decodeType;
    }

    public void setDecodeType(int decodeType) {
        this.decodeType = decodeType;
    }

    @Override
    public String getPacketsLostRate() {
        return "";
    }

    @Override
    public String toString() {
        // The constructor does not fill videoFps or bitRate, so those two lines show whatever the
        // inherited fields hold when toString runs.
        return "\n网络耗时 ：" + this.netDelay + "ms" +
                "\n客户端帧率 ：" + this.videoFps + "帧" +
                "\n单帧延迟 ：" + this.delayTime + "ms" +
                "\n解码类型(1硬解0软解) ：" + this.decodeType +
                "\n客户端带宽 ：" + formatedSize(this.bitRate);
    }
}
