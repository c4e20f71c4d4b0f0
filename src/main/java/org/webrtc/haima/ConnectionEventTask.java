/*
 * Packs one deferred call into a Runnable. The constructor stores a target, a payload and an int
 * selector, and run() casts both objects and hands them to one static handler on
 * PeerConnectionClient, its PCObserver or WebSocketRTCClient. The caller must pair each selector
 * with matching target and payload types, because a mismatch only appears as a ClassCastException
 * when run() executes, which may be on another thread.
 */
package org.webrtc.haima;

import org.zallenor.IceCandidate;
import org.zallenor.PeerConnection;
import org.zallenor.PeerConnectionFactory;
import org.zallenor.SessionDescription;

public final class ConnectionEventTask implements Runnable {
  public final int type;
  public final  Object p_target;
  public final  Object p_payload;

  public ConnectionEventTask(Object target, Object payload, int type) {
    this.type = type;
    this.p_target = target;
    this.p_payload = payload;
  }

  @Override
  public final void run() {
    // Selectors 0 to 4 pick fixed handlers; any other value, negative ones included, falls to the
    // default and sends a local ICE candidate through WebSocketRTCClient.
    switch (type) {
      case 0:
        PeerConnectionClient.PCObserver.onIceConnectionChangeInternal((PeerConnectionClient.PCObserver) p_target, (PeerConnection.IceConnectionState) p_payload);
        break;
      case 1:
        PeerConnectionClient.createPeerConnectionFactoryInternal((PeerConnectionClient) p_target, (PeerConnectionFactory.Options) p_payload);
        break;
      case 2:
        PeerConnectionClient.removeRemoteIceCandidatesInternal((PeerConnectionClient) p_target, (IceCandidate[]) p_payload);
        break;
      case 3:
        PeerConnectionClient.setLocalDescriptionInternal((PeerConnectionClient) p_target, (SessionDescription) p_payload);
        break;
      case 4:
        PeerConnectionClient.sendDataChannelMessage((PeerConnectionClient) p_target, (String) p_payload);
        break;
      default:
        WebSocketRTCClient.sendLocalIceCandidateInternal((WebSocketRTCClient) p_target, (IceCandidate) p_payload);
        break;
    }
  }
}
