/*
 * Wraps a single target and an int selector so that one of four static handlers can run later,
 * wherever the Runnable is posted.
 */
package org.webrtc.haima;

public final class ObserverDispatchTask implements Runnable {
  public final int type;
  public final  Object p_target;

  public ObserverDispatchTask(Object target, int type) {
    this.type = type;
    this.p_target = target;
  }

  @Override
  public final void run() {
    // 0 dispatches PeerConnectionClient$7, 1 runs the DcObserver state handling, 2 the SDPObserver
    // set-success handling, and any other value starts the camera; the target's runtime class must
    // match its case.
    switch (type) {
      case 0:
        PeerConnectionClient$7.dispatch((PeerConnectionClient$7) p_target);
        break;
      case 1:
        PeerConnectionClient.DcObserver.onStateChangeInternal((PeerConnectionClient.DcObserver) p_target);
        break;
      case 2:
        PeerConnectionClient.SDPObserver.onSetSuccessInternal((PeerConnectionClient.SDPObserver) p_target);
        break;
      default:
        HmCameraWrapper.startCameraInternal((HmCameraWrapper) p_target);
        break;
    }
  }
}
