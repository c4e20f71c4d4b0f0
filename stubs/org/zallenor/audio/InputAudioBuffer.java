package org.zallenor.audio;

import java.nio.ByteBuffer;

/**
 * Stand-in for InputAudioBuffer of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class InputAudioBuffer {
    private int bufferSizeInBytes;
    private int value;
    public int read(ByteBuffer audioBuffer, int sizeInBytes) { return 0; }
    public void start() {}
    public void stop() {}
    public int write(byte[] buffer, int offset, int size) { return 0; }
    public InputAudioBuffer(int bufferSizeInBytes, int value) { this.bufferSizeInBytes = bufferSizeInBytes; this.value = value; }
}
