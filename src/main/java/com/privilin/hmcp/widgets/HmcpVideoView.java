/*
 * A BaseVideoView subclass that passes keyboard hiding and WebSocket sends to the
 * hmcpVideoViewInterface held by the base class. The stream-IP, SEI and frame callback setters do
 * nothing, and the acceleration-proxy and network-transport calls only log that the interface is
 * not open.
 */
package com.privilin.hmcp.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.privilin.hmcp.enums.WsMessageType;
import com.privilin.hmcp.listeners.HmFrameCallback;
import com.privilin.hmcp.listeners.HmStreamerIPCallback;
import com.privilin.hmcp.listeners.ISeiListener;
import com.privilin.hmcp.listeners.OnSendWsMessageListener;
import com.privilin.hmcp.utils.LogUtils;

/**
 * HmcpVideoView
 */
public class HmcpVideoView extends BaseVideoView {

    public HmcpVideoView(Context context) {
        super(context);
    }

    public HmcpVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HmcpVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void hideKeyboard() {
        // Does nothing when no interface is attached.
        if (hmcpVideoViewInterface != null)
            hmcpVideoViewInterface.hideKeyboard();
    }

    @Override
    public boolean sendWsMessage(String data, WsMessageType type, OnSendWsMessageListener sendWsMessageListener) {
        // Unlike hideKeyboard there is no null check here, so hmcpVideoViewInterface has to be set
        // before any message is sent.
        return hmcpVideoViewInterface.sendWsMessage(data, type, sendWsMessageListener);
    }

    @Override
    public void setHmStreamerIPCallback(HmStreamerIPCallback hmStreamerIPCallback) {
    }

    /**
     * All four arguments are ignored; only a debug log line is written.
     */
    public void connectAccProxy(String host, int port, String newVersion, String password) {
        LogUtils.d("HmcpVideoView", "接口未开放");
    }

    public void disconnectAccProxy() {
        LogUtils.d("HmcpVideoView", "接口未开放");
    }

    public void setSeiListener(ISeiListener seiListener) {
    }

    public void setHmFrameCallback(HmFrameCallback callback) {

    }

    public void switchMobileNetworkTransport(boolean isSupportUdp) {
        LogUtils.d("HmcpVideoView", "接口未开放");
    }
}
