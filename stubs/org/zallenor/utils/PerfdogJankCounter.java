package org.zallenor.utils;

/*?JankInfo */

/**
 * Stand-in for PerfdogJankCounter of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class PerfdogJankCounter {
    public JankInfo getJankInfo(Object obj) { return null; }
    public static class JankInfo {
        public int bigJankCount;
        public int bigJankDuration;
        public int jankCount;
        public int jankDuration;
        public String jankIntervals;
    }
}
