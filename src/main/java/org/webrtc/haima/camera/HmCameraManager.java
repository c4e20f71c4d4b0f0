/*
 * A single process-wide instance holds the local camera state of an RTC upload. It keeps the
 * capture format (640x480 at 15 fps until changed), a minimum and maximum bitrate in kbps, the
 * local sinks and the current capturer. The calls must come in order. setContext has to come
 * before createVideoCapturer, which reads the context. createVideoCapturer has to come before
 * startVideoSource, or starting only sets the started flag. changeCameraCaptureFormat restarts a
 * running capture so the new format takes effect. release stops capture, disposes the capturer and
 * drops the sink and adapter references, but getInstance keeps returning the same object
 * afterwards.
 */
package org.webrtc.haima.camera;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import org.webrtc.haima.HmRtcAdapterImpl;
import org.zallenor.Camera2Capturer;
import org.zallenor.EglBase;
import org.zallenor.Logging;
import org.zallenor.VideoCapturer;
import org.zallenor.VideoSink;

/**
 * The local camera of an RTC call (upload video): its capture format, bitrate range and the sink
 * local frames go to, and the capturer of the camera it picks (the renamed WebRTC's Camera2Capturer),
 * started and stopped with the video source.
 */
public class HmCameraManager {
    private static final String TAG = "HmCameraManager";
    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 480;
    private static final int DEFAULT_FPS = 15;
    /**
     * Created lazily under the class lock in getInstance and never reset, so every caller shares
     * one instance, even after release.
     */
    private static HmCameraManager sInstance;

    private Context mContext;
    private HmRtcAdapterImpl mAdapter;
    private VideoSink mLocalRenderer;
    private EglBase mEglBase;
    private HmRtcAdapterImpl.ProxyVideoSink mLocalProxyVideoSink;
    private Intent mActivityIntent;
    /**
     * Never null, because setCameraCaptureFormat ignores a null argument; startVideoSource reads
     * it each time capture starts.
     */
    private HmCameraSettings mSettings = new HmCameraSettings(DEFAULT_WIDTH, DEFAULT_HEIGHT, DEFAULT_FPS);
    /**
     * Bitrates in kbps, read through the getters. setVideoBitrate overwrites either bound on its
     * own, with no check that min stays below max.
     */
    private int mMinBitrate = 300;
    private int mMaxBitrate = 1500;
    /**
     * True from startVideoSource until stopVideoSource, even when no capturer existed at the
     * start; changeCameraCaptureFormat reads it to decide whether to restart.
     */
    private boolean mVideoSourceStarted;
    /**
     * Set by each createVideoCapturer call, which may leave it null; the start, stop and release
     * methods skip it when it is null.
     */
    private VideoCapturer mCapturer;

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

    /**
     * Both are stored as given; getLocalProxyVideoSink and setLocalProxyVideoSinkTarget work only
     * after this call.
     */
    public void setLocalVideoSink(EglBase eglBase, HmRtcAdapterImpl.ProxyVideoSink proxyVideoSink) {
        this.mEglBase = eglBase;
        this.mLocalProxyVideoSink = proxyVideoSink;
    }

    public VideoSink getLocalProxyVideoSink() {
        return mLocalProxyVideoSink;
    }

    /**
     * Does nothing until setLocalVideoSink has supplied a proxy; the target is swapped while the
     * proxy object stays the same.
     */
    public void setLocalProxyVideoSinkTarget(VideoSink target) {
        if (mLocalProxyVideoSink != null) {
            mLocalProxyVideoSink.setTarget(target, null, null);
        }
    }

    /** A capturer of the front camera, else of the device's first camera; null when it has none. */
    public VideoCapturer createVideoCapturer() {
        // Needs setContext first, because mContext is dereferenced here.
        CameraManager cameras = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] ids = cameras.getCameraIdList();
            // The first id is the fallback; a front-facing id found by the loop replaces it. For
            // ids "0" (back) and "1" (front) the result is "1"; with only back cameras it stays
            // "0".
            String chosen = ids.length == 0 ? null : ids[0];
            for (String id : ids) {
                Integer facing = cameras.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                // LENS_FACING may be absent for a camera; the null check keeps the Integer from
                // being unboxed when null.
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    chosen = id;
                    break;
                }
            }
            // An empty camera list leaves chosen null, so no capturer is built and null is
            // returned.
            mCapturer = chosen == null ? null : new Camera2Capturer(mContext, chosen);
        } catch (CameraAccessException e) {
            Logging.e(TAG, "cameras not listed: " + e);
            mCapturer = null;
        }
        return mCapturer;
    }

    public HmCameraSettings getHmCameraSettings() {
        return mSettings;
    }

    /**
     * A null argument keeps the current format.
     */
    public void setCameraCaptureFormat(HmCameraSettings settings) {
        if (settings != null) {
            mSettings = settings;
        }
    }

    /** A running capture restarts with the new format. */
    public void changeCameraCaptureFormat(HmCameraSettings settings) {
        // When capture is not running, the format is only stored and the next startVideoSource
        // uses it; when it is running, stop then start so capture resumes at the new size and
        // rate.
        setCameraCaptureFormat(settings);
        if (mVideoSourceStarted) {
            stopVideoSource();
            startVideoSource();
        }
    }

    public int getMinBitrate() {
        return mMinBitrate;
    }

    public int getMaxBitrate() {
        return mMaxBitrate;
    }

    /** which 0 sets the lowest bitrate (kbps), 1 the highest. */
    public void setVideoBitrate(int kbps, int which) {
        // Any value other than 0 sets the maximum: which 2 with 800 makes mMaxBitrate 800.
        if (which == 0) {
            mMinBitrate = kbps;
        } else {
            mMaxBitrate = kbps;
        }
    }

    public void startVideoSource() {
        // The flag is set before the capturer check, so a start without a capturer still counts as
        // running for changeCameraCaptureFormat.
        mVideoSourceStarted = true;
        if (mCapturer != null) {
            mCapturer.startCapture(mSettings.getWidth(), mSettings.getHeight(), mSettings.getFrameRate());
        }
    }

    public void stopVideoSource() {
        mVideoSourceStarted = false;
        if (mCapturer != null) {
            // stopCapture can block and be interrupted; restoring the interrupt flag lets code
            // further up the thread see the interruption.
            try {
                mCapturer.stopCapture();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void release() {
        // Capture is stopped before dispose. Afterwards the capturer is null, so startVideoSource
        // only sets the flag until createVideoCapturer runs again; mContext and mEglBase are kept.
        stopVideoSource();
        if (mCapturer != null) {
            mCapturer.dispose();
            mCapturer = null;
        }
        mLocalProxyVideoSink = null;
        mLocalRenderer = null;
        mAdapter = null;
    }
}
