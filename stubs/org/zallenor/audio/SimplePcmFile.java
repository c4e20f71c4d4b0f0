package org.zallenor.audio;

/**
 * Stand-in for SimplePcmFile of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class SimplePcmFile {
    private String filePath;
    public void close() {}
    public Reader getReader() { return null; }
    public SimplePcmFile.Writer getWriter() { return new Writer(); }
    public SimplePcmFile(String filePath) { this.filePath = filePath; }
    public static class Writer {
        public void write(byte[] buffer, int offset, int size) {}
    }
    public static class Reader {
        public int read(byte[] audioBuffer, int value, int audioBufferCapacity) { return 0; }
        public void seekBegin() {}
    }
}
