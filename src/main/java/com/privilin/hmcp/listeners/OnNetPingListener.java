/*
 * Network ping finished, with its result as one string.
 */
package com.privilin.hmcp.listeners;


public interface OnNetPingListener {
    void netFinished(String result);
}
