package org.webrtc.haima.camera;

import android.content.Context;
import android.content.Intent;

import org.webrtc.haima.HmRtcAdapterImpl;
import org.zallenor.EglBase;
import org.zallenor.VideoCapturer;
import org.zallenor.VideoSink;

/**
 * The local camera of an RTC call (upload video): its capture format, bitrate range and the sink
 * local frames go to. The capturer itself belongs to the renamed WebRTC's native part; without
 * it no capturer is made and no video is sent.
 */
public class HmCameraManager {
    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 480;
    private static final int DEFAULT_FPS = 15;
    private static HmCameraManager sInstance;

    private Context mContext;
    private HmRtcAdapterImpl mAdapter;
    private VideoSink mLocalRenderer;
    private EglBase mEglBase;
    private HmRtcAdapterImpl.ProxyVideoSink mLocalProxyVideoSink;
    private Intent mActivityIntent;
    private HmCameraSettings mSettings = new HmCameraSettings(DEFAULT_WIDTH, DEFAULT_HEIGHT, DEFAULT_FPS);
    private int mMinBitrate = 300;
    private int mMaxBitrate = 1500;
    private boolean mVideoSourceStarted;

    public static synchronized HmCameraManager getInstance() {
        if (sInstance == null) {
            sInstance = new HmCameraManager();
        }
        return sInstance;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setAdapter(HmRtcAdapterImpl adapter) {
        this.mAdapter = adapter;
    }

    public void setLocalRenderer(VideoSink localRenderer) {
        this.mLocalRenderer = localRenderer;
    }

    public void setActivityIntent(Intent intent) {
        this.mActivityIntent = intent;
    }

    public void setLocalVideoSink(EglBase eglBase, HmRtcAdapterImpl.ProxyVideoSink proxyVideoSink) {
        this.mEglBase = eglBase;
        this.mLocalProxyVideoSink = proxyVideoSink;
    }

    public VideoSink getLocalProxyVideoSink() {
        return mLocalProxyVideoSink;
    }

    public void setLocalProxyVideoSinkTarget(VideoSink target) {
        if (target == null) {
            mLocalProxyVideoSink = null;
        }
    }

    /** No capturer can be made without the native camera capturer. */
    public VideoCapturer createVideoCapturer() {
        return null;
    }

    public HmCameraSettings getHmCameraSettings() {
        return mSettings;
    }

    public void setCameraCaptureFormat(HmCameraSettings settings) {
        if (settings != null) {
            mSettings = settings;
        }
    }

    public void changeCameraCaptureFormat(HmCameraSettings settings) {
        setCameraCaptureFormat(settings);
    }

    public int getMinBitrate() {
        return mMinBitrate;
    }

    public int getMaxBitrate() {
        return mMaxBitrate;
    }

    /** which 0 sets the lowest bitrate (kbps), 1 the highest. */
    public void setVideoBitrate(int kbps, int which) {
        if (which == 0) {
            mMinBitrate = kbps;
        } else {
            mMaxBitrate = kbps;
        }
    }

    public void startVideoSource() {
        mVideoSourceStarted = true;
    }

    public void stopVideoSource() {
        mVideoSourceStarted = false;
    }

    public void release() {
        mVideoSourceStarted = false;
        mLocalProxyVideoSink = null;
        mLocalRenderer = null;
        mAdapter = null;
    }
}
