package org.zallenor.log;

import java.util.zip.Deflater;

/**
 * Stand-in for JNILogCompress of the renamed WebRTC (org.zallenor), a native zlib compressor that
 * cannot be had here: compresses src[0..srcSize) into dst with java.util.zip and returns the
 * compressed size (-1 when dst is too small).
 */
public class JNILogCompress {
    public static int LibzipCompress(byte[] src, int srcSize, byte[] dst) {
        Deflater deflater = new Deflater();
        deflater.setInput(src, 0, srcSize);
        deflater.finish();
        int size = deflater.deflate(dst);
        boolean done = deflater.finished();
        deflater.end();
        return done ? size : -1;
    }
}
