package org.webrtc.haima;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * The weak-network numbers gathered over one report interval (jitter, audio packets, rtt, video
 * bitrate and packet rates, freezes, resolution changes, the streamer's own weak-network infos),
 * reported as JSON (toString) and then reset. The streamer's first infos come with unreliable
 * clock offsets: the first START_STREAMER_WEAKLY_INFO are dropped.
 */
public class WeaklyNetworkReport {
    public static int START_STREAMER_WEAKLY_INFO = 2;
    public int avgJitter;
    public int maxJitter;
    public int minJitter;
    public int medianJitter;
    public int deltaJitter;
    public int packetsLostRate;
    public int receivingAudioPackets;
    public int receivingAudioPacketsRate;
    public int receivingRtt;
    public long receivingVideoBitrate;
    public String receivingVideoPacketsRate;
    public String freezeIntervals;
    public long frameWidth;
    public long frameHeight;
    public long resolutionChangedTime;
    public long reportTime;
    public List<StreamerWeaklyNetInfo> streamerWeaklyNetInfos = new ArrayList<>();
    private transient int lastReceivingAudioPackets;
    private transient int remoteToLocalClockOffset;

    public void addStreamerWeaklyNetInfo(StreamerWeaklyNetInfo info) { streamerWeaklyNetInfos.add(info); }
    public int getLastReceivingAudioPackets() { return lastReceivingAudioPackets; }
    public int getRemoteToLocalClockOffset() { return remoteToLocalClockOffset; }
    public void setAvgJitter(int value) { avgJitter = value; }
    public void setDeltaJitter(int value) { deltaJitter = value; }
    public void setFreezeIntervals(String value) { freezeIntervals = value; }
    public void setMaxJitter(int value) { maxJitter = value; }
    public void setMedianJitter(int value) { medianJitter = value; }
    public void setMinJitter(int value) { minJitter = value; }
    public void setPacketsLostRate(int value) { packetsLostRate = value; }
    public void setReceivingAudioPacketsRate(int value) { receivingAudioPacketsRate = value; }
    public void setReceivingRtt(int value) { receivingRtt = value; }
    public void setReceivingVideoBitrate(long value) { receivingVideoBitrate = value; }
    public void setReceivingVideoPacketsRate(String value) { receivingVideoPacketsRate = value; }
    public void setRemoteToLocalClockOffset(int value) { remoteToLocalClockOffset = value; }
    public void setReportTime(long time) { reportTime = time; }

    /** The audio packet count now; the rate is taken against the previous count. */
    public void setReceivingAudioPackets(int value) {
        lastReceivingAudioPackets = receivingAudioPackets;
        receivingAudioPackets = value;
    }

    public void setResolutionChanged(long width, long height, long changedTime) {
        frameWidth = width;
        frameHeight = height;
        resolutionChangedTime = changedTime;
    }

    /** Starts the next interval; the audio packet count and the clock offset carry over. */
    public void reset() {
        avgJitter = maxJitter = minJitter = medianJitter = deltaJitter = 0;
        packetsLostRate = receivingAudioPacketsRate = receivingRtt = 0;
        receivingVideoBitrate = 0;
        receivingVideoPacketsRate = null;
        freezeIntervals = null;
        frameWidth = frameHeight = resolutionChangedTime = 0;
        reportTime = 0;
        streamerWeaklyNetInfos = new ArrayList<>();
    }

    @Override
    public String toString() { return JSON.toJSONString(this); }

    /** One weak-network info of the streamer: its five numbers (the first on this clock) and the bandwidth estimates (time, bandwidth). */
    public static class StreamerWeaklyNetInfo {
        public long time;
        public long value1;
        public long value2;
        public long value3;
        public long value4;
        public List<long[]> bweInfos = new ArrayList<>();

        public StreamerWeaklyNetInfo(long time, long value1, long value2, long value3, long value4) {
            this.time = time;
            this.value1 = value1;
            this.value2 = value2;
            this.value3 = value3;
            this.value4 = value4;
        }

        public void addBweInfo(long time, long bandwidth) { bweInfos.add(new long[]{time, bandwidth}); }
    }
}
