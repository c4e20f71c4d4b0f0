package org.webrtc.haima.countly;

import org.webrtc.haima.HmRtcAdapterImpl;

/**
 * Countly events of the RTC layer; they go to the recorder the SDK registered on the adapter.
 */
public class RtcCountlyUtil {
    /** Event id under which free-text RTC errors are reported. */
    public static final int ERROR_EVENT_ID = 13200;

    public static void recordEvent(int eventId) {
        recordEvent(eventId, "");
    }

    public static void recordEvent(int eventId, String segmentation) {
        HmRtcAdapterImpl.recordCountlyEvent(eventId, segmentation == null ? "" : segmentation);
    }

    public static void recordErrorEvent(String msg) {
        recordEvent(ERROR_EVENT_ID, msg);
    }
}
