package com.privilin.hmcp.listeners;

/**
 * Listener handed along with a config request (IHmcpRequest.getConfigure).
 */
public interface OnConfigListener {
}
