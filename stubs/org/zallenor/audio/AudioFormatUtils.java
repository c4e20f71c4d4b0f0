package org.zallenor.audio;

import android.media.AudioFormat;

/**
 * Stand-in for AudioFormatUtils of the renamed WebRTC (org.zallenor), which cannot be had here:
 * the byte rate of PCM audio and the channel count of a channel config.
 */
public class AudioFormatUtils {
    public static int channelCount(int channelConfig) {
        return channelConfig == AudioFormat.CHANNEL_IN_STEREO || channelConfig == AudioFormat.CHANNEL_OUT_STEREO ? 2 : 1;
    }

    public static long bytesPerSecond(int sampleRate, int audioFormat, int channelCount) {
        int bytesPerSample = audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 1 : audioFormat == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2;
        return (long) sampleRate * channelCount * bytesPerSample;
    }
}
