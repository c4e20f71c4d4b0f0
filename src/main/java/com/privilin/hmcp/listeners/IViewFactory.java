package com.privilin.hmcp.listeners;

import android.content.Context;
import com.privilin.hmcp.IHmcpVideoView;

public interface IViewFactory {
    IHmcpVideoView getHmcpVideoView(Context context, String streamTypeStr, boolean enable);
}
