/*
 * Start-record result: a flag and a message.
 */
package com.privilin.hmcp.listeners;


public interface StartRecordStreamListener {
    void startRecord(boolean enable, String str);
}
