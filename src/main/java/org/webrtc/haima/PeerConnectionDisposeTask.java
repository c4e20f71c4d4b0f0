/*
 * Defers disposal of a PeerConnectionClient. Selector 0 runs disposeInternal and any other
 * selector runs releaseInternal, each on the stored client.
 */
package org.webrtc.haima;

public final class PeerConnectionDisposeTask implements Runnable {
  public final int type;
  /**
   * Typed field, so the target type is checked when the task is built rather than when it runs.
   */
  public final  PeerConnectionClient client;

  public PeerConnectionDisposeTask(PeerConnectionClient client, int type) {
    this.type = type;
    this.client = client;
  }

  @Override
  public final void run() {
    switch (type) {
      case 0:
        PeerConnectionClient.disposeInternal(this.client);
        break;
      default:
        PeerConnectionClient.releaseInternal(this.client);
        break;
    }
  }
}
