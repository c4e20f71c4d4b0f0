package org.zallenor.audio;

/*?Reader */

/**
 * Stand-in for SimplePcmFile of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class SimplePcmFile {
    public void close() {}
    public Reader getReader() { return null; }
    public zzmark.__M_SimplePcmFile_getWriter_0 getWriter() { return null; }
    public static class Reader {
        public int read(byte[] audioBuffer, int value, int audioBufferCapacity) { return 0; }
        public void seekBegin() {}
    }
}
