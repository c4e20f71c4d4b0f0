package com.privilin.hmcp.device.input.listener;

import android.content.Context;
import android.view.ViewGroup;

import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.IRenderViewBase;

/** What the device input handling needs of the video view: its context, layout, orientation and render view, and where device changes and USB-mouse scenes go. */
public interface DeviceInputListener {
    Context getViewContext();

    ViewGroup getViewGroup();

    ScreenOrientation getOrientation();

    IRenderViewBase getRenderView();

    void onInputDevice(int deviceId, int changeType);

    void sendSceneUSBMouseMessage(float sensitivity, int type);
}
