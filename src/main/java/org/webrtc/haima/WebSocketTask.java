/*
 * Defers a WebSocketRTCClient action: selector 0 runs reconnectInternal, and any other selector
 * runs closeInternal, both on the stored client.
 */
package org.webrtc.haima;

public final class WebSocketTask implements Runnable {
  public final int type;
  public final  WebSocketRTCClient client;

  public WebSocketTask(WebSocketRTCClient client, int type) {
    this.type = type;
    this.client = client;
  }

  @Override
  public final void run() {
    switch (type) {
      case 0:
        WebSocketRTCClient.reconnectInternal(this.client);
        break;
      default:
        WebSocketRTCClient.closeInternal(this.client);
        break;
    }
  }
}
