/*
 * Plays a raw PCM file as if it were a live audio input, handing the observer one 10 ms chunk at a
 * time from a dedicated handler thread. start creates the thread and posts fillPcm. fillPcm reads
 * a chunk, rewinds at end of file and reschedules itself to keep a steady 10 ms pace. stop removes
 * the pending task, closes the file and quits the thread. fillPcm and stop are synchronized, so
 * stop cannot run in the middle of a chunk.
 */
package org.zallenor.audio;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import org.zallenor.Logging;

public class FakeAudioInput {
    private static final long FILL_INTERVAL_MS = 10;
    private static final String TAG = "FakeAudioInput";
    private Handler mAudiohandler;
    private HandlerThread mAudiohandlerThread;
    private int mAudioBufferCapacity;
    private SimplePcmFile mAudioFile;
    private byte[] mAudioBuffer;
    /**
     * Posted repeatedly on the handler; stop removes it by identity, which ends the loop.
     */
    private Runnable mFillData = new Runnable() {
        public void run() {
            FakeAudioInput.this.fillPcm();
        }
    };
    private OnInputObserver mOnInputObserver;
    /**
     * The time the current fill was planned for. It is used to measure lateness and shorten the
     * next delay.
     */
    private long mNextFillTimeMs;
    private boolean mOpenLog;

    public interface OnInputObserver {
        void OnAudio(byte[] buffer, int offset, int size);
    }

    public FakeAudioInput(int sampleRate, int channelConfig, int audioFormat, String filePath, OnInputObserver onInputObserver, boolean openLog) {
        this.mAudioFile = new SimplePcmFile(filePath);
        // Bytes in one 10 ms interval. For a format whose bytesPerSecond is 192000, this gives 10
        // * 192000 / 1000 = 1920 bytes.
        this.mAudioBufferCapacity = (int) ((FILL_INTERVAL_MS * AudioFormatUtils.bytesPerSecond(sampleRate, audioFormat, AudioFormatUtils.channelCount(channelConfig))) / 1000);
        this.mAudioBuffer = new byte[this.mAudioBufferCapacity];
        this.mOnInputObserver = onInputObserver;
        this.mNextFillTimeMs = 0;
        this.mOpenLog = openLog;
    }

    public void start() {
        // The thread is created only when none exists, so calling start after stop builds a fresh
        // one.
        if (this.mAudiohandlerThread == null) {
            this.mAudiohandlerThread = new HandlerThread("audio-input-fake");
            this.mAudiohandlerThread.start();
            this.mAudiohandler = new Handler(this.mAudiohandlerThread.getLooper());
        }
        this.mNextFillTimeMs = System.currentTimeMillis();
        this.mAudiohandler.postDelayed(this.mFillData, 0);
    }

    public synchronized void stop() {
        if (this.mAudiohandlerThread != null) {
            this.mAudiohandler.removeCallbacks(this.mFillData);
            this.mAudioFile.close();
            this.mAudiohandlerThread.quit();
        }
        this.mAudiohandlerThread = null;
        this.mAudiohandler = null;
    }

    private synchronized void fillPcm() {
        // Returns without rescheduling once stop has cleared the handler, or when run on a thread
        // other than the handler's own.
        if (this.mAudiohandler == null || this.mAudiohandler.getLooper() != Looper.myLooper()) {
            return;
        }
        int size;
        long currentTimeMs;
        boolean rewound = false;
        // Read one interval of PCM, rewinding to the start of the file at its end.
        while (true) {
            SimplePcmFile.Reader reader = this.mAudioFile.getReader();
            if (reader == null) {
                Logging.d(TAG, "FakeAudioInput read error!  reader==null");
                return;
            } else {
                size = reader.read(this.mAudioBuffer, 0, this.mAudioBufferCapacity);
                // A first negative read means end of file: rewind once and retry. A second failure
                // logs and ends the loop without rescheduling, as does a null reader.
                if (size < 0 && !rewound) {
                    reader.seekBegin();
                    rewound = true;
                } else if (size < 0) {
                    Logging.d(TAG, "FakeAudioInput read error!  size=" + size);
                    return;
                } else {
                    break;
                }
            }
        }
        long delayedMs;
        // Only full chunks reach the observer. A short read is logged and dropped, an empty read
        // is dropped silently, and both still reschedule.
        if (size == this.mAudioBufferCapacity) {
            if (this.mOnInputObserver != null) {
                this.mOnInputObserver.OnAudio(this.mAudioBuffer, 0, this.mAudioBufferCapacity);
            }
        } else if (size != 0) {
            Logging.d(TAG, "FakeAudioInput read error!  size=" + size);
        }
        currentTimeMs = System.currentTimeMillis();
        delayedMs = FILL_INTERVAL_MS;
        // A late run shortens the next wait by its lateness, clamped at 0. Example: planned at
        // 1000 and now 1003 gives a 7 ms wait with the next run planned at 1010. A run 15 ms late
        // posts immediately.
        if (this.mNextFillTimeMs < currentTimeMs) {
            delayedMs = FILL_INTERVAL_MS - (currentTimeMs - this.mNextFillTimeMs);
        }
        if (delayedMs < 0) {
            delayedMs = 0;
        }
        if (this.mOpenLog) {
            Logging.d(TAG, "FakeAudioInput read pcm  delayedMs:" + delayedMs + " jitterMs:" + (currentTimeMs - this.mNextFillTimeMs));
        }
        this.mNextFillTimeMs = currentTimeMs + delayedMs;
        this.mAudiohandler.postDelayed(this.mFillData, delayedMs);
    }
}
