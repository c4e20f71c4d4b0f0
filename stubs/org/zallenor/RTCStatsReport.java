package org.zallenor;

import java.util.Map;

/**
 * Stand-in for org.zallenor.RTCStatsReport of the renamed WebRTC, which cannot be had here.
 */
public class RTCStatsReport {
    private final Map<String, RTCStats> mStats;

    public RTCStatsReport(Map<String, RTCStats> stats) {
        this.mStats = stats;
    }

    public Map<String, RTCStats> getStatsMap() {
        return mStats;
    }
}
