/*
 * Supplies IAudioRecord objects that read audio pushed in through write instead of from a
 * microphone. Each create stops and replaces the shared InputAudioBuffer, sized from the caller's
 * buffer size and a read delay converted to bytes, and wraps it in an AudioInput. write then feeds
 * that newest buffer and, when a file name was given, also copies the data to a PCM file.
 * AudioInput reports itself as initialized and recording, and the factory offers no platform audio
 * effects.
 */
package org.zallenor.audio;

import android.media.AudioRecord;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.zallenor.Logging;

public class InputAudioRecordFactory implements AudioRecordFactory, InputAudioWriter {
    private static final long AUDIO_READ_DELAY_MS_MAX = 10;
    private static final long AUDIO_READ_DELAY_MS_MIN = 0;
    private static final String TAG = "InputAudioRecordFactory";
    private InputAudioBuffer mAudioBuffer;
    /**
     * Defaults to 5 and is clamped to 0..10 by setAudioReadDelayMs. It is converted to bytes in
     * create, so a change only affects buffers created afterwards.
     */
    private long mAudioReadDelayMs;
    private SimplePcmFile mSimplePcmFile;

    /**
     * A recording view over one InputAudioBuffer; reads reach that buffer only while the input is
     * started.
     */
    public static class AudioInput implements IAudioRecord {
        AtomicBoolean mStarted;
        private int mAudioFormat;
        private int mAudioSource;
        InputAudioBuffer mAudioBuffer;
        private int mSampleRate;
        private int mChannelConfig;
        private int mBufferSizeInBytes;

        public AudioInput(int audioSource, int sampleRate, int channelConfig, int audioFormat, int bufferSizeInBytes, InputAudioBuffer audioBuffer) {
            this.mAudioSource = audioSource;
            this.mSampleRate = sampleRate;
            this.mChannelConfig = channelConfig;
            this.mAudioFormat = audioFormat;
            this.mBufferSizeInBytes = bufferSizeInBytes;
            this.mStarted = new AtomicBoolean(false);
            this.mAudioBuffer = audioBuffer;
        }

        public int getSampleRate() {
            return this.mSampleRate;
        }

        public int getAudioFormat() {
            return this.mAudioFormat;
        }

        public int getChannelCount() {
            return AudioFormatUtils.channelCount(this.mChannelConfig);
        }

        public int getAudioSource() {
            return this.mAudioSource;
        }

        /**
         * Matches AudioRecord.STATE_INITIALIZED.
         */
        public int getState() {
            return 1;
        }

        /**
         * Matches AudioRecord.RECORDSTATE_RECORDING, which is reported even before startRecording
         * or after stop.
         */
        public int getRecordingState() {
            return 3;
        }

        public int getAudioSessionId() {
            return 0;
        }

        /**
         * No platform AudioRecord backs this input.
         */
        public AudioRecord getSystemAudioRecord() {
            return null;
        }

        public int getBufferSizeInFrames() {
            // Divides the byte size by bytes per frame, which is bytes per second over the sample
            // rate. Example: 48000 Hz at 192000 bytes per second is 4 bytes per frame, so 3840
            // bytes give 960 frames.
            return (int) (this.mBufferSizeInBytes / (AudioFormatUtils.bytesPerSecond(this.mSampleRate, this.mAudioFormat, AudioFormatUtils.channelCount(this.mChannelConfig)) / this.mSampleRate));
        }

        public void startRecording() {
            this.mStarted.set(true);
            this.mAudioBuffer.start();
        }

        public int read(ByteBuffer audioBuffer, int sizeInBytes) {
            // Before startRecording or after stop, reads return -1 without touching the buffer.
            if (this.mStarted.get()) {
                return this.mAudioBuffer.read(audioBuffer, sizeInBytes);
            }
            return -1;
        }

        public void stop() {
            this.mAudioBuffer.stop();
            this.mStarted.set(false);
        }

        public void release() {
            // Stops the buffer but leaves mStarted unchanged.
            this.mAudioBuffer.stop();
        }

        public boolean setMicrophoneMute(boolean mute) {
            // Muting is not applied, and success is reported regardless.
            return true;
        }

        public boolean isTimeout() {
            return false;
        }
    }

    public InputAudioRecordFactory() {
        this.mAudioReadDelayMs = 5;
    }

    public InputAudioRecordFactory(String audiofilename) {
        this.mAudioReadDelayMs = 5;
        this.mSimplePcmFile = new SimplePcmFile(audiofilename);
    }

    public void setAudioReadDelayMs(long audioReadDelayMs) {
        // Clamp to [AUDIO_READ_DELAY_MS_MIN, AUDIO_READ_DELAY_MS_MAX].
        if (audioReadDelayMs < AUDIO_READ_DELAY_MS_MIN) {
            audioReadDelayMs = AUDIO_READ_DELAY_MS_MIN;
        } else if (audioReadDelayMs > AUDIO_READ_DELAY_MS_MAX) {
            audioReadDelayMs = AUDIO_READ_DELAY_MS_MAX;
        }
        this.mAudioReadDelayMs = audioReadDelayMs;
    }

    /**
     * Stops the previous buffer and replaces it, so write feeds only the newest input. The read
     * delay is converted to bytes; for example, 96000 bytes per second with the default 5 ms gives
     * 480 bytes.
     */
    public IAudioRecord create(int audioSource, int sampleRate, int channelConfig, int audioFormat, int bufferSizeInBytes) {
        if (this.mAudioBuffer != null) {
            this.mAudioBuffer.stop();
            Logging.d(TAG, "stop last audiobuffer: " + this.mAudioBuffer.hashCode());
        }
        long readDelayBytes = (AudioFormatUtils.bytesPerSecond(sampleRate, audioFormat, AudioFormatUtils.channelCount(channelConfig)) * this.mAudioReadDelayMs) / 1000;
        this.mAudioBuffer = new InputAudioBuffer(bufferSizeInBytes, (int) readDelayBytes);
        Logging.d(TAG, "create IAudioRecord   bufferPtr:" + this.mAudioBuffer.hashCode() + " bufferSizeInBytes:" + bufferSizeInBytes + " readDelayMs:" + this.mAudioReadDelayMs + " readDelayBytes:" + readDelayBytes + " sampleRate:" + sampleRate + " channelConfig:" + channelConfig + " audioFormat:" + audioFormat);
        return new AudioInput(audioSource, sampleRate, channelConfig, audioFormat, bufferSizeInBytes, this.mAudioBuffer);
    }

    public int write(byte[] buffer, int offset, int size) {
        // Returns -1 until create has made a buffer.
        if (this.mAudioBuffer == null) {
            return -1;
        }
        int writed = this.mAudioBuffer.write(buffer, offset, size);
        // The file copy gets the whole chunk regardless of how many bytes the buffer accepted. The
        // buffer's count is what is returned.
        if (this.mSimplePcmFile != null) {
            this.mSimplePcmFile.getWriter().write(buffer, offset, size);
        }
        return writed;
    }

    /**
     * No noise suppression, echo cancellation or gain control is offered for these inputs.
     */
    public boolean isNSSupported() {
        return false;
    }

    public boolean isAecSupported() {
        return false;
    }

    public boolean isAgcSupported() {
        return false;
    }
}
