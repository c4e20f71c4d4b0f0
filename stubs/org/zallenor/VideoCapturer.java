package org.zallenor;


/**
 * Stand-in for VideoCapturer of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public interface VideoCapturer {

}
