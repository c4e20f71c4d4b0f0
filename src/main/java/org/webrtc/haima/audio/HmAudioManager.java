package org.webrtc.haima.audio;

/**
 * Whether the microphone is being sent to the instance. The recording itself belongs to the RTC
 * engine's audio device; this holds the switch the SDK turns.
 */
public class HmAudioManager {
    private static final HmAudioManager INSTANCE = new HmAudioManager();
    private volatile boolean recording;

    public static HmAudioManager getInstance() { return INSTANCE; }

    public boolean isRecording() { return recording; }
    public void startRecord() { recording = true; }
    public void stopRecord() { recording = false; }
    public void release() { recording = false; }
}
