package com.privilin.hmcp.widgets;

import android.content.Context;

import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.listeners.IViewFactory;

/**
 * The SDK's one kind of inner view: {@link HmcpVideoViewImpl}, whose stream model follows the
 * stream type ("WEBRTC" or "RTMP").
 */
public class ViewFactoryImp implements IViewFactory {

    @Override
    public IHmcpVideoView getHmcpVideoView(Context context, String streamType, boolean isCustomPlayer) {
        return new HmcpVideoViewImpl(context, streamType);
    }
}
