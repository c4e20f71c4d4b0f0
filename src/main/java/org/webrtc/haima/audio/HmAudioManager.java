package org.webrtc.haima.audio;

import org.zallenor.AudioTrack;

/**
 * Whether the microphone is being sent to the instance: the switch of the local audio track that
 * the peer connection adds when audio upload is on. A switch turned before the track exists is
 * applied to it once it is set.
 */
public class HmAudioManager {
    private static final HmAudioManager INSTANCE = new HmAudioManager();
    private volatile boolean recording;
    private AudioTrack mAudioTrack;

    public static HmAudioManager getInstance() { return INSTANCE; }

    /** The local audio track of the current peer connection; a previous one stops sending. */
    public synchronized void setAudioTrack(AudioTrack track) {
        if (mAudioTrack != null && mAudioTrack != track) {
            mAudioTrack.setEnabled(false);
        }
        mAudioTrack = track;
        if (track != null) {
            track.setEnabled(recording);
        }
    }

    public boolean isRecording() { return recording; }

    public synchronized void startRecord() {
        recording = true;
        setAudioTrack(mAudioTrack);
    }

    public synchronized void stopRecord() {
        recording = false;
        setAudioTrack(mAudioTrack);
    }

    public synchronized void release() {
        stopRecord();
        mAudioTrack = null;
    }
}
