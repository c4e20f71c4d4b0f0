package com.privilin.hmcp.beans;

/** What the app is asked to record for the instance when it is the audio source: sample rate and channel config. */
public class RecordParameter {
    private int sampleRate;
    private int channel;

    public int getSampleRate() { return sampleRate; }
    public void setSampleRate(int sampleRate) { this.sampleRate = sampleRate; }
    public int getChannel() { return channel; }
    public void setChannel(int channel) { this.channel = channel; }
}
