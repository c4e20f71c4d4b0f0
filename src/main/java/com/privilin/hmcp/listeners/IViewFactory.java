package com.privilin.hmcp.listeners;

import android.content.Context;

import com.privilin.hmcp.IHmcpVideoView;

/**
 * Makes the inner video view of a {@link com.privilin.hmcp.widgets.BaseVideoView} for a stream type.
 */
public interface IViewFactory {
    IHmcpVideoView getHmcpVideoView(Context context, String streamType, boolean isCustomPlayer);
}
