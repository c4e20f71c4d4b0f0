package org.zallenor;

/**
 * Stand-in for org.zallenor.SeiData of the renamed WebRTC, which cannot be had here: the timing a
 * frame carries in its SEI.
 */
public class SeiData {
    public String frameId;
    public long preEncoderTimestamp;
    public long encodedTimestamp;
    public long preDecoderTimestamp;
    public long decodedTimestamp;
}
