package org.zallenor;

/*?TextureBuffer */

/**
 * Stand-in for VideoFrame of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class VideoFrame {
    public TextureBuffer getBuffer() { return null; }
    public int getInputTimestampMs() { return 0; }
    public static void setFrameInfoMatchByPts(String rtc_frame_info_match_by_pts) {}
    public static void setPrivilinFrameBufferSize(String rtc_frame_buffer_size_limit) {}
    public static class TextureBuffer {
        public int getTextureId() { return 0; }
    }
}
