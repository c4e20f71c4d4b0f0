package org.zallenor;


/**
 * Stand-in for SdpObserver of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public interface SdpObserver {

}
