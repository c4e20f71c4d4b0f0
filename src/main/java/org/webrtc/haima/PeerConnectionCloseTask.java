/*
 * Defers a teardown step on a PeerConnectionClient. Selector 0 runs closeInternal, and any other
 * selector runs shutdownInternal, both on the stored client.
 */
package org.webrtc.haima;

public final class PeerConnectionCloseTask implements Runnable {
  public final int type;
  /**
   * Typed as PeerConnectionClient, so no cast can fail inside run().
   */
  public final  PeerConnectionClient client;

  public PeerConnectionCloseTask(PeerConnectionClient client, int type) {
    this.type = type;
    this.client = client;
  }

  @Override
  public final void run() {
    switch (type) {
      case 0:
        PeerConnectionClient.closeInternal(this.client);
        break;
      default:
        PeerConnectionClient.shutdownInternal(this.client);
        break;
    }
  }
}
