package com.privilin.hmcp.rtmp.widgets;

import android.view.View;

import com.privilin.hmcp.listeners.IRenderViewBase;

/** A render view of the RTMP (ijkplayer) stream: the view itself, with the video size the measuring uses. */
public interface IRenderView extends IRenderViewBase {
    View getView();

    void setVideoSize(int width, int height);
}
