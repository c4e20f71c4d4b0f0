/*
 * Defers one of two calls that take only a target: selector 0 runs the data-channel observer's
 * open handling, and any other selector, negative ones included, runs WebSocketRTCClient's connect
 * path.
 */
package org.webrtc.haima;

public final class DataChannelEventTask implements Runnable {
  public final int type;
  public final  Object p_target;

  public DataChannelEventTask(Object target, int type) {
    this.type = type;
    this.p_target = target;
  }

  @Override
  public final void run() {
    switch (type) {
      case 0:
        PeerConnectionClient.DcObserver.onOpenInternal((PeerConnectionClient.DcObserver) p_target);
        break;
      default:
        // The target must really be a WebSocketRTCClient here, or the cast throws when the task
        // runs.
        WebSocketRTCClient.connectInternal((WebSocketRTCClient) p_target);
        break;
    }
  }
}
