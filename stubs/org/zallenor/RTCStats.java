package org.zallenor;

import java.util.Map;

/**
 * Stand-in for org.zallenor.RTCStats of the renamed WebRTC, which cannot be had here.
 */
public class RTCStats {
    private final String mType;
    private final Map<String, Object> mMembers;

    public RTCStats(String type, Map<String, Object> members) {
        this.mType = type;
        this.mMembers = members;
    }

    public String getType() {
        return mType;
    }

    public Map<String, Object> getMembers() {
        return mMembers;
    }
}
