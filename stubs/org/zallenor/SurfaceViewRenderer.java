package org.zallenor;

/*?ErrorCallback */
/*?FrameCallback */
/*?RenderEventCallback */
import android.view.View;
import com.privilin.hmcp.listeners.FrameCaptureCallback;
import org.webrtc.privilin.HmRtcAdapterImpl;
import org.zallenor.utils.PerfdogJankCounter;

/**
 * Stand-in for SurfaceViewRenderer of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class SurfaceViewRenderer {
    public boolean enablePandaMode(boolean openPandaMode) { return false; }
    public void frameCapture(FrameCaptureCallback frameCaptureCallback) {}
    public float getLandscapeX(float x, float y) { return 0; }
    public float getLandscapeY(float x, float y) { return 0; }
    public float getPortaitX(float x, float y) { return 0; }
    public float getPortaitY(float x, float y) { return 0; }
    public View getView() { return null; }
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {}
    public void requestLayout() {}
    public void setFrameProxy(EglRenderer.FrameCallback callback) {}
    public void setVideoRotation(int degree) {}
    public void setVideoSize(int width, int height) {}
    public int getEglRenderFps() { return 0; }
    public int getRenderDelayMs() { return 0; }
    public String getRenderLayout() { return null; }
    public void init(String eglBaseContext, HmRtcAdapterImpl.RenderEventCallback renderEventCallback) {}
    public String release() { return null; }
    public void setBrightnessRatio(String rtcBrightnessRatio) {}
    public void setContrastRatio(String rtcContrastRatio) {}
    public void setDsSurface(SurfaceViewDsRenderer surfaceDsRenderer) {}
    public void setEglMonochromeOff(String rtcEglMonochromeOff) {}
    public void setErrorCallback(ErrorCallback eglRendererErrorCallback) {}
    public String setFrameInterpolationParameters(String str, String str2, String str3, String str4) { return null; }
    public void setImageAdjustable(String rtcImageAdjustable) {}
    public void setJankMeasuringTool(Object obj, PerfdogJankCounter jankCounter) {}
    public void setSaturationRatio(String rtcSaturationRatio) {}
    public void setScalingType(String sCALE_ASPECT_FILL) {}
    public void setUseDirectSurface(boolean rtcUseDirectSurfaceView) {}
    public void setUseTextureCloningFlag(boolean enable) {}
    public void setVisibility(int vISIBLE) {}
    public interface ErrorCallback {

    }
}
