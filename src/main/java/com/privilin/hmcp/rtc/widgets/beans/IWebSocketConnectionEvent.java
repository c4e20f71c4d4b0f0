package com.privilin.hmcp.rtc.widgets.beans;

import org.webrtc.haima.WebSocketSignalClient;

/**
 * Events of the SDK's signal websocket ({@link RtcWebSocketClient}); they are those the RTC
 * signaling listens to.
 */
public interface IWebSocketConnectionEvent extends WebSocketSignalClient.IWebSocketSignalConnectionEvent {
}
