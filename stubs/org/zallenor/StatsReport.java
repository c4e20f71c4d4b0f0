package org.zallenor;


/**
 * Stand-in for StatsReport of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class StatsReport {
    public int type;
    public String values;
    public static class Value {
        public String name;
        public String value;
    }
}
