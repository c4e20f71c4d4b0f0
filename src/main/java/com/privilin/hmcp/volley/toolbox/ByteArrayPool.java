/*
 * getBuf hands out the first pooled buffer that is long enough, or else allocates a new one.
 * returnBuf puts a buffer back and drops the oldest buffers until the total fits the limit. Both
 * methods synchronize on the pool.
 */
package com.privilin.hmcp.volley.toolbox;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the SDK's repackaged Volley: reusable byte buffers up to a total size.
 */
public class ByteArrayPool {
    private final List<byte[]> mBuffers = new ArrayList<>();
    private final int mSizeLimit;
    private int mCurrentSize;

    public ByteArrayPool(int sizeLimit) {
        this.mSizeLimit = sizeLimit;
    }

    public synchronized byte[] getBuf(int len) {
        for (int i = 0; i < mBuffers.size(); i++) {
            byte[] buf = mBuffers.get(i);
            // First fit, not best fit: the buffer may be longer than len, so callers must track
            // how many bytes they use.
            if (buf.length >= len) {
                mCurrentSize -= buf.length;
                mBuffers.remove(i);
                return buf;
            }
        }
        return new byte[len];
    }

    public synchronized void returnBuf(byte[] buf) {
        // A null or oversized buffer is dropped rather than pooled.
        if (buf == null || buf.length > mSizeLimit) {
            return;
        }
        mBuffers.add(buf);
        mCurrentSize += buf.length;
        // Evicts from the front, oldest first; with a limit of 100 holding a 60-byte buffer,
        // returning a 50-byte one drops the 60-byte buffer.
        while (mCurrentSize > mSizeLimit && !mBuffers.isEmpty()) {
            mCurrentSize -= mBuffers.remove(0).length;
        }
    }
}
