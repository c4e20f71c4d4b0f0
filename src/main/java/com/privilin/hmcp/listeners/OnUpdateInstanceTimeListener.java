/*
 * Instance time update result: a flag and a message.
 */
package com.privilin.hmcp.listeners;


public interface OnUpdateInstanceTimeListener {
    void onUpdateInstanceTimeResult(boolean enable, String str);
}
