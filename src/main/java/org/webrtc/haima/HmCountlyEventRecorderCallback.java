package org.webrtc.haima;


public interface HmCountlyEventRecorderCallback {
    void recordCountlyEvent(String keystr, String segmentationstr, long time);
}
