package org.zallenor;

/**
 * Stand-in for org.zallenor.RTCStatsCollectorCallback of the renamed WebRTC, which cannot be had
 * here.
 */
public interface RTCStatsCollectorCallback {
    void onStatsDelivered(RTCStatsReport report);
}
