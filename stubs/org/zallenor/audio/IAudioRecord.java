package org.zallenor.audio;


/**
 * Stand-in for IAudioRecord of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public interface IAudioRecord {

}
