package org.zallenor;

import java.util.Map;

/**
 * Stand-in for RTCStats of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class RTCStats {
    public Map<String,Object> getMembers() { return null; }
    public int getType() { return 0; }
}
