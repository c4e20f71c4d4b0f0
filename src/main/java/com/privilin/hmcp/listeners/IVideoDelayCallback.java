/*
 * Receives a VideoDelayInfo with the measured video delay.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.VideoDelayInfo;

public interface IVideoDelayCallback {
    void onVideoDelayCallback(VideoDelayInfo videoDelayInfo);
}
