package org.zallenor;

import org.webrtc.haima.HmRtcAdapterImpl;

/**
 * Stand-in for org.zallenor.HmAndroidCallbackDirectly of the renamed WebRTC, which cannot be had
 * here: its countly events go to the RTC adapter's recorder.
 */
public class HmAndroidCallbackDirectly {
    public static void hmRecordCountlyEvent(int key, String segmentation) {
        HmRtcAdapterImpl.recordCountlyEvent(key, segmentation);
    }
}
