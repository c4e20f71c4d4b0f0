package com.privilin.hmcp.listeners;

/** Receives the order messages (text) the instance's web-socket sends to a cloud-file work. */
public interface OrderListener {
    void onMessage(String text);
}
