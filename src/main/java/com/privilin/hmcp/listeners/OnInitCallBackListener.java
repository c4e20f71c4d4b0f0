/*
 * Init result: success, or failure with a message string.
 */
package com.privilin.hmcp.listeners;


public interface OnInitCallBackListener {
    void fail(String str);
    void success();
}
