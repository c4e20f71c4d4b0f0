/*
 * Callback that receives an event to record: two strings and a time.
 */
package org.webrtc.haima;


public interface HmCountlyEventRecorderCallback {
    void recordCountlyEvent(String str, String str2, long time);
}
