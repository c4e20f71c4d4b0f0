/*
 * Declares the contract for a video render view: frame capture, a per-frame callback, a
 * black-and-white display switch, a video size used to fit the layout, and access to the
 * underlying Android View.
 */
package com.privilin.hmcp.rtc.widgets;

import android.view.View;

import com.privilin.hmcp.listeners.FrameCaptureCallback;
import com.privilin.hmcp.listeners.IRenderViewBase;

import org.zallenor.EglRenderer;

public interface IRenderView extends IRenderViewBase {

    /**
     * 截取当前帧
     */
    void frameCapture(FrameCaptureCallback frameCaptureCallback);

    /**
     * 设置当前帧回调
     */
    void setFrameProxy(EglRenderer.FrameCallback callback);

    /**
     * 开启周饱和黑白模式
     */
    boolean enablePandaMode(final boolean openPandaMode);

    /**
     * 设置视频的宽度和高度，用来适配
     */
    void setVideoSize(final int width, final int height);

    void requestLayout();

    View getView();
}
