/*
 * Carries a target, a payload and an int selector, and on run() routes them to one of five static
 * handlers: a binary data-channel message, a peer-connection state change, a new ICE candidate, a
 * created session description, or sending a session description over WebSocketRTCClient. Both
 * objects are cast only when run() executes, so the selector must match the types passed in.
 */
package org.webrtc.haima;

import org.zallenor.IceCandidate;
import org.zallenor.PeerConnection;
import org.zallenor.SessionDescription;

public final class PeerEventTask implements Runnable {
  public final int type;
  public final  Object p_target;
  public final  Object p_payload;

  public PeerEventTask(Object target, Object payload, int type) {
    this.type = type;
    this.p_target = target;
    this.p_payload = payload;
  }

  @Override
  public final void run() {
    // Case 0 expects a raw byte array payload; every value outside 0 to 3 lands in the default
    // branch and needs a WebSocketRTCClient target.
    switch (type) {
      case 0:
        PeerConnectionClient.DcObserver.onBinaryMessageInternal((PeerConnectionClient.DcObserver) p_target, (byte[]) p_payload);
        break;
      case 1:
        PeerConnectionClient.PCObserver.onConnectionChangeInternal((PeerConnectionClient.PCObserver) p_target, (PeerConnection.PeerConnectionState) p_payload);
        break;
      case 2:
        PeerConnectionClient.PCObserver.onIceCandidateInternal((PeerConnectionClient.PCObserver) p_target, (IceCandidate) p_payload);
        break;
      case 3:
        PeerConnectionClient.SDPObserver.onCreateSuccessInternal((PeerConnectionClient.SDPObserver) p_target, (SessionDescription) p_payload);
        break;
      default:
        WebSocketRTCClient.sendSessionDescriptionInternal((WebSocketRTCClient) p_target, (SessionDescription) p_payload);
        break;
    }
  }
}
