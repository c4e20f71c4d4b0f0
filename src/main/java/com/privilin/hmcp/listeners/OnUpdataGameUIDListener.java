/*
 * Game UID update: boolean result, or failure message.
 */
package com.privilin.hmcp.listeners;


public interface OnUpdataGameUIDListener {
    void fail(String message);
    void success(boolean result);
}
