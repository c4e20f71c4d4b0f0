/*
 * Defers a set-success notification for one of two SdpObserver implementations.
 */
package org.webrtc.haima;

import org.zallenor.SdpObserver;

public final class SdpObserverTask implements Runnable {
  public final int type;
  /**
   * Declared as the SdpObserver interface, so either concrete observer fits; run() downcasts to
   * the class its selector names.
   */
  public final  SdpObserver p_target;

  public SdpObserverTask(SdpObserver target, int type) {
    this.type = type;
    this.p_target = target;
  }

  @Override
  public final void run() {
    // Selector 0 requires a LocalSDPObserver; any other value requires an X86RemoteSDPObserver, or
    // the cast throws.
    switch (type) {
      case 0:
        PeerConnectionClient.LocalSDPObserver.onSetSuccessInternal((PeerConnectionClient.LocalSDPObserver) p_target);
        break;
      default:
        PeerConnectionClient.X86RemoteSDPObserver.onSetSuccessInternal((PeerConnectionClient.X86RemoteSDPObserver) p_target);
        break;
    }
  }
}
