package com.privilin.hmcp.beans;

import android.media.AudioFormat;

/** How the SDK records the microphone for the instance: sample rate, channel config and encoding (16-bit PCM). */
public class SdkRecordParameter {
    private int sampleRate;
    private int channel;
    private int encoding = AudioFormat.ENCODING_PCM_16BIT;

    public int getSampleRate() { return sampleRate; }
    public void setSampleRate(Integer sampleRate) { this.sampleRate = sampleRate; }
    public int getChannel() { return channel; }
    public void setChannel(Integer channel) { this.channel = channel; }
    public int getEncoding() { return encoding; }

    @Override
    public String toString() { return "SdkRecordParameter{sampleRate=" + sampleRate + ", channel=" + channel + ", encoding=" + encoding + '}'; }
}
