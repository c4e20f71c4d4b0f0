package org.webrtc.haima;


public class WeaklyNetworkReport {
    public static int START_STREAMER_WEAKLY_INFO;
    public void addStreamerWeaklyNetInfo(StreamerWeaklyNetInfo streamerWeaklyNetInfo) {}
    public int getLastReceivingAudioPackets() { return 0; }
    public int getRemoteToLocalClockOffset() { return 0; }
    public void reset() {}
    public void setAvgJitter(int value) {}
    public void setDeltaJitter(int value) {}
    public void setFreezeIntervals(String str) {}
    public void setMaxJitter(int value) {}
    public void setMedianJitter(int value) {}
    public void setMinJitter(int value) {}
    public void setPacketsLostRate(int value) {}
    public void setReceivingAudioPackets(int value) {}
    public void setReceivingAudioPacketsRate(int value) {}
    public void setReceivingRtt(int value) {}
    public void setReceivingVideoBitrate(String str) {}
    public void setReceivingVideoPacketsRate(String str) {}
    public void setRemoteToLocalClockOffset(int value) {}
    public void setReportTime(long time) {}
    public void setResolutionChanged(long time, long time2, long time3) {}
    public static class StreamerWeaklyNetInfo {
        private long time;
        private long time2;
        private long time3;
        private long time4;
        private long time5;
        public void addBweInfo(long time, long time2) {}
        public StreamerWeaklyNetInfo(long time, long time2, long time3, long time4, long time5) { this.time = time; this.time2 = time2; this.time3 = time3; this.time4 = time4; this.time5 = time5; }
    }
}
