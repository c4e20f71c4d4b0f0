package org.zallenor.audio;


/**
 * Stand-in for WebRtcAudioTrack of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class WebRtcAudioTrack {
    public static void setSpeakerMute(boolean enable) {}
}
