/*
 * Keep-alive callbacks: time-up notice, request result, stop result.
 */
package com.privilin.hmcp.listeners;


public interface OnRequestAliveListener {
    void onKeepAliveTimeUp();
    void onRequestAliveResult(boolean enable, String str);
    void onStopAliveResult(boolean enable, String str);
}
