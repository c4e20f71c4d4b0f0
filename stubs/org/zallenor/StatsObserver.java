package org.zallenor;

/**
 * Stand-in for org.zallenor.StatsObserver of the renamed WebRTC (the callback of its legacy stats),
 * which cannot be had here.
 */
public interface StatsObserver {
    void onComplete(StatsReport[] reports);
}
