package org.zallenor;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Arrays;

/**
 * Stand-in for org.zallenor.AudioTrack of the renamed WebRTC, whose native audio engine cannot be
 * had here: the local audio track of a peer connection, its source the device's microphone. While
 * enabled it reads the microphone (Android's AudioRecord, 16 kHz mono 16-bit PCM) in 20 ms chunks
 * and sends each, unencoded, over its peer connection's transport under the track's id; disabled,
 * the microphone is closed. A track starts disabled.
 */
public class AudioTrack {
    private static final int RATE = 16000, CHUNK_MS = 20, CHUNK = RATE * 2 * CHUNK_MS / 1000;
    private final String mId;
    private volatile PeerConnection mPeerConnection;
    private Thread mRecorder;

    AudioTrack(String id) {
        this.mId = id;
    }

    public String id() {
        return mId;
    }

    void setPeerConnection(PeerConnection peerConnection) {
        this.mPeerConnection = peerConnection;
    }

    public synchronized boolean enabled() {
        return mRecorder != null;
    }

    public synchronized boolean setEnabled(boolean enable) {
        if (enable && mRecorder == null) {
            mRecorder = new Thread(this::record, "audio-track-" + mId);
            mRecorder.start();
        } else if (!enable && mRecorder != null) {
            mRecorder.interrupt();
            mRecorder = null;
        }
        return true;
    }

    /** The host's recorder does not block on read as a device's does, so chunks are paced by the clock. */
    private void record() {
        AudioRecord mic = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(CHUNK, AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT)));
        byte[] chunk = new byte[CHUNK];
        try {
            mic.startRecording();
            for (long next = System.currentTimeMillis(); !Thread.currentThread().isInterrupted(); ) {
                int read = mic.read(chunk, 0, CHUNK);
                PeerConnection peer = mPeerConnection;
                if (read > 0 && peer != null) {
                    peer.sendOnChannel(mId, Arrays.copyOf(chunk, read), true);
                }
                next += CHUNK_MS;
                Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
            }
        } catch (InterruptedException | IllegalStateException stopped) {
            Logging.d("AudioTrack", "microphone of " + mId + " closed: " + stopped);
        } finally {
            mic.release();
        }
    }
}
