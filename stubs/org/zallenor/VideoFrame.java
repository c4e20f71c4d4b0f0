package org.zallenor;

/**
 * Stand-in for org.zallenor.VideoFrame of the renamed WebRTC, which cannot be had here: a frame's
 * buffer, size, rotation and input time.
 */
public class VideoFrame {
    private static int sFrameBufferSize;
    private static boolean sFrameInfoMatchByPts;

    /** A frame held in a GL texture. */
    public static class TextureBuffer {
        private final int mTextureId;
        private final int mWidth;
        private final int mHeight;

        public TextureBuffer(int textureId, int width, int height) {
            this.mTextureId = textureId;
            this.mWidth = width;
            this.mHeight = height;
        }

        public int getTextureId() {
            return mTextureId;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }
    }

    private final TextureBuffer mBuffer;
    private final int mRotation;
    private final long mInputTimestampMs;

    public VideoFrame(TextureBuffer buffer, int rotation, long inputTimestampMs) {
        this.mBuffer = buffer;
        this.mRotation = rotation;
        this.mInputTimestampMs = inputTimestampMs;
    }

    public TextureBuffer getBuffer() {
        return mBuffer;
    }

    public int getRotation() {
        return mRotation;
    }

    public int getRotatedWidth() {
        return mRotation % 180 == 0 ? mBuffer.getWidth() : mBuffer.getHeight();
    }

    public int getRotatedHeight() {
        return mRotation % 180 == 0 ? mBuffer.getHeight() : mBuffer.getWidth();
    }

    public long getInputTimestampMs() {
        return mInputTimestampMs;
    }

    /** Frames kept for rendering at most. */
    public static void setPrivilinFrameBufferSize(int size) {
        sFrameBufferSize = size;
    }

    public static void setFrameInfoMatchByPts(boolean matchByPts) {
        sFrameInfoMatchByPts = matchByPts;
    }
}
