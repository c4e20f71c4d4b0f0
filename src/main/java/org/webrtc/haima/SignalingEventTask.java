/*
 * Defers one of three calls chosen by an int selector: handling a data-channel message given as
 * bytes, handling a signaling message given as a String, or adding one remote ICE candidate.
 */
package org.webrtc.haima;

import org.zallenor.IceCandidate;

public final class SignalingEventTask implements Runnable {
  public final int type;
  public final  Object p_target;
  public final  Object p_payload;

  public SignalingEventTask(Object target, Object payload, int type) {
    this.type = type;
    this.p_target = target;
    this.p_payload = payload;
  }

  @Override
  public final void run() {
    // Every selector other than 0 and 1 adds a remote candidate, so a wrong selector silently
    // routes into that branch and then fails only if the casts do not match.
    switch (type) {
      case 0:
        PeerConnectionClient.DcObserver.onMessageInternal((PeerConnectionClient.DcObserver) p_target, (byte[]) p_payload);
        break;
      case 1:
        PeerConnectionClient.handleSignalingMessage((PeerConnectionClient) p_target, (String) p_payload);
        break;
      default:
        PeerConnectionClient.addRemoteIceCandidateInternal((PeerConnectionClient) p_target, (IceCandidate) p_payload);
        break;
    }
  }
}
