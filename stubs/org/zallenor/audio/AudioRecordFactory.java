package org.zallenor.audio;


/**
 * Stand-in for AudioRecordFactory of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public interface AudioRecordFactory {

}
