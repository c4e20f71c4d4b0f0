/*
 * Routes a deferred target and payload to one of four static handlers chosen by an int selector: a
 * local SDP creation result, removal of ICE candidates, applying a remote description, or sending
 * a text message through WebSocketRTCClient.
 */
package org.webrtc.haima;

import org.zallenor.IceCandidate;
import org.zallenor.SessionDescription;

public final class SdpEventTask implements Runnable {
  public final int type;
  public final  Object p_target;
  public final  Object p_payload;

  public SdpEventTask(Object target, Object payload, int type) {
    this.type = type;
    this.p_target = target;
    this.p_payload = payload;
  }

  @Override
  public final void run() {
    // Case 1 expects an IceCandidate array, not a single candidate; any selector other than 0 to 2
    // takes the default and needs a String payload.
    switch (type) {
      case 0:
        PeerConnectionClient.LocalSDPObserver.onCreateSuccessInternal((PeerConnectionClient.LocalSDPObserver) p_target, (SessionDescription) p_payload);
        break;
      case 1:
        PeerConnectionClient.PCObserver.onIceCandidatesRemovedInternal((PeerConnectionClient.PCObserver) p_target, (IceCandidate[]) p_payload);
        break;
      case 2:
        PeerConnectionClient.setRemoteDescriptionInternal((PeerConnectionClient) p_target, (SessionDescription) p_payload);
        break;
      default:
        WebSocketRTCClient.sendMessageInternal((WebSocketRTCClient) p_target, (String) p_payload);
        break;
    }
  }
}
