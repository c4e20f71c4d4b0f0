package org.zallenor.audio;


/**
 * Stand-in for InputAudioWriter of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public interface InputAudioWriter {

}
