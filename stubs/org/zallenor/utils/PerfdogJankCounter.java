package org.zallenor.utils;

/**
 * Stand-in for org.zallenor.utils.PerfdogJankCounter of the renamed WebRTC, which cannot be had
 * here: counts janks (PerfDog's rule: a frame time over twice the mean of the last three frames
 * and over 84 ms; a big jank over 125 ms) from the frame times it is given.
 */
public class PerfdogJankCounter {
    /** Jank figures since the last read. */
    public static class JankInfo {
        public int jankCount;
        public int jankDuration;
        public int bigJankCount;
        public int bigJankDuration;
        public String jankIntervals = "";
    }

    private final long[] mLastFrameTimes = new long[3];
    private int mFrames;
    private long mLastTimestamp;
    private JankInfo mInfo = new JankInfo();
    private final StringBuilder mIntervals = new StringBuilder();

    public synchronized void onFrame(long timestampMs) {
        if (mLastTimestamp != 0) {
            long frameTime = timestampMs - mLastTimestamp;
            if (mFrames >= 3) {
                long mean = (mLastFrameTimes[0] + mLastFrameTimes[1] + mLastFrameTimes[2]) / 3;
                if (frameTime > 2 * mean && frameTime > 84) {
                    mInfo.jankCount++;
                    mInfo.jankDuration += (int) frameTime;
                    mIntervals.append(frameTime).append(',');
                    if (frameTime > 125) {
                        mInfo.bigJankCount++;
                        mInfo.bigJankDuration += (int) frameTime;
                    }
                }
            }
            mLastFrameTimes[mFrames % 3] = frameTime;
            mFrames++;
        }
        mLastTimestamp = timestampMs;
    }

    /** Returns the figures since the last call and starts counting anew. */
    public synchronized JankInfo getJankInfo(Object unused) {
        JankInfo info = mInfo;
        info.jankIntervals = mIntervals.toString();
        mInfo = new JankInfo();
        mIntervals.setLength(0);
        return info;
    }

    public synchronized void reset() {
        mFrames = 0;
        mLastTimestamp = 0;
        mInfo = new JankInfo();
        mIntervals.setLength(0);
    }
}
