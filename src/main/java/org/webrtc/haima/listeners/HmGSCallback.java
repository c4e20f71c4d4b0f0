/*
 * One callback that passes a session description and an enable flag onward.
 */
package org.webrtc.haima.listeners;

import org.zallenor.SessionDescription;

public interface HmGSCallback {
    void callBackToSaasSdk(SessionDescription sessionDescription, boolean enable);
}
