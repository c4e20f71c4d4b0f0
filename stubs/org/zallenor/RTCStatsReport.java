package org.zallenor;

import java.util.Map;

/**
 * Stand-in for RTCStatsReport of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class RTCStatsReport {
    public Map<String,RTCStats> getStatsMap() { return null; }
}
