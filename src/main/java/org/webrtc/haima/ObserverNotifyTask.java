/*
 * Defers one of four shutdown-style calls for a single target chosen by an int selector:
 * data-channel close, camera stop, WebSocket disconnect, or quitting a Looper.
 */
package org.webrtc.haima;

import android.os.Looper;

public final class ObserverNotifyTask implements Runnable {
  public final int type;
  public final  Object p_target;

  public ObserverNotifyTask(Object target, int type) {
    this.type = type;
    this.p_target = target;
  }

  @Override
  public final void run() {
    switch (type) {
      case 0:
        PeerConnectionClient.DcObserver.onCloseInternal((PeerConnectionClient.DcObserver) p_target);
        break;
      case 1:
        HmCameraWrapper.stopCameraInternal((HmCameraWrapper) p_target);
        break;
      case 2:
        WebSocketRTCClient.disconnectInternal((WebSocketRTCClient) p_target);
        break;
      default:
        // In this branch the target is the Looper itself rather than a client object, so callers
        // must pass a Looper with any selector above 2.
        WebSocketRTCClient.quitLooper((Looper) p_target);
        break;
    }
  }
}
