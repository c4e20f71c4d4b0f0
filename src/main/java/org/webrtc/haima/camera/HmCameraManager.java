package org.webrtc.haima.camera;

/*?ProxyVideoSink */
import android.content.Context;
import android.content.Intent;
import org.webrtc.privilin.HmRtcAdapterImpl;
import org.zallenor.EglBase;
import org.zallenor.VideoCapturer;
import org.zallenor.VideoSink;

public class HmCameraManager {
    public void changeCameraCaptureFormat(HmCameraSettings settings) {}
    public VideoCapturer createVideoCapturer() { return null; }
    public HmCameraSettings getHmCameraSettings() { return null; }
    public static HmCameraManager getInstance() { return null; }
    public void getLocalProxyVideoSink() {}
    public int getMaxBitrate() { return 0; }
    public int getMinBitrate() { return 0; }
    public void release() {}
    public void setActivityIntent(Intent intent) {}
    public void setAdapter(HmRtcAdapterImpl hmRtcAdapterImpl) {}
    public void setCameraCaptureFormat(HmCameraSettings cameraSetting) {}
    public void setContext(Context context) {}
    public void setLocalProxyVideoSinkTarget(Object obj) {}
    public void setLocalRenderer(VideoSink localRenderer) {}
    public void setLocalVideoSink(EglBase eglBase, ProxyVideoSink proxyVideoSink) {}
    public void setVideoBitrate(int videoBitrate, int value) {}
    public void startVideoSource() {}
    public void stopVideoSource() {}
    public static class HmRtcAdapterImpl {

    }
    public static class ProxyVideoSink {

    }
}
