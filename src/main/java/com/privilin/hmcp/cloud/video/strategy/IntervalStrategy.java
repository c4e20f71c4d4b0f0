package com.privilin.hmcp.cloud.video.strategy;

/**
 * Steps through a list of intervals (ms): each getInterval() gives the next one, -1 once they are
 * used up (a missing list counts as used up).
 */
public class IntervalStrategy {
    private final Long[] intervals;
    private int index;

    IntervalStrategy(Long[] intervals) { this.intervals = intervals; }

    public synchronized long getInterval() {
        if (!isValid()) {
            return -1;
        }
        Long interval = intervals[index++];
        return interval == null ? -1 : interval;
    }

    public synchronized boolean isValid() { return intervals != null && index < intervals.length; }

    @Override
    public String toString() { return getClass().getSimpleName() + "{used=" + index + "}"; }
}
