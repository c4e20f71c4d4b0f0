package org.webrtc.haima.listeners;


public interface HmPermissionHandler {

}
