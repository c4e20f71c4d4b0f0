/*
 * Living start and stop results, each a flag and a message.
 */
package com.privilin.hmcp.listeners;


public interface OnLivingListener {
    void start(boolean enable, String str);
    void stop(boolean enable, String str);
}
