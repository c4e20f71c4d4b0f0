/*
 * Static hooks that each take an HmStreamerCallback plus event data such as a status code, a
 * message with its id, length and payload, a resolution, lifecycle points, or a named event with a
 * time. Every body is empty, so a call does nothing and the callback argument is not touched.
 */
package org.webrtc.haima;

public final class StreamerCallbacks {
  public static void onStatus(HmStreamerCallback callback, int status) {}
  public static void onMessage(
      HmStreamerCallback callback, HmStreamerCallback.MsgId msgId, long length,
      HmStreamerCallback.MsgPayload msgPayload) {}
  public static void onResolution(HmStreamerCallback callback, int width, int height) {}
  public static void onStart(HmStreamerCallback callback) {}
  public static void onStop(HmStreamerCallback callback) {}
  public static void onClose(HmStreamerCallback callback) {}
  public static void onEventWithTime(HmStreamerCallback callback, String event, long time) {}
}
