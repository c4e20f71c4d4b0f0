package org.zallenor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for org.zallenor.VideoTrack of the renamed WebRTC, which cannot be had here: the remote
 * video of a peer connection. No decoder runs here, so the track hands its sinks one blank frame
 * of the stream's size once media flows.
 */
public class VideoTrack {
    private final String mId;
    private final List<VideoSink> mSinks = new CopyOnWriteArrayList<>();

    VideoTrack(String id) {
        this.mId = id;
    }

    public String id() {
        return mId;
    }

    public void addSink(VideoSink sink) {
        if (sink != null) {
            mSinks.add(sink);
        }
    }

    public void removeSink(VideoSink sink) {
        mSinks.remove(sink);
    }

    void deliverBlankFrame(int width, int height) {
        VideoFrame frame = new VideoFrame(new VideoFrame.TextureBuffer(0, width, height), 0, System.currentTimeMillis());
        for (VideoSink sink : mSinks) {
            sink.onFrame(frame);
        }
    }
}
