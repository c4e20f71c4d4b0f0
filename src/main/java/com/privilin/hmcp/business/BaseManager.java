package com.privilin.hmcp.business;

import android.content.Context;

import com.privilin.hmcp.listeners.HmcpPlayerListener;

/**
 * Base of the SDK's managers: the application context and the player listener that errors go to.
 */
public class BaseManager {
    protected Context mContext;
    protected HmcpPlayerListener mPlayerListener;

    public BaseManager(Context context) {
        this.mContext = context;
    }

    public void setHmcpPlayerListener(HmcpPlayerListener listener) {
        this.mPlayerListener = listener;
    }

    public void resetListeners() {
        this.mPlayerListener = null;
    }
}
