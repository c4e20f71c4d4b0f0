package org.zallenor;


/**
 * Stand-in for DirectSurfaceHelper of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public interface DirectSurfaceHelper {

}
