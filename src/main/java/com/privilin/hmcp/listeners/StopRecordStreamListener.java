/*
 * Stop-record result: flag, message and a RecordStreamInfo.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.RecordStreamInfo;

public interface StopRecordStreamListener {
    void stopRecord(boolean enable, String str, RecordStreamInfo recordStreamInfo);
}
