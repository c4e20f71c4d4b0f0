package org.zallenor;

/**
 * Stand-in for org.zallenor.SdpObserver of the renamed WebRTC, which cannot be had here.
 */
public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
