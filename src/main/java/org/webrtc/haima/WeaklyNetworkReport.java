package org.webrtc.haima;

/*?StreamerWeaklyNetInfo */

public class WeaklyNetworkReport {
    public static int START_STREAMER_WEAKLY_INFO;
    public void addStreamerWeaklyNetInfo(StreamerWeaklyNetInfo weakInfo) {}
    public int getLastReceivingAudioPackets() { return 0; }
    public int getRemoteToLocalClockOffset() { return 0; }
    public void reset() {}
    public void setAvgJitter(int avgJitter) {}
    public void setDeltaJitter(int deltaJitter) {}
    public void setFreezeIntervals(String jankIntervals) {}
    public void setMaxJitter(int avgMax) {}
    public void setMedianJitter(int avgMedian) {}
    public void setMinJitter(int avgMin) {}
    public void setPacketsLostRate(int packetsLostRate) {}
    public void setReceivingAudioPackets(int curAudioPackets) {}
    public void setReceivingAudioPacketsRate(int value) {}
    public void setReceivingRtt(int googRtt) {}
    public void setReceivingVideoBitrate(String videoBitrate) {}
    public void setReceivingVideoPacketsRate(String packetsPercentDiff) {}
    public void setRemoteToLocalClockOffset(int offset) {}
    public void setReportTime(long time) {}
    public void setResolutionChanged(long frameWidth, long frameHeigh, long resolutionChangedTime) {}
    public static class StreamerWeaklyNetInfo {
        public void addBweInfo(long time, long time2) {}
    }
}
