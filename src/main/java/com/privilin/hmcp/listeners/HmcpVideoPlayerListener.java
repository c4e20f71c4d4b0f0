/*
 * Video player events: error codes, first frame, release and stop.
 */
package com.privilin.hmcp.listeners;


public interface HmcpVideoPlayerListener {
    void onError(int what, int extra);
    void onFirstFrameArrival();
    void onPlayerRelease();
    void onPlayerStop();
}
